/*
 * Loads the config service settings from the classpath file config-service.properties into one
 * immutable Config. load layers the file over a DEFAULTS table of timeouts, request size, path and
 * secure flag, checks the required host, port and thumbprint, and builds the service URI with
 * createConfigServiceUrl. get returns the Config obtained from the ExecuteOnceOpWrapper built over
 * load in the static block. A missing required value or an unparsable one ends load with an
 * exception naming the property.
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
 * Default values and properties which may be configurable during run-time
 */
public class Config {

   private static final String CONFIG_FILE_NAME = "config-service.properties";

   private static final String CONFIG_SERVICE_HOST = "configServiceHost";
   private static final String CONFIG_SERVICE_PORT = "configServicePort";
   private static final String CONFIG_SERVICE_PATH = "configServicePath";
   private static final String CONFIG_SERVICE_SECURE = "configServiceSecure";
   private static final String CONFIG_SERVICE_THUMBPRINT = "configServiceThumbprint";
   private static final String RESPONSE_TIMEOUT = "responseTimeout";
   private static final String CONNECT_TIMEOUT = "connectTimeout";
   private static final String LOGS_UI_REQUEST_TIMEOUT = "logsConnectionTimeout";
   private static final String SOCKET_TIMEOUT = "socketTimeout";
   private static final String MAX_REQUEST_SIZE = "maxRequestSize";
   private static final String PROXY_GET_SOCKET_TIMEOUT = "proxyGetSocketTimeout";
   private static final String PROXY_POST_SOCKET_TIMEOUT = "proxyPostSocketTimeout";

   /**
    * Default request size limit: 32 * 1024 * 1024 = 33554432.
    */
   public static final Integer DEFAULT_MAX_REQUEST_SIZE = 32 * 1024 * 1024;
   /**
    * The timeout defaults that are written as products work out to 2 * 60 * 60 * 1000 = 7200000
    * (two hours in milliseconds), 10 * 60 * 1000 = 600000 (ten minutes) and 5 * 60 * 1000 = 300000
    * (five minutes).
    */
   public static final Long DEFAULT_CONNECT_TIMEOUT = 30000L;
   public static final Long DEFAULT_SOCKET_TIMEOUT = 30000L;
   public static final Long DEFAULT_RESPONSE_TIMEOUT = 60000L;
   public static final Long DEFAULT_LOGS_UI_REQUEST_TIMEOUT = 2 * 60 * 60 * 1000L;
   public static final Long DEFAULT_PROXY_GET_SOCKET_TIMEOUT = 10 * 60 * 1000L;
   public static final Long DEFAULT_PROXY_POST_SOCKET_TIMEOUT = 5 * 60 * 1000L;
   public static final String DEFAULT_CONFIG_SERVICE_PATH = "/sdk";
   public static final Boolean DEFAULT_CONFIG_SERVICE_SECURE = true;

   /**
    * Fallback table for load; host, port and thumbprint have no entry here, so the file must
    * supply them.
    */
   private static final Properties DEFAULTS = new Properties();

   private static final String HTTP_SCHEMA = "http";
   private static final String HTTPS_SCHEMA = "https";

