/*
 * Browses external storage for the Share screen. FileManager keeps the current folder; each click,
 * each goUp and the first show pass a list of names to show. show resets the thumbnails and starts
 * a new ThumbnailCreator for the image names in that folder. The creator reports bitmaps to
 * mThumbHandler, which pairs each one with the next image name by count and redraws. A checked
 * file is toggled in ShareActivity as a FileItem and drawn highlighted by its path.
 */
package com.fw.appshare.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fw.appshare.ShareActivity;
import com.fw.bean.FileItem;
import com.fw.util.Utility;
import com.fw.util.file.FileManager;
import com.fw.util.file.ThumbnailCreator;
import com.fw.model.Constants;
import com.waiting.share.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The files page of the Share screen: browses storage with FileManager; a folder opens, back goes
 * up, a file is checked; images get thumbnails from ThumbnailCreator.
 */
public class FileSelectFragment extends Fragment {
    private FileManager mFileManager;
    private List<String> mNames = new ArrayList<String>();
    /**
     * Image names in folder order; the thumbnail at index n belongs to mImageNames.get(n).
     */
    private final List<String> mImageNames = new ArrayList<String>();
    /**
     * Keyed by bare file name, so it is valid only for the current folder; show clears it.
     */
    private final Map<String, Bitmap> mThumbs = new HashMap<String, Bitmap>();
    private final FileAdapter mAdapter = new FileAdapter();
    private ThumbnailCreator mCreator;
    private TextView mStatus;

    private final Handler mThumbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The number of stored thumbnails is the index of the next name. With
            // ["a.jpg","b.png"], the first bitmap goes to a.jpg, the second to b.png, and a third
            // is ignored; a null bitmap is skipped.
            if (mThumbs.size() < mImageNames.size() && msg.obj != null) {
                mThumbs.put(mImageNames.get(mThumbs.size()), (Bitmap) msg.obj);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        mStatus = (TextView) view.findViewById(R.id.list_status);
        // Browsing starts at the external storage root; goUp stops wherever canGoUp returns false.
        mFileManager = new FileManager(Environment.getExternalStorageDirectory().getPath());
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                File file = new File(mFileManager.getCurrentDir(), mNames.get(position));
                if (file.isDirectory()) {
                    // getNextDir returns the names in that folder, and they replace the list.
                    show(mFileManager.getNextDir(file.getName()));
                } else {
                    FileItem item = new FileItem();
                    item.fileName = file.getName();
                    item.filePath = file.getPath();
                    // The length is read now, so the item keeps the file's size at the moment it
                    // was checked.
                    item.fileSize = file.length();
                    item.fileType = Utility.getFileType(file.getPath());
                    ((ShareActivity) getActivity()).toggle(item);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        show(mFileManager.getCurrentList());
        return view;
    }

    /** Back: the folder above, true when there was one. */
    public boolean goUp() {
        // Returning false lets the caller handle back some other way.
        if (!mFileManager.canGoUp())
            return false;
        show(mFileManager.getPreviousDir());
        return true;
    }

    private void show(List<String> names) {
        mNames = names;
        mStatus.setText(names.isEmpty() ? getString(R.string.nothing_here) : "");
        // Stops the old creator so it does not keep making thumbnails for the folder being left.
        if (mCreator != null)
            mCreator.interrupt();
        // Both are cleared before the new creator starts; otherwise the count-based pairing in
        // mThumbHandler would be offset by the old folder's thumbnails.
        mThumbs.clear();
        mImageNames.clear();
        for (String name : names)
            if (Utility.getFileType(name) == Constants.TYPE_PICTURE)
                mImageNames.add(name);
        // The creator gets the same mImageNames list that the handler indexes into.
        mCreator = new ThumbnailCreator(mThumbHandler, mFileManager.getCurrentDir(), mImageNames, 64, 64);
        mCreator.start();
        mAdapter.notifyDataSetChanged();
    }

    private class FileAdapter extends BaseAdapter {
        public int getCount() {
            return mNames.size();
        }

        public Object getItem(int position) {
            return mNames.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            if (view == null)
                view = MediaSelectFragment.newRow(parent);
            AppRowHolder holder = (AppRowHolder) view.getTag();
            File file = new File(mFileManager.getCurrentDir(), mNames.get(position));
            holder.name.setText(file.getName());
            // Folders get no size; files get a readable size such as "1.2 MB".
            holder.size.setText(file.isDirectory() ? "" : Formatter.formatFileSize(parent.getContext(), file.length()));
            holder.date.setText(Utility.formatDate(file.lastModified()));
            // Until its thumbnail arrives, an image shows the plain file icon.
            if (mThumbs.containsKey(file.getName()))
                holder.icon.setImageBitmap(mThumbs.get(file.getName()));
            else
                holder.icon.setImageResource(file.isDirectory() ? R.drawable.icon_folder : R.drawable.icon_file);
            holder.container.setBackgroundColor(((ShareActivity) getActivity()).isSelected(file.getPath())
                    ? getResources().getColor(R.color.themeColor) : 0);
            return view;
        }
    }
}
