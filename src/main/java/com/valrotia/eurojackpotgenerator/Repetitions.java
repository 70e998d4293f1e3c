/*
 * Lists how many times each main and extra number was drawn in a chosen number of weeks, counted
 * back from the newest stored draw. The weeks field and the order check box are restored from
 * SharedPreferences. Each change is saved back and then followed by getResults. getResults reads
 * the saved week count rather than the field, queries the activity's DatabaseHelper, tallies the
 * numbers and refills the ListView, main numbers first, then extra numbers.
 */
package com.valrotia.eurojackpotgenerator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fragment that counts how often each main number (1–50) and extra number (1–12) came up in the
 * stored draws of the last weeks.
 */
@SuppressWarnings("deprecation")
public class Repetitions extends Fragment {

    /**
     * Used when no week count has been saved yet.
     */
    private final static int DEFAULT_WEEKS_COUNT = 10;

    private EditText weeksCount;
    private CheckBox orderByRepetitions;
    private ListView repetitionsList;
    private SharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_repetitions, container, false);

        weeksCount = v.findViewById(R.id.weeksCount);
        orderByRepetitions = v.findViewById(R.id.orderByRepetitions);
        repetitionsList = v.findViewById(R.id.repetitionsList);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        weeksCount.setText(String.valueOf(sharedPreferences.getInt(Constants.SP_REPETITIONS_WEEKS_COUNT, DEFAULT_WEEKS_COUNT)));
        orderByRepetitions.setChecked(sharedPreferences.getBoolean(Constants.SP_REPETITIONS_ORDER_BY_REPETITIONS, false));

        // Listeners are set after the saved values are filled in, so filling them saves nothing
        weeksCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts nothing new and saves nothing
                if (s.length() > 0) {
                    // Saved before getResults runs, because getResults reads the week count from
                    // preferences, not from the field.
                    sharedPreferences.edit().putInt(Constants.SP_REPETITIONS_WEEKS_COUNT, Integer.parseInt(s.toString())).apply();
                    getResults();
                }
            }
        });
        orderByRepetitions.setOnCheckedChangeListener((button, checked) -> {
            sharedPreferences.edit().putBoolean(Constants.SP_REPETITIONS_ORDER_BY_REPETITIONS, checked).apply();
            getResults();
        });

        // The first fill. It runs here, after repetitionsList has been set, because the guard in
        // getResults needs it.
        getResults();
        return v;
    }

    //
    // Count the repetitions of the saved number of weeks and list them
    //
    public void getResults() {

        // Does nothing until the fragment has its view and activity
        if (getActivity() == null || repetitionsList == null) {
            return;
        }

        // Each number indexes its own slot: 51 slots for main numbers up to 50 and 13 for extra
        // numbers up to 12. Slot 0 is never used.
        int[] counts = new int[51];
        int[] extraCounts = new int[13];
        // The cast requires the host activity to be MainMenu, whose databaseHelper field answers
        // the query.
        for (Result result : ((MainMenu) getActivity()).databaseHelper.getResultsOfWeeks(
                sharedPreferences.getInt(Constants.SP_REPETITIONS_WEEKS_COUNT, DEFAULT_WEEKS_COUNT))) {
            counts[result.getResultNumber1()]++;
            counts[result.getResultNumber2()]++;
            counts[result.getResultNumber3()]++;
            counts[result.getResultNumber4()]++;
            counts[result.getResultNumber5()]++;
            extraCounts[result.getResultNumber6()]++;
            extraCounts[result.getResultNumber7()]++;
        }

        ArrayList<String> rows = new ArrayList<>();
        addRows(rows, getString(R.string.number), counts);
        addRows(rows, getString(R.string.extra_number), extraCounts);
        // A new adapter each time replaces the whole list.
        repetitionsList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
    }

    // One row a number, by number or, with the check box on, most repetitions first
    private void addRows(ArrayList<String> rows, String label, int[] counts) {
        // Starts at 1 to skip the unused slot 0.
        ArrayList<Integer> numbers = new ArrayList<>();
        for (int number = 1; number < counts.length; number++) {
            numbers.add(number);
        }
        // Example: if 7 came up 3 times, 2 came up 5 times and 4 came up 3 times, the order is 2
        // (5), 4 (3), 7 (3).
        if (orderByRepetitions.isChecked()) {
            // The sort is stable, so numbers with as many repetitions stay in number order
            Collections.sort(numbers, (a, b) -> counts[b] - counts[a]);
        }
        for (int number : numbers) {
            // The row format gets the label, the number and its count, in that order.
            rows.add(getString(R.string.repetition_row, label, number, counts[number]));
        }
    }
}
