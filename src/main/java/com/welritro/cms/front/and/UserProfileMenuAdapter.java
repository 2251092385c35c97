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

/**
 * Shows one text row per label in entries.
 */
class UserProfileMenuAdapter extends BaseAdapter {
    final ActUserProfile profile;

    private LayoutInflater inflater;

    ArrayList<String> entries;

    private Activity activity;

    public UserProfileMenuAdapter(ActUserProfile profile, Activity activity, ArrayList arraylist) {
        super();
        this.profile = profile;
        inflater = null;
        entries = new ArrayList<>();
        this.activity = activity;
        // Keeps the caller's list itself, replacing the empty list created above; getCount needs
        // it non-null.
        entries = arraylist;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return entries.size();
    }

    @Override
    public Object getItem(int i)
    {
        return getEntry(i);
    }

    public String getEntry(int i)
    {
        return entries.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public boolean isEmpty()
    {
        return entries == null || entries.size() <= 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // A new row is inflated on every call; the passed-in view is not reused.
        View view1 = inflater.inflate(R.layout.n_simpletxtvw, null);
        ((TextView)view1.findViewById(R.id.n_mypage_items)).setText(entries.get(i));
        return view1;
    }
}
