/*
 * Adapts a list of content items to rows showing title, description, thumbnail, rating and a Play,
 * Free or Buy label. The list passed in is kept as is, not copied, so replaceItems and the caller
 * change the same list. getView inflates a new row on every call. getItem returns the position,
 * while getItemAt returns the item.
 */
package com.welritro.cms.front.and;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;

public class SimpleItemAdapter extends BaseAdapter {
    /**
     * Static and replaced by each construction; it comes from the application context rather than
     * the activity.
     */
    private static LayoutInflater inflater=null;
    private Activity activity;
    private int layoutId = 0;
    private boolean loaded = false;
    private ImageView thumbnail = null;
    private TextView statusView = null;
    public ArrayList<ContentItem> items;
    
    public SimpleItemAdapter(Activity activity, ArrayList<ContentItem> list) {
        this.activity=activity;
        if (list != null) {
        	this.items = list;
        } else {
        	this.items = new ArrayList<ContentItem>();
        }
        inflater=(LayoutInflater)activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutId = R.layout.load_progress;
    }

    public int getCount() {
        if (items != null) { return items.size(); }
        return 0;
    }

    public Object getItem(int position) {
        return position;
    }
    
    public ContentItem getItemAt(int position) {
    	return items.get(position);
    }

    public void replaceItems(ArrayList<ContentItem> list) {
    	items.clear();
    	items.addAll(list);
    	notifyDataSetChanged();
    }

    public long getItemId(int position) {
        return position;
    }
    
    public boolean isEmpty() {
    	return (items == null || items.size() <= 0);
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {

        final ContentItem item = items.get(position);
        View view = convertView; 
        int layoutId = R.layout.n_layout_item;
        // convertView is replaced rather than reused, so every call builds a row and looks up each
        // child view again.
        view=inflater.inflate(layoutId, null);
        TextView title=(TextView)view.findViewById(R.id.n_itm_title);
        TextView shortDescription=(TextView)view.findViewById(R.id.n_itm_ShortDescr);
        TextView buyingDetails=(TextView)view.findViewById(R.id.buying_details);
        TextView connectionType=(TextView)view.findViewById(R.id.n_itm_ConType);
        thumbnail = (ImageView) view.findViewById(R.id.n_itm_image);
        
        RatingBar rating = (RatingBar) view.findViewById(R.id.n_itm_ratingBar1);
        
        title.setText(item.description);
        shortDescription.setText(item.shortDescription);
        
        // The thumbnail URI is taken from item.oldPrice and loaded asynchronously with the shared
        // display options from ContentManager.
        ImageLoader.getInstance().displayImage(item.oldPrice, thumbnail, ContentManager.getInstance(activity).getDisplayOptions());
        
        rating.setRating(item.rating);
        String option = "";
        
		if(item.options!=null && item.options.size() > 0)
			option = item.options.get(0).amount;
		
		boolean downloaded = false;
		try {
			// If the check throws, the item counts as not downloaded and shows Free or Buy.
			downloaded = FileDownloader.isDownloaded(item.expiry, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Example: an active, not downloaded item whose first option amount is "2.99" shows Buy
		// and "title 2.99"; once downloaded it shows Play and the title alone.
		if(downloaded) {
			option = "";
			buyingDetails.setText("Play");
		} else {
			if(!item.active) {
				option = "";
				buyingDetails.setText("Free");
			} else {
				buyingDetails.setText("Buy");
			}
		}
		connectionType.setText(item.title + " " + option);
        
       return view;
    }

}
