/*
 * UI-thread step for DownloadsFragment.refresh; it redraws the downloading adapter and then
 * rechecks the fragment's empty state.
 */
package com.welritro.cms.front.and;

class RefreshRunnable implements Runnable {
    final DownloadsFragment fragment;

    RefreshRunnable(DownloadsFragment downloadsFragment) {
        this.fragment = downloadsFragment;
    }

    @Override
    public void run() {
        this.fragment.downloadingAdapter.notifyDataSetChanged();
        this.fragment.updateEmptyState(0);
    }
}
