/*
 * Launches the activity with native graphics, captures its frame as a bitmap and saves it as a
 * lossless PNG, which ignores the quality of 100; the target folder must already exist, or
 * FileOutputStream throws.
 */
package com.cyranex.quotes;

import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app on a fresh install and writes the screen the user then sees to target/screen.png.
 * Run it with the README's start command; it is not one of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Bitmap bitmap = frame(launch());
        try (OutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
