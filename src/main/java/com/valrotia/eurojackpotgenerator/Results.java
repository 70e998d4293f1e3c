/*
 * Lists every stored draw through CustomResultsAdapter, asking the database for Integer.MAX_VALUE
 * rows so the limit never shortens the list.
 */
package com.valrotia.eurojackpotgenerator;

import androidx.fragment.app.ListFragment;

/**
 * Fragment that lists the stored draws, newest first.
 */
public class Results extends ListFragment {

    @Override
    public void onResume() {
        super.onResume();
        // Read each time the page is opened, so draws stored since then are listed too
        MainMenu mainMenu = (MainMenu) requireActivity();
        setListAdapter(new CustomResultsAdapter(mainMenu, mainMenu.databaseHelper.getResults(Integer.MAX_VALUE)));
    }
}