   private static final ExecuteOnceOpWrapper<Config> LOAD_OP;
   static {
      DEFAULTS.setProperty(RESPONSE_TIMEOUT, DEFAULT_RESPONSE_TIMEOUT.toString());
      DEFAULTS.setProperty(CONNECT_TIMEOUT, DEFAULT_CONNECT_TIMEOUT.toString());
      DEFAULTS.setProperty(LOGS_UI_REQUEST_TIMEOUT, DEFAULT_LOGS_UI_REQUEST_TIMEOUT.toString());
      DEFAULTS.setProperty(SOCKET_TIMEOUT, DEFAULT_SOCKET_TIMEOUT.toString());
      DEFAULTS.setProperty(MAX_REQUEST_SIZE, DEFAULT_MAX_REQUEST_SIZE.toString());
      DEFAULTS.setProperty(PROXY_GET_SOCKET_TIMEOUT, DEFAULT_PROXY_GET_SOCKET_TIMEOUT.toString());
      DEFAULTS.setProperty(CONFIG_SERVICE_PATH, DEFAULT_CONFIG_SERVICE_PATH);
      DEFAULTS.setProperty(CONFIG_SERVICE_SECURE, DEFAULT_CONFIG_SERVICE_SECURE.toString());
      DEFAULTS.setProperty(PROXY_POST_SOCKET_TIMEOUT, DEFAULT_PROXY_POST_SOCKET_TIMEOUT.toString());
      // Assigned after every DEFAULTS entry is set, so load cannot run before the defaults are in
      // place.
      LOAD_OP = new ExecuteOnceOpWrapper<>(Config::load);
   }

   public static URI createConfigServiceUrl(String configServiceHost, int configServicePort, String configServicePath,
      boolean secure) throws URISyntaxException {
      // A null or empty host throws IllegalArgumentException with the property name as its
      // message.
      Validate.notEmpty(configServiceHost, CONFIG_SERVICE_HOST);
      String scheme = secure ? HTTPS_SCHEMA : HTTP_SCHEMA;
      // A port of -1 becomes 443 whatever the scheme, so port -1 with secure false gives an http
      // URI on port 443; parseServerAuthority then throws URISyntaxException if the authority is
      // not a valid host and port.
      return new URI(
         scheme,
         null,
         configServiceHost,
         (configServicePort == -1 ? 443 : configServicePort),
         configServicePath,
         null,
         null).parseServerAuthority();
   }

   // Load config from the classpath resource, falling back to the defaults for missing properties
   private static Config load() throws IOException, URISyntaxException {
      // getProperty falls back to DEFAULTS only when a key is absent from the loaded file; an
      // empty value in the file still counts as present.
      Properties prop = new Properties(DEFAULTS);
      ClassLoader loader = Config.class.getClassLoader();
      // try-with-resources closes the stream after loading, and a missing resource becomes
      // FileNotFoundException before prop.load is reached.
      try (InputStream io = loader.getResourceAsStream(CONFIG_FILE_NAME)) {
         if (io == null) {
            throw new FileNotFoundException(CONFIG_FILE_NAME);
         }
         prop.load(io);
      }

      String configServiceHost = prop.getProperty(CONFIG_SERVICE_HOST);
      Validate.notEmpty(configServiceHost, CONFIG_SERVICE_HOST);

      String configServicePath = prop.getProperty(CONFIG_SERVICE_PATH);
      Validate.notEmpty(configServicePath, CONFIG_SERVICE_PATH);

      // There is no default port, so a missing entry makes parseInt fail and getIntValue throws
      // IllegalArgumentException naming configServicePort.
      int configServicePort = getIntValue(prop, CONFIG_SERVICE_PORT);

      // Boolean.parseBoolean never throws: only "true" in any letter case gives true, so any other
      // value, such as "yes", selects http.
      boolean configServiceSecure = getBoolValue(prop, CONFIG_SERVICE_SECURE);

      URI configServiceUrl = createConfigServiceUrl(configServiceHost, configServicePort, configServicePath,
         configServiceSecure);

      String configServiceThumbprint = prop.getProperty(CONFIG_SERVICE_THUMBPRINT);
      Validate.notEmpty(configServiceThumbprint, CONFIG_SERVICE_THUMBPRINT);

      long connectTimeout = getLongValue(prop, CONNECT_TIMEOUT);

      long logsUIRequestTimeout = getLongValue(prop, LOGS_UI_REQUEST_TIMEOUT);

      long socketTimeout = getLongValue(prop, SOCKET_TIMEOUT);

      long responseTimeout = getLongValue(prop, RESPONSE_TIMEOUT);

      int maxRequestSize = getIntValue(prop, MAX_REQUEST_SIZE);

      long proxyGetSocketTimeout = getLongValue(prop, PROXY_GET_SOCKET_TIMEOUT);
      long proxyPostSocketTimeout = getLongValue(prop, PROXY_POST_SOCKET_TIMEOUT);

      return new Config(configServiceUrl, configServiceThumbprint,
                        connectTimeout, logsUIRequestTimeout, socketTimeout, responseTimeout,
                        maxRequestSize, proxyGetSocketTimeout, proxyPostSocketTimeout, configServicePath);
   }

