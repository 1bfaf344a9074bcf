package com.meltenex.warmhome.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.meltenex.warmhome.manager.view.main.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see the README), not a test: starts the stand-in backend and launches the app under Robolectric as
 * Android would (WarmhomeApp, then IndexActivity through the launcher intent), follows it to the screen it opens, prints
 * that screen's activity and visible texts, and saves a picture of it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
	@Test
	public void start() throws Exception {
		AppRun.backend();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(AppRun.context(), IndexActivity.class);
		final Activity index = Robolectric.buildActivity(IndexActivity.class, launch).setup().get();
		AppRun.waitFor(() -> index.isFinishing());
		Intent next = shadowOf(index).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
				.setup().get();
		View root = screen.getWindow().getDecorView();
		AppRun.waitFor(() -> root.getWidth() > 0);
		System.out.println("screen: " + screen.getClass().getName() + "\n" + AppRun.texts(root));
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + png.getAbsolutePath());
	}
}
