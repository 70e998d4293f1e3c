/*
 * A horizontal scroll view holding one LinearLayout strip of text tabs. setViewPager rebuilds the
 * tabs from the pager's adapter and listens to the pager. Each scroll step moves the strip's mark
 * through TabStrip.onPageScrolled and scrolls this view to keep the selected tab in sight.
 * TabStrip draws the mark in the colour from the colorizer, so no mark appears until
 * setCustomTabColorizer is called. setDistributeEvenly affects only tabs built by a later
 * setViewPager call.
 */
package com.valrotia.eurojackpotgenerator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip over a ViewPager: one tab a page title. Tapping a tab selects its page, and a mark
 * under the selected tab follows the pager as it is swiped.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colour of the mark under the tab at position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip tabStrip;
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width when its tabs are narrower than the view, which
        // the evenly shared widths need.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    // true shares the strip's width equally between the tabs; false keeps their natural widths
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        // Redraws the mark at once in the new colour.
        tabStrip.invalidate();
    }

    //
    // Build one tab for each page of the pager's adapter and follow the pager
    //
    public void setViewPager(final ViewPager viewPager) {
        // Clears the tabs from any earlier call before building new ones.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 16 dp converted to pixels by the screen density; at density 2.0 this is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // The pager must already have an adapter when this is called.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setAllCaps(true);
            tab.setPadding(padding, padding, padding, padding);
            if (distributeEvenly) {
                // A width of 0 with weight 1 makes the LinearLayout split its width equally among
                // the tabs.
                tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            // Copied to a final local so each click listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabStrip.addView(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.onPageScrolled(position, positionOffset);
                // Example: a tab at left 300 px and 200 px wide, halfway to the next page (offset
                // 0.5), scrolls to 300 + 100 − 200 = 200.
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    // Keep the selected tab in view, one tab's width from the left edge
                    scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - tab.getWidth(), 0);
                }
            }
        });
        // Places the mark under the current page at once, before any scroll event arrives.
        tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0);
    }

    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private TabColorizer colorizer;
        /**
         * The page the mark starts from, and the fraction of the way to the next page (0 to 1), as
         * the pager reports them.
         */
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default, so without this call the mark would never be
            // drawn.
            setWillNotDraw(false);
        }

        void onPageScrolled(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View tab = getChildAt(selectedPosition);
            if (tab == null || colorizer == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(selectedPosition + 1);
            // Example: tabs spanning 0–100 and 100–250 with an offset of 0.4 give a mark from 40
            // to 160.
            if (next != null) {
                // Between two pages the mark lies between their tabs
                left += selectionOffset * (next.getLeft() - left);
                right += selectionOffset * (next.getRight() - right);
            }
            // The colour comes from the tab the mark starts from, so it changes only when the
            // position changes.
            paint.setColor(colorizer.getIndicatorColor(selectedPosition));
            // A bar 3 dp high along the strip's bottom edge.
            canvas.drawRect(left, getHeight() - 3 * getResources().getDisplayMetrics().density, right, getHeight(), paint);
        }
    }
}
