/*
 * Shows a picture fitted and centred, cut into horizontal slices by a MyApp_CustomNotchControl,
 * and draws the odd-indexed slices stretched by a factor. setBitmap computes picRect, the fitted
 * area, and rebuilds the control when that area changes. onDraw stacks the slices from the top.
 * Touches reach the control only while markers are shown.
 */
package gos.snmyapp.tallbodyphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import gos.snmyapp.utils.MyApp_CustomNotchControl;

/**
 * Draws the picture fitted and centred on a transparent background, with the bands of a
 * MyApp_CustomNotchControl over it. The stretch factor scales the slices between bands 0 and 1 and
 * between bands 2 and 3.
 */
public class MyApp_CustomTallView extends View {

	private Bitmap bitmap;
	private RectF picRect;
	private MyApp_CustomNotchControl notch;
	private int stretchType;
	private boolean markers = true;
	private float factor = 1;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public MyApp_CustomTallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		factor = 1;
		if (bitmap != null) {
			// The scale uses the laid-out size, so a call before layout gives scale 0 and a
			// zero-sized picRect at the origin.
			float scale = Math.min((float) getWidth() / bitmap.getWidth(),
					(float) getHeight() / bitmap.getHeight());
			float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
			RectF rect = new RectF((getWidth() - w) / 2, (getHeight() - h) / 2,
					(getWidth() + w) / 2, (getHeight() + h) / 2);
			// Layout passes hand the same bitmap again: the bands stay unless the picture moved.
			if (!rect.equals(picRect)) {
				picRect = rect;
				if (notch != null) {
					setStretchType(stretchType);
				}
			}
		}
		invalidate();
	}

	public void setStretchType(int type) {
		stretchType = type;
		// A new control replaces the old one, so dragged band positions are dropped and the type's
		// starting bands apply.
		notch = new MyApp_CustomNotchControl(getContext(), picRect, type);
		invalidate();
	}

	public void drawMarkers(boolean show) {
		markers = show;
		invalidate();
	}

	public void setStretchFactor(float factor) {
		this.factor = factor;
		invalidate();
	}

	public void resetOriginal() {
		setStretchFactor(1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null || picRect == null) {
			return;
		}
		RectF[] parts = notch == null ? null : notch.getImageParts();
		if (parts == null) {
			parts = new RectF[] { picRect };
		}
		float total = 0;
		for (int i = 0; i < parts.length; i++) {
			total += parts[i].height() * (i % 2 == 1 ? factor : 1);
		}
		// Fits the stacked height into the view but never enlarges: in a 1000 px view with slices
		// of 200, 300 and 200, factor 2 gives 200 + 600 + 200 = 1000 and scale 1, while factor 3
		// gives 1300 and scale about 0.77.
		float scale = Math.min(1, getHeight() / total);
		float w = picRect.width() * scale;
		float left = (getWidth() - w) / 2, top = (getHeight() - total * scale) / 2;
		// Converts view units inside picRect back to bitmap rows, so each slice's source rows come
		// from its offset below picRect.top.
		float toBitmap = bitmap.getHeight() / picRect.height();
		for (int i = 0; i < parts.length; i++) {
			Rect src = new Rect(0, Math.round((parts[i].top - picRect.top) * toBitmap),
					bitmap.getWidth(), Math.round((parts[i].bottom - picRect.top) * toBitmap));
			float h = parts[i].height() * (i % 2 == 1 ? factor : 1) * scale;
			canvas.drawBitmap(bitmap, src, new RectF(left, top, left + w, top + h), paint);
			top += h;
		}
		if (markers && notch != null) {
			notch.drawHandler(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!markers || notch == null) {
			return super.onTouchEvent(event);
		}
		notch.onTouch(event);
		invalidate();
		return true;
	}
}
