/*
 * Checks MainMenu's number generator: a test picks a method's radio button, presses Generate with
 * raw touches, lets two simulated seconds pass and reads the seven cards as ints, five main
 * numbers then two extras. Random and compare repeat twenty times because one lucky draw could
 * pass; predict, the cancelled press, the help text, the past-win card and the ad log are checked
 * too.
 */
package com.valrotia.eurojackpotgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("deprecation")
public class GeneratorTest extends AppTest {

    private static final int[] CARDS = {R.id.number1, R.id.number2, R.id.number3, R.id.number4, R.id.number5,
            R.id.extranumber1, R.id.extranumber2};

    // Taps Generate with the method of radioButton and lets the cards flip
    private static void tapGenerate(MainMenu activity, int radioButton) {
        activity.findViewById(radioButton).performClick();
        View generateBtn = activity.findViewById(R.id.generateBtn);
        // Sent as raw down and up touches, like a finger; the cancel test shows a down followed by
        // a cancel generates nothing.
        generateBtn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        generateBtn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Two simulated seconds on the paused main looper let the flip animations end before the
        // cards are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // The seven numbers on the cards after Generate
    private static int[] generate(MainMenu activity, int radioButton) {
        tapGenerate(activity, radioButton);
        int[] numbers = new int[CARDS.length];
        for (int i = 0; i < CARDS.length; i++) {
            // A card still empty makes parseInt throw NumberFormatException, so a press that
            // generated nothing fails here.
            numbers[i] = Integer.parseInt(((TextView) activity.findViewById(CARDS[i])).getText().toString());
        }
        return numbers;
    }

    private static void assertDifferentIn(int[] numbers, int from, int to, int max) {
        Set<Integer> seen = new HashSet<>();
        // from is inclusive and to exclusive; Set.add returns false on a repeat, so a duplicate
        // fails. Example: 5 to 7 with max 12 checks both extras lie in 1 to 12.
        for (int i = from; i < to; i++) {
            assertTrue(numbers[i] >= 1 && numbers[i] <= max);
            assertTrue(seen.add(numbers[i]));
        }
    }

    @Test
    public void randomMethodGivesDifferentNumbersInRange() throws Exception {
        MainMenu activity = start(DRAWS);
        for (int round = 0; round < 20; round++) {
            int[] numbers = generate(activity, R.id.randomradiobutton);
            assertDifferentIn(numbers, 0, 5, 50);
            assertDifferentIn(numbers, 5, 7, 12);
        }
    }

    @Test
    public void compareMethodTakesOneNumberFromEachBand() throws Exception {
        MainMenu activity = start(DRAWS);
        // One inclusive range per card in card order: card 1 must lie in 1 to 12, card 6, the
        // first extra, in 1 to 5.
        int[][] bands = {{1, 12}, {14, 23}, {25, 34}, {36, 42}, {44, 49}, {1, 5}, {7, 11}};
        for (int round = 0; round < 20; round++) {
            int[] numbers = generate(activity, R.id.compareradiobutton);
            for (int i = 0; i < bands.length; i++) {
                assertTrue(numbers[i] >= bands[i][0] && numbers[i] <= bands[i][1]);
            }
        }
    }

    @Test
    public void predictMethodTakesStoredNumbersOrTellsThereAreNone() throws Exception {
        // With no stored draws predict has nothing to take, so Generate only opens an alert titled
        // Error.
        tapGenerate(start("[]"), R.id.predictradiobutton);
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        MainMenu activity = start(DRAWS);
        for (int round = 0; round < 20; round++) {
            int[] numbers = generate(activity, R.id.predictradiobutton);
            // Sorted, the served draws begin with 6 and with 5, so the first card is one of those;
            // their sorted extras are 1 9 and 3 9, hence 1 or 3, then always 9.
            assertTrue(numbers[0] == 5 || numbers[0] == 6);
            assertTrue(numbers[5] == 1 || numbers[5] == 3);
            assertEquals(9, numbers[6]);
        }
    }

    @Test
    public void cancelledTouchSpringsBackWithoutGenerating() throws Exception {
        MainMenu activity = start(DRAWS);
        View generateBtn = activity.findViewById(R.id.generateBtn);
        generateBtn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        generateBtn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1f, generateBtn.getScaleX(), 0f);
        assertFalse(generateBtn.isPressed());
        assertEquals("", ((TextView) activity.findViewById(R.id.number1)).getText().toString());
    }

    @Test
    public void choosingAMethodUnchecksTheOthersAndExplainsIt() throws Exception {
        MainMenu activity = start(DRAWS);
        // One click must clear the other two buttons, so the three act as one group, and set the
        // method's description.
        activity.findViewById(R.id.compareradiobutton).performClick();

        assertFalse(((RadioButton) activity.findViewById(R.id.randomradiobutton)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.predictradiobutton)).isChecked());
        assertEquals(activity.getString(R.string.compate_method_description),
                ((TextView) activity.findViewById(R.id.generatorMethodHelpText)).getText().toString());
    }

    @Test
    public void pastWinCardListsWinningDrawsOnly() throws Exception {
        // A single served draw, so predict can only give 13 24 35 43 50 with extras 6 and 12, a
        // full 5+2 match.
        MainMenu activity = start("[{\"date\": \"2024-03-15\", \"numbers\": [13, 24, 35, 43, 50], \"euroNumbers\": [6, 12]}]");
        View card = activity.findViewById(R.id.generatedNumberWinsLayout);

        generate(activity, R.id.predictradiobutton);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("★These numbers have won★\n• 5+2 / 2024-03-15\nin the past",
                ((TextView) activity.findViewById(R.id.generatedNumberWins)).getText().toString());

        // Compare never draws 13, 24, 35, 43 or 50, nor the extras 6 or 12
        generate(activity, R.id.compareradiobutton);
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void interstitialIsAskedForOnlyWithAds() throws Exception {
        start(DRAWS);
        // Without the ads-removed preference the app logs, under tag Generator, a line starting No
        // ad server.
        assertTrue(ShadowLog.getLogsForTag("Generator").stream().anyMatch(log -> log.msg.startsWith("No ad server")));

        ShadowLog.clear();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Constants.SP_BILLING_KEY_ADS_REMOVED, true).apply();
        // start() without serve reuses the running server, so only the preference differs.
        start();
        assertTrue(ShadowLog.getLogsForTag("Generator").stream().noneMatch(log -> log.msg.startsWith("No ad server")));
    }
}
