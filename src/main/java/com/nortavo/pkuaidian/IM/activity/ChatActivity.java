/*
 * Chat screen for one peer, whose account comes from the "userId" extra. onCreate shows that
 * account as the title and binds a simple list to the SDK conversation for that account. It also
 * wires the send button to sendText, which sends trimmed, non-empty text through the chat manager.
 * On success it clears the input and refreshes the list; on failure it shows a toast.
 */
package com.nortavo.pkuaidian.IM.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;

/**
 * 与买家聊天, intent 带 "userId"(对方的聊天账号)
 */
public class ChatActivity extends BaseActivity {
    private String toChatUsername;
    private EditText editTextChat;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // May be null when the launching intent lacks the extra; it is then used as both the title
        // and the conversation id.
        toChatUsername = getIntent().getStringExtra("userId");
        showTitleLeftButton();
        hideTitleRightButton();
        setTextViewTitle(toChatUsername);
        editTextChat = (EditText) findViewById(R.id.editTextChat);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                EMChatManager.getInstance().getConversation(toChatUsername));
        ((ListView) findViewById(R.id.listViewChat)).setAdapter(adapter);
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of spaces arrives empty and sendText drops it.
                sendText(editTextChat.getText().toString().trim());
            }
        });
    }

    private void sendText(String content) {
        // Empty text is ignored silently: nothing is sent and the input is left as it is.
        if (content.length() == 0) {
            return;
        }
        if (EMChatManager.getInstance().sendTextMessage(toChatUsername, content)) {
            // The input is cleared only after the SDK reports success, so the text survives a
            // failed send.
            editTextChat.setText("");
            // Makes the list redraw from its backing data after the send.
            adapter.notifyDataSetChanged();
        } else {
            showToast("聊天服务器异常,暂时无法使用");
        }
    }
}
