/*
 * Shows an FAQ screen: a title bar and a WebView that loads a fixed page with JavaScript and
 * automatic image loading turned on. UrlOpenerClient keeps every followed link inside the same
 * WebView, and the back image closes the screen through onBackPressed.
 */
package com.calleria.liketalk.videochat.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calleria.liketalk.videochat.R;

public class FAQHrsVloActivity extends AppCompatActivity {

    TextView titleText;
    WebView webView;

    ImageView backImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__xhrshf_faq);
        titleText = findViewById(R.id.txtPageTitle);
        backImage = findViewById(R.id.imgBack);
        webView = findViewById(R.id.webview);
        // Without this client, a clicked link would be handed to another app instead of staying in
        // this view.
        webView.setWebViewClient(new UrlOpenerClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //Load url in web view
        webView.loadUrl("https://www.tutorialspoint.com/android/android_webview_layout.htm");

        titleText.setText("FAQ");
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private class UrlOpenerClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // All links open inside WebView
            view.loadUrl(url);
            // Returning true tells WebView the app has handled the URL, so only the loadUrl call
            // above loads it.
            return true;
        }

    }
}
