/*
 * Shows one web page whose address comes from the launching intent's "url" extra, hosted by an
 * AgentWeb view that fills the ll_web container. initView reads the extra, styles the status bar
 * and title bar from backgroundColor, opens the favicon store and then builds AgentWeb and loads
 * the page. As pages load, the anonymous WebViewClient and WebChromeClient write the started URL,
 * the title and the favicon into fields. The pause, resume and destroy callbacks are passed on to
 * AgentWeb's lifecycle, so they need initView to have set agentWeb first.
 */
package com.vr9.cv62.tvl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebIconDatabase;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.util.AppUtils;

public class MyWebViewActivity extends BaseActivity {
    /**
     * Set only at the end of initView; the lifecycle overrides below dereference it without a
     * check.
     */
    public AgentWeb agentWeb;
    public LinearLayout webContainer;
    public RelativeLayout titleBar;
    public ImageView backButton;
    /**
     * Starts empty, but initView overwrites it with the intent extra, which is null when no "url"
     * extra was passed.
     */
    public String url = "";
    /**
     * Rewritten by onPageStarted on each navigation, so it holds the latest page started, not the
     * address first requested.
     */
    public String currentUrl;
    public String webTitle;
    public Bitmap icon;
    /**
     * A colour resource id, not a colour value: initTitle passes it to barColor and initView to
     * setBackgroundResource, and both resolve the id.
     */
    public int backgroundColor = R.color.white;

    /**
     * Handles page navigation events; only onPageStarted changes state, and the other two
     * overrides defer to AgentWeb's default behaviour.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Log.e("Info", "onPageFinishedurl: " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            Log.e("Info", "url: " + url);
            // Records each started URL, including redirects and links followed inside the page.
            currentUrl = url;
        }
    };

    /**
     * Captures page metadata into fields as the page reports it; progress updates are ignored
     * here.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap favicon) {
            super.onReceivedIcon(webView, favicon);
            icon = favicon;
            Log.e("1905", "onReceivedIcon");
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            webTitle = title;
        }
    };

    /**
     * Sets up mImmersionBar from the base class with the activity colour, dark status-bar icons
     * and fitsSystemWindows; init() must come last because it applies the settings made before it.
     */
    public final void initTitle() {
        mImmersionBar.barColor(backgroundColor);
        mImmersionBar.statusBarDarkFont(true, 0f);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.init();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_qrweb_view;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        AppUtils.reportEvent(this, "026_.2.1.0_function6");
        url = getIntent().getStringExtra("url"); //传递的链接
        getIntent().getStringExtra("type");
        initTitle();


        webContainer = findViewById(R.id.ll_web);
        titleBar = findViewById(R.id.rl_feedback_top);
        RelativeLayout rl_network_error = findViewById(R.id.rl_network_error);
        backButton = findViewById(R.id.iv_feedback_back);
        TextView webTitleView = findViewById(R.id.tv_web_title);
        TextView tv_scan_result = findViewById(R.id.tv_scan_result);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWebViewActivity.this.finish();
            }
        });

        // Uses the same colour resource as the status bar so the two appear as one strip.
        titleBar.setBackgroundResource(backgroundColor);

        // Opens the favicon store in the app-private "icons" directory before the web view is
        // created.
        WebIconDatabase.getInstance().open(getDir("icons", Context.MODE_PRIVATE).getPath());

        // The web view fills webContainer.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 3)
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的scheme
                .createAgentWeb()
                .ready()
                .go(url);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the web view after the activity's own teardown.
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the web view before the activity's own pause, and onResume resumes it before the
        // activity resumes.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }


}
