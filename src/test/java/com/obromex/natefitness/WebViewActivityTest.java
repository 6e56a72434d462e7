/*
 * Checks that the page screen, once created, loads its fixed address into the WebView, read back
 * through the Robolectric shadow.
 */
package com.obromex.natefitness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void pageScreenLoadsItsAddress() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView webView = page.findViewById(R.id.webView_Workout_Image);
        // getLastLoadedUrl records the address passed to loadUrl without fetching it.
        assertEquals("http://examplegym.example/", shadowOf(webView).getLastLoadedUrl());
    }
}
