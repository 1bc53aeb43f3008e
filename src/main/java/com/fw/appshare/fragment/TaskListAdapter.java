/*
 * Shows one row per task, using two parallel arrays: a preference key and a title string resource.
 * Each bind reads the key's boolean from the default SharedPreferences, so calling
 * notifyDataSetChanged after a preference changes updates the icon and subtitle. The row count
 * comes from preferences, so titles must have at least as many entries, in the same order.
 */
package com.fw.appshare.fragment;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.waiting.share.R;

/**
 * The remove-ads tasks, each done once its preference is set.
 */
public class TaskListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * A task is done when its key is true; keys are matched to titles by index.
     */
    private final String[] preferences;
    private final int[] titles;

    public TaskListAdapter(Context context, String[] preferences, int[] titles) {
        this.context = context;
        this.preferences = preferences;
        this.titles = titles;
    }

    public int getCount() {
        return preferences.length;
    }

    public Object getItem(int position) {
        return preferences[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.task_item, parent, false);
            // Only a new row gets a holder; recycled rows keep theirs in the tag.
            TaskItemHolder holder = new TaskItemHolder();
            holder.icon = (ImageView) view.findViewById(R.id.item_icon);
            holder.title = (TextView) view.findViewById(R.id.item_name);
            holder.subtitle = (TextView) view.findViewById(R.id.item_size);
            view.setTag(holder);
        }
        TaskItemHolder holder = (TaskItemHolder) view.getTag();
        // A key that was never written reads as false, so the task shows as to do.
        boolean done = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(preferences[position], false);
        holder.icon.setImageResource(done ? R.drawable.transfer_complete_icon : R.drawable.icon_file);
        holder.title.setText(titles[position]);
        holder.subtitle.setText(done ? R.string.task_done : R.string.task_todo);
        return view;
    }
}
