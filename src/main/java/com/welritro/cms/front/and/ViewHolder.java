package com.welritro.cms.front.and;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Groups a list row's text views, image view and row position so they are kept together.
 */
public class ViewHolder {
	public TextView title;
	public TextView shortDescription;
	public TextView extraInfo;
	public TextView connectionType;
	public TextView buyingDetails;
	public ImageView image;	
	public int position = 0;
}
