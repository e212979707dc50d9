/*
 * Loads the gateway settings from a classpath properties file into one JVM-wide instance. Any key
 * the file omits is filled from a built-in default table, and each value is parsed into a typed
 * field. Every getter first goes through a shared load wrapper, so the first read triggers load()
 * and a load failure reaches the caller. The HMS and trust store getters instead inspect the
 * failure and fall back when the file is absent. Construction also starts a file watcher that
 * reruns load() when the file is created or modified, overwriting the volatile fields in place.
 */
package com.vmware.dr.restapi.topology.impl.init;

import com.vmware.dr.restapi.topology.impl.utils.Exceptions;
import com.vmware.dr.ui.tools.utilities.ExecuteOnceOpWrapper;
import com.vmware.dr.ui.tools.utilities.OperationWaiter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton holding the DR REST API configuration loaded from the properties file.
 * The file is watched and the configuration is reloaded when it is created or edited.
 */
public class Config {

    /**
     * Subclasses FileNotFoundException so load() can throw it under its IOException clause, while
     * getters that call getError() can tell a missing config file apart from other failures with
     * instanceof.
     */
    public static class NotInitializedException extends FileNotFoundException {
        NotInitializedException(String file) {
            super(file);
        }
    }

    /**
     * load() maps SERVICE_TYPE with ServiceType.valueOf, which matches names exactly and
     * case-sensitively, so a file value of hms instead of HMS makes load() throw
     * IllegalArgumentException; with no value the default HMS is used.
     */
    public enum ServiceType {
        SRM,
        HMS,
        HBR,
        ALL,
        NONE
    }

    /**
     * Looked up as a classpath resource, both by load() and by the file watcher, not as a path on
     * disk.
     */
    public static final String CONFIG_FILE_NAME = "dr-rest-api.properties";

    // user specifiable config items
    public static final String LSPP_HOST = "lsppHost";
    public static final String LSPP_PORT = "lsppPort";
    public static final String LSPP_THUMBPRINT = "lsppThumbprint";
    public static final Integer DEFAULT_LSPP_PORT = 443;
    public static final String RESPONSE_TIMEOUT = "responseTimeout";
    public static final Long DEFAULT_RESPONSE_TIMEOUT = 60000L;
    public static final String CONNECT_TIMEOUT = "connectTimeout";
    public static final Long DEFAULT_CONNECT_TIMEOUT = 30000L;
    public static final String REST_SERVER_SESSION_TIMEOUT = "restServerSessionTimeout";
    /**
     * Evaluates to 7,200,000; the L suffix on the last factor makes the final multiplication long
     * arithmetic.
     */
    public static final Long DEFAULT_REST_SERVER_SESSION_TIMEOUT = 120 * 60 * 1000L;
    public static final String MAX_CONNECTIONS = "maxConnections";
    public static final Integer DEFAULT_MAX_CONNECTIONS = 32;
    public static final String MAX_CONNECTIONS_PER_ROUTE = "maxConnectionsPerRoute";
    public static final Integer DEFAULT_MAX_CONNECTIONS_PER_ROUTE = 16;
    public static final String SOCKET_TIMEOUT = "socketTimeout";
    public static final Long DEFAULT_SOCKET_TIMEOUT = 30000L;
    public static final String MAX_REQUEST_SIZE = "maxRequestSize";
    /**
     * 32 * 1024 * 1024 = 33,554,432, computed as int, which fits the Integer type and is read back
     * with getIntValue.
     */
    public static final Integer DEFAULT_MAX_REQUEST_SIZE = 32 * 1024 * 1024;
    public static final String PROXY_GET_SOCKET_TIMEOUT = "proxyGetSocketTimeout";
    public static final Long DEFAULT_PROXY_GET_SOCKET_TIMEOUT = 10 * 60 * 1000L;
    public static final String PROXY_POST_SOCKET_TIMEOUT = "proxyPostSocketTimeout";
    public static final Long DEFAULT_PROXY_POST_SOCKET_TIMEOUT = 5 * 60 * 1000L;
    public static final String CLOUD_DOMAINS = "cloudDomains";
    public static final String ROBO_ENABLED = "roboEnabled";
    /** Whether this is a deployment in the VMware cloud (the UI's cloud setup check). */
    public static final String VMWARE_CLOUD_DEPLOY = "vmwareCloudDeploy";
    public static final String SERVER_GUID = "serverGuid";
    /** The UI server's own URL, as its DR UI endpoint is registered in the lookup service. */
    public static final String APP_URL = "appUrl";
    /** How long a support bundle download waits for the server, in milliseconds. */
    public static final String SUPPORT_BUNDLE_REQUEST_TIMEOUT = "supportBundleRequestTimeout";
    public static final Long DEFAULT_SUPPORT_BUNDLE_REQUEST_TIMEOUT = 30 * 60 * 1000L;
    /** The tag category and the tags (comma separated) that mark datastores as not VR targets. */
    public static final String VR_DISABLE_DATASTORE_CATEGORY = "vrDisableDatastoreCategory";
    public static final String VR_DISABLE_DATASTORE_TAGS = "vrDisableDatastoreTags";
    // telemetry settings reported to the UI
    public static final String PHONEHOME_DEV_ENV = "phonehomeDevEnv";
    public static final String PHONEHOME_ENABLED = "phonehomeEnabled";
    public static final String SEGMENT_ENABLED = "segmentEnabled";
    public static final String SEGMENT_APP_URL = "segmentAppUrl";
    public static final String INTERCOM_ENABLED = "intercomEnabled";
    public static final String INTERCOM_HASH_KEY = "intercomHashKey";
    public static final String HMS_SERVICE_TYPE = "hmsServiceType";
    public static final String HMS_EXTENSION_KEY = "hmsExtensionKey";
    public static final String SERVICE_TYPE = "serviceType";
    public static final String MIN_API_VERSION = "minApiVersion";
    public static final String MAX_API_VERSION = "maxApiVersion";
    /**
     * Unlike most keys these are private, so outside code reaches the config service settings only
     * through getConfigServiceUrl, getConfigServiceUrlIsSecure and getConfigServiceThumbprint.
     */
    private static final String CONFIG_SERVICE_HOST = "configServiceHost";
    private static final String CONFIG_SERVICE_PORT = "configServicePort";
    private static final String CONFIG_SERVICE_PATH = "configServicePath";
    private static final String CONFIG_SERVICE_SECURE = "configServiceSecure";
    private static final String CONFIG_SERVICE_THUMBPRINT = "configServiceThumbprint";

