/*
 * Splits an image rectangle into five horizontal bands with four draggable divider lines, and does
 * so only when typetall is 301. The constructor gives each divider a hit box as wide as the image
 * and as tall as the arrow icon, centred at each fifth of the image height. Touches go through
 * onTouch to handleDragForHandler, which picks the divider under the down point and then shifts it
 * vertically on each move. drawHandler paints the current dividers, and getImageParts cuts the
 * image at their centre lines. For any other typetall the divider array stays null, onTouch and
 * drawHandler do nothing, and getImageParts returns null.
 */
package gos.snmyapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import gos.snmyapp.tallbodyphoto.R;

import java.lang.reflect.InvocationTargetException;

public class MyApp_CustomNotchControl {

	private RectF[] dividerRects;

	private float lastX;
	private float lastY;
	private RectF rectimg;

	private RectF tmprect;

	private int typetall;
	private Bitmap bitmapUpDown;
	private Paint linePaint;

	public MyApp_CustomNotchControl(Context context, RectF rect, int typetall) {
		super();

		this.typetall = typetall;
		rectimg = rect;
		bitmapUpDown = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.myapp_maintain);

		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(5);
		linePaint.setColor(Color.parseColor("#E91E63"));

		// 301: 拉高模式，四条分割线把图片分成五段
		if (typetall == 301) {		
			dividerRects = new RectF[4];

			dividerRects[0] = new RectF();
			dividerRects[0].left = rectimg.left;
			// Example: an image with top 100, height 1000 and a 40-px icon gives divider 0 a box
			// from 280 to 320, centred at 300.
			dividerRects[0].top = rectimg.top + rectimg.height() / 5
					- bitmapUpDown.getHeight() / 2;
			dividerRects[0].right = rectimg.right;
			dividerRects[0].bottom = rectimg.top + rectimg.height() / 5
					+ bitmapUpDown.getHeight() / 2;

			dividerRects[1] = new RectF();
			dividerRects[1].left = rectimg.left;
			dividerRects[1].top = rectimg.top + rectimg.height() / 5 * 2
					- bitmapUpDown.getHeight() / 2;
			dividerRects[1].right = rectimg.right;
			dividerRects[1].bottom = rectimg.top + rectimg.height() / 5 * 2
					+ bitmapUpDown.getHeight() / 2;

			dividerRects[2] = new RectF();
			dividerRects[2].left = rectimg.left;
			dividerRects[2].top = rectimg.top + rectimg.height() / 5 * 3
					- bitmapUpDown.getHeight() / 2;
			dividerRects[2].right = rectimg.right;
			dividerRects[2].bottom = rectimg.top + rectimg.height() / 5 * 3
					+ bitmapUpDown.getHeight() / 2;

			dividerRects[3] = new RectF();
			dividerRects[3].left = rectimg.left;
			dividerRects[3].top = rectimg.top + rectimg.height() / 5 * 4
					- bitmapUpDown.getHeight() / 2;
			dividerRects[3].right = rectimg.right;
			dividerRects[3].bottom = rectimg.top + rectimg.height() / 5 * 4
					+ bitmapUpDown.getHeight() / 2;
		} 
	}

	public void handleDividerTouchMove(MotionEvent event) {
		Log.d("touch", "move1");
		if (typetall == 301) {			
			Log.d("touch", "move6");
			// The chosen divider is moved first, and the step is undone if the box leaves the
			// image or overlaps another divider, so a move is kept only when both checks pass.
			this.tmprect.offset(0, event.getY() - this.lastY);

			if (rectimg.contains(this.tmprect)) {
				Log.d("touch", "move8");
				for (RectF rect : dividerRects) {
					// tmprect is the same object as one entry in the array, so comparing tops
					// skips the divider being dragged; another divider with exactly the same top
					// would be skipped too.
					if (rect.top == this.tmprect.top) {
						continue;
					}
					if (RectF.intersects(this.tmprect, rect)) {
						this.tmprect.offset(0, -(event.getY() - this.lastY));
						Log.d("touch", "move9");
						return;
					}
				}
			} else {
				Log.d("touch", "move7");
				this.tmprect.offset(0, -(event.getY() - this.lastY));
			}
		} 
	}

	public void onTouch(MotionEvent event) {
		if (typetall == 301) {			
			handleDragForHandler(event);
		} 
	}

	private void handleDragForHandler(MotionEvent event) {
		try {
			// Gestures with more than one pointer are ignored. The pointer count is read through
			// reflection, and if that call throws, the event is handled as a single touch.
			if ((Integer) MotionEvent.class.getMethod("getPointerCount")
					.invoke(event) > 1) {
				return;
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下
			Log.d("touch", "down");
			this.lastX = event.getX();
			this.lastY = event.getY();
			handleDividerTouchDown(event);
			break;
		case MotionEvent.ACTION_UP:
			if (this.tmprect != null) {
				handleDividerTouchUp(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.tmprect != null) {
				handleDividerTouchMove(event);
			}
			break;
		default:
			break;
		}
		// 设置坐标
		lastX = event.getX();
		lastY = event.getY();
	}

	private void handleDividerTouchDown(MotionEvent event) {

		this.lastX = event.getX();
		this.lastY = event.getY();

		this.tmprect = null;
		// The first box that contains the point wins, and a touch outside every box leaves tmprect
		// null, so the moves that follow are ignored.
		for (RectF rect : dividerRects) {
			if (rect.contains(lastX, lastY)) {
				this.tmprect = rect;
				Log.d("touch", "touch rect");
				break;
			}
		}
	}

	private void handleDividerTouchUp(MotionEvent event) {

	}

	public void drawHandler(Canvas canvas) {

		if (typetall == 301) {
			Log.e("stretch", "vertical");
			if (dividerRects != null) {				
				for (RectF r : dividerRects) {
					canvas.drawLine(r.left, r.centerY(), r.right, r.centerY(),
							linePaint);
					canvas.drawBitmap(bitmapUpDown, r.left,
							r.centerY() - bitmapUpDown.getHeight() / 2, null);
					canvas.drawBitmap(bitmapUpDown, r.right
							- bitmapUpDown.getWidth(),
							r.centerY() - bitmapUpDown.getHeight() / 2, null);
					Log.e("h", r.width() + "    " + r.height());
				}
			}
		} 
	}


	public RectF[] getImageParts() {

		RectF[] parts = null;

		if (typetall == 301) {			
			// The bands are consecutive: the first starts at the image top, each next one starts
			// at the previous divider's centre line, and the last ends at the image bottom.
			parts = new RectF[] {
					new RectF(rectimg.left, rectimg.top, rectimg.right,
							dividerRects[0].centerY()),
					new RectF(rectimg.left, dividerRects[0].centerY(),
							rectimg.right, dividerRects[1].centerY()),
					new RectF(rectimg.left, dividerRects[1].centerY(),
							rectimg.right, dividerRects[2].centerY()),
					new RectF(rectimg.left, dividerRects[2].centerY(),
							rectimg.right, dividerRects[3].centerY()),
					new RectF(rectimg.left, dividerRects[3].centerY(),
							rectimg.right, rectimg.bottom) };

			Log.e("rect width picRect width", parts[0].width() + " "
					+ rectimg.width());
		} 
		return parts;
	}

}
