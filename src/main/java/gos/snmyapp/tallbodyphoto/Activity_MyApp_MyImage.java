/*
 * Shows the files in the app-named folder on external storage as a grid. Tapping one clears
 * Activity_MyApp_MakeTall.istall and opens Activity_MyApp_SaveShareDelete with the path under
 * "imageID" and "from" set to "adpt". That marker makes the detail screen start this grid again
 * when the user goes back. A "more" button opens a popup that links to the developer's store page,
 * shares a download link, opens the app's store listing for rating, or opens a privacy page. An
 * interstitial is requested in onCreate and shown on back only if it has loaded.
 */
package gos.snmyapp.tallbodyphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class Activity_MyApp_MyImage extends Activity {

	/**
	 * getFromSdcard appends to this list and never clears it, so each call adds another full set
	 * of paths.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	File[] listFile;

	Typeface customstyle;
	PopupWindow pwindow;

	/**
	 * Loaded once in onCreate. Both the back button and onBackPressed show it only when isLoaded
	 * is true.
	 */
	private InterstitialAd iad;
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_myapp_myimage);

		iad= new  InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.interstitial));	

		AdRequest adRequest =new AdRequest.Builder().build();		
		iad.loadAd(adRequest);
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView.loadAd(adRequest1);
		ImageView backbtn = (ImageView) findViewById(R.id.backbtn);// back icn
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Calls the override below, which finishes this screen and may show the
				// interstitial.
				onBackPressed();
				if (iad.isLoaded()) {
					
					iad.show();
				}
			}
		});

			customstyle = Typeface.createFromAsset(getAssets(),
				"appfont.ttf");

		TextView txt_header = (TextView) findViewById(R.id.textHeader);
		txt_header.setTypeface(customstyle);

		// The grid's contents are fixed when the screen is created; a file added later appears
		// only after the screen is recreated.
		final GridView imagegrid = (GridView) findViewById(R.id.image_grid);
		MyApp_CustomImgAdapt adapter = new MyApp_CustomImgAdapt(this,
				getFromSdcard());
		imagegrid.setAdapter(adapter);
		imagegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// False makes Activity_MyApp_SaveShareDelete decode the file named by "imageID"
				// instead of showing tallBitmap.
				Activity_MyApp_MakeTall.istall = false;
				Intent i = new Intent(getApplicationContext(),
						Activity_MyApp_SaveShareDelete.class);
				MyApp_CustomImgAdapt c = new MyApp_CustomImgAdapt(
						getApplicationContext(), getFromSdcard());
				i.putExtra("imageID", c.getItem(position));
				i.putExtra("from", "adpt");
				startActivity(i);
				Log.e("send path", c.getItem(position) + "-");
				// The detail screen starts a new grid on back, so this one is finished rather than
				// left on the stack.
				finish();

			}
		});

		ImageView img_more = (ImageView) findViewById(R.id.more);
		img_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A new popup and layout are inflated on each tap of the more button.
				pwindow = new PopupWindow(Activity_MyApp_MyImage.this);
				// A background drawable is set so the outside-touch setting below can dismiss the
				// popup.
				pwindow.setBackgroundDrawable(new BitmapDrawable());
				View view = getLayoutInflater().inflate(R.layout.myapp_pop,
						null);
				pwindow.setContentView(view);
				TextView textView1 = (TextView) view
						.findViewById(R.id.textView1);
				TextView textView2 = (TextView) view
						.findViewById(R.id.textView2);
				TextView textView3 = (TextView) view
						.findViewById(R.id.textView3);
				TextView textView4 = (TextView) view
						.findViewById(R.id.textView4);

				textView1.setTypeface(customstyle);
				textView2.setTypeface(customstyle);
				textView3.setTypeface(customstyle);
				textView4.setTypeface(customstyle);

				LinearLayout moreapp_myapp = (LinearLayout) view
						.findViewById(R.id.more);
				LinearLayout share_myapp = (LinearLayout) view
						.findViewById(R.id.Setting);
				LinearLayout rate_myapp = (LinearLayout) view
						.findViewById(R.id.Rate);
				LinearLayout privacy_myapp = (LinearLayout) view
						.findViewById(R.id.Privacy);

				moreapp_myapp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						pwindow.dismiss();

						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/developer?id=Sample Studio")));
					}
				});

				share_myapp.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						// Plain-text share containing the app name and a store link built from
						// getPackageName.
						Intent sharingIntent = new Intent(
								Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent
								.putExtra(
										Intent.EXTRA_TEXT,
										"Try this awesome application "
												+ getResources().getString(
														R.string.app_name)
												+ " .click the link to download now "
												+ "http://play.google.com/store/apps/details?id="
												+ getPackageName());
						startActivity(Intent.createChooser(sharingIntent,
								"Share using"));
						pwindow.dismiss();
					}
				});

				rate_myapp.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						pwindow.dismiss();
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ getPackageName())));
					}
				});

				privacy_myapp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						pwindow.dismiss();

						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://legal.example")));
					}
				});

				// Focusable and outside-touchable, so back or a tap outside closes it. It opens 20
				// px below the more button.
				pwindow.setFocusable(true);
				pwindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				pwindow.setOutsideTouchable(true);
				pwindow.showAsDropDown(v, 0, 20);

			}
		});

	}

	public ArrayList<String> getFromSdcard() {
		// If this path is not a directory or cannot be listed, nothing is added and the grid stays
		// empty.
		File file = new File(Environment.getExternalStorageDirectory(),getResources().getString(R.string.app_name));
		
		// Entries go in from last to first of what listFiles returned. Every entry is added,
		// including subdirectories. A null listing returns the list unchanged.
		if (file.isDirectory()) {
			listFile = file.listFiles();
			if (listFile == null)
				return imagePaths;

			for (int i = listFile.length - 1; i >= 0; i--) {
				imagePaths.add(listFile[i].getAbsolutePath());
			}

		}
		return imagePaths;
	}

	public void onBackPressed() {
		super.onBackPressed();
		// The interstitial is shown after this screen is finished, provided it loaded in time.
		finish();
		if (iad.isLoaded()) {
			
			iad.show();
		}
	}

	
}
