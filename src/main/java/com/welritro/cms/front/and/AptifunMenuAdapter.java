/*
 * Builds each row of a menu list by inflating menu_textitem and putting the string at that
 * position into its textMenuitem view.
 */
package com.welritro.cms.front.and;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ea.gamestore.R;

import java.util.List;

class AptifunMenuAdapter extends ArrayAdapter<String> {
	final ActAptifun activity;
	AptifunMenuAdapter(ActAptifun act, Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
		activity = act;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
         String item = getItem(position);
         LayoutInflater mInflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         // convertView is ignored, so each call inflates a fresh row with no parent attached.
         View v = mInflater.inflate(R.layout.menu_textitem, null);
         
         
         final TextView tv = (TextView)v.findViewById(R.id.textMenuitem);
         tv.setText(item);
         
         return v;

    }

}
