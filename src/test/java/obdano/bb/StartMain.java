package obdano.bb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: runs the app as its users run it, prints the page that shows and writes target/screen-main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {
	@Test
	public void start() throws Exception {
		main m = Launcher.start().get();
		// Running 1.5 s of the app's clock lets the start and first layout finish before the page
		// is printed.
		Launcher.run(1500);
		View root = m.getWindow().getDecorView();
		System.out.println("== page ==\n" + Launcher.texts(root));
		// The bitmap takes the window's size. NATIVE graphics mode makes draw produce real pixels.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// The path is relative to the working directory, so target/ must already exist.
		try (FileOutputStream o = new FileOutputStream("target/screen-main.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
