/*
 * Runs UI work for an ActAptifun, chosen by the message's what code, with obj carrying the text or
 * address. It reads and changes the activity's pager, adapter, tab strip, loading dialog and
 * layouts directly, and calls its ContentManager. Android views may only be touched from the
 * thread that created them, so this handler must be bound to that thread's Looper. Code 9 nulls
 * the pager and adapter, and code 3 then skips its pager work until new ones are assigned.
 */
package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.core.AppSession;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Messaging Handler
 */
class AptifunHandler extends Handler {

    private boolean intentHandled = true;
    /**
     * Same one-shot guard as intentHandled, used for the widget redirect in code 3. Once it is
     * false, later widget ids stay set and are not opened by this instance.
     */
    private boolean redirectHandled = true;

    /**
     * Held weakly so a queued message does not keep a finished activity in memory.
     */
    private final WeakReference<ActAptifun> activityRef;

    AptifunHandler (ActAptifun activity) {
        activityRef = new WeakReference<ActAptifun>(activity);
    }

    @Override
    public void handleMessage(Message msg) {

        ActAptifun activity = activityRef.get();
        // The activity has been collected, so the message is dropped without touching any view.
        if (activity == null) return;

        switch (msg.what) {
            // Codes 0, 1, 2 and 4 call toString on obj, so those messages must carry a non-null
            // obj.
            case 0:
                // SHOW TOAST

                activity.showMessageOnUi(msg.obj.toString());
                break;

            case 1:
                // LOAD URL
                activity.showAlert(msg.obj.toString());
                break;

            case 2:
                // START ACTIVITY
                Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + msg.obj.toString()));
                activity.startActivity(web);
                break;

            // Data-ready update. It hides the no-network view, rebinds the adapter and tab strip,
            // and reloads every page's items. The pager is then shown on its second page if the
            // current content id has items, or hidden behind the loading dialog if it has none.
            // The upgrade, sync, push and widget steps run afterwards, and only when the adapter
            // exists.
            case 3:
                // UPDATE UI

                if (activity.noNetworkLayout != null) {
                    activity.noNetworkLayout.setVisibility(View.INVISIBLE);
                }

                ArrayList<ContentItem> contents = activity.contentManager.getContentsById(activity.contentId);

                if (activity.pagerAdapter != null) {

                    activity.pagerAdapter.attachTo(activity);
                    activity.tabLayout.setViewPager(activity.viewPager);

                    for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {
                        // The cast requires every adapter page to be a HomeFragment; any other
                        // type throws ClassCastException.
                        HomeFragment fragment = (HomeFragment) activity.pagerAdapter.getItem(i);
                        fragment.loadItems();
                    }

                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.dismiss();
                    }

                    if (contents.size() > 0) {

                        if (activity.loadingDialog != null) {
                            activity.loadingDialog.dismiss();
                        }

                        activity.viewPager.setVisibility(View.VISIBLE);
                        activity.viewPager.setCurrentItem(1, true);

                    } else {

                        if (activity.loadingDialog != null) {
                            activity.loadingDialog.dismiss();
                        }

                        // With no items, the loading dialog is brought back so it covers the
                        // hidden pager.
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }

