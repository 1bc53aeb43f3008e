/*
 * Signals the fragment's handler with message 1 and then loads the app list, so the signal is
 * always queued first.
 */
package com.fw.appshare.fragment;

class AppListLoadTask implements Runnable {
    final ApkSelectFragment fragment;

    AppListLoadTask(ApkSelectFragment apkSelectFragment) {
        fragment = apkSelectFragment;
    }

    @Override
    public void run() {
        fragment.mHandler.sendEmptyMessage(1);
        fragment.getAppList();
    }
}
