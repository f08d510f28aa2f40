/*
 * Builds the registration request shared by the provider subclasses. The constructor serialises
 * the credentials, a create-account flag and the profile entries into a string once. buildRequest
 * then swaps that string in for the null body that the XML base was given. A 200 reply is read
 * into an AuthTicketInfo from its Ticket and ValidSpan children.
 */
package com.belravel.nba.mobile.accounts.api;

import android.util.Xml;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.RegistrationData;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Registration through a provider account: POST /register with
 * &lt;RegisterRequest&gt;&lt;Credentials&gt;&lt;PROVIDER&gt;&lt;Email|Username/&gt;&lt;Password/&gt;&lt;AppId/&gt;&lt;/PROVIDER&gt;&lt;/Credentials&gt;
 * &lt;CreateNewAccount&gt;true&lt;/CreateNewAccount&gt;&lt;Profile&gt;entries&lt;/Profile&gt;&lt;/RegisterRequest&gt;; the reply is
 * read like the e-mail registration's.
 */
abstract class ProviderRegisterMethod extends XmlMethod<AuthTicketInfo> {

    private final String mBody;

    ProviderRegisterMethod(String provider, String idElement, String appId, RegistrationData data) {
        // The body is passed as null because it is a string rather than a Node; mBody supplies it
        // when the request is built.
        super(AccountRequestType.REGISTER, ConnectionFactory.RequestMethod.POST, "/register", null);
        mBody = body(provider, idElement, appId, data);
    }

    @Override
    protected Request buildRequest() {
        Request request = super.buildRequest();
        // Query parameters stay null because the base already folded the defaults into the URL.
        // Unlike XmlMethod bodies, this one has no XML declaration in front, since startDocument
        // is never called.
        return new Request(request.method, request.url, request.headers, null, mBody);
    }

    private static String body(String provider, String idElement, String appId, RegistrationData data) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startTag("", "RegisterRequest").startTag("", "Credentials").startTag("", provider);
            // The element name comes from the subclass (Email or Username) but always holds the
            // registration e-mail; null values are written as empty text.
            serializer.startTag("", idElement).text(nonNull(data.getEmail())).endTag("", idElement);
            serializer.startTag("", "Password").text(nonNull(data.getPassword())).endTag("", "Password");
            // An explicit appId wins over the one in the registration data; Sportsground passes
            // its own, while the others pass null and fall back.
            serializer.startTag("", "AppId").text(nonNull(appId != null ? appId : data.getAppId())).endTag("", "AppId");
            serializer.endTag("", provider).endTag("", "Credentials");
            serializer.startTag("", "CreateNewAccount").text("true").endTag("", "CreateNewAccount");
            serializer.startTag("", "Profile");
            RegisterUserMethod.addProfileData(serializer, data);
            serializer.endTag("", "Profile").endTag("", "RegisterRequest");
            // endDocument closes the document and flushes the serializer into the writer before
            // the string is read.
            serializer.endDocument();
            return writer.toString();
        } catch (IOException e) {
            DLog.e("Error serializing registration XML", e);
            // If serialising fails, the request still goes out, with an empty body.
            return "";
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected AuthTicketInfo handleSuccessfulResponse(SSOResponse response) {
        Node node = response.getResponseNode();
        return new AuthTicketInfo(node.getTextForChild("Ticket"), node.getTextForChild("ValidSpan"), true, true, true);
    }
}
