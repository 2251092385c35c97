/*
 * A Gallery subclass that shows photos through a GalleryAdapter and advances itself on a timer.
 * setup must run first, because it creates the adapter and installs the selection and click
 * listeners. setItems then loads photos, selects position 1 and schedules the first slide. Touch
 * events only update the touched and idle flags before normal Gallery handling runs.
 */
package com.welritro.cms.front.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.welritro.cms.front.and.ActAptifun;
import com.welritro.cms.front.and.model.GalleryEntry;
import com.welritro.cms.front.and.model.GalleryPhoto;

import java.util.ArrayList;

public class AptiGallery extends Gallery
{

    DisplayMetrics metrics;
    private ActAptifun activity;
    View placeholderView = null;

    GalleryAdapter adapter = null;

    int screenWidth = -1;
    int screenHeight = -1;

    int halfSize = -1;
    int minSize = -1;

    int spare = 0;
    int spareIndex = 0;

    int itemCount = 0;

    boolean autoSlideEnabled  = true;
    boolean touched = false;
    boolean idle = true;

    public Runnable autoSlideTask  = new AutoSlideTask(this);

    private boolean paused =  false;

    public AptiGallery(Context context)
    {
        super(context);
        self = this;

    }

    /**
     * Only the one-argument constructor and setup assign self, so a view inflated from XML has no
     * self until setup runs.
     */
    AptiGallery self;
    public AptiGallery(Context context, AttributeSet atts)
    {
        super(context, atts);
    }


    public void setup(ActAptifun a)
    {
        activity = a;

        self = this;

        metrics = getResources().getDisplayMetrics();

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // minSize is the shorter display side and halfSize half of it: 1920x1080 gives minSize
        // 1080, halfSize 540.
        if (screenWidth > screenHeight) {
            minSize = screenHeight;
            halfSize = minSize * 1/2;
        } else {
            minSize = screenWidth;
            halfSize = screenWidth * 1/2;
        }


        // add the listener for selection
        this.setOnItemSelectedListener(new ItemSelectedListener(this));

        // add the listener for click event

        this.setOnItemClickListener(new ItemClickListener(this));

        // create the adapter
        adapter = new GalleryAdapter(this, a, null);
        this.setAdapter(adapter);

        // At this point the adapter was built with null photos, so position 1 is chosen only if it
        // already holds two or more entries.
        if (adapter.entries.size() > 1) {
            this.setSelection(1);
        }

        this.setHapticFeedbackEnabled(true);

        this.setSoundEffectsEnabled(false);
    }

    @Override
    public GalleryEntry getSelectedItem() {
        return adapter.getEntry(this.getSelectedItemPosition());
    }

    public void setItems(ArrayList<GalleryPhoto> photos)
    {
        // Any exception while loading is printed and swallowed, and the slide is then not
        // scheduled.
        try {
            adapter.setPhotos(photos);
            itemCount = photos.size();

            int half = 0;
            if (itemCount > 0) {
                half = itemCount / 2;
            }
            self.setSelection(1);

            startAutoSlide();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // schedules the next automatic slide after 4 seconds
    public void startAutoSlide()
    {
        // Each call queues another run, while stopAutoSlide removes every pending one.
        self.postDelayed(autoSlideTask, 4000L);
    }

    public void stopAutoSlide()
    {
        self.removeCallbacks(autoSlideTask);
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // After layout these fields hold the view's size rather than the display's, and minSize
        // and halfSize are not recomputed.
        screenWidth = w;
        screenHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // Only DOWN and UP change the flags.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                idle = false;
                touched = true;

                break;
            case MotionEvent.ACTION_UP:
                touched = false;
                break;
        }
        boolean result = super.onTouchEvent(event);

        return result;
    }

}
