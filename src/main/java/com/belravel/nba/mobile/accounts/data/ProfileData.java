/*
 * Holds a user's profile as a map from string keys to ProfileValue entries, each pairing a text
 * value with the segment it came from, and records in modifiedFields which keys the app has
 * changed since the last save. Entries arrive from an XML API node through the constructor, or
 * from another profile through merge, which decides per key by segment whether the incoming value
 * replaces the current one. Typed getters read single keys and fall back to an empty string (or "
 * -- ", false or 0) when the key is absent, while setters store a new ProfileValue and flag the
 * key. toKeyValuePairs exports either all non-empty values or only the flagged ones, and
 * changesSaved clears the flags once those have been sent.
 */
package com.belravel.nba.mobile.accounts.data;

import android.text.TextUtils;
import android.util.Log;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A {@link HashMap} for storing the user's profile information.
 * Keys are defined in this class as String constants. Values are of type {@link ProfileValue}
 * which includes both the String value and a String indicating the segment the value came from.
 *
 * @see ProfileValue
 * @see SSOResource
 */
public class ProfileData extends HashMap<String, ProfileValue> implements SSOResource, Serializable
{

	/**
	 * Deserialization checks stored profiles, including their modifiedFields map, against this
	 * value, so changing it makes profiles serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -2064885718332593670L;

	// Boolean value to indicate if updated by app
	private HashMap<String,Boolean> modifiedFields;

	public static final String KEY_FACEBOOK_AGE_RANGE_MIN = "age_range_min";

	public static final String KEY_EMAIL = "email";

	public static final String KEY_FF_HUB_URL = "url_login_dcg";

	public static final String KEY_FF_LOGIN_TOKEN = "token_login_dcg";

	public static final String KEY_PROFILE_PIC = "profile_pic";

	public static final String KEY_DSP_PROFILE_PIC_DATA = "image_data";

	public static final String KEY_VIDEO_FILTER_PRESETS = "filter_presets";

	public static final String KEY_USER_GLOBAL_ID = "id_global";

	// Boolean value that indicates the abi opt out option selected
	public static final String KEY_ABI_OPT_OUT = "abi_optout";

	public static final String KEY_URBAN_AIRSHIP_CARD_URL = "wgu_card_android_url";
	public static final String KEY_URBAN_AIRSHIP_CARD_TIMESTAMP = "wgu_card_android_timestamp";

	public static final String KEY_TM_ID_LINKS = "id_links";

	public static final String KEY_INVISION_TOKEN = "token_auth";
	public static final String KEY_TIMESTAMP_EXPIRATION = "timestamp_expiration";
	public static final String SEGMENT_AVET = "AVET";
	public static final String SEGMENT_BELRAVEL = "BELRAVEL";
	public static final String SEGMENT_COMBINED = "COMBINED";
	public static final String SEGMENT_USER = "USER";
	public static final String SEGMENT_FACEBOOK = "FACEBOOK";
	public static final String SEGMENT_JANRAIN = "JANRAIN";
	public static final String SEGMENT_TICKETMASTER = "TICKETMASTER";
	public static final String SEGMENT_PHX_SIXTHMAN = "SIXTHMAN-NBA_PHX";
	public static final String SEGMENT_DSP = "DSPACCOUNT";
	public static final String SEGMENT_INVISION = "INVISION";
	public static final String SEGMENT_FIVEHUNDREDFRIENDS = "FIVEHUNDREDFRIENDS";
	public static final String SEGMENT_DEFAULT = "DEFAULT";

	/**
	 * KEY_STH_PLAN_NAME and KEY_STH_PLAN_NAME_LONG hold the same string, so getSthPlanName and
	 * getSthPlanNameLong read the same entry.
	 */
	public static final String KEY_STH_PLAN_NAME =  "sth_plan_name";
	public static final String KEY_STH_PLAN_NAME_LONG =  "sth_plan_name";

