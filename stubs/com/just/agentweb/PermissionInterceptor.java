package com.just.agentweb;

/**
 * Stand-in for AgentWeb's permission interceptor: true keeps a page from asking for the
 * permissions.
 */
public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
