package gos.snmyapp.tallbodyphoto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The stretch screen's seek bar, as its layout inflates it. */
public class MyApp_CustomSeekBar extends SeekBar {

	public MyApp_CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