	/**
	 * Several AVET keys share their string with general keys in this class (email, first_name,
	 * last_name, gender, name, address_street_1, address_street_2, address_city), so an AVET
	 * setter and the matching general getter use the same map entry, and the segment kept is the
	 * one from whichever write came last.
	 */
	public static final String KEY_AVET_NAME = "name";
	public static final String KEY_AVET_EMAIL = "email";
	public static final String KEY_AVET_MOBILE = "phone_mobile";
	public static final String KEY_AVET_ROW = "seat_row";
	public static final String KEY_AVET_SEAT =  "seat_number";
	public static final String KEY_AVET_ACCOUNT_TYPE = "account_type";
	public static final String KEY_AVET_TYPE_SUBSCRIPTION_ID = "id_tipo_abono";
	public static final String KEY_AVET_SUBSCRIPTION_TYPE = "membership_type";
	public static final String KEY_AVET_LAST_NAME = "last_name";
	public static final String KEY_AVET_GENDER = "gender";
	public static final String KEY_AVET_SURNAME = "last_name_2";
	public static final String KEY_AVET_ZONE = "id_zona";
	public static final String KEY_AVET_COMPANY = "company_name";
	public static final String KEY_AVET_ADDRESS = "address_street_2";
	public static final String KEY_AVET_FIRST_NAME =  "first_name";
	public static final String KEY_AVET_ADDRESS_STREET = "address_street_1";
	public static final String KEY_AVET_ADDRESS_CITY =  "address_city";
	public static final String KEY_AVET_FLAT_NUMBER =  "address_street_number";
	public static final String KEY_AVET_POSTAL_CODE = "address_postal";
	public static final String KEY_AVET_ADDRESS_STAIRS =  "address_stairs";
	public static final String KEY_AVET_SUBSCRIPTION_START_DATE = "timestamp_signup";
	public static final String KEY_AVET_ADDRESS_FLOOR = "address_floor";
	public static final String KEY_AVET_SOCIO = "id_socio";

	public static final String USER_FAVORITE_PLAYERS_FIREBASE = "user_favorite_players_firebase";
	public static final String KEY_FAVORITE_PLAYERS = "favorite_players";
	public static final String KEY_YINZ_ID = "yinzid";
	public static final String KEY_SEGMENT = "segment";
	public static final String KEY_TERMS_CONDITIONS_LEGAL_TIMESTAMP = "legal_timestamp";
	public static final String KEY_TERMS_CONDITIONS_LEGAL_VERSION = "legal_version";
	public static final String KEY_FAVORITE_PLAYERS_NAMES = "favorite_players_names";
	public static final String KEY_USER_VERIFIED = "verified";
	public static final String KEY_FIRST_NAME = "first_name";
	public static final String KEY_LAST_NAME = "last_name";
	public static final String KEY_DSP_PROFILE_PIC = "image_url";
	public static final String KEY_DOB = "birth_date";
	public static final String KEY_GENDER = "gender";
	public static final String KEY_ADDRESS_STREET_1 = "address_street_1";
	public static final String KEY_ADDRESS_STREET_2 = "address_street_2";
	public static final String KEY_ADDRESS_CITY = "address_city";
	public static final String KEY_ADDRESS_DIVISION_1 =  "profile_division_1";
	public static final String KEY_ADDRESS_POSTAL = "profile_postal";
	public static final String KEY_ADDRESS_COUNTRY = "address_country";
	public static final String KEY_NAME = "name";
	public static final String KEY_PHONE = "phone";

	/**
	 * Starts empty with no flags; entries added later through put, merge or the setters are
	 * flagged.
	 */
	public ProfileData() {
		modifiedFields = new HashMap<>();
	}

	/**
	 * Initialize a ProfileData using an XML Node from an API result.
	 * @param xml
	 */
	public ProfileData( Node xml, String SEGMENT)
	{
		// Each Entry child gives one key and one value, and every value is tagged with the segment
		// passed in; if a Key repeats, the last Entry's value wins.
		for ( Node entry : xml.getChildrenWithName("Entry") )
		{
			ProfileValue value = new ProfileValue( entry.getTextForChild("Value"), SEGMENT);
			// Must stay super.put rather than the overriding put: modifiedFields is still null
			// here, so the override would throw a NullPointerException, and this also keeps loaded
			// values out of the modified set.
			super.put( entry.getTextForChild("Key"), value);
		}

		// Set only after the loop, so a profile built from XML starts with no modified keys.
		modifiedFields = new HashMap<>();
	}

