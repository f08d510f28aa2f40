package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.network.ConnectionFactory;

import java.util.Map;

/**
 * One HTTP request of a sign-on call: method, full URL, headers, extra query parameters (may be
 * null) and body (null for none).
 */
public class Request {
    public final ConnectionFactory.RequestMethod method;
    public final String url;
    public final Map<String, String> headers;
    public final Map<String, String> queryParameters;
    public final String body;

    public Request(ConnectionFactory.RequestMethod method, String url, Map<String, String> headers,
                   Map<String, String> queryParameters, String body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.queryParameters = queryParameters;
        this.body = body;
    }
}
