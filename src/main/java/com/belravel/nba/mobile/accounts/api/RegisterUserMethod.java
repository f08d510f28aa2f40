/*
 * Registers a new account by POSTing an XML RegisterRequest to the "/register" path, then turns
 * the reply into an AuthTicketInfo. The constructor builds the body once, from RegistrationData,
 * with an XmlPull serializer. The body has a Credentials block (account fields, Identity,
 * Passphrase), a fixed CreateNewAccount flag, and a Profile block of Key/Value entries. The static
 * helpers write each account or profile field only when RegistrationData contains its key, so
 * fields that were never set are left out.
 */
package com.belravel.nba.mobile.accounts.api;

import android.util.Log;
import android.util.Xml;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.RegistrationData;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class RegisterUserMethod extends AbstractSSORestMethod<AuthTicketInfo> {
	private static final String PATH_REGISTER = "/register";

	private String mBody;
	private AuthenticationType mAuthType;

	public RegisterUserMethod(AuthenticationType authType,
			RegistrationData registrationData) {
		mRequestType = AccountRequestType.REGISTER;
		mAuthType = authType;
		// The body is built eagerly. If serialization fails, it becomes "" and the request is
		// still sent with that empty body.
		mBody = getEmailRegistrationRequestXml(registrationData);
	}

	@Override
	protected Request buildRequest() {
		String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_REGISTER, ConnectionFactory.DEFAULT_PARAMETERS);
		// The URL is the auth base URL plus "/register", with the default query parameters added.
		return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
	}

	@Override
	protected AuthTicketInfo handleSuccessfulResponse(SSOResponse response) {
		DLog.v("SSO|RestMethod", "Successful response for " + PATH_REGISTER);

		Node responseNode = response.getResponseNode();
		// Ticket and ValidSpan are read as the text of direct children of the response node. The
		// three boolean flags are passed as true for every registration.
		String ticket = responseNode.getTextForChild("Ticket");
		String validSpan = responseNode.getTextForChild("ValidSpan");
		return new AuthTicketInfo(ticket, validSpan, true, true, true);
	}

	private String getEmailRegistrationRequestXml(RegistrationData registrationData) {
		DLog.v("YCAuth", "Attempting YC register/refresh with YC identity: " + registrationData.getEmail());

		// setOutput must come before the first startTag, so that everything is written into the
		// StringWriter. Every tag uses the empty namespace "".
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startTag("", "RegisterRequest");
			serializer.startTag("", "Credentials");
			serializer.startTag("", "DSPAccount");

			// DSPAccount children come from the map's optional keys, while Identity and Passphrase
			// below are written every time, from getEmail and getPassword.
			addDSPAccountData(serializer,registrationData);

			serializer.endTag("", "DSPAccount");
			serializer.startTag("", "Identity");
			serializer.text(registrationData.getEmail());
			serializer.endTag("", "Identity");
			serializer.startTag("", "Passphrase");
			serializer.text(registrationData.getPassword());
			serializer.endTag("", "Passphrase");
			serializer.endTag("", "Credentials");
			serializer.startTag("", "CreateNewAccount");
			// CreateNewAccount is the literal text "true", which asks for account creation.
			serializer.text("true");
			serializer.endTag("", "CreateNewAccount");
			serializer.startTag("", "Profile");

			addProfileData(serializer,registrationData);

			serializer.endTag("", "Profile");
			serializer.endTag("", "RegisterRequest");
			// No startDocument call is made, so no XML declaration is written. endDocument closes
			// any open tags and flushes into the writer before toString reads it.
			serializer.endDocument();

			String toReturn = writer.toString();
			// Only the length is logged, so the body itself, which contains the password, never
			// reaches the log.
			DLog.v("YCAuth", "Auth xml length: " + toReturn.length());
			return toReturn;
		} catch (IOException e) {
			Log.e("SSO","Error serializing registration XML",e);
			return "";
		}
	}

	/**
	 * Checks five map keys and writes at most five elements, in a fixed order. The key checked is
	 * not always the element name: "DSPClientID" produces ClientId, and "DevideId" produces
	 * DeviceId. The element text comes from the matching getter.
	 */
	public static void addDSPAccountData(XmlSerializer serializer,
			RegistrationData registrationData) throws IOException {

		if (registrationData.containsKey("EmailAddress")) {
			serializer.startTag("", "Username");
			serializer.text(registrationData.getEmail());
			serializer.endTag("", "Username");
		}
		if (registrationData.containsKey("Password")) {
			serializer.startTag("", "Password");
			serializer.text(registrationData.getPassword());
			serializer.endTag("", "Password");
		}
		if (registrationData.containsKey("DevideId")) {
			serializer.startTag("", "DeviceId");
			serializer.text(registrationData.getDeviceId());
			serializer.endTag("", "DeviceId");
		}
		if (registrationData.containsKey("DSPClientID")) {
			serializer.startTag("", "ClientId");
			serializer.text(registrationData.getClientId());
			serializer.endTag("", "ClientId");
		}
		if (registrationData.containsKey("AppId")) {
			serializer.startTag("", "AppId");
			serializer.text(registrationData.getAppId());
			serializer.endTag("", "AppId");
		}
	}

	/**
	 * Maps each present key to a lowercase profile field name and writes it as an Entry, in a
	 * fixed order. For example, when "ZIP" is present, the output is Entry(Key "address_postal",
	 * Value getPostalCode()). Absent keys add nothing.
	 */
	public static void addProfileData(XmlSerializer serializer,
			RegistrationData registrationData) throws IOException {

		if (registrationData.containsKey("EmailAddress")) {
			addProfileField("email", registrationData.getEmail(), serializer);
		}
        if(registrationData.containsKey("PhoneNumber")) {
            addProfileField("phone", registrationData.getPhoneNo(), serializer);
        }
        if (registrationData.containsKey("FirstName")) {
            addProfileField("first_name", registrationData.getFirst(), serializer);
        }
        if (registrationData.containsKey("LastName")) {
            addProfileField("last_name", registrationData.getLast(), serializer);
        }
        if (registrationData.containsKey("DOB")) {
            addProfileField("birth_date", registrationData.getDob(), serializer);
        }
        if (registrationData.containsKey("Gender")) {
            addProfileField("gender", registrationData.getGender(), serializer);
        }
        if (registrationData.containsKey("Address1")) {
            addProfileField("address_street_1", registrationData.getAddress1(), serializer);
        }
        if (registrationData.containsKey("Address2")) {
            addProfileField("address_street_2", registrationData.getAddress2(), serializer);
        }
        if (registrationData.containsKey("City")) {
            addProfileField("address_city", registrationData.getCity(), serializer);
        }
        if (registrationData.containsKey("State")) {
            addProfileField("address_subdivision_1", registrationData.getState(), serializer);
        }
		if (registrationData.containsKey("State 2")) {
			addProfileField("address_subdivision_2", registrationData.getAddressSubdivison2(), serializer);
		}
        if (registrationData.containsKey("ZIP")) {
            addProfileField("address_postal", registrationData.getPostalCode(), serializer);
        }
        if (registrationData.containsKey("CountryCode")) {
            addProfileField("address_country", registrationData.getCountryCode(), serializer);
        }
        if (registrationData.containsKey("Locale")) {
            addProfileField("locale", registrationData.getLocale(), serializer);
        }
	}

	/**
	 * Writes Entry containing Key then Value. The calls can be chained because each XmlSerializer
	 * method returns the serializer.
	 */
	public static void addProfileField(String key, String value,
			XmlSerializer serializer) throws IOException {
		serializer.startTag("", "Entry")
		.startTag("", "Key")
		.text(key)
		.endTag("", "Key")
		.startTag("", "Value")
		.text(value)
		.endTag("", "Value")
		.endTag("", "Entry");
	}


}