	/**
	 * Folds another profile into this one key by key. The incoming value replaces the current one
	 * when its segment is COMBINED, when this profile lacks the key, or when both values share a
	 * segment. Example: current email from FACEBOOK and incoming email from USER keeps the
	 * FACEBOOK value, while the same incoming value tagged COMBINED replaces it. Each incoming
	 * value needs a non-null segment, because equals is called on it.
	 */
	public void merge( ProfileData other )
	{
		DLog.v( "Profile", "Merging Profile data" );
		for (String key : other.keySet())
		{
			// Get Incoming Profile value
			ProfileValue val = other.get(key);

			// Check existing Profile value
			ProfileValue curVal = super.get(key);

			// Check if already contains key
			boolean containsKey = containsKey(key);

			// Check if segment is the same to overwrite old value
			boolean isSameSegment = (curVal == null) ? false : (val.segment.equals(curVal.segment));

			// Check if segment is combined
			boolean isCombinedSegment = val.segment.equals(SEGMENT_COMBINED);

			DLog.v("Profile", "Key: " + key + " Incoming Value: " + val.value +" segment: "+ val.segment);
			DLog.v("Profile", "Profile merge logic: " +
							" is combined segment?: " + isCombinedSegment +
							" new data?: " + (!containsKey) +
							" same segment?: " + isSameSegment);

			// A key mapped to null counts as present but gives isSameSegment false, so only a
			// COMBINED value replaces it.
			if( isCombinedSegment || !containsKey || isSameSegment )
			{
				// Writes through super.put, skipping the override's text comparison; this method
				// sets the flag itself below.
				super.put(key, val);
			}
			// Flags every incoming key, including keys whose current value was kept, so
			// toKeyValuePairs(true) later exports the kept current value for that key if it is
			// non-empty.
			modifiedFields.put(key, true);
		}
	}

	/**
	 * Flags a key only when it is new or its text differs from the stored text; putting the same
	 * text with another segment replaces the entry but leaves the flag as it was. Example: with
	 * "Ann"/USER stored, putting "Ann"/FACEBOOK changes only the segment, while putting "Anna"
	 * flags the key. equals is called on the stored text, so an existing entry must have non-null
	 * text.
	 */
	@Override
	public ProfileValue put(String key, ProfileValue value) {
		ProfileValue fieldValue = this.get(key);
		if(fieldValue != null){
			if(!fieldValue.value.equals(value.value)){
				modifiedFields.put(key, true);
			}
		}
		else{
			// Reached both for a missing key and for a key mapped to null, since get returns null
			// in both cases.
			modifiedFields.put(key, true);
		}
		return super.put(key, value);
	}

	/**
	 * Like most getters here, returns an empty string when the key is absent, so an absent key
	 * looks the same as a stored empty value.
	 */
	public String getYinzId() {
		ProfileValue value 		= super.get(KEY_YINZ_ID);
		return (value != null) ? value.value : "";
	}

	public String getTermsConditionsLegalVersion() {
		ProfileValue value 		= super.get(KEY_TERMS_CONDITIONS_LEGAL_VERSION);
		return (value != null) ? value.value : "";
	}

	/**
	 * Unlike put, the dedicated setters write through super.put and flag the key every time, even
	 * when the text has not changed.
	 */
	public void setTermsConditionsLegalVersion(String legalVersion, String segment)
	{
		super.put( KEY_TERMS_CONDITIONS_LEGAL_VERSION, new ProfileValue(legalVersion, segment) );
		modifiedFields.put(KEY_TERMS_CONDITIONS_LEGAL_VERSION, true);
	}

	public String getTermsConditionsLegalTimestamp() {
		ProfileValue value 		= super.get(KEY_TERMS_CONDITIONS_LEGAL_TIMESTAMP);
		return (value != null) ? value.value : "";
	}

	public void setTermsConditionsLegalTimestamp(String legalTimestamp, String segment) {
		super.put(KEY_TERMS_CONDITIONS_LEGAL_TIMESTAMP, new ProfileValue(legalTimestamp,segment));
		modifiedFields.put(KEY_TERMS_CONDITIONS_LEGAL_TIMESTAMP, true);
	}

