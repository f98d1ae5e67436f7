/*
 * Shows the subsidy rules as a web page inside a WebView, with the title bar's left button closing
 * the screen.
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
 * 补贴规则
 *
 */
public class OrderSubsidyRuleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold the title bar ids and the webView id looked up below, since each is
        // used straight after lookup.
        setContentView(R.layout.activity_subsidy_rule);
        LinearLayout btnLeft = (LinearLayout)findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnRight = (LinearLayout)findViewById(R.id.btnlayoutTitleRight);
        TextView titleText = (TextView)findViewById(R.id.textViewTitle);
        btnLeft.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.INVISIBLE);
        titleText.setText(getResString(R.string.str_titlebar_subsidy_rule));

        WebView webView = (WebView)findViewById(R.id.webView);
        // Loading starts here; links followed from the page are handled by the client set next.
        webView.loadUrl("http://web.example/rules/subsidies");
        // Loading the link in the same view and returning true keeps every followed link inside
        // this WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//在当前WebView中打开链接
                return true;
            }
        });
        
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