                        activity.viewPager.setVisibility(View.INVISIBLE);
                    }

                    // While an upgrade is offered, the upgrade dialog is shown on every UI update.
                    if (AppSession.upgradeAvailable) {
                        activity.showUpgradeDialog();
                    }

                    // Start background content load
                    if (ContentManager.isLoading) {
                        activity.contentManager.syncDownloads(activity);
                    }

                    // Handle pending intent action once
                    if (!EAGCMIntentService.pendingAction.equals("") && intentHandled) {
                        // The flag is cleared before the call and never set again, so later
                        // pending actions are not handled by this instance. The action is static:
                        // clearing it keeps other handler instances from opening the same item.
                        intentHandled = false;
                        activity.openPushedCategory();
                        EAGCMIntentService.pendingAction = "";
                    }

                    // Handle pending widget action once
                    if(WidgetBroadcastReceiver.lastWidgetId != null) {

                        if (!WidgetBroadcastReceiver.lastWidgetId.equals("") && redirectHandled) {
                            redirectHandled = false;

                            activity.openContentFlow(WidgetBroadcastReceiver.lastWidgetId);

                            // Cleared after opening so that later updates, and other handler
                            // instances, do not open the same content again.
                            WidgetBroadcastReceiver.lastWidgetId = "";
                        }
                    }
                }
                break;

            // Empty obj text finishes the activity instead of showing anything. Otherwise a
            // non-cancelable dialog titled AppConfig.appTitle shows the text, and its Ok button
            // only dismisses it.
            case 4:
                // SHOW MESSAGE
                if("".equals(msg.obj.toString())) {
                    activity.finish();
                    break;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(AppConfig.appTitle);
                builder.setMessage(msg.obj.toString())
                        .setCancelable(false)
                        .setPositiveButton("Ok", new MessageDialogListener(this));
                AlertDialog alert = builder.create();
                alert.show();
                break;

            // Offline update: reloads each page's items, swaps the content layout for the
            // no-network view and closes the loading dialog if it is open. pagerAdapter must be
            // non-null here, because it is dereferenced at once.
            case 5:
                // UPDATE UI

                for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {
                    HomeFragment fragment = (HomeFragment) activity.pagerAdapter.getItem(i);
                    fragment.loadItems();
                }

                ArrayList<ContentItem> entries = activity.contentManager.getContentsById(activity.contentId);
                if (entries != null && entries.size() > 0) {
                }

                if (activity.noNetworkLayout != null) {
                    activity.noNetworkLayout.setVisibility(View.VISIBLE);
                    activity.contentLayout.setVisibility(View.GONE);
                }

                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                break;


            // Requests the next page for the current tab: tab 2 asks for "new", tab 3 for "top",
            // and other tabs do nothing. Nothing happens while contentManager is disabled.
            case 6:
                // LOAD NEXT PAGE

                if (!activity.contentManager.enabled) {
                    break;
                }

                HomeFragment homeFragment = (HomeFragment) activity.pagerAdapter.getItem(ActAptifun.currentTab);

                if (homeFragment == null) {
                    break;
                }

                if (ActAptifun.currentTab == 2) {
                    // Category: Newest

                    if (activity.newOffset > 0 && homeFragment.quiltView != null) {
                        if (!homeFragment.adapter.isLoadingMore()) {
                            // Loads only when the grid has reached its end, or when the adapter
                            // has no items yet so the first page gets fetched.
                            if (homeFragment.quiltView.isAtEnd() || homeFragment.adapter.items.size() == 0) {

                                // Set before the request so that further code 6 messages are
                                // skipped while the adapter still reports loading.
                                homeFragment.adapter.setLoadingMore(true);

                                // Passes the adapter count minus one: 20 items pass 19, and an
                                // adapter reporting 0 passes -1.
                                activity.contentManager.loadCategoryPage(activity, "new", homeFragment.adapter.getCount() - 1);
                            }
                        }
                    }

                } else if (ActAptifun.currentTab == 3) {
                    // Category: Top

                    if (activity.topOffset > 0 && homeFragment.quiltView != null) {
                        if (!homeFragment.adapter.isLoadingMore()) {
                            if (homeFragment.quiltView.isAtEnd() || homeFragment.adapter.items.size() == 0) {

                                homeFragment.adapter.setLoadingMore(true);

                                activity.contentManager.loadCategoryPage(activity, "top", homeFragment.adapter.getCount() - 1);
                            }
                        }
                    }
                }
                break;

            // Replaces the current tab's items with the contents of activity.contentId for one
            // category: tab 2 uses "new", tab 3 uses "top", and any other tab passes an empty
            // category.
            case 7:
                // UPDATE ADAPTER ITEMS for posts

                String catId = "";

                if (ActAptifun.currentTab == 2) {
                    catId = "new";
                } else if (ActAptifun.currentTab == 3) {
                    catId = "top";
                }

                ArrayList<ContentItem> posts = activity.contentManager.getContentsByType(activity.contentId, catId);

                HomeFragment currentFragment = (HomeFragment) activity.pagerAdapter.getItem(ActAptifun.currentTab);

                currentFragment.adapter.setItems(false, posts);
                break;

            // Acts only on the current tab's fragment; other tabs keep their items.
            case 8:
                // CLEAR ADAPTER ITEMS

                HomeFragment frag = (HomeFragment) activity.pagerAdapter.getItem(ActAptifun.currentTab);
                frag.adapter.setItems(false, null);
                break;

            case 9:
                // Any exception here is ignored, and the teardown steps after it are skipped.
                try {
                    for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {
                        activity.pagerAdapter.clearFragments(activity);
                    }

                    activity.pagerAdapter.notifyDataSetChanged();
                    activity.viewPager.removeAllViews();

                    // With both set to null, code 3 skips its pager work until the activity
                    // assigns new ones.
                    activity.pagerAdapter = null;
                    activity.viewPager = null;

                } catch (Exception e) {}
                break;

            // Resets the activity, then reopens the content the manager reports as current, if a
            // manager exists. Code 12 only resets.
            case 11:
                // RESET STATE

                activity.resetState();

                if (activity.contentManager != null) {
                    ContentManager.openContent(activity.contentManager.getCurrentContent(), activity);
                }
                break;

            case 12:
                // RESET STATE

                activity.resetState();
                break;

            // Shows the content layout but keeps the pager hidden behind the loading dialog.
            // viewPager must be non-null here.
            case 13:
                // SHOW OFFLINE VIEW

                activity.contentLayout.setVisibility(View.VISIBLE);

                if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.show();
                }

                activity.viewPager.setVisibility(View.INVISIBLE);
                break;
        }

        super.handleMessage(msg);
    }

}