	/**
	 * Returns one pair per requested key in the order given, with an empty string for an absent
	 * key; a key listed twice gives two pairs.
	 */
	public ArrayList<KeyValuePair> getTermsConditionsLegalOptins(List<String> keys) {
		ArrayList<KeyValuePair> optins = new ArrayList<>();
		for (String key: keys) {
			ProfileValue profileValue = super.get(key);
			optins.add(
					new KeyValuePair(key, (profileValue != null) ? profileValue.value : "" )
			);
		}
		return optins;
	}

	/**
	 * Goes through this.put, so only new or changed optins are flagged. Each pair's value must be
	 * a String, or the cast throws ClassCastException.
	 */
	public void setTermsConditionsLegalOptins(ArrayList<KeyValuePair> value, String segment)
	{
		for(KeyValuePair pair : value){
			String key 			= pair.getKey();
			String optinsValue 	= (String) pair.getValue();
			this.put(key, new ProfileValue(optinsValue, segment) );
		}
	}

	/**
	 * Splits the stored text on commas together with any whitespace around them and returns a new
	 * mutable list: "12, 34 ,56" gives [12, 34, 56]. An absent or empty value gives a one-element
	 * list holding an empty string, and split drops trailing empty items, so "12,34," gives [12,
	 * 34].
	 */
	public List<String> getFavoritePlayers(){
		ProfileValue value = super.get(KEY_FAVORITE_PLAYERS);

		String favVal = (value!= null) ? value.value : "";
		List<String> favPlayers = new ArrayList<String>( (Arrays.asList(favVal.split("\\s*,\\s*"))) );
		for(int i=0;i<favPlayers.size();i++){
			Log.d("FavPlayer", "ID: " + favPlayers.get(i));
		}
		return favPlayers;
	}

	/**
	 * Stores the comma-separated text as given; splitting happens only in getFavoritePlayers.
	 */
	public void setFavoritePLayers(String favoritePlayers, String segment)
	{
		super.put( KEY_FAVORITE_PLAYERS, new ProfileValue(favoritePlayers, segment));
		modifiedFields.put( KEY_FAVORITE_PLAYERS, true);
	}

	/**
	 * Get user's email
	 * @return email If profile is not set, an empty string will be returned
	 */
	public String getEmail() {
	
		ProfileValue value 		= super.get(KEY_EMAIL);
		return (value != null) ? value.value : "";
	}

	public void setEmail(String email, String segment)
	{
		super.put( KEY_EMAIL, new ProfileValue(email, segment) );
		modifiedFields.put(KEY_EMAIL, true);
	}

	public String getKeyAddressCountry()
	{
		ProfileValue val = super.get(KEY_ADDRESS_COUNTRY);
		return (val != null) ? val.value : "";
	}

	public void setKeyAddressCountry(String KeyAddressCountry, String segment)
	{
		super.put(KEY_ADDRESS_COUNTRY, new ProfileValue(KeyAddressCountry, segment) );
		modifiedFields.put(KEY_ADDRESS_COUNTRY, true);
	}

	/**
	 * Boolean.parseBoolean is true only for "true" in any letter case, so an absent key, "1" or
	 * "yes" all read as false.
	 */
	public Boolean getUserVerified()
	{
		ProfileValue val = super.get(KEY_USER_VERIFIED);
		return (val != null) ? Boolean.parseBoolean(val.value) : false;
	}

	public String getKeyUserGlobalId()
	{
		ProfileValue val = super.get(KEY_USER_GLOBAL_ID);
		return (val != null) ? val.value: "";
	}

	/**
	 * Get user's phone
	 * @return phone If profile is not set, an empty string will be returned
	 */
	public String getPhoneNo()
	{
		ProfileValue val = super.get(KEY_PHONE);
		return (val != null) ? val.value : "";
	}

	public void setPhoneNo( String val, String segment )
	{
		super.put( KEY_PHONE, new ProfileValue(val, segment) );
		modifiedFields.put(KEY_PHONE, true);
	}

	/**
	 * Get user's first name
	 * @return first If profile is not set, an empty string will be returned
	 */
	public String getFirst() {
		
		ProfileValue value 		= super.get(KEY_FIRST_NAME);
		return (value != null) ? value.value : "";
	}

	public String getName(){
		ProfileValue value 		= super.get(KEY_NAME);
		return (value != null) ? value.value : "";
	}

