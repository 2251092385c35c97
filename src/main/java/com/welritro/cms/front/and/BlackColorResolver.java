/*
 * Supplies list colours for ActDownloads: every position, whatever its value, gets the same Black
 * colour resource read from the owner's resources.
 */
package com.welritro.cms.front.and;

import com.ea.gamestore.R;
import com.welritro.cms.front.controls.ColorProvider;

class BlackColorResolver implements ColorProvider {
    final ActDownloads owner;

    BlackColorResolver(ActDownloads downloads) {
        this.owner = downloads;
    }

    @Override
    public int colorForPosition(int position) {
        return owner.getResources().getColor(R.color.Black);
    }
}