    public static final String TRUST_STORE_NAME = "drTrustStoreName";
    public static final String TRUST_STORE_PASS = "drTrustStorePass";

    /**
     * Despite the DEFAULT_ prefix this is the property key; its default value is
     * DEFAULT_DEFAULT_RESPONSE_PAGE_SIZE.
     */
    private static final String DEFAULT_RESPONSE_PAGE_SIZE = "defaultResponsePageSize";

    // default values
    private static final String DEFAULT_CLOUD_DOMAINS = ".vmc.vmware.com, .vmwarevmc.com, .vmwarevmcgov.com";
    private static final Boolean DEFAULT_ROBO_ENABLED = true;
    private static final Boolean DEFAULT_VMWARE_CLOUD_DEPLOY = false;
    private static final String DEFAULT_HMS_SERVICE_TYPE = "com.vmware.vr.vrms";
    private static final String DEFAULT_HMS_EXTENSION_KEY = "com.vmware.vcHms";
    private static final String DEFAULT_SERVICE_TYPE = ServiceType.HMS.name();
    private static final String DEFAULT_MAX_API_VERSION = "2";
    private static final String DEFAULT_MIN_API_VERSION = "1";

    public static final Integer DEFAULT_CONFIG_SERVICE_PORT = 5480;
    public static final String CONFIG_SERVICE_SDK_PATH = "/sdk";
    public static final String DEFAULT_CONFIG_SERVICE_PATH = CONFIG_SERVICE_SDK_PATH;
    public static final Boolean DEFAULT_CONFIG_SERVICE_SECURE = true;

    private static final Integer DEFAULT_DEFAULT_RESPONSE_PAGE_SIZE = 100;

    public static final String DEFAULT_SERVER_GUID = "00000000-0000-0000-0000-000000000000";

    /**
     * Filled once by the static block below and read by mergeWithDefaults; every key that load()
     * parses as a number has an entry here, since a missing one would reach the parsers as null
     * and fail.
     */
    private static final Properties DEFAULTS;

    /** properties that have no default value */
    private static final Set<String> NON_DEFAULTS = new HashSet<>(Arrays.asList(
            APP_URL, CONFIG_SERVICE_HOST, CONFIG_SERVICE_THUMBPRINT, LSPP_HOST, LSPP_THUMBPRINT, TRUST_STORE_NAME, TRUST_STORE_PASS));

    private static final String  HTTP_SCHEMA = "http";
    private static final String  HTTPS_SCHEMA = "https";

    /**
     * SLF4J pattern with two placeholders, key then value, shared by both branches of logProperty.
     */
    private static final String PROP_VALUE_FORMAT = "{}: {}";

