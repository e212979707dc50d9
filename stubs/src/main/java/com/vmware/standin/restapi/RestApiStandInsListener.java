/*
 * Stand-ins of the servers the REST API talks to (not real servers): brings them up with the REST
 * API, for the two sites of standin/standins.json (sites). For each site it registers, for the stubs' VMOMI
 * and STS clients, the lookup service (LookupServiceStandIn, with the registrations of the site's
 * SSO, vCenter, storage policy service, recovery manager, replication management server and the
 * DR client its drClient entry names), the
 * SSO token service (TokenServiceStandIn, the data file's user and password only) and vCenter (VcStandIn,
 * seeded from the site's vc section), each on localhost at its port; every such port, and the
 * ports of the site's recovery manager and replication management server, answer HTTPS (a
 * certificate for localhost from standin-localhost.p12, whose base64 form every registration
 * trusts): the lookup service's root (reachability), vCenter's /sdk/vimServiceVersions.xml and
 * message catalogs (VcStandIn.serveCatalogs), the
 * recovery manager's /vcdr/vmomi/drServiceVersions.xml and the replication management server's
 * /hms/hmsServiceVersions.xml, and the log bundles the recovery manager and replication management
 * server stand-ins serve there (serveLogBundles). It also brings up the appliance config service stand-in
 * (DrConfigServiceStandIn) at the config service host and port of dr-rest-api.properties, whose
 * root and HTTP paths (support bundles, SRA uploads and configurations) answer over HTTP. The
 * stand-ins of the recovery manager and the replication management server register themselves
 * at their site's srm and hms port (see siteServer).
 *
 * The REST API's Spring Boot application registers it as a servlet context listener through the
 * stubs jar's META-INF/spring.factories. It is started once per process, however many
 * applications (e.g. test contexts) start it, and stopped with the last of them.
 */
