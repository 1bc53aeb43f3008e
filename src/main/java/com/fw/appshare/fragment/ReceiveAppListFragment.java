/*
 * Lists the rows of ReceivedAppsProvider that have a path, highest APP_ID first, as {name, path,
 * size} string triples in AppsListAdapter. refresh reloads the rows and sets the empty status, and
 * every change ends with a refresh. Each row's more button gets a ReceiveMoreMenuListener carrying
 * its path, name and size. showDeleteDialog resets isDeleteFile, lets its checkbox toggle it, and
 * hands OK to a ReceiveConfirmListener built with this fragment, the type, the path and the name.
 */
package com.fw.appshare.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fw.model.ReceivedAppsProvider;
import com.fw.util.ShareAppsHelper;
import com.fw.util.Utility;
import com.fw.model.Constants;
import com.waiting.share.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The received files page of the file manager: the files in ReceivedAppsProvider, newest first,
 * each with a menu to install or open, delete or share it.
 */
public class ReceiveAppListFragment extends Fragment {
    /**
     * The same selection is used to query and to clear, so clearing removes exactly the rows that
     * the list shows.
     */
    private static final String RECEIVED = ReceivedAppsProvider.APP_APK_PATH + " IS NOT NULL";

    Dialog dialog;
    /**
     * Reset to false by every showDeleteDialog and flipped by its checkbox, so one dialog's choice
     * never carries over to the next.
     */
    boolean isDeleteFile;
    ShareAppsHelper mShareAppsHelper;
    /**
     * The adapter is created with the fragment, not the view, so it holds this fragment for the
     * listeners it creates.
     */
    private final AppsListAdapter mAdapter = new AppsListAdapter(this);
    private TextView mStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        mShareAppsHelper = new ShareAppsHelper(getActivity());
        // mStatus must be set before refresh, which writes to it.
        mStatus = (TextView) view.findViewById(R.id.list_status);
        ((ListView) view.findViewById(R.id.list)).setAdapter(mAdapter);
        refresh();
        return view;
    }

    private void refresh() {
        List<String[]> files = new ArrayList<String[]>();
        // Sorting by APP_ID descending puts the row with the highest id at the top.
        Cursor cursor = getActivity().getContentResolver().query(ReceivedAppsProvider.URI,
                new String[] { ReceivedAppsProvider.APP_NAME, ReceivedAppsProvider.APP_APK_PATH,
                        ReceivedAppsProvider.APP_SIZE_VALUE },
                RECEIVED, null, ReceivedAppsProvider.APP_ID + " DESC");
        while (cursor != null && cursor.moveToNext())
            files.add(new String[] { cursor.getString(0), cursor.getString(1), cursor.getString(2) });
        if (cursor != null)
            cursor.close();
        // The list is replaced whole rather than edited, so deleted rows disappear on the redraw.
        mAdapter.files = files;
        mAdapter.notifyDataSetChanged();
        mStatus.setText(files.isEmpty() ? getString(R.string.nothing_here) : "");
    }

    /** Empties the list, deleting the files too when isDeleteFile. */
    void clearAllApps(int type, boolean isDeleteFile) {
        // The paths come from the rows on screen and are deleted before their database rows go;
        // the refresh at the end then builds a new list.
        if (isDeleteFile)
            for (String[] file : mAdapter.files)
                Utility.deleteFile(file[1]);
        // Removes every row that has a path, which matches exactly what refresh lists.
        getActivity().getContentResolver().delete(ReceivedAppsProvider.URI, RECEIVED, null);
        refresh();
    }

    /** Removes one file's row, and the file itself when isDeleteFile. */
    void deleteApp(int type, String path, boolean isDeleteFile, String name) {
        if (isDeleteFile)
            Utility.deleteFile(path);
        // Every row with this path is removed, so duplicate entries for one file all disappear
        // together.
        getActivity().getContentResolver().delete(ReceivedAppsProvider.URI, ReceivedAppsProvider.APP_APK_PATH + " = ?",
                new String[] { path });
        refresh();
    }

    /** Asks before a delete (one file) or a clear (all), with a box to delete the files too. */
    public void showDeleteDialog(int type, String pkgName, String path, String name) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.delete_confirm_dialog, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.delete_title);
        ((TextView) view.findViewById(R.id.dialog_msg)).setText(name == null ? getString(R.string.clear_msg)
                : getString(R.string.delete_msg, name));
        ((TextView) view.findViewById(R.id.checkbox_tv)).setText(R.string.delete_file_too);
        isDeleteFile = false;
        final ImageButton checkbox = (ImageButton) view.findViewById(R.id.checkbox);
        checkbox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag and the checkbox image change together, so the icon always shows what a
                // confirm will do.
                isDeleteFile = !isDeleteFile;
                checkbox.setImageResource(isDeleteFile ? R.drawable.checkbox_checked : R.drawable.checkbox);
            }
        });
        // OK is handled by a separate listener, which gets this fragment along with the type, path
        // and name given to the dialog.
        view.findViewById(R.id.dialog_ok).setOnClickListener(new ReceiveConfirmListener(this, type, path, name));
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new ReceiveDismissListener(this));
        // The dialog is kept in a field, so code that has this fragment can reach it.
        dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        dialog.show();
    }

    /** The rows: name, size and the more button; files holds name, path and size. */
    static class AppsListAdapter extends BaseAdapter {
        final ReceiveAppListFragment fragment;
        /**
         * Starts empty, so getCount is 0 until the first refresh replaces the list.
         */
        List<String[]> files = new ArrayList<String[]>();

        AppsListAdapter(ReceiveAppListFragment fragment) {
            this.fragment = fragment;
        }

        public int getCount() {
            return files.size();
        }

        public Object getItem(int position) {
            return files.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_row, parent, false);
                ReceiveAppHolder holder = new ReceiveAppHolder();
                holder.icon = (ImageView) view.findViewById(R.id.item_icon);
                holder.moreButton = (ImageView) view.findViewById(R.id.item_more);
                holder.name = (TextView) view.findViewById(R.id.item_name);
                holder.size = (TextView) view.findViewById(R.id.item_size);
                // The progress view is hidden once at inflation, which is enough because recycled
                // rows come only from this adapter.
                view.findViewById(R.id.item_progress).setVisibility(View.GONE);
                view.setTag(holder);
            }
            ReceiveAppHolder holder = (ReceiveAppHolder) view.getTag();
            String[] file = files.get(position);
            // A null size counts as 0 bytes.
            long size = file[2] == null ? 0 : Long.parseLong(file[2]);
            // A file of type TYPE_APK gets the app icon, and anything else gets the generic file
            // icon.
            holder.icon.setImageResource(Utility.getFileType(file[1]) == Constants.TYPE_APK ? R.drawable.icon_share_rader : R.drawable.icon_file);
            holder.name.setText(file[0]);
            holder.size.setText(Formatter.formatFileSize(parent.getContext(), size));
            // A new listener is set on every bind, so a recycled row's button acts on its current
            // file and not on the file it showed before.
            holder.moreButton.setOnClickListener(new ReceiveMoreMenuListener(this, holder, file[1], file[0], size));
            return view;
        }
    }
}