    static {
        // Values are stored as strings because Properties.getProperty returns only String values,
        // and load() parses them back into numbers and booleans.
        DEFAULTS = new Properties();
        DEFAULTS.setProperty(CONFIG_SERVICE_PORT, DEFAULT_CONFIG_SERVICE_PORT.toString());
        DEFAULTS.setProperty(LSPP_PORT, DEFAULT_LSPP_PORT.toString());
        DEFAULTS.setProperty(RESPONSE_TIMEOUT, DEFAULT_RESPONSE_TIMEOUT.toString());
        DEFAULTS.setProperty(CONNECT_TIMEOUT, DEFAULT_CONNECT_TIMEOUT.toString());
        DEFAULTS.setProperty(REST_SERVER_SESSION_TIMEOUT, DEFAULT_REST_SERVER_SESSION_TIMEOUT.toString());
        DEFAULTS.setProperty(MAX_CONNECTIONS, DEFAULT_MAX_CONNECTIONS.toString());
        DEFAULTS.setProperty(MAX_CONNECTIONS_PER_ROUTE, DEFAULT_MAX_CONNECTIONS_PER_ROUTE.toString());
        DEFAULTS.setProperty(SOCKET_TIMEOUT, DEFAULT_SOCKET_TIMEOUT.toString());
        DEFAULTS.setProperty(MAX_REQUEST_SIZE, DEFAULT_MAX_REQUEST_SIZE.toString());
        DEFAULTS.setProperty(PROXY_GET_SOCKET_TIMEOUT, DEFAULT_PROXY_GET_SOCKET_TIMEOUT.toString());
        DEFAULTS.setProperty(PROXY_POST_SOCKET_TIMEOUT, DEFAULT_PROXY_POST_SOCKET_TIMEOUT.toString());
        DEFAULTS.setProperty(CLOUD_DOMAINS, DEFAULT_CLOUD_DOMAINS);
        DEFAULTS.setProperty(ROBO_ENABLED, DEFAULT_ROBO_ENABLED.toString());
        DEFAULTS.setProperty(VMWARE_CLOUD_DEPLOY, DEFAULT_VMWARE_CLOUD_DEPLOY.toString());
        DEFAULTS.setProperty(SERVER_GUID, DEFAULT_SERVER_GUID);
        DEFAULTS.setProperty(SUPPORT_BUNDLE_REQUEST_TIMEOUT, DEFAULT_SUPPORT_BUNDLE_REQUEST_TIMEOUT.toString());
        DEFAULTS.setProperty(VR_DISABLE_DATASTORE_CATEGORY, "");
        DEFAULTS.setProperty(VR_DISABLE_DATASTORE_TAGS, "");
        DEFAULTS.setProperty(PHONEHOME_DEV_ENV, Boolean.FALSE.toString());
        DEFAULTS.setProperty(PHONEHOME_ENABLED, Boolean.FALSE.toString());
        DEFAULTS.setProperty(SEGMENT_ENABLED, Boolean.FALSE.toString());
        DEFAULTS.setProperty(SEGMENT_APP_URL, "");
        DEFAULTS.setProperty(INTERCOM_ENABLED, Boolean.FALSE.toString());
        DEFAULTS.setProperty(INTERCOM_HASH_KEY, "");
        DEFAULTS.setProperty(HMS_SERVICE_TYPE, DEFAULT_HMS_SERVICE_TYPE);
        DEFAULTS.setProperty(HMS_EXTENSION_KEY, DEFAULT_HMS_EXTENSION_KEY);
        DEFAULTS.setProperty(SERVICE_TYPE, DEFAULT_SERVICE_TYPE);
        DEFAULTS.setProperty(MIN_API_VERSION, DEFAULT_MIN_API_VERSION);
        DEFAULTS.setProperty(MAX_API_VERSION, DEFAULT_MAX_API_VERSION);
        DEFAULTS.setProperty(CONFIG_SERVICE_PATH, DEFAULT_CONFIG_SERVICE_PATH);
        DEFAULTS.setProperty(CONFIG_SERVICE_SECURE, DEFAULT_CONFIG_SERVICE_SECURE.toString());
        DEFAULTS.setProperty(DEFAULT_RESPONSE_PAGE_SIZE, DEFAULT_DEFAULT_RESPONSE_PAGE_SIZE.toString());
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(Config.class);

    /**
     * trust store returned when the configuration is not initialized
     */
    private static final ThreadLocal<KeyStore> TRUST_STORE = new ThreadLocal<KeyStore>();

    /**
     * Returns a read-only view, so callers can see which keys must come from the file but cannot
     * change the shared set.
     */
    public static Set<String> getNonDefaultProperties() {
        return Collections.unmodifiableSet(NON_DEFAULTS);
    }

    /**
     * Copies DEFAULTS first and then the given properties, so a key present in both keeps the
     * caller's value. Example: props holding only lsppPort=8443 yields lsppPort=8443 plus every
     * other default, such as maxConnections=32. Keys without a default, such as lsppHost, are
     * present only if props has them, and an explicit empty value in props replaces the default.
     */
    public static Properties mergeWithDefaults(Properties props) {
        Map<String, String> defaults = new HashMap<>();
        // Properties exposes Object keys and values, so each entry is cast to String; the casts
        // hold because the static block stores only strings.
        DEFAULTS.forEach((k, v) -> defaults.put((String) k, (String) v));
        Properties result = new Properties();
        result.putAll(defaults);
        result.putAll(props);
        return result;
    }

    /**
     * Builds the lookup service URI with scheme https and path /lookupservice/sdk; a port of -1
     * becomes 443, so host h with port -1 gives host h on port 443.
     */
    public static URI createLsppUrl(String lsppHost, int lsppPort) throws URISyntaxException {
        // Validate.notEmpty rejects a null or empty host with IllegalArgumentException whose
        // message is the key name.
        Validate.notEmpty(lsppHost, LSPP_HOST);
        // parseServerAuthority forces the authority to parse as host and port, so a malformed host
        // fails here with URISyntaxException.
        return new URI(
                HTTPS_SCHEMA,        // scheme
                null,             // user info
                lsppHost,    // host
                lsppPort == -1 ? DEFAULT_LSPP_PORT : lsppPort,
                "/lookupservice/sdk", // path
                null,             // query
                null)             // fragment
                .parseServerAuthority();
    }

    /**
     * Builds the UI server's base URL from host and port alone: https, no path; -1 becomes 443.
     */
    public static URI createAppUrl(String appHost, int appPort) throws URISyntaxException {
        Validate.notEmpty(appHost, APP_URL);
        return new URI(HTTPS_SCHEMA, null, appHost, appPort == -1 ? 443 : appPort, null, null, null)
                .parseServerAuthority();
    }

    /**
     * Same construction as createLsppUrl, except that secure picks https or http and the caller
     * supplies the path; -1 still maps to 443 whichever scheme is chosen.
     */
    public static URI createConfigServiceUrl(String configServiceHost, int configServicePort,
            String configServicePath, boolean secure) throws URISyntaxException {
        Validate.notEmpty(configServiceHost, CONFIG_SERVICE_HOST);
        return new URI(
                secure ? HTTPS_SCHEMA : HTTP_SCHEMA,  // scheme
                null,           // user info
                configServiceHost, // host
                configServicePort == -1 ? 443 : configServicePort,
                configServicePath,
                null,           // query
                null)           // fragment
                .parseServerAuthority();
    }

    /**
     * Reads the file, overlays defaults, then parses and checks each key in turn, assigning each
     * field as soon as it is parsed. The first bad value throws and stops the pass, so fields
     * assigned before it already hold new values while later ones keep what the previous load set.
     * A missing file throws NotInitializedException before any field changes.
     */
    private void load() throws IOException, URISyntaxException, KeyStoreException,
            CertificateException, NoSuchAlgorithmException {
        // Uses the class loader of Config itself, whereas the watcher looks the file up through
        // the thread's context class loader.
        ClassLoader loader = Config.class.getClassLoader();

        // load properties file
        InputStream input = loader.getResourceAsStream(CONFIG_FILE_NAME);
        if (input == null) {
            throw new NotInitializedException(CONFIG_FILE_NAME);
        }
        Properties prop = new Properties();
        // try-with-resources closes the stream even when prop.load throws on malformed input.
        try (InputStream io = input) {
            prop.load(io);
        }

        // Logged before merging, so only keys actually present in the file appear in the log, not
        // the defaults.
        logProperties(prop);
        prop = mergeWithDefaults(prop);

        String lsppHost = prop.getProperty(LSPP_HOST);
        // lsppPort always has a default, so this parse runs and can fail even when no host is
        // configured.
        int lsppPort = getIntValue(prop, LSPP_PORT);
        // A missing host only logs a warning and leaves _lsppUrl as it was, null on the first
        // load, so getLsppUrl can return null.
        if (StringUtils.isNotEmpty(lsppHost)) {
            _lsppUrl = createLsppUrl(lsppHost, lsppPort);
        } else {
            LOGGER.warn("DR solution REST API service is not configured! Must specify {}.", LSPP_HOST);
        }
        _lsppThumbprint = prop.getProperty(LSPP_THUMBPRINT);
        if (StringUtils.isEmpty(_lsppThumbprint)) {
            LOGGER.warn("DR solution REST API service is not configured! Must specify {}.", LSPP_THUMBPRINT);
        }

        _connectTimeout = getLongValue(prop, CONNECT_TIMEOUT);

        _maxConnections = getIntValue(prop, MAX_CONNECTIONS);
        _maxConnectionsPerRoute = getIntValue(prop, MAX_CONNECTIONS_PER_ROUTE);
        _socketTimeout = getLongValue(prop, SOCKET_TIMEOUT);
        _responseTimeout = getLongValue(prop, RESPONSE_TIMEOUT);
        _restServerSessionTimeout = getLongValue(prop, REST_SERVER_SESSION_TIMEOUT);

        _maxRequestSize = getIntValue(prop, MAX_REQUEST_SIZE);
        _roboEnabled = getBoolValue(prop, ROBO_ENABLED);
        _vmwareCloudDeploy = getBoolValue(prop, VMWARE_CLOUD_DEPLOY);

        _proxyGetSocketTimeout = getLongValue(prop, PROXY_GET_SOCKET_TIMEOUT);
        _proxyPostSocketTimeout = getLongValue(prop, PROXY_POST_SOCKET_TIMEOUT);
        _serverGuid = prop.getProperty(SERVER_GUID);
        String appUrl = prop.getProperty(APP_URL);
        if (StringUtils.isNotEmpty(appUrl)) {
            _appUrl = new URI(appUrl).parseServerAuthority();
        }
        _supportBundleRequestTimeout = getLongValue(prop, SUPPORT_BUNDLE_REQUEST_TIMEOUT);
        _vrDisableDatastoreCategory = prop.getProperty(VR_DISABLE_DATASTORE_CATEGORY);
        Set<String> vrDisableDatastoreTags = new HashSet<>();
        for (String tag : prop.getProperty(VR_DISABLE_DATASTORE_TAGS).split(",")) {
            if (StringUtils.isNotBlank(tag)) {
                vrDisableDatastoreTags.add(tag.trim());
            }
        }
        _vrDisableDatastoreTags = Collections.unmodifiableSet(vrDisableDatastoreTags);
        _phonehomeDevEnv = getBoolValue(prop, PHONEHOME_DEV_ENV);
        _phonehomeEnabled = getBoolValue(prop, PHONEHOME_ENABLED);
        _segmentEnabled = getBoolValue(prop, SEGMENT_ENABLED);
        _segmentAppUrl = prop.getProperty(SEGMENT_APP_URL);
        _intercomEnabled = getBoolValue(prop, INTERCOM_ENABLED);
        _intercomHashKey = prop.getProperty(INTERCOM_HASH_KEY);
        // Throws if the file sets the key to an empty string, because that explicit value
        // overrides the default during the merge.
        _hmsServiceType = getPropertyNotEmpty(prop, HMS_SERVICE_TYPE);
        _hmsExtensionKey = getPropertyNotEmpty(prop, HMS_EXTENSION_KEY);
        _serviceType = ServiceType.valueOf(getPropertyNotEmpty(prop, SERVICE_TYPE));
        _minApiVersion = getIntValue(prop, MIN_API_VERSION);
        _maxApiVersion = getIntValue(prop, MAX_API_VERSION);

        String configServiceHost = prop.getProperty(CONFIG_SERVICE_HOST);
        String configServicePath = prop.getProperty(CONFIG_SERVICE_PATH);
        int configServicePort = getIntValue(prop, CONFIG_SERVICE_PORT);
        _configServiceUrlIsSecure = getBoolValue(prop, CONFIG_SERVICE_SECURE);
        // Both host and path are needed; the path has a default, so the host decides unless the
        // file sets the path to empty.
        if (StringUtils.isNotEmpty(configServiceHost) && StringUtils.isNotEmpty(configServicePath)) {
            _configServiceUrl = createConfigServiceUrl(configServiceHost, configServicePort, configServicePath, _configServiceUrlIsSecure);

        } else {
            LOGGER.warn("Config REST API service is not configured! Must specify {} and configureServicePath.",
                    CONFIG_SERVICE_HOST);
        }
        _configServiceThumbprint = prop.getProperty(CONFIG_SERVICE_THUMBPRINT);

        // A value of 0 or less, or one that is not a number, throws IllegalArgumentException and
        // stops the load.
        _defaultResponsePageSize = getPositiveIntValue(prop, DEFAULT_RESPONSE_PAGE_SIZE);

        String cloudDomainsVals = prop.getProperty(CLOUD_DOMAINS);
        // Splits on commas only and trims each entry. Example: a value of B.c , d.e gives b.c and
        // d.e after trim and lower-casing. A doubled comma, as in b.c,,d.e, yields an empty entry
        // that validateDomain rejects.
        String[] cloudDomains = cloudDomainsVals.split(",");
        Set<String> newCloudDomains = new HashSet<>();
        for (String cd : cloudDomains) {
            String domain = cd.trim().toLowerCase();
            validateDomain(domain);
            // The trimmed, lower-cased entry is stored as written; the leading dot that
            // validateDomain adds is local to its own check.
            newCloudDomains.add(domain);
        }
        _cloudDomains.retainAll(newCloudDomains);
        _cloudDomains.addAll(newCloudDomains);

        String trustStoreName = prop.getProperty(TRUST_STORE_NAME);
        // Without a trust store name, _trustStore keeps its previous value, which is null on the
        // first load.
        if (StringUtils.isNotEmpty(trustStoreName)) {
            String trustStoreCreds = prop.getProperty(TRUST_STORE_PASS, "");
            // The store type is fixed to JKS, and the name is resolved on the classpath through
            // the same loader as the properties file.
            KeyStore trustStore = KeyStore.getInstance("JKS");
            InputStream storeStream = loader.getResourceAsStream(trustStoreName);
            if (storeStream == null) {
                throw new RuntimeException("Trust store '" + trustStoreName + "' is not accessible.");
            }
            // Closed in finally, so a wrong password or corrupt store, which makes KeyStore.load
            // throw, does not leave the stream open.
            try {
                trustStore.load(storeStream, trustStoreCreds.toCharArray());
            }
            finally {
                storeStream.close();
            }
            // Assigned only after a successful KeyStore.load, so a store that fails to load never
            // replaces the previous one.
            _trustStore = trustStore;
        }
    }

    /**
     * Watches the config file and reloads the configuration when it is created or edited.
     */
    private void watchConfigFileForChange() {
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        URL configFileURL = classLoader.getResource(CONFIG_FILE_NAME);
        // With no such resource the method returns without watching, so this instance never
        // reloads.
        if (configFileURL == null) {
            return;
        }
        // URL.getPath gives only the path part of the URL, so this names the real file only when
        // the resource is a plain file on disk.
        File configFile = new File(configFileURL.getPath());

        FileWatcher f = new FileWatcher(configFile);
        f.watch((fileWatcherUpdate) -> {
            final WatchEvent.Kind<?> k = fileWatcherUpdate.getEventKind();
            if (k == StandardWatchEventKinds.ENTRY_CREATE) {
                LOGGER.info("Config file created");
                // Each create or modify event wraps load() in a new wrapper instead of going
                // through _loadOp, so this reload runs apart from the first-load wrapper; the
                // waiter that invoke() returns is not examined here.
                final ExecuteOnceOpWrapper<Void> reload = new ExecuteOnceOpWrapper<>(() -> {
                    load();
                    return null;
                });
                reload.invoke();
            } else if (k == StandardWatchEventKinds.ENTRY_DELETE) {
                // Deletion only logs; the fields keep the values from the last load.
                LOGGER.info("Config file deleted");
            } else if (k == StandardWatchEventKinds.ENTRY_MODIFY) {
                LOGGER.info("Config file edited");
                final ExecuteOnceOpWrapper<Void> reload = new ExecuteOnceOpWrapper<>(() -> {
                    load();
                    return null;
                });
                reload.invoke();
            }
        });
    }

    private void logProperties(Properties props) {
        LOGGER.info("VMware DR REST API gateway current configuration:");
        props.forEach(this::logProperty);
    }

    /**
     * Receives each key and value through Properties.forEach.
     */
    private void logProperty(Object key, Object value) {
        // Properties does not accept null keys, so this only guards the callback itself.
        if (key == null) {
            return;
        }
        // never write the trust store password to the log
        if (TRUST_STORE_PASS.equals(key.toString())) {
            LOGGER.info(PROP_VALUE_FORMAT, key.toString(), "******");
            return;
        }
        LOGGER.info(PROP_VALUE_FORMAT, key.toString(), value.toString());
    }

    /**
     * Returns the single instance; the first getter call on it, not this method, triggers the file
     * load.
     */
    public static Config get() {
        return CONFIG;
    }

    // one instance per JVM
    private static final Config CONFIG = new Config();

    /**
     * Getters and ensureLoaded share this one wrapper; the lambda may throw load()'s checked
     * exceptions, so the wrapper's functional type must allow them.
     */
    private final ExecuteOnceOpWrapper<Void> _loadOp = new ExecuteOnceOpWrapper<>(() -> { load(); return null; });

    /**
     * Fields are volatile and written one at a time by load(), so a getter reading during a reload
     * can see some values from the new file and some from the old.
     */
    private volatile URI _lsppUrl;
    private volatile String _lsppThumbprint;
    private volatile String _serverGuid;
    private volatile URI _appUrl;
    private volatile long _supportBundleRequestTimeout;
    private volatile String _vrDisableDatastoreCategory;
    private volatile Set<String> _vrDisableDatastoreTags;
    private volatile boolean _phonehomeDevEnv;
    private volatile boolean _phonehomeEnabled;
    private volatile boolean _segmentEnabled;
    private volatile String _segmentAppUrl;
    private volatile boolean _intercomEnabled;
    private volatile String _intercomHashKey;

    private volatile long _connectTimeout;
    private volatile long _restServerSessionTimeout;

    private volatile int _maxConnections;
    private volatile int _maxConnectionsPerRoute;
    private volatile long _socketTimeout;
    private volatile long _responseTimeout;
    private volatile int _maxRequestSize;

    private volatile long _proxyGetSocketTimeout;
    private volatile long _proxyPostSocketTimeout;

    private volatile boolean _roboEnabled;
    private volatile boolean _vmwareCloudDeploy;
    private volatile String _hmsServiceType;
    private volatile String _hmsExtensionKey;
    private volatile KeyStore _trustStore;

    private volatile ServiceType _serviceType;
    private volatile int _minApiVersion;
    private volatile int _maxApiVersion;

    private volatile URI _configServiceUrl;
    private volatile boolean _configServiceUrlIsSecure;
    private volatile String _configServiceThumbprint;

    private volatile int _defaultResponsePageSize;

    /**
     * Set to the configured domains by each load(); getCloudDomains hands out a read-only view
     * backed by this set, so readers see later changes.
     */
    private final Set<String> _cloudDomains = ConcurrentHashMap.newKeySet();

    /**
     * Starts watching at construction, before any load; the first load still waits for the first
     * getter.
     */
    private Config() {
        watchConfigFileForChange();
    }

    public final URI getLsppUrl() {
        init();
        return _lsppUrl;
    }

    public final String  getLsppThumbprint() {
        init();
        return _lsppThumbprint;
    }

    public final long getConnectTimeout() {
        init();
        return _connectTimeout;
    }

    public final int getMaxConnections() {
        init();
        return _maxConnections;
    }

    public final int getMaxConnectionsPerRoute() {
        init();
        return _maxConnectionsPerRoute;
    }

    public final long getSocketTimeout() {
        init();
        return _socketTimeout;
    }

    public final long getResponseTimeout() {
        init();
        return _responseTimeout;
    }

    public final long getRestServerSessionTimeout() {
        init();
        return _restServerSessionTimeout;
    }

    public final int getMaxRequestSize() {
        init();
        return _maxRequestSize;
    }

    public final long getProxyGetSocketTimeout() {
        init();
        return _proxyGetSocketTimeout;
    }

    public final long getProxyPostSocketTimeout() {
        init();
        return _proxyPostSocketTimeout;
    }

    public final boolean getRoboEnabled() {
        init();
        return _roboEnabled;
    }

    public final boolean isVMwareCloudDeploy() {
        init();
        return _vmwareCloudDeploy;
    }

    public String getServerGuid() {
        init();
        return _serverGuid;
    }

    public URI getAppUrl() {
        init();
        return _appUrl;
    }

    public final long getSupportBundleRequestTimeout() {
        init();
        return _supportBundleRequestTimeout;
    }

    public String getVrDisableDatastoreCategory() {
        init();
        return _vrDisableDatastoreCategory;
    }

    public Set<String> getVrDisableDatastoreTags() {
        init();
        return _vrDisableDatastoreTags;
    }

    public boolean getPhonehomeDevEnv() {
        init();
        return _phonehomeDevEnv;
    }

    public boolean getPhonehomeEnabled() {
        init();
        return _phonehomeEnabled;
    }

    public boolean getSegmentEnabled() {
        init();
        return _segmentEnabled;
    }

    public String getSegmentAppUrl() {
        init();
        return _segmentAppUrl;
    }

    public boolean getIntercomEnabled() {
        init();
        return _intercomEnabled;
    }

    public String getIntercomHashKey() {
        init();
        return _intercomHashKey;
    }

    /**
     * Calls ensureLoaded rather than init so a load failure can be inspected instead of
     * propagating. No error returns the loaded value; a missing file returns
     * DEFAULT_HMS_SERVICE_TYPE with a warning; any other failure is rethrown as the runtime
     * exception that Exceptions.getRuntimeException builds.
     */
    public String getHmsServiceType() {
        final OperationWaiter<Void> initOp = ensureLoaded();
        Exception exc = initOp.getError();
        if (exc == null) {
            return _hmsServiceType;
        }

        // If the config file is not available, fall back to the default value.
        if (exc instanceof NotInitializedException) {
            LOGGER.warn("Failed to initialize hmsServiceType. Using default value {}.", DEFAULT_HMS_SERVICE_TYPE, exc);
            return DEFAULT_HMS_SERVICE_TYPE;
        } else {
            throw Exceptions.getRuntimeException(exc);
        }
    }

    /**
     * Same pattern as getHmsServiceType, falling back to DEFAULT_HMS_EXTENSION_KEY when the file
     * is missing.
     */
    public String getHmsExtensionKey() {
        final OperationWaiter<Void> initOp = ensureLoaded();
        Exception exc = initOp.getError();
        if (exc == null) {
            return _hmsExtensionKey;
        }

        // If the config file is not available, fall back to the default value.
        if (exc instanceof NotInitializedException) {
            LOGGER.warn("Failed to initialize hmsExtensionKey. Using default value {}.", DEFAULT_HMS_EXTENSION_KEY, exc);
            return DEFAULT_HMS_EXTENSION_KEY;
        } else {
            throw Exceptions.getRuntimeException(exc);
        }
    }

    /**
     * With the file loaded, returns _trustStore, which stays null if no trust store name was
     * configured; when the file is missing, returns whatever the calling thread holds in
     * TRUST_STORE, null if nothing was set on that thread.
     */
    public KeyStore getTrustStore() {
        final OperationWaiter<Void> initOp = ensureLoaded();
        Exception exc = initOp.getError();
        if (exc == null) {
            return _trustStore;
        } else if (exc instanceof NotInitializedException) {
            // config file not available: use the thread-local trust store
            LOGGER.warn("Configuration not initialized.", exc);
            return TRUST_STORE.get();
        } else {
            throw Exceptions.getRuntimeException(exc);
        }

    }

    public final Set<String> getCloudDomains() {
        init();
        return Collections.unmodifiableSet(_cloudDomains);
    }

    public final ServiceType getServiceType() {
        init();
        return _serviceType;
    }

    public final int getMaxApiVersion() {
        init();
        return _maxApiVersion;
    }

    public final int getMinApiVersion() {
        init();
        return _minApiVersion;
    }

    public URI getConfigServiceUrl() {
        init();
        return _configServiceUrl;
    }

    public boolean getConfigServiceUrlIsSecure() {
        init();
        return _configServiceUrlIsSecure;
    }

    public String getConfigServiceThumbprint() {
        init();
        return _configServiceThumbprint;
    }

    public int getDefaultResponsePageSize() {
        init();
        return _defaultResponsePageSize;
    }

    /**
     * Exposes the shared load's waiter so callers can read getError() themselves instead of going
     * through init().
     */
    public OperationWaiter<Void> ensureLoaded() {
        return _loadOp.invoke();
    }

    /**
     * Most getters call this before reading their field; it calls get() on the waiter of the
     * shared load and discards the result.
     */
    private void init() {
        _loadOp.invoke().get();
    }

    /**
     * Long.parseLong throws NumberFormatException for null as well as for bad text, so a missing
     * key and a malformed value both become IllegalArgumentException with the key name as message
     * and the cause attached.
     */
    private long getLongValue(Properties props, String propName) {
        try {
            return Long.parseLong(props.getProperty(propName));
        } catch (Exception e) {
            throw  new IllegalArgumentException(propName, e);
        }
    }

    /**
     * Same as getLongValue but for int; a value above Integer.MAX_VALUE, such as 3000000000, also
     * fails here.
     */
    private int getIntValue(Properties props, String propName) {
        try {
            return Integer.parseInt(props.getProperty(propName));
        } catch (Exception e) {
            throw  new IllegalArgumentException(propName, e);
        }
    }

    /**
     * Example: 0 and -5 parse but are rejected as not positive; abc or a missing key fails parsing
     * and is rethrown with the key name. The positive check throws IllegalArgumentException, not
     * NumberFormatException, so it passes the catch unchanged.
     */
    private int getPositiveIntValue(Properties props, String propName) {
        try {
            int integer = Integer.parseInt(props.getProperty(propName));
            if (integer <= 0) {
                throw new IllegalArgumentException(propName + " is not a positive integer.");
            }
            return integer;
        } catch (NumberFormatException e) {
            throw  new IllegalArgumentException(propName, e);
        }
    }

    /**
     * Boolean.parseBoolean returns true only for true in any letter case; yes, 1, null or a typo
     * all give false, never an error.
     */
    private boolean getBoolValue(Properties props, String propName) {
        return Boolean.parseBoolean(props.getProperty(propName));
    }

    /**
     * Rejects null and empty values with IllegalArgumentException naming the property; a value of
     * only spaces passes.
     */
    private String getPropertyNotEmpty(Properties props, String property) {
        String val = props.getProperty(property);
        Validate.notEmpty(val, property);
        return val;
    }

    /**
     * Rejects an empty entry, then checks that dr followed by the dotted domain is accepted by the
     * URI parser. Example: b.c becomes .b.c and then dr.b.c, which parses; a value containing a
     * space, such as b c, fails URI parsing and is reported as an invalid domain.
     */
    private void validateDomain(String domain) {
        if (StringUtils.isEmpty(domain)) {
            throw new IllegalArgumentException("Invalid domain '" + domain + "'");
        }
        if (domain.charAt(0) != '.') {
            domain = "." + domain;
        }
        String fqdn = "dr" +  domain;
        try {
            new URI(fqdn).parseServerAuthority();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Invalid domain '" + domain + "'");
        }
    }
}
