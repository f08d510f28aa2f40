/*
 * Asks the auth service for a set of combined profile fields and wraps the XML reply in a
 * ProfileData labelled COMBINED. The constructor settles the field list once. A null or empty list
 * selects a fixed default set, and any other list is sent as given. The resulting body string is
 * reused by every buildRequest call.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import java.util.ArrayList;

public class GetCombinedProfileMethod extends AbstractSSORestMethod<ProfileData> {

    private String mBody;

    public GetCombinedProfileMethod(ArrayList<String> requestedFields) {
        super();
        mRequestType = AccountRequestType.GET_COMBINED_PROFILE;
        // Null is checked first, so size() is never called on a null list.
        if(requestedFields == null || requestedFields.size() == 0){
            mBody = getBasicProfileRequestXml();
        }else{
            mBody = getSpecificFieldsRequestXml(requestedFields);
        }
    }

    @Override
    protected Request buildRequest() {
        @SuppressWarnings("rawtypes")
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_GET_COMBINED_PROFILE, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null,
                mBody);
    }

    @Override
    protected ProfileData handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " +  PATH_GET_COMBINED_PROFILE);
        // The whole response node is passed on; reading the individual fields is left to
        // ProfileData.
        return new ProfileData(response.getResponseNode(), "COMBINED");
    }

    private static final String PATH_GET_COMBINED_PROFILE = "/profile2/user/combined/query";

    /**
     * The default request holds fifteen Field elements, sent in the order they are added below,
     * from first_name through id_global.
     */
    private String getBasicProfileRequestXml() {

        Node reqXml = new Node("Profile2CombinedQueryRequest");
        Node f1 = new Node("Field", "first_name");
        Node f2 = new Node("Field", "last_name");
        Node f3 = new Node("Field", "email");
        Node f4 = new Node("Field", "yinzid");
        Node f5 = new Node("Field", "profile_pic");
        Node f6 = new Node("Field", "gender");
        Node f7 = new Node("Field", "birth_date");
        Node f8 = new Node("Field", "phone");
        Node f9 = new Node("Field", "address_street_1");
        Node f10 = new Node("Field", "address_street_2");
        Node f11 = new Node("Field", "address_city");
        Node f12 = new Node("Field", "profile_postal");
        Node f13 = new Node("Field", "profile_division_1");
        Node f14 = new Node("Field", "verified");
        Node f15 = new Node("Field", "id_global");

        reqXml.addChild(f1);
        reqXml.addChild(f2);
        reqXml.addChild(f3);
        reqXml.addChild(f4);
        reqXml.addChild(f5);
        reqXml.addChild(f6);
        reqXml.addChild(f7);
        reqXml.addChild(f8);
        reqXml.addChild(f9);
        reqXml.addChild(f10);
        reqXml.addChild(f11);
        reqXml.addChild(f12);
        reqXml.addChild(f13);
        reqXml.addChild(f14);
        reqXml.addChild(f15);
        // The XML is serialised twice, once for this log line and once for the return value.
        DLog.v("YCAuth", "Profile xml: " + reqXml.toNetworkString());

        return "<?xml version=\"1.0\"?>" + reqXml.toNetworkString();
    }

    /**
     * Adds one Field element per list entry, in list order, and sends a repeated name as many
     * times as it appears. For example, ["email","phone"] yields Field email followed by Field
     * phone.
     */
    private String getSpecificFieldsRequestXml(final ArrayList<String> fields){
        Node reqXml = new Node("Profile2CombinedQueryRequest");
        for(String field : fields){
            reqXml.addChild(new Node("Field", field));
        }
        DLog.v("YCAuth", "Profile xml: " + reqXml.toNetworkString());

        return "<?xml version=\"1.0\"?>" + reqXml.toNetworkString();
    }

}
