/*
 * Shows a product found by barcode scan, with read-only name, category and spec text views and
 * editable price, stock and purchase price fields. onCreate wires the title bar back button and
 * looks up the form views. The price field empties itself whenever it gains focus. Two click
 * listeners are attached to the same save button.
 */
package com.nortavo.pkuaidian.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.loopj.android.image.SmartImageView;

public class AddGoodsScanBarcodeResultActivity extends BaseActivity {
	private Dialog dialog;
	private TextView textname;
	private TextView textcate;
	private TextView textspec;
	private EditText textprice;
	private EditText textstock;
	EditText editTextPurchaseprice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.activity_add_goods_scan_barcode_result);
	    
	    LinearLayout btnLeft  = (LinearLayout)findViewById(R.id.btnlayoutTitleLeft);
	    LinearLayout btnRight = (LinearLayout)findViewById(R.id.btnlayoutTitleRight);
	    TextView textViewTitle = (TextView)findViewById(R.id.textViewTitle);
	    btnLeft.setVisibility(View.VISIBLE);
	    btnRight.setVisibility(View.INVISIBLE);
	    textViewTitle.setText(getResString(R.string.str_titlebar_addcomm_scanbarcode));
	    
	    btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	    Button btnSave = (Button)findViewById(R.id.btnSave);
	    btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
	    });
	    
	    
	    textname = (TextView) findViewById(R.id.textviewName);
	    textcate = (TextView) findViewById(R.id.textviewCategory);
	    textspec = (TextView) findViewById(R.id.spec);
	    editTextPurchaseprice = (EditText) findViewById(R.id.editTextPurchaseprice);
	    textstock =  (EditText) findViewById(R.id.edittextStock);
	    textprice = (EditText) findViewById(R.id.edittextPrice);
	    SmartImageView imageView = (SmartImageView) findViewById(R.id.simageView);

		// Every time the price field gains focus its text is cleared, so the user types a new
		// price from scratch; losing focus does not bring the old value back.
		textprice.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					textprice.setText("");
				}
			}
		});
		
		// This looks up R.id.btnSave again, so it is the same button as btnSave, and the listener
		// set below replaces the one attached earlier.
		Button btnSubmit = (Button) findViewById(R.id.btnSave);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
}
