/*
 * Lists the string labels of the ActUserProfile menu, one n_simpletxtvw row per label. Row
 * positions follow list order, so item ids are the positions themselves.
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

class UserProfileMenuAdapter extends BaseAdapter {
    final ActUserProfile profile;

    private LayoutInflater inflater;

    ArrayList<String> entries;

    private Activity activity;

    public UserProfileMenuAdapter(ActUserProfile profile, Activity activity, ArrayList labels) {
        super();
        this.profile = profile;
        inflater = null;
        entries = new ArrayList<>();
        this.activity = activity;
        // entries becomes the passed list itself, not a copy. The empty list created just before
        // is discarded, and later changes to labels show up in the menu.
        entries = labels;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return entries.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the label string at that position through getEntry.
        return getEntry(position);
    }

    public String getEntry(int position)
    {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public boolean isEmpty()
    {
        return entries == null || entries.size() <= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh row is inflated on every call with no parent, so convertView is never reused.
        View row = inflater.inflate(R.layout.n_simpletxtvw, null);
        ((TextView)row.findViewById(R.id.n_mypage_items)).setText(entries.get(position));
        return row;
    }
}
