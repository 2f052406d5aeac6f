/*
 * Test that renders the first real screen into target/start.png. It launches the package's launch
 * intent, waits, then launches whatever activity the splash started. It then idles the main looper
 * so pending work runs, and draws the decor view into a bitmap. Native graphics mode makes the
 * drawing produce real pixels.
 */
package com.app.hanidroid.places;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start, run only by the README's start command: does the host's part (the Maps stand-in and a
 * GPS fix, from AppTest), launches the manifest's launcher activity, lets its timer fire, starts the
 * activity it asked for and saves a picture of that screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// This is real time, not looper time, so a timer running on its own thread can elapse. The
		// splash must have started its next activity by then, or getNextStartedActivity gives
		// null.
		Thread.sleep(2500);
		View screen = launch(shadowOf(splash).getNextStartedActivity()).getWindow().getDecorView();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Sized to the decor view, which setup() has already laid out.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Start screen: " + png.getAbsolutePath());
	}

	/**
	 * Loads the activity class named by the intent's component and drives it through create,
	 * start, resume and visible with the intent attached.
	 */
	private static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}
}
