package ralvivo.winktech.kitto.movies.player;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays a video whose "url" is a web page: the page is loaded in a WebView.
 */
public class Youtube extends VideoPlayer {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void play(ViewGroup screen, String url) {
        WebView webView = new WebView(this);
        screen.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
