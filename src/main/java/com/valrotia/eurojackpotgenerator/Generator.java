/*
 * Generates a set of five main numbers and two extra numbers using one of three methods chosen
 * with radio buttons, shows them with a staggered flip animation on seven text views, and lists
 * past draws the database returns for the set. Releasing the generate button runs
 * generateNumbersClick, which may first show an interstitial ad and then runs every checked method
 * in turn. Each method fills the shared lists randomNumbers and randomNumbers2, calls setNumbers
 * and then checks history. Each text view is filled only when the first half of its flip ends,
 * reading the lists at that moment. The predict method uses results loaded once in onCreateView.
 */
package com.valrotia.eurojackpotgenerator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/**
 * Every cast of getActivity or requireActivity to MainMenu assumes that activity hosts this
 * fragment; any other host fails with ClassCastException.
 */
public class Generator extends Fragment {

    private final static String TAG = "Generator";

    /**
     * Total milliseconds of the first card's flip, with each half taking half of it; setNumbers
     * adds 50 per later card, so the last extra number flips in 700 ms.
     */
    private final static int FLIP_DURATION = 400;

    /**
     * Each main-number view is both the front and the back of its own flip.
     */
    private TextView num1;
    private TextView num2;
    private TextView num3;
    private TextView num4;
    private TextView num5;

    private TextView enum1;
    private TextView enum2;

    private TextView generatorMethodHelpText;
    private RadioButton random;
    private RadioButton compare;
    private RadioButton predict;

    private Button generateBtn;

    /**
     * Receives every touch on the generate button, and its result becomes the touch listener's
     * return value.
     */
    private GestureDetector gestureDetector;

    private Random rand = new Random();
    /**
     * The "0.#" pattern prints whole numbers without a decimal point, so 7 becomes "7".
     */
    private NumberFormat format = new DecimalFormat("0.#");

    /**
     * Holds the five main numbers in ascending order; setNumbersAfterAnimation and
     * checkGeneratedNumberWinHistory both read it after each method refills it.
     */
    private ArrayList<Integer> randomNumbers = new ArrayList<>();
    /**
     * Holds the two extra numbers in ascending order, with the same readers as randomNumbers.
     */
    private ArrayList<Integer> randomNumbers2 = new ArrayList<>();

    /**
     * Stays empty unless generateNumbersPredictInit ran with an attached activity; the predict
     * method shows an error dialog while it is empty.
     */
    private ArrayList<Result> resultArrayList = new ArrayList<>();

    /**
     * Duration of each press and release scale animation on the generate button.
     */
    private Integer buttonAnimationMillis = 80; // MILLIS

