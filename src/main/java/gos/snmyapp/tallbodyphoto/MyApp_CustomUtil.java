package gos.snmyapp.tallbodyphoto;

import android.graphics.Bitmap;

public class MyApp_CustomUtil {
	/** The picked photo, set by Activity_MyApp_Start and read by Activity_MyApp_MakeTall. */
	public static Bitmap biorigin;
}
