/*
 * Builds a single-sign-on ticket request and turns the XML reply into an AuthTicketInfo. The
 * constructor selects one body builder from the authentication type and stores the finished XML in
 * mBody, so the body is fixed before buildRequest is called. buildRequest posts that body to the
 * ticket path with the default query parameters and headers. Builders write the body either with
 * the platform XmlSerializer or as a Node tree, and each one wraps a single provider element
 * inside a TicketRequest root. handleSuccessfulResponse reads the ticket, its valid span and the
 * account-created flag from the response node.
 */
package com.belravel.nba.mobile.accounts.api;

import android.util.Log;
import android.util.Xml;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.accounts.data.AvetCredentials;
import com.belravel.lfp.accounts.data.DSPSocialCredentials;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.AnonymousLoginCredentials;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.GigyaSocialCredentials;
import com.belravel.nba.mobile.accounts.data.JanrainSocialCredentials;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.util.config.Config;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Typed on AuthTicketInfo so that the overridden success handler returns the parsed ticket. Each
 * instance carries one precomputed request body.
 */
public class AuthenticateUserMethod extends AbstractSSORestMethod<AuthTicketInfo> {

    /**
     * Kept from the constructor but not read by the body builders, which receive the type as a
     * parameter instead.
     */
    private AuthenticationType mAuthType;
    /**
     * Read by several builders to decide whether a CreateNewAccount element is added. It must
     * therefore be set before mBody is built.
     */
    private boolean isSSOV2;
    /**
     * Written into the AppId element by the serializer-based builders and by most Node-based
     * builders. The builders for the email, native and social DSP, and AccountId/Pin account types
     * read Config.APP_ID instead.
     */
    private String mAppId;
    /**
     * Request body computed once in the constructor and sent unchanged on every buildRequest call.
     * It is an empty string if the type has no builder or serialization fails.
     */
    private String mBody;

    private static final String PATH_TICKET = "/ticket";

    /**
     * The workflow is dereferenced only for the three types that forward its disableYCCredentials
     * flag. For other types, a null workflow is not touched here.
     */
    public AuthenticateUserMethod(String appId, boolean isSSOV2, AuthenticationType type, SSOConfigData.Workflow workflow, SSOCredentials credentials) {
        mRequestType = AccountRequestType.AUTHENTICATE;
        mAuthType = type;
        // isSSOV2 and mAppId are assigned before mBody because the builder called on the next line
        // reads both fields. Moving these lines below it would embed a null AppId and a false
        // SSOv2 flag in the body.
        this.isSSOV2 = isSSOV2;
        mAppId = appId;
        mBody = getAuthenticationRequestXml(type, workflow, credentials);
    }

    @Override
    protected Request buildRequest() {
        // The ticket path is appended directly, so a base URL ending in a slash yields a double
        // slash before "ticket".
        String url = BelravelAccountManager.YC_AUTH_BASE_URL + PATH_TICKET;

        // The default query parameters are added after the path so that they form the query string
        // of the final URL.
        url = ConnectionFactory.addQueryParameters(url, ConnectionFactory.DEFAULT_PARAMETERS);

        // Uses POST with the default headers from the base class and the body already built in the
        // constructor; no work is done on the body here.
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected AuthTicketInfo handleSuccessfulResponse(SSOResponse response) {
        // Logs at verbose level through DLog before the reply is parsed.
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_TICKET);
        String ticket, validSpan;
        boolean requiresPIN, requiresMobileNumber, accountCreation;

        // Each value comes from a direct child of the response node, looked up by its element
        // name.
        Node responseNode = response.getResponseNode();
        ticket = responseNode.getTextForChild("Ticket");
        validSpan = responseNode.getTextForChild("ValidSpan");
        requiresPIN = true;
        requiresMobileNumber = true;
        // Parsed by the Node helper, so the result depends on how that helper reads the
        // AccountCreated text.
        accountCreation = responseNode.getBooleanChildWithName("AccountCreated");
        return new AuthTicketInfo(ticket, validSpan, requiresPIN, requiresMobileNumber, accountCreation);
    }

