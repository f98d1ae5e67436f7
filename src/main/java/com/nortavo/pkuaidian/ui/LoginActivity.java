/*
 * Signs the merchant in. The login button sends the account and password, with spaces stripped, to
 * the login endpoint. A reply with code "0" stores the credentials and token, then starts a chat
 * SDK sign-in with the chat id and password from the reply. A successful chat sign-in loads local
 * groups and conversations, seeds three fixed contact entries and opens MainActivity. A missing
 * chat id or a chat error also opens MainActivity, after a toast. Saved credentials prefill the
 * form when both a user bean and a token are stored.
 */
package com.nortavo.pkuaidian.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.IM.DemoHXSDKHelper;
import com.nortavo.pkuaidian.IM.applib.controller.HXSDKHelper;
import com.nortavo.pkuaidian.IM.db.UserDao;
import com.nortavo.pkuaidian.IM.domain.User;
import com.nortavo.pkuaidian.MainApplication;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.model.BaseModel;
import com.nortavo.pkuaidian.model.TokenBean;
import com.nortavo.pkuaidian.model.UserBean;
import com.nortavo.pkuaidian.xutils.ViewUtils;
import com.nortavo.pkuaidian.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.edittext_login_account)
    private EditText edittext_login_account;
    @ViewInject(R.id.edittext_login_password)
    private EditText edittext_login_password;
    @ViewInject(R.id.btnLogin)
    private Button btnLogin;

    public final String TAG = "LoginActivity";

    public void initial() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initial();
        setContentView(R.layout.activity_login);
        ViewUtils.inject(this);
        LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        btnlayoutTitleLeft.setVisibility(View.GONE);
        btnlayoutTitleRight.setVisibility(View.GONE);
        textViewTitle.setText("登录");
        // The form is prefilled only when both stored user data and a token exist, so a stored
        // user bean without a token leaves the fields blank.
        if (getUserBean() != null && getToken() != null) {
            edittext_login_account.setText(getUserBean().getLoginName());
            edittext_login_password.setText(getUserBean().getPwd());
        }
        btnLogin.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // replaceAll(" ", "") removes every space, including inner ones, so "ab c" is sent
                // as "abc"; tabs and other whitespace are kept.
                String username = edittext_login_account.getText().toString().replaceAll(" ", "");
                String pwd = edittext_login_password.getText().toString().replaceAll(" ", "");
                // If either field is empty after stripping, the click does nothing: no request is
                // sent and no message is shown.
                if (!TextUtils.isEmpty(username)
                        && !TextUtils.isEmpty(pwd)) {

                    login(username, pwd);

                }
                break;
        }
    }

    /**
     * Builds three placeholder contacts under fixed usernames (new friends, groups, robots) with
     * localized nicknames. It puts the map into the chat helper's contact list and writes the same
     * entries to the local user table. It is called only after chat sign-in has loaded groups and
     * conversations.
     */
    private void initializeContacts() {

        Map<String, User> userlist = new HashMap<String, User>();
        // 添加user"申请与通知"
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        String strChat = getResources().getString(
                R.string.Application_and_notify);
        newFriends.setNick(strChat);

        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = getResources().getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 添加"Robot"
        User robotUser = new User();
        String strRobot = getResources().getString(R.string.robot_chat);
        robotUser.setUsername("item_robots");
        robotUser.setNick(strRobot);
        robotUser.setHeader("");
        userlist.put("item_robots", robotUser);

        // 添加其他直接保存到数据库中
        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
        UserDao dao = new UserDao(LoginActivity.this);
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);


    }

    private void login(final String user_name, final String password) {
        // The anonymous TypeToken subclass keeps the generic type BaseModel<TokenBean>, so
        // GsonRequest can parse the reply into it; a plain class literal would lose the type
        // argument.
        Type type = new TypeToken<BaseModel<TokenBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_name", user_name);
        map.put("password", password);
        // The map is replaced by what encryption returns for this URL and the POST method, and
        // that returned map is what the request sends.
        map = encryption(map, "https://merchant.example/MerchantApi/Public/login", "POST");
        // The dialog is closed at the start of every parsed response, whatever its code.
        showProgressDialog();
        GsonRequest<BaseModel<TokenBean>> gsonRequest = new GsonRequest<BaseModel<TokenBean>>(Request.Method.POST, "https://merchant.example/MerchantApi/Public/login", type, new Response.Listener<BaseModel<TokenBean>>() {
            @Override
            public void onResponse(BaseModel<TokenBean> baseTokenBean) {
                closeProgressDialog();
                // Only code "0" counts as success; any other code closes the dialog and leaves the
                // user on this screen with no message.
                if (baseTokenBean.getCode().equals("0")) {
                    UserBean userBean = new UserBean();
                    // Reusing the stored bean keeps its other fields; only the login name and
                    // password are overwritten.
                    if (getUserBean() != null) {
                        userBean = getUserBean();
                    }
                    userBean.setLoginName(user_name);
                    userBean.setPwd(password);
                    setUserData(userBean);
                    setToken(baseTokenBean.getData().getToken());
                    // An empty chat id skips the chat sign-in and goes straight to MainActivity
                    // after a toast.
                    if(!TextUtils.isEmpty(baseTokenBean.getData().getEase_mob_id()))
                        login_IM(baseTokenBean.getData().getEase_mob_id(),baseTokenBean.getData().getEase_mob_password());
                    else {
                        showToast("聊天服务器异常,暂时无法使用");
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }, this, map);
        addToRequestQueue(gsonRequest, getRequestTAG(), true);
    }

    /**
     * Signs in to the chat SDK. The success path and the error path both start MainActivity and
     * finish this activity. The one exception is when loading groups, conversations or contacts
     * throws: the user is then logged out of chat and stays on this screen.
     */
    private void login_IM(final String userName, final String pwd) {
        showToast("正在登录聊天服务器,请稍后");
        EMChatManager.getInstance().login(userName, pwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.e("dsadadasdasda","dsadasdasdas");
                // The chat credentials are kept on the application object for later use by other
                // code.
                MainApplication.getInstance().setUserName(userName);
                MainApplication.getInstance().setPassword(pwd);

                // 加载所有本地群和会话
                try {
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    initializeContacts();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            DemoHXSDKHelper.getInstance().logout(true, null);
                            showToast(getResString(R.string.login_failure_failed));
                        }
                    });
                    return;
                }
                // A failed nickname update is only logged; navigation to MainActivity still
                // happens.
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                        MainApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e(TAG,
                            "update current user nick fail");
                }
                Intent intent = new Intent(LoginActivity.this,
                        MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.e("onProgress", status);
            }

            @Override
            public void onError(int code, String message) {
                Log.e("IM ERROR", message);
                // The toast is routed through handler instead of being shown directly from this
                // callback.
                handler.sendEmptyMessage(1);
                Intent intent = new Intent(LoginActivity.this,
                        MainActivity.class);
                startActivity(intent);
                finish();
            }

        });
    }

    /**
     * The handler is created together with the activity on the main thread, so handleMessage shows
     * its toast there whatever thread sent the message. It ignores msg.what.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            showToast("聊天服务器异常,暂时无法使用");
            super.handleMessage(msg);
        }

    };


}
