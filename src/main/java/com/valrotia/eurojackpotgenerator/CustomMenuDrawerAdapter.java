/*
 * Adapter for the side drawer that renders each row from the menu_sidedrawer layout, pairing the
 * label and the icon resource found at the same index of two parallel arrays.
 */
package com.valrotia.eurojackpotgenerator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Custom drawer navigation adapter
 */
public class CustomMenuDrawerAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] drawerValues;
    /**
     * getView reads this array with the same position as drawerValues, so it needs at least as
     * many entries as there are labels, or it throws ArrayIndexOutOfBoundsException.
     */
    private final Integer[] drawerImages;

    public CustomMenuDrawerAdapter(Activity context, String[] drawerValues, Integer[] drawerImages) {
        // The labels go to the superclass, so the row count comes from drawerValues alone.
        super(context, R.layout.menu_sidedrawer, drawerValues);
        this.context = context;
        this.drawerValues = drawerValues;
        this.drawerImages = drawerImages;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view is never reused.
        View rowView = inflater.inflate(R.layout.menu_sidedrawer, null, true);
        TextView txtTitle = rowView.findViewById(R.id.item);
        ImageView imageView = rowView.findViewById(R.id.icon);
        txtTitle.setText(drawerValues[position]);
        imageView.setImageResource(drawerImages[position]);
        return rowView;
    }
}
