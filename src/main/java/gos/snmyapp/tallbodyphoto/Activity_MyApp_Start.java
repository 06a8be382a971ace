/*
 * Lets the user pick a gallery photo, decodes it at a bounded size and hands it to the stretch
 * screen, or opens the saved-picture grid. onActivityResult decodes the returned Uri twice through
 * decode, first for bounds and then for pixels. It then stores the bitmap in
 * MyApp_CustomUtil.biorigin and under the cache key "original" before starting
 * Activity_MyApp_MakeTall.
 */
package gos.snmyapp.tallbodyphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import gos.snmyapp.utils.MyApp_CustomCacheManager;

import java.io.InputStream;

/**
 * The launcher: picks a photo from the gallery and hands it to Activity_MyApp_MakeTall, or opens
 * the grid of saved pictures.
 */
public class Activity_MyApp_Start extends Activity {

	/**
	 * Ties the gallery result back to the pick button; onActivityResult ignores any other request
	 * code.
	 */
	private static final int PICK_IMAGE = 1;
	/** The longer side a picked photo is decoded to at most, so that the memory cache keeps it. */
	private static final int MAX_SIDE = 2048;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myapp_start);

		findViewById(R.id.pickbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
			}
		});

		findViewById(R.id.myimagesbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Activity_MyApp_Start.this, Activity_MyApp_MyImage.class));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without an Intent, returns here and leaves the shared
		// bitmap untouched.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(data.getData(), options);
			options.inSampleSize = 1;
			// Doubles the sample size until the longer side fits, by integer division: a 5000 x
			// 3000 photo gives 5000, then 2500, then 1250, so it is decoded at 1250 x 750 with
			// inSampleSize 4.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			bitmap = decode(data.getData(), options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
			return;
		}
		// Both the static field and the cache entry are set, because the next screen is started
		// with no extras.
		MyApp_CustomUtil.biorigin = bitmap;
		MyApp_CustomCacheManager.getInstance().addBitmapToMemoryCache("original", bitmap);
		startActivity(new Intent(this, Activity_MyApp_MakeTall.class));
	}

	/**
	 * Opens a new stream on each call, so the pixel pass does not read a stream the bounds pass
	 * used up; the finally closes it even when decoding throws.
	 */
	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