    /**
     * Dispatches on the enum and casts credentials to the class each builder expects. A mismatched
     * credentials class throws ClassCastException, and a null authType throws NullPointerException
     * from the switch.
     */
    private String getAuthenticationRequestXml(AuthenticationType authType, SSOConfigData.Workflow workflow, SSOCredentials credentials) {
        switch (authType) {
            case FACEBOOK:
                // The negated workflow flag becomes allowCreateNewAccount. For example,
                // disableYCCredentials false passes true, which, with isSSOV2 set, adds
                // CreateNewAccount to the body.
                return getFacebookAuthenticationRequestXml((AccountCredentials) credentials, !workflow.disableYCCredentials);
            case TWITTER:
                return getTwitterAuthenticationRequestXml((AccountCredentials) credentials, !workflow.disableYCCredentials);
            case TICKETMASTER:
                return getTicketmasterAuthenticationRequestXml((AccountCredentials) credentials, !workflow.disableYCCredentials);
            case VERITIX:
                return getVeritixRequestXml((AccountCredentials) credentials);
            case ONESPORT:
                return getOnesportAuthenticationRequestXml((AccountCredentials) credentials);
            case CLEENG:
                return getCleengAuthenticationRequestXml((AccountCredentials) credentials);
            case BELRAVEL:
                return getEmailAuthenticationRequestXml((RegistrationData) credentials);
            case DSPACCOUNT:
                return getDSPNativeAuthenticationRequestXml((RegistrationData) credentials);
            case AVET:
                return getAvetRequestXml((AvetCredentials) credentials);
            case FIVE_HUNDRED_FRIENDS:
                return get500FriendsAuthenticationRequestXml((AccountCredentials) credentials);
            case AMEX:
                // These two types pass false as a fixed value, so the workflow setting never
                // affects them.
                return getAmexAuthenticationRequestXml((AccountCredentials) credentials, false);
            case INVISION:
                return getInvisionAuthenticationRequestXml((AccountCredentials) credentials, false);
            case VERITIX2:
                return getVeritix2RequestXml((AccountCredentials) credentials);
            case ANONYMOUS:
                return getAnonymousAuthRequestXml((AnonymousLoginCredentials) credentials);
            case JANRAIN:
                // The builder gets the uncast credentials because it picks between social and
                // email/password fields by runtime type.
                return getJanrainAuthRequestXml(credentials);
            case SPORTSGROUND:
                return getSportgroundRequestXml((AccountCredentials) credentials);
            case GIGYA:
                return getGigyaRequestXml(credentials);
            case DSPSOCIAL:
                return getDSPSocialRequestXml((DSPSocialCredentials) credentials);
            default:
                // Unhandled types yield an empty body, which buildRequest still posts.
                return "";
        }
    }