	public void setFirst(String first, String segment)
	{
		super.put( KEY_FIRST_NAME, new ProfileValue(first, segment) );
		modifiedFields.put(KEY_FIRST_NAME, true);
	}

	/**
	 * Get user's last name
	 * @return last If profile is not set, an empty string will be returned
	 */
	public String getLast() {

	
		ProfileValue value 		= super.get(KEY_LAST_NAME);
		return (value != null) ? value.value : "";
	}

	public void setLast(String last, String segment)
	{
		super.put( KEY_LAST_NAME, new ProfileValue(last, segment) );
		modifiedFields.put(KEY_LAST_NAME, true);
	}
	
	public String getDob() {
	
		ProfileValue value 		= super.get(KEY_DOB);
		return (value != null) ? value.value : "";
	}

	public String getGender() {

	
		ProfileValue value 		= super.get(KEY_GENDER);
		return (value != null) ? value.value : "";
	}

	public String getProfilePic() {

		ProfileValue profilePicValue = super.get(KEY_PROFILE_PIC);
		return (profilePicValue != null) ? profilePicValue.value : "";

	}

	public void setProfilePic(String url, String segment)
	{
		super.put( KEY_PROFILE_PIC, new ProfileValue(url,segment));
		modifiedFields.put(KEY_PROFILE_PIC, true);
	}

	public String getDSPProfilePic() {

		ProfileValue profilePicValue = super.get(KEY_DSP_PROFILE_PIC);
		return (profilePicValue != null) ? profilePicValue.value : "";

	}

	public void setDSPProfilePic(String url, String segment)
	{
		super.put( KEY_DSP_PROFILE_PIC, new ProfileValue(url,segment));
		modifiedFields.put(KEY_DSP_PROFILE_PIC, true);
	}

	public void setDSPProfilePicData(String data, String segment){
		super.put( KEY_DSP_PROFILE_PIC_DATA, new ProfileValue(data, segment));
		modifiedFields.put(KEY_DSP_PROFILE_PIC_DATA, true);
	}

	public String getVideoFilterPresets(){

		ProfileValue presets = super.get(KEY_VIDEO_FILTER_PRESETS);
		return (presets != null) ? presets.value : "";
	}

	public String getFFLoginToken()
	{
		ProfileValue val = get(KEY_FF_LOGIN_TOKEN);
		return (val != null) ? val.value : "";
	}

	public String getFFHubUrl()
	{
		ProfileValue val = get(KEY_FF_HUB_URL);
		return (val != null) ? val.value : "";
	}

	public String getWalletURL( )
	{
		ProfileValue val = super.get(KEY_URBAN_AIRSHIP_CARD_URL);
		return (val != null) ? val.value : "";
	}

	public String getWalletTimestamp()
	{
		ProfileValue val = super.get(KEY_URBAN_AIRSHIP_CARD_TIMESTAMP);
		return (val != null) ? val.value : "";
	}

	public String getTMIdLinks()
	{
		ProfileValue val = get(KEY_TM_ID_LINKS);
		return (val != null) ? val.value : "";
	}

	public String getInvisionToken()
	{
		ProfileValue val = get(KEY_INVISION_TOKEN);
		return (val != null) ? val.value : "";
	}

	public String getSthPlanName( )
	{
		ProfileValue val = get( KEY_STH_PLAN_NAME );
		return (val != null) ? val.value : "";
	}

	public String getSthPlanNameLong( )
	{
		ProfileValue val = get( KEY_STH_PLAN_NAME_LONG );
		return (val != null) ? val.value : "";
	}

	public String getTimestampExpiration()
	{
		ProfileValue val = get( KEY_TIMESTAMP_EXPIRATION );
		return (val != null) ? val.value : "";
	}

	/**
	 * Returns 0 both for an absent key and for text that is not a plain integer: "18" gives 18,
	 * but "18+" or "" gives 0, the same result as a stored "0".
	 */
	public int getFacebookAgeRangeMin() {

		ProfileValue value	= get(KEY_FACEBOOK_AGE_RANGE_MIN);
		int minAge = 0;
		if ( value != null ) {
			try {
				minAge = Integer.parseInt(value.value);
			} catch (NumberFormatException e) {
				minAge = 0;
			}
		}

		return minAge;
	}

