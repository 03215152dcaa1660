/*
 * Shows one of several pages in a WebView under a title bar with a back control, chosen by the
 * integer extra stored under HTML_KEY. The bundled help, registration-agreement and play pages
 * load from the app's assets. HTML_WEB instead loads the address passed under HTML_URL, with
 * JavaScript and zoom on and file access off, and keeps later link taps inside the same view.
 */
package tv.solvalin.hbtv.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.ui.CommonTitleBar;

public class HelpActivity extends SolvalinBaseActivity {

    private WebView webView;
    
    private  CommonTitleBar mCommonTitleBar;
    
    public static final int HTML_HELP = 1;
    
    public static final int HTML_REGISTER = 2;
    
    public static final int HTML_PLAY = 3;
    
    public static final int HTML_WEB = 4;

    public static final String HTML_KEY = "html_key";

    public static final String HTML_URL = "html_url";
    
    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mCommonTitleBar.openBackView();
        webView = (WebView) findViewById(R.id.webView);
        mScrollView = (ScrollView) findViewById(R.id.scroll);
        // A missing key falls back to the help page. A value outside 1–4 matches no case, so no
        // title is set and nothing loads.
        int type = this.getIntent().getIntExtra(HTML_KEY, HTML_HELP);
        String url = getIntent().getStringExtra(HTML_URL);
        switch (type) {
            case HTML_HELP:
                mCommonTitleBar.setTitle(R.string.how_to_tixian);
                webView.loadUrl("file:///android_asset/help_center_zh.html");
                break;
            case HTML_REGISTER:
                mCommonTitleBar.setTitle(R.string.protocol_title);
                webView.loadUrl("file:///android_asset/index.html");
                break;
            case HTML_PLAY:
                mCommonTitleBar.setTitle(R.string.playing_title);
                webView.loadUrl("file:///android_asset/play.html");
                break;
            case HTML_WEB:
                // This cast only holds while the scroll view's parent in help_activity is a
                // RelativeLayout; the margins set in the layout are cleared for this mode only.
                RelativeLayout.LayoutParams ps =(RelativeLayout.LayoutParams)mScrollView.getLayoutParams();
                ps.setMargins(0, 0, 0, 0);
                mScrollView.setLayoutParams(ps);
                mCommonTitleBar.setTitle(R.string.video_url_title);
                WebSettings webSettings = webView.getSettings();  
                webSettings.setJavaScriptEnabled(true);  
                webSettings.setAllowFileAccess(false);  
                webSettings.setBuiltInZoomControls(true);  
                webView.loadUrl(url);
                // Only HTML_WEB installs this client, so link taps stay in the app only in this
                // mode.
                webView.setWebViewClient(new webViewClient());
                break;
        }
    }  
    
    /**
     * Loads every requested address in the same view and returns true, which marks the navigation
     * as handled so it does not leave the app.
     */
    private class webViewClient extends WebViewClient {  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
            view.loadUrl(url);  
            return true;  
 }  
}   
}