   /**
    * A missing value (null) and a non-numeric one are both rethrown as IllegalArgumentException
    * carrying the property name, so load fails and names the bad key.
    */
   private static long getLongValue(Properties props, String propName) {
      try {
         return Long.parseLong(props.getProperty(propName));
      } catch (Exception e) {
         throw new IllegalArgumentException(propName, e);
      }
   }

   private static int getIntValue(Properties props, String propName) {
      try {
         return Integer.parseInt(props.getProperty(propName));
      } catch (Exception e) {
         throw new IllegalArgumentException(propName, e);
      }
   }

   private static boolean getBoolValue(Properties props, String propName) {
      try {
         return Boolean.parseBoolean(props.getProperty(propName));
      } catch (Exception e) {
         throw new IllegalArgumentException(propName, e);
      }
   }

   public static Config get() {
      return LOAD_OP.invoke().get();
   }

   /**
    * Every field is final and set only in the constructor, so a Config never changes after it is
    * created.
    */
   private final URI _configServiceUrl;
   private final String _configServiceThumbprint;

   private final long _connectTimeout;
   private final long _logsUIRequestTimeout;
   private final long _socketTimeout;
   private final long _responseTimeout;
   private final int _maxRequestSize;
   private final long _proxyGetSocketTimeout;
   private final long _proxyPostSocketTimeout;

   private final String _configServicePath;
   /**
    * Being public, the constructor lets code build a Config without the properties file; it stores
    * the values as given, without the checks load applies.
    */
   public Config(
      URI configServiceUrl,
      String configServiceThumbprint,
      long connectTimeout,
      long logsUIRequestTimeout,
      long socketTimeout,
      long responseTimeout,
      int maxRequestSize,
      long proxyGetSocketTimeout,
      long proxyPostSocketTimeout,
      String configServicePath) {
      _configServiceUrl = configServiceUrl;
      _configServiceThumbprint = configServiceThumbprint;
      _connectTimeout = connectTimeout;
      _logsUIRequestTimeout = logsUIRequestTimeout;
      _socketTimeout = socketTimeout;
      _responseTimeout = responseTimeout;
      _maxRequestSize = maxRequestSize;
      _proxyGetSocketTimeout = proxyGetSocketTimeout;
      _proxyPostSocketTimeout = proxyPostSocketTimeout;
      _configServicePath = configServicePath;
   }

   /**
    * ProxyFilter takes the scheme, host and port from this URI and substitutes its own path, and
    * its own port when one is set.
    */
   public URI getConfigServiceUrl() {
      return _configServiceUrl;
   }

   public String getConfigServiceThumbprint() {
      return _configServiceThumbprint;
   }

   public final long getConnectTimeout() {
      return _connectTimeout;
  }

  public final long getLogsUIRequestTimeout() {
      return _logsUIRequestTimeout;
   }

   public final long getSocketTimeout() {
      return _socketTimeout;
   }

   public final long getResponseTimeout() {
      return _responseTimeout;
   }

   public final int getMaxRequestSize() {
      return _maxRequestSize;
   }

   public final long getProxyGetSocketTimeout() {
      return _proxyGetSocketTimeout;
   }

   public final long getProxyPostSocketTimeout() {
      return _proxyPostSocketTimeout;
   }

  public final String getConfigServicePath() {
    return _configServicePath;
  }
}
