/*
 * Downloads the draw list on a background thread and hands it to the listener on the main thread.
 * doInBackground opens one GET connection, reads the whole body as UTF-8 and parses it as a JSON
 * array. Each entry becomes a Result with its main and extra numbers sorted. onPostExecute then
 * calls onGetResults with the count and the list, or onGetResultsFailed when doInBackground
 * returned null.
 */
package com.valrotia.http;

import android.os.AsyncTask;
import android.util.Log;

import com.valrotia.eurojackpotgenerator.Constants;
import com.valrotia.eurojackpotgenerator.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fetches the draws from the results server in the background. The URL is Constants.API_URL
 * unless the system property api.url names another one.
 */
@SuppressWarnings("deprecation")
public class HTTPGetResults extends AsyncTask<Void, Void, ArrayList<Result>> {

    private final static String TAG = "HTTPGetResults";

    /**
     * Called only from onPostExecute, and so always on the main thread.
     */
    private final HTTPGetResultsInterface listener;

    public HTTPGetResults(HTTPGetResultsInterface listener) {
        this.listener = listener;
    }

    // A JSON array of {"date": "2024-03-15", "numbers": [5 main], "euroNumbers": [2 extra]}; null
    // when the request fails, the status is not 200 or the body can't be read.
    @Override
    protected ArrayList<Result> doInBackground(Void... voids) {
        try {
            // The system property is read again on every execution. HttpURLConnection uses GET by
            // default.
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("api.url", Constants.API_URL)).openConnection();
            try {
                // Any status other than 200 counts as a failure, and no body is read.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                StringBuilder body = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                // Lines are joined without their line breaks, which the JSON parsing doesn't need.
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    body.append(line);
                }
                JSONArray draws = new JSONArray(body.toString());
                ArrayList<Result> results = new ArrayList<>();
                for (int i = 0; i < draws.length(); i++) {
                    JSONObject draw = draws.getJSONObject(i);
                    JSONArray main = draw.getJSONArray("numbers");
                    JSONArray extra = draw.getJSONArray("euroNumbers");
                    // The layout Result expects: indexes 0–4 hold the main numbers and 5–6 the
                    // extra numbers. Entries beyond the first five main and the first two extra
                    // numbers are ignored.
                    int[] numbers = new int[7];
                    for (int n = 0; n < 5; n++) {
                        numbers[n] = main.getInt(n);
                    }
                    numbers[5] = extra.getInt(0);
                    numbers[6] = extra.getInt(1);
                    // Each group is sorted on its own, so main and extra numbers never mix. For
                    // example, main 23, 4, 50, 11, 8 and extra 9, 2 become 4, 8, 11, 23, 50, 2, 9.
                    Arrays.sort(numbers, 0, 5);
                    Arrays.sort(numbers, 5, 7);
                    results.add(new Result(draw.getString("date"), numbers));
                }
                return results;
            } finally {
                // Runs on every path out of the inner block once the connection is open, including
                // the non-200 return.
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            // Malformed JSON, a missing key, a short array or a non-numeric value fails the whole
            // batch, not just one draw.
            Log.i(TAG, "Loading results failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Result> results) {
        // An empty array still counts as success and gives onGetResults a count of 0.
        if (results != null) {
            listener.onGetResults(results.size(), results);
        } else {
            listener.onGetResultsFailed();
        }
    }
}
