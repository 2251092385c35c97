/*
 * Backs the ActPlayList list with ContentItem rows, each with two text views, a thumbnail and open
 * and delete buttons. Each button carries its row position as a tag. The click listeners read that
 * tag and call back into the activity to open an item or confirm its deletion. replaceItems swaps
 * the contents in place and refreshes the view.
 */
package com.welritro.cms.front.and;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;

public class PlayListAdapter extends BaseAdapter
{
    private Activity activity;

    private LayoutInflater inflater;

    /**
     * Public so the activity and its listeners can read and change the list directly. Whoever
     * changes it must call notifyDataSetChanged afterwards.
     */
    public ArrayList<ContentItem> items;

    final ActPlayList playList;

    private int progressLayout;

    private boolean loading;

    private ImageView thumbnail;

    /**
     * A null list becomes a new empty one, so items is non-null once construction ends.
     */
    public PlayListAdapter(ActPlayList playlist, Activity activity, ArrayList arraylist)
    {
        super();
        this.playList = playlist;
        inflater = null;
        progressLayout = 0;
        loading = false;
        thumbnail = null;
        this.activity = activity;
        if (arraylist != null)
            items = arraylist;
        else
            items = new ArrayList<>();
        inflater = (LayoutInflater)activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        progressLayout = R.layout.load_progress;
    }

    @Override
    public int getCount()
    {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, boxed, not the item. Callers that need the ContentItem use
        // getDownload.
        return Integer.valueOf(position);
    }

    public ContentItem getDownload(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public boolean isEmpty()
    {
        return items == null || items.size() <= 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Each row is inflated fresh with no parent, so convertView is never reused.
        ContentItem contentitem = items.get(position);
        View row = inflater.inflate(R.layout.n_layout_mystoreitem, null);
        TextView titleView = (TextView)row.findViewById(R.id.title);
        TextView descriptionView = (TextView)row.findViewById(R.id.description);
        Button deleteButton = (Button)row.findViewById(R.id.btn_delete);
        Button openButton = (Button)row.findViewById(R.id.btn_opencontet);
        thumbnail = (ImageView)row.findViewById(R.id.imageView1);
        titleView.setText(contentitem.description);
        descriptionView.setText(contentitem.title);
        // The tag stores the row index so one listener type can find its item at click time; for
        // row 2 the tag is Integer 2.
        openButton.setTag(position);
        openButton.setOnClickListener( new PlayListOpenClickListener(this));
        deleteButton.setTag(position);
        deleteButton.setOnClickListener( new PlayListDeleteClickListener(this));
        // ImageLoader loads from the string in contentitem.oldPrice into the thumbnail, using the
        // display options shared through ContentManager.
        ImageLoader.getInstance().displayImage(contentitem.oldPrice, thumbnail, ContentManager.getInstance(activity).getDisplayOptions());
        return row;
    }

    /**
     * Clears and refills the same list object rather than swapping the reference, so any holder of
     * items sees the new contents. arraylist must be non-null, since addAll throws on null.
     */
    public void replaceItems(ArrayList<ContentItem> arraylist)
    {
        items.clear();
        items.addAll(arraylist);
        notifyDataSetChanged();
    }
}
