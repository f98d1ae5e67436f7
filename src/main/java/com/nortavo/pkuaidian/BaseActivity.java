/*
 * Gives subclasses shared screen behavior: title-bar buttons, one reused toast, a progress dialog,
 * a stored login token and user data, and a lazily created Volley request queue. Network calls go
 * through addToRequestQueue, which tags the request, can show the progress dialog and relies on a
 * queue-wide finished listener to close it again. Request parameters are signed by encryption or
 * encryptionString before they are sent. onCreate registers a push-message receiver that onDestroy
 * must unregister, and onDestroy also cancels this activity's tagged requests and stops the queue.
 * The static isForeground flag records whether a subclass is currently resumed.
 */
package com.nortavo.pkuaidian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.nortavo.pkuaidian.data.Key;
import com.nortavo.pkuaidian.model.UserBean;
import com.nortavo.pkuaidian.utils.Base64;
import com.nortavo.pkuaidian.utils.ExampleUtil;
import com.nortavo.pkuaidian.utils.PublicUtil;
import com.nortavo.pkuaidian.utils.SharePreferenceUtil;
import com.nortavo.pkuaidian.utils.VolleyErrorHelper;
import com.nortavo.pkuaidian.utils.XxTea;
import com.nortavo.pkuaidian.weight.RefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BaseActivity extends AppCompatActivity implements Response.ErrorListener {


    /**
     * Created lazily by getRequestQueue and null until the first request, which is why the cleanup
     * code checks for null.
     */
    private RequestQueue mRequestQueue;
    /**
     * Looked up on first use by setTitleLeftButton and cached there; a subclass may also assign it
     * directly.
     */
    protected View btnlayoutTitleLeft;
    protected View btnlayoutTitleRight;
    /**
     * One toast is reused for every message, so a new message replaces the shown text instead of
     * queuing another toast.
     */
    private Toast mToast;
    /**
     * Built by the first showProgressDialog call and reused after that; closeProgressDialog hides
     * it, and every finished request on the queue calls closeProgressDialog.
     */
    public MaterialDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this activity to the application object; the receiver registered next is paired
        // with the unregisterReceiver call in onDestroy.
        MainApplication.getInstance().addActivity(this);
        registerMessageReceiver();  // used for receive msg
    }


    /**
     * Fallback request tag for addToRequestQueue; onDestroy cancels by getRequestTAG instead, so
     * requests carrying this tag are not covered by that cancel call.
     */
    private String TAG = "default";

    /**
     * The component's short class name, which onDestroy passes to cancelPendingRequests as the tag
     * to cancel.
     */
    public String getRequestTAG() {
        return this.getComponentName().getShortClassName();
    }

    protected String getResString(int resourceId) {
        return getResources().getString(resourceId);
    }

    protected int getResColor(int resourceId) {
        return getResources().getColor(resourceId);
    }

    /**
     * Finds the view on the first call and caches it, so the layout must contain
     * R.id.btnlayoutTitleLeft or setVisibility is called on null.
     */
    private void setTitleLeftButton(int state) {
        if (btnlayoutTitleLeft == null) {
            btnlayoutTitleLeft = getViewById(R.id.btnlayoutTitleLeft);
        }
        btnlayoutTitleLeft.setVisibility(state);
    }

    private void setTitleRightButton(int state) {
        if (btnlayoutTitleRight == null) {
            btnlayoutTitleRight = getViewById(R.id.btnlayoutTitleRight);
        }
        btnlayoutTitleRight.setVisibility(state);
    }

    /**
     * Returns a plain View whatever T is, so callers still cast the result themselves, as
     * setTextViewTitle does.
     */
    protected <T extends View> View getViewById(final int id) {
        return findViewById(id);
    }

    /**
     * INVISIBLE keeps the button's space in the title bar, so the other title views do not shift.
     */
    protected void hideTitleLeftButton() {
        setTitleLeftButton(View.INVISIBLE);
    }

    protected void hideTitleRightButton() {
        setTitleRightButton(View.INVISIBLE);
    }

    protected void setTextViewTitle(int resourceId) {
        ((TextView) getViewById(R.id.textViewTitle)).setText(resourceId);
    }

    protected void setTextViewTitle(String title) {
        ((TextView) getViewById(R.id.textViewTitle)).setText(title);
    }

    /**
     * Showing the left button also makes a tap on it close this activity through finish(); the
     * listener is set again on each call.
     */
    protected void showTitleLeftButton() {
        setTitleLeftButton(View.VISIBLE);
        btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    protected void showTitleRightButton() {
        setTitleRightButton(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // onResume and onPause forward to JPushInterface so the push library follows the same
        // lifecycle as this activity.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy to undo the registration from onCreate; a receiver left
        // registered would keep this activity referenced.
        unregisterReceiver(mMessageReceiver);
        // Cancels queued requests tagged with the short class name, then stops the queue's
        // dispatchers if a queue was ever created.
        this.cancelPendingRequests(getRequestTAG());
        if (mRequestQueue != null) mRequestQueue.stop();

        super.onDestroy();
    }

    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    /**
     * The receiver filters on this exact action, so a broadcast must use this string to reach it.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Static, so it is shared by every subclass: true between onResume and onPause of whichever
     * one is in front.
     */
    public static boolean isForeground = false;


    /**
     * Called from onCreate; each call makes a new receiver and overwrites mMessageReceiver, and
     * onDestroy unregisters only the one held there, so it should run once per activity.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // High priority places this receiver ahead of lower-priority receivers when this action is
        // delivered as an ordered broadcast.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // This activity is the Volley error listener itself; VolleyErrorHelper turns the error
        // into a readable message that the shared toast shows.
        showToast(VolleyErrorHelper.getMessage(error, BaseActivity.this));
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Builds a text of the message plus the extras, the extras only when non-empty, and
            // writes it to the Volley error log without showing anything to the user.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                VolleyLog.e("推送啦  %s", showMsg);
            }
        }
    }

    public void showToast(String msg) {
        // The first call creates the toast from the application context; later calls only change
        // its text and duration before showing it again.
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();

    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Signs a request: method, URL-encoded URL without '?' and URL-encoded sorted parameters are
     * joined with '&', passed through PublicUtil.SHA1Encrypt, encrypted with XxTea,
     * Base64-encoded, URL-encoded and added as "sig".
     */
    public static HashMap<String, String> encryption(HashMap<String, String> params, String url, String method) {
        String param = "";
        if (params != null) {
            param = PublicUtil.paramSort(params);
        } else {
            params = new HashMap<>();
        }
        String toSha1 = "";
        try {
            // Example: method "GET", url "api/list?" and null params give "GET&api%2Flist&", since
            // '?' is removed and the empty parameter string encodes to nothing.
            toSha1 = method + "&" + URLEncoder.encode(url.replace("?", ""), "UTF-8") + "&" + URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String data = PublicUtil.SHA1Encrypt(toSha1);
        // Stays an empty array when SHA1Encrypt returns null, so the signature then encodes zero
        // bytes.
        byte[] encrypt = new byte[]{};
        if (data != null)
            encrypt = XxTea.encrypt(data.getBytes(), "XXTEA_KEY_PLACEHOLDER".getBytes());
        try {
            // When the caller passed a map, the "sig" entry is written into that same map, not a
            // copy.
            params.put("sig", URLEncoder.encode(Base64.encode(encrypt), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }
    /**
     * Same signing as encryption, but returns the parameters, sig included, as a key=value string
     * joined with '&'.
     */
    public static String encryptionString(HashMap<String, String> params, String url, String method) {
        String param = "";
        if (params != null) {
            param = PublicUtil.paramSort(params);
        } else {
            params = new HashMap<>();
        }
        String toSha1 = "";
        try {
            toSha1 = method + "&" + URLEncoder.encode(url.replace("?", ""), "UTF-8") + "&" + URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String data = PublicUtil.SHA1Encrypt(toSha1);
        byte[] encrypt = new byte[]{};
        if (data != null)
            encrypt = XxTea.encrypt(data.getBytes(), "XXTEA_KEY_PLACEHOLDER".getBytes());
        try {
            params.put("sig", URLEncoder.encode(Base64.encode(encrypt), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String nowString="";
        Set set=params.entrySet();
        Iterator<Map.Entry<String,String>> iterator=set.iterator();
        // HashMap iteration order is unspecified, so the pairs, sig among them, can come out in
        // any order.
        while(iterator.hasNext()){
            Map.Entry<String,String> mEntry=iterator.next();
            Log.e("map",mEntry.getKey()+"   "+mEntry.getValue());
            nowString=nowString+mEntry.getKey()+"="+mEntry.getValue()+"&";
        }
        // Drops the trailing '&'; for example "a=1&sig=X&" becomes "a=1&sig=X".
        nowString=nowString.substring(0,nowString.length()-1);
        return nowString;
    }
    /**
     * Removes each character in the class below and then every ASCII space; for example "a b#c!"
     * becomes "abc".
     */
    public String StringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").replaceAll(" ", "");
    }
    //弹出加载等待框
    public void showProgressDialog() {
        // An existing dialog is dismissed and shown again rather than rebuilt, so its content and
        // style are set only once.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.show();
        } else {
            // progress(true, 0) makes the progress indeterminate, so no maximum value is needed.
            progressDialog = new MaterialDialog.Builder(this).content(R.string.dialog_msg).progress(true, 0).progressIndeterminateStyle(false).show();
        }
    }

    //关闭加载等待框
    public void closeProgressDialog() {
        // Does nothing before the first showProgressDialog call or when the dialog is already
        // closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * Reads and writes through the application context, so every activity sees the same stored
     * token.
     */
    public String getToken() {
        return SharePreferenceUtil.getPrefString(MainApplication.getInstance()
                .getApplicationContext(), Key.USER_TOKEN_NAME, Key.USER_TOKEN_DATA);
    }
    public void setToken(String token) {
        SharePreferenceUtil.setPrefString(MainApplication.getInstance()
                .getApplicationContext(), Key.USER_TOKEN_NAME, token);
    }
    /**
     * Stored under Key.USER_DATA with the entry name "userData"; getUserBean reads the same pair
     * back and casts it, so the stored object must be a UserBean.
     */
    public void setUserData(UserBean obj) {
        SharePreferenceUtil.setPreferences(this, Key.USER_DATA, "userData", obj);
    }
    public UserBean getUserBean() {
        return (UserBean) SharePreferenceUtil.getPreferences(this, Key.USER_DATA, "userData");
    }


    // 获取mRequestQueue 实例
    public RequestQueue getRequestQueue(boolean isShowLoading) {
        // The dialog is shown only when the caller asks for it and none is already visible, so
        // overlapping requests share one dialog.
        if (progressDialog == null || !progressDialog.isShowing()) {
            if (isShowLoading) {
                showProgressDialog();
            }
        }
        // Double-checked creation under the class lock; the queue is built on the application
        // context rather than on this activity.
        if (mRequestQueue == null) {
            synchronized (BaseActivity.class) {
                if (mRequestQueue == null) {
                    mRequestQueue = Volley.newRequestQueue(getApplicationContext());
                    // Every finished request closes the dialog, including requests added without
                    // loading, and the first request to finish closes it while others may still
                    // run.
                    mRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                        @Override
                        public void onRequestFinished(Request<Object> objectRequest) {
                            closeProgressDialog();
                        }
                    });
                }
            }
        }
        return mRequestQueue;
    }

    // 添加请求到requestQueue
    public <T> void addToRequestQueue(Request<T> req, String tag, boolean isShowLoading) {
        // An empty or null tag falls back to TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        VolleyLog.d("Adding request to queue: %s", req.getUrl());
        getRequestQueue(isShowLoading).add(req);
    }

    // 添加请求到requestQueue
    public <T> void addToRequestQueue(Request<T> req, boolean isShowLoading) {
        // Always uses the fallback tag, so onDestroy's cancel by class name does not reach these
        // requests.
        req.setTag(TAG);
        getRequestQueue(isShowLoading).add(req);
    }

    // 取消tag为指定值的请求
    public void cancelPendingRequests(Object tag) {
        // Does nothing before any request has created the queue.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
    public void checkSDK(RefreshLayout refreshLayout){
        refreshLayout.setLoading(false);
    }
    public String getDateFromUnix(long unix_time){
        return getDateFromUnix( unix_time,"yyyy-MM-dd");
    }
    public String getDateFromUnix(long unix_time,String geshi){
        SimpleDateFormat format = new SimpleDateFormat(geshi);
        Date date = new Date();
        // The argument is in seconds, and multiplying by 1000 gives the milliseconds Date expects,
        // so 1 becomes 1000; the text uses the device's default time zone.
        date.setTime(unix_time * 1000);
        return format.format(date);
    }
}
