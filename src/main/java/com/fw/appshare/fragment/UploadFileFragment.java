/*
 * Shows every row of UploadFileProvider, highest id first, and keeps the list live with mObserver,
 * which calls refresh whenever data under the provider's URI changes. The observer is registered
 * in onCreateView and unregistered in onDestroyView, so these two calls must stay paired. refresh
 * copies each row into an Object[] in COLUMNS order, and UploadAdapter casts those entries back.
 * Each row's more button opens the done menu or the retry menu; their listeners get this fragment
 * with the row's values, and the fragment offers shareDownloadUrl, copyDownloadUrl,
 * showCancleDialog and reUpload for them to call.
 */
package com.fw.appshare.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.model.UploadFileProvider;
import com.fw.util.FileUploader;
import com.fw.util.Utility;
import com.waiting.share.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The files shared as download links, page 1 of the file manager: each upload with its progress,
 * percent, speed and status while it waits or sends, its link once done (share, copy, delete), or
 * upload again and delete when it failed. Opening the page starts the uploader.
 */
public class UploadFileFragment extends Fragment {
    /**
     * The order of these columns fixes the row indexes: 0 id, 1 name, 2 path, 3 size, 4 status, 5
     * current bytes, 6 speed, 7 download link, 8 add time.
     */
    private static final String[] COLUMNS = { UploadFileProvider.FILE_ID, UploadFileProvider.FILE_NAME,
            UploadFileProvider.FILE_PATH, UploadFileProvider.FILE_SIZE, UploadFileProvider.FILE_UPLOAD_STATUS,
            UploadFileProvider.FILE_UPLOAD_CURRENT_BYTES, UploadFileProvider.FILE_UPLOAD_SPEED,
            UploadFileProvider.FILE_UPLOAD_DOWNLOADURL, UploadFileProvider.FILE_ADD_TIME };

