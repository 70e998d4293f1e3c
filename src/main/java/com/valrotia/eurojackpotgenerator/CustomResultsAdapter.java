/*
 * Adapter that turns each Result into one row of the results_adapter layout. The row shows the
 * result's time string and its seven numbers. The first five numbers fill n1 to n5 and the sixth
 * and seventh fill the separate ln1 and ln2 views. The same list object is handed to ArrayAdapter
 * and kept in a field, so changes made through the adapter are the ones getView reads.
 */
package com.valrotia.eurojackpotgenerator;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class CustomResultsAdapter extends ArrayAdapter<Result> {

    private final ArrayList<Result> resultArrayList;
    private final Activity context;

    /**
     * The list must not be null. Its size sets the row count.
     */
    CustomResultsAdapter(Activity context, ArrayList<Result> resultArrayList) {
        super(context, R.layout.results_adapter, resultArrayList);
        this.context = context;
        this.resultArrayList = resultArrayList;
    }

    @Override
    public @NonNull
    View getView(int position, View view, @NonNull ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated and its eight views are looked up on every call, because the
        // passed-in recycled view is ignored. Long lists therefore pay that cost for each visible
        // row.
        View rowView = inflater.inflate(R.layout.results_adapter, null, true);

        TextView date = rowView.findViewById(R.id.date_output);
        TextView n1 = rowView.findViewById(R.id.n1);
        TextView n2 = rowView.findViewById(R.id.n2);
        TextView n3 = rowView.findViewById(R.id.n3);
        TextView n4 = rowView.findViewById(R.id.n4);
        TextView n5 = rowView.findViewById(R.id.n5);
        TextView ln1 = rowView.findViewById(R.id.ln1);
        TextView ln2 = rowView.findViewById(R.id.ln2);

        // The same position indexes the list for every field, so all eight views in a row come
        // from one Result.
        date.setText(resultArrayList.get(position).getResultTime());
        n1.setText(resultArrayList.get(position).getResultNumber1ToString());
        n2.setText(resultArrayList.get(position).getResultNumber2ToString());
        n3.setText(resultArrayList.get(position).getResultNumber3ToString());
        n4.setText(resultArrayList.get(position).getResultNumber4ToString());
        n5.setText(resultArrayList.get(position).getResultNumber5ToString());
        // The sixth and seventh numbers go to ln1 and ln2, not to the n views used by the first
        // five.
        ln1.setText(resultArrayList.get(position).getResultNumber6ToString());
        ln2.setText(resultArrayList.get(position).getResultNumber7ToString());

        return rowView;
    }
}
