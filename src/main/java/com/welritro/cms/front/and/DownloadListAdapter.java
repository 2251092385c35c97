/*
 * List adapter for the downloaded tab that turns ContentItem rows into views with a title,
 * description, icon and open and delete buttons. Both buttons carry the row position in their tag;
 * OpenContentListener opens that item through ContentManager and DeleteClickListener asks
 * ActDownloads for its remove dialog. New data arrives through setItems, which replaces the list's
 * contents in place. The list object passed to the constructor therefore stays the one shown and
 * edited.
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

public class DownloadListAdapter extends BaseAdapter {
    final ActDownloads owner;
    private Activity activity;
    private LayoutInflater inflater = null;
    private int layoutResId = 0;
    /**
     * Public and shared: the constructor keeps the caller's list object, so setItems and
     * RemoveDownloadListener change the same list the fragment created.
     */
    public ArrayList<ContentItem> items;
    private boolean loading = false;
    private ImageView icon = null;
    DownloadsFragment fragment = null;

    public DownloadListAdapter(ActDownloads downloads, Activity act, DownloadsFragment frag, ArrayList<ContentItem> list) {
        this.owner = downloads;
        this.activity = act;
        this.fragment = frag;
        // A null list is replaced by an empty one, so items starts non-null.
        if (list != null)
            this.items = list;
        else
            this.items = new ArrayList<ContentItem>();

        inflater = (LayoutInflater) act.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutResId = R.layout.load_progress;
    }

    @Override
    public int getCount() {
        if (this.items != null)
            return this.items.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the ContentItem; callers that need the item use
        // getDownload.
        return position;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
     */
    public ContentItem getDownload(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEmpty() {
        return (this.items == null || this.items.size() <= 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentItem item = getDownload(position);
        // A new row is inflated on every call and convertView is not reused, so every row gets new
        // button listeners.
        View vi = inflater.inflate(R.layout.n_layout_mystoreitem, null);

        TextView header= (TextView) vi.findViewById(R.id.title);
        TextView body = (TextView) vi.findViewById(R.id.description);
        Button delete = (Button) vi.findViewById(R.id.btn_delete);
        Button open = (Button) vi.findViewById(R.id.btn_opencontet);
        icon = (ImageView) vi.findViewById(R.id.imageView1);

        // The title view gets item.description and the description view gets item.title.
        header.setText(item.description);
        body.setText(item.title);

        // OpenContentListener and DeleteClickListener read this tag back as an Integer to find the
        // row.
        open.setTag(position);
        open.setOnClickListener(new OpenContentListener(this));

        delete.setTag(position);
        delete.setOnClickListener(new DeleteClickListener(this));
        // The icon is loaded from item.oldPrice, the keystore's image, using the display options
        // shared through ContentManager.
        ImageLoader.getInstance().displayImage(item.oldPrice, icon, ContentManager.getInstance(activity).getDisplayOptions());

        return vi;
    }

    /**
     * The list is cleared before copying, so the argument must not be this.items itself, and a
     * null argument throws after the rows are already cleared. notifyDataSetChanged must run on
     * the UI thread, which SetItemsRunnable provides.
     */
    public void setItems(ArrayList<ContentItem> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }
}
