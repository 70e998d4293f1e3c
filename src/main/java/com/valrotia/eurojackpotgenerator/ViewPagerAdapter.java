/*
 * Supplies the four pages to a ViewPager and keeps references to the generator and repetitions
 * pages, so the activity can reach them. getItem makes or hands out the fragments, and
 * instantiateItem records the ones the fragment manager actually attaches. The titles array and
 * the count come from the caller, so titles must have at least numbOfTabs entries.
 */
package com.valrotia.eurojackpotgenerator;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages in TITLES order: generator, repetitions, results and win check. Only the page on
 * screen is resumed, so the results and win check pages read the stored draws as they are opened.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final CharSequence[] titles;
    private final int numbOfTabs;

    /**
     * Created up front so the getters return a fragment even before the pager has instantiated the
     * pages. instantiateItem later replaces them.
     */
    private Generator generatorFragment = new Generator();
    private Repetitions repetitionsFragment = new Repetitions();

    public ViewPagerAdapter(FragmentManager fragmentManager, CharSequence[] titles, int numbOfTabs) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.numbOfTabs = numbOfTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return generatorFragment;
            case 1:
                return repetitionsFragment;
            case 2:
                // A new Results or WinCheck is made each time the manager asks, since the adapter
                // keeps no reference to them.
                return new Results();
            // Every position from 3 up falls here, so a count above four would show extra WinCheck
            // pages.
            default:
                return new WinCheck();
        }
    }

    // A fragment restored by the fragment manager replaces the one made here, so the getters
    // below always give the fragments that the pager shows.
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (position == 0) {
            generatorFragment = (Generator) fragment;
        } else if (position == 1) {
            repetitionsFragment = (Repetitions) fragment;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return numbOfTabs;
    }

    public Generator getGeneratorFragment() {
        return generatorFragment;
    }

    public Repetitions getRepetitionsFragment() {
        return repetitionsFragment;
    }
}
