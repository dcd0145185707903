/*
 * Adapts a list of ObjectSpinner entries to a spinner, drawing each as an icon and a name;
 * positions double as item ids.
 */
package com.drarilia.filesharing.tabhost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilia.filesharing.R;

import java.util.ArrayList;

/**
 * Shows a row's actions in its spinner, each with its icon and name.
 */
public class CustomSpinner extends BaseAdapter {
    private Context context;
    private ArrayList<ObjectSpinner> items;

    public CustomSpinner(Context context, ArrayList<ObjectSpinner> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given, saving an inflate per call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        ObjectSpinner item = items.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.spinnerIcon);
        // An icon of 0 means no icon; the view is hidden so the name sits alone.
        if (item.getIcon() != 0) {
            icon.setImageResource(item.getIcon());
            // Visibility is set back explicitly because a recycled row may have had its icon
            // hidden.
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.spinnerName)).setText(item.getName());
        return view;
    }
}