    /**
     * Reads first_name, the same entry that getFirst and setFirst use.
     */
    public String getAvetFirstName() {

        ProfileValue value 		= super.get(KEY_AVET_FIRST_NAME);
        return (value != null) ? value.value : "";
    }

    public void setAvetFirstName(String first, String segment){
		super.put( KEY_AVET_FIRST_NAME, new ProfileValue(first, segment) );
		modifiedFields.put(KEY_AVET_FIRST_NAME, true);
	}

    /**
     * Unlike most getters, falls back to " -- " instead of an empty string; getAvetRow does the
     * same.
     */
    public String getAvetSeat(){
        ProfileValue value 		= super.get(KEY_AVET_SEAT);
        return (value != null) ? value.value : " -- ";
    }

    public String getKeyAvetAddressStreet()
    {
        ProfileValue val = super.get(KEY_AVET_ADDRESS_STREET);
        return (val != null) ? val.value : "";
    }

    public void setKeyAvetAddressStreet(String keyAvetStreet, String segment)
    {
        super.put(KEY_AVET_ADDRESS_STREET, new ProfileValue(keyAvetStreet, segment) );
        modifiedFields.put(KEY_AVET_ADDRESS_STREET, true);
    }

	public String getKeyAvetFlatNumber()
	{
		ProfileValue val = super.get(KEY_AVET_FLAT_NUMBER);
		return (val != null) ? val.value : "";
	}

	public void setKeyAvetFlatNumber(String keyAvetNumber, String segment)
	{
		super.put(KEY_AVET_FLAT_NUMBER, new ProfileValue(keyAvetNumber, segment) );
		modifiedFields.put(KEY_AVET_FLAT_NUMBER, true);
	}

	public String getKeyAvetAddressStairs()
	{
		ProfileValue val = super.get(KEY_AVET_ADDRESS_STAIRS);
		return (val != null) ? val.value : "";
	}

	public void setKeyAvetAddressStairs(String keyAvetStairs, String segment)
	{
		super.put(KEY_AVET_ADDRESS_STAIRS, new ProfileValue(keyAvetStairs, segment) );
		modifiedFields.put(KEY_AVET_ADDRESS_STAIRS, true);
	}

	public String getKeyAvetAddressFloor()
	{
		ProfileValue val = super.get(KEY_AVET_ADDRESS_FLOOR);
		return (val != null) ? val.value : "";
	}

	public void setKeyAvetAddressFloor(String keyAvetFloor, String segment)
	{
		super.put(KEY_AVET_ADDRESS_FLOOR, new ProfileValue(keyAvetFloor, segment) );
		modifiedFields.put(KEY_AVET_ADDRESS_FLOOR, true);
	}

	public String getKeyAvetEmail()
	{
		ProfileValue val = super.get(KEY_AVET_EMAIL);
		return (val != null) ? val.value : "";
	}

	public void setKeyAvetEmail(String keyAvetEmail, String segment)
	{
		super.put(KEY_AVET_EMAIL, new ProfileValue(keyAvetEmail, segment) );
		modifiedFields.put(KEY_AVET_EMAIL, true);
	}

    public String getAvetSubscriptionStartDate() {
        ProfileValue value 		= super.get(KEY_AVET_SUBSCRIPTION_START_DATE);
        return (value != null) ? value.value : "";
    }

    public String getAvetRow() {
        ProfileValue value 		= super.get(KEY_AVET_ROW);
        return (value != null) ? value.value : " -- ";
    }

    public String getAvetName() {
        ProfileValue value 		= super.get(KEY_AVET_NAME);
        return (value != null) ? value.value : "";
    }

    public String getKeyAvetZone() {
        ProfileValue value 		= super.get(KEY_AVET_ZONE);
        return (value != null) ? value.value : "";
    }

	public String getKeyAvetSocio() {
		ProfileValue value 		= super.get(KEY_AVET_SOCIO);
		return (value != null) ? value.value : "";
	}

    public String getKeyAvetAccountType() {
        ProfileValue value 		= super.get(KEY_AVET_ACCOUNT_TYPE);
        return (value != null) ? value.value : "";
    }

    public String getAvetSurname() {
        ProfileValue value 		= super.get(KEY_AVET_SURNAME);
        return (value != null) ? value.value : "";
    }

