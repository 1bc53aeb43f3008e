/*
 * Handles the popup menu of an upload row that has a download link in UploadFileFragment. The
 * choices are sharing the link, copying it, or asking to delete the task by its id. Each choice
 * also logs an analytics event.
 */
package com.fw.appshare.fragment;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.fw.util.GAUtils;
import com.waiting.share.R;

class UploadMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final UploadFileFragment fragment;
    private final String filePath;
    private final String downloadUrl;
    private final int taskId;
    private final PopupMenu popupMenu;

    UploadMenuItemListener(UploadFileFragment uploadFileFragment, String filePath, String downloadUrl,
                           int taskId, PopupMenu popupMenu) {
        fragment = uploadFileFragment;
        this.filePath = filePath;
        this.downloadUrl = downloadUrl;
        this.taskId = taskId;
        this.popupMenu = popupMenu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Every action needs the fragment attached, for getString and getActivity. When it is not
        // attached, nothing runs, the popup stays open and false is returned.
        if (fragment.isAdded()) {
            switch (menuItem.getItemId()) {
                case R.id.share_url:
                    fragment.shareDownloadUrl(filePath, downloadUrl);
                    GAUtils.sendEvent(fragment.getActivity(), "Upload", "share",
                            "share_link", 1L);
                    break;
                case R.id.copy_url:
                    fragment.copyDownloadUrl(filePath);
                    GAUtils.sendEvent(fragment.getActivity(), "Upload", "share",
                            "click_copy_link ", 1L);
                    break;
                case R.id.delete:
                    // The delete choice only opens the fragment's confirmation dialog with the
                    // task id; no deletion happens here.
                    fragment.showCancleDialog(taskId,
                            fragment.getString(R.string.update_delete_dialog_title));
                    GAUtils.sendEvent(fragment.getActivity(), "Upload", "share",
                            "click_delete_link ", 1L);
                    break;
            }
            popupMenu.dismiss();

        }
        return false;
    }
}
