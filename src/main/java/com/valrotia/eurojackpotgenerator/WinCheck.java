/*
 * Lets the user enter seven numbers, restoring them from SharedPreferences when the view is made,
 * and runs checkNumbers when the button is tapped. checkNumbers parses all seven fields and saves
 * them only if every one is a number. It then asks the activity's DatabaseHelper for the winning
 * draws and writes either their list or a no-win message into the answer view.
 */
package com.valrotia.eurojackpotgenerator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Fragment that checks the user's own five numbers and two extra numbers against the stored draws
 * and remembers them.
 */
@SuppressWarnings("deprecation")
public class WinCheck extends Fragment {

    /**
     * A field and the preference key at the same index belong together. The order of both arrays
     * decides which fields are main numbers and which are extra numbers.
     */
    private final static int[] NUMBER_FIELDS = {R.id.winCheckNumber1, R.id.winCheckNumber2, R.id.winCheckNumber3,
            R.id.winCheckNumber4, R.id.winCheckNumber5, R.id.winCheckNumber6, R.id.winCheckNumber7};
    private final static String[] NUMBER_KEYS = {Constants.SP_WIN_CHECK_NUM_1, Constants.SP_WIN_CHECK_NUM_2,
            Constants.SP_WIN_CHECK_NUM_3, Constants.SP_WIN_CHECK_NUM_4, Constants.SP_WIN_CHECK_NUM_5,
            Constants.SP_WIN_CHECK_NUM_6, Constants.SP_WIN_CHECK_NUM_7};

    /**
     * Filled in onCreateView, so checkNumbers relies on the view having been created.
     */
    private final EditText[] numberFields = new EditText[NUMBER_FIELDS.length];
    private TextView winCheckAnswer;
    private SharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_win_check, container, false);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        for (int i = 0; i < NUMBER_FIELDS.length; i++) {
            numberFields[i] = v.findViewById(NUMBER_FIELDS[i]);
            // Gets an empty string when nothing has been saved, which leaves the field blank.
            numberFields[i].setText(sharedPreferences.getString(NUMBER_KEYS[i], ""));
        }
        winCheckAnswer = v.findViewById(R.id.winCheckAnswer);
        v.findViewById(R.id.winCheckBtn).setOnClickListener(view -> checkNumbers());

        return v;
    }

    //
    // Save the numbers and list the stored draws that they would have won on
    //
    private void checkNumbers() {

        ArrayList<Integer> numbers = new ArrayList<>();
        ArrayList<Integer> extraNumbers = new ArrayList<>();
        // Edits are collected and applied only after all seven fields parse, so a partly filled
        // form leaves the saved numbers unchanged.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (int i = 0; i < numberFields.length; i++) {
            String number = numberFields[i].getText().toString();
            try {
                // Fields 1–5 hold the main numbers, 6 and 7 the extra numbers
                (i < 5 ? numbers : extraNumbers).add(Integer.parseInt(number));
            } catch (NumberFormatException e) {
                winCheckAnswer.setText(R.string.fill_all_numbers);
                // Stops at the first field that is empty or not an integer, so no query runs.
                return;
            }
            editor.putString(NUMBER_KEYS[i], number);
        }
        editor.apply();

        // The cast requires MainMenu as the host activity. The results come back with the most
        // hits first, and newest first among equal totals.
        ArrayList<NumberResult> numberResults = ((MainMenu) requireActivity()).databaseHelper.getClosestResultsForNumbers(numbers, extraNumbers);
        if (numberResults.size() > 0) {
            // Example: two winning draws give a header line, two bulleted lines, then the closing
            // in_the_past text.
            StringBuilder filterResult = new StringBuilder("★" + getString(R.string.these_numbers_have_won) + "★\n");
            for (NumberResult numberResult : numberResults) {
                filterResult.append("• ").append(numberResult.getResultFullString()).append("\n");
            }
            filterResult.append(getString(R.string.in_the_past));
            winCheckAnswer.setText(filterResult.toString());
        } else {
            winCheckAnswer.setText(R.string.have_not_won);
        }
    }
}
