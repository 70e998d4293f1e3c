/*
 * Base class for the Robolectric app tests: serve puts the given draws on a local HTTP server and
 * points the api.url system property at it, and start builds MainMenu through full setup and waits
 * for its progress bar to go. start(draws) runs both in that order; start() alone reuses whatever
 * api.url holds.
 */
package com.valrotia.eurojackpotgenerator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.valrotia.stubs.ResultsServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * Starts MainMenu as the app starts, its draws served by the stand-in results server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    // Unsorted on purpose: the app sorts each draw's numbers
    static final String DRAWS = "[{\"date\": \"2024-03-12\", \"numbers\": [6, 17, 29, 36, 47], \"euroNumbers\": [9, 1]},"
            + "{\"date\": \"2024-03-15\", \"numbers\": [45, 12, 23, 34, 5], \"euroNumbers\": [3, 9]}]";

    private HttpServer server;

    void serve(String draws) throws Exception {
        // Stops the previous server first, so serving twice in one test leaves one running; port 0
        // lets the system pick a free port.
        stopServer();
        server = ResultsServer.start(0, draws.getBytes(StandardCharsets.UTF_8));
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort() + ResultsServer.PATH);
    }

    // Starts the app and waits until the draws are loaded or the load has failed
    MainMenu start() throws Exception {
        MainMenu activity = Robolectric.buildActivity(MainMenu.class).setup().get();
        View progressBar = activity.findViewById(R.id.progressBar);
        // At most 1000 rounds of a 10 ms sleep plus an idle, about ten seconds; if the bar still
        // shows, the activity is returned anyway.
        for (int i = 0; i < 1000 && progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        return activity;
    }

    MainMenu start(String draws) throws Exception {
        serve(draws);
        return start();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }
}
