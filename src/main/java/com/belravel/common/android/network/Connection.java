package com.belravel.common.android.network;

import java.io.InputStream;

/**
 * Encapsulates an HTTP connection
 */
public class Connection
{
	/** Error code indicating a timeout. */
	public static final int CODE_TIMEOUT = 100;

	/** Error code indicating invalid data. */
	public static final int CODE_MALFORMED_XML = 101;

	/** Error code indicating a general unexpected error. */
	public static final int CODE_UNKNOWN = 102;

	/** Error code indicated that an UnknownHostException occured. */
	public static final int CODE_UNKNOWN_HOST = 103;

	/** Error code indicated that a SocketException occured. */
	public static final int CODE_SOCKET = 104;

	/** HTTP status code of the response. */
	public int code;

	/** If an error occurs, the caught exception for debugging. */
	public Exception exception;

	/** If the response body was requested and was valid, the contents, otherwise null. */
	public byte[] data;

	/** The stream of the response. May be null. */
	public InputStream stream;

	/** Boolean indicating whether or not the data field of this connection is valid. Decreed to be obsolete, but appears to still be in use.*/
	@Deprecated
	public boolean dataValid = false;
	
	/**
	 * Milliseconds since the epoch from the Last-Modified header. It stays 0 when the header is
	 * absent, the request was not a GET, or caching is off.
	 */
	public long dateHeaderTime = 0;

	/**
	 * Milliseconds since the epoch from the Expires header, with the same 0 fallback as
	 * dateHeaderTime.
	 */
	public long expireHeaderTime = 0;
	
	/** Help e-mail address shown in error messages; change this string to use a different address. */
	public static String SUPPORT_EMAIL_ADDRESS = "support@company.example";

	/**
	 * Sets the error code and releases resources used by the connection.
	 * 
	 * @param error The error code. Should be one of the CODE_ variables.
	 */
	public void setErrorCode(int error)
	{
		// Passing null replaces any exception stored earlier.
		setErrorCode(error, null);
	}

	/**
	 * Sets the error code and the exception that caused the error if it is known, and releases resources
	 * used by the connection.
	 * 
	 * @param error The error code. Should be one of the CODE_ variables.
	 * @param e The exception that caused the error, or null if it is not known.
	 */
	public void setErrorCode(int error, Exception e)
	{
		// The code field holds either an HTTP status or one of the CODE_ values, since callers may
		// pass a status back in here. Nothing but the number tells the two kinds apart.
		code = error;
		exception = e;

		// Clearing these makes successfulResponse and errorResponseHasData both return false
		// afterwards. Dropping the stream reference does not close it.
		data = null;
		stream = null;
		dataValid = false;
	}

	/**
	 * Returns an error string representation of the code. Intended for parsing data sent back by the server to the app.
	 */
	public static String errorString(int errorCode)
	{
		String errorStr = String.valueOf(errorCode);

		// Only the timeout and malformed-data codes get a letter. Any other code comes back as its
		// decimal digits, e.g. 404 gives "404".
		switch (errorCode)
		{
		case Connection.CODE_TIMEOUT:
			errorStr = "T";
			break;
		case Connection.CODE_MALFORMED_XML:
			errorStr = "M";
			break;
		}

		return errorStr;
	}
	
	/**
	 * Returns an error title for a pop-up when more information is available about the error
	 *
	 * Use in place of errorString(int errorCode) when more information is available about the error.
	 *
	 * @param errorCode error value to use in generating error title
	 * @return String containing an error title to be used in a popup dialog to communicate error to the user
	 */
	public static String errorPopupTitle(int errorCode)
	{
		String title = "Error " + errorCode;
		// CODE_MALFORMED_XML has no case here, so it gets the default "Error 101". Likewise 404
		// gives "Error 404".
		switch (errorCode)
		{
			case Connection.CODE_TIMEOUT:
				title = "Connection Timed Out";
				break;
			case Connection.CODE_SOCKET:
				title = "Connection Error";
				break;
			case Connection.CODE_UNKNOWN_HOST:
				title = "No Internet Connection";
				break;
			case Connection.CODE_UNKNOWN:
				title = "Network Error";
				break;
		}

		return title;
	}
	
