/*
 * Item-click listener for a list in UploadFileFragment. Its handler takes no action, so tapping a
 * row does nothing through this listener.
 */
package com.fw.appshare.fragment;

import android.view.View;
import android.widget.AdapterView;

class UploadItemClickListener implements AdapterView.OnItemClickListener {
    final UploadFileFragment fragment;

    UploadItemClickListener(UploadFileFragment uploadFileFragment) {
        fragment = uploadFileFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
