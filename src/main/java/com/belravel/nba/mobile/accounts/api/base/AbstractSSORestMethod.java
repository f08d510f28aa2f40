/*
 * Runs one sign-on call on the calling thread. execute takes the subclass's Request, copies its
 * maps, encodes the body as UTF-8 and sends it through ConnectionFactory. Reply bytes are parsed
 * as XML only when their text starts with '<', and only a 200 reply goes to the subclass parser.
 * The raw response and the possibly null resource both come back in an SSORestMethodResult.
 */
package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every sign-on call. A subclass sets mRequestType, builds its {@link Request} and parses
 * a 200 reply; {@link #execute()} runs the request synchronously on the calling thread.
 */
public abstract class AbstractSSORestMethod<T extends SSOResource> {

    /**
     * Set by each subclass constructor and only read back through getRequestType.
     */
    protected AccountRequestType mRequestType;

    protected abstract Request buildRequest();

    /**
     * Called only for code 200, always with a non-null node; a RuntimeException thrown here is
     * logged and leaves the resource null.
     */
    protected abstract T handleSuccessfulResponse(SSOResponse response);

    public AccountRequestType getRequestType() {
        return mRequestType;
    }

    /** XML content type, plus the user's ticket once signed in. */
    protected Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/xml");
        headers.put("Accept", "application/xml");
        // An empty cached ticket counts as none, so signed-out calls carry no ticket header.
        String ticket = BelravelAccountManager.getCachedAccessTicket();
        if (ticket != null && !ticket.isEmpty()) {
            headers.put("X-BelraVel-Ticket", ticket);
        }
        return headers;
    }

    public SSORestMethodResult<T> execute() {
        Request request = buildRequest();
        // The connection gets its own copies; a null header map becomes empty, while a null query
        // map stays null.
        Map<String, String> headers = request.headers == null ? new HashMap<String, String>() : new HashMap<>(request.headers);
        Map<String, String> query = request.queryParameters == null ? null : new HashMap<>(request.queryParameters);
        byte[] body = request.body == null ? null : request.body.getBytes(StandardCharsets.UTF_8);

        DLog.v("SSO|RestMethod", request.method + " " + request.url);
        Connection con = ConnectionFactory.getConnection(request.url, request.method, body, headers, query,
                false, false, false, true, ConnectionFactory.DEFAULT_TIMEOUT, ConnectionFactory.DEFAULT_TIMEOUT);

        Node node = null;
        if (con.data != null && con.data.length > 0) {
            String text = new String(con.data, StandardCharsets.UTF_8).trim();
            // The test on the trimmed text keeps JSON or plain-text replies away from the XML
            // parser; such replies keep a null node, but their raw bytes still travel in the
            // response.
            if (text.startsWith("<")) node = NodeFactory.nodeFromBytes(con.data);
        }
        SSOResponse response = new SSOResponse(con.code, node, con.data);

        T resource = null;
        if (con.code == 200) {
            // A 200 reply with an empty or non-XML body gets an empty Node, and the response is
            // rebuilt around it so parsers such as the DSP JSON ones can run without a null check.
            if (node == null) node = new Node();
            response = new SSOResponse(con.code, node, con.data);
            try {
                resource = handleSuccessfulResponse(response);
            } catch (RuntimeException e) {
                // A parse failure is logged, and the caller still gets the response, with a null
                // resource.
                DLog.e("Error reading reply of " + request.url, e);
            }
        } else {
            // Replies other than 200 are only logged; they reach the caller unparsed, with a null
            // resource.
            DLog.v("SSO|RestMethod", "Reply " + con.code + " for " + request.url);
        }
        return new SSORestMethodResult<>(response, resource);
    }
}