package com.vmware.standin.restapi;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.vmware.standin.drconfig.DrConfigServiceStandIn;
import com.vmware.standin.drconfig.DrConfigServiceStandInListener;
import com.vmware.standin.lookup.LookupServiceStandIn;
import com.vmware.standin.sts.TokenServiceStandIn;
import com.vmware.standin.vc.VcStandIn;
import com.vmware.standin.vc.VcStandInState;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.vmomi.client.impl.StandInRegistry;
import com.vmware.vim.vmomi.client.impl.StandInServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class RestApiStandInsListener implements ServletContextListener {
   public static final String HOST = "localhost";
   private static final String CONFIG_FILE = "dr-rest-api.properties";
   private static final String DATA_FILE = "standin/standins.json";
   private static final String KEY_STORE = "standin/standin-localhost.p12";
   private static final char[] KEY_STORE_PASSWORD = "standin".toCharArray();
   private static final String HMS_SERVICE_TYPE = "hmsServiceType";
   private static final String DEFAULT_HMS_SERVICE_TYPE = "com.vmware.vr.vrms";
   /** Where a recovery manager or replication management server serves its log bundles. */
   public static final String LOG_BUNDLE_PATH = "/logs/bundle";
   private static final String SESSION_HEADER = "vmware_soap_session";

   private static final Object LOCK = new Object();
   private static int _users;
   private static final List<Runnable> STOPS = new ArrayList<>();
   private static final Map<Integer, HttpsServer> SERVERS = new HashMap<>();
   private static SSLContext _sslContext;
   private static String _certificate;

   @Override
   public void contextInitialized(ServletContextEvent event) {
      synchronized (LOCK) {
         if (_users++ == 0) {
            start();
         }
      }
   }

   @Override
   public void contextDestroyed(ServletContextEvent event) {
      synchronized (LOCK) {
         if (--_users == 0) {
            STOPS.forEach(Runnable::run);
            STOPS.clear();
         }
      }
   }

   /**
    * An HTTPS server on localhost at the port, with the certificate the registrations trust,
    * stopped with the stand-ins; the stand-ins of a site's recovery manager and replication
    * management server add their paths to the one at their port.
    */
   public static HttpsServer siteServer(int port) {
      synchronized (LOCK) {
         HttpsServer server = SERVERS.get(port);
         if (server == null) {
            server = httpsServer(HOST, port);
            HttpsServer started = server;
            SERVERS.put(port, server);
            STOPS.add(() -> {
               started.stop(0);
               SERVERS.remove(port);
            });
         }
         return server;
      }
   }

   /**
    * A started HTTPS server at the host and port with the stand-ins' certificate for localhost
    * (standin-localhost.p12); the caller stops it.
    */
   public static HttpsServer httpsServer(String host, int port) {
      HttpsServer server;
      try {
         server = HttpsServer.create(new InetSocketAddress(host, port), 0);
      } catch (IOException e) {
         throw new UncheckedIOException("Cannot listen on " + host + ":" + port, e);
      }
      server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
      server.start();
      return server;
   }

   /**
    * Serves a server's log bundles (key to text) at LOG_BUNDLE_PATH of the site server at its port:
    * GET ?key=K with the id of one of the server's sessions in the vmware_soap_session header
    * answers bundle K as UTF-8, an unknown key 404, no or another session 401.
    */
   public static HttpContext serveLogBundles(int port, Map<String, String> bundles,
         Predicate<String> isSession) {
      return siteServer(port).createContext(LOG_BUNDLE_PATH, exchange -> {
         String session = exchange.getRequestHeaders().getFirst(SESSION_HEADER);
         String query = exchange.getRequestURI().getQuery();
         String bundle = query == null || !query.startsWith("key=") ? null
               : bundles.get(query.substring(4));
         if (session == null || !isSession.test(session)) {
            send(exchange, 401, new byte[0]);
         } else if (bundle == null) {
            send(exchange, 404, new byte[0]);
         } else {
            send(exchange, 200, bundle.getBytes(StandardCharsets.UTF_8));
         }
      });
   }

   private void start() {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      Properties props = new Properties();
      ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      JsonNode data;
      try (InputStream config = loader.getResourceAsStream(CONFIG_FILE);
            InputStream json = loader.getResourceAsStream(DATA_FILE)) {
         if (config == null || json == null) {
            throw new IOException("Missing " + (config == null ? CONFIG_FILE : DATA_FILE));
         }
         props.load(config);
         data = mapper.readTree(json).get("sites");
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
      String hmsServiceType = props.getProperty(HMS_SERVICE_TYPE, DEFAULT_HMS_SERVICE_TYPE);
      String userName = data.get("userName").asText();
      String password = data.get("password").asText();
      for (JsonNode site : data.get("sites")) {
         startSite(mapper, site, userName, password, hmsServiceType);
      }
      // The recovery managers of both sites (standin/standins.json (srm)), at their sites' srm ports.
      com.vmware.standin.srm.SrmStandIns.start();
      STOPS.add(com.vmware.standin.srm.SrmStandIns::stop);
      startConfigService(props.getProperty("configServiceHost"),
            Integer.parseInt(props.getProperty("configServicePort", "5480")));
   }

   private void startSite(ObjectMapper mapper, JsonNode site, String userName, String password,
         String hmsServiceType) {
      String name = site.get("name").asText();
      int lookupPort = site.get("lookupPort").asInt();
      int stsPort = site.get("stsPort").asInt();
      int vcPort = site.get("vcPort").asInt();
      JsonNode srm = site.get("srm");
      JsonNode hms = site.get("hms");
      VcStandInState vcState;
      try {
         vcState = mapper.treeToValue(site.get("vc"), VcStandInState.class);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
      String nodeId = "node-" + name;
      String vcUuid = vcState.instanceUuid;

      List<ServiceRegistration.Info> regs = new ArrayList<>();
      regs.add(registration("sso-" + name, "com.vmware.cis", "cs.identity", vcState.version,
            name, nodeId,
            endpoint("https://" + HOST + ":" + lookupPort + "/sso-adminserver/sdk", "vmomi",
                  "com.vmware.cis.cs.identity.admin"),
            endpoint("https://" + HOST + ":" + stsPort + "/sts/STSService", "wsTrust",
                  "com.vmware.cis.cs.identity.sso")));
      regs.add(registration(vcUuid, "com.vmware.cis", "vcenterserver", vcState.version, name,
            nodeId, endpoint("https://" + HOST + ":" + vcPort + "/sdk", "vmomi",
                  "com.vmware.vim")));
      ServiceRegistration.Info spbm = registration("sms-" + name, "com.vmware.vim.sms", "sms",
            vcState.version, name, nodeId,
            endpoint("https://" + HOST + ":" + vcPort + "/pbm/sdk", "https", "com.vmware.vim.pbm"));
      spbm.setOwnerId("vpxd-extension-" + vcUuid + "@vsphere.local");
      regs.add(spbm);
      ServiceRegistration.Info srmReg = registration(srm.get("uuid").asText(), "com.vmware.dr",
            "vcDr", srm.get("version").asText(), name, nodeId,
            endpoint("https://" + HOST + ":" + srm.get("port").asInt() + "/vcdr/vmomi/sdk", "vmomi",
                  "com.vmware.dr.vcDr"));
      srmReg.setServiceNameDefault(srm.get("name").asText());
      srmReg.setServiceAttributes(new ServiceRegistration.Attribute[] {
            new ServiceRegistration.Attribute("vcInstanceUuid", vcUuid),
            new ServiceRegistration.Attribute("extensionKey", srm.get("extensionKey").asText()),
            new ServiceRegistration.Attribute("vmodlVersion", "/vcdr/vmomi/drServiceVersions.xml"),
            new ServiceRegistration.Attribute("supportedVmodlVersions",
                  "/vcdr/vmomi/drServiceVersions.xml") });
      regs.add(srmReg);
      ServiceRegistration.Info hmsReg = registration(hms.get("uuid").asText(), "com.vmware.cis",
            hmsServiceType, hms.get("version").asText(), name, nodeId,
            endpoint("https://" + HOST + ":" + hms.get("port").asInt() + "/hms/sdk", "vmomi",
                  "com.vmware.vim.hms"));
      hmsReg.setServiceNameDefault("vrms-" + hms.get("uuid").asText() + "--" + vcUuid);
      regs.add(hmsReg);
      JsonNode drClient = site.get("drClient");
      if (drClient != null) {
         // The DR client (UI server) of the site's recovery manager, with its plug-in manifest.
         String url = drClient.get("url").asText();
         ServiceRegistration.Info ui = registration("drui-" + name, "com.vmware", "vrUi",
               srm.get("version").asText(), name, nodeId,
               endpoint(url, "http", "com.vmware.dr.ui"),
               endpoint(url + "/drplugin/plugin.json.zip", "http",
                     "com.vmware.cis.vsphereclient.plugin"));
         ui.setServiceAttributes(new ServiceRegistration.Attribute[] {
               new ServiceRegistration.Attribute("dr-server-guid", srm.get("uuid").asText()) });
         regs.add(ui);
      }
      regs.add(registration("ph-" + name, "com.vmware.cis", "phservice", vcState.version, name,
            nodeId, endpoint("https://" + HOST + ":" + vcPort + "/analytics/phservice/sdk", "vmomi",
                  "com.vmware.ph.globalconfig.consentservice")));

      register(lookupPort, new LookupServiceStandIn(regs));
      siteServer(lookupPort).createContext("/", exchange -> send(exchange, 200, new byte[0]));

      TokenServiceStandIn sts = new TokenServiceStandIn(userName, password);
      register(stsPort, sts);

      VcStandIn vc = new VcStandIn(vcState);
      register(vcPort, vc);
      vc.serveCatalogs(siteServer(vcPort));
      versions(vcPort, "/sdk/vimServiceVersions.xml", "urn:vim25", "vim.version.internal.version11");
      versions(srm.get("port").asInt(), "/vcdr/vmomi/drServiceVersions.xml", "urn:dr",
            "dr.version.internal.version12");
      versions(hms.get("port").asInt(), "/hms/hmsServiceVersions.xml", "urn:hms",
            "hms.version.version18");
   }

   private void startConfigService(String host, int port) {
      if (host == null) {
         return;
      }
      DrConfigServiceStandIn standIn = new DrConfigServiceStandIn("http://" + host + ":" + port);
      HttpServer http;
      try {
         http = HttpServer.create(new InetSocketAddress(host, port), 0);
      } catch (IOException e) {
         throw new UncheckedIOException("Cannot listen on " + host + ":" + port, e);
      }
      http.createContext("/", exchange -> send(exchange, "/".equals(exchange.getRequestURI().getPath())
            ? 200 : 404, new byte[0]));
      DrConfigServiceStandInListener.servePaths(http, standIn);
      http.start();
      StandInRegistry.register(host, port, standIn);
      STOPS.add(() -> {
         StandInRegistry.unregister(host, port);
         http.stop(0);
      });
   }

   /** The versions document of a server: the one namespace and version it offers. */
   private static void versions(int port, String path, String namespace, String version) {
      byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<namespaces version=\"1.0\">"
            + "<namespace><name>" + namespace + "</name><version>" + version + "</version>"
            + "</namespace></namespaces>").getBytes(StandardCharsets.UTF_8);
      siteServer(port).createContext(path, exchange -> {
         exchange.getResponseHeaders().set("Content-Type", "text/xml");
         send(exchange, 200, body);
      });
   }

   private static void register(int port, StandInServer server) {
      StandInRegistry.register(HOST, port, server);
      STOPS.add(() -> StandInRegistry.unregister(HOST, port));
   }

   private static ServiceRegistration.Info registration(String id, String product, String type,
         String version, String siteId, String nodeId, ServiceRegistration.Endpoint... endpoints) {
      ServiceRegistration.Info info = new ServiceRegistration.Info();
      info.setServiceId(id);
      info.setOwnerId("administrator@vsphere.local");
      info.setServiceType(new ServiceRegistration.ServiceType(product, type));
      info.setServiceVersion(version);
      info.setSiteId(siteId);
      info.setNodeId(nodeId);
      info.setServiceEndpoints(endpoints);
      return info;
   }

   private static ServiceRegistration.Endpoint endpoint(String url, String protocol, String type) {
      ServiceRegistration.Endpoint endpoint = new ServiceRegistration.Endpoint();
      endpoint.setUrl(URI.create(url));
      endpoint.setEndpointType(new ServiceRegistration.EndpointType(protocol, type));
      endpoint.setSslTrust(new String[] { certificate() });
      return endpoint;
   }

   /** The base64 (DER) form of the stand-ins' certificate. */
   private static synchronized String certificate() {
      sslContext();
      return _certificate;
   }

   private static synchronized SSLContext sslContext() {
      if (_sslContext == null) {
         try (InputStream in = Thread.currentThread().getContextClassLoader()
               .getResourceAsStream(KEY_STORE)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory kmf =
                  KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, KEY_STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            _certificate = Base64.getEncoder().encodeToString(
                  store.getCertificate(store.aliases().nextElement()).getEncoded());
            _sslContext = context;
         } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("Cannot read " + KEY_STORE, e);
         }
      }
      return _sslContext;
   }

   /** Answers the exchange with the status and body (none if empty). */
   public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
      exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(body);
      }
   }
}
