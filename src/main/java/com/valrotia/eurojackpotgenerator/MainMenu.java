/*
 * Runs the app's main screen: a tabbed pager of four pages, a side drawer of actions, a banner ad,
 * and Google Play in-app purchases. onCreate wires the views, starts the results download,
 * connects the billing client and requests consent info, whose callbacks decide when initializeAds
 * runs. Downloaded results come back through onGetResults, which stores them with DatabaseHelper
 * and then asks the generator and repetitions fragments to refresh. Purchases start in
 * inAppPurchase and return through onPurchasesUpdated or restorePurchases, which write the shared
 * "SP_BILLING_KEY_ADS_REMOVED" preference that initializeAds and isAdsRemoved read.
 */
package com.valrotia.eurojackpotgenerator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.multidex.MultiDex;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.valrotia.http.HTTPGetResults;
import com.valrotia.http.HTTPGetResultsInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own download callback (HTTPGetResultsInterface) and its own billing purchase
 * listener, so both kinds of results arrive in methods of this class.
 */
@SuppressWarnings({"ConstantConditions", "deprecation"})
public class MainMenu extends AppCompatActivity implements HTTPGetResultsInterface, PurchasesUpdatedListener {

    // Stack
    private static final String TAG = "MainMenu";
    // Holds the form most recently delivered to loadForm; each reload replaces it.
    private ConsentForm consentForm;

    // Layout elements
    private SlidingTabLayout tabs;
    private ViewPager container;
    private DrawerLayout mDrawerLayout;
    // Created in setupDrawer during onCreate; onPostCreate, onConfigurationChanged and
    // onOptionsItemSelected all dereference it, so setupDrawer must run before any of them.
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
    // Assigned in startLoadResultsTask rather than in onCreate directly; closeProgressDialog
    // relies on that lookup having already happened.
    private ProgressBar progressBar;

    // Must be found before startLoadResultsTask runs, because that method hides it and the failure
    // callback shows it.
    private LinearLayout warningBarLayout;
    // Captured once in onCreate so onDrawerClosed can put the title back after the drawer showed
    // "MENU".
    private String mActivityTitle;

    // Pager adapter
    private ViewPagerAdapter viewPagerAdapter;
    // Passed to the pager adapter together with TITLES, which has four entries in the same order
    // as the pages.
    private int tabsNumber = 4;                         // Number of tabs (change this when pages are changed)

    // Preferences for checking state
    private SharedPreferences sharedPreferences;

    // Consent information
    private ConsentInformation consentInformation;

    // Double back clicking to exit
    private long mBackPressed;
    // A back press exits only if the previous one was less than this many milliseconds ago;
    // presses at 10000 ms and 11500 ms exit, because 10000 + 2000 > 11500.
    private static final int TIME_INTERVAL = 2000;     // # milliseconds, desired time passed between two back presses.

