/*
 * Handles taps on an about menu shown by ActAptifun: the tapped position picks the screen to open,
 * and the popup window holding the menu is dismissed afterwards. Position 0 opens ActAboutus.
 * Positions 1 to 3 each open WebActivity with the same fixed web address as the intent data.
 */
package com.welritro.cms.front.and;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class AboutMenuClickListener implements AdapterView.OnItemClickListener {
    /**
     * Host activity. It supplies the application context for each intent, starts the activities
     * and owns popupWindow.
     */
    final ActAptifun activity;

    AboutMenuClickListener(ActAptifun activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        switch (position) {
            case 0:
                Intent intent = new Intent(activity.getApplicationContext(), ActAboutus.class);
                // The tapped position reaches the started screen as the "item" int extra, so 0 on
                // this path.
                intent.putExtra("item", position);
                // The intent is built with the application context, so it needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            case 1:
                // Positions 1, 2 and 3 build identical explicit intents. Only the "item" extra
                // differs: 1, 2 or 3.
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.example/about.php"), activity.getApplicationContext(), WebActivity.class);
                intent1.putExtra("item", position);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.example/about.php"), activity.getApplicationContext(), WebActivity.class);
                intent2.putExtra("item", position);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent2);
                break;
            case 3:
                Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.example/about.php"), activity.getApplicationContext(), WebActivity.class);
                intent3.putExtra("item", position);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent3);
                break;
        }
        // Runs after the switch for every position, including positions with no case, so any tap
        // closes the popup; the null check skips dismissal when no popup is set.
        if (activity.popupWindow != null)
            activity.popupWindow.dismiss();
    }
}
