/*
 * Lists either the device's audio or its video files from MediaStore, sorted by title, for
 * selection in ShareActivity. newInstance stores the "video" flag in the arguments; onCreateView
 * reads it and calls load, which builds AudioItem or VideoItem objects and keeps them as FileItem
 * in mItems. MediaAdapter draws each item as a row_item row made by newRow. A click toggles the
 * item in ShareActivity and redraws, so the highlight follows ShareActivity.isSelected. The
 * fragment must be created through newInstance, because a fragment without arguments has a null
 * getArguments().
 */
package com.fw.appshare.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fw.appshare.ShareActivity;
import com.fw.bean.AudioItem;
import com.fw.bean.FileItem;
import com.fw.bean.VideoItem;
import com.fw.util.Utility;
import com.waiting.share.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The music or the video page of the Share screen: the device's audio (AudioItem) or video
 * (VideoItem) files from MediaStore, to check.
 */
public class MediaSelectFragment extends Fragment {
    /**
     * Filled once by load and then read by the adapter and the click handler through the same
     * indexes.
     */
    private final List<FileItem> mItems = new ArrayList<FileItem>();

    /**
     * Fragment arguments are kept when the system recreates the fragment, so the audio or video
     * choice survives recreation.
     */
    public static MediaSelectFragment newInstance(boolean video) {
        MediaSelectFragment fragment = new MediaSelectFragment();
        Bundle args = new Bundle();
        args.putBoolean("video", video);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // load runs synchronously before the status text, which tests whether any item was found.
        load(getArguments().getBoolean("video"));
        ((TextView) view.findViewById(R.id.list_status)).setText(mItems.isEmpty() ? getString(R.string.nothing_here) : "");
        final MediaAdapter adapter = new MediaAdapter();
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ((ShareActivity) getActivity()).toggle(mItems.get(position));
                // Redrawing rebinds every row, so the clicked row's background reflects its new
                // selection state.
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    private void load(boolean video) {
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Both arrays put DATA, TITLE, SIZE and DURATION at indexes 0 to 3, so the shared reads
        // after the branch work for either table; ALBUM and ARTIST at 4 and 5 are read only for
        // audio.
        String[] columns = video
                ? new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DURATION }
                : new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST };
        // MediaColumns.TITLE names the same column in the audio and video tables, so one sort
        // order serves both.
        Cursor cursor = getActivity().getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.TITLE);
        // A null cursor skips the loop, and the list stays empty.
        while (cursor != null && cursor.moveToNext()) {
            FileItem item;
            if (video) {
                VideoItem videoItem = new VideoItem();
                // name is MediaStore's title, which can differ from fileName, the last segment of
                // the path.
                videoItem.name = cursor.getString(1);
                videoItem.duration = cursor.getLong(3);
                item = videoItem;
            } else {
                AudioItem audio = new AudioItem();
                audio.name = cursor.getString(1);
                audio.duration = cursor.getLong(3);
                audio.album = cursor.getString(4);
                audio.artist = cursor.getString(5);
                item = audio;
            }
            // The path, file name, size and type are common to both kinds, so they are set once on
            // the FileItem after the branch.
            item.filePath = cursor.getString(0);
            item.fileName = new File(item.filePath).getName();
            item.fileSize = cursor.getLong(2);
            item.fileType = Utility.getFileType(item.filePath);
            mItems.add(item);
        }
        if (cursor != null)
            cursor.close();
    }

    /** A row_item row with its AppRowHolder as tag. */
    static View newRow(ViewGroup parent) {
        // The holder's view lookups are done once per inflated row, so getView can rebind a
        // recycled row from its tag.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false);
        AppRowHolder holder = new AppRowHolder();
        holder.container = (LinearLayout) view.findViewById(R.id.item_container);
        holder.icon = (ImageView) view.findViewById(R.id.item_icon);
        holder.name = (TextView) view.findViewById(R.id.item_name);
        holder.size = (TextView) view.findViewById(R.id.item_size);
        holder.date = (TextView) view.findViewById(R.id.item_date);
        view.setTag(holder);
        return view;
    }

    private class MediaAdapter extends BaseAdapter {
        public int getCount() {
            return mItems.size();
        }

        public Object getItem(int position) {
            return mItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            // Only a fresh row is built; a recycled row already carries its AppRowHolder.
            if (view == null)
                view = newRow(parent);
            AppRowHolder holder = (AppRowHolder) view.getTag();
            FileItem item = mItems.get(position);
            // Audio and video rows get the same generic icon.
            holder.icon.setImageResource(R.drawable.icon_file);
            holder.name.setText(item.fileName);
            holder.size.setText(Formatter.formatFileSize(parent.getContext(), item.fileSize));
            // The date is read from the file on disk at bind time; File.lastModified returns 0
            // when the file is missing.
            holder.date.setText(Utility.formatDate(new File(item.filePath).lastModified()));
            // A background of 0 is transparent, which clears the highlight on a recycled row that
            // was selected before.
            holder.container.setBackgroundColor(((ShareActivity) getActivity()).isSelected(item.filePath)
                    ? getResources().getColor(R.color.themeColor) : 0);
            return view;
        }
    }
}
