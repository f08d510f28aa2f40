/*
 * Checks ConnectionFactory against a local HTTP server on localhost:8089. It tests that its static
 * default headers and parameters go out with a request, that a redirect is followed with them, and
 * that a 404 is reported as a failure. The /echo/ handler writes the received query and
 * Accept-Language header back as XML, so the tests read from the response body what was actually
 * sent.
 */
package com.belravel.common.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import stubs.server.DeviceHttp;
import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectionFactoryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server and DeviceHttp are set up once for the whole class, before any test sends a
        // request.
        LocalServer.start();
        DeviceHttp.install();
        // echoes what arrived: the query and the Accept-Language header
        LocalServer.handle("/echo/", (exchange, body) -> LocalServer.Reply.xml(200,
                "<Echo><Query>" + exchange.getRequestURI().getRawQuery() + "</Query><AcceptLanguage>"
                        + exchange.getRequestHeaders().getFirst("Accept-Language") + "</AcceptLanguage></Echo>"));
    }

    @After
    public void clearDefaults() {
        // DEFAULT_HEADERS and DEFAULT_PARAMETERS are static and are used by every request, so they
        // are emptied after each test to keep one test's defaults out of the next.
        ConnectionFactory.DEFAULT_HEADERS.clear();
        ConnectionFactory.DEFAULT_PARAMETERS.clear();
    }

    @Test
    public void sendsDefaultHeadersAndParametersAndFollowsRedirect() {
        ConnectionFactory.DEFAULT_HEADERS.put("Accept-Language", "es-ES");
        ConnectionFactory.DEFAULT_PARAMETERS.put("app", "lfp_alc");
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("id", "7");

        Connection echo = ConnectionFactory.getConnection("http://localhost:8089/echo/request", ConnectionFactory.RequestMethod.GET,
                null, null, parameters, true, true, false);
        String body = new String(echo.data, StandardCharsets.UTF_8);
        // The echoed query holds both the default app=lfp_alc and the call's own id=7, so the
        // defaults are merged with the call's parameters rather than replaced by them.
        assertTrue(body, body.contains("app=lfp_alc") && body.contains("id=7"));
        assertTrue(body, body.contains("<AcceptLanguage>es-ES</AcceptLanguage>"));

        // feeds/moved answers 302 to the echo path: the body arrives, the headers went along
        Connection moved = ConnectionFactory.getConnection("http://localhost:8089/feeds/moved", ConnectionFactory.RequestMethod.GET,
                null, null, null, true, true, false);
        assertTrue(moved.successfulResponse());
        assertTrue(new String(moved.data, StandardCharsets.UTF_8).contains("<AcceptLanguage>es-ES</AcceptLanguage>"));
    }

    @Test
    public void missingFeedIsAFailure() {
        Connection con = ConnectionFactory.getConnectionNoParameters("http://localhost:8089/feeds/none.xml");

        // The unserved feed yields code 404 and successfulResponse false, while
        // errorResponseHasData still reports data for the error response.
        assertEquals(404, con.code);
        assertFalse(con.successfulResponse());
        assertTrue(con.errorResponseHasData());
    }
}
