/*
 * Drives the stretch screen under Robolectric with a 100 x 200 blue picture placed the way the
 * start screen places it. It checks saved and drawn aspect ratios after the seek bar moves, the
 * back button's two steps, band drag limits in MyApp_CustomNotchControl, resize and move limits in
 * MyApp_CustomCircleControl, and the cache's handling of a repeated key. Aspect is height over
 * width after cropping transparent pixels, so an unstretched picture reads 2.
 */
package gos.snmyapp.tallbodyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import gos.snmyapp.utils.MyApp_CustomCacheManager;
import gos.snmyapp.utils.MyApp_CustomCircleControl;
import gos.snmyapp.utils.MyApp_CustomNotchControl;
import gos.snmyapp.utils.MyApp_CustomSaveClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Activity_MyApp_MakeTallTest {

	/**
	 * Sets the static field and the "original" cache entry before the activity starts, as the
	 * start screen does, then idles the main looper so posted work has run.
	 */
	private Activity_MyApp_MakeTall openWithPicture() {
		Bitmap picture = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		MyApp_CustomUtil.biorigin = picture;
		MyApp_CustomCacheManager.getInstance().addBitmapToMemoryCache("original", picture);
		Activity_MyApp_MakeTall screen = Robolectric.setupActivity(Activity_MyApp_MakeTall.class);
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static void tap(Activity_MyApp_MakeTall screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A single-pointer event at time 0 with no meta state, fed straight to dispatchTouchEvent or
	 * onTouch.
	 */
	private static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	/** Height over width of a bitmap cut to its non-transparent pixels. */
	private static float croppedAspect(Activity_MyApp_MakeTall screen, Bitmap bitmap) {
		Bitmap cut = new MyApp_CustomSaveClass(screen, bitmap).cropTransparentArea(bitmap);
		return (float) cut.getHeight() / cut.getWidth();
	}

	private static float drawnAspect(Activity_MyApp_MakeTall screen, View view) {
		// Renders the view into a bitmap of its own size, so pixels outside the drawn picture stay
		// transparent and the crop measures only the picture.
		Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));
		return croppedAspect(screen, drawn);
	}

	private static void drag(View view, float fromY, float toY) {
		// Down, one move and up at the view's horizontal centre, so whatever is caught at fromY is
		// released at toY.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, view.getWidth() / 2f, fromY));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, view.getWidth() / 2f, toY));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, view.getWidth() / 2f, toY));
	}

	/**
	 * Stretch (twice on a new install), drag bands 0 and 1 apart, Done, seek bar to the given
	 * value, Save.
	 */
	private static Bitmap stretchAndSave(Activity_MyApp_MakeTall screen, int progress) {
		View view = screen.findViewById(R.id.custom_view);
		tap(screen, R.id.imageView_Stretch);
		tap(screen, R.id.imageView_Stretch);
		// Repeats the view's fit for a 100 x 200 picture, so the drags below start at one fifth
		// and two fifths of the picture's height on screen.
		float scale = Math.min(view.getWidth() / 100f, view.getHeight() / 200f);
		float top = (view.getHeight() - 200 * scale) / 2;
		// The first drag moves 40 px up and the second 40 px down, pulling the two grabbed bands
		// apart.
		drag(view, top + 200 * scale / 5, top + 200 * scale / 5 - 40);
		drag(view, top + 200 * scale * 2 / 5, top + 200 * scale * 2 / 5 + 40);
		tap(screen, R.id.imageView_command);
		((SeekBar) screen.findViewById(R.id.scale_verticle_range_bar)).setProgress(progress);
		tap(screen, R.id.imageView_Save);
		// Save must start Activity_MyApp_SaveShareDelete; the stretched result is then read from
		// the static field.
		assertEquals(Activity_MyApp_SaveShareDelete.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		return Activity_MyApp_MakeTall.tallBitmap;
	}

	@Test
	public void stretchedPictureIsSavedTaller() {
		Activity_MyApp_MakeTall screen = openWithPicture();
		// 2.2 with the bands where Stretch put them: the dragged ones widen the stretched slice.
		assertTrue(croppedAspect(screen, stretchAndSave(screen, 50)) > 2.25f);

		// A fresh screen starts with new bands, and progress 25 is asserted to give the
		// unstretched ratio of 2 within 0.03.
		screen = openWithPicture();
		assertEquals(2f, croppedAspect(screen, stretchAndSave(screen, 25)), 0.03f);
	}

	@Test
	public void backRestoresThePictureThenLeaves() {
		Activity_MyApp_MakeTall screen = openWithPicture();
		View view = screen.findViewById(R.id.custom_view);
		tap(screen, R.id.imageView_Stretch);
		tap(screen, R.id.imageView_Stretch);
		tap(screen, R.id.imageView_command);
		((SeekBar) screen.findViewById(R.id.scale_verticle_range_bar)).setProgress(50);
		// Progress 50 with Stretch's bands must already draw taller than 2.1 on screen, before
		// anything is saved.
		assertTrue(drawnAspect(screen, view) > 2.1f);

		// The first back press restores the 2:1 picture, shows the bottom bar and hides the range
		// bar without finishing; only the second press finishes.
		screen.onBackPressed();
		assertEquals(2f, drawnAspect(screen, view), 0.03f);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bottombar).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.layout_vericle_scalerange).getVisibility());
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void bandDragStaysOnThePictureAndOffOtherBands() {
		MyApp_CustomNotchControl notch = new MyApp_CustomNotchControl(
				RuntimeEnvironment.getApplication(), new RectF(0, 0, 100, 500), 301);
		// Bands at 100, 200, 300 and 400, each 24 tall: a drag of band 0 to 180 would overlap band
		// 1, and one to 0 would leave the picture.
		int[][] drags = { { 100, 130, 130 }, { 130, 180, 130 }, { 130, 30, 30 }, { 30, 0, 30 } };
		// Each row holds the grab y, the release y and the expected bottom of slice 0: an accepted
		// move puts the band at the release y, and a refused one, as with 180 and 0, leaves it
		// where it was.
		for (int[] drag : drags) {
			notch.onTouch(touch(MotionEvent.ACTION_DOWN, 50, drag[0]));
			notch.onTouch(touch(MotionEvent.ACTION_MOVE, 50, drag[1]));
			notch.onTouch(touch(MotionEvent.ACTION_UP, 50, drag[1]));
			assertEquals(drag[2], notch.getImageParts()[0].bottom, 0.01f);
		}
	}

	@Test
	public void circleControlKeepsItsScaleAndCentreInBounds() {
		MyApp_CustomCircleControl circle = new MyApp_CustomCircleControl(
				RuntimeEnvironment.getApplication(), new Rect(0, 0, 100, 100), new RectF(0, 0, 320, 320));
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
		circle.draw(canvas);
		// Placed at 110, 110, the circle is drawn round its centre, 160, 160; the 32 px handle
		// hangs from its right edge, and the corners are 70.7 px from the centre.
		assertEquals(160, circle.getRect().centerX(), 0.01f);
		// A copy, so the later comparison is against the placed state even if the returned matrix
		// is the control's own object.
		Matrix placed = new Matrix(circle.getMarkMatrix());
		// The handle is grabbed at 190, 176; a move to 283 px from the centre asks for four times
		// the 70.7 px corner distance, and 35 px asks for about half, and neither may change the
		// matrix.
		circle.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 190, 176));
		circle.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160 + 283, 160));
		circle.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160 + 35, 160));
		assertEquals(placed, circle.getMarkMatrix());
		// At 141.4 px, twice 70.7, the move is taken and the matrix scales lengths by 2.
		circle.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160 + 141.4f, 160));
		assertEquals(2f, circle.getMarkMatrix().mapRadius(1), 0.01f);
		circle.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, 0));

		// A touch inside the circle, away from the handle, moves it.
		circle.draw(canvas);
		float[] centre = { 50, 50 };
		circle.getMarkMatrix().mapPoints(centre);
		// The press at 70, 115 lands inside the circle but off the handle, and a 10 px move right
		// must shift the mapped centre by 10.
		circle.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 70, 115));
		circle.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 115));
		float[] moved = { 50, 50 };
		circle.getMarkMatrix().mapPoints(moved);
		assertEquals(centre[0] + 10, moved[0], 0.01f);
		// A move to x 400 would put the circle past the 320 px bounds, so the centre must stay
		// where the last move left it.
		circle.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 400, 115));
		float[] kept = { 50, 50 };
		circle.getMarkMatrix().mapPoints(kept);
		assertEquals(moved[0], kept[0], 0.01f);
	}

	@Test
	public void cacheKeyHoldsItsNewestBitmap() {
		Bitmap first = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		Bitmap second = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		// Two puts under one key; the get must return the second bitmap, not the first.
		MyApp_CustomCacheManager.getInstance().addBitmapToMemoryCache("key", first);
		MyApp_CustomCacheManager.getInstance().addBitmapToMemoryCache("key", second);
		assertSame(second, MyApp_CustomCacheManager.getInstance().getBitmapFromMemCache("key"));
	}
}
