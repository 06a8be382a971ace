/*
 * Shows one image with save, share and delete actions and picks its source from
 * Activity_MyApp_MakeTall.istall. With istall set it shows the static tallBitmap; otherwise it
 * decodes the file at the "imageID" path. Opening from the grid supplies extras: this hides save,
 * shows share and delete, and records "from". Opening from the tall editor supplies no extras, so
 * path and from stay null. For share and delete, a null path falls back to
 * MyApp_CustomSaveClass.imgpath. Back starts the grid again only when from is "adpt".
 */
package gos.snmyapp.tallbodyphoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import gos.snmyapp.utils.MyApp_CustomSaveClass;

import java.io.File;

public class Activity_MyApp_SaveShareDelete extends Activity {

	ImageView img, back, delete, share, save;

	/**
	 * Null when opened from the tall editor. Share and delete then use
	 * MyApp_CustomSaveClass.imgpath.
	 */
	String path;
	String from;

	File deleteFile;
	File mediaFile;
	File shareFile;

	private InterstitialAd iad;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is kept on while this screen is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_myapp_savesharedelete);
	
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();		
		iad.loadAd(adRequest);
	
		img = (ImageView) findViewById(R.id.displayimage);
		back = (ImageView) findViewById(R.id.backbtn);
		delete = (ImageView) findViewById(R.id.deltebtn);
		share = (ImageView) findViewById(R.id.sharebtn);
		save = (ImageView) findViewById(R.id.save);
		
		TextView txt_header = (TextView) findViewById(R.id.textHeader);
		
		
		Intent i = getIntent();
		if (i != null) {
			if (i.getExtras() != null) {
				
				path = i.getExtras().getString("imageID");
				from = i.getExtras().getString("from");				
				// Any extras at all switch to share mode, even if "imageID" is missing.
				save.setVisibility(View.GONE);
				
				txt_header.setText("Share Image");				
				share.setVisibility(View.VISIBLE);
				delete.setVisibility(View.VISIBLE);
			
			}
		}

		// istall picks the source: the in-memory tallBitmap, or the file at path.
		if (Activity_MyApp_MakeTall.istall) {
			img.setImageBitmap(Activity_MyApp_MakeTall.tallBitmap);
		} else {
			try {
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				// decodeFile returns null for a file it cannot decode rather than throwing, so
				// that case shows an empty image and no toast.
				Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);
				img.setImageBitmap(bitmap);
				Log.e("path", path + "-");
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Try again",
						Toast.LENGTH_SHORT).show();
			}
		}
		
		
		Typeface titlestyle = Typeface.createFromAsset(getAssets(),"appfont.ttf");
		txt_header.setTypeface(titlestyle);

		
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Always saves tallBitmap regardless of the path being shown; save is hidden in
				// grid mode.
				MyApp_CustomSaveClass cs = new MyApp_CustomSaveClass(
						Activity_MyApp_SaveShareDelete.this,
						Activity_MyApp_MakeTall.tallBitmap);
				cs.execute();
			
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
				// The flag is cleared after the back handling has already run.
				Activity_MyApp_MakeTall.istall = false;
				if (iad.isLoaded()) {
					
					iad.show();
				}
			}
		});

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialog=new AlertDialog.Builder(Activity_MyApp_SaveShareDelete.this);
				alertDialog.setMessage("Are you sure you want to delete "+" ?");
				
				alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// Both branches delete the same file: path if set, else imgpath. Only the
						// first branch also clears istall. Example: after saving a tall image,
						// path is null, so the saved imgpath file is removed.
						if (Activity_MyApp_MakeTall.istall) {
							Log.e("del1", "yes");

							if (path == null) {
								deleteFile = new File(
										MyApp_CustomSaveClass.imgpath);
							} else {
								deleteFile = new File(path);
							}
							deleteFile.delete();
							if (path == null) {
								mediaFile = new File(
										MyApp_CustomSaveClass.imgpath);

							} else
								mediaFile = new File(path);
							Activity_MyApp_MakeTall.istall = false;
						} else {

							Log.e("del2", "yes");
							if (path == null) {
								deleteFile = new File(
										MyApp_CustomSaveClass.imgpath);
							} else {
								deleteFile = new File(path);
							}
							deleteFile.delete();
							if (path == null) {
								mediaFile = new File(
										MyApp_CustomSaveClass.imgpath);
							} else
								mediaFile = new File(path);
						}

						// Both a scan and a scan broadcast are issued for the deleted path so
						// media listings drop it.
						MediaScannerConnection.scanFile(getApplicationContext(),new String[] { mediaFile.getAbsolutePath() }, null, null);
						getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(mediaFile)));
						Toast.makeText(getApplicationContext(), "Deleted",2000).show();
						// Returns to a new grid or finishes, as onBackPressed decides from "from".
						onBackPressed();
						
					}
				});

				alertDialog.setNegativeButton("NO", null);
				alertDialog.show();
			}

		});

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sharing = new Intent(Intent.ACTION_SEND);
				sharing.putExtra(Intent.EXTRA_SUBJECT, "No Image Crop");
				sharing.setType("image/*");
				if (Activity_MyApp_MakeTall.istall) {
					// Sharing a tall image uses the path last recorded by MyApp_CustomSaveClass
					// and clears istall.
					shareFile = new File(MyApp_CustomSaveClass.imgpath);
					Activity_MyApp_MakeTall.istall = false;
				} else
					shareFile = new File(path);
				sharing.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(shareFile));
				startActivity(Intent.createChooser(sharing, "Share Image"));	
					if (iad.isLoaded()) {
						
						iad.show();
					}
			}
		});

	}
	@Override
	public void onBackPressed() {
		// The grid finished itself when it opened this screen, so a new one is started before the
		// platform back handling closes this one.
		if(from!=null){
		if (from.equalsIgnoreCase("adpt")) {
			Intent in = new Intent(getApplicationContext(),Activity_MyApp_MyImage.class);
			startActivity(in);
		}
		else{
			finish();
		}
		}else{
			finish();
		}
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unless opened from the grid, each resume forces istall true and shows tallBitmap again,
		// undoing the clears made by share and delete.
		if(from!=null){
		if(from.equalsIgnoreCase("adpt")){
			
		}else{
			Activity_MyApp_MakeTall.istall=true;	
			img.setImageBitmap(Activity_MyApp_MakeTall.tallBitmap);
		}}
		else{
			// With no "from" extra this always runs, so the tall editor's flow always shows
			// tallBitmap when the screen resumes.
			Activity_MyApp_MakeTall.istall=true;	
			img.setImageBitmap(Activity_MyApp_MakeTall.tallBitmap);
		}
	}
}
