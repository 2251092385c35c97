/*
 * List adapter for the comments screen. It draws rows from a list of ContentItem objects and picks
 * a layout by type: a placeholder text for EmptyItem, a full comment row for CommentItem, and a
 * read-only text box for CommentInputItem. A loading flag, set by the scroll listener and the
 * handler, turns a row into a progress indicator. Each call inflates a new row; convertView is not
 * reused.
 */
package com.welritro.cms.front.and;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ea.gamestore.R;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.and.model.CommentItem;
import com.welritro.cms.front.and.model.CommentInputItem;
import com.welritro.cms.front.and.model.EmptyItem;

import java.util.ArrayList;

class CommentsAdapter extends BaseAdapter {
	
	final ActComments comments;
	
	private Activity activity;
    private LayoutInflater inflater=null;

    /**
     * Replaced by the list passed to the constructor. Listeners and the handler change it
     * directly, then call notifyDataSetChanged.
     */
    ArrayList<ContentItem> items = new ArrayList<ContentItem>();
    /**
     * True while a page of comments is being fetched; CommentsScrollListener reads it so it does
     * not request a page twice.
     */
    boolean loading = false;

    public Object getItem(int position) {
      return getComment(position);
    }

    public CommentsAdapter(ActComments comments,Activity activity, ArrayList list) {
    	this.comments = comments;
		this.activity = activity;
		items = list;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * With no items but loading set, one row is reported so the progress row can appear. With no
     * items and no loading the count is 0, so getView is never asked for a row.
     */
    public int getCount() {
    	if (items.size() == 0 && loading)
      		return 1;
      	else	
      		return items.size();
    }

    public ContentItem getComment(int position) {
      return items.get(position);
    }

    public long getItemId(int position) {
      return position;
    }
    
    /**
     * True for a null list as well as an empty one.
     */
    public boolean isEmpty(){
    	if (items == null || items.size() <= 0)
    		return true;
    	else
    		return false;
    }
    
    public void setLoading(boolean checking){
    	loading = checking;
    	notifyDataSetChanged();
    }
    
    /**
     * Appends a page and sets the loading flag in one step, with a single notify.
     */
    public void addComments(boolean checking, ArrayList<ContentItem> morecomments){
    	loading = checking;
    	items.addAll(morecomments);
    	notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	// An empty list, or the last position while loading, shows the progress layout instead of
    	// an item; e.g. with 10 items and loading set, position 9 is the spinner.
    	if (isLoadingRow(position)) {
    		convertView = inflater.inflate(R.layout.n_view_load_progress, null);
    		return convertView;
		}
    	
    	ContentItem item = getComment(position);
    	
    	//Check for empty item.
		if (item instanceof EmptyItem){			
			convertView = inflater.inflate(R.layout.n_textlayout, null);
        	TextView longbox = (TextView)convertView.findViewById(R.id.n_commnt_items);
        	longbox.setText("Be The First To Comment .. ");
        	convertView.setBackgroundColor(Color.parseColor("#E6E6E6"));
		}
		else if (item instanceof CommentItem){
			convertView = inflater.inflate(R.layout.n_comment_layout, null);
            TextView title = (TextView)convertView.findViewById(R.id.n_itm_titlec);
            ImageView img  = (ImageView)convertView.findViewById(R.id.n_itm_imagecom);
            TextView shortDescription = (TextView)convertView.findViewById(R.id.n_itm_ShortDescrc);
            TextView reply = (TextView)convertView.findViewById(R.id.n_itm_reply);
            reply.setClickable(true);          
            
            //get the real image from the server.
            if (!item.thumbUrl.equalsIgnoreCase("")){ //URL to icon
            	ImageLoader.getInstance().displayImage(item.thumbUrl, img, null, null);
            }
            else
            	img.setImageResource(R.drawable.details_img_comment_user);
            
            title.setText(item.description);
            shortDescription.setText(item.shortDescription);
            
            convertView.setTag(new CommentViewHolder(title, reply));
            
            // The listener keeps this row's position so the reply can go just below it.
            reply.setOnClickListener(new ReplyClickListener(this, position));
            reply.setTag(item);            
            // Rows marked expanded, which are replies, are indented by 60 dp.
            if (item.expanded)
            	convertView.setPadding(comments.dpToPx(60),0, 0,0);
            convertView.setClickable(true);
            
		}
		else if (item instanceof CommentInputItem){
        	convertView = inflater.inflate(R.layout.n_simple_edittext, null);
        	EditText content = (EditText)convertView.findViewById(R.id.read_cmnt_sub);
        	// Not focusable, so tapping this box in the list does not give it focus or bring up
        	// the keyboard.
        	content.setFocusable(false);
		}     
       
        return convertView;
    }

    private boolean isLoadingRow(int position) {
    	return (items.size() == 0 || (loading && position == items.size() - 1));
    }
}
