/*
 * Requests the next page of comments when a user scroll reaches the bottom of the list.
 */
package com.welritro.cms.front.and;

import android.widget.AbsListView;

class CommentsScrollListener implements AbsListView.OnScrollListener {
	
	final ActComments comments;
	
	CommentsScrollListener(ActComments org){
		comments = org;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// Index just past the last visible row. It equals totalItemCount when the last row is on
		// screen; e.g. 15 + 5 = 20 of 20 rows.
		int lastInScreen = firstVisibleItem + visibleItemCount;

        // Only the first onScroll after a scroll-state change can act, because the flag is reset
        // straight away.
        if(comments.userScrolled) {
            // Skipped while a page is loading or once a page has come back empty.
            if ((lastInScreen >= totalItemCount) && !comments.adapter.loading && comments.loadedCount != 0){
        		// The current row count is passed as the offset of the next page.
        		comments.contentManager.loadCommentsPage(comments, totalItemCount);
        		comments.adapter.setLoading(true);
            }
            comments.userScrolled = false;

        }
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		comments.userScrolled = true;
		
	}

}