    // Billing
    private BillingClient mBillingClient;
    // Built as a field initializer with this activity, so it exists before onCreate; onGetResults
    // writes downloaded results through it.
    DatabaseHelper databaseHelper = new DatabaseHelper(this); // Create database helper

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, so multidex class loading is set up
        // before onCreate executes.
        MultiDex.install(this);
    }

    //
    // Called when the activity is starting.
    //
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // Permit internet connection at main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        // With permitAll, StrictMode applies no penalty to network or disk work done on the main
        // thread.
        StrictMode.setThreadPolicy(policy);

        // Setup viewpager
        CharSequence TITLES[] = {
                getString(R.string.title_generator),
                getString(R.string.title_repetitions),
                getString(R.string.title_results),
                getString(R.string.win_check_tab)
        };
        // Pages are indexed in TITLES order: 0 generator, 1 repetitions, 2 results, 3 win check.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), TITLES, tabsNumber);
        container = findViewById(R.id.container);
        container.setAdapter(viewPagerAdapter);

        // Slidebar
        tabs = findViewById(R.id.tabs);
        tabs.setDistributeEvenly(false);
        // The colorizer ignores the tab index, so every tab gets the same indicator color.
        tabs.setCustomTabColorizer(i -> ContextCompat.getColor(MainMenu.this, R.color.additionalNumberColor)); // Tab color here
        // Binds the tabs to the pager after its adapter is set, so the tabs can read the page
        // titles.
        tabs.setViewPager(container); // Setup tabs to sliding layout

        // Drawer items
        mDrawerList = findViewById(R.id.navList);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Read before the drawer is set up so the close handler has the original title to restore.
        mActivityTitle = getTitle().toString();
        addDrawerItems(); // Add items to drawer items
        // Runs after the list has its items; the toggle it creates is what the action bar home
        // button drives.
        setupDrawer();
        // The home button shown here becomes the drawer indicator handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Preferences
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Setup some elements
        warningBarLayout = findViewById(R.id.warningBarLayout);

        // Start reading new results from server
        startLoadResultsTask();

        // Init in app billing
        initInAppBilling();

        // EU consent
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        // Consent is requested last; the preferences and warning bar read by later callbacks are
        // already set at this point.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Success with a form available goes to loadForm; success without a form, or any update
        // failure, calls initializeAds directly.
        consentInformation.requestConsentInfoUpdate(
                this, params, () -> {
                    // Consent information successfully updated. Check if consent form is now available.
                    if (consentInformation.isConsentFormAvailable()) {
                        // A form exists, so consent status decides inside loadForm whether and
                        // when ads start.
                        loadForm();
                    } else {
                        // Consent not required, can load ads.
                        initializeAds();
                    }
                }, e -> {
                    // Consent information update failed. Proceed to load ads.
                    initializeAds();
                });
    }

    //
    // Load consent form at top of current activity
    //
    public void loadForm() {
        // Loads a consent form asynchronously; success and load-failure each have their own
        // callback below.
        UserMessagingPlatform.loadConsentForm(this, consentForm -> {
                    this.consentForm = consentForm;
                    // Only REQUIRED shows the form; any other status skips it and starts ads.
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        // On dismissal, ads start only if the status became OBTAINED, then
                        // loadForm runs again so a fresh form is loaded; that reload now sees a
                        // status other than REQUIRED and calls initializeAds again.
                        consentForm.show(this, e -> {
                            // Consent form is dismissed.
                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                // App can start requesting ads.
                                initializeAds();
                            }
                            // Load form again.
                            loadForm();
                        });
                    } else {
                        // Consent not required, can load ads.
                        initializeAds();
                    }
                }, e -> {
                    // Consent failed to load.
                    initializeAds();
                }
        );
    }

    //
    // Initialize and load ads
    //
    private void initializeAds() {
        // Init ads
        AdView adView = findViewById(R.id.adView);
        // Same preference key that setAdsRemoved and setAdsActive write; while it is false the
        // banner loads, otherwise it is hidden.
        if (!sharedPreferences.getBoolean("SP_BILLING_KEY_ADS_REMOVED", false)) {
            // Test device ids are registered in the global request configuration before the
            // request is built and loaded.
            List<String> testDeviceIds = Constants.AdTestDevices();
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            // GONE removes the banner from layout so it takes no space.
            adView.setVisibility(View.GONE);
        }
    }

    //
    // Start reading Eurojackpot results
    //
    private void startLoadResultsTask() {
        // Looked up here on each call; closeProgressDialog uses this reference later.
        progressBar = findViewById(R.id.progressBar);
        progressBar.setScaleY(3f); // Progress bar size
        progressBar.setVisibility(View.VISIBLE);
        // Hides the warning bar so a previous failure message is not shown while a new request is
        // running.
        warningBarLayout.setVisibility(View.GONE);
        // Passes this activity, which implements HTTPGetResultsInterface; onGetResults and
        // onGetResultsFailed below are those callbacks.
        new HTTPGetResults(this).execute();
    }

    //
    // Eurojackpot results loaded from server
    //
    @Override
    public void onGetResults(int arraySize, ArrayList<Result> results) {
        // Save new results to database
        databaseHelper.insertResults(results);
        // Results are stored first, so the fragments refreshed next read the newly inserted rows
        // from the database.
        closeProgressDialog();
        // The adapter must already hold the generator and repetitions fragments when this runs.
        viewPagerAdapter.getGeneratorFragment().generateNumbersPredictInit();
        viewPagerAdapter.getRepetitionsFragment().getResults();
    }

    //
    // Getting Eurojackpot results failed
    //
    @Override
    public void onGetResultsFailed() {
        closeProgressDialog();
        // The bar stays visible until the next load starts; tapping it opens an error dialog
        // explaining the failure.
        warningBarLayout.setVisibility(View.VISIBLE);
        warningBarLayout.setOnClickListener(v -> genericErrorDialog("Error", "Application failed to load results to check that you have latest's numbers stored on device. This can be caused by multiple factors like: network connection problems, server problems and so on. Try again later.\n\nIf you continue to see this message, please contact me via email contact@devhouse.example"));
    }

    //
    // Close progress dialog
    //
    private void closeProgressDialog() {
        progressBar.setVisibility(View.GONE);
    }

    //
    // Add items to drawer
    //
    private void addDrawerItems() {
        // Array order fixes the click positions handled below, from 0 to 8.
        String[] drawerValues = {
                getString(R.string.generator_drawer_1),
                getString(R.string.generator_drawer_0),
                getString(R.string.generator_drawer_2),
                getString(R.string.generator_drawer_5),
                getString(R.string.menudrawerShortmanual),
                "Remove ads",
                "Donate",
                "Restore bought's",
                "Contact form"
        };
        // Parallel to drawerValues: nine icons for nine labels, matched by index in the adapter.
        Integer[] imageArray = {
                R.drawable.ic_main_number,
                R.drawable.ic_main_number,
                R.drawable.ic_additional_number,
                R.drawable.ic_additional_number,
                R.drawable.ic_additional_number,
                R.drawable.ic_additional_number,
                R.drawable.ic_additional_number,
                R.drawable.ic_additional_number,
                R.drawable.ic_additional_number
        };

        // Adapter
        CustomMenuDrawerAdapter drawerAdapter = new CustomMenuDrawerAdapter(this, drawerValues, imageArray);
        mDrawerList.setAdapter(drawerAdapter);
        // Positions 0-8 follow drawerValues. Positions 0 and 1 select pager pages 1 and 2 in TITLES
        // order.
        mDrawerList.setOnItemClickListener((adapterView, view, position, id) -> {
            // Any exception from a click handler, such as startActivity finding no app for a URI,
            // is shown in an error dialog instead of propagating.
            try {
                // Set number generator clicked
                if (position == 0) {
                    // The second argument true scrolls smoothly to the page.
                    container.setCurrentItem(1, true);
                }

                // Numbers repetition clicked
                if (position == 1) {
                    container.setCurrentItem(2, true);
                }

                // ABOUT
                if (position == 2) {
                    // Builds and shows an About dialog whose only button closes it.
                    new FancyAlertDialog.Builder(MainMenu.this)
                            .setImageResource(R.mipmap.logo)
                            .setTextTitle("About")
                            .setTitleColor(R.color.colorWhite)
                            .setTextSubTitle("Eurojackpot Generator")
                            .setSubtitleColor(R.color.colorWhite)
                            .setBody("This is a very simple EuroJackpot number generator that generates five numbers + two extra numbers. You can basically generate numbers for other games too that has seven numbers but remember that purple area generates numbers from 1 to 50 and orange from 1 to 10.  Eurojackpot generator has also other features like, seeing newest results and seeing number diagram.")
                            .setNegativeColor(R.color.colorWhite)
                            .setNegativeButtonText("Close")
                            .setOnNegativeClicked((view1, dialog) -> dialog.dismiss())
                            .build()
                            .show();
                }

                // More apps button
                if (position == 3) {
                    // Opens the developer's store listing through an ACTION_VIEW intent.
                    Toast.makeText(MainMenu.this, "Going to Google Play", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Devhouse"));
                    MainMenu.this.startActivity(i);
                }

                // Manual clicked
                if (position == 4) {
                    // Opens the manual web page in whatever app handles the ACTION_VIEW intent.
                    Toast.makeText(MainMenu.this, "Going to devhouse.example manual site...", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://www.devhouse.example/eurojackpotgeneratormanual.html"));
                    MainMenu.this.startActivity(i);
                }

                // Remove ads button
                if (position == 5) {
                    // Opens the confirmation dialog; its Continue button starts the purchase.
                    removeAdsDialog();
                }

                // Donate button
                if (position == 6) {
                    // The donation amount comes from the store's product details after Continue.
                    donateDialog();
                }

                // Restore bought's button
                if (position == 7) {
                    // Restoring uses the same dialog as buying; its neutral Restore button calls
                    // restorePurchases.
                    removeAdsDialog();
                }

                // Developers contact button
                if (position == 8) {
                    // Opens the contact web page through an ACTION_VIEW intent.
                    Toast.makeText(MainMenu.this, "Going to devhouse.example contact form", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://www.devhouse.example/contact.html"));
                    MainMenu.this.startActivity(i);
                }
            } catch (Exception e) {
                // Shows the exception's class and message as the dialog body.
                genericErrorDialog("Error", e.toString());
            }
        });
    }

    //
    // Options menu drawer setups
    //
    private void setupDrawer() {
        // Anonymous subclass that swaps the action bar title when the drawer opens or closes.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.menu_drawer_open, R.string.menu_drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("MENU");
                // Rebuilds the options menu so the action bar reflects the drawer state.
                invalidateOptionsMenu();
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle(mActivityTitle);
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Registers the toggle as the drawer listener, which makes its open and close overrides
        // run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The toggle needs the new configuration to redraw its indicator.
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    //
    // Options menu creation
    //
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_menu, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    //
    // Option menu item selections
    //
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation
        //noinspection SimplifiableIfStatement
        int id = item.getItemId();

        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            // The toggle consumed the home-button tap and opened or closed the drawer.
            return true;
        }

        // Rate action
        if (id == R.id.action_rate) {
            // Opens this app's store page; afterwards control still falls through to the
            // superclass result.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valrotia.eurojackpotgenerator"));
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

    //
    // Double click back to exit
    //
    @Override
    public void onBackPressed() {
        // mBackPressed starts at 0, so the first press always takes the else branch and shows the
        // hint.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
            // Ends the whole process after the normal back handling has finished the activity.
            System.exit(0);
        } else {
            Toast.makeText(getBaseContext(), R.string.doubleClickToExit, Toast.LENGTH_SHORT).show();
        }
        // Updated after both branches, so the next press is measured from this one.
        mBackPressed = System.currentTimeMillis();
    }

    //
    // Generic Error-dialog
    //
    void genericErrorDialog(final String title, final String message) {
        try {
            // Posting to the UI thread lets billing and download callbacks call this from any
            // thread; the catch below covers only exceptions raised during this call, since a
            // dialog posted from another thread is shown later.
            MainMenu.this.runOnUiThread(() -> new AlertDialog.Builder(MainMenu.this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("Close", (dialog, which) -> {})
                    .setIcon(R.mipmap.logo)
                    .show());
        } catch (RuntimeException e) {
        }
    }

    //
    // Is app ads removed
    //
    public Boolean isAdsRemoved() {
        // Returns false when called before onCreate has loaded the preferences.
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean("SP_BILLING_KEY_ADS_REMOVED", false);
        }
        return false;
    }

    //
    // Show euromillions app add dialog if needed
    //
    @SuppressWarnings("unused")
    private void showEuroMillionsAdDialog() {
        // Builds and shows an install-prompt dialog with a close button and a download button.
        new FancyAlertDialog.Builder(this)
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.euromillions_high_res))
                .setTextTitle("Playing Euromillions?")
                .setTitleColor(R.color.colorWhite)
                .setTextSubTitle("Now I have app just for that")
                .setSubtitleColor(R.color.colorWhite)
                .setBody("With Euromillions generator you can boost your winning probabilities, download it now.. it's free!")
                .setNegativeColor(R.color.colorWhite)
                .setNegativeButtonText("Close")
                .setOnNegativeClicked((v, dialog) -> {
                    // Both buttons record the same shown flag, so either choice counts as having
                    // seen the dialog.
                    setSharedPreferencesBoolean(Constants.SP_EURO_MILLIONS_AD_SHOWN, true);
                    dialog.dismiss();
                })
                .setPositiveButtonText("Download app")
                .setOnPositiveClicked((v, dialog) -> {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valrotia.euromillionsgenerator"));
                    startActivity(i);
                    // The store page opens first, then the shown flag is saved and the dialog
                    // closed.
                    setSharedPreferencesBoolean(Constants.SP_EURO_MILLIONS_AD_SHOWN, true);
                    dialog.dismiss();
                })
                .setPositiveColor(R.color.colorWhite)
                .build()
                .show();
    }

    //
    // Set shared preference for boolean
    //
    private void setSharedPreferencesBoolean(String key, boolean value) {
        // Writes to the default preference file, the same one the sharedPreferences field reads;
        // apply saves asynchronously.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    //
    // Remove ads dialog
    //
    public void removeAdsDialog() {
        // Three buttons: Continue buys, Return closes, Restore queries purchase history.
        new AlertDialog.Builder(MainMenu.this)
                .setIcon(R.mipmap.logo)
                .setTitle("Note")
                .setMessage("You can buy ads away as a appreciation, but note following lines:\n\n• " +
                        "You must agree my EULA.\n" +
                        "• I can't offer 24/7 support for problems so buy ads away if this app has been helpful so far.\n\n\n" +
                        "Restore bought's can be done with Restore button below.")
                .setPositiveButton("Continue", (dialog, which) -> {
                    // Starts the purchase flow for the "removeads" product.
                    adFreePurchase();
                })
                .setNegativeButton("Return", null)
                .setNeutralButton("Restore", (dialog, which) -> {
                    // Restore purchases
                    restorePurchases();
                }).show();
    }

    //
    // Donate dialog
    //
    private void donateDialog() {
        // Confirmation dialog shown before a donation purchase starts.
        new AlertDialog.Builder(MainMenu.this)
                .setIcon(R.mipmap.logo)
                .setTitle("Donation")
                .setMessage("You can donate if this app has been helpful. Donate amount will be shown after continuing.")
                .setPositiveButton("Continue", (dialog, which) -> {
                    // Starts the purchase flow for the "donatemedium" product.
                    donatePurchase();
                })
                .setNegativeButton("Return", null)
                .show();
    }

    //
    // Billing: Initialize in app billing for whole activity
    //
    private void initInAppBilling() {
        // Pending purchases are enabled and this activity receives purchase updates; each call
        // builds a new client and replaces the previous one.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        // Init
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // An OK setup result triggers no further action here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                }
            }

            // No reconnection happens here; inAppPurchase rebuilds the client the next time it
            // finds it not ready.
            @Override
            public void onBillingServiceDisconnected() {
                // Try to restart the connection on the next request to
                // Google Play by calling the startConnection() method.
            }
        });
    }

    //
    // Billing: Purchases updated, non consumed but acknowledged uses
    //
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Ok result code
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            // Each product of each purchase is checked; ids other than "removeads" and
            // "donatemedium" are ignored.
            for (Purchase purchase : purchases) {
                for (String item : purchase.getProducts()) {
                    // Non consumable ads removal
                    if (item.equals("removeads")) {
                        // State checks and acknowledgement for ads removal happen in
                        // handleRemoveAdsPurchase.
                        handleRemoveAdsPurchase(purchase);
                        // Donation
                    } else if (item.equals("donatemedium")) {
                        // In this branch the donation is thanked and acknowledged.
                        Toast.makeText(this, R.string.thanks_for_donation, Toast.LENGTH_LONG).show();
                        acknowledgePurchase(purchase);
                    }
                }
            }
        // Canceled purchase
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED && purchases != null) {
            // A cancelled update that still carries a "removeads" purchase turns ads back on.
            for (Purchase purchase : purchases) {
                for (String item : purchase.getProducts()) {
                    if (item.equals("removeads")) {
                        setAdsActive();
                    }
                }
            }
        } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && purchases != null) {
            // Already owner, acknowledge if not
            for (Purchase purchase : purchases) {
                // An already owned item is acknowledged if needed; the ads-removed flag is not
                // changed in this branch.
                if(!purchase.isAcknowledged()) {
                    acknowledgePurchase(purchase);
                }
            }
        } else {
            // Any other case, including OK with a null list, shows the numeric response code.
            genericErrorDialog("Billing error", "response code " + billingResult.getResponseCode());
        }
    }

    //
    // Billing: Acknowledge acknowledge purchase listener
    //
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> Toast.makeText(MainMenu.this, "Purchase acknowledged!", Toast.LENGTH_SHORT).show();

    //
    // Billing: Acknowledge purchase for google service
    //
    private void acknowledgePurchase(Purchase purchase) {
        // The purchase token alone identifies what is being acknowledged.
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // The shared listener shows the same toast whatever result code it receives.
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    //
    // Billing: Launch in app purchase
    //
    public void inAppPurchase(String productId) {
        // Check if billing is ready or not
        if(mBillingClient.isReady()) {
            // Queries details for exactly one in-app product id.
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();
            // The callback runs asynchronously and builds the billing flow from the first returned
            // product's details.
            mBillingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    (billingResult, productDetailsList) -> {
                        try {
                            // An empty details list makes get(0) throw IndexOutOfBoundsException,
                            // caught below and shown as an error dialog.
                            BillingFlowParams.ProductDetailsParams productDetailsParams =
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetailsList.get(0))
                                            .build();
                            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                            productDetailsParamsList.add(productDetailsParams);
                            BillingFlowParams billingFlowParams =
                                    BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(productDetailsParamsList)
                                            .build();
                            // The purchase outcome arrives later through onPurchasesUpdated, not
                            // as a return value.
                            mBillingClient.launchBillingFlow(MainMenu.this, billingFlowParams);
                        } catch (IndexOutOfBoundsException e) {
                            genericErrorDialog(getString(R.string.error), e.toString());
                        }
                    });
        // Billing not ready
        } else {
            // The user has to retry the purchase after the new client connects.
            genericErrorDialog("Billing service", "Billing service is not initialized yet. Please try again.");
            initInAppBilling();
        }
    }

    //
    // Billing: Buy ads removal (used if button directly pressed)
    //
    public void adFreePurchase() {
        // This id must match the "removeads" checks in onPurchasesUpdated and restorePurchases.
        inAppPurchase("removeads");
    }

    //
    // Billing: Donates some dollars (used if button directly pressed)
    //
    public void donatePurchase() {
        // This id must match the "donatemedium" check in onPurchasesUpdated.
        inAppPurchase("donatemedium");
    }

    //
    // Billing: Handle remove ads purchase success and failure
    //
    private void handleRemoveAdsPurchase(Purchase purchase) {
        // Purchased
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // false selects the new-purchase thank-you message instead of the restore message.
            setAdsRemoved(false);
            // Acknowledges only once; already acknowledged purchases are skipped.
            if(!purchase.isAcknowledged()) {
                acknowledgePurchase(purchase);
            }
        // Pending
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // A pending purchase only shows a notice; the flag is set when a later update reports
            // PURCHASED.
            Toast.makeText(MainMenu.this, R.string.remove_ads_purchase_is_pending, Toast.LENGTH_LONG).show();
        }
    }

    //
    // Billing: Handle donation acknowledge
    //
    private void handleDonationAcknowledge(Purchase purchase) {
        // Purchase donation
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) { // If purchase has occurred
            // If record is not acknowledged, then acknowledge donation purchase
            if (!purchase.isAcknowledged()) {
                // Acknowledges only a completed, not yet acknowledged donation.
                acknowledgePurchase(purchase);
            }
        }
    }

    //
    // Billing: Set ads removed
    //
    private void setAdsRemoved(Boolean restored) {
        // Writes and notifies only when the flag is still false, so a second purchase or restore
        // report shows no dialog.
        if (!sharedPreferences.getBoolean("SP_BILLING_KEY_ADS_REMOVED", false)) {
            // Set on preferences
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
            editor.putBoolean("SP_BILLING_KEY_ADS_REMOVED", true);
            editor.apply();
            // Notice
            if (!restored) { // If purchase
                // Thank-you message for a new purchase.
                genericErrorDialog(getString(R.string.purchase_success), getString(R.string.thank_you_for_purchase));
            } else { // If restored
                // Restore message, which asks for an app restart because ads already loaded stay
                // visible until then.
                genericErrorDialog(getString(R.string.restore_success), getString(R.string.restore_success_restart_app));
            }
        }
    }

    //
    // Billing: Set ads back active
    //
    private void setAdsActive() {
        // Writes only when the flag is true; otherwise nothing changes.
        if (sharedPreferences.getBoolean("SP_BILLING_KEY_ADS_REMOVED", false)) {
            // Set on preferences
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
            editor.putBoolean("SP_BILLING_KEY_ADS_REMOVED", false); // Set ads active
            editor.apply();

            // No notice for this, just show ads when going to main view
        }
    }

    //
    // Billing: Restore purchases
    //
    public void restorePurchases() {
        // Queries in-app purchase history asynchronously; the callback handles every outcome.
        mBillingClient.queryPurchaseHistoryAsync(
                QueryPurchaseHistoryParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                (billingResult, purchaseHistoryRecordList) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && purchaseHistoryRecordList != null) {
                        // If there is no purchases
                        if (purchaseHistoryRecordList.size() <= 0) {
                            // An empty history shows a no-purchases message.
                            genericErrorDialog(getString(R.string.error), getString(R.string.no_purchases_made));
                        // If restored one or more purchases
                        } else {
                            // Each record containing "removeads" calls setAdsRemoved(true), whose
                            // guard shows the restore dialog at most once; history without that
                            // product shows nothing.
                            for (PurchaseHistoryRecord purchase : purchaseHistoryRecordList) {
                                for (String item : purchase.getProducts()) {
                                    // Non consumable ads removal
                                    if (item.equals("removeads")) {
                                        setAdsRemoved(true);
                                    }
                                }
                            }
                        }
                    } else {
                        // Shown for a non-OK result or a null record list.
                        genericErrorDialog(getString(R.string.error), getString(R.string.error_querying_purchased_items));
                    }
                });
    }

}
