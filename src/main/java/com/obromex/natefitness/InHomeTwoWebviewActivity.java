/*
 * Shows one fixed video page full screen with no title bar, loading a hard-coded address into the
 * shared WebView layout with JavaScript turned on so the page can run its player.
 */
package com.obromex.natefitness;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

public class InHomeTwoWebviewActivity extends Activity {

	private WebView webView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		webView=(WebView)findViewById(R.id.webView_Workout_Image);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://youtu.be/1b64anjNb7U");
	}
}
