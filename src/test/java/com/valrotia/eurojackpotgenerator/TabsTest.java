/*
 * Tests the pager's pages: repetition counts, the stored results list and the win check. Each test
 * starts the app on served draws and moves the pager without animation; settings entered on a page
 * are checked again after a second start.
 */
package com.valrotia.eurojackpotgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class TabsTest extends AppTest {

    // Two weeks apart, so the last week holds only the newer draw
    private static final String TWO_WEEKS = "[{\"date\": \"2024-03-01\", \"numbers\": [1, 2, 3, 4, 5], \"euroNumbers\": [1, 2]},"
            + "{\"date\": \"2024-03-15\", \"numbers\": [1, 10, 20, 30, 40], \"euroNumbers\": [1, 3]}]";

    private MainMenu startOnPage(String draws, int page) throws Exception {
        MainMenu activity = start(draws);
        showPage(activity, page);
        return activity;
    }

    private static void showPage(MainMenu activity, int page) {
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(page, false);
        // Idles the main looper after the switch, so work the page change posted has run before
        // views are looked up.
        idle();
    }

    private static String text(MainMenu activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Object repetitionRow(MainMenu activity, int position) {
        // Rows are strings; the position is the number minus one for main numbers 1 to 50, and
        // from 50 on the extras, so 52 is Extra 3.
        return ((ListView) activity.findViewById(R.id.repetitionsList)).getAdapter().getItem(position);
    }

    @Test
    public void repetitionsCountEachNumberOfTheLastTenWeeks() throws Exception {
        MainMenu activity = startOnPage(TWO_WEEKS, 1);

        // Both draws lie in the last ten weeks: 1 appears in both, 2 only in the older, 6 in none;
        // extra 1 is in both.
        assertEquals("Number 1: 2 times", repetitionRow(activity, 0));
        assertEquals("Number 2: 1 times", repetitionRow(activity, 1));
        assertEquals("Number 6: 0 times", repetitionRow(activity, 5));
        assertEquals("Extra 1: 2 times", repetitionRow(activity, 50));
        assertEquals("Extra 3: 1 times", repetitionRow(activity, 52));
    }

    @Test
    public void repetitionsOrderAndWeeksAreSavedAndRecount() throws Exception {
        MainMenu activity = startOnPage(TWO_WEEKS, 1);

        ((CheckBox) activity.findViewById(R.id.orderByRepetitions)).setChecked(true);
        assertEquals("Number 1: 2 times", repetitionRow(activity, 0));
        assertEquals("Number 2: 1 times", repetitionRow(activity, 1));
        assertEquals("Number 6: 0 times", repetitionRow(activity, 9));

        EditText weeks = activity.findViewById(R.id.weeksCount);
        // One week keeps only the 2024-03-15 draw, whose numbers 1 10 20 30 40 count once each, so
        // 10 follows 1.
        weeks.setText("1");
        assertEquals("Number 1: 1 times", repetitionRow(activity, 0));
        assertEquals("Number 10: 1 times", repetitionRow(activity, 1));
        ListAdapter counted = ((ListView) activity.findViewById(R.id.repetitionsList)).getAdapter();
        // An empty weeks field is not a count: the list keeps the very same adapter instead of
        // recounting.
        weeks.setText("");
        assertSame(counted, ((ListView) activity.findViewById(R.id.repetitionsList)).getAdapter());

        MainMenu restarted = startOnPage(TWO_WEEKS, 1);
        assertEquals("1", text(restarted, R.id.weeksCount));
        assertTrue(((CheckBox) restarted.findViewById(R.id.orderByRepetitions)).isChecked());
        assertEquals("Number 10: 1 times", repetitionRow(restarted, 1));
    }

    @Test
    public void resultsListStoredDrawsNewestFirst() throws Exception {
        MainMenu activity = startOnPage("[]", 2);
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(0, list.getAdapter().getCount());

        activity.databaseHelper.insertResults(new ArrayList<>(Arrays.asList(
                new Result("2024-03-12", new int[]{6, 17, 29, 36, 47, 1, 9}),
                new Result("2024-03-15", new int[]{5, 12, 23, 34, 45, 3, 9}))));
        // Leaving for page 0 and coming back rebuilds the list; it is looked up again, as the view
        // may be new.
        showPage(activity, 0);
        showPage(activity, 2);
        list = activity.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the newer draw though inserted second; ln2 shows its second extra, 9.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2024-03-15", ((TextView) row.findViewById(R.id.date_output)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.n1)).getText().toString());
        assertEquals("9", ((TextView) row.findViewById(R.id.ln2)).getText().toString());
    }

    /**
     * Takes exactly seven strings, fewer throw ArrayIndexOutOfBoundsException; main numbers fill
     * first, then extras, and one click checks them.
     */
    private static void check(MainMenu activity, String... numbers) {
        int[] fields = {R.id.winCheckNumber1, R.id.winCheckNumber2, R.id.winCheckNumber3, R.id.winCheckNumber4,
                R.id.winCheckNumber5, R.id.winCheckNumber6, R.id.winCheckNumber7};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(numbers[i]);
        }
        activity.findViewById(R.id.winCheckBtn).performClick();
    }

    @Test
    public void winCheckListsWinsOrSaysNoneAndRemembersNumbers() throws Exception {
        MainMenu activity = startOnPage(DRAWS, 3);

        // Entry order does not matter: against 2024-03-15 (5 12 23 34 45, extras 3 9) four mains
        // and both extras hit, 4+2; against 2024-03-12 only extra 9 hits, 0+1, not listed.
        check(activity, "45", "12", "23", "34", "1", "9", "3");
        assertEquals("★These numbers have won★\n• 4+2 / 2024-03-15\nin the past", text(activity, R.id.winCheckAnswer));
        check(activity, "1", "2", "3", "4", "7", "10", "11");
        assertEquals("These numbers have not won in the past", text(activity, R.id.winCheckAnswer));

        MainMenu restarted = startOnPage(DRAWS, 3);
        assertEquals("7", text(restarted, R.id.winCheckNumber5));
        assertEquals("11", text(restarted, R.id.winCheckNumber7));
    }

    @Test
    public void winCheckReportsAnEmptyField() throws Exception {
        MainMenu activity = startOnPage(DRAWS, 3);

        check(activity, "5", "12", "", "34", "45", "3", "9");
        assertEquals("Fill in all seven numbers.", text(activity, R.id.winCheckAnswer));
    }
}
