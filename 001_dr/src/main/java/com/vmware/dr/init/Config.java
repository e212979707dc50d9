/*
 * Reads the plugin's connection settings from a classpath properties resource and exposes them as
 * one immutable Config. get() goes through LOAD_OP, which wraps load(). load() layers the resource
 * over the built-in DEFAULTS, checks the required vCenter keys, parses the numeric and boolean
 * ones, and builds the vCenter and Lookup service URIs from the shared host and port. A missing
 * resource, an empty required key or an unparsable number ends load() with an exception rather
 * than a partly filled Config.
 */
package com.vmware.dr.init;

import com.vmware.dr.ui.tools.utilities.ExecuteOnceOpWrapper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Properties;

import org.apache.commons.lang.Validate;

/**
 * Describes the plugin configuration.
 */
public class Config {

   /**
    * Looked up through the class loader, so the file must sit at the root of the classpath visible
    * to Config, not at a file-system path.
    */
   private static final String CONFIG_FILE_NAME = "drplugin.properties";
   private static final String CONNECT_TIMEOUT = "connectTimeout";
   private static final String RESPONSE_TIMEOUT = "responseTimeout";
   private static final String SOCKET_TIMEOUT = "socketTimeout";
   private static final String MAX_REQUEST_SIZE = "maxRequestSize";
   /**
    * vcHost, vcThumbprint and vcGuid have no entry in DEFAULTS, so they must be present and
    * non-empty in the file.
    */
   private static final String VC_HOST = "vcHost";
   private static final String VC_PORT = "vcServicePort";
   private static final String VC_THUMBPRINT = "vcThumbprint";
   private static final String VC_GUID = "vcGuid";
   private static final String VC_SERVICE_PATH = "vcServicePath";
   private static final String VC_SERVICE_SECURE = "vcServiceSecure";
   private static final String LOOKUP_SERVICE_PATH = "lookupServicePath";
   private static final String LOOKUP_SERVICE_SECURE = "lsServiceSecure";

   /**
    * Timeouts are in milliseconds: 30000 is 30 seconds for connect and socket, and 60000 is 60
    * seconds for a response.
    */
   public static final Long DEFAULT_CONNECT_TIMEOUT = 30000L;
   public static final Long DEFAULT_RESPONSE_TIMEOUT = 60000L;
   public static final Long DEFAULT_SOCKET_TIMEOUT = 30000L;
   /**
    * Evaluates to 33,554,432.
    */
   public static final Integer DEFAULT_MAX_REQUEST_SIZE = 32 * 1024 * 1024;
   public static final Integer DEFAULT_VC_PORT = 443;
   public static final String DEFAULT_VC_SERVICE_PATH = "/sdk";
   public static final Boolean DEFAULT_VC_SERVICE_SECURE = true;
   public static final String DEFAULT_LOOKUP_SERVICE_PATH = "/lookupservice/sdk";
   public static final Boolean DEFAULT_LOOKUP_SERVICE_SECURE = true;

   /**
    * Fallback table chained into the Properties built by load(): getProperty consults it only when
    * the file lacks a key, so a value in the file always wins. It is filled only by the static
    * block below.
    */
   private static final Properties DEFAULTS = new Properties();

   private static final String HTTP_SCHEMA = "http";
   private static final String HTTPS_SCHEMA = "https";

   static {
      // Values are stored as strings because load() parses every entry the same way whether it
      // came from the file or from here; connectTimeout is stored as "30000" and parsed back to
      // 30000L.
      DEFAULTS.setProperty(CONNECT_TIMEOUT, DEFAULT_CONNECT_TIMEOUT.toString());
      DEFAULTS.setProperty(RESPONSE_TIMEOUT, DEFAULT_RESPONSE_TIMEOUT.toString());
      DEFAULTS.setProperty(SOCKET_TIMEOUT, DEFAULT_SOCKET_TIMEOUT.toString());
      DEFAULTS.setProperty(MAX_REQUEST_SIZE, DEFAULT_MAX_REQUEST_SIZE.toString());
      DEFAULTS.setProperty(VC_PORT, DEFAULT_VC_PORT.toString());
      DEFAULTS.setProperty(VC_SERVICE_PATH, DEFAULT_VC_SERVICE_PATH);
      DEFAULTS.setProperty(VC_SERVICE_SECURE, DEFAULT_VC_SERVICE_SECURE.toString());
      DEFAULTS.setProperty(LOOKUP_SERVICE_PATH, DEFAULT_LOOKUP_SERVICE_PATH);
      DEFAULTS.setProperty(LOOKUP_SERVICE_SECURE, DEFAULT_LOOKUP_SERVICE_SECURE.toString());
   }

