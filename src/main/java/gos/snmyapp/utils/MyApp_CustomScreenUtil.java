/*
 * Converts dp to pixels by display density, adding 0.5 before truncating, and reports the display
 * width in pixels.
 */
package gos.snmyapp.utils;

import android.content.Context;

public class MyApp_CustomScreenUtil {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getDisplayWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
