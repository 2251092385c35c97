package com.welritro.cms.front.controls;

import android.database.DataSetObserver;

/**
 * A <code>DataSetObserver</code> that refreshes the parent layout from its
 * adapter whenever the data changes.
 */
class AdapterObserver extends DataSetObserver {

    /** The parent layout. **/
    final QuiltView quiltView;

    // Constructor
    // -----------

    /**
     * Create the observer and bind it to an immutable layout.
     *
     * @param view the layout this observer must monitor data changes on
     */
    AdapterObserver(QuiltView view) {
        super();
        this.quiltView = view;
    }

    // Public Methods
    // --------------

    @Override
    public void onChanged() {
        super.onChanged();
        // A change and an invalidation are treated alike: all children are rebuilt from the
        // adapter.
        refresh();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        refresh();
    }

    // Helper Methods
    // --------------

    /**
     * Attach the children of the adapter to the parent layout
     */
    public void refresh() {
        // The adapter is read from the view at call time, so a replaced adapter is picked up here.
        quiltView.setViewsFromAdapter(quiltView.adapter);
    }
}
