/*
 * Goods form with three modes taken from the intent: custom add when there is no "data" item,
 * library add when "category" is "commonAdd", and edit otherwise. onCreate fills or hides fields
 * by mode, loads stored categories only for custom add, and wires the save, listing-toggle and
 * delete buttons. Each action builds a parameter map and passes it to upLoad. upLoad adds the
 * token, runs the map through encryption, posts it, and toasts the reply. On code "0" it
 * broadcasts "refresh" and closes the screen.
 */
package com.nortavo.pkuaidian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.data.UrlCentre;
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.loopj.android.image.SmartImageView;
import com.nortavo.pkuaidian.model.BaseModel;
import com.nortavo.pkuaidian.model.GoodsCategoryBean;
import com.nortavo.pkuaidian.model.GoodsCategorySubBean;
import com.nortavo.pkuaidian.model.OrderManagerBean;
import com.nortavo.pkuaidian.utils.SharePreferenceUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品编辑：自定义添加(category=custom)、从商品库添加(category=commonAdd)、编辑已有商品
 */
public class GoodsEditActivity extends BaseActivity {

    /**
     * Item from the "data" extra; null means custom add, with no picture and with category
     * pickers.
     */
    private OrderManagerBean goods;
    /**
     * True for library add; when an item is present, name and spec are then locked.
     */
    private boolean isCommonAdd;
    /**
     * Filled only by initCategory; it stays null in other modes or when nothing is stored, and
     * putCategory then adds no category keys.
     */
    private ArrayList<GoodsCategoryBean> goodsCategoryBeans;
    private Spinner spinnerCategory;
    private Spinner spinnerSubCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_edit);
        goods = (OrderManagerBean) getIntent().getSerializableExtra("data");
        isCommonAdd = "commonAdd".equals(getIntent().getStringExtra("category"));
        // Edit needs an item and no commonAdd flag: data with category "commonAdd" gives false,
        // and data with no category gives true.
        final boolean isEdit = goods != null && !isCommonAdd;

        LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        btnlayoutTitleLeft.setVisibility(View.VISIBLE);
        btnlayoutTitleRight.setVisibility(View.INVISIBLE);
        // Edit gets a fixed title; otherwise the title string resource is picked by the
        // library-add flag.
        textViewTitle.setText(isEdit ? "编辑商品" : getResString(isCommonAdd ? R.string.str_titlebar_addcomm_fromstorage : R.string.str_titlebar_addcomm_custom));
        btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SmartImageView simageView = (SmartImageView) findViewById(R.id.simageView);
        final EditText edittextName = (EditText) findViewById(R.id.edittextName);
        final EditText edittextSpec = (EditText) findViewById(R.id.edittextSpec);
        final EditText edittextPrice = (EditText) findViewById(R.id.edittextPrice);
        final EditText edittextStock = (EditText) findViewById(R.id.edittextStock);
        spinnerCategory = (Spinner) findViewById(R.id.spinnerCategory);
        spinnerSubCategory = (Spinner) findViewById(R.id.spinnerSubCategory);
        Button btnLine = (Button) findViewById(R.id.btnLine);
        Button btnDelete = (Button) findViewById(R.id.btnDelete);

        // Custom add: there is no picture to show, and the category pickers are filled from
        // storage.
        if (goods == null) {
            simageView.setVisibility(View.GONE);
            initCategory();
        } else {
            // An existing item keeps its category, so the category section is hidden.
            findViewById(R.id.layoutCategory).setVisibility(View.GONE);
            simageView.setImageUrl(goods.getPic());
            edittextName.setText(goods.getTitle());
            edittextSpec.setText(goods.getGuige());
            edittextPrice.setText(goods.getSell_price());
            edittextStock.setText(goods.getKucun());
            // Library items keep their name and spec; only price and stock stay editable.
            edittextName.setEnabled(!isCommonAdd);
            edittextSpec.setEnabled(!isCommonAdd);
        }
        if (isEdit) {
            // The label names the opposite action: "Y" shows 下架, and any other value shows 上架.
            btnLine.setText("Y".equals(goods.getLine_status()) ? "下架" : "上架");
        } else {
            // The listing and delete buttons exist only in edit mode.
            findViewById(R.id.layoutEdit).setVisibility(View.GONE);
        }

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = edittextName.getText().toString().trim();
                String price = edittextPrice.getText().toString().trim();
                // Only name and price are required; stock and spec may be sent as empty strings.
                if (TextUtils.isEmpty(title)) {
                    showToast("请输入商品名称");
                    return;
                }
                if (TextUtils.isEmpty(price)) {
                    showToast("请输入商品价格");
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("sell_price", price);
                params.put("kucun", edittextStock.getText().toString().trim());
                // Library add sends only price, stock and the library item id, without name, spec
                // or category.
                if (isCommonAdd) {
                    params.put("id", goods.getId());
                    upLoad(UrlCentre.ADD_COMMON_GOODS, params);
                    return;
                }
                params.put("title", title);
                params.put("guige", edittextSpec.getText().toString().trim());
                // Edit sends the item id with the new fields; custom add sends category ids
                // instead.
                if (isEdit) {
                    params.put("id", goods.getId());
                    upLoad(UrlCentre.UPDATE_GOODS, params);
                } else {
                    // cate_fid and cid are added only when the spinners hold valid selections.
                    putCategory(params);
                    upLoad(UrlCentre.ADD_GOODS, params);
                }
            }
        });
        btnLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", goods.getId());
                // Requests the opposite of the current status: "Y" becomes "N", and any other
                // value becomes "Y".
                params.put("line_status", "Y".equals(goods.getLine_status()) ? "N" : "Y");
                upLoad(UrlCentre.UPDATE_LINE, params);
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion waits for the positive button; cancel or dismissal sends nothing.
                new MaterialDialog.Builder(GoodsEditActivity.this).content("确定删除该商品？")
                        .positiveText(getString(R.string.ok)).negativeText(getString(R.string.cancel))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                HashMap<String, String> params = new HashMap<>();
                                params.put("id", goods.getId());
                                upLoad(UrlCentre.GOODS_DEL, params);
                            }
                        }).autoDismiss(true).show();
            }
        });
    }

    /** 一级、二级分类取自商品管理缓存的分类 */
    @SuppressWarnings("unchecked")
    private void initCategory() {
        // Null when nothing is stored, and both spinners then stay empty.
        goodsCategoryBeans = (ArrayList<GoodsCategoryBean>) SharePreferenceUtil.getPreferences(this, "goodsCategory", "goodsCategory");
        if (goodsCategoryBeans == null) {
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
        for (GoodsCategoryBean bean : goodsCategoryBeans) {
            adapter.add(bean.getName());
        }
        spinnerCategory.setAdapter(adapter);
        // Each change of the top-level choice rebuilds the subcategory list for that position.
        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showSubCategory(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Fills the subcategories for the first entry right away; an empty category list leaves
        // both spinners empty.
        if (goodsCategoryBeans.size() > 0) {
            showSubCategory(0);
        }
    }

    /**
     * Replaces the subcategory adapter each time, so that spinner's selection restarts at its
     * first entry, and a category with a null list gives an empty spinner.
     */
    private void showSubCategory(int position) {
        ArrayAdapter<String> subAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
        ArrayList<GoodsCategorySubBean> list = goodsCategoryBeans.get(position).getList();
        if (list != null) {
            for (GoodsCategorySubBean sub : list) {
                subAdapter.add(sub.getName());
            }
        }
        spinnerSubCategory.setAdapter(subAdapter);
    }

    private void putCategory(HashMap<String, String> params) {
        // Returns -1 when nothing is selected, which the range check below rejects.
        int position = spinnerCategory.getSelectedItemPosition();
        if (goodsCategoryBeans == null || position < 0 || position >= goodsCategoryBeans.size()) {
            return;
        }
        GoodsCategoryBean category = goodsCategoryBeans.get(position);
        params.put("cate_fid", category.getId());
        ArrayList<GoodsCategorySubBean> list = category.getList();
        int subPosition = spinnerSubCategory.getSelectedItemPosition();
        // cid is added only when the sub index fits this category's list; with 3 subcategories,
        // index 3 adds nothing.
        if (list != null && subPosition >= 0 && subPosition < list.size()) {
            params.put("cid", list.get(subPosition).getId());
        }
    }

    private void upLoad(String url, HashMap<String, String> params) {
        // Raw BaseModel: only code and msg are read from the reply, so data is left untyped.
        Type type = new TypeToken<BaseModel>() {
        }.getType();
        // The token is added before encryption, so encryption receives it with the other params.
        params.put("token", getToken());
        // The map returned by encryption replaces the one built so far and is the map that gets
        // posted.
        params = encryption(params, url, "POST");
        GsonRequest<BaseModel> request = new GsonRequest<BaseModel>(Request.Method.POST, url, type, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                // The server message is toasted whether or not the call succeeded.
                showToast(response.getMsg());
                // Only code "0" counts as success; any other code keeps the screen open with the
                // entered values.
                if (response.getCode().equals("0")) {
                    // Sent before finish, to receivers registered for "refresh".
                    sendBroadcast(new Intent("refresh"));
                    finish();
                }
            }
        }, this, params);
        addToRequestQueue(request, getRequestTAG(), true);
    }
}