   /**
    * Wraps load() so that get() reaches the configuration through this wrapper instead of calling
    * load() directly.
    */
   private static final ExecuteOnceOpWrapper<Config> LOAD_OP = new ExecuteOnceOpWrapper<>(Config::load);

   private final String _vcThumbprint;
   private final String _vcGuid;
   private final long _connectTimeout;
   private final long _socketTimeout;
   private final long _responseTimeout;
   private final int _maxRequestSize;
   /**
    * Built from the same host and port as the Lookup URL; only the scheme and path differ between
    * the two.
    */
   private final URI _vcServiceUrl;
   private final URI _lookupServiceUrl;
   private final String _vcServicePath;

   /**
    * Create full web-service URL.
    *
    * @param vcHost is the {@code vCenter} host name.
    * @param vcPort is the {@code vCenter} server port.
    * @param servicePath is the web-service path.
    * @param secure is security indicator for HTTP to HTTPS conversion.
    * @return is a URI, which can be used to connect to the server.
    * @throws URISyntaxException if something goes wrong.
    */
   public static URI createServiceUrl(String vcHost, int vcPort,
                                String servicePath, boolean secure)
                                throws URISyntaxException {
      // A null or empty host is rejected with IllegalArgumentException before the URI constructor
      // runs.
      Validate.notEmpty(vcHost, "vcHost");
      // The multi-argument URI constructor quotes illegal characters in the path, and
      // parseServerAuthority then forces the authority to parse as host and port, throwing
      // URISyntaxException if it cannot. With port 443, path /sdk and secure true the result has
      // scheme https, port 443 and path /sdk; secure false gives http with the same port and path.
      return new URI(secure ? HTTPS_SCHEMA : HTTP_SCHEMA, null, vcHost, vcPort, servicePath, null, null).parseServerAuthority();
   }

   /**
    * Loads the configuration properties file.
    * @return is an instance of the configuration class.
    * @throws IOException if something goes wrong.
    * @throws URISyntaxException if it was not possible to create the URI for the web-service.
    */
   private static Config load() throws IOException, URISyntaxException {
      // Chaining DEFAULTS means keys missing from the file resolve to the defaults, while DEFAULTS
      // itself is left unchanged.
      Properties prop = new Properties(DEFAULTS);
      final ClassLoader loader = Config.class.getClassLoader();
      final InputStream input = loader.getResourceAsStream(CONFIG_FILE_NAME);
      // getResourceAsStream returns null when the resource is absent; that case becomes a
      // FileNotFoundException naming the file.
      if (input == null) {
         throw new FileNotFoundException(CONFIG_FILE_NAME);
      } else {
         // try-with-resources closes the stream even when Properties.load throws on malformed
         // input.
         try (InputStream io = input) {
            prop.load(io);
         }
      }

      // vcHost has no default, so a file without it fails here with the key name as the message.
      final String vcHost = prop.getProperty(VC_HOST);
      Validate.notEmpty(vcHost, VC_HOST);
      final String vcServicePath = prop.getProperty(VC_SERVICE_PATH);
      final String lookupServicePath = prop.getProperty(LOOKUP_SERVICE_PATH);
      // A non-numeric value such as "443x" raises IllegalArgumentException with the key name as
      // its message and the parse error as its cause.
      final int vcPort = getIntValue(prop, VC_PORT);
      // Boolean.parseBoolean returns true only for a case-insensitive "true", so "yes" or "1"
      // yields false and selects http.
      final boolean vcServiceSecure = getBoolValue(prop, VC_SERVICE_SECURE);
      final boolean lookupServiceSecure = getBoolValue(prop, LOOKUP_SERVICE_SECURE);

      final URI vcServiceUrl = createServiceUrl(vcHost, vcPort, vcServicePath, vcServiceSecure);
      // The Lookup service URL reuses the vCenter host and port; only its path and secure flag are
      // read separately.
      final URI lookupServiceUrl = createServiceUrl(vcHost, vcPort, lookupServicePath, lookupServiceSecure);

      // Checked after both URLs are built, so a bad host or port is reported before a missing
      // thumbprint or GUID.
      final String vcThumbprint = prop.getProperty(VC_THUMBPRINT);
      Validate.notEmpty(vcThumbprint, VC_THUMBPRINT);
      final String vcGuid = prop.getProperty(VC_GUID);
      Validate.notEmpty(vcGuid, VC_GUID);
      // Each timeout falls back to its default when the key is absent; a key that is present but
      // empty fails to parse and is reported by name.
      final long connectTimeout = getLongValue(prop, CONNECT_TIMEOUT);
      final long responseTimeout = getLongValue(prop, RESPONSE_TIMEOUT);
      final long socketTimeout = getLongValue(prop, SOCKET_TIMEOUT);
      final int maxRequestSize = getIntValue(prop, MAX_REQUEST_SIZE);

      return new Config(
         vcServiceUrl,
         lookupServiceUrl,
         vcThumbprint,
         vcGuid,
         connectTimeout,
         responseTimeout,
         socketTimeout,
         maxRequestSize,
         vcServicePath
      );
   }

