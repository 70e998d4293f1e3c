/*
 * Listeners get either the Result list with an int size, or a failure that carries no data.
 */
package com.valrotia.http;

import com.valrotia.eurojackpotgenerator.Result;

import java.util.ArrayList;

/**
 * Outcome of HTTPGetResults, delivered on the main thread.
 */
public interface HTTPGetResultsInterface {

    void onGetResults(int arraySize, ArrayList<Result> results);

    void onGetResultsFailed();
}
