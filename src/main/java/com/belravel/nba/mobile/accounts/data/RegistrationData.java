/*
 * Collects the string fields of a registration form in a plain map keyed by fixed field names,
 * together with the authentication type it reports through SSOCredentials. The getters read the
 * map directly, so a field that was never set returns null, unlike ProfileData's empty-string
 * fallbacks. Each setter overwrites whatever is stored under its name, and a null value is stored
 * as is because HashMap accepts null values.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

import java.util.HashMap;

public class RegistrationData extends HashMap<String,String> implements SSOCredentials
{
	/**
	 * Stays BELRAVEL when built with the no-argument constructor.
	 */
	private AuthenticationType mAuthType = AuthenticationType.BELRAVEL;

	public RegistrationData() {}

	/**
	 * Stores the given type without a check, so passing null makes getAuthenticationType return
	 * null.
	 */
	public RegistrationData(AuthenticationType authtype) {
		super();
		mAuthType = authtype;
	}

    @Override
    public AuthenticationType getAuthenticationType()
    {
        return mAuthType;
    }

    /**
     * These strings are the actual map keys, so changing one moves where its value is stored and
     * read, including for any code that reads this object as a plain map.
     */
    private static final String EMAIL 		= "EmailAddress";
	private static final String C_EMAIL 		= "ConfirmEmailAddress";
	private static final String PHONE_NO		= "PhoneNumber";
	private static final String FIRST 		= "FirstName";
	private static final String LAST 		= "LastName";
	private static final String DEVICE_ID    = "DevideId";
	private static final String APP_ID     	= "AppId";
	private static final String DSP_CLIENT_ID= "DSPClientID";
	private static final String PASSWORD 	= "Password";
	private static final String GENDER 		= "Gender";
	private static final String DOB 			= "DOB";

	// optional
	private static final String STATE			= "State";
	/**
	 * "State" and "State 2" are separate entries; getState and setState use only "State".
	 */
	private static final String STATE2			= "State 2";
	private static final String ADDRESS1	        = "Address1";
	private static final String ADDRESS2	        = "Address2";
	private static final String CITY	            = "City";
	private static final String POSTAL_CODE	    = "ZIP";
	private static final String COUNTRY_CODE	    = "CountryCode";
	private static final String COUNTRY_NAME	    = "CountryName";

	private static final String LOCALE	        = "Locale";

	public String getEmail()
	{
		return this.get(EMAIL);
	}

	public void setEmail( String email )
	{
		this.put(EMAIL, email);
	}
	
	public String getConfirmEmail()
	{
		return this.get(C_EMAIL);
	}

	public void setConfirmEmail( String email )
	{
		this.put(C_EMAIL, email);
	}	

	public String getPhoneNo()
	{
		return this.get(PHONE_NO);
	}

	public void setPhoneNo( String phoneNo )
	{
		this.put( PHONE_NO, phoneNo );
	}

	public String getFirst()
	{
		return this.get(FIRST);
	}

	public void setFirst( String first )
	{
		this.put( FIRST, first );
	}

	public String getLast() 
	{
		return this.get(LAST);
	}
	
	public void setLast( String last )
	{
		this.put( LAST, last );
	}

	public String getPassword()
	{
		return this.get(PASSWORD);
	}
	
	public void setPassword( String password )
	{
		this.put( PASSWORD, password );
	}

	public String getDob()
	{
		return this.get(DOB);
	}

	public void setDob( String dob )
	{
		this.put( DOB, dob );
	}

	public String getGender()
	{
		return this.get(GENDER);
	}

	public void setGender( String gender )
	{
		this.put( GENDER, gender );
	}

	public String getAppId()
	{
		return this.get(APP_ID);
	}

	public void setAppId( String id )
	{
		this.put( APP_ID, id );
	}

	public String getDeviceId()
	{
		return this.get(DEVICE_ID);
	}

	public void setDeviceId( String id )
	{
		this.put( DEVICE_ID, id );
	}

	public String getClientId()
	{
		return this.get(DSP_CLIENT_ID);
	}

	public void setClientId( String id )
	{
		this.put( DSP_CLIENT_ID, id );
	}

	/**
	 * Alias of getAddressSubdivison1, so it reads the same "State" entry that setState and
	 * setAddressSubdivision1 write.
	 */
	public String getState()
	{
		return getAddressSubdivison1();
	}

	public void setState(String state)
	{
		setAddressSubdivision1(state);
	}

	public String getAddressSubdivison1()
	{
		return this.get(STATE);
	}

	public void setAddressSubdivision1(String state)
	{
		this.put(STATE, state);
	}

	public String getAddressSubdivison2()
	{
		return this.get(STATE2);
	}

	public void setAddressSubdivision2(String state)
	{
		this.put(STATE2, state);
	}

	public String getAddress1()
	{
		return this.get(ADDRESS1);
	}

	public void setAddress1(String address)
	{
		this.put(ADDRESS1, address);
	}

	public String getAddress2()
	{
		return this.get(ADDRESS2);
	}

	public void setAddress2(String address)
	{
		this.put(ADDRESS2, address);
	}

	public String getCity()
	{
		return this.get(CITY);
	}

	/**
	 * Stores the value under "City" whatever the parameter is called; it does not touch either
	 * State entry.
	 */
	public void setCity(String state)
	{
		this.put(CITY, state);
	}

	public String getPostalCode()
	{
		return this.get(POSTAL_CODE);
	}

	public void setPostalCode(String postalCode)
	{
		this.put(POSTAL_CODE, postalCode);
	}

	public String getCountryName()
	{
		return this.get(COUNTRY_NAME);
	}

	public void setCountryName(String countryName)
	{
		this.put(COUNTRY_NAME, countryName);
	}

	public String getCountryCode()
	{
		return this.get(COUNTRY_CODE);
	}

	/**
	 * The country code and the country name are kept as two independent entries, and setting one
	 * does not update the other.
	 */
	public void setCountryCode(String countryCode)
	{
		this.put(COUNTRY_CODE, countryCode);
	}

	public String getLocale()
	{
		return this.get(LOCALE);
	}

	public void setLocale(String locale)
	{
		this.put(LOCALE, locale);
	}
}
