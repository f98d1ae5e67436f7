/*
 * Form screen for adding a custom product: onCreate binds the title bar, the name, spec, price,
 * stock and purchase-price fields, the two category spinners and an upload progress area, and
 * starts with both spinners hidden. Picking a photo runs in two rounds through onActivityResult: a
 * Crop.REQUEST_PICK result is handed to beginCrop, which starts a square crop into a cache file.
 * The following Crop.REQUEST_CROP result goes to handleCrop, which shows the cropped image or
 * reports the crop error. getCategoryAll reveals the spinners and attaches their listeners, and
 * enableEdit switches the form's controls on or off together.
 */
package com.nortavo.pkuaidian.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;

import java.io.File;

//商铺编辑 - 添加商品 - 自定义商品
public class AddGoodsCustomActivity extends BaseActivity {
	public static final String TAG = "FAAddCommCustom";
	
	/**
	 * Passed to progressBarUpload.setMax in onCreate, so a progress value from 0 to 100 reads
	 * directly as a percentage.
	 */
	private final int PROGRESS_MAX = 100;
	
	private LinearLayout btnLeft;
	public ImageView imageViewChoosePic;//选择图片
	private EditText textName, textSpec, textPrice, textStock, editTextPurchaseprice;
	private Spinner spinnerCate, spinnerCateSub;
	private Button btnSave;
	private ProgressBar progressBarUpload;
	private LinearLayout layoutProgress;
	private TextView textViewPercent;

	private int categoryPos = 0, categorySubPos = 0;
	private int progressFilter = 0;
	private Uri uriImageCropped = null;
	
	
	
	// 显示分类选择
	private void getCategoryAll() {
		// Undoes the INVISIBLE state set at the end of onCreate; the spinners keep their layout
		// space while hidden, so showing them does not shift the rest of the form.
		spinnerCate.setVisibility(View.VISIBLE);
		spinnerCateSub.setVisibility(View.VISIBLE);
		
		// 类别选择
		spinnerCate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		// 子类别选择
		spinnerCateSub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * Sets the same enabled state on the save button, back button, image picker, text fields and
	 * spinners, so none of them can be used while flag is false; editTextPurchaseprice is not in
	 * this set and keeps its own state.
	 */
	public void enableEdit(boolean flag) {
		btnSave.setEnabled(flag);
		btnLeft.setEnabled(flag);
		imageViewChoosePic.setEnabled(flag);
		textName.setEnabled(flag);
		textSpec.setEnabled(flag);
		textPrice.setEnabled(flag);
		textStock.setEnabled(flag);
		spinnerCate.setEnabled(flag);
		spinnerCateSub.setEnabled(flag);
		btnSave.setEnabled(flag);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The layout must be inflated before any findViewById call below, otherwise those lookups
	    // return null.
	    setContentView(R.layout.activity_add_goods_custom);

	    btnLeft       = (LinearLayout)findViewById(R.id.btnlayoutTitleLeft);
	    LinearLayout btnRight    = (LinearLayout)findViewById(R.id.btnlayoutTitleRight);
	    TextView     textViewTitle = (TextView)findViewById(R.id.textViewTitle);
	    btnLeft.setVisibility(View.VISIBLE);
	    // INVISIBLE rather than GONE keeps the title centred because the right button still takes
	    // its space.
	    btnRight.setVisibility(View.INVISIBLE);
	    textViewTitle.setText(getResString(R.string.str_titlebar_addcomm_custom));
	    
	    btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 finish();
			}
		});
	    
	    imageViewChoosePic = (ImageView)findViewById(R.id.imagebtn_custom);
	    textName           = (EditText)findViewById(R.id.edittextName);
	    textSpec           = (EditText)findViewById(R.id.edittextSpec);
	    textPrice          = (EditText)findViewById(R.id.edittextPrice);
	    textStock          = (EditText)findViewById(R.id.edittextStock);
	    editTextPurchaseprice = (EditText)findViewById(R.id.editTextPurchaseprice);
	    spinnerCate        = (Spinner) findViewById(R.id.spinnerCate);
	    spinnerCateSub     = (Spinner) findViewById(R.id.spinnerCateSub);
	    btnSave            = (Button)findViewById(R.id.btnAddCommCustom);
	    progressBarUpload  = (ProgressBar)findViewById(R.id.progressBarUpload);
	    // Applied right after the lookup so every later progress update is measured against
	    // PROGRESS_MAX.
	    progressBarUpload.setMax(PROGRESS_MAX);
	    layoutProgress     = (LinearLayout)findViewById(R.id.layoutProgress);
	    textViewPercent    = (TextView)findViewById(R.id.textViewPercent);
	    
	    btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	    
	    imageViewChoosePic.setOnClickListener(new View.OnClickListener() {
	        @Override public void onClick(View v) {
	        }
	    });
		// Both spinners start hidden and only become visible through getCategoryAll.
		spinnerCate.setVisibility(View.INVISIBLE);
	    spinnerCateSub.setVisibility(View.INVISIBLE);
	}
	
	public void onImageDone(Uri data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		// ARGB_8888 stores 4 bytes per pixel, so a 500x500 bitmap decoded with these options needs
		// about 1 MB.
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A pick result only moves on to cropping when it is RESULT_OK; a cancelled pick is
		// dropped here and no crop starts.
		if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
			beginCrop(data.getData());
		} else if(requestCode == Crop.REQUEST_CROP) {
			// The crop result is forwarded whatever its result code, because handleCrop itself
			// tells success, error and cancel apart.
			handleCrop(resultCode, data);
		}
	}
	
	private void beginCrop(Uri source) {
		// The destination name is fixed, so each crop overwrites the previous "cropped" file in
		// the app cache directory.
		Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
		// asSquare forces a 1:1 crop frame; start(this) launches the crop screen, whose result
		// comes back to onActivityResult as Crop.REQUEST_CROP.
		Crop.of(source, destination).asSquare().start(this);
	}

	/**
	 * RESULT_OK shows the cropped file in the picker image, Crop.RESULT_ERROR shows the error
	 * message as a toast, and any other code, such as a cancel, leaves the current image
	 * unchanged.
	 */
	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			imageViewChoosePic.setImageURI(Crop.getOutput(result));
			  	
			Log.e("Dasdasdasdas", Crop.getOutput(result).getPath());
			
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
