package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the AgentWeb library: a platform WebView put into the given parent, with an
 * optional progress line, an error view for a failed main page, and links to other apps opened
 * as the builder says.
 */
public class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final Activity activity;
    private final WebView webView;
    private final FrameLayout frame;
    private ProgressBar indicator;
    private View errorView;
    private android.webkit.WebChromeClient chromeClient = new android.webkit.WebChromeClient();
    private android.webkit.WebViewClient viewClient = new android.webkit.WebViewClient();
    private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
    private boolean interceptUnknownUrl;
    private PermissionInterceptor permissionInterceptor;

    private AgentWeb(Activity activity) {
        this.activity = activity;
        webView = new WebView(activity);
        frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
    }

    public static Builder with(Activity activity) {
        return new Builder(new AgentWeb(activity));
    }

    public static class Builder {
        private final AgentWeb agentWeb;
        private IAgentWebSettings settings;

        private Builder(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            parent.addView(agentWeb.frame, params);
            return this;
        }

        public Builder useDefaultIndicator() {
            return useDefaultIndicator(-1, 3);
        }

        /**
         * A progress line along the top, height in dp.
         */
        public Builder useDefaultIndicator(int color, int height) {
            // The color argument is ignored in this stub, unlike AgentWeb, which draws the line in
            // that color.
            agentWeb.indicator = new ProgressBar(agentWeb.activity, null, android.R.attr.progressBarStyleHorizontal);
            int px = (int) (height * agentWeb.activity.getResources().getDisplayMetrics().density);
            agentWeb.frame.addView(agentWeb.indicator, new FrameLayout.LayoutParams(-1, px));
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebChromeClient(android.webkit.WebChromeClient client) {
            agentWeb.chromeClient = client;
            return this;
        }

        public Builder setWebViewClient(android.webkit.WebViewClient client) {
            agentWeb.viewClient = client;
            return this;
        }

        public Builder setMainFrameErrorView(int layoutRes, int clickId) {
            View view = LayoutInflater.from(agentWeb.activity).inflate(layoutRes, agentWeb.frame, false);
            view.setVisibility(View.GONE);
            View reload = clickId == -1 ? view : view.findViewById(clickId);
            reload.setOnClickListener(v -> agentWeb.webView.reload());
            agentWeb.errorView = view;
            agentWeb.frame.addView(view);
            return this;
        }

        /**
         * No JavaScript interfaces are added, so both checks leave the page as it is.
         */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            agentWeb.openOtherPageWays = ways;
            return this;
        }

        public Builder interceptUnkownUrl() {
            agentWeb.interceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            AgentWeb web = agentWeb;
            IAgentWebSettings webSettings = settings != null ? settings : new AbsAgentWebSettings() {
                @Override
                protected void bindAgentWebSupport(AgentWeb agentWeb) {
                }
            };
            webSettings.toSetting(web.webView);
            if (webSettings instanceof AbsAgentWebSettings) {
                ((AbsAgentWebSettings) webSettings).bindAgentWebSupport(web);
                ((AbsAgentWebSettings) webSettings).setDownloader(web.webView, null);
            }
            web.webView.setWebChromeClient(web.new Chrome());
            web.webView.setWebViewClient(web.new Client());
            return web;
        }
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
        return this;
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public UrlLoader getUrlLoader() {
        return webView::reload;
    }

    public interface UrlLoader {
        void reload();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public class WebLifeCycle {
        public void onResume() {
            webView.onResume();
        }

        public void onPause() {
            webView.onPause();
        }

        public void onDestroy() {
            webView.destroy();
        }
    }

    public PermissionInterceptor getPermissionInterceptor() {
        return permissionInterceptor;
    }

    /**
     * Goes one page back in the history; false when there is none.
     */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    private class Chrome extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (indicator != null) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
            chromeClient.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            chromeClient.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            chromeClient.onReceivedIcon(view, icon);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return chromeClient.onConsoleMessage(consoleMessage);
        }
    }

    private class Client extends android.webkit.WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            viewClient.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            viewClient.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame() && errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }
            viewClient.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return openOther(request.getUrl().toString()) || viewClient.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return openOther(url) || viewClient.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Addresses that are not web pages go to another app: at once, after asking, or not at all.
     * An address no app takes is kept from the page when unknown addresses are intercepted.
     */
    private boolean openOther(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return interceptUnknownUrl;
        }
        if (openOtherPageWays == DefaultWebClient.OpenOtherPageWays.DERECT) {
            activity.startActivity(intent);
        } else if (openOtherPageWays == DefaultWebClient.OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(activity)
                    .setMessage("Open in another app?")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(intent))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
        return true;
    }
}
