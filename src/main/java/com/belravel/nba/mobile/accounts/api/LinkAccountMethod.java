/*
 * Builds an XML link request for one third-party provider and posts it to the link path of the
 * auth service, ignoring the content of the reply. The body is fixed in the constructor from an
 * AccountCredentials value. Its accountType selects the provider element, and accountId,
 * accountPass, token and secret fill that element's children according to the provider. Most
 * provider branches also carry the configured app id.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.util.config.Config;

/**
 * Links a third-party account to the BelraVel account. The body is one provider element inside
 * LinkRequest, chosen by accountType.
 */
public class LinkAccountMethod extends AbstractSSORestMethod<SSOResource> {

    private String mBody;

    /**
     * accountCreds and its accountType must be non-null, because the type drives a switch and a
     * switch on null throws NullPointerException.
     */
    public LinkAccountMethod(AccountCredentials accountCreds) {
        super();
        mRequestType = AccountRequestType.LINK_ACCOUNT;
        mBody = getLinkAccountRequestXml(accountCreds);
    }

    @Override
    protected Request buildRequest() {
        @SuppressWarnings("rawtypes")
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_LINK, ConnectionFactory.DEFAULT_PARAMETERS);
        // The default parameters go into the URL, so the query map passed to Request is null.
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null,
                mBody);
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_LINK);
        // No resource is built from the reply; the caller gets null.
        return null;
    }



    private static final String PATH_LINK = "/link";

    private String getLinkAccountRequestXml(AccountCredentials accountCrdesModel) {
        Node linkRequest = new Node("LinkRequest");
        // Logged before the switch, so this line shows the still-empty LinkRequest element.
        DLog.v("SSO", " GetLinkAccountReqXml " + linkRequest.toNetworkString());
        switch (accountCrdesModel.accountType) {
            // Ticketmaster children are added in the order Pin, AccountId, AppId, with the PIN
            // taken from accountPass.
            case TICKETMASTER:
                Node tmSignIn = new Node("Ticketmaster");
                Node pin = new Node("Pin");
                Node tmAcctId = new Node("AccountId");
                Node appId = new Node("AppId");
                appId.text = Config.APP_ID;
                pin.text = accountCrdesModel.accountPass;
                tmAcctId.text = accountCrdesModel.accountId;

                DLog.v("YCAuth", "Attempting Link TM Account with creds: \n Account: "
                                                + tmAcctId.text);
                tmSignIn.addChild(pin);
                tmSignIn.addChild(tmAcctId);
                tmSignIn.addChild(appId);

                linkRequest.addChild(tmSignIn);
                break;
            case ONESPORT:
                new Node("OneSport");
                // OneSport accounts are linked with the Cleeng request
            case CLEENG:
                // Children are Email from accountId, then Password from accountPass, then AppId,
                // whichever of the two types led here.
                Node onesportSignIn = new Node("Cleeng");
                Node username = new Node("Email");
                Node password = new Node("Password");
                Node appIdOnesport = new Node("AppId");
                appIdOnesport.text = Config.APP_ID;
                username.text = accountCrdesModel.accountId;
                password.text = accountCrdesModel.accountPass;
                DLog.v("YCAuth", "Attempting Link OneSport or Cleeng Account with creds: \n Email: "
                                                + username.text);
                onesportSignIn.addChild(username);
                onesportSignIn.addChild(password);
                onesportSignIn.addChild(appIdOnesport);

                linkRequest.addChild(onesportSignIn);
                break;
            case INVISION:
            case VERITIX:
            case VERITIX2:
                // One branch serves three types. The element name starts as Veritix and is
                // replaced by Invision or Veritix2 for those types, while the children stay the
                // same.
                Node veritixSignIn = new Node("Veritix");
                if (accountCrdesModel.accountType == AuthenticationType.INVISION) {veritixSignIn = new Node("Invision");}
                if (accountCrdesModel.accountType == AuthenticationType.VERITIX2) {veritixSignIn = new Node("Veritix2");}
                Node _username = new Node("Email");
                Node _password = new Node("Password");
                Node _appId = new Node("AppId");
                _appId.text = Config.APP_ID;
                _password.text = accountCrdesModel.accountPass;
                _username.text = accountCrdesModel.accountId;
                DLog.v("YCAuth", "Attempting Link Veritix Account with creds: \n Email: "
                        + _username.text);
                // Password is added before Email here, the reverse of the Cleeng and 500 Friends
                // branches.
                veritixSignIn.addChild(_password);
                veritixSignIn.addChild(_username);
                veritixSignIn.addChild(_appId);

                linkRequest.addChild(veritixSignIn);
                break;
            case FACEBOOK:
                Node facebookSignIn = new Node("Facebook");
                Node token = new Node("AccessToken");
                // Facebook sends only the access token taken from token; the account id and
                // password are not used.
                token.text = accountCrdesModel.token;

                DLog.v("YCAuth|SSO", "Attempting Link FB Account");
                facebookSignIn.addChild(token);
                linkRequest.addChild(facebookSignIn);
                break;
            case TWITTER:
                Node twitterSignIn = new Node("Twitter");
                Node accessToken = new Node("AccessToken");
                Node accessSecret = new Node("AccessTokenSecret");
                accessToken.text = accountCrdesModel.token;
                // This is the only branch that reads secret.
                accessSecret.text = accountCrdesModel.secret;

                DLog.v("YCAuth|SSO", "Attempting Link Twitter Account");
                twitterSignIn.addChild(accessToken);
                twitterSignIn.addChild(accessSecret);
                linkRequest.addChild(twitterSignIn);
                break;
            case JANRAIN:
                Node janrainSignIn = new Node("Janrain");
                Node janrainToken = new Node("SocialToken");
                janrainToken.text = accountCrdesModel.token;
                Node socialProvider = new Node("SocialProvider");
                // The provider text is fixed to facebook; only the token comes from the
                // credentials.
                socialProvider.text = "facebook";
                Node janrainAppId = new Node("AppId");
                janrainAppId.text = Config.APP_ID;

                DLog.v("YCAuth|SSO", "Attempting Link Janrain Account");
                // Children are added in the order SocialProvider, SocialToken, AppId.
                janrainSignIn.addChild(socialProvider);
                janrainSignIn.addChild(janrainToken);
                janrainSignIn.addChild(janrainAppId);
                linkRequest.addChild(janrainSignIn);
                break;
            case FIVE_HUNDRED_FRIENDS:
                Node fivehudredfriendsSignIn = new Node("FiveHundredFriends");
                Node fivehundredEmail = new Node("Email");
                Node fivehundredPassword = new Node("Password");
                Node fivehundredAppId = new Node("AppId");
                fivehundredAppId.text = Config.APP_ID;
                fivehundredEmail.text = accountCrdesModel.accountId;
                fivehundredPassword.text = accountCrdesModel.accountPass;
                DLog.v("YCAuth", "Attempting Link 500F Account with creds: \n Email: "
                        + fivehundredEmail.text);
                // Same child order as the Cleeng branch: Email, Password, AppId.
                fivehudredfriendsSignIn.addChild(fivehundredEmail);
                fivehudredfriendsSignIn.addChild(fivehundredPassword);
                fivehudredfriendsSignIn.addChild(fivehundredAppId);
                linkRequest.addChild(fivehudredfriendsSignIn);
                break;
            case AMEX:
                Node amexSignIn = new Node("AmericanExpress");
                Node amexProxy = new Node("CustomerProxy");
                Node amexToken= new Node("AccessToken");
                // Amex maps accountId to CustomerProxy and accountPass to AccessToken, and unlike
                // most branches it adds no AppId.
                amexProxy.text = accountCrdesModel.accountId;
                amexToken.text = accountCrdesModel.accountPass;
                DLog.v("YCAuth", "Attempting Link Amex Account with creds: \n Proxy: "
                        + amexProxy.text);
                amexSignIn.addChild(amexProxy);
                amexSignIn.addChild(amexToken);
                linkRequest.addChild(amexSignIn);
                break;
            case AVET:
                // Despite its variable name, this node is the AppId element. The wrapper is Avet,
                // which holds AccountId, Pin and then AppId.
                Node avetSignIn = new Node("AppId");
                Node avetLogin = new Node("Avet");
                Node avetUsername = new Node("AccountId");

                avetUsername.text = accountCrdesModel.accountId;
                avetLogin.addChild(avetUsername);

                Node avetPass = new Node("Pin");
                avetPass.text = accountCrdesModel.accountPass;
                avetLogin.addChild(avetPass);

                avetSignIn.text = Config.APP_ID;
                avetLogin.addChild(avetSignIn);
                linkRequest.addChild(avetLogin);
                break;
            // Any other type, including NONE, GOOGLE and INSTAGRAM, adds no child, so an empty
            // LinkRequest is sent.
            default:
                break;
        }
        DLog.v("YCAuth|SSO", "Auth xml built");
        // Prepends the XML declaration to the serialised LinkRequest.
        return  "<?xml version=\"1.0\"?>" + linkRequest.toNetworkString();
    }
}
