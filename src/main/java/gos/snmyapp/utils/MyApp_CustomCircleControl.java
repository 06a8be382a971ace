/*
 * Draws a circular marker with a drag handle on a canvas, then moves or resizes it from touch
 * events. A square the size of circleRect is stored in originPoints and placed on screen by
 * tmpMatrix. draw maps that square into points and controlRect, and the hit tests in
 * dispatchTouchEvent read those mapped values, so draw must run before touches are handled. A
 * touch that starts on the handle scales the square about its centre. A touch that starts inside
 * controlRect translates it, but only while the centre stays inside imageRect. Callers read the
 * result through getMarkMatrix.
 */
package gos.snmyapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import gos.snmyapp.tallbodyphoto.R;

public class MyApp_CustomCircleControl {

	private float lastX;
	private float lastY;
	private float[] points;
	private float[] originPoints;
	private float dragY;
	private boolean isDrawController = true;
	private boolean isMoving;
	private boolean isControlling;

	/**
	 * These are the limits on stickerSize, the total scale factor measured against the starting
	 * size of 1.
	 */
	public static final float maxsize = 3.2f;
	public static final float minsize = 0.6f;
	private float stickerSize = 1f;

	private Bitmap bitmapIcon;
	private float iconWidth;
	private float iconHeight;

	private RectF controlRect;
	private RectF dragRect;
	private Rect circleRect;
	
	/** 圆心允许移动的区域 */
	private RectF imageRect;
	private RectF originRect;
	private Paint objPaint;
	private Paint borderPaint;
	private Context activityContext;
	private Matrix tmpMatrix; // 用于平移和缩放的矩阵，通过这个矩阵改变图片大小
	
	public MyApp_CustomCircleControl(Context context, Rect rectCircle, RectF screenrect) {
		this.activityContext = context;
		circleRect = rectCircle;
		imageRect = screenrect;

		init();

	}