    public String getAvetLastName() {
        ProfileValue value 		= super.get(KEY_AVET_LAST_NAME);
        return (value != null) ? value.value : "";
    }

    public String getKeyAvetTypeSubscriptionId() {
        ProfileValue value 		= super.get(KEY_AVET_TYPE_SUBSCRIPTION_ID);
        return (value != null) ? value.value : "";
    }

    /**
     * Reads and writes the address_city entry, which is shared with KEY_ADDRESS_CITY.
     */
    public String getKeyAvetLocation()
    {
        ProfileValue val = super.get(KEY_AVET_ADDRESS_CITY);
        return (val != null) ? val.value : "";
    }

    public void setKeyAvetLocation(String keyAvetLocation, String segment)
    {
        super.put(KEY_AVET_ADDRESS_CITY, new ProfileValue(keyAvetLocation, segment) );
        modifiedFields.put(KEY_AVET_ADDRESS_CITY, true);
    }

    public String getKeyAvetMobile()
    {
        ProfileValue val = super.get(KEY_AVET_MOBILE);
        return (val != null) ? val.value : "";
    }

    public void setKeyAvetMobile(String keyAvetMobile, String segment)
    {
        super.put(KEY_AVET_MOBILE, new ProfileValue(keyAvetMobile, segment) );
        modifiedFields.put(KEY_AVET_MOBILE, true);
    }

	public String getKeyAvetSubscriptionType()
	{
		ProfileValue val = super.get(KEY_AVET_SUBSCRIPTION_TYPE);
		return (val != null) ? val.value : "";
	}

    public String getKeyAvetPostalCode()
    {
        ProfileValue val = super.get(KEY_AVET_POSTAL_CODE);
        return (val != null) ? val.value : "";
    }

    public void setKeyAvetPostalCode(String keyAvetPostalCode, String segment)
    {
        super.put(KEY_AVET_POSTAL_CODE, new ProfileValue(keyAvetPostalCode, segment) );
        modifiedFields.put(KEY_AVET_POSTAL_CODE, true);
    }

    public String getKeyAvetGender()
    {
        ProfileValue val = super.get(KEY_AVET_GENDER);
        return (val != null) ? val.value : "";
    }

    public void setKeyAvetGender(String keyAvetGender, String segment)
    {
        super.put(KEY_AVET_GENDER, new ProfileValue(keyAvetGender, segment) );
        modifiedFields.put(KEY_AVET_GENDER, true);
    }

	/**
	 * A convenience method that checks if a user profile field was changed
	 * @param s profile key field
	 * @return true if field was changed, false otherwise.
	 */
	private boolean isFieldModified(String s)
	{
		// Only presence in the map counts; every value stored in modifiedFields is true and no
		// code here reads it.
		return modifiedFields.containsKey(s);
	}

	/**
	 * With updatesOnly false, returns every entry whose text is non-empty; with true, only flagged
	 * entries whose text is non-empty, so a field set to "" is left out either way. Example: email
	 * "x" flagged, phone "" flagged and first_name "Ann" unflagged give [email] for true and
	 * [email, first_name] for false. The order follows HashMap iteration and is unspecified.
	 */
	public ArrayList<KeyValuePair> toKeyValuePairs( boolean updatesOnly )
	{

		// Sized to the map, which is the largest the result can get.
		ArrayList<KeyValuePair> keyValuePairs = new ArrayList<>( this.size() );
		for (String k: this.keySet())
		{
			// Each entry must be non-null, because pv.value is read without a check.
			ProfileValue pv = this.get(k);
			if(updatesOnly){
				if(isFieldModified(k) && !TextUtils.isEmpty(pv.value) ) {
					keyValuePairs.add(new KeyValuePair(k, pv.value));
				}
			}else{
				if(!TextUtils.isEmpty(pv.value)) {
					keyValuePairs.add(new KeyValuePair(k, pv.value));
				}
			}
		}
		return keyValuePairs;
	}

	/**
	 * Tell profile data that changes have been saved to server and therefore, the modified flag should clear
	 */
	public void changesSaved() {
		// Call only after a successful save: from then on toKeyValuePairs(true) returns nothing
		// until put, merge or a setter flags a key again.
		modifiedFields.clear();
	}

	public void printToLog(){
	}

}
