/*
 * Renders ViewActivity off-device with Robolectric's native graphics and saves a PNG of its whole
 * window. The style comes from a system property, passed in the categoryName extra as the calling
 * screen passes it.
 */
package com.alviza.hairstyleswiththeirhands;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts ViewActivity as the calling screen would, with the style named by the system property
 * categoryName, and saves the screen to target/screen.png.
 * Run: mvn -B test -Dtest=ScreenLauncher -DcategoryName="Classic braid"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenLauncher {

		@Test
		public void start() throws Exception {
			// If the property is unset, the extra is null.
			Intent intent = new Intent().putExtra("categoryName", System.getProperty("categoryName"));
			Activity activity = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
			View screen = activity.getWindow().getDecorView();
			// createBitmap throws on a zero width or height, so the decor view must already have
			// its size after setup().
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			// The path is relative to the working directory, and the target directory must already
			// exist.
			FileOutputStream out = new FileOutputStream("target/screen.png");
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
}
