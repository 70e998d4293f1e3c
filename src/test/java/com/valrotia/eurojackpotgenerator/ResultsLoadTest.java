/*
 * Covers loading draws from the server into DatabaseHelper and what the screen shows after
 * success, a closed server or an unreadable answer, then tests getClosestResultsForNumbers on its
 * own database. getResults(n) gives at most n stored draws, newest first.
 */
package com.valrotia.eurojackpotgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class ResultsLoadTest extends AppTest {

    @Test
    public void startStoresServedDrawsOnceAndRefreshesTabs() throws Exception {
        MainMenu activity = start(DRAWS);

        ArrayList<Result> stored = activity.databaseHelper.getResults(30);
        assertEquals(2, stored.size());
        Result newest = stored.get(0);
        // Newest first: 2024-03-15 comes back first though it was served second.
        assertEquals("2024-03-15", newest.getResultTime());
        // Stored sorted: served as 45 12 23 34 5 with extras 3 9, read back as 5 12 23 34 45 3 9.
        assertEquals("5 12 23 34 45 3 9", newest.getResultNumber1() + " " + newest.getResultNumber2() + " "
                + newest.getResultNumber3() + " " + newest.getResultNumber4() + " " + newest.getResultNumber5() + " "
                + newest.getResultNumber6() + " " + newest.getResultNumber7());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.warningBarLayout).getVisibility());
        ListView repetitions = activity.findViewById(R.id.repetitionsList);
        // Row 16 is number 17, which appears once in the two draws.
        assertEquals("Number 17: 1 times", repetitions.getAdapter().getItem(16));

        // A second load of the same draws adds nothing, so draws already held are not stored
        // again.
        start();
        assertEquals(2, activity.databaseHelper.getResults(30).size());
    }

    @Test
    public void failedLoadShowsWarningBarThatExplains() throws Exception {
        serve("[]");
        // Stopping the server right after serving leaves api.url at a closed port, so the load
        // fails.
        stopServer();
        MainMenu activity = start();

        View warningBar = activity.findViewById(R.id.warningBarLayout);
        assertEquals(View.VISIBLE, warningBar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        warningBar.performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Application failed to load results"));
    }

    @Test
    public void unreadableAnswerCountsAsFailure() throws Exception {
        MainMenu activity = start("<html>not draws</html>");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.warningBarLayout).getVisibility());
        assertEquals(0, activity.databaseHelper.getResults(30).size());
    }

    @Test
    public void closestResultsAreWinningDrawsMostHitsThenNewest() {
        DatabaseHelper databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        databaseHelper.insertResults(new ArrayList<>(Arrays.asList(
                new Result("2024-03-01", new int[]{1, 46, 47, 48, 49, 2, 12}),   // 1+1: no prize
                new Result("2024-03-05", new int[]{1, 2, 30, 31, 32, 1, 11}),    // 2+1
                new Result("2024-03-08", new int[]{1, 2, 3, 4, 5, 1, 2}),        // 5+2
                new Result("2024-03-12", new int[]{1, 2, 3, 40, 41, 9, 10}),     // 3+0
                new Result("2024-03-08", new int[]{6, 7, 8, 9, 10, 3, 4}))));    // same date: skipped

        // Checking 1 2 3 4 5 with extras 1 2: the 1+1 draw wins nothing and is left out; 3+0 and
        // 2+1 both hit three times, so the newer 2024-03-12 precedes 2024-03-05, after the 5+2.
        ArrayList<NumberResult> wins = databaseHelper.getClosestResultsForNumbers(
                new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5)), new ArrayList<>(Arrays.asList(1, 2)));

        assertEquals(3, wins.size());
        assertEquals("5+2 / 2024-03-08", wins.get(0).getResultFullString());
        assertEquals("3+0 / 2024-03-12", wins.get(1).getResultFullString());
        assertEquals("2+1 / 2024-03-05", wins.get(2).getResultFullString());
        assertEquals(4, databaseHelper.getResults(30).size());
        // getResults(1) keeps only the newest row, not the first inserted.
        assertEquals("2024-03-12", databaseHelper.getResults(1).get(0).getResultTime());
        // This helper is built here, not taken from an activity, so the test closes it.
        databaseHelper.close();
    }
}
