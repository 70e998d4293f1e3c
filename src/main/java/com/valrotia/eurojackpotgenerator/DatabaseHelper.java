/*
 * Keeps the draws in one SQLite table and answers the queries of the other pages. The date column
 * is unique, so each draw date appears once. Fetched draws go in through insertResults in one
 * transaction. The list of recent draws, the draws within some weeks and the win check all read
 * the same table, and readResults turns a cursor into Result objects, closing the cursor as it
 * goes. Columns number1 to number7 map in order to a Result's seven numbers: five main, then two
 * extra.
 */
package com.valrotia.eurojackpotgenerator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * SQLite store of the draws, one row a draw date.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "results.db";
    /**
     * Raising this makes onUpgrade drop the table, and every stored draw with it.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_RESULTS = "results";
    /**
     * Column i maps to index i of a Result's numbers. getClosestResultsForNumbers relies on this
     * order: the first five are the main numbers and the last two the extra numbers.
     */
    private static final String[] NUMBER_COLUMNS = {"number1", "number2", "number3", "number4", "number5", "number6", "number7"};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on date is what lets insertResults skip draws it already has.
        // Dates are text, so ordering compares strings. getResultsOfWeeks compares them against
        // date(), which yields YYYY-MM-DD text, so stored dates need that form to compare in
        // order.
        db.execSQL("CREATE TABLE " + TABLE_RESULTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT NOT NULL UNIQUE, "
                + "number1 INTEGER, number2 INTEGER, number3 INTEGER, number4 INTEGER, number5 INTEGER, number6 INTEGER, number7 INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all stored draws instead of carrying them over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESULTS);
        onCreate(db);
    }

    //
    // Store new draws; a draw whose date is already stored is skipped
    //
    public void insertResults(ArrayList<Result> results) {
        SQLiteDatabase db = getWritableDatabase();
        // The whole batch runs in one transaction, so the inserts are committed together. If any
        // insert throws, endTransaction runs without setTransactionSuccessful and rolls all of
        // them back.
        db.beginTransaction();
        try {
            for (Result result : results) {
                ContentValues values = new ContentValues();
                values.put("date", result.getResultTime());
                values.put("number1", result.getResultNumber1());
                values.put("number2", result.getResultNumber2());
                values.put("number3", result.getResultNumber3());
                values.put("number4", result.getResultNumber4());
                values.put("number5", result.getResultNumber5());
                values.put("number6", result.getResultNumber6());
                values.put("number7", result.getResultNumber7());
                // CONFLICT_IGNORE turns a repeated date into a no-op instead of an error, so the
                // same draws can be passed in again without failing.
                db.insertWithOnConflict(TABLE_RESULTS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    //
    // At most count draws, newest first
    //
    public ArrayList<Result> getResults(int count) {
        // The count becomes the SQL LIMIT; passing Integer.MAX_VALUE returns every draw. Since
        // dates sort as text, DESC gives newest first for year-first dates.
        return readResults(getReadableDatabase().query(TABLE_RESULTS, null, null, null, null, null, "date DESC", String.valueOf(count)));
    }

    //
    // The draws of the last weeks, counted back from the newest stored draw, newest first
    //
    public ArrayList<Result> getResultsOfWeeks(int weeks) {
        // The window is counted from the newest stored draw, not from today. For example, weeks=10
        // binds '-70 days', so with a newest draw on day D the query returns the draws strictly
        // after D−70, the newest one included. With an empty table, MAX(date) is NULL and nothing
        // matches.
        return readResults(getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_RESULTS
                + " WHERE date > date((SELECT MAX(date) FROM " + TABLE_RESULTS + "), ?) ORDER BY date DESC", new String[]{"-" + weeks * 7 + " days"}));
    }

    //
    // Every stored draw on which these numbers would have won (three hits or more in all), the
    // most hits first, then newest first
    //
    public ArrayList<NumberResult> getClosestResultsForNumbers(ArrayList<Integer> numbers, ArrayList<Integer> extraNumbers) {
        ArrayList<NumberResult> numberResults = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_RESULTS, null, null, null, null, null, "date DESC")) {
            while (cursor.moveToNext()) {
                int primary = 0;
                int secondary = 0;
                // Each column is checked only against its own group: the first five against the
                // main numbers, the last two against the extra numbers. A main number equal to one
                // of the extra picks therefore scores only if it is among the main picks.
                for (int i = 0; i < NUMBER_COLUMNS.length; i++) {
                    int number = cursor.getInt(cursor.getColumnIndexOrThrow(NUMBER_COLUMNS[i]));
                    if (i < 5 && numbers.contains(number)) {
                        primary++;
                    } else if (i >= 5 && extraNumbers.contains(number)) {
                        secondary++;
                    }
                }
                // Example: 2 main hits plus 1 extra hit gives a total of 3, so the draw is listed.
                // 2 main hits and 0 extra hits is not listed.
                if (primary + secondary >= 3) {
                    // The counts are stored as strings, so the sort below parses them back into
                    // ints.
                    numberResults.add(new NumberResult(cursor.getString(cursor.getColumnIndexOrThrow("id")),
                            String.valueOf(primary + secondary), String.valueOf(primary), String.valueOf(secondary),
                            cursor.getString(cursor.getColumnIndexOrThrow("date"))));
                }
            }
        }
        // The sort is stable, so draws with as many hits stay newest first.
        Collections.sort(numberResults, (a, b) -> Integer.parseInt(b.getTotal()) - Integer.parseInt(a.getTotal()));
        return numberResults;
    }

    /**
     * Closes the given cursor when done, even on an exception. Callers pass a freshly opened
     * cursor and must not use it afterwards.
     */
    private ArrayList<Result> readResults(Cursor cursor) {
        ArrayList<Result> results = new ArrayList<>();
        try (cursor) {
            while (cursor.moveToNext()) {
                int[] numbers = new int[NUMBER_COLUMNS.length];
                for (int i = 0; i < numbers.length; i++) {
                    numbers[i] = cursor.getInt(cursor.getColumnIndexOrThrow(NUMBER_COLUMNS[i]));
                }
                results.add(new Result(cursor.getString(cursor.getColumnIndexOrThrow("date")), numbers));
            }
        }
        return results;
    }
}
