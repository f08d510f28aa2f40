package com.belravel.common.android.network;

import android.content.Context;
import android.util.Log;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;

/**
 * This class is the preferred way to make HTTP connections.
 *
 */

public class ConnectionFactory
{
	/** Default timeout in milliseconds. */
	public static final int DEFAULT_TIMEOUT = 30000;

	/** Encoding to use when creating the URL parameter string. */
	private static final String ENCODING = "UTF-8";

	/** If true, enable HTTP linked caching. */
	public static boolean USE_CACHE = true;

	/** If true, use HTTPS instead of  HTTP by default. Using HTTPS by default is recommended. */
	public static boolean USE_HTTPS = true;

	/** Default for the OS parameter flag of getConnection. */
	public static boolean USE_OS_PARAM = true;

	/** If true, the class will print the URL of a connection before attempting to connect. */
	public static boolean PRINT_URLS = false;

	/** If true, geo params will be sent with all requests of the shared ConnectionFactory, unless otherwise specified in the request details */
	@Deprecated
	public static boolean USE_GEO_PARAMS = false;

	@Deprecated
	public static int CONNECTION_FACTORY_VERSION;

	/** Default set of headers to append to every request. */
	public static Map<String, String> DEFAULT_HEADERS = new HashMap<String, String>();

	/** Default set of parameters to append to every request. */
	public static Map<String, String> DEFAULT_PARAMETERS = new HashMap<String, String>();
	private static Map<String, String> GEO_PARAMETERS = new HashMap<String, String>();
	
	public static Map<String, String> getGeoParameters()
	{
		// Returns the live map, not a copy. Changes made through it reach every later request that
		// sends geo parameters.
		return GEO_PARAMETERS;
	}
	
	/** HTTP methods. */
	public enum RequestMethod {

		/** GET */ GET,
		/** POST */ POST,
		/** PUT */ PUT,
		/** DELETE */ DELETE};

		/** Enable enhanced connection diagnostics. */
		public static boolean ENHANCED_DIAGNOSTICS = false;

