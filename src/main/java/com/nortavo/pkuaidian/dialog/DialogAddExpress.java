/*
 * Collects a parcel code, a phone number and a courier choice in a dialog and passes them to a
 * DialogCallback. The caller supplies a prefilled code, the list of courier names and the starting
 * index, and onCreate fills the spinner from that list. Confirm disables both buttons and reports
 * the values without dismissing. The caller must then either dismiss the dialog or call enableBtn
 * so the user can retry. Cancel dismisses first and then notifies the callback.
 */
package com.nortavo.pkuaidian.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.nortavo.pkuaidian.R;

import java.util.ArrayList;

public class DialogAddExpress extends Dialog {
    private Context mContext;
    private Button btnConfirm;
    private Button btnCancel;
    private String strCode;
    private String strPhone;
    DialogCallback dialogCallback;
    private ArrayAdapter<String> adapterCate = null;
    /**
     * Index into strListExpressCompany; it starts at the constructor's pos and changes only on
     * in-range spinner selections.
     */
    private int posSelected = 0;
    ArrayList<String> strListExpressCompany = null;

    public DialogAddExpress(Context context, String code, ArrayList<String> listExpress, int pos) {
        super(context);
        mContext = context;
        strCode = code;
        strListExpressCompany = listExpress;
        posSelected = pos;
    }

    /**
     * Undoes the disabling done by either click handler. Both buttons are assigned in onCreate, so
     * this only works once the dialog has been created.
     */
    public void enableBtn() {
        btnCancel.setClickable(true);
        btnConfirm.setClickable(true);
    }

    /**
     * Phone text captured on the last confirm click; it is null until confirm has been pressed.
     */
    public String getPhone() {
        return strPhone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_addexpress);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final EditText editTextCode = (EditText)findViewById(R.id.edittextCode);
        final EditText editTextPhone = (EditText)findViewById(R.id.edittextPhone);
        btnConfirm = (Button)findViewById(R.id.btnConfirm);
        btnCancel = (Button)findViewById(R.id.btnCancel);

        // When a code is given, it is prefilled and focus moves to the phone field so the user
        // types the number next. With a null or empty code, neither step happens.
        if (strCode != null && !strCode.equals(""))
            editTextCode.setText(strCode);
        assert(strCode != null);
        if (strCode != null && !strCode.equals("")) editTextPhone.requestFocus();

        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnConfirm.setClickable(false);
                btnCancel.setClickable(false);
                strPhone = editTextPhone.getText().toString();
                if (dialogCallback != null)
                    dialogCallback.confirm(strPhone, editTextCode.getText().toString(), posSelected);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnConfirm.setClickable(false);
                btnCancel.setClickable(false);
                dismiss();
                if (dialogCallback != null)
                    dialogCallback.cancel();
            }
        });

        Spinner spinnerCate = (Spinner) findViewById(R.id.spinnerCate);
        adapterCate = new ArrayAdapter<>(mContext, R.layout.spinner_express_brand, R.id.textViewItem);
        for (String strName : strListExpressCompany)
            adapterCate.add(strName);
        spinnerCate.setAdapter(adapterCate);
        adapterCate.notifyDataSetChanged();
        spinnerCate.setSelection(posSelected);
        spinnerCate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a position past the end of a non-empty adapter. For example, with three
                // couriers, position 3 gives 3 < 4, so posSelected stays unchanged.
                if(!adapterCate.isEmpty() && adapterCate.getCount() < position+1){
                    return;
                }
                posSelected = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setCallback(DialogCallback callback) {
        dialogCallback = callback;
    }

    public interface DialogCallback {
        void confirm(String phone, String code, int pos);
        void cancel();
    }
}
