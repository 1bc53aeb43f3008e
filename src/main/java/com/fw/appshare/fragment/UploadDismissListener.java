/*
 * Dismisses UploadFileFragment's alert dialog on click, so the alertDialog field must be set
 * before then.
 */
package com.fw.appshare.fragment;

import android.view.View;

class UploadDismissListener implements View.OnClickListener {
    final UploadFileFragment fragment;

    UploadDismissListener(UploadFileFragment uploadFileFragment) {
        fragment = uploadFileFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.alertDialog.dismiss();
    }
}
