/*
 * Opens a fixed web page in a title-less screen built from the shared activity_webview layout.
 */
package com.obromex.natefitness;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
	
	private WebView webView ;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);
        
        webView = (WebView) findViewById(R.id.webView_Workout_Image) ;
        
        WebSettings webSettings = webView.getSettings();
        // Scripts on the loaded page run only because of this setting, since WebView disables
        // JavaScript by default.
        webSettings.setJavaScriptEnabled(true);

        // Load the URL
        webView.loadUrl("http://examplegym.example/");
    }
}
