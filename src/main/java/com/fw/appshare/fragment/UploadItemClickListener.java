package com.fw.appshare.fragment;

import android.view.View;
import android.widget.AdapterView;

class UploadItemClickListener implements AdapterView.OnItemClickListener {
    final UploadFileFragment fragment;

    UploadItemClickListener(UploadFileFragment uploadfilefragment) {
        fragment = uploadfilefragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
    }
}
