/*
 * Opens the app under Robolectric with native graphics, on a device prepared by
 * MainActivityTest.withFlash, and writes a PNG of one screen to target/screen.png.
 * MainActivityTest.start always runs first. When the screen property names an activity class, that
 * activity is built afterward and pictured instead.
 */
package com.cy.light;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: runs the real MainActivity under Robolectric on a device with a camera
 * flash and saves a picture of its screen. Run it with: mvn -B test -Dtest=StartApp
 * The screen to open may be given with -Dscreen=com.cy.light.SetLightActivity (for example).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivityTest.withFlash();
		android.app.Activity activity = MainActivityTest.start();
		String screen = System.getProperty("screen");
		if (screen != null && !screen.isEmpty()) {
			activity = org.robolectric.Robolectric.buildActivity(
					Class.forName(screen).asSubclass(android.app.Activity.class)).setup().get();
		}
		// Runs pending main-looper work so layout and posted updates land before the decor view is
		// measured. A width or height of 0 would make createBitmap throw.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// For PNG the quality argument has no effect, since the format is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen of " + activity.getClass().getSimpleName() + " saved to " + file);
	}
}
