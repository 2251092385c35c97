/*
 * UI-thread step that reveals a fragment's empty view. If that view has not been created yet, the
 * resulting exception is printed and ignored.
 */
package com.welritro.cms.front.and;

import android.view.View;

class ShowEmptyRunnable implements Runnable {
    final DownloadsFragment fragment;

    ShowEmptyRunnable(DownloadsFragment downloadsFragment) {
        this.fragment = downloadsFragment;
    }

    @Override
    public void run() {
        try {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