    private CardView generatedNumberWinsLayout; // Layout around text
    private TextView generatedNumberWins; // "These numbers have won in the past"
    /**
     * Null until onAdLoaded runs, after a failed load, and once a click has used it.
     */
    private InterstitialAd mInterstitialAd; // Ad for generate button

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_generator, container, false);

        num1 = v.findViewById(R.id.number1);
        num2 = v.findViewById(R.id.number2);
        num3 = v.findViewById(R.id.number3);
        num4 = v.findViewById(R.id.number4);
        num5 = v.findViewById(R.id.number5);

        enum1 = v.findViewById(R.id.extranumber1);
        enum2 = v.findViewById(R.id.extranumber2);

        random = v.findViewById(R.id.randomradiobutton);
        compare = v.findViewById(R.id.compareradiobutton);
        predict = v.findViewById(R.id.predictradiobutton);
        generateBtn = v.findViewById(R.id.generateBtn);

        generatorMethodHelpText = v.findViewById(R.id.generatorMethodHelpText);

        generatedNumberWins = v.findViewById(R.id.generatedNumberWins); // init

        generatedNumberWinsLayout = v.findViewById(R.id.generatedNumberWinsLayout);
        // The history card stays hidden until a generation finds matching past results.
        generatedNumberWinsLayout.setVisibility(View.GONE); // Hide layout

        // Load interstitial ad unless ads are removed
        if (getContext() != null && getActivity() != null && !((MainMenu) getActivity()).isAdsRemoved()) {
            requestNewInterstitial();
        }

        initControls();
        // Runs while the activity is attached, so the cast to MainMenu and its database helper can
        // be reached here.
        generateNumbersPredictInit(); // Fetch results from database for predict method

        return v;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initControls() {

        // Gesture detector
        gestureDetector = new GestureDetector(getContext(), new SingleTapDetector());

        // Shrinks the button on press and restores it on release or cancel; only ACTION_UP starts
        // a generation. The detector's return value decides whether the button's own touch
        // handling still runs.
        generateBtn.setOnTouchListener((view, motionEvent) -> {

                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 0.9 shrinks the button to 90% of its size over
                            // buttonAnimationMillis.
                            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(generateBtn, "scaleX", 0.9f);
                            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(generateBtn, "scaleY", 0.9f);
                            scaleDownX.setDuration(buttonAnimationMillis);
                            scaleDownY.setDuration(buttonAnimationMillis);

                            AnimatorSet scaleDown = new AnimatorSet();
                            scaleDown.play(scaleDownX).with(scaleDownY);

                            scaleDown.start();
                            generateBtn.setPressed(true);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(generateBtn, "scaleX", 1f);
                            ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(generateBtn, "scaleY", 1f);
                            scaleUpX.setDuration(buttonAnimationMillis);
                            scaleUpY.setDuration(buttonAnimationMillis);

                            AnimatorSet scaleUp = new AnimatorSet();
                            scaleUp.play(scaleUpX).with(scaleUpY);

                            scaleUp.start();
                            generateBtn.setPressed(false);
                            // A cancelled gesture, such as a parent taking over the touch,
                            // restores the scale without generating.
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                generateNumbersClick();
                            }
                            break;
                    }

                    return gestureDetector.onTouchEvent(motionEvent);
                }
        );

        // The three radio buttons are not tied together by the code here, so each click unchecks
        // the other two to keep a single choice and switches the help text.
        random.setOnClickListener(view -> {
            compare.setChecked(false);
            predict.setChecked(false);
            generatorMethodHelpText.setText(R.string.random_method_description);
        });

        compare.setOnClickListener(view -> {
            random.setChecked(false);
            predict.setChecked(false);
            generatorMethodHelpText.setText(R.string.compate_method_description);
        });

        predict.setOnClickListener(view -> {
            random.setChecked(false);
            compare.setChecked(false);
            generatorMethodHelpText.setText(R.string.predict_method_description);
        });

    }

    private void generateNumbersClick() {

        // Show ad after button click
        if (getActivity() != null && !((MainMenu) getActivity()).isAdsRemoved()) {
            // mInterstitialAd is null until onAdLoaded, after a failed load and once shown. Any exception from
            // showing it is only printed, so number generation still runs.
            try {

                AdUtils.ShowInterstitialAd(mInterstitialAd, getActivity()); // Show interstitial
                if (mInterstitialAd != null) { // A shown ad can't be shown again: load the next one
                    mInterstitialAd = null;
                    requestNewInterstitial();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Methods run in the order random, compare, predict for each one that is checked; the
        // listeners above normally leave one checked, and if none is checked nothing is drawn.
        if (random.isChecked()) {
            generateRandomNumbers();
            Log.i(TAG, "Running random method");
        }
        if (compare.isChecked()) {
            generateCompareNumbers();
            Log.i(TAG, "Running compare method");
        }
        if (predict.isChecked()) {
            generateNumbersPredict();
            Log.i(TAG, "Running predict method");
        }
    }

    /*
     * Generate random numbers
     */
    private void generateRandomNumbers() {

        // Both lists are shared, so clearing them here also drops whatever a previous method left
        // in them.
        randomNumbers.clear();
        randomNumbers2.clear();

        // nextInt(50) returns 0 to 49, so adding 1 gives 1 to 50; the extra numbers below use 12
        // the same way and range from 1 to 12.
        randomNumbers.add(rand.nextInt(50) + 1);
        randomNumbers.add(rand.nextInt(50) + 1);
        randomNumbers.add(rand.nextInt(50) + 1);
        randomNumbers.add(rand.nextInt(50) + 1);
        randomNumbers.add(rand.nextInt(50) + 1);
        // Sorting keeps the cards in ascending order, and setNumbersAfterAnimation maps list
        // position to card position.
        Collections.sort(randomNumbers);

        randomNumbers2.add(rand.nextInt(12) + 1);
        randomNumbers2.add(rand.nextInt(12) + 1);
        Collections.sort(randomNumbers2);

        boolean perfecto = true;

        int[] perfectnumbs = new int[5];
        perfectnumbs[0] = randomNumbers.get(0);
        perfectnumbs[1] = randomNumbers.get(1);
        perfectnumbs[2] = randomNumbers.get(2);
        perfectnumbs[3] = randomNumbers.get(3);
        perfectnumbs[4] = randomNumbers.get(4);
        Arrays.sort(perfectnumbs);
        // In a sorted array, any duplicate sits next to its twin; for example 3, 17, 17, 29, 44
        // matches at i = 2 and starts a fresh draw by recursion.
        for (int i = 1; i < 5; i++) {
            if (perfectnumbs[i] == perfectnumbs[i - 1]) {
                generateRandomNumbers();
                // The recursive call has already refilled the lists and shown them, so false stops
                // this level from starting the flips again.
                perfecto = false;
            }
        }

        int[] perfectnumbs2 = new int[2];
        perfectnumbs2[0] = randomNumbers2.get(0);
        perfectnumbs2[1] = randomNumbers2.get(1);
        Arrays.sort(perfectnumbs2);
        // Equal extras, such as 5 and 5, trigger the same recursive redraw.
        if (perfectnumbs2[1] == perfectnumbs2[0]) {
            perfecto = false;
            generateRandomNumbers();
        }

        if (perfecto) {
            setNumbers();
        }

        // Runs at every recursion level, and each level reads the lists last filled by the
        // accepted draw.
        checkGeneratedNumberWinHistory(); // Check history and manage visibility

    }

    /*
     * Generate compare numbers
     */
    private void generateCompareNumbers() {

        randomNumbers.clear();
        randomNumbers2.clear();

        // Each main number comes from its own fixed band: 1–12, 14–23, 25–34, 36–42 and 44–49. The
        // bands do not overlap, so the numbers are distinct and already ascending without sorting.
        // Main numbers 13, 24, 35, 43 and 50 never appear.
        randomNumbers.add(rand.nextInt(12) + 1);
        randomNumbers.add(rand.nextInt(10) + 14);
        randomNumbers.add(rand.nextInt(10) + 25);
        randomNumbers.add(rand.nextInt(7) + 36);
        randomNumbers.add(rand.nextInt(6) + 44);
        // Extras fall in 1–5 and 7–11, so they never match each other and 6 and 12 never appear.
        randomNumbers2.add(rand.nextInt(5) + 1);
        randomNumbers2.add(rand.nextInt(5) + 7);

        setNumbers();
        checkGeneratedNumberWinHistory(); // Check history and manage visibility
    }

    /**
     * The list is replaced only when an activity is attached; otherwise the empty list stays and
     * the predict method reports an error.
     */
    void generateNumbersPredictInit() {

        if (getActivity() != null) {

            resultArrayList = ((MainMenu) getActivity()).databaseHelper.getResults(30); // Get 30 results from database
        }

    }

    /*
     * Generate predicted numbers
     */
    private void generateNumbersPredict() {

        // An empty list shows an error dialog instead of a draw and leaves the cards and history
        // card unchanged.
        if (resultArrayList.size() > 0) {

            boolean isOk = true;

            int[] number = new int[5];

            // Seven independent picks mean each position copies the number at that same position
            // from a randomly chosen past result. For example, the first number may come from one
            // draw and the second from another.
            int numberIndex1 = rand.nextInt(resultArrayList.size());
            int numberIndex2 = rand.nextInt(resultArrayList.size());
            int numberIndex3 = rand.nextInt(resultArrayList.size());
            int numberIndex4 = rand.nextInt(resultArrayList.size());
            int numberIndex5 = rand.nextInt(resultArrayList.size());
            int numberIndex6 = rand.nextInt(resultArrayList.size());
            int numberIndex7 = rand.nextInt(resultArrayList.size());

            // The chained assignment fills the array for the duplicate check and keeps the
            // draw-order values in locals to be stored if the set is accepted.
            int NUMBER_1 = number[0] = resultArrayList.get(numberIndex1).getResultNumber1();
            int NUMBER_2 = number[1] = resultArrayList.get(numberIndex2).getResultNumber2();
            int NUMBER_3 = number[2] = resultArrayList.get(numberIndex3).getResultNumber3();
            int NUMBER_4 = number[3] = resultArrayList.get(numberIndex4).getResultNumber4();
            int NUMBER_5 = number[4] = resultArrayList.get(numberIndex5).getResultNumber5();

            int NUMBER_6 = resultArrayList.get(numberIndex6).getResultNumber6();
            int NUMBER_7 = resultArrayList.get(numberIndex7).getResultNumber7();

            // Sorting only the copy lets neighbouring comparisons find a repeated main number; a
            // repeat retries by recursion as in generateRandomNumbers.
            Arrays.sort(number);
            for (int i = 1; i < 5; i++) {
                if (number[i] == number[i - 1]) {
                    generateNumbersPredict();
                    isOk = false;
                }
            }

            int[] number2 = new int[2];
            number2[0] = NUMBER_6;
            number2[1] = NUMBER_7;
            Arrays.sort(number2);

            if (number2[1] == number2[0]) {
                generateNumbersPredict();
                isOk = false;
            }

            // Only a level that found no duplicate writes the shared lists and starts the flips,
            // so retried levels show nothing twice.
            if (isOk) {

                randomNumbers.clear();
                randomNumbers2.clear();

                randomNumbers.add(NUMBER_1);
                randomNumbers.add(NUMBER_2);
                randomNumbers.add(NUMBER_3);
                randomNumbers.add(NUMBER_4);
                randomNumbers.add(NUMBER_5);
                Collections.sort(randomNumbers);

                randomNumbers2.add(NUMBER_6);
                randomNumbers2.add(NUMBER_7);
                Collections.sort(randomNumbers2);

                setNumbers();

            }

            // Like the random method, this runs at every recursion level after the accepted draw
            // has filled the lists.
            checkGeneratedNumberWinHistory(); // Check history and manage visibility

        } else {
            if (getActivity() != null) {
                ((MainMenu) getActivity()).genericErrorDialog("Error", "Could not load results for predict method function");
            }
        }

    }

    /**
     * All seven flips start at once with durations growing by 50 ms, so text changes at half of
     * each duration: 200 ms for the first card and 350 ms for the second extra. The last argument
     * is the list position that setNumbersAfterAnimation reads.
     */
    public void setNumbers() {
        // Flip the card view and set the generated number
        flip(num1, num1, FLIP_DURATION, 0);
        flip(num2, num2, FLIP_DURATION + 50, 1);
        flip(num3, num3, FLIP_DURATION + 100, 2);
        flip(num4, num4, FLIP_DURATION + 150, 3);
        flip(num5, num5, FLIP_DURATION + 200, 4);

        flip(enum1, enum1, FLIP_DURATION + 250, 5);
        flip(enum2, enum2, FLIP_DURATION + 300, 6);
    }

    /**
     * Rotates the front edge-on over half the duration, swaps in the back at -90 degrees and turns
     * it to 0 over the other half. The text changes while the card is edge-on, so the swap is not
     * seen. Here front and back are always the same view, so the hide and show happen in the same
     * callback.
     */
    public void flip(final View front, final View back, final int duration, final int numberPosition) {
        front.animate().rotationY(90).setDuration(duration / 2).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                front.setVisibility(View.GONE);
                back.setRotationY(-90);
                back.setVisibility(View.VISIBLE);
                // A ViewPropertyAnimator keeps its listener for later animations, so without
                // clearing it the end of this half would call onAnimationEnd again and start the
                // flip over.
                back.animate().rotationY(0).setDuration(duration / 2).setListener(null);
                // after animation ends, setnumbers to the card view back side
                setNumbersAfterAnimation(numberPosition);
            }
        });
    }

    /**
     * Reads the shared lists when each flip reaches its midpoint, so a generation started during
     * the animation shows its newer values. Positions 0 to 4 map to the main numbers, 5 and 6 to
     * the extras, and any other value changes nothing.
     */
    public void setNumbersAfterAnimation(int numberPosition) {

        if (numberPosition == 0) {
            num1.setText(format.format(randomNumbers.get(0)));
        }
        if (numberPosition == 1) {
            num2.setText(format.format(randomNumbers.get(1)));
        }
        if (numberPosition == 2) {
            num3.setText(format.format(randomNumbers.get(2)));
        }
        if (numberPosition == 3) {
            num4.setText(format.format(randomNumbers.get(3)));
        }
        if (numberPosition == 4) {
            num5.setText(format.format(randomNumbers.get(4)));
        }

        if (numberPosition == 5) {
            enum1.setText(format.format(randomNumbers2.get(0)));
        }
        if (numberPosition == 6) {
            enum2.setText(format.format(randomNumbers2.get(1)));
        }
    }

    // Check generated numbers wins in the past
    private void checkGeneratedNumberWinHistory() {

        // requireActivity throws IllegalStateException if the fragment is detached when a
        // generation finishes.
        ArrayList<NumberResult> numberResults = ((MainMenu) requireActivity()).databaseHelper.getClosestResultsForNumbers(randomNumbers, randomNumbers2); // Result found from database result table

        // An empty result hides the card, so an earlier match never stays shown for a new set.
        if (numberResults.size() > 0) {

            generatedNumberWinsLayout.setVisibility(View.VISIBLE); // Show this layout

            // Setup text
            StringBuilder filterResult = new StringBuilder("★" + getString(R.string.these_numbers_have_won) + "★\n");
            // One bullet line per returned result, placed between the starred header and the
            // closing text.
            for (int i = 0; i < numberResults.size(); i++) {
                filterResult.append("• ").append(numberResults.get(i).getResultFullString()).append("\n");
            }
            filterResult.append(getString(R.string.in_the_past));
            generatedNumberWins.setText(filterResult.toString()); // Print

        } else {
            generatedNumberWinsLayout.setVisibility(View.GONE); // Hide
        }


    }

    // New ad
    private void requestNewInterstitial() {

        AdRequest adRequest = AdUtils.GetAdRequest(); // Builder

        // Loading is asynchronous; the callbacks set mInterstitialAd later, so a click before
        // onAdLoaded finds it null.
        InterstitialAd.load(requireActivity(), Constants.ADS_INTERSTITIAL_UNIT_ID, adRequest, new InterstitialAdLoadCallback() {

            // Build ad
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // Kept for the next generate click, which uses it once and then clears it.
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                // With the field null, the click handler does not request a replacement, because
                // that reload runs only when an ad was held.
                mInterstitialAd = null;

            }
        });
    }



}
