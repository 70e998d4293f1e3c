/*
 * Asserts nothing, so it passes whatever the load did; outcomes show only in the printed lines.
 * NATIVE graphics mode makes the drawing below produce real pixels.
 */
package com.valrotia.eurojackpotgenerator;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not one of the tests: README's start command runs it. It starts MainMenu under Robolectric, its
 * host here, with the draws of the server that the system property api.url points at, tells what
 * the app shows and saves a picture of it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void startApp() throws Exception {
        // No serve call, so api.url must already be set from outside and no server is stopped
        // afterwards.
        MainMenu activity = start();
        System.out.println("Started " + activity.getTitle() + " with draws from " + System.getProperty("api.url"));
        // Integer.MAX_VALUE as the limit returns every stored draw.
        System.out.println("Stored draws: " + activity.databaseHelper.getResults(Integer.MAX_VALUE).size());
        System.out.println("Warning bar shown: " + (activity.findViewById(R.id.warningBarLayout).getVisibility() == View.VISIBLE));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
