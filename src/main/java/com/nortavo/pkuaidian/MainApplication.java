/*
 * Application object created at process start. onCreate records itself as the static instance and
 * builds the chat helper, so HXSDKHelper.getInstance() is set before any logout call. It then
 * starts the universal image loader with default configuration and prepares shared display options
 * with a loading placeholder, an error drawable and memory caching. logout delegates to that
 * helper.
 */
package com.nortavo.pkuaidian;

import android.app.Activity;
import android.app.Application;

import com.easemob.EMCallBack;
import com.nortavo.pkuaidian.IM.DemoHXSDKHelper;
import com.nortavo.pkuaidian.IM.applib.controller.HXSDKHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class MainApplication extends Application {
    private static MainApplication instance;
    /** 当前用户在聊天服务中的昵称 */
    public static String currentUserNick = "";
    /**
     * Weakly keyed set: activities added here are not kept alive by it, and adding the same
     * activity twice keeps one entry.
     */
    private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private DisplayImageOptions options;
    private String userName;
    private String password;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The result is not kept, because the HXSDKHelper constructor stores the new object as the
        // helper singleton.
        new DemoHXSDKHelper();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image)
                .showImageOnFail(R.drawable.de_pic_default_error)
                .cacheInMemory(true)
                .build();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public DisplayImageOptions getOptions() {
        return options;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** 退出聊天服务, 完成后回调 callback */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // Fails if no helper has been constructed, so it relies on onCreate having run first.
        HXSDKHelper.getInstance().logout(unbindDeviceToken, callback);
    }
}
