/*
 * Saves a bitmap as a PNG in a folder named after the app on external storage, writing it on a
 * background thread behind a progress dialog that can't be cancelled. The constructor trims the
 * transparent border on the calling thread. doInBackground writes the file and asks the media
 * scanner to index it. onPostExecute then runs on the UI thread, dismisses the dialog, shows a
 * success or failure toast and sets imgpath.
 */
package gos.snmyapp.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.edmodo.cropper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * The bitmap and path are static, so a newer task replaces them for every instance.
 * imgpath is set only after a successful save.
 */
public class MyApp_CustomSaveClass extends AsyncTask<Void, Void, Void> {
	public static Bitmap bitmpimg;
	public Activity scctx;

	ProgressDialog progressDialog = null;

	private boolean isStored;
	public static String imgpath;

	public MyApp_CustomSaveClass(Activity context, Bitmap bitmap) {
		super();
		scctx = context;


		bitmpimg = cropTransparentArea(bitmap);		
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(scctx);
		progressDialog.setMessage("Saving ...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		isStored = saveImage();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (isStored) {
			Toast.makeText(scctx, "Your Image Saved", Toast.LENGTH_SHORT)
					.show();
			imgpath = imageFile.getAbsolutePath();
			Log.e("path from save task", imgpath+"");
		} else {
			Toast.makeText(scctx, "Saving Failed", Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(result);
	}

	public boolean saveImage() {
		// The current time in milliseconds is appended to the app name and "Tall_", so saves made
		// in different milliseconds get different file names.
		String rootFolder = Environment.getExternalStorageDirectory() + "/" + scctx.getString(R.string.app_name);
		String imageName = scctx.getString(R.string.app_name) + "Tall_"
				+ Calendar.getInstance().getTimeInMillis();

		File rootfile = new File(rootFolder);
		if (!rootfile.exists())
			rootfile.mkdirs();

		imageFile = new File(rootfile, imageName + "." + extension);
		FileOutputStream foStream;
		try {
			foStream = new FileOutputStream(imageFile);
			bitmpimg.compress(Bitmap.CompressFormat.PNG, 100, foStream);
			foStream.flush();
			foStream.close();
			// An exception while opening, compressing or closing the stream leaves isStored false,
			// and the media scan starts only after the stream is closed.
			isStored = true;

			MediaScannerConnection.scanFile(scctx,
					new String[] { imageFile.getAbsolutePath() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							Log.e("ExternalStorage", "Scanned " + path + ":");
							Log.e("ExternalStorage", "-> uri=" + uri);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			isStored = false;
		}
		return isStored;
	}

	/**
	 * Finds the bounding box of all pixels that are not 0, meaning not fully transparent black. If
	 * no pixel qualifies, the bitmap is returned unchanged.
	 */
	public Bitmap cropTransparentArea(Bitmap pic) {
		Bitmap bitmap = pic;

		int left = bitmap.getWidth();
		int top = bitmap.getHeight();
		int right = 0;
		int bottom = 0;
		for (int i = 0; i < bitmap.getWidth(); i++) {
			for (int j = 0; j < bitmap.getHeight(); j++) {
				if (bitmap.getPixel(i, j) != 0) {
					if (top > j) {
						top = j;
					}

					if (bottom < j) {
						bottom = j;
					}

					if (left > i) {
						left = i;
					}

					if (right < i) {
						right = i;
					}
				}
			}
		}

		// Example: in a 10x10 bitmap with content only at (2,3) and (5,7), left 2, right 5, top 3
		// and bottom 7 give a 4x5 crop.
		int width = right - left + 1;
		int height = bottom - top + 1;

		// With no qualifying pixel, left stays at the bitmap width and right at 0, so the computed
		// width is not positive and no crop happens.
		if (width > 0 && height > 0) {
			bitmap = Bitmap.createBitmap(bitmap, left, top, width,
					height);
		}

		return bitmap;
	}

	File imageFile;
	String extension = "png";

}
