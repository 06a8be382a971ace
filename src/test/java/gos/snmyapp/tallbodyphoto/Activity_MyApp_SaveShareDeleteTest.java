/*
 * Exercises the result and gallery screens under Robolectric against the external storage folder
 * named after the app. It covers saving a stretched bitmap cropped to its opaque area, the grid
 * listing saved files and opening one, share and delete from that screen, and the rows of the
 * grid's more popup. savedPicture writes an 8 x 8 PNG into the folder. openFromGrid taps the first
 * cell and builds the screen from the Intent the tap started, so it needs at least one saved
 * picture.
 */
package gos.snmyapp.tallbodyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import gos.snmyapp.utils.MyApp_CustomSaveClass;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The save, grid, share, delete and more jobs of the image screens. */
@RunWith(RobolectricTestRunner.class)
public class Activity_MyApp_SaveShareDeleteTest {

	/**
	 * The folder the app saves into and the grid lists: external storage plus the app_name string.
	 */
	private static File folder() {
		return new File(Environment.getExternalStorageDirectory(),
				RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}

	private static File savedPicture(String name) throws Exception {
		folder().mkdirs();
		File file = new File(folder(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * Pops the next recorded start, so successive calls return successive Intents, and null once
	 * none are left.
	 */
	private static Intent nextStarted(android.app.Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Taps the grid's first picture and opens the screen that the tap starts. */
	private static Activity_MyApp_SaveShareDelete openFromGrid() {
		Activity_MyApp_MyImage grid = Robolectric.setupActivity(Activity_MyApp_MyImage.class);
		GridView images = grid.findViewById(R.id.image_grid);
		// A null view at position 0 is enough for the grid's item listener; the grid must finish
		// itself after starting the screen.
		images.performItemClick(null, 0, 0);
		assertTrue(grid.isFinishing());
		return Robolectric.buildActivity(Activity_MyApp_SaveShareDelete.class, nextStarted(grid)).setup().get();
	}

	@Test
	public void saveWritesThePictureCroppedIntoTheAppFolder() {
		Bitmap stretched = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(stretched);
		// Only the 20 x 20 square from 10 to 30 across and 5 to 25 down is painted; the rest stays
		// transparent, so the saved PNG must be 20 x 20.
		canvas.clipRect(10, 5, 30, 25);
		canvas.drawColor(Color.RED);
		Activity_MyApp_MakeTall.tallBitmap = stretched;
		Activity_MyApp_MakeTall.istall = true;
		// Runs AsyncTask work on the calling thread, so the file and the toast exist once the
		// looper has been idled.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		Activity_MyApp_SaveShareDelete screen = Robolectric.setupActivity(Activity_MyApp_SaveShareDelete.class);
		assertEquals(View.GONE, screen.findViewById(R.id.sharebtn).getVisibility());

		screen.findViewById(R.id.save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Your Image Saved", ShadowToast.getTextOfLatestToast());
		File saved = new File(MyApp_CustomSaveClass.imgpath);
		assertEquals(folder(), saved.getParentFile());
		assertTrue(saved.getName().matches(screen.getString(R.string.app_name) + "Tall_\\d+\\.png"));
		Bitmap png = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(20, png.getWidth());
		assertEquals(20, png.getHeight());
	}

	@Test
	public void cropReturnsAnAllTransparentPictureUnchanged() {
		Bitmap empty = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
		Activity_MyApp_Start activity = Robolectric.setupActivity(Activity_MyApp_Start.class);
		assertSame(empty, new MyApp_CustomSaveClass(activity, empty).cropTransparentArea(empty));
	}

	@Test
	public void gridShowsSavedPicturesAndOpensOneWithShareAndDelete() throws Exception {
		// With no picture saved yet, the grid's adapter must be empty.
		GridView none = Robolectric.setupActivity(Activity_MyApp_MyImage.class).findViewById(R.id.image_grid);
		assertEquals(0, none.getAdapter().getCount());

		File picture = savedPicture("a.png");
		GridView grid = Robolectric.setupActivity(Activity_MyApp_MyImage.class).findViewById(R.id.image_grid);
		assertEquals(1, grid.getAdapter().getCount());
		// getView with no recycled view must decode the file into a drawable.
		assertNotNull(((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable());

		Activity_MyApp_SaveShareDelete screen = openFromGrid();
		// The tap passes the file path as the "imageID" extra; opened this way the screen hides
		// save, shows share and delete, and its back button starts the grid again.
		assertEquals(picture.getPath(), screen.getIntent().getStringExtra("imageID"));
		assertEquals(View.GONE, screen.findViewById(R.id.save).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.sharebtn).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.deltebtn).getVisibility());
		screen.findViewById(R.id.backbtn).performClick();
		assertEquals(Activity_MyApp_MyImage.class.getName(), nextStarted(screen).getComponent().getClassName());
	}

	@Test
	public void shareSendsTheFile() throws Exception {
		File picture = savedPicture("a.png");
		Activity_MyApp_SaveShareDelete screen = openFromGrid();
		screen.findViewById(R.id.sharebtn).performClick();
		// Share goes through a chooser wrapping an ACTION_SEND whose stream is the file's own file
		// Uri.
		Intent chooser = nextStarted(screen);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteAsksFirstAndRemovesTheFileOnYes() throws Exception {
		File picture = savedPicture("a.png");
		Activity_MyApp_SaveShareDelete screen = openFromGrid();
		screen.findViewById(R.id.deltebtn).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(picture.exists());

		screen.findViewById(R.id.deltebtn).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(picture.exists());
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity_MyApp_MyImage.class.getName(), nextStarted(screen).getComponent().getClassName());
	}

	@Test
	public void morePopupRowsStartTheirPages() {
		Activity_MyApp_MyImage grid = Robolectric.setupActivity(Activity_MyApp_MyImage.class);
		grid.findViewById(R.id.more).performClick();
		// The rows come from the latest PopupWindow Robolectric recorded: more opens a developer
		// listing, Setting shares text naming the app, Rate opens this package's details page, and
		// Privacy opens a fixed policy address.
		View rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		rows.findViewById(R.id.more).performClick();
		assertTrue(nextStarted(grid).getDataString().contains("developer?id="));
		rows.findViewById(R.id.Setting).performClick();
		Intent share = nextStarted(grid).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(grid.getString(R.string.app_name)));
		rows.findViewById(R.id.Rate).performClick();
		assertTrue(nextStarted(grid).getDataString().endsWith("details?id=" + grid.getPackageName()));
		rows.findViewById(R.id.Privacy).performClick();
		assertEquals("https://legal.example", nextStarted(grid).getDataString());
	}
}
