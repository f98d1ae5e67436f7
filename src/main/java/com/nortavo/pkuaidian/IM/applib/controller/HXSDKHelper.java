/*
 * Process-wide chat helper. Each construction overwrites the static instance, so getInstance
 * returns the most recently built helper, or null before any is built. logout passes the callback
 * straight to the chat SDK.
 */
package com.nortavo.pkuaidian.IM.applib.controller;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 聊天服务的帮助类, 创建时成为唯一实例
 */
public class HXSDKHelper {
    private static HXSDKHelper me;

    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    /** 退出聊天服务; callback 可为 null */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMChatManager.getInstance().logout(callback);
    }
}
