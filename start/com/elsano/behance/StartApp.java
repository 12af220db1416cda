/*
 * Builds the launch activity, waits until its grid cells are filled, then prints each cell's title
 * with its appreciations, views and comments counts before drawing the whole window into a PNG
 * file.
 */
package com.elsano.behance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elsano.behance.ui.CustomZoomAnimation;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not a test: starts the launcher under Robolectric against the API
 * stand-in, prints what the screen shows and writes it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		final CustomZoomAnimation activity = Robolectric.buildActivity(CustomZoomAnimation.class)
				.setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gridView);
		// More than four children, with the fourth cell holding a title view, is taken as the grid
		// being filled.
		waitFor(() -> grid.getChildCount() > 4 && grid.getChildAt(3).findViewById(R.id.title_TextView) != null);
		Thread.sleep(500);
		waitFor(() -> true);

		System.out.println("Title: " + activity.getTitle());
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			TextView title = (TextView) cell.findViewById(R.id.title_TextView);
			// Cells without a title view are skipped.
			if (title != null) {
				System.out.println("- " + title.getText() + " | appreciations "
						+ text(cell, R.id.main_likes_textView) + " | views "
						+ text(cell, R.id.main_views_textView) + " | comments "
						+ text(cell, R.id.main_comments_textView));
			}
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream does not create folders, so target must already exist under the working
		// directory.
		FileOutputStream out = new FileOutputStream("target/start-screen.png");
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to target/start-screen.png");
	}

	private static CharSequence text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText();
	}
}
