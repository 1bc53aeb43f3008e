/*
 * Binds each ImageBucketItem to a recycled bucket_item row. It keeps the row's views in an
 * ItemViewHolder tag and fills the title and thumbnail on every call.
 */
package com.fw.appshare;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fw.appshare.fragment.ImageSelectFragment;
import com.fw.bean.ImageBucketItem;
import com.waiting.share.R;

import java.util.List;

/**
 * The image buckets of the Share screen's images page: first image, name and count.
 */
public class ImageBucketAdapter extends BaseAdapter {
	/**
	 * Held as given, not copied; changes to the list show after notifyDataSetChanged.
	 */
	private final List<ImageBucketItem> buckets;

	public ImageBucketAdapter(List<ImageBucketItem> buckets) {
		this.buckets = buckets;
	}

	public int getCount() {
		return buckets.size();
	}

	public Object getItem(int position) {
		return buckets.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bucket_item, parent, false);
			ItemViewHolder holder = new ItemViewHolder();
			holder.layout = (RelativeLayout) view.findViewById(R.id.item_container);
			holder.title = (TextView) view.findViewById(R.id.item_name);
			holder.icon = (ImageView) view.findViewById(R.id.item_icon);
			view.setTag(holder);
		}
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		ImageBucketItem bucket = buckets.get(position);
		// The name with the count in brackets: a bucket named Camera with 12 images shows "Camera
		// (12)".
		holder.title.setText(bucket.name + " (" + bucket.count + ")");
		ImageSelectFragment.thumbnail(holder.icon, bucket.thumbnailsFilePath);
		return view;
	}
}
