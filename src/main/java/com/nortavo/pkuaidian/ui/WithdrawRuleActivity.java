/*
 * Shows the withdrawal rules as a web page in a WebView under the usual title bar, with the back
 * button finishing the activity.
 */
package com.nortavo.pkuaidian.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;

/**
 * 提现规则
 */
public class WithdrawRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_subsidy_rule layout, which must provide the webView id used below.
        setContentView(R.layout.activity_subsidy_rule);
        LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        btnlayoutTitleLeft.setVisibility(View.VISIBLE);
        btnlayoutTitleRight.setVisibility(View.INVISIBLE);
        textViewTitle.setText("提现规则");
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl("http://web.example/rules/withdraw");
        // Loading each requested URL in the same view and returning true keeps followed links
        // inside this WebView instead of handing them to an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
