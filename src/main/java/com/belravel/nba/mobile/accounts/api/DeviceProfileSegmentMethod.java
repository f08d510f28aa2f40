/*
 * Reads or updates one named segment of the profile kept for a device whose user has not signed
 * in. The constructor picks GET with no body when no pairs are given, and otherwise POST with an
 * XML list of key-value entries followed by an UPDATE operation. The device token is added on top
 * of the base headers, and a 200 reply becomes ProfileData tagged with the segment name.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reads (GET) or writes (POST, UPDATE) one segment of the device's own profile, the one kept for a
 * user who has not signed in: /profile2/device/segments/{segment}, keyed by the device token
 * (GDPRManager.ycDeviceToken) in the X-BelraVel-DeviceToken header.
 */
public class DeviceProfileSegmentMethod extends XmlMethod<ProfileData> {
    private static final String PATH = "/profile2/device/segments/";

    /**
     * Kept so the parsed ProfileData knows which segment it holds; a null segment is stored as
     * empty.
     */
    private final String mSegment;

    public DeviceProfileSegmentMethod(String segment) {
        this(segment, null);
    }

    public DeviceProfileSegmentMethod(String segment, ArrayList<KeyValuePair> data) {
        // An empty list counts as no data, so a call with new ArrayList<>() reads rather than
        // writes; a null segment leaves the path ending in the bare slash.
        super(data == null || data.isEmpty() ? AccountRequestType.GET_PROFILE_SEGMENT : AccountRequestType.UPDATE_PROFILE_SEGMENT,
                data == null || data.isEmpty() ? ConnectionFactory.RequestMethod.GET : ConnectionFactory.RequestMethod.POST,
                PATH + (segment == null ? "" : segment), body(data));
        mSegment = segment == null ? "" : segment;
    }

    private static Node body(ArrayList<KeyValuePair> data) {
        if (data == null || data.isEmpty()) return null;
        Node request = new Node("Profile2PostRequest");
        for (KeyValuePair pair : data) {
            Node entry = new Node("Entry");
            entry.addChild(element("Key", pair.getKey()));
            // Every pair's value must be a String here, or the cast throws while the constructor
            // runs.
            entry.addChild(element("Value", (String) pair.getValue()));
            request.addChild(entry);
        }
        request.addChild(new Node("Operation", "UPDATE"));
        return request;
    }

    @Override
    protected Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = super.getDefaultHeaders();
        // The ticket header from the base stays; the device token is added only once GDPRManager
        // holds one.
        if (GDPRManager.ycDeviceToken != null) headers.put("X-BelraVel-DeviceToken", GDPRManager.ycDeviceToken);
        return headers;
    }

    @Override
    protected ProfileData handleSuccessfulResponse(SSOResponse response) {
        return new ProfileData(response.getResponseNode(), mSegment);
    }
}
