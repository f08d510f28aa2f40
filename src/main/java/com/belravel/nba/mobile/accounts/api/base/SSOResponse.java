package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.xml.Node;

/**
 * The reply of a sign-on call: its HTTP status (or a Connection error code) and the root element
 * of its XML body, null when there was no readable XML body.
 */
public class SSOResponse {
    private final int httpResponseCode;
    private final Node responseNode;
    private final byte[] data;

    public SSOResponse(int httpResponseCode, Node responseNode, byte[] data) {
        this.httpResponseCode = httpResponseCode;
        this.responseNode = responseNode;
        this.data = data;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    public Node getResponseNode() {
        return responseNode;
    }

    /** The raw body, for the JSON replies of the DSP service; may be null. */
    public byte[] getData() {
        return data;
    }
}