    AlertDialog alertDialog;
    private final UploadAdapter mAdapter = new UploadAdapter();
    /**
     * The Handler is on the main looper, so onChange and the adapter update run on the UI thread.
     */
    private final ContentObserver mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            // The isAdded check skips changes that arrive while the fragment is detached, when
            // getActivity would have no activity to query.
            if (isAdded())
                refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new UploadItemClickListener(this));
        // With notifyForDescendants true, changes to URIs under UploadFileProvider.URI also
        // trigger a reload.
        getActivity().getContentResolver().registerContentObserver(UploadFileProvider.URI, true, mObserver);
        // The list is loaded once before the uploader starts; after that, updates arrive through
        // the observer.
        refresh();
        // The uploader is started every time this page's view is created.
        FileUploader.start(getActivity());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops the observer from reloading a list whose view is gone; a later
        // onCreateView registers it again.
        getActivity().getContentResolver().unregisterContentObserver(mObserver);
        super.onDestroyView();
    }

    void refresh() {
        List<Object[]> rows = new ArrayList<Object[]>();
        // There is no selection, so every upload shows, whatever its status.
        Cursor cursor = getActivity().getContentResolver().query(UploadFileProvider.URI, COLUMNS, null, null,
                UploadFileProvider.FILE_ID + " DESC");
        while (cursor != null && cursor.moveToNext())
            rows.add(new Object[] { cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3),
                    cursor.getInt(4), cursor.getLong(5), cursor.getLong(6), cursor.getString(7), cursor.getLong(8) });
        if (cursor != null)
            cursor.close();
        // The adapter's list is replaced whole, and notifying redraws every row with the new
        // progress.
        mAdapter.rows = rows;
        mAdapter.notifyDataSetChanged();
    }

    /** A text share of the link. */
    void shareDownloadUrl(String filePath, String downloadUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, downloadUrl);
        // The chooser lets the user pick any app that accepts plain text, titled with share_url.
        startActivity(Intent.createChooser(intent, getString(R.string.share_url)));
    }

    /** Puts the link of the file uploaded from filePath on the clipboard. */
    void copyDownloadUrl(String filePath) {
        // Among the uploads of this path that have a link, sorting by id descending and taking the
        // first row gives the newest link.
        Cursor cursor = getActivity().getContentResolver().query(UploadFileProvider.URI,
                new String[] { UploadFileProvider.FILE_UPLOAD_DOWNLOADURL },
                UploadFileProvider.FILE_PATH + " = ? AND " + UploadFileProvider.FILE_UPLOAD_DOWNLOADURL + " IS NOT NULL",
                new String[] { filePath }, UploadFileProvider.FILE_ID + " DESC");
        // When no row matches, nothing is copied and no toast is shown.
        if (cursor != null && cursor.moveToFirst()) {
            ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText(getString(R.string.share_url), cursor.getString(0)));
            Toast.makeText(getActivity(), R.string.link_copied, Toast.LENGTH_SHORT).show();
        }
        if (cursor != null)
            cursor.close();
    }

    /** Asks before removing the upload taskId. */
    void showCancleDialog(final int taskId, String title) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.delete_confirm_dialog, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        // The file-delete checkbox of the shared dialog layout is hidden, because removing an
        // upload here never deletes the file.
        view.findViewById(R.id.checkbox).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // refresh is not called here; the list updates through mObserver's onChange.
                getActivity().getContentResolver().delete(UploadFileProvider.URI, UploadFileProvider.FILE_ID + " = ?",
                        new String[] { String.valueOf(taskId) });
                // alertDialog is set below before the dialog is shown, so it is already assigned
                // by the time OK can be clicked.
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new UploadDismissListener(this));
        alertDialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        alertDialog.show();
    }

    /** Puts a failed upload back to waiting, and the uploader on. */
    void reUpload(int taskId) {
        ContentValues values = new ContentValues();
        // Setting the status to waiting and the byte count to 0 makes the row show 0% and
        // "waiting" on its next redraw.
        values.put(UploadFileProvider.FILE_UPLOAD_STATUS, UploadFileProvider.STATUS_FILE_UPLOAD_WAITING);
        values.put(UploadFileProvider.FILE_UPLOAD_CURRENT_BYTES, 0);
        getActivity().getContentResolver().update(UploadFileProvider.URI, values, UploadFileProvider.FILE_ID + " = ?",
                new String[] { String.valueOf(taskId) });
        // The uploader is started again so that the waiting task gets sent.
        FileUploader.start(getActivity());
    }

    private class UploadAdapter extends BaseAdapter {
        /**
         * Replaced whole by refresh; its entries follow COLUMNS order.
         */
        List<Object[]> rows = new ArrayList<Object[]>();

        public int getCount() {
            return rows.size();
        }

        public Object getItem(int position) {
            return rows.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            // row and status are final because the menu click listener below captures them.
            final Object[] row = rows.get(position);
            final int status = (Integer) row[4];
            Context context = parent.getContext();
            // Each call inflates a new row and ignores the recycled view, because the two statuses
            // set up different children.
            view = LayoutInflater.from(context).inflate(R.layout.file_row, parent, false);
            final ImageView more = (ImageView) view.findViewById(R.id.item_more);
            String size = Formatter.formatFileSize(context, (Long) row[3]);
            // A finished upload shows its add date and a done label instead of progress.
            if (status == UploadFileProvider.STATUS_FILE_UPLOADED) {
                UploadRowHolder holder = new UploadRowHolder();
                holder.container = (LinearLayout) view.findViewById(R.id.item_container);
                holder.icon = (ImageView) view.findViewById(R.id.item_icon);
                holder.name = (TextView) view.findViewById(R.id.item_name);
                holder.size = (TextView) view.findViewById(R.id.item_size);
                holder.date = (TextView) view.findViewById(R.id.item_date);
                holder.icon.setImageResource(R.drawable.icon_share_downloadurl);
                holder.name.setText((String) row[1]);
                holder.size.setText(size);
                holder.date.setText(Utility.formatDate((Long) row[8]));
                ((TextView) view.findViewById(R.id.item_status)).setText(R.string.upload_done);
                // The progress bar is hidden only for finished rows.
                view.findViewById(R.id.item_progress).setVisibility(View.GONE);
            } else {
                UploadTaskHolder holder = new UploadTaskHolder();
                holder.container = (LinearLayout) view.findViewById(R.id.item_container);
                holder.actionIcon = more;
                holder.icon = (ImageView) view.findViewById(R.id.item_icon);
                holder.name = (TextView) view.findViewById(R.id.item_name);
                holder.size = (TextView) view.findViewById(R.id.item_size);
                holder.percent = (TextView) view.findViewById(R.id.item_percent);
                holder.progressBar = (SmoothProgressBar) view.findViewById(R.id.item_progress);
                holder.speed = (TextView) view.findViewById(R.id.item_speed);
                holder.status = (TextView) view.findViewById(R.id.item_status);
                // A size of 0 gives 0% and avoids dividing by zero. The product is computed in
                // long before dividing, e.g. 512000 of 2048000 bytes gives 100*512000/2048000 =
                // 25.
                int percent = (Long) row[3] == 0 ? 0 : (int) (100 * (Long) row[5] / (Long) row[3]);
                holder.icon.setImageResource(R.drawable.icon_file);
                holder.name.setText((String) row[1]);
                holder.size.setText(size);
                holder.percent.setText(percent + "%");
                holder.progressBar.setProgress(percent);
                // The speed is stored in bytes and shown as a size per second.
                holder.speed.setText(Formatter.formatFileSize(context, (Long) row[6]) + "/s");
                // Any status not named here, including plain failures, shows upload_failed.
                holder.status.setText(status == UploadFileProvider.STATUS_FILE_UPLOADING ? R.string.upload_uploading
                        : status == UploadFileProvider.STATUS_FILE_UPLOAD_WAITING ? R.string.upload_waiting
                        : status == UploadFileProvider.STATUS_FILE_UPLOAD_LARGE_CANCLE ? R.string.upload_too_large
                        : status == UploadFileProvider.STATUS_FILE_UPLOAD_EMPTY_CANCLE ? R.string.upload_empty
                        : R.string.upload_failed);
                // This compares against the numeric value of the cancel status, so the order of
                // the status constants decides which rows show the more button; the finished
                // branch leaves the button as the layout sets it.
                holder.actionIcon.setVisibility(status >= UploadFileProvider.STATUS_FILE_UPLOAD_CANCLE ? View.VISIBLE : View.GONE);
            }
            // The listener is set for both kinds of row and chooses its menu from the captured
            // status.
            more.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    PopupMenu menu = new PopupMenu(getActivity(), more);
                    if (status == UploadFileProvider.STATUS_FILE_UPLOADED) {
                        menu.inflate(R.menu.upload_done_menu);
                        // The done menu's listener gets the path, download link and id from this
                        // row, and the menu itself.
                        menu.setOnMenuItemClickListener(new UploadMenuItemListener(UploadFileFragment.this, (String) row[2],
                                (String) row[7], (Integer) row[0], menu));
                    } else {
                        menu.inflate(R.menu.upload_retry_menu);
                        // The retry menu's listener needs only the task id.
                        menu.setOnMenuItemClickListener(new UploadRetryMenuListener(UploadFileFragment.this, (Integer) row[0], menu));
                    }
                    menu.show();
                }
            });
            return view;
        }
    }
}