	/**
	 * Returns an error message for a pop-up when more information is available about the error
	 *
	 * Use in place of errorString(int errorCode) when more information is available about the error.
	 *
	 * @param errorCode error value to use in generating error title
	 * @return String containing an error message to be used in a popup dialog to communicate error to the user
	 */
	public static String errorPopupMessage(int errorCode)
	{
		String error = "Problem loading data.  If the problem persists, please report \"Error " + errorCode + "\", along with where in the app you saw this error, to " + SUPPORT_EMAIL_ADDRESS;
		// 503 is the only HTTP status with its own text. Every other unmatched code is named in
		// the default message.
		switch (errorCode)
		{
			case Connection.CODE_TIMEOUT:
				error = "Timeout due to slow network.  You may be experiencing 3G/4G or Wi-Fi network congestion. Please check your signal strength and try again.";
				break;
			case Connection.CODE_UNKNOWN_HOST:
				error = "You do not appear to have an active internet connection.  You may have Airplane mode enabled, Wi-Fi disabled, or there may be a problem with your network's DNS service.";
				break;
			case Connection.CODE_SOCKET:
				error = "There is a problem with your internet connection.  If the error persists you may want to restart your connection.";
				break;
			case Connection.CODE_UNKNOWN:
				error = "Network error occurred. Please try again shortly.  If the problem persists please report the error to " + SUPPORT_EMAIL_ADDRESS;
				break;
			case 503:
				error = "Server temporarily unavailable. Please try again shortly.  If the problem persists please report \"Error 503\" to " + SUPPORT_EMAIL_ADDRESS;
				break;
			case Connection.CODE_MALFORMED_XML:
				// This text spells out "Error 101" by hand, so it has to change along with
				// CODE_MALFORMED_XML's value.
				error = "Problem with the data feed.  If you are on a wifi network that requires a login password, open your browser and verify that you have internet access.  If the problem persists, please report \"Error 101\", along with where in the app you saw this error, to " + SUPPORT_EMAIL_ADDRESS;
		}

		return error;
	}
	
	/**
	 * Returns an error message for a pop-up when more information is available about the error
	 * based on the exception string in the Connection
	 *
	 * Use in place of errorPopupMessage(int errorCode) when more information is available about the error.
	 *
	 * @param con Connection instance to use to generate an error message string
	 * @return String containing an error message to be used in a popup dialog to communicate error to the user
	 */
	public static String errorPopupMessage(Connection con)
	{
		// con must not be null. Unlike the int overload, this one appends the exception message
		// for host and socket errors, but only when an exception was recorded.
		String error = "Problem loading data.  If the problem persists, please report \"Error " + con.code + "\", along with where in the app you saw this error, to " + SUPPORT_EMAIL_ADDRESS + ".";
		switch (con.code)
		{
			case Connection.CODE_TIMEOUT:
				error = "Timeout due to slow network.  You may be experiencing 3G/4G or Wi-Fi network congestion. Please check your signal strength and try again.";
				break;
			case Connection.CODE_UNKNOWN_HOST:
				error = "Problem with your wireless carrier's DNS service." + (con.exception != null ? "\n\nError message: " + con.exception.getMessage() : "");
				break;
			case Connection.CODE_SOCKET:
				error = "There is a problem with your internet connection." + (con.exception != null ? "\n\nError message: " + con.exception.getMessage(): "");
				break;
			case Connection.CODE_UNKNOWN:
				error = "Undetermined network error. Please try again shortly.  If the problem persists please report the error to " + SUPPORT_EMAIL_ADDRESS;
				break;
			case 503:
				error = "Server temporarily unavailable. Please try again shortly.  If the problem persists please report \"Error 503\" to " + SUPPORT_EMAIL_ADDRESS;
				break;
			case Connection.CODE_MALFORMED_XML:
				error = "Problem with the data feed.  If you are on a wifi network that requires a login password, open your browser and verify that you have internet access.  If the problem persists, please report \"Error 101\", along with where in the app you saw this error, to " + SUPPORT_EMAIL_ADDRESS;
		}

		return error;
	}

	/**
	 * Returns true if the response returned a valid result. This should be
	 * used instead of checking the status code of the response alone since
	 * some servers may return invalid result and valid status codes.
	 * 
	 * @return true if the response was valid, false otherwise
	 */
	public boolean successfulResponse()
	{
		// All three conditions must hold. A 200 with dataValid still false, or with no data,
		// counts as a failure.
		return (code == 200) && dataValid && data != null;
	}

	/**
	 * Returns true if the server responded with some type of error and if the
	 * body of that error response was downloaded and is valid.
	 * 
	 * @return true if the server responded with some type of error and if the
	 * body of that error response was downloaded and is valid.
	 */
	public boolean errorResponseHasData()
	{
		// Any code other than 200 qualifies, including the CODE_ values, as long as a body was
		// stored and marked valid.
		return (code != 200) && dataValid && data != null;
	}
}
