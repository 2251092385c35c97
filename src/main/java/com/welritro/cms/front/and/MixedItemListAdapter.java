/*
 * Builds list rows for content items in four layouts, choosing one per item in getItemViewType and
 * reusing recycled rows through the ViewHolder kept in each row's tag. Normal and video rows
 * derive a button label and action code from download state, install state and the item's active
 * flag. They then tag the button with position and code for itemClickListener. Every row is bound
 * to an ItemRowClickListener that reads the holder's position. The loading flag changes nothing in
 * the rows; it is read by isLoading and hasContent, and setting it refreshes the list.
 */
package com.welritro.cms.front.and;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.cms.front.and.model.BannerItem;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.and.model.EmptyItem;
import com.welritro.cms.front.and.model.LoadingItem;

import java.util.ArrayList;

public class MixedItemListAdapter extends BaseAdapter {
	/**
	 * View type values must run from 0 to getViewTypeCount() - 1, so these four cover exactly 0 to
	 * 3.
	 */
	private static final int TYPE_NORMAL = 1;
	private static final int TYPE_VIDEO = 0; 
	private static final int TYPE_BANNER = 2;
	private static final int TYPE_SMALL = 3;
    /**
     * Taken from the application context, not the activity, in the constructor.
     */
    private LayoutInflater inflater=null;
    private int loadingLayoutId = 0;
    private boolean loading = false;
    LoadingItem bannerSlot = null;
    EmptyItem bottomSlot = null;
    /**
     * The constructor keeps the caller's list by reference, so changes made on either side are
     * seen by both; a null list becomes a new empty one.
     */
    public ArrayList<ContentItem> items;
    Activity activity;
    DisplayImageOptions displayOptions;
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new FadeInImageListener();
    /**
     * One listener for all buy buttons; which row was pressed comes from the button's tag.
     */
    View.OnClickListener itemClickListener = new ItemActionListener(this);
    
