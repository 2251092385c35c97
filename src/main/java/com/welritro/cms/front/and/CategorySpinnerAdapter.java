/*
 * Supplies the rows of a category spinner on ActUserRegForm. The closed spinner and its drop-down
 * list both come from one row builder, which puts each string into a spinner_row layout.
 */
package com.welritro.cms.front.and;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ea.gamestore.R;

import java.util.ArrayList;

public class CategorySpinnerAdapter extends ArrayAdapter<String> {
    final ActUserRegForm form;

    private Context context;

    private ArrayList<String> categories;

    LayoutInflater inflater;

    public CategorySpinnerAdapter(ActUserRegForm form, Context context, ArrayList categories) {
        // The same list is handed to ArrayAdapter, so getCount and getItem come from the
        // superclass and agree with categories.
        super(context, R.layout.spinner_row, categories);
        this.form = form;
        this.context = context;
        this.categories = categories;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return getRowView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return getRowView(position, convertView, parent);
    }

    public View getRowView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is ignored, so rows are never
        // reused. Attach is false because the adapter view adds the row to parent itself.
        View row = inflater.inflate(R.layout.spinner_row, parent, false);
        ((TextView)row.findViewById(R.id.tvCategory)).setText(categories.get(position).toString());
        return row;
    }
}
