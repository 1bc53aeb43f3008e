/*
 * Lists the device's images from MediaStore in one of two modes, chosen by isShowingChild, which
 * must be set before onCreateView runs. In bucket mode, load groups every image by bucket id into
 * counted buckets, and ImageBucketAdapter shows them; a click hands the bucket's name and id to
 * the PageFragmentListener. In child mode, load queries only the bucket_id from the arguments and
 * ImageAdapter shows a grid of thumbnails. A click there toggles that image in ShareActivity's
 * selection and redraws the grid, so each cell's highlight is recomputed from
 * ShareActivity.isSelected.
 */
package com.fw.appshare.fragment;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fw.appshare.ImageBucketAdapter;
import com.fw.appshare.ShareActivity;
import com.fw.bean.ImageBucketItem;
import com.fw.bean.ImageItem;
import com.fw.util.Utility;
import com.waiting.share.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The images page of the Share screen: the buckets (folders) of the device's images, or, as a
 * child, the images of the bucket in its arguments (bucket_id, bucket_name) to check.
 */
public class ImageSelectFragment extends Fragment {
    /**
     * load reads these columns by position 0 to 5, so reordering this array changes which value
     * lands in which ImageItem field.
     */
    private static final String[] COLUMNS = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

    /**
     * Read both when the view is built and on every click, so both the layout and the click action
     * follow it; in child mode the arguments must carry bucket_id.
     */
    boolean isShowingChild;
    private PageFragmentListener mListener;
    /**
     * Both lists are only appended to by load; bucket mode ends with mImages empty and child mode
     * never touches mBuckets.
     */
    private final List<ImageBucketItem> mBuckets = new ArrayList<ImageBucketItem>();
    private final List<ImageItem> mImages = new ArrayList<ImageItem>();

    public void setShowingChild(boolean showingChild) {
        isShowingChild = showingChild;
    }

    public boolean isShowingChild() {
        return isShowingChild;
    }

    public void setPageFragmentListener(PageFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid layout is used for images and the list layout for buckets; both must have an
        // AbsListView with id list.
        View view = inflater.inflate(isShowingChild ? R.layout.grid_fragment : R.layout.fragment_list, container, false);
        AbsListView list = (AbsListView) view.findViewById(R.id.list);
        // load runs synchronously here, before the status text is chosen. The status can test both
        // lists at once because one of them is always empty after load.
        load();
        ((TextView) view.findViewById(R.id.list_status)).setText(
                mBuckets.isEmpty() && mImages.isEmpty() ? getString(R.string.nothing_here) : "");
        // The bucket adapter gets the same mBuckets list, so its positions match the indexes used
        // in the click handler.
        final BaseAdapter adapter = isShowingChild ? new ImageAdapter() : new ImageBucketAdapter(mBuckets);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (isShowingChild) {
                    ((ShareActivity) getActivity()).toggle(mImages.get(position));
                    // Redrawing makes getView ask ShareActivity again, so the clicked cell's
                    // highlight flips at once.
                    adapter.notifyDataSetChanged();
                } else if (mListener != null) {
                    // position indexes the sorted mBuckets, which is the order the bucket adapter
                    // shows.
                    mListener.onSwitchToNextFragment(mBuckets.get(position).name, mBuckets.get(position).id);
                }
            }
        });
        return view;
    }

    /** The buckets with their image count and first image, in ImageBucketItem's order; or the bucket's images. */
    private void load() {
        // A null selection and null args query every image on external storage.
        String selection = null;
        String[] args = null;
        if (isShowingChild) {
            selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
            // Bundle.getInt returns 0 when bucket_id is missing; the id is sent as a string bind
            // argument for the "?".
            args = new String[] { String.valueOf(getArguments().getInt("bucket_id")) };
        }
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                selection, args, null);
        // Keyed by bucket id, so all images of one bucket share one ImageBucketItem, and the first
        // image seen becomes its thumbnail.
        Map<Integer, ImageBucketItem> buckets = new LinkedHashMap<Integer, ImageBucketItem>();
        // A null cursor skips the loop, and the lists stay empty.
        while (cursor != null && cursor.moveToNext()) {
            ImageItem image = new ImageItem();
            image.id = cursor.getInt(0);
            image.filePath = cursor.getString(1);
            image.fileSize = cursor.getLong(2);
            image.title = cursor.getString(3);
            image.bucketId = cursor.getInt(4);
            image.bucketDisplayName = cursor.getString(5);
            // The file name is the last path segment, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg".
            image.fileName = new java.io.File(image.filePath).getName();
            image.fileType = Utility.getFileType(image.filePath);
            image.thumbnailsFilePath = image.filePath;
            // Images are collected in both modes; bucket mode discards them after the loop.
            mImages.add(image);
            // Example: images in buckets 7, 9, 7 give two buckets, 7 with count 2 and the first
            // image as its thumbnail, and 9 with count 1.
            ImageBucketItem bucket = buckets.get(image.bucketId);
            if (bucket == null) {
                bucket = new ImageBucketItem();
                bucket.id = image.bucketId;
                bucket.name = image.bucketDisplayName;
                bucket.thumbnailsFilePath = image.filePath;
                buckets.put(bucket.id, bucket);
            }
            // This runs for the first image too, so a new bucket ends with count 1, not 0.
            bucket.count++;
        }
        if (cursor != null)
            cursor.close();
        if (!isShowingChild) {
            mImages.clear();
            mBuckets.addAll(buckets.values());
            // Sorts by ImageBucketItem's own ordering, which replaces the insertion order of the
            // LinkedHashMap.
            Collections.sort(mBuckets);
        }
    }

    public static void thumbnail(ImageView view, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of the width and height, e.g. 4000x3000 becomes
        // 1000x750, which is a sixteenth of the pixels.
        options.inSampleSize = 4;
        // decodeFile returns null when the path can't be decoded.
        view.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    /**
     * Grid cells for mImages; the item id is just the position.
     */
    private class ImageAdapter extends BaseAdapter {
        public int getCount() {
            return mImages.size();
        }

        public Object getItem(int position) {
            return mImages.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            // Only a new cell is inflated and gets its holder in the tag; a recycled cell reuses
            // the holder it already has.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_cell, parent, false);
                IconRowHolder holder = new IconRowHolder();
                holder.container = (LinearLayout) view.findViewById(R.id.item_container);
                holder.icon = (ImageView) view.findViewById(R.id.item_icon);
                view.setTag(holder);
            }
            IconRowHolder holder = (IconRowHolder) view.getTag();
            ImageItem image = mImages.get(position);
            // The thumbnail is decoded again from the file each time a cell is bound.
            thumbnail(holder.icon, image.filePath);
            ((TextView) view.findViewById(R.id.item_name)).setText(image.fileName);
            // A background of 0 is transparent, so an unselected cell shows no highlight.
            holder.container.setBackgroundColor(((ShareActivity) getActivity()).isSelected(image.filePath)
                    ? getResources().getColor(R.color.themeColor) : 0);
            return view;
        }
    }
}
