/*
 * Holds the mutable base address that RxService reads when it builds each client.
 */
package com.raldator.zh.bafenyilib.request.http_config;

/**
 * Addresses of the vendor's backend. BFYMethod.setDomainAddress replaces the default.
 */
public class AppConstant {
    public static String Service_DOMAIN = "https://api.sdkhost.example/";
}
