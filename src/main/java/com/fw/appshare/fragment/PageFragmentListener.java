/*
 * Used by ImageSelectFragment on a bucket click, which passes that bucket's name and id.
 */
package com.fw.appshare.fragment;

/**
 * Switches the images page to the images of one bucket.
 */
public interface PageFragmentListener {
    void onSwitchToNextFragment(String bucketName, int bucketId);
}
