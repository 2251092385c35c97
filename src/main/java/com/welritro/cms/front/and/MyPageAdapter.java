/*
 * Adapter that shows each string in items in its own n_simpletxtvw row. getItem returns the same
 * text as getItemText, and each row id is simply its position.
 */
package com.welritro.cms.front.and;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ea.gamestore.R;

import java.util.ArrayList;

class MyPageAdapter extends BaseAdapter{

	final ActMyPage page;
	private Activity activity;
    private LayoutInflater inflater = null;
    ArrayList<String> items = new ArrayList<String>();
	@Override
	public Object getItem(int position) {return getItemText(position);}
    /**
     * list is a raw list; each entry must be a String or getItemText will fail.
     */
    public MyPageAdapter(ActMyPage act, Activity activity, ArrayList list) {
    	page = act;
        this.activity = activity;
        // The caller's list is kept as given rather than copied, so changes to it appear once the
        // adapter is told its data changed.
        items = list;
        inflater =(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {return items.size();}
    public String getItemText(int location) {return items.get(location);}
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public boolean isEmpty() {
    	// A null list and a zero-size list both count as empty.
    	if(items == null || items.size() <= 0){
            return true;
        }
        return false;
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	// convertView is not reused, so every call inflates a new row.
    	View vi = inflater.inflate(R.layout.n_simpletxtvw, null);
        final TextView itemTitle = (TextView)vi.findViewById(R.id.n_mypage_items);
        itemTitle.setText(items.get(position));
        return vi;
	}
}
