/*
 * Holds what each XML call on the sign-on server shares: the request type, HTTP method, path and
 * body are fixed in the constructor, and buildRequest joins them with the base URL, default
 * parameters and default headers.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * Shared shape of the plain XML calls on the sign-on server: a path under YC_AUTH_BASE_URL with
 * the default parameters, the default headers, and an optional XML body.
 */
abstract class XmlMethod<T extends SSOResource> extends AbstractSSORestMethod<T> {

    private final ConnectionFactory.RequestMethod method;
    private final String path;
    private final String body;

    XmlMethod(AccountRequestType type, ConnectionFactory.RequestMethod method, String path, Node body) {
        mRequestType = type;
        this.method = method;
        this.path = path;
        // The Node is turned into text once, here, with the XML declaration in front; a null Node
        // means no body, which the GET calls rely on.
        this.body = body == null ? null : "<?xml version=\"1.0\"?>" + body.toNetworkString();
    }

    /**
     * Subclasses may override this to target another host, as SegmentationTokenMethod2 does.
     */
    protected String getBaseUrl() {
        return BelravelAccountManager.YC_AUTH_BASE_URL;
    }

    @Override
    protected Request buildRequest() {
        // The default parameters go into the URL itself, so the Request is given a null query map.
        String url = ConnectionFactory.addQueryParameters(getBaseUrl() + path, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(method, url, getDefaultHeaders(), null, body);
    }

    /**
     * Null text becomes empty, so each element is written even when its value is missing.
     */
    static Node element(String name, String text) {
        return new Node(name, text == null ? "" : text);
    }
}
