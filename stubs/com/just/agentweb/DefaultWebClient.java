package com.just.agentweb;

/**
 * Stand-in for AgentWeb's client settings: how a page may open another app.
 */
public class DefaultWebClient {
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
