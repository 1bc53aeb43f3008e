/*
 * Handles an upload row's popup menu in UploadFileFragment, which offers delete or re-upload for
 * one task id. Each choice logs an analytics event.
 */
package com.fw.appshare.fragment;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.fw.util.GAUtils;
import com.waiting.share.R;

class UploadRetryMenuListener implements PopupMenu.OnMenuItemClickListener {
    final UploadFileFragment fragment;
    private final PopupMenu popupMenu;
    private final int taskId;

    UploadRetryMenuListener(UploadFileFragment uploadFileFragment, int taskId, PopupMenu popupMenu) {
        fragment = uploadFileFragment;
        this.taskId = taskId;
        this.popupMenu = popupMenu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Delete only opens the fragment's confirmation dialog, while re-upload is handed
            // straight to the fragment with the same task id.
            case R.id.popumenu_delete:
                fragment.showCancleDialog(taskId,
                        fragment.getString(R.string.update_delete_dialog_title));
                GAUtils.sendEvent(fragment.getActivity(), "Upload", "share",
                        "click_delete_link ", 1L);
                break;
            case R.id.re_upload:
                fragment.reUpload(taskId);
                GAUtils.sendEvent(fragment.getActivity(), "Upload", "share",
                        "click_Re-upload ", 1L);
                break;
        }
        // The popup closes for any item, and false is returned whatever was chosen.
        popupMenu.dismiss();
        return false;
    }
}
