/*
 * Backs the picture grid with a list of file paths: positions map straight onto the list, and
 * getView fills a square ImageView, reusing the recycled one when given, with the file decoded at
 * a reduced sample size.
 */
package gos.snmyapp.tallbodyphoto;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import gos.snmyapp.utils.MyApp_CustomScreenUtil;

import java.util.ArrayList;

/** The grid's adapter over picture file paths: each cell shows its file scaled down. */
public class MyApp_CustomImgAdapt extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> paths;

	public MyApp_CustomImgAdapt(Context context, ArrayList<String> paths) {
		this.context = context;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public String getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		// The cell side, 100 dp in pixels, is also the target size for the sample size below.
		int size = MyApp_CustomScreenUtil.dip2px(context, 100);
		if (view == null) {
			view = new ImageView(context);
			view.setLayoutParams(new AbsListView.LayoutParams(size, size));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Bounds first, so that the thumbnail is decoded at a fraction of the picture's size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(getItem(position), options);
		// Divides the shorter side by the cell side, with a floor of 1: an 800 x 600 file in a 300
		// px cell gives 600 / 300 = 2, and a 200 x 150 file gives 0, raised to 1.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
		options.inJustDecodeBounds = false;
		view.setImageBitmap(BitmapFactory.decodeFile(getItem(position), options));
		return view;
	}
}
