/*
 * Drives MainMenu's frame rather than its pages: the tab strip and pager, the navigation drawer
 * and its rows, the options menu, dialogs, the ad banner, billing and back press. Each test starts
 * the app on served draws; the BillingClient on the test classpath connects at once and takes no
 * payment, which fixes the messages the billing flows end with.
 */
package com.valrotia.eurojackpotgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@SuppressWarnings("deprecation")
public class MainMenuTest extends AppTest {

    @Test
    public void startShowsTabsDrawerMenuAndBannerUntilAdsAreRemoved() throws Exception {
        MainMenu activity = start(DRAWS);

        SlidingTabLayout tabs = activity.findViewById(R.id.tabs);
        // The strip is SlidingTabLayout's first child; its children are the tab titles in page
        // order, so child 3 names the fourth page.
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        assertEquals(4, strip.getChildCount());
        assertEquals("Win check", ((TextView) strip.getChildAt(3)).getText().toString());
        strip.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.container)).getCurrentItem());

        ListView navList = activity.findViewById(R.id.navList);
        assertEquals(9, navList.getAdapter().getCount());
        View row = navList.getAdapter().getView(0, null, navList);
        assertEquals("Number repetitions", ((TextView) row.findViewById(R.id.item)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());

        // A PopupMenu with no anchor serves only to get an empty Menu for onCreateOptionsMenu to
        // fill.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertEquals("Rate", menu.findItem(R.id.action_rate).getTitle().toString());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(Constants.SP_BILLING_KEY_ADS_REMOVED, true).apply();
        // Checked on a fresh start(), which reuses the running server; this activity was built
        // before the preference was set.
        assertEquals(View.GONE, start().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void drawerRowsOpenPagesAndMenuTitle() throws Exception {
        MainMenu activity = start(DRAWS);
        ListView navList = activity.findViewById(R.id.navList);
        ViewPager pager = activity.findViewById(R.id.container);

        // Drawer rows are one behind page indices: row 0 opens page 1 and row 1 page 2. The view
        // argument may be null here.
        navList.performItemClick(null, 0, 0);
        assertEquals(1, pager.getCurrentItem());
        navList.performItemClick(null, 1, 1);
        assertEquals(2, pager.getCurrentItem());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opening without animation changes the action bar title at once; closing brings the app
        // title back.
        drawer.openDrawer(Gravity.START, false);
        assertEquals("MENU", activity.getSupportActionBar().getTitle().toString());
        drawer.closeDrawer(Gravity.START, false);
        assertEquals("Eurojackpot Generator", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aboutRowOpensFancyDialogThatCloses() throws Exception {
        MainMenu activity = start(DRAWS);
        ((ListView) activity.findViewById(R.id.navList)).performItemClick(null, 2, 2);

        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("About", ((TextView) about.findViewById(R.id.fancyTitle)).getText().toString());
        assertEquals("Eurojackpot Generator", ((TextView) about.findViewById(R.id.fancySubTitle)).getText().toString());
        about.findViewById(R.id.fancyNegative).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void linkRowsAndRateOpenTheirPagesOrTellOfFailure() throws Exception {
        MainMenu activity = start(DRAWS);
        ListView navList = activity.findViewById(R.id.navList);

        navList.performItemClick(null, 3, 3);
        // Rows 3, 4 and 8 and the Rate action each start one ACTION_VIEW intent, taken in order
        // from the shadow's queue of started activities.
        assertLinkOpened(activity, "https://play.google.com/store/apps/developer?id=Devhouse");
        navList.performItemClick(null, 4, 4);
        assertLinkOpened(activity, "http://www.devhouse.example/eurojackpotgeneratormanual.html");
        navList.performItemClick(null, 8, 8);
        assertLinkOpened(activity, "http://www.devhouse.example/contact.html");
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_rate));
        assertLinkOpened(activity, "https://play.google.com/store/apps/details?id=com.valrotia.eurojackpotgenerator");

        // With no app to open a link, the error dialog tells of it
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true) Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, which the app turns into an alert titled Error.
        navList.performItemClick(null, 8, 8);
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    private static void assertLinkOpened(MainMenu activity, String url) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next link;
        // with none started it gives null, and getAction then throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void removeAdsDonateAndRestoreRunTheirFlows() throws Exception {
        MainMenu activity = start(DRAWS);
        ListView navList = activity.findViewById(R.id.navList);

        // The stand-in store takes no payment
        navList.performItemClick(null, 5, 5);
        // Rows 5 and 6 each open an alert whose positive button starts the billing flow, which
        // ends in BILLING_UNAVAILABLE, shown as response code 3.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("response code 3", latestDialogMessage());
        navList.performItemClick(null, 6, 6);
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("response code 3", latestDialogMessage());
        navList.performItemClick(null, 7, 7);
        // Row 7 is confirmed with the neutral button instead; the empty purchase history yields No
        // purchases were found.
        clickLatestDialog(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("No purchases were found.", latestDialogMessage());
    }

    @Test
    public void purchaseRules() throws Exception {
        MainMenu activity = start(DRAWS);
        // Purchase updates go straight to onPurchasesUpdated, skipping the billing flow.
        BillingResult ok = new BillingResult(BillingClient.BillingResponseCode.OK);

        activity.onPurchasesUpdated(ok, Collections.singletonList(removeAds(Purchase.PurchaseState.PENDING)));
        // Idling runs whatever the update posted to the main looper before the toast is read.
        idle();
        // A pending purchase leaves ads on and only reports the wait.
        assertFalse(activity.isAdsRemoved());
        assertEquals("Your ads removal purchase is pending.", ShadowToast.getTextOfLatestToast());

        activity.onPurchasesUpdated(ok, Collections.singletonList(removeAds(Purchase.PurchaseState.PURCHASED)));
        idle();
        // A bought item sets the flag, is acknowledged, which the client answers OK, and is
        // announced; a new activity then has no banner.
        assertTrue(activity.isAdsRemoved());
        assertEquals("Purchase acknowledged!", ShadowToast.getTextOfLatestToast());
        assertEquals("Purchase successful", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.GONE, start().findViewById(R.id.adView).getVisibility());

        activity.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED),
                Collections.singletonList(removeAds(Purchase.PurchaseState.PURCHASED)));
        assertFalse(activity.isAdsRemoved());
    }

    private static Purchase removeAds(int purchaseState) {
        // One purchase of the remove-ads product with the given state and a fixed token.
        return new Purchase(Collections.singletonList(Constants.ITEM_SKU_REMOVE_ADS), purchaseState, "token", false);
    }

    private static void clickLatestDialog(int button) {
        // Presses a button of the newest AlertDialog, then runs what it posted on the main looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void firstBackPressAsksForASecond() throws Exception {
        MainMenu activity = start(DRAWS);
        // One back press only shows the hint toast; the activity must keep running.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