	private void init() {
		objPaint = new Paint();
		objPaint.setAntiAlias(true);
		objPaint.setFilterBitmap(true);
		objPaint.setStyle(Paint.Style.STROKE);
		objPaint.setStrokeWidth(4);
		objPaint.setColor(Color.parseColor("#ea3867"));
		borderPaint = new Paint(objPaint);
		borderPaint.setColor(Color.parseColor("#ea3867"));
		borderPaint.setShadowLayer(
				MyApp_CustomScreenUtil.dip2px(activityContext, 2), 0, 0,
				Color.parseColor("#ea3867"));

		bitmapIcon = BitmapFactory.decodeResource(activityContext.getResources(),R.drawable.myapp_handimg);
		iconWidth = bitmapIcon.getWidth();
		iconHeight = bitmapIcon.getHeight();
		stickerSize = 1;

		try {
			float width = circleRect.width();
			float height = circleRect.height();

			// Pairs 0-7 are the corners of a circle-sized square. Pair 8-9 is the centre point,
			// used as the scale pivot and the move anchor.
			this.originPoints = new float[] { 0, 0, width, 0, width, height, 0,
					height, circleRect.width()/2f, circleRect.height()/2f };
			this.originRect = new RectF(0, 0, width, height);
			this.points = new float[10];

			this.controlRect = new RectF();
			this.tmpMatrix = new Matrix();
			// The first placement offsets each axis by half of the display width minus the
			// circle's width or height. For example, a 1080-px display and a 300-px circle give an
			// x offset of 390.
			tmpMatrix.postTranslate(
					((float) MyApp_CustomScreenUtil.getDisplayWidthPixels(activityContext) - circleRect.width())/2,
					((float) MyApp_CustomScreenUtil.getDisplayWidthPixels(activityContext) - circleRect.height())/2);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public Matrix getMarkMatrix() {
		return this.tmpMatrix;
	}

	public void draw(Canvas canvas) {
		if (circleRect == null)
			return;
		if(tmpMatrix == null){
			return;
		}
		tmpMatrix.mapPoints(this.points, this.originPoints);
		tmpMatrix.mapRect(controlRect, originRect);


		if (this.isDrawController) {

			// The circle is inscribed in the box spanned by mapped corners 0 and 2, so its radius
			// is half the mapped width.
			dragRect = new RectF(points[0], points[1], points[4], points[5]);
			canvas.drawCircle(dragRect.centerX(), dragRect.centerY(),dragRect.width() / 2, objPaint);

			// dragY keeps the handle's top edge, which is the box's vertical centre, for
			// isInController to test on the next touch.
			dragY = dragRect.bottom - dragRect.height()/2 ;
			canvas.drawBitmap(bitmapIcon, points[4] - iconWidth / 2,dragRect.bottom - dragRect.height()/2, borderPaint);

		}
	}

	public void setShowDrawController(boolean p_boolDraw) {
		this.isDrawController = p_boolDraw;
	}

	private boolean isInController(float x, float y) {
		float halfImgWidth = this.iconWidth / 2.0F;
		float halfImgHeight = this.iconHeight / 2.0F;
		float rx = points[4];
		float ry = dragY + halfImgHeight;
		// The hit box is the icon's footprint centred at (points[4], dragY + half the icon
		// height), padded by 20 px on every side.
		RectF rect = new RectF(rx - halfImgWidth - 20.0F, ry - halfImgHeight
				- 20.0F, rx + halfImgWidth + 20.0F, ry + halfImgHeight + 20.0F);
		return rect.contains(x, y);
	}

	public void dispatchTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		float cX, cY, nowLength, touchLength, nowsc;
		// ACTION_MOVE only falls through to the scale or move logic below, and actions not listed
		// here return before reaching it.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (this.isInController(x, y)) {
				this.isControlling = true;
				this.lastY = y;
				this.lastX = x;
			} else if (controlRect.contains(x, y)) {
				this.lastY = y;
				this.lastX = x;
				this.isMoving = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			this.lastX = 0;
			this.lastY = 0;
			this.isControlling = false;
			this.isMoving = false;
			break;
		default:
			return;
		}
		if (this.isControlling) {

			// calculate length

			nowLength = calculateLength(points[0], points[1]);
			touchLength = calculateLength(event.getX(), event.getY());
			// The square root of a square is the absolute difference, so scaling is skipped only
			// when the two distances are equal.
			if (((float) Math.sqrt((nowLength - touchLength)
					* (nowLength - touchLength))) > 0f) {
				// Scale is the ratio of the finger's distance to the corner's distance from the
				// centre. For example, a corner at 150 px and a finger at 180 px give 1.2, which
				// is applied only if stickerSize times 1.2 stays between 0.6 and 3.2.
				float scale = touchLength / nowLength;
				nowsc = stickerSize * scale;
				if (nowsc >= minsize && nowsc <= maxsize) {// scaleupdate
					this.tmpMatrix
							.postScale(scale, scale, points[8], points[9]);
					stickerSize = nowsc;

				}

			} 

			this.lastX = x;
			this.lastY = y;

		} else if (this.isMoving) {
			cX = x - this.lastX;
			cY = y - this.lastY;
			this.isControlling = false;
			// Steps of 2 px or less are ignored and lastX/lastY are left as they were, so small
			// steps add up until they pass the threshold.
			if ((float) (Math.sqrt(cX * cX + cY * cY)) > 2) {
				if (canStickerMove(cX, cY)) {
					this.tmpMatrix.postTranslate(cX, cY);
					this.lastX = x;
					this.lastY = y;

				}
			}
		}
	}

	private boolean canStickerMove(float cx, float cy) {
		// Only the shifted centre is checked, so the circle's edge may reach past imageRect.
		return this.imageRect.contains(points[8] + cx, points[9] + cy);
	}

	private float calculateLength(float x, float y) {
		x = x - points[8];
		y = y - points[9];
		return (float) Math.sqrt(x * x + y * y);
	}

	public interface OnStickerDeleteListener {
		void onDelete();
	}

	public RectF getRect() {
		return dragRect;
	}

}
