/*
 * Checks the start screen's two buttons and its pick result under Robolectric. The images button
 * opens the grid, and a cancelled pick starts nothing and leaves MyApp_CustomUtil.biorigin null.
 * An OK result carrying a 30 x 40 PNG starts the stretch screen with that picture cached under
 * "original".
 */
package gos.snmyapp.tallbodyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import gos.snmyapp.utils.MyApp_CustomCacheManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class Activity_MyApp_StartTest {

	@Test
	public void pickedPhotoGoesToTheStretchScreen() throws Exception {
		// Cleared first, because the field is static and Activity_MyApp_MakeTallTest sets it in
		// the same run.
		MyApp_CustomUtil.biorigin = null;
		Activity_MyApp_Start start = Robolectric.setupActivity(Activity_MyApp_Start.class);
		ShadowActivity screen = shadowOf(start);
		start.findViewById(R.id.myimagesbtn).performClick();
		assertEquals(Activity_MyApp_MyImage.class.getName(),
				screen.getNextStartedActivity().getComponent().getClassName());

		start.findViewById(R.id.pickbtn).performClick();
		Intent pick = screen.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		screen.receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(screen.getNextStartedActivity());
		assertNull(MyApp_CustomUtil.biorigin);

		// A temporary 30 x 40 PNG is returned through its file Uri as the picked photo; with 40 px
		// under the 2048 limit the sample size stays 1, so the cached bitmap keeps its full size.
		File png = File.createTempFile("picked", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertEquals(Activity_MyApp_MakeTall.class.getName(),
				screen.getNextStartedActivity().getComponent().getClassName());
		Bitmap original = MyApp_CustomCacheManager.getInstance().getBitmapFromMemCache("original");
		assertEquals(30, original.getWidth());
		assertEquals(40, original.getHeight());
	}
}