   /**
    * Every parse failure becomes an IllegalArgumentException whose message is the property name,
    * so the caller learns which key was bad. This includes a null value and a number outside the
    * long range.
    */
   private static long getLongValue(Properties props, String propName) {
      try {
         return Long.parseLong(props.getProperty(propName));
      } catch (final Exception e) {
         throw new IllegalArgumentException(propName, e);
      }
   }

   /**
    * Same contract as getLongValue, but with int range: "2147483648", one past Integer.MAX_VALUE,
    * throws instead of wrapping around.
    */
   private static int getIntValue(Properties props, String propName) {
      try {
         return Integer.parseInt(props.getProperty(propName));
      } catch (final Exception e) {
         throw new IllegalArgumentException(propName, e);
      }
   }

   /**
    * parseBoolean returns false for null or any unrecognised text.
    */
   private static boolean getBoolValue(Properties props, String propName) {
      try {
         return Boolean.parseBoolean(props.getProperty(propName));
      } catch (final Exception e) {
         throw new IllegalArgumentException(propName, e);
      }
   }

   /**
    * Returns the current configuration.
    * @return is the instance of the configuration object.
    */
   public static Config get() {
      // All callers go through LOAD_OP rather than load(). The Config holds only final fields of
      // immutable types, so one instance can be shared across threads once built.
      return LOAD_OP.invoke().get();
   }

   /**
    * Constructor.
    * @param vcServiceUrl is the full {@code vCenter} service URL.
    * @param lookupServiceUrl is the Lookup service URL.
    * @param vcThumbprint is the {@code vCenter} certificate thumbprint.
    * @param vcGuid is the unique {@code GUID} of the {@code vCenter}.
    * @param connectTimeout is the maximum time to wait for connect.
    * @param responseTimeout is the maximum time to wait for response.
    * @param socketTimeout is the maximum time to wait for socket.
    * @param maxRequestSize is the maximum allowed size of a request.
    * @param vcServicePath is the {@code vCenter} service path.
    */
   public Config(URI vcServiceUrl, URI lookupServiceUrl, String vcThumbprint, String vcGuid,
                 long connectTimeout, long responseTimeout, long socketTimeout,
                 int maxRequestSize, String vcServicePath) {
      // The public constructor stores its arguments as given; only load() enforces the non-empty
      // and parse rules.
      _vcServiceUrl = vcServiceUrl;
      _lookupServiceUrl = lookupServiceUrl;
      _vcThumbprint = vcThumbprint;
      _vcGuid = vcGuid;
      _connectTimeout = connectTimeout;
      _responseTimeout = responseTimeout;
      _socketTimeout = socketTimeout;
      _maxRequestSize = maxRequestSize;
      _vcServicePath = vcServicePath;
   }

   /**
    * Returns the {@code vCenter} service URL.
    * @return is the full {@code vCenter} service URL.
    */
   public URI getVcServiceUrl() {
      return _vcServiceUrl;
   }

   /**
    * Returns the Lookup service URL.
    * @return is the Lookup service URL.
    */
   public URI getLookupServiceUrl() {
      return _lookupServiceUrl;
   }

   /**
    * Returns the {@code vCenter} certificate thumbprint.
    * @return is the certificate thumbprint string.
    */
   public String getVcThumbprint() {
      return _vcThumbprint;
   }

   /**
    * Returns the {@code vCenter} server GUID.
    * @return is the string, which contains the GUID.
    */
   public String getVcGuid() {
      return _vcGuid;
   }

   /**
    * Returns values.
    *
    * The following values are returned:
    *    Connection timeout in ms.
    *    @return is the connection timeout.
    */
   public final long getConnectTimeout() {
      return _connectTimeout;
   }

   /**
    * Returns values.
    *
    * The following values are returned:
    *    Response timeout in ms.
    *    @return is the response timeout.
    */
   public final long getResponseTimeout() {
      return _responseTimeout;
   }

   /**
    * Returns values.
    *
    * The following values are returned:
    *    Socket timeout in ms.
    *    @return is the socket timeout.
    */
   public final long getSocketTimeout() {
      return _socketTimeout;
   }

   /**
    * Returns values.
    *
    * The following values are returned:
    *    Maximum request size.
    *    @return is the maximum request size.
    */
   public final int getMaxRequestSize() {
      return _maxRequestSize;
   }

   /**
    * Returns the {@code vCenter} service path.
    * @return is the {@code vCenter} service path.
    */
   public String getVcServicePath() {
      return _vcServicePath;
   }
}
