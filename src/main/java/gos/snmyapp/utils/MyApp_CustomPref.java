package gos.snmyapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** First-time flags, kept in SharedPreferences: a key reads true until it is set. */
public class MyApp_CustomPref {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("MyApp_CustomPref", Context.MODE_PRIVATE);
	}

	public static boolean getFirstTime(Context context, String key) {
		return prefs(context).getBoolean(key, true);
	}

	public static void setFirstTime(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}
}