    public MixedItemListAdapter(Activity activity, ArrayList<ContentItem> list) {
        this.activity=activity;
        if (list != null) {
        	this.items = list;
        } else {
        	this.items = new ArrayList<ContentItem>();
        }
        inflater=(LayoutInflater)activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingLayoutId = R.layout.load_progress;
        bannerSlot = new LoadingItem();
        bannerSlot.view = null;
        bottomSlot = new EmptyItem();
        bottomSlot.view = null;
        // Every state uses the banner background. Loading waits 1000 ms, and
        // resetViewBeforeLoading clears a recycled image view so it does not show the previous
        // row's picture while the new one loads.
        displayOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.n_banner_bg_normal)
		.showImageOnFail(R.drawable.n_banner_bg_normal)
		.showImageOnLoading(R.drawable.n_banner_bg_normal)
		.delayBeforeLoading(1000)
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
    }

    public int getCount() {
        if (items != null) { return items.size(); }
        return 0;
    }

    /**
     * Returns the position, not the item; callers read items directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    /**
     * A null list also counts as empty.
     */
    public boolean isEmpty() {
    	return (items == null || items.size() <= 0);
    }
    
    @Override
    public int getItemViewType(int position) {
    	// Checks run in priority order: a BannerItem is a banner even if its title is "video", and
    	// a video title wins over itemType 1. With no items every position reports normal.
    	int type = TYPE_NORMAL;
    	// Each layout of getView has its own type, so a recycled row always has the holder fields
    	// its item needs.
    	if (items != null && items.size() > 0) {
    		ContentItem item = items.get(position);
    		if (item instanceof BannerItem) {
    			type = TYPE_BANNER;
    		} else if (item.title.equalsIgnoreCase("video")) {
    			type = TYPE_VIDEO;
    		} else if (item.itemType == 1) {
    			type = TYPE_SMALL;
    		}
    	}
    	return type;
    }
    
    @Override
    public int getViewTypeCount() {
    	// Must stay equal to the number of distinct type values above.
    	return 4;
    }
    
    public boolean hasContent() {
    	// True when there are items or a load is in progress.
    	return ((items != null) && (!items.isEmpty())) || loading;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View render = null;
        if (items != null && items.size() > 0) {
        	final ContentItem item = items.get(position);
        	int viewType = getItemViewType(position);
        	
            // A recycled row skips inflation and lookups; only the data binding below runs again.
            View view = convertView; 
            ViewHolder holder;
            if (view == null) {
            	holder = new ViewHolder();
            	// Tests the class directly, which matches TYPE_BANNER because getItemViewType
            	// checks the banner case first.
            	if(item instanceof BannerItem) {
            		view=inflater.inflate(R.layout.n_layout_banner, null);
            		holder.image=(ImageView)view.findViewById(R.id.n_banner_img);        
			        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			        view.setClickable(true);
            	} else if(viewType == TYPE_VIDEO) { 
            		view=inflater.inflate(R.layout.n_layout_video_item, null);
			        holder.title=(TextView)view.findViewById(R.id.n_itm_title);
			        holder.shortDescription=(TextView)view.findViewById(R.id.n_itm_ShortDescr);
			        holder.extraInfo=(TextView)view.findViewById(R.id.n_itm_extrainfo);
			        holder.connectionType=(TextView)view.findViewById(R.id.n_itm_ConType);
			        holder.image=(ImageView)view.findViewById(R.id.n_itm_image);
			        // The video layout has the buy button too, so the shared button logic below
			        // can run for it.
			        holder.buyingDetails=(TextView)view.findViewById(R.id.buying_details);
            	} else if(viewType == TYPE_SMALL) {
	            	view=inflater.inflate(R.layout.n_layout_item_small, null);
			        holder.title=(TextView)view.findViewById(R.id.n_itm_title);
			        holder.shortDescription=(TextView)view.findViewById(R.id.n_itm_ShortDescr);
			        holder.extraInfo=(TextView)view.findViewById(R.id.n_itm_extrainfo);
			        holder.connectionType=(TextView)view.findViewById(R.id.n_itm_ConType);
			        holder.image=(ImageView)view.findViewById(R.id.n_itm_image);
            	} else if(viewType == TYPE_NORMAL) {
	            	view=inflater.inflate(R.layout.n_layout_item, null);
			        holder.title=(TextView)view.findViewById(R.id.n_itm_title);
			        holder.shortDescription=(TextView)view.findViewById(R.id.n_itm_ShortDescr);
			        holder.extraInfo=(TextView)view.findViewById(R.id.n_itm_extrainfo);
			        holder.connectionType=(TextView)view.findViewById(R.id.n_itm_ConType);
			        holder.image=(ImageView)view.findViewById(R.id.n_itm_image);
			        holder.buyingDetails=(TextView)view.findViewById(R.id.buying_details);
			        view.setClickable(true);
            	}
			        
			    // The holder is stored on the row for reuse and for ItemRowClickListener, which
			    // reads its position.
			    view.setTag(holder);
            } else {
				holder=(ViewHolder)view.getTag();
            } 
            
            if(viewType == TYPE_NORMAL) {
	            holder.title.setSelected(true);
			    holder.title.setText(item.description);
	            holder.shortDescription.setText(item.shortDescription);
	            holder.extraInfo.setText(item.extraInfo);
	                        
			        boolean downloaded = false;
					// Action code "3" stands when the item is neither downloaded nor installed.
					String gearAction = "3";
					
					String option = "";
					// The first option's amount is shown after the title unless a later branch
					// clears it.
					if(item.options!=null && item.options.size() > 0)
						option = item.options.get(0).amount;
					
					// A failed check counts as not downloaded.
					try {
						downloaded = FileDownloader.isDownloaded(item.expiry, activity);
					} catch (Exception e) {
						e.printStackTrace();
					}
					        
					boolean isAppInstalled = false;
					// A failed check counts as not installed.
					try {
						isAppInstalled = ContentManager.isPackageInstalled(item.label, activity);
					} catch (Exception e) {
						e.printStackTrace();
					}
					        
					// Download state wins over install state: an item both downloaded and
					// installed shows "Install" with code "2".
					if(downloaded) {
						gearAction = "2";
						holder.buyingDetails.setText("Install");
						option = "";
					} else if(isAppInstalled) {
						gearAction = "1";
						holder.buyingDetails.setText("Open");
						option = "";
					} else {
						// An inactive item is labelled "Free" and shows no amount.
						if(!item.active) {
							holder.buyingDetails.setText("Free");
							option = "";
						} else {
							holder.buyingDetails.setText("Buy");
						}
					}
					
					// The tag is "position:code", for example "5:2" for a downloaded item in row
					// 5.
					holder.buyingDetails.setTag(position + ":" +gearAction);
					holder.buyingDetails.setOnClickListener(itemClickListener);
					// With title "Games" and amount "1.99" this shows "Games 1.99"; once the
					// amount is cleared it shows "Games " with a trailing space.
					holder.connectionType.setText(item.title + " " + option);
            } else if(viewType == TYPE_VIDEO) {
            	holder.title.setSelected(true);
    		    holder.title.setText(item.description);
    	        holder.shortDescription.setText(item.shortDescription);
    	        holder.extraInfo.setText(item.extraInfo);
    	                    
    			        boolean downloaded = false;
    					String gearAction = "3";
    					
    					String option = "";
    					if(item.options!=null && item.options.size() > 0)
    						option = item.options.get(0).amount;
    					
    					try {
    						downloaded = FileDownloader.isDownloaded(item.expiry, activity);
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
    					        
    					boolean isAppInstalled = false;
    					try {
    						isAppInstalled = ContentManager.isPackageInstalled(item.label, activity);
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
    					        
    					if(downloaded) {
    						gearAction = "2";
    						holder.buyingDetails.setText("Install");
    						option = "";
    					} else if(isAppInstalled) {
    						gearAction = "1";
    						holder.buyingDetails.setText("Open");
    						option = "";
    					} else {
    						if(!item.active) {
    							holder.buyingDetails.setText("Free");
    							option = "";
    						} else {
    							holder.buyingDetails.setText("Buy");
    						}
    					}
    					
    					holder.buyingDetails.setTag(position + ":" +gearAction);
    					holder.buyingDetails.setOnClickListener(itemClickListener);
    					holder.connectionType.setText(item.title + " " + option);
            } else if(viewType == TYPE_SMALL) {
            	// The small layout has no buy button. A banner row has only its image.
            	holder.title.setSelected(true);
    		    holder.title.setText(item.description);
    	        holder.shortDescription.setText(item.shortDescription);
    	        holder.extraInfo.setText(item.extraInfo);
    	        holder.connectionType.setText(item.title);
            }
		        
            // An image is requested only when thumbUrl is non-empty, but it is fetched from
            // item.header; each branch makes the same display call.
            if(item.thumbUrl.length()>0){           
		        if(item.url.equalsIgnoreCase("home")) {
		        	if(holder.image!=null)
		        		ImageLoader.getInstance().displayImage(item.header, holder.image, displayOptions, imageListener);
		        } else if(holder.image!=null && item.title.equalsIgnoreCase("video")) {
		        	ImageLoader.getInstance().displayImage(item.header, holder.image, displayOptions, imageListener);
		        } else if(holder.image!=null) {
		        	ImageLoader.getInstance().displayImage(item.header, holder.image, displayOptions, imageListener);
		        }
		        if(holder.image!=null) { holder.image.setVisibility(View.VISIBLE); }
            }
		        
		    // Every row, including video and small ones that were not set clickable when inflated,
		    // becomes clickable here.
		    if(view!=null) { view.setClickable(true); }
			// The row is recorded on the item; a recycled row then belongs to the latest item
			// bound to it.
			item.view = view;
			// Updated on every bind because a recycled holder arrives with the position of its
			// previous row.
			holder.position = position;
		    // A new listener is made per bind; it holds only the adapter.
		    item.view.setOnClickListener(new ItemRowClickListener(this));
		    render = item.view;
        } else {
        	// Fallback row for an empty list.
        	render=inflater.inflate(R.layout.n_gcm_text, null);
        }
       return render;
    }

    public boolean isLoading() {
    	return loading;
    }

    /**
     * Passing notifyChange false lets the caller change the flag without a redraw.
     */
    public void setLoadingState(boolean loading, boolean notifyChange) {
        this.loading = loading;
        if (notifyChange)
            this.notifyDataSetChanged();
    }

    /**
     * The flag is assigned twice and the list is always refreshed.
     */
    public void setLoading(boolean loading) {
    	this.loading = loading;
        setLoadingState(loading, true);
    }
    
    /**
     * nextPage goes at the end in its own order; keepLoading true leaves the loading flag set for
     * a following page. A null nextPage throws.
     */
    public void appendItems(boolean keepLoading, ArrayList<ContentItem> nextPage) {
        items.addAll(nextPage);
        this.setLoadingState(keepLoading, true);
    }

}
