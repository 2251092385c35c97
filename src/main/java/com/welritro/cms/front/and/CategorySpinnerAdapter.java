package com.welritro.cms.front.and;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ea.gamestore.R;

import java.util.ArrayList;

/**
 * Uses one row layout for both the closed spinner and its drop-down list.
 */
public class CategorySpinnerAdapter extends ArrayAdapter<String> {
    final ActUserRegForm form;

    private Context context;

    private ArrayList<String> categories;

    LayoutInflater inflater;

    public CategorySpinnerAdapter(ActUserRegForm form, Context context, ArrayList arraylist) {
        super(context, R.layout.spinner_row, arraylist);
        this.form = form;
        this.context = context;
        categories = arraylist;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewgroup)
    {
        return getRowView(i, view, viewgroup);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        return getRowView(i, view, viewgroup);
    }

    public View getRowView(int i, View view, ViewGroup viewgroup)
    {
        // Passing the parent with attachToRoot false applies its layout params without adding the
        // row to it.
        View view1 = inflater.inflate(R.layout.spinner_row, viewgroup, false);
        ((TextView)view1.findViewById(R.id.tvCategory)).setText(categories.get(i).toString());
        return view1;
    }
}
