package com.just.agentweb;

import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's settings interface: applies the settings to the web view.
 */
public interface IAgentWebSettings {
    void toSetting(WebView webView);
}
