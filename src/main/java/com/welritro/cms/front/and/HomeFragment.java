/*
 * One tab page of the home screen: a QuiltView grid of content items and, on tab 0 only, an
 * auto-scrolling banner pager with previous and next arrows. newInstance fixes the tab's content
 * key and fills a FooterAdapter from the activity's ContentManager. onCreateView inflates the
 * layout, sizes the banner, then calls loadItems, which queries again, adds a placeholder when the
 * result is empty and rebuilds the banner adapter. Grid selection, arrow clicks and scroll end go
 * to small listener classes that call back into this fragment.
 */
package com.welritro.cms.front.and;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.and.model.GalleryItem;
import com.welritro.cms.front.and.model.EmptyItem;
import com.welritro.cms.front.controls.AutoScrollViewPager;
import com.welritro.cms.front.controls.QuiltView;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    /**
     * Tab index set by newInstance; tabIndex is given the same value.
     */
    int position;
    TextView location;
    TextView userName;
    ImageView profilePic;
    ImageView locImage;
    LayoutInflater inflater;
    QuiltView quiltView;
    private ArrayList<ContentItem> items;
    FooterAdapter adapter = null;
    ActAptifun activity = null;
    private String contentType = "";
    public int tabIndex = 0;
    private BannerPagerAdapter bannerAdapter = null;
    Handler handler = null;
    public AutoScrollViewPager bannerPager;
    boolean isLoaded = false;
    private int scrollOffset = 0;
    ImageView rightArrow = null;
    ImageView leftArrow = null;

    // creates the fragment for the given tab and loads its items
    public static HomeFragment newInstance(int position, ActAptifun activity) {
        HomeFragment fragmentFirst = new HomeFragment();
        fragmentFirst.position = position;
        fragmentFirst.activity = activity;
        // Tab 0 asks for category entries with an empty type, and every other tab asks for items
        // of its key, e.g. tab 2 asks for "toprated" items.
        fragmentFirst.contentType = fragmentFirst.categoryKey(position);

        if (fragmentFirst.contentType.equals("cat")) {
            fragmentFirst.items = activity.contentManager.filterContents(activity.contentId, "", "cat");
        } else {
            fragmentFirst.items = activity.contentManager.filterContents(activity.contentId, fragmentFirst.contentType,
                    "item");
        }

        fragmentFirst.adapter = new FooterAdapter(activity, fragmentFirst.items, R.layout.n_view_load_progress);
        fragmentFirst.tabIndex = position;
        return fragmentFirst;
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = null;
        try {
            // Not kept across configuration changes: ActAptifun builds new pages, with the new
            // activity, on every creation.
            setRetainInstance(false);
            this.inflater = inflater;
            view = inflater.inflate(R.layout.n_layout_screen_home_fragment, container, false);
            location = (TextView) view.findViewById(R.id.m_user_loc);
            userName = (TextView) view.findViewById(R.id.m_user_name);
            profilePic = (ImageView) view.findViewById(R.id.m_pro_pic);
            locImage = (ImageView) view.findViewById(R.id.m_loc_img);

            // The banner exists only on tab 0; on other tabs bannerPager stays null, which
            // loadItems checks before it builds a banner.
            if (tabIndex == 0) {
                bannerPager = (AutoScrollViewPager) view.findViewById(R.id.n_sh_galview);
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay()
                        .getMetrics(metrics);

                // The banner keeps a 16:9 shape across the screen width, e.g. 1080 pixels wide
                // gives 9720 / 16 = 607 pixels high after integer division.
                int height = (metrics.widthPixels * 9) / 16;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, height);
                bannerPager.setLayoutParams(layoutParams);
                bannerPager.setVisibility(View.VISIBLE);
                bannerPager.startAutoScroll();
            }

            // Looked up before loadItems, which shows them for two or more banners.
            rightArrow = (ImageView) view.findViewById(R.id.rightclick);
            leftArrow = (ImageView) view.findViewById(R.id.leftclick);

            // loadItems runs before the grid is given its adapter, so the adapter already holds
            // the refreshed items when setAdapter is called.
            loadItems();

            quiltView = (QuiltView) view.findViewById(R.id.n_sh_fragment_quiltView);
            quiltView.setAdapter(adapter);
            quiltView.setOnClickListener(new ItemSelectListener2(this));

            // The arrows get listeners on every tab, and those listeners use bannerPager, which is
            // only assigned on tab 0.
            leftArrow.setOnClickListener(new PrevClickListener(this));

            rightArrow.setOnClickListener(new NextClickListener(this));

            quiltView.setScrollViewListener(new HomeScrollCallback(this));
        } catch (Exception ex) {
            // Any failure while building the view is printed, and whatever view was inflated so
            // far, possibly null, is returned.
            ex.printStackTrace();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        try {
            // Clears the grid's child views before the fragment's view hierarchy is torn down by
            // the superclass.
            if (quiltView != null) {
                quiltView.removeAllViews();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroyView();
    }

    /**
     * Tab 0 takes "cat" (the category groups), and tabs past 3 get an empty key.
     */
    public String categoryKey(int tabIndex) {

        // Negative indexes also fall through the switch and return the empty key.
        String key = "";

        switch (tabIndex) {
            case 0:
                key = "cat";
                break;
            case 1:
                key = "home";
                break;

            case 2:
                key = "toprated";
                break;

            case 3:
                key = "popular";
                break;

        }

        return key;
    }

    /**
     * Public so it can be called again to refresh: each call re-queries the ContentManager by the
     * same rules as newInstance and replaces the adapter's items.
     */
    public void loadItems() {
        try {
            // Without an activity or its content manager nothing is queried and the adapter keeps
            // its current items.
            if (activity != null && activity.contentManager != null) {
                if (contentType.equals("cat")) {
                    items = activity.contentManager.filterContents(activity.contentId,
                            "", "cat");
                } else {
                    items = activity.contentManager.filterContents(
                            activity.contentId, contentType, "item");
                }

                /**
                 * add a placeholder item when there is nothing to show.
                 */
                if (items.size() == 0) {
                    items.add(new EmptyItem());
                }

                adapter.replaceItems(items);

                if (bannerPager != null) {
                    try {
                        // The banner images come from ContentManager.getCategories with the key
                        // "0", and each call replaces any earlier banner adapter with a new one.
                        ArrayList<GalleryItem> featureImages = activity.contentManager
                                .getCategories("0");
                        bannerAdapter = new BannerPagerAdapter(getActivity(), featureImages, bannerPager, true);
                        // Keeps up to three pages on each side of the current banner page attached
                        // to the pager.
                        bannerPager.setOffscreenPageLimit(3);
                        bannerPager.setAdapter(bannerAdapter);


                        // With one or no banners the arrows keep whatever visibility the layout
                        // gave them.
                        if (rightArrow != null && leftArrow != null && featureImages.size() > 1) {
                            rightArrow.setVisibility(View.VISIBLE);
                            leftArrow.setVisibility(View.VISIBLE);

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
