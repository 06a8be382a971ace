/*
 * Lets the user stretch part of a photo vertically. onGlobalLayout hands a bitmap to the custom
 * tall view once it is laid out, and seek bar moves set the view's stretch factor. Saving copies
 * the view's drawing cache into the static tallBitmap and sets istall, then opens
 * Activity_MyApp_SaveShareDelete, which reads both statics. The bitmap comes from
 * MyApp_CustomUtil.biorigin on the first layout pass and from the memory cache key "original"
 * after that. onDestroy clears that cache. Back takes two presses: the first restores the original
 * image and bottom bar, and the second leaves.
 */
package gos.snmyapp.tallbodyphoto;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import gos.snmyapp.utils.MyApp_CustomCacheManager;
import gos.snmyapp.utils.MyApp_CustomPref;

public class Activity_MyApp_MakeTall extends Activity implements
		ViewTreeObserver.OnGlobalLayoutListener,
		SeekBar.OnSeekBarChangeListener{

	private LinearLayout llstrtch, llbtm;
	private MyApp_CustomSeekBar scaleBar;
	private MyApp_CustomTallView tallview;
	private ImageView tallimg;
	private Bitmap originalBitmap;
	/**
	 * Static so Activity_MyApp_SaveShareDelete can read it. True means tallBitmap holds the image
	 * built on this screen.
	 */
	public static boolean istall;
	public static  Bitmap tallBitmap;
	/**
	 * Counts back presses and is never reset. Only the first press restores the view, and only the
	 * second calls the platform back handling.
	 */
	int cnttall = 0;
	private InterstitialAd iad;
	ImageView storeimg;
	ImageView prv;

	
	@Override
	protected void onResume() {
		// A fresh interstitial is built and requested on every resume, so the back and save
		// buttons show the most recently loaded one.
		iad= new  InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.interstitial));	
		AdRequest adRequest =new AdRequest.Builder().build();		
		iad.loadAd(adRequest);		
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myapp_maketall);
		
		tallimg = (ImageView) findViewById(R.id.imageView_command);
		llstrtch = (LinearLayout) findViewById(R.id.layout_vericle_scalerange);
		scaleBar = (MyApp_CustomSeekBar) findViewById(R.id.scale_verticle_range_bar);
		llbtm = (LinearLayout) findViewById(R.id.bottombar);
		tallview = (MyApp_CustomTallView) findViewById(R.id.custom_view);
		tallview.getViewTreeObserver().addOnGlobalLayoutListener(this);
		
		getMetrics(getResources());
				
		originalBitmap = MyApp_CustomUtil.biorigin;
		
		// The range is 0 to 50, starting at 25. onProgressChanged maps progress p to (p + 75) /
		// 100, so the factor runs from 0.75 to 1.25, and 25 gives 1.0. The listener is attached
		// afterwards, so this initial setProgress pushes no factor.
		scaleBar.setMax(50);
		scaleBar.setProgress(25);
		scaleBar.setOnSeekBarChangeListener(this);
		
		Typeface titlestyle = Typeface.createFromAsset(getAssets(), "appfont.ttf");

		TextView txt_header = (TextView) findViewById(R.id.textHeader);
		txt_header.setTypeface(titlestyle);

		ImageView stretch = (ImageView) findViewById(R.id.imageView_Stretch);
		stretch.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				// While the "stretch" first-time flag is still set, a tap only selects stretch
				// type 301 and clears the flag. Later taps also show the tall-image button, hide
				// the bottom bar, show markers, reset the bar and restore the original in the
				// view.
				if (MyApp_CustomPref.getFirstTime(getApplicationContext(), "stretch")) {
					tallview.setStretchType(301);
					MyApp_CustomPref.setFirstTime(getApplicationContext(),
							"stretch", false);
				} else {
					tallimg.setVisibility(View.VISIBLE);
					llbtm.setVisibility(View.GONE);
					tallview.drawMarkers(true);
					resetProgressBar(scaleBar);
					tallview.setStretchType(301);
					tallview.resetOriginal();
				}
			}
		});
		
		storeimg = (ImageView) findViewById(R.id.imageView_Save);
		
		prv = (ImageView) findViewById(R.id.imageView_back);
		prv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// This is the override below, so the first press only restores the view rather
				// than leaving.
				onBackPressed();
				if (iad.isLoaded()) {
					
					iad.show();
				}
			}
		});
		
		tallimg.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				// Moves from marker placement to stretching: markers are hidden and the save
				// button and slider appear. The "verticle_seeekar" flag is only cleared; nothing
				// else depends on it here.
				tallimg.setVisibility(View.GONE);
				storeimg.setVisibility(View.VISIBLE);
				llstrtch.setVisibility(View.VISIBLE);
				tallview.drawMarkers(false);
				if (MyApp_CustomPref.getFirstTime(getApplicationContext(),
						"verticle_seeekar")) {
			
					MyApp_CustomPref.setFirstTime(getApplicationContext(),
							"verticle_seeekar", false);
				}

			}
		});
		
		storeimg.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				Log.e("insave", "yes");
				
				istall = true;
				// Markers are switched off before the capture so they are not baked into the saved
				// image.
				tallview.drawMarkers(false);
				tallimg.setVisibility(View.GONE);
				tallview.setDrawingCacheEnabled(true);
				// The copy is a separate immutable ARGB_8888 bitmap, so it outlives
				// destroyDrawingCache and the recycle in onDestroy.
				tallBitmap = tallview.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
				tallview.destroyDrawingCache();
				Intent intent = new Intent(Activity_MyApp_MakeTall.this,Activity_MyApp_SaveShareDelete.class);
				startActivity(intent);
				// Finishing here means back from the save screen does not return to this editor.
				finish();
				
				if (iad.isLoaded()) {
					
					iad.show();
				}
			}
		});
	}

	@Override
	public void onGlobalLayout() {
		// Every layout pass resets the view's bitmap. Only the first pass uses biorigin; each
		// later pass reloads the cached "original".
		if (isload) {
			isload = false;
		} else {
			originalBitmap = MyApp_CustomCacheManager.getInstance()
					.getBitmapFromMemCache("original");
		}
		tallview.setBitmap(originalBitmap);

	}
	
	private boolean isload = true;
	
	private void getMetrics(Resources res)
	  {
		  res.getDisplayMetrics();
	   }
		
	@Override
	protected void onDestroy() {
		
		// Only originalBitmap is recycled. tallBitmap is its own copy and stays usable by the next
		// screen.
		MyApp_CustomCacheManager.getInstance().clearMemoryCache();
		if (originalBitmap != null && !originalBitmap.isRecycled()) {
			originalBitmap.recycle();
			originalBitmap = null;
			System.gc();
		}
		super.onDestroy();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Example: progress 10 becomes 85, so f = 0.85.
		progress = progress + 75;
		switch (seekBar.getId()) {
		case R.id.scale_verticle_range_bar:
			float f = (float) progress / 100;
			// With f limited to 0.75 to 1.25 by the bar's range, this guard always passes.
			if (f > 0 && f < 2)
				tallview.setStretchFactor(f);
			Log.e("P", f+"");
			}
	
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	private void resetProgressBar(SeekBar seekbar) {
		// The listener is detached while resetting, so jumping back to 25 does not push a stretch
		// factor to the view.
		seekbar.setOnSeekBarChangeListener(null);
		switch (seekbar.getId()) {
		case R.id.scale_verticle_range_bar:
			scaleBar.setMax(50);
			seekbar.setProgress(25);
			break;
		}
		seekbar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onBackPressed() {
		cnttall++;
		if (cnttall == 1) {
			tallview.drawMarkers(false);
			tallview.setBitmap(originalBitmap);
			llstrtch.setVisibility(View.GONE);
			llbtm.setVisibility(View.VISIBLE);
			tallimg.setVisibility(View.GONE);
		}
		if (cnttall == 2) {
			super.onBackPressed();
		}
	}
	
}
