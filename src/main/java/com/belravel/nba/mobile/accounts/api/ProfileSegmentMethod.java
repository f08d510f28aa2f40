/*
 * Reads or writes one named profile segment over the SSO REST API and returns the server's reply
 * as ProfileData. The constructor picks the mode: with no data it sets up a GET with no body, and
 * with data it sets up a POST whose XML body is built right away from the key/value pairs.
 * buildRequest puts the segment name on the end of the segments path. handleSuccessfulResponse
 * wraps the response node together with that segment name. isMerge must be set before the body is
 * built, because the XML builder reads it.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import java.util.ArrayList;

public class ProfileSegmentMethod extends AbstractSSORestMethod<ProfileData> {
	private static final String PATH_GET_PROFILE_SEGMENT = "/profile2/user/segments/";

	/**
	 * Never null after construction: a null segment becomes "", which leaves the URL ending in
	 * "/segments/".
	 */
	private String mSegment;
	/**
	 * Stays null for a GET, so buildRequest sends no body.
	 */
	private String mBody;
	private ConnectionFactory.RequestMethod method;
	private boolean isMerge;

	public ProfileSegmentMethod(String segment) {
		this(segment, null);
	}
	
	public ProfileSegmentMethod(String segment, ArrayList<KeyValuePair> profilesegmentdata) {
		this(segment, profilesegmentdata, false);
	}
	
	public ProfileSegmentMethod(String segment, ArrayList<KeyValuePair> profilesegmentdata, boolean isMerge) {
		mSegment = segment!=null?segment:"";
		// Must be assigned before getSpecificFieldsRequestXml runs at the body step below, since
		// that method reads isMerge to choose the Operation element.
		this.isMerge = isMerge;

		// No data means a read of the segment; otherwise the data is posted
		if (profilesegmentdata == null || profilesegmentdata.size() == 0) {
			mRequestType = AccountRequestType.GET_PROFILE_SEGMENT;
			method = ConnectionFactory.RequestMethod.GET;
		}
		else {
			mRequestType = AccountRequestType.UPDATE_PROFILE_SEGMENT;
			method = ConnectionFactory.RequestMethod.POST;
			// mRequestType has already been set to UPDATE_PROFILE_SEGMENT on the line above, which
			// lets the XML builder emit "UPDATE" when isMerge is false.
			mBody = getSpecificFieldsRequestXml(profilesegmentdata);
		}
	}
	
	@Override
	protected Request buildRequest() {
		// For segment "prefs" the URL is the auth base URL plus "/profile2/user/segments/prefs",
		// with the default query parameters added.
		String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_GET_PROFILE_SEGMENT + mSegment, ConnectionFactory.DEFAULT_PARAMETERS);
		return new Request(method, url, getDefaultHeaders(), null, mBody);
	}

	@Override
	protected ProfileData handleSuccessfulResponse(SSOResponse response) {
		DLog.v("SSO|RestMethod", "Successful response for " + "/profile2/user/" + mSegment);
		return new ProfileData(response.getResponseNode(), mSegment);
	}

	private String getSpecificFieldsRequestXml(
			ArrayList<KeyValuePair> profilesegmentdata) {
		// The body holds one Entry element with Key and Value children for each pair, in list
		// order, followed by one Operation element.
		Node requestNode = new Node("Profile2PostRequest");

		for (KeyValuePair keyValue : profilesegmentdata) {
			Node entry = new Node("Entry");
			entry.addChild(new Node("Key", keyValue.getKey()));
			// The value is cast to String, so a pair whose value is some other type throws
			// ClassCastException while the constructor runs.
			entry.addChild(new Node("Value", (String) keyValue.getValue()));
			requestNode.addChild(entry);
		}

		// MERGE wins over UPDATE. This method is only called on the POST path, where mRequestType
		// is UPDATE_PROFILE_SEGMENT, so exactly one Operation element is added.
		if (isMerge) {
			requestNode.addChild(new Node("Operation", "MERGE"));
		}
		else if (mRequestType == AccountRequestType.UPDATE_PROFILE_SEGMENT) {
			requestNode.addChild(new Node("Operation", "UPDATE"));
		}

		DLog.v("YCAuth", "Profile xml: "
				+ requestNode.toNetworkString());

		// The XML declaration is put in front of the serialized node tree, and the result becomes
		// the POST body.
		return "<?xml version=\"1.0\"?>" + requestNode.toNetworkString();
	}
}
