// Stand-in for the IM (chat) service's client library: sign-in and text messages, kept in memory.
// Callbacks are answered at once on the calling thread.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private final Map<String, List<String>> conversations = new HashMap<>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    /** Succeeds for a non-empty account and password, else answers onError. */
    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(-1, "invalid user name or password");
            return;
        }
        currentUser = userName;
        callback.onSuccess();
    }

    public void logout(EMCallBack callback) {
        currentUser = null;
        if (callback != null) callback.onSuccess();
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void loadAllConversations() {
    }

    public boolean updateCurrentUserNick(String nick) {
        return isLoggedIn();
    }

    /** The texts sent to this user (a live list); empty and detached while signed out. */
    public List<String> getConversation(String userName) {
        if (!isLoggedIn()) return new ArrayList<>();
        List<String> messages = conversations.get(userName);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(userName, messages);
        }
        return messages;
    }

    /** Sends a text to a user; false (nothing sent) while signed out. */
    public boolean sendTextMessage(String to, String text) {
        if (!isLoggedIn()) return false;
        getConversation(to).add(text);
        return true;
    }
}