		/**
		 * Convenience method to get a connection with only the URL specified. Used mainly for asset file downloading.
		 *
		 * @param url Base URL.
		 *
		 * @return A Connection for the URL.
		 */
		public static Connection getConnectionNoParameters(String url)
		{
			// Sends a GET with no body, no default or geo parameters and the OS flag off, and
			// always downloads the body.
			return getConnection(url, RequestMethod.GET, null, null, null, false, false, false, true, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
		}

		/**
		 * Opens a connection with the specified URL parameters.
		 *
		 * @param url Base URL.
		 * @param method Method to use in the request.
		 * @param headers Additional headers for the request. May be null.
		 * @param parameters Additional parameters for the request. May be null.
		 * @param downloadBody If this value is {@code true}, then the stream will automatically be downloaded and stored in the data field.
		 *
		 * @return A Connection for the URL.
		 */
		@Deprecated
		public static Connection getConnection(String url, RequestMethod method, byte[] postData, Map<String, String> headers, Map<String, String> parameters, boolean useDefaultParams, boolean downloadBody)
		{
			// USE_GEO_PARAMS is read at call time, so changing it affects later calls.
			return getConnection(url, method, postData, headers, parameters, useDefaultParams, USE_GEO_PARAMS,
					downloadBody, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
		}

		/**
		 * Opens a connection with the specified URL parameters.
		 *
		 * @param url Base URL.
		 * @param method Method to use in the request.
		 * @param headers Additional headers for the request. May be null.
		 * @param parameters Additional parameters for the request. May be null.
		 * @param downloadBody If this value is {@code true}, then the stream will automatically be downloaded and stored in the data field.
		 *
		 * @return A Connection for the URL.
		 */
		public static Connection getConnection(String url, RequestMethod method, byte[] postData, Map<String, String> headers, Map<String, String> parameters, boolean useDefaultParams, boolean downloadBody, boolean useGeoParams)
		{
			return getConnection(url, method, postData, headers, parameters, useDefaultParams, useGeoParams,
					downloadBody, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
		}

		/**
		 * Opens a connection with the specified URL parameters.
		 *
		 * @param url Base URL.
		 * @param method Method to use in the request.
		 * @param headers Additional headers for the request. May be null.
		 * @param parameters Additional parameters for the request. May be null.
		 * @param downloadBody If this value is {@code true}, then the stream will automatically be downloaded and stored in the data field.
		 *
		 * @return A Connection for the URL.
		 */
		@Deprecated
		public static Connection getConnection(String url, RequestMethod method, byte[] postData, Map<String, String> headers, Map<String, String> parameters, boolean downloadBody)
		{
			DLog.v("Loading", "Use Geo Param passed from method 3: " + USE_GEO_PARAMS);
			return getConnection(url, method, postData, headers, parameters, true, USE_GEO_PARAMS,
					downloadBody, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
		}
		
		/**
		 * Opens a connection with the specified URL parameters.
		 *
		 * @param url Base URL.
		 * @param method Method to use in the request.
		 * @param headers Additional headers for the request. May be null.
		 * @param parameters Additional parameters for the request. May be null.
		 * @param connectTimeout A timeout in ms to set on both the connection attempt and after it's successfully made.
		 *
		 * @return A Connection for the URL.
		 */
		@Deprecated // Ignores useDefaultParams
		public static Connection getConnection(String url, RequestMethod method, byte[] postData, Map<String, String> headers, Map<String, String> parameters, boolean useDefaultParams, boolean downloadBody, int connectTimeoutMS, int readTimeoutMS)
		{
			return getConnection(url, method, postData, headers, parameters, true,
				USE_GEO_PARAMS, downloadBody, connectTimeoutMS, readTimeoutMS); 
		}

		/**
		 * Opens a connection with the specified URL parameters, using USE_OS_PARAM for the OS parameter flag.
		 *
		 * @param url Base URL.
		 * @param method Method to use in the request.
		 * @param postData Request body, or null for GET requests or POST requests without bodies.
		 * @param headers Additional headers for the request. May be null.
		 * @param parameters Additional parameters for the request. May be null.
		 * @param downloadBody If this value is {@code true}, then the stream will automatically be downloaded and stored in the data field.
		 *
		 * @return A Connection for the URL.
		 */
		public static Connection getConnection(String url, RequestMethod method, byte[] postData, Map<String, String> headers, Map<String, String> parameters, boolean useDefaultParams, boolean useGeoParams, boolean downloadBody, int connectTimeoutMS, int readTimeoutMS)
		{
			return getConnection(url, method, postData, headers, parameters, useDefaultParams, useGeoParams,
					USE_OS_PARAM, downloadBody, connectTimeoutMS, readTimeoutMS);
		}
		
		/**
		 * Opens a connection with the specified connection parameters.
		 *
		 * @param url Base URL.
		 * @param method Method to use in the request.
		 * @param postData Request body, or null for GET requests or POST requests without bodies.
		 * @param headers Additional headers for the request. May be null.
		 * @param parameters Additional parameters for the request. May be null.
		 * @param useOSParam OS parameter flag, passed on to redirected requests.
		 * @param downloadBody If this value is {@code true}, then the stream will automatically be downloaded and stored in the data field.
		 * @param connectTimeoutMS A timeout in ms to set on both the connection attempt and after it's successfully made.
		 * @return A Connection for the URL.
		 */
		public static Connection getConnection(String url, RequestMethod method, byte[] postData, 
				Map<String, String> headers, Map<String, String> parameters, boolean useDefaultParams, boolean useGeoParams, boolean useOSParam, boolean downloadBody, 
				int connectTimeoutMS, int readTimeoutMS)
		{
			// Every other getConnection overload ends here. The caller's parameters and headers
			// maps are changed in place: defaults and geo values are put into them, and the same
			// maps are passed on to any redirect.
			Connection con = new Connection();

			if (parameters == null)
				parameters = new HashMap<String, String>();
			
			// Defaults are added after the caller's entries, so a default replaces a caller value
			// with the same key. Geo values in turn replace both.
			if (useDefaultParams)		
				parameters.putAll(DEFAULT_PARAMETERS);
			
			// The build-wide switch overrides the caller. With server geo reporting off, no geo
			// parameters are sent and the URL is not forced to HTTPS.
			if (!BaseConfig.SERVER_GEO_REPORTING_ENABLED) useGeoParams = false;
			
			if(useGeoParams)
			{
				synchronized (GEO_PARAMETERS) {
					DLog.v("GeoCheck|Loading", "ADDING latest location paramters to URL: a: " + GEO_PARAMETERS.get("a") + " b: " + GEO_PARAMETERS.get("b") + " acc: " + GEO_PARAMETERS.get("error") + " for url: "+url);
					parameters.putAll(GEO_PARAMETERS);
				}
			}

			String fullUrl = addQueryParameters(url, parameters);
			HttpURLConnection http = null;
			
			// Only requests that carry geo values are upgraded here, and only when the BaseConfig
			// feature check is false. urlToHttps itself does nothing when USE_HTTPS is false.
			if (useGeoParams && !BaseConfig.isNBAFeature())
			{
				fullUrl = urlToHttps(fullUrl);
			}

			try {
				if (PRINT_URLS)
					DLog.v("Connecting to (" + fullUrl + ")");

				final URL u = new URL(fullUrl);
				http = (HttpURLConnection) u.openConnection();

				http.setRequestMethod(method.toString());

				http.setConnectTimeout(connectTimeoutMS);
				http.setReadTimeout(readTimeoutMS);

				http.setDoInput(true);
				if (postData != null)
				{
					http.setDoOutput(true);
				}
				
				if (headers == null)
					headers = new HashMap<String, String>();
				// Default headers go in last, so they win over a caller header of the same name.
				headers.putAll(DEFAULT_HEADERS);
				addHeaders(http, headers);

				// This must be set before connect(). A request without a body declares a length of
				// 0.
				http.setFixedLengthStreamingMode(postData != null ? postData.length : 0);

				// The specific catches must stay ahead of IOException, since they are its
				// subclasses. Each one returns at once, and the finally block below still
				// disconnects.
				try {
					http.connect();
				} catch (UnknownHostException e) {
					DLog.e("Unknown host connecting to (" + fullUrl + ")", e);
					con.setErrorCode(Connection.CODE_UNKNOWN_HOST, e);
					return con;
				} catch (SocketTimeoutException e) {
					DLog.e("Time out connecting to (" + fullUrl + ")", e);
					con.setErrorCode(Connection.CODE_TIMEOUT, e);
					return con;
				} catch (SocketException e) {
					DLog.e("Socket exception connecting to (" + fullUrl + ")", e);
					con.setErrorCode(Connection.CODE_SOCKET, e);
					return con;
				} catch (IOException e) {
					DLog.e("Error connecting to (" + fullUrl + ")", e);
					// Keep the HTTP status code as the error code if one is available
					getStatusCode(http, con);
					// If the status cannot be read either, getStatusCode has already stored
					// CODE_TIMEOUT or CODE_UNKNOWN, and that value is the one kept.
					con.setErrorCode(con.code, e);
					return con;
				}

				// Write POST data.  We support it but it's not required
				if (postData != null)
				{
					OutputStream out;
					// Write failures are only logged. The request still goes on to read the status
					// and the response.
					try {
						out = http.getOutputStream();
						try {
							out.write(postData);
							out.flush();
						} catch (IOException e) {
							DLog.e("Error writing data to (" + fullUrl + ")", e);
						}
					} catch (IOException e) {
						DLog.e("Error getting output stream for (" + fullUrl + ")", e);
					}
				}

				if (USE_CACHE) retrieveCacheParams(http, con);
				
				getStatusCode(http, con);

				try {
					if (con.code == HttpURLConnection.HTTP_OK) {
						con.stream = http.getInputStream();
					} else {
						// 301, 302 and 303 are followed by calling this method again with the same
						// method, body, maps and timeouts, unless the move is from HTTPS to a
						// non-HTTPS location. A refused redirect falls through, and its error
						// stream is read under the 3xx code.
						if (con.code == HttpURLConnection.HTTP_MOVED_TEMP || con.code == HttpURLConnection.HTTP_MOVED_PERM
								|| con.code == HttpURLConnection.HTTP_SEE_OTHER)
						{
							String redirectUrl = http.getHeaderField("Location");
							if (!isDowngradeRedirect(u, redirectUrl))
							{
								DLog.v("Loading", "Detected redirect with code " + con.code + " and redirecting to url: " + redirectUrl);
								return getConnection(redirectUrl, method, postData, headers, parameters, useDefaultParams, useGeoParams,
										useOSParam, downloadBody, connectTimeoutMS, readTimeoutMS);
							}
							DLog.v("Loading", "Not following redirect with code " + con.code + " from HTTPS to a non-HTTPS url");
						}
						DLog.v("Connection", "Attempting to get input stream for error");
						con.stream = http.getErrorStream();
					}
					try {
						// A 200 body is marked valid even when it is empty. Any other body counts
						// as valid only when it has at least one byte.
						if (downloadBody && con.code == HttpURLConnection.HTTP_OK) {
							con.data = downloadData(con.stream);
							con.dataValid = true;
						}
						else if (downloadBody) {
							if(con.stream != null){
								con.data = downloadData(con.stream);
								con.dataValid = (con.data != null) && (con.data.length > 0);
							}
							else{
								DLog.v("Connection", "Error stream was null for response code "+con.code );
							}
						}
					} catch (SocketTimeoutException e) {
						// A failure while reading the body drops any data and stream already
						// stored and replaces the HTTP status with CODE_TIMEOUT or CODE_UNKNOWN.
						DLog.e("Timed out downloading data", e);
						con.setErrorCode(Connection.CODE_TIMEOUT, e);
					} catch (IOException e) {
						DLog.e("Error downloading data for (" + fullUrl + ")  at location 1", e);
						con.setErrorCode(Connection.CODE_UNKNOWN, e);
					}
				} catch (IOException e) {
					DLog.e("Error getting input stream for (" + fullUrl + ") at location 2", e);
					con.setErrorCode(Connection.CODE_UNKNOWN, e);
				}

			} catch (MalformedURLException e) {
				DLog.e("Malformed url (" + fullUrl + ") at location 3", e);
				con.setErrorCode(Connection.CODE_UNKNOWN, e);
			} catch (ProtocolException e) {
				DLog.e("Bad protocol (" + method.toString() + ")  at location 4", e);
				con.setErrorCode(Connection.CODE_UNKNOWN, e);
			} catch (IOException e) {
				DLog.e("Error opening connection to (" + fullUrl + ")  at location 5", e);
				con.setErrorCode(Connection.CODE_UNKNOWN, e);
			} finally {
				// http stays null only when the URL could not be built or opened. Every other
				// path, including the early returns and the redirect, disconnects here, unless the
				// body was not downloaded and its stream is returned to the caller.
				if (http != null && (downloadBody || con.stream == null)) {
					http.disconnect();
				}
			}

			return con;
		}


		/**
		 * Creates a headers set that only contains valid headers from the given headers Map.
		 * Similar to addHeaders(HttpURLConnection http, Map<String, String> headers)
		 *
		 * @param headers Original headers Map, may be null or empty
		 * @return Headers object with original headers with invalid headers removed, never null
		 */
		public static Headers validHeadersFrom(Map<String, String> headers)
		{
			Headers.Builder headersBuilder = new Headers.Builder();
			// Add default headers
			if (DEFAULT_HEADERS != null) {
				try {
					// A non-empty caller map receives the defaults in place, with defaults winning
					// on the same name. A null or empty map is replaced by DEFAULT_HEADERS itself.
					// If the map refuses the put, the caller's own headers are still used, without
					// the defaults.
					if (headers != null && !headers.isEmpty()){
						headers.putAll(DEFAULT_HEADERS);
					} else{
						headers = DEFAULT_HEADERS;
					}
				} catch (Exception e) {
					DLog.v("ConnectionFactory", "Ignoring bad header." + e.getMessage());
				}
			}
			if (headers != null)
			{
				for (Map.Entry<String, String> header : headers.entrySet())
				{
					try
					{
						// Headers.Builder rejects some names and values by throwing. Each such
						// entry is skipped on its own, so one bad header does not drop the rest.
						headersBuilder.add(header.getKey(), header.getValue());
					}
					catch (Exception e)
					{
						DLog.v("ConnectionFactory", "Ignoring bad header." + e.getMessage());
					}
				}
			}

			return headersBuilder.build();
		}

		/**
		 * Returns the parsed Content-Type, or application/octet-stream when the header is absent,
		 * blank, or fails to parse, whether parse returns null or throws. The result is never
		 * null.
		 */
		private static MediaType getMediaTypeFrom(final Headers headersList) {
			MediaType type = null;

			final String mimeType = headersList.get("Content-Type");
			if (mimeType != null && mimeType.trim().length() > 0) {
				try {
					type = MediaType.parse(mimeType);
				} catch (final Exception e) {
					type = null;
				}
			}

			if (type == null) {
				type = MediaType.parse("application/octet-stream");
				Log.d("ConnectionFactory", "No valid Content-Type set. Using application/octet-stream");
			}
			return type;
		}

		/**
		 * Opens a raw resource and stores the data in a <code>Connection</code> object.
		 * @param context The context, typically this
		 * @param id The id of the raw resource
		 * @return A connection containing the downloaded data
		 */
		public static Connection openResource(Context context, int id)
		{
			// code is set to 200 on success, so successfulResponse treats a resource like a
			// downloaded body. The stream is read to the end but left open.
			Connection con = new Connection();

			con.stream = context.getResources().openRawResource(id);

			if (con.stream == null)
				con.code = Connection.CODE_UNKNOWN;
			else {
				try {
					con.data = downloadData(con.stream);
					con.code = HttpURLConnection.HTTP_OK;
					con.dataValid = true;
				} catch (IOException e) {
					DLog.e("Error reading resource [" + String.valueOf(id) + "]", e);
					con.code = Connection.CODE_UNKNOWN;
				}
			}

			return con;
		}

		/**
		 * Parses the HTTP linked cache parameters from a connection and stores it into the connection
		 *
		 * @param http is a <code>HttpURLConnection</code> Object
		 * @param con is the <code>Connection</code> object for storing the cache params
		 */
		public static void retrieveCacheParams(HttpURLConnection http, Connection con)
		{
			String methodString = http.getRequestMethod();

			// Last-Modified and Expires are read only for GET, with the method compared
			// case-insensitively. Any failure while reading them resets both to 0.
			if (methodString != null && methodString.toUpperCase().equals("GET"))
			{
				// Capture response parameters
				try
				{
					con.dateHeaderTime = http.getHeaderFieldDate("Last-Modified", 0);
					con.expireHeaderTime = http.getHeaderFieldDate("Expires", 0);
				}
				catch (Exception e)
				{
					e.printStackTrace();

					con.dateHeaderTime = 0L;
					con.expireHeaderTime = 0L;
				}
			}
			else
			{
				// Other methods don't set LastModified or Expires
				con.dateHeaderTime = 0L;
				con.expireHeaderTime = 0L;
			}
		}

		/**
		 * Store the most recent device location info. If new request details don't direct other paramters to be used,
		 * these paramters will be added to all requests. This is meant to be set by some other location service.
		 * @param latitude
		 *      The latitude to report over server requests.
		 * @param longitude
		 *      The longitude to report over server requests.
		 * @param accuracy
		 *      The accuracy error in meters to report over server requests.
		 */
		public static void setLocationParameters(final double latitude, final double longitude, final float accuracy) {
			DLog.v("GeoCheck", "Setting latest geolocation values in ConnectionFactory: lat: " + latitude + " long: " + longitude + " error: " + accuracy);
			// Latitude and longitude are stored as their difference and their sum, each rounded to
			// 4 places. For example, latitude 1.5 and longitude 0.25 give a = 1.25 and b = 1.75.
			// Exactly three keys are put, which hasLocationParameters relies on.
			synchronized (GEO_PARAMETERS) {
				GEO_PARAMETERS.put("a", String.valueOf(roundToPlaces(latitude-longitude, 4)));
				GEO_PARAMETERS.put("b", String.valueOf(roundToPlaces(latitude+longitude, 4)));
				GEO_PARAMETERS.put("error", String.valueOf(roundToPlaces(accuracy, 4)));
			}
		}
		private static double roundToPlaces(double value, int places) {
			if (places < 0) throw new IllegalArgumentException();

			// BigDecimal.valueOf works from the double's shortest decimal string, so 0.12345
			// rounds HALF_UP to 0.1235, and -0.12345 rounds to -0.1235.
			BigDecimal bd = BigDecimal.valueOf(value);
			bd = bd.setScale(places, RoundingMode.HALF_UP);
			return bd.doubleValue();
		}

		/**
		 * Indicates if lat-lon method has been used to provide a location
		 * @return whether or not some location parameter has been set
		 */
		public static boolean hasLocationParameters() {
			// True once setLocationParameters has run, since it puts exactly three keys. The map
			// can also be changed through getGeoParameters, which alters this result.
			return GEO_PARAMETERS != null && GEO_PARAMETERS.size() == 3;
		}

		/**
		 * Adds headers to an HTTP connection.
		 *
		 * @param http An HttpURLConnection to add the headers to.
		 * @param headers Additional headers for the request. May be null.
		 */
		private static void addHeaders(HttpURLConnection http, Map<String, String> headers)
		{
			if (headers != null) {
				for (final String key : headers.keySet()) {
					http.addRequestProperty(key, headers.get(key));
				}
			}
		}

		/**
		 * Appends the URL parameters to the URL String.
		 *
		 * @param url Base URL.
		 * @param parameters Additional parameters for the request.
		 *
		 * @return The full URL with the parameters appended as a query string.
		 */
		public static String addQueryParameters(String url, Map<String, String> parameters)
		{
			// parameters must not be null. An empty map returns url unchanged, even when url is
			// null; a null url with parameters gives "".
			if (parameters.isEmpty())
			{
				return url;
			}
			if (url == null)
			{
				return "";
			}
			StringBuffer fullUrl = new StringBuffer();
			fullUrl.append(url);

			ArrayList<String> keys = new ArrayList<String>(parameters.keySet());

			if (keys.size() > 0) {
				if (url.indexOf('?') == -1) {
					fullUrl.append('?');
				} else {
					fullUrl.append('&');
				}
			}

			for (int i = 0; i < keys.size() - 1; i++) {
				String key = keys.get(i);
				addEncodedParameter(key, parameters.get(key), fullUrl);
				fullUrl.append('&');
			}

			String key = keys.get(keys.size() - 1);
			addEncodedParameter(key, parameters.get(key), fullUrl);

			return fullUrl.toString();
		}

		/**
		 * Appends a name-value pair to a URL query string buffer.
		 *
		 * @param name The name of the parameter.
		 * @param value The value of the parameter.
		 * @param buffer The StringBuffer to append to.
		 */
		private static void addEncodedParameter(String name, String value, StringBuffer buffer)
		{
			// Entries with a null value are left out of the query.
			if(null == value){
				return;
			}

			try {
				buffer.append(URLEncoder.encode(name, ENCODING));
				buffer.append('=');
				buffer.append(URLEncoder.encode(value, ENCODING));
			} catch (UnsupportedEncodingException e) {
				DLog.e("UTF-8 not supported", e);
			}
		}
		
		/**
		 * Returns true if a redirect from the given HTTPS URL points to a location that is not HTTPS.
		 */
		private static boolean isDowngradeRedirect(URL from, String location)
		{
			// Only a move away from HTTPS counts. The location is resolved against the old URL, so
			// a relative location inherits HTTPS and is followed. An unparsable location also
			// returns false.
			if (location == null || !"https".equalsIgnoreCase(from.getProtocol()))
				return false;
			try {
				return !"https".equalsIgnoreCase(new URL(from, location).getProtocol());
			} catch (MalformedURLException e) {
				return false;
			}
		}

		/**
		 * Leaves url as it is unless USE_HTTPS is set and url starts with "http:".
		 */
		public static String urlToHttps(String url) {
			if (!USE_HTTPS)
			{
				return url;
			}
			if (url.startsWith("http:"))
				url = url.replace("http:", "https:");
			
			return url;
		}
		
		/**
		 * Nothing is thrown. On failure the code becomes CODE_TIMEOUT or CODE_UNKNOWN rather than
		 * an HTTP status.
		 */
		public static void getStatusCode(HttpURLConnection http, Connection con) 
		{
			try {
				con.code = http.getResponseCode();
			} catch (SocketTimeoutException e) {
				DLog.e("Timed out getting status code", e);
				con.code = Connection.CODE_TIMEOUT;
			} catch (IOException e) {
				DLog.e("Error getting status code (" + http.getURL().toString() + ")", e);
				con.code = Connection.CODE_UNKNOWN;
			}
		}

		/**
		 * Reads until the end of the stream in 2048-byte chunks, recording how many bytes each
		 * read filled, since a read may fill less than the buffer. For example, 5000 bytes read as
		 * 2048, 2048 and 904 give a 5000-byte result. An empty stream yields a zero-length array,
		 * never null, and the stream is not closed.
		 */
		public static byte[] downloadData(InputStream stream) throws IOException
		{
			ArrayList<byte[]> chunks = new ArrayList<byte[]>();
			ArrayList<Integer> chunkLengths = new ArrayList<Integer>();
			int size = 0;
			while (true)
			{
				byte [] data = new byte[2048];
				int bytes = stream.read(data);
				if (bytes < 0) break;
				chunkLengths.add(bytes);
				size += bytes;
				chunks.add(data);
			}
			byte [] assembledData = new byte[size];
			int totalBytes = 0;
			for (int i = 0; i < chunks.size(); i++)
			{
				int length = chunkLengths.get(i);
				byte [] chunkData = chunks.get(i);
				for (int j = 0; totalBytes < size && j < length; j++, totalBytes++)
				{
					assembledData[totalBytes] = chunkData[j];
				}
			}
			return assembledData;
		}
}