    /**
     * Writes a social-token or email/password request through the platform serializer. Because
     * startDocument is never called, no XML declaration is emitted, unlike the Node-based builders
     * below.
     */
    private String getJanrainAuthRequestXml(SSOCredentials credentials) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);

            serializer
                    .startTag("", "TicketRequest")
                    .startTag("", "Janrain");

            // Social credentials send provider and token. Any other credentials object is cast to
            // AccountCredentials, and a different class throws ClassCastException.
            if (credentials instanceof JanrainSocialCredentials) {
                JanrainSocialCredentials creds = (JanrainSocialCredentials) credentials;
                serializer.startTag("", "SocialProvider").text(creds.provider).endTag("", "SocialProvider");
                serializer.startTag("", "SocialToken").text(creds.token).endTag("", "SocialToken");
                // The secret element is optional and is written only when a secret is present.
                if (creds.secret != null) {
                    serializer.startTag("", "SocialSecretToken").text(creds.secret).endTag("", "SocialSecretToken");
                }
            } else {
                AccountCredentials creds = (AccountCredentials) credentials;
                serializer.startTag("", "Email").text(creds.accountId).endTag("", "Email");
                serializer.startTag("", "Password").text(creds.accountPass).endTag("", "Password");
            }
            // AppId is written after the credential elements but still inside the provider
            // element. The end tags close in reverse order of the start tags.
            serializer
                    .startTag("", "AppId").text(mAppId).endTag("", "AppId")
                    .endTag("", "Janrain")
                    .endTag("", "TicketRequest");
            // endDocument closes any open tags and flushes the serializer, so the writer holds the
            // complete text only after this call.
            serializer.endDocument();
            String xml = writer.toString();
            DLog.v("YCAuth", "Auth xml: " + xml);
            return xml;
        } catch (IOException e) {
            // On an I/O error the failure is logged and the method falls through to return an
            // empty body.
            Log.e("SSO", "Error serializing auth XML", e);
        }
        return "";
    }

    /**
     * Produces the same shape as the builder above, branching on a different social credentials
     * class, but does not log the resulting XML.
     */
    private String getGigyaRequestXml(SSOCredentials credentials) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);

            serializer
                    .startTag("", "TicketRequest")
                    .startTag("", "Gigya");

            if (credentials instanceof GigyaSocialCredentials) {
                GigyaSocialCredentials creds = (GigyaSocialCredentials) credentials;
                serializer.startTag("", "SocialProvider").text(creds.provider).endTag("", "SocialProvider");
                serializer.startTag("", "SocialToken").text(creds.token).endTag("", "SocialToken");
                if (creds.secret != null) {
                    serializer.startTag("", "SocialSecretToken").text(creds.secret).endTag("", "SocialSecretToken");
                }
            } else {
                AccountCredentials creds = (AccountCredentials) credentials;
                serializer.startTag("", "Email").text(creds.accountId).endTag("", "Email");
                serializer.startTag("", "Password").text(creds.accountPass).endTag("", "Password");
            }
            serializer
                    .startTag("", "AppId").text(mAppId).endTag("", "AppId")
                    .endTag("", "Gigya")
                    .endTag("", "TicketRequest");
            serializer.endDocument();
            return writer.toString();
        } catch (IOException e) {
            Log.e("SSO", "Error serializing auth XML", e);
        }
        return "";
    }

    /**
     * Serializer-based like the two builders above, but it sends the account id in a Username
     * element rather than Email.
     */
    private String getSportgroundRequestXml(AccountCredentials creds) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            serializer
                    .startTag("", "TicketRequest")
                    .startTag("", "Sportsground")
                    .startTag("", "Username").text(creds.accountId).endTag("", "Username")
                    .startTag("", "Password").text(creds.accountPass).endTag("", "Password")
                    .startTag("", "AppId").text(mAppId).endTag("", "AppId")
                    .endTag("", "Sportsground")
                    .endTag("", "TicketRequest");
            serializer.endDocument();
            String xml = writer.toString();
            DLog.v("YCAuth", "Auth xml: " + xml);
            return xml;
        } catch (IOException e) {
            Log.e("SSO", "Error serializing auth XML", e);
        }
        return "";
    }

    /**
     * Needs no user secret. It identifies the caller by app, install and advertising id.
     */
    private String getAnonymousAuthRequestXml(AnonymousLoginCredentials creds) {
        Node ticketRequestNode = new Node("TicketRequest");

        Node anonymousNode = new Node("Anonymous");
        anonymousNode.addChild(new Node("AppId", mAppId));
        anonymousNode.addChild(new Node("InstallId", creds.installId));
        // The advertising id is sent in the VendorId element.
        anonymousNode.addChild(new Node("VendorId", creds.advertisingId));

        ticketRequestNode.addChild(anonymousNode);
        DLog.v("YCAuth", "Auth xml: " + ticketRequestNode.toNetworkString());
        // The XML declaration is prepended to the serialized tree. The tree is serialized twice,
        // once for the log and once for the body.
        return "<?xml version=\"1.0\"?>" + ticketRequestNode.toNetworkString();
    }


    /**
     * allowCreateNewAccount is accepted but never read, so no CreateNewAccount element is ever
     * added here.
     */
    private String getInvisionAuthenticationRequestXml(AccountCredentials creds, boolean allowCreateNewAccount) {
        Node ticketRequestNode = new Node("TicketRequest");

        Node invisionNode = new Node("Invision");
        // Node's two-argument constructor sets the text directly, which replaces the separate text
        // assignments used by other builders.
        Node identityNode = new Node("Email", creds.accountId);
        Node passphraseNode = new Node("Password", creds.accountPass);
        Node appIdNode = new Node("AppId", mAppId);

        DLog.v("YCAuth", "Attempting YC /ticket with Invision identity: "+identityNode.text);

        invisionNode.addChild(identityNode);
        invisionNode.addChild(passphraseNode);
        invisionNode.addChild(appIdNode);

        ticketRequestNode.addChild(invisionNode);
        DLog.v("YCAuth", "Auth xml: "+ticketRequestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + ticketRequestNode.toNetworkString();
    }

    /**
     * Places CreateNewAccount with value "false" as a sibling after the provider element, directly
     * under TicketRequest. isSSOV2 does not affect this.
     */
    private String getEmailAuthenticationRequestXml(RegistrationData yinzAccountDetails) {
        Node ticketRequestNode = new Node("TicketRequest");

        Node createNewAccountNode = new Node("CreateNewAccount", "false");
        Node belravelNode = new Node("BelraVel");
        Node email_node = new Node("Identity");
        Node pwnode = new Node("Passphrase");
        Node appIdNode = new Node("AppId");

        email_node.text = yinzAccountDetails.getEmail();
        pwnode.text = yinzAccountDetails.getPassword();
        // This AppId comes from Config.APP_ID, not from the appId given to the constructor.
        appIdNode.text = Config.APP_ID;

        DLog.v("YCAuth", "Attempting YC register/refresh with YC identity: "+email_node.text);

        belravelNode.addChild(email_node);
        belravelNode.addChild(pwnode);
        belravelNode.addChild(appIdNode);

        ticketRequestNode.addChild(belravelNode);
        ticketRequestNode.addChild(createNewAccountNode);
        DLog.v("YCAuth", "Auth xml: "+ticketRequestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + ticketRequestNode.toNetworkString();
    }

    /**
     * Each credential child is added only when registerData holds the key checked before it. If
     * none of those keys is present, the DSPAccount element contains only AppId.
     */
    private String getDSPNativeAuthenticationRequestXml(RegistrationData registerData) {
        Node ticketRequestNode = new Node("TicketRequest");
        Node appIdNode = new Node("AppId");
        Node dspNode = new Node("DSPAccount");

        // The key checked here gates the DeviceId element, and the device id is read through
        // getDeviceId rather than by this key.
        if (registerData.containsKey("DevideId")) {
            Node deviceId = new Node("DeviceId");
            deviceId.text = registerData.getDeviceId();
            dspNode.addChild(deviceId);
        }

        if (registerData.containsKey("EmailAddress")) {
            Node nameNode = new Node("Username");
            nameNode.text = registerData.getEmail();
            dspNode.addChild(nameNode);
        }

        if (registerData.containsKey("DSPClientID")) {
            Node clientId = new Node("ClientId");
            clientId.text = registerData.getClientId();
            dspNode.addChild(clientId);
        }

        if (registerData.containsKey("Password")) {
            Node pwNode = new Node("Password");
            pwNode.text = registerData.getPassword();
            dspNode.addChild(pwNode);
        }

        // AppId is always the last child, after any optional elements.
        appIdNode.text = Config.APP_ID;
        dspNode.addChild(appIdNode);

        ticketRequestNode.addChild(dspNode);

        DLog.v("YCAuth", "Auth xml: "+ticketRequestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + ticketRequestNode.toNetworkString();
    }

    /**
     * Unlike the native builder, every child is unconditional. Missing values still produce
     * elements, in the order DeviceId, ClientId, Policy, AppId, RefreshToken.
     */
    private String getDSPSocialRequestXml(DSPSocialCredentials socialRegistrationData) {
        Node ticketRequestNode = new Node("TicketRequest");
        Node appIdNode = new Node("AppId");
        Node refreshTokenNode = new Node("RefreshToken");
        Node dspNode = new Node("DSPAccount");

        Node deviceId = new Node("DeviceId");
        deviceId.text = socialRegistrationData.getDeviceId();
        dspNode.addChild(deviceId);

        Node clientId = new Node("ClientId");
        clientId.text = socialRegistrationData.getClientId();
        dspNode.addChild(clientId);

        Node policyNode = new Node("Policy");
        policyNode.text = socialRegistrationData.getPolicy();
        dspNode.addChild(policyNode);

        appIdNode.text = Config.APP_ID;
        // The refresh token is read as a field, while the other values come from getters.
        refreshTokenNode.text = socialRegistrationData.refreshToken;

        dspNode.addChild(appIdNode);
        dspNode.addChild(refreshTokenNode);

        ticketRequestNode.addChild(dspNode);

        DLog.v("YCAuth", "Auth xml: "+ticketRequestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + ticketRequestNode.toNetworkString();
    }

    /**
     * Sends AccountId and Pin, then AppId from Config.APP_ID, all inside the provider element.
     */
    private String getAvetRequestXml(AvetCredentials avetDetails) {
        Node ticketRequestNode = new Node("TicketRequest");
        Node appIdNode = new Node("AppId");

        Node avetNode = new Node("Avet");

        Node accountIdNode = new Node("AccountId");
        accountIdNode.text = avetDetails.accountId;
        avetNode.addChild(accountIdNode);

        Node pinNode = new Node("Pin");
        pinNode.text = avetDetails.pin;
        avetNode.addChild(pinNode);

        appIdNode.text = Config.APP_ID;
        avetNode.addChild(appIdNode);

        ticketRequestNode.addChild(avetNode);

        DLog.v("YCAuth", "Auth xml: "+ticketRequestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + ticketRequestNode.toNetworkString();
    }

    /**
     * AppId is the first child here. The password field is sent in a Pin element.
     */
    private String getTicketmasterAuthenticationRequestXml(AccountCredentials tmData, boolean allowCreateNewAccount) {
        Node ticketRequestNode = new Node("TicketRequest");
        Node ticketmasterNode = new Node("Ticketmaster");
        Node appIdNode = new Node("AppId");
        appIdNode.text = mAppId;
        ticketmasterNode.addChild(appIdNode);

        Node emailNode = new Node("AccountId");
        emailNode.text = tmData.accountId;
        ticketmasterNode.addChild(emailNode);
        Node pinNode = new Node("Pin");
        pinNode.text = tmData.accountPass;
        ticketmasterNode.addChild(pinNode);

        ticketRequestNode.addChild(ticketmasterNode);

        // The flag needs both conditions. For example, isSSOV2 true with disableYCCredentials true
        // gives allowCreateNewAccount false, so the else branch only logs.
        if (isSSOV2 && allowCreateNewAccount) {
            ticketRequestNode.addChild(new Node("CreateNewAccount", "false"));
            DLog.v("SSO", "Added CreateNewAccount flag for Ticketmaster auth");
        }
        else {
            DLog.v("SSO","DID NOT Add CreateNewAccount flag for Ticketmaster auth");
        }

        DLog.v("YCAuth", "Auth xml: "+ticketRequestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + ticketRequestNode.toNetworkString();
    }

    /**
     * Always adds CreateNewAccount "false" after the provider element, with no dependence on
     * isSSOV2.
     */
    private String getVeritixRequestXml(AccountCredentials veritixData) {
        Node ticketRequestNode = new Node("TicketRequest");
        Node veritixNode = new Node("Veritix");
        Node createnewaccountnode = new Node("CreateNewAccount", "false");

        Node appIdNode = new Node("AppId");
        appIdNode.text = mAppId;
        veritixNode.addChild(appIdNode);

        Node emailNode = new Node("Email");
        emailNode.text = veritixData.accountId;
        veritixNode.addChild(emailNode);
        Node pwNode = new Node("Password");
        pwNode.text = veritixData.accountPass;
        veritixNode.addChild(pwNode);

        ticketRequestNode.addChild(veritixNode);
        ticketRequestNode.addChild(createnewaccountnode);
        DLog.v("YCAuth", "Auth xml: "+ticketRequestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + ticketRequestNode.toNetworkString();
    }

    /**
     * Uses its own provider element name and adds no CreateNewAccount element in any case;
     * otherwise the layout matches the builder above.
     */
    private String getVeritix2RequestXml(AccountCredentials veritixData) {
        Node ticketRequestNode = new Node("TicketRequest");
        Node veritixNode = new Node("Veritix2");

        Node appIdNode = new Node("AppId");
        appIdNode.text = mAppId;
        veritixNode.addChild(appIdNode);

        Node emailNode = new Node("Email");
        emailNode.text = veritixData.accountId;
        veritixNode.addChild(emailNode);
        Node pwNode = new Node("Password");
        pwNode.text = veritixData.accountPass;
        veritixNode.addChild(pwNode);

        ticketRequestNode.addChild(veritixNode);
        DLog.v("YCAuth", "Auth xml: " + ticketRequestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + ticketRequestNode.toNetworkString();
    }

    /**
     * Sends only the access token from the credentials' token field.
     */
    private String getFacebookAuthenticationRequestXml(AccountCredentials fbData, boolean allowCreateNewAccount) {
        Node ticketRequestNode = new Node("TicketRequest");
        Node facebookNode = new Node("Facebook");
        Node atNode = new Node("AccessToken");
        atNode.text = fbData.token;
        DLog.v("YCAuth", "Attempting YC register/refresh with FB token");

        facebookNode.addChild(atNode);
        ticketRequestNode.addChild(facebookNode);

        if (isSSOV2 && allowCreateNewAccount)
            ticketRequestNode.addChild(new Node("CreateNewAccount", "false"));

        DLog.v("YCAuth", "Auth xml: "+ticketRequestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + ticketRequestNode.toNetworkString();
    }

    /**
     * Sends both token and secret. A null secret still yields an AccessTokenSecret element.
     */
    private String getTwitterAuthenticationRequestXml(AccountCredentials twitterData, boolean allowCreateNewAccount) {
        Node ticketRequestNode = new Node("TicketRequest");

        Node twitterNode = new Node("Twitter");
        Node atNode = new Node("AccessToken");
        Node asNode = new Node("AccessTokenSecret");

        atNode.text = twitterData.token;
        asNode.text = twitterData.secret;

        twitterNode.addChild(atNode);
        twitterNode.addChild(asNode);

        ticketRequestNode.addChild(twitterNode);

        if (isSSOV2 && allowCreateNewAccount)
            ticketRequestNode.addChild(new Node("CreateNewAccount", "false"));

        DLog.v("YCAuth", "Auth xml: "+ticketRequestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + ticketRequestNode.toNetworkString();
    }

    /**
     * The fields are swapped relative to their names: accountPass becomes AccessToken and
     * accountId becomes CustomerProxy. CustomerProxy is written first.
     */
    private String getAmexAuthenticationRequestXml(AccountCredentials amexData, boolean allowCreateNewAccount) {
        Node ticketRequestNode = new Node("TicketRequest");
        Node amexNode = new Node("AmericanExpress");
        Node atNode = new Node("AccessToken");
        Node custNode = new Node("CustomerProxy");

        atNode.text = amexData.accountPass;
        custNode.text = amexData.accountId;

        // Only the last five characters of the token are logged. A 12-character token gives
        // substring(7), and a 3-character token gives max(0, -2) = 0, so the whole token is
        // logged. A null token logs "null".
        DLog.v("YCAuth", "Attempting YC register/refrehs with Amex creds: \n Proxy: "+custNode.text+"\nToken: "+(atNode.text == null ? null : atNode.text.substring(Math.max(0, atNode.text.length()-5))));

        amexNode.addChild(custNode);
        amexNode.addChild(atNode);

        ticketRequestNode.addChild(amexNode);
        if (isSSOV2 && allowCreateNewAccount)
            ticketRequestNode.addChild(new Node("CreateNewAccount", "false"));

        DLog.v("YCAuth", "Auth xml: "+ticketRequestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + ticketRequestNode.toNetworkString();
    }

    /**
     * Email, Password and AppId from the constructor, in that order, inside the provider element.
     * No CreateNewAccount element is added.
     */
    private String getOnesportAuthenticationRequestXml(AccountCredentials onesport) {
        Node ticketRequestNode = new Node("TicketRequest");

        Node onesportNode = new Node("OneSport");
        Node identityNode = new Node("Email", onesport.accountId);
        Node passphraseNode = new Node("Password", onesport.accountPass);
        Node appIdNode = new Node("AppId", mAppId);

        DLog.v("YCAuth", "Attempting YC /ticket with OneSport identity: "+identityNode.text);

        onesportNode.addChild(identityNode);
        onesportNode.addChild(passphraseNode);
        onesportNode.addChild(appIdNode);

        ticketRequestNode.addChild(onesportNode);
        DLog.v("YCAuth", "Auth xml: "+ticketRequestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + ticketRequestNode.toNetworkString();
    }

    /**
     * Same three-element layout as the builder above under its own provider element, again with no
     * CreateNewAccount element.
     */
    private String getCleengAuthenticationRequestXml(AccountCredentials cleeng) {
        Node ticketRequestNode = new Node("TicketRequest");

        Node cleengNode = new Node("Cleeng");
        Node identityNode = new Node("Email", cleeng.accountId);
        Node passphraseNode = new Node("Password", cleeng.accountPass);
        Node appIdNode = new Node("AppId", mAppId);

        DLog.v("YCAuth", "Attempting YC /ticket with Cleeng identity: "+identityNode.text);

        cleengNode.addChild(identityNode);
        cleengNode.addChild(passphraseNode);
        cleengNode.addChild(appIdNode);

        ticketRequestNode.addChild(cleengNode);
        DLog.v("YCAuth", "Auth xml: "+ticketRequestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + ticketRequestNode.toNetworkString();
    }

    /**
     * Takes no allowCreateNewAccount parameter, so the flag depends on isSSOV2 alone.
     */
    private String get500FriendsAuthenticationRequestXml(AccountCredentials friends) {
        Node ticketRequestNode = new Node("TicketRequest");

        Node onesportNode = new Node("FiveHundredFriends");
        Node identityNode = new Node("Email", friends.accountId);
        Node passphraseNode = new Node("Password", friends.accountPass);
        Node appIdNode = new Node("AppId", mAppId);

        DLog.v("YCAuth", "Attempting YC /ticket with 500Friends identity: "+identityNode.text);

        onesportNode.addChild(identityNode);
        onesportNode.addChild(passphraseNode);
        onesportNode.addChild(appIdNode);

        ticketRequestNode.addChild(onesportNode);
        // When isSSOV2 is true, CreateNewAccount "false" is appended after the provider element;
        // otherwise the request holds only the provider element.
        if (isSSOV2)
            ticketRequestNode.addChild(new Node("CreateNewAccount", "false"));

        DLog.v("YCAuth", "Auth xml: "+ticketRequestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + ticketRequestNode.toNetworkString();
    }

}
