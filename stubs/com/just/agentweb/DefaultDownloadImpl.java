package com.just.agentweb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's downloader: hands a download to the app that views its address,
 * unless the interceptor keeps it.
 */
public class DefaultDownloadImpl implements DownloadListener {

    private final Activity activity;
    private final PermissionInterceptor interceptor;

    private DefaultDownloadImpl(Activity activity, PermissionInterceptor interceptor) {
        this.activity = activity;
        this.interceptor = interceptor;
    }

    public static DefaultDownloadImpl create(Activity activity, WebView webView, PermissionInterceptor interceptor) {
        return new DefaultDownloadImpl(activity, interceptor);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (interceptor != null && interceptor.intercept(url, new String[0], "download")) {
            return;
        }
        // This stub opens the address in another app; AgentWeb's own downloader downloads the file
        // itself.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
