/*
 * Opens the per-row popup menu in the received-files list, using the file-manager item menu. The
 * values are captured when the row is bound, so the menu acts on that row's file.
 */
package com.fw.appshare.fragment;

import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.View;

import com.waiting.share.R;

class ReceiveMoreMenuListener implements View.OnClickListener {
    final ReceiveAppListFragment.AppsListAdapter adapter;
    private final String filePath;
    private final String fileName;
    private final long fileSize;
    private final ReceiveAppHolder holder;

    ReceiveMoreMenuListener(ReceiveAppListFragment.AppsListAdapter adapter, ReceiveAppHolder holder,
                            String filePath, String fileName, long fileSize) {
        this.adapter = adapter;
        this.holder = holder;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    @Override
    public void onClick(View view) {
        // The popup is anchored on the row's more button and uses the fragment's activity as its
        // context, so the fragment must be attached when this runs.
        PopupMenu popupMenu = new PopupMenu(adapter.fragment.getActivity(), holder.moreButton);
        (new MenuInflater(adapter.fragment.getActivity())).inflate(R.menu.file_manager_item_more_menu,
                popupMenu.getMenu());
        popupMenu.show();
        // The item listener receives the popup so it can dismiss it itself.
        popupMenu.setOnMenuItemClickListener(new ReceiveMenuItemListener(this, filePath, fileName, fileSize, popupMenu));
    }
}
