/*
 * Opens a web page inside the app: the navigation bar gets a back item that finishes the screen
 * and the title from the extras, and the page loads into the layout's WebView. An optional detail
 * item on the right starts another WebActivity for the detail page.
 */
package com.weldatra.moonlargebox.app.web;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldatra.basics.utils.DisplayUtils;
import com.weldatra.basics.view.alpha.AlphaTextView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

/**
 * Shows the page at the "webUrl" extra under the "webTitle" extra. When the caller also passes
 * "webUrl_detail", the bar gets an item titled "webTitle_detail" that opens that page the same
 * way.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        final String detailUrl = intent.getStringExtra("webUrl_detail");
        final String detailTitle = intent.getStringExtra("webTitle_detail");

        NavigationBar navigationBar = findViewById(R.id.navigationbar);
        navigationBar.backItem(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationBar.titleText(intent.getStringExtra("webTitle"));
        // The item appears only for a non-empty detail URL; a detail title without a URL is
        // ignored.
        if (!TextUtils.isEmpty(detailUrl)) {
            AlphaTextView detailItem = new AlphaTextView(this);
            detailItem.setText(detailTitle);
            detailItem.setTextColor(Color.WHITE);
            detailItem.setTextSize(getResources().getInteger(R.integer.menu_item_text_textSize));
            detailItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detail = new Intent(WebActivity.this, WebActivity.class);
                    // Only webUrl and webTitle are passed, so the detail screen has no detail item
                    // of its own and its back item returns here.
                    detail.putExtra("webUrl", detailUrl);
                    detail.putExtra("webTitle", detailTitle);
                    startActivity(detail);
                }
            });
            // The right margin is 15dp converted to pixels for the device density.
            navigationBar.addItemInRightWithRightMargin(detailItem, DisplayUtils.dp2px(this, 15));
        }

        WebView webView = findViewById(R.id.web_webview);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(intent.getStringExtra("webUrl"));
    }
}
