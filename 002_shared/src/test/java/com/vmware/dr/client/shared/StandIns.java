package com.vmware.dr.client.shared;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.dr.client.shared.logs.DownloadLogServlet;
import com.vmware.dr.restapi.infrastructure.authentication.SessionWrapper;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestContextImpl;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.common.SyncUtils;
import com.vmware.dr.restapi.topology.impl.core.TopologyImpl;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.standin.hms.HmsStandIns;
import com.vmware.standin.restapi.RestApiStandInsListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * The stand-in servers of the two sites of standin/standins.json (sites) (lookup service, SSO token service,
 * vCenter, recovery manager, and from standin/standins.json (hms) the replication management server and storage
 * policy service of each), brought up as the REST API brings them up. login() builds the topology the way a UI server does for a session, from
 * the lookup service dr-rest-api.properties points at (the first site); logServer() hosts
 * DownloadLogServlet as a UI server does.
 */
public final class StandIns implements AutoCloseable {

   /** The data file, and its sites section. */
   public final JsonNode data;
   public final JsonNode sites;
   private final RestApiStandInsListener _listener = new RestApiStandInsListener();
   private final HmsStandIns _hms = new HmsStandIns();

   public StandIns() throws IOException {
      try (InputStream json = StandIns.class.getClassLoader()
            .getResourceAsStream("standin/standins.json")) {
         data = new ObjectMapper().readTree(json);
         sites = data.get("sites");
      }
      _listener.contextInitialized(null);
      _hms.contextInitialized(null);
   }

   /** The section of a site (0: this site, 1: its peer). */
   public JsonNode site(int index) {
      return sites.get("sites").get(index);
   }

   /** The log bundles (key to text) of this site's SRM ("srm") or HMS ("hms"). */
   public JsonNode logBundles(String server) {
      JsonNode servers = "srm".equals(server) ? data.get("srm") : data.get("hms").get("hms");
      return servers.get("sites").get(0).get("logBundles");
   }

   /**
    * A servlet container on a free port (the caller stops it) hosting DownloadLogServlet as a UI
    * server does, at /srm-logs and /hms-logs for the log bundle path at this site's SRM's and HMS's
    * port; /login puts the topology in the user's HTTP session, as a UI server's login does.
    */
   public Server logServer(TopologyImpl topology) throws Exception {
      ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
      for (String server : new String[] { "srm", "hms" }) {
         ServletHolder logs = context.addServlet(DownloadLogServlet.class, "/" + server + "-logs");
         logs.setInitParameter("proxy_path", RestApiStandInsListener.LOG_BUNDLE_PATH);
         logs.setInitParameter("proxy_port", site(0).get(server).get("port").asText());
         logs.setAsyncSupported(true);
      }
      context.addServlet(new ServletHolder(new HttpServlet() {
         @Override
         protected void doGet(HttpServletRequest request, HttpServletResponse response) {
            request.getSession().setAttribute(SessionWrapper.TOPOLOGY_KEY, topology);
         }
      }), "/login");
      Server server = new Server(new InetSocketAddress(RestApiStandInsListener.HOST, 0));
      server.setHandler(context);
      server.start();
      return server;
   }

   /** A GET of a path of the servlet container, with the client's cookies (its HTTP session). */
   public static HttpResponse<byte[]> get(HttpClient http, Server server, String path)
         throws Exception {
      return http.send(HttpRequest.newBuilder(server.getURI().resolve(path)).build(),
            HttpResponse.BodyHandlers.ofByteArray());
   }

   /** A topology logged in as the data file's user. */
   public TopologyImpl login() {
      TopologyImpl topology = new TopologyImpl(Config.get().getLsppUrl(), Config.get().getLsppThumbprint());
      SyncUtils.getSync(topology.authenticate(
            sites.get("userName").asText(), sites.get("password").asText()));
      return topology;
   }

   /** The request context a UI server builds for a handler call: the topology and its view. */
   public static DrRequestContext context(TopologyImpl topology) {
      return builder(topology).build();
   }

   /** The same with this site's SRM server and its pair, for the handlers of SRM context. */
   public static DrRequestContext srmContext(TopologyImpl topology, String srmGuid) {
      SrmServersView view = (SrmServersView) topology.getView();
      SrmServer srm = SyncUtils.getSync(view.getSrmBy(srmGuid));
      SrmPairSetup pair = SyncUtils.getSync(srm.getPair());
      return builder(topology).setSrmServer(srm).setSrmPairSetup(pair).build();
   }

   private static DrRequestContextImpl.DrRequestContextBuilder builder(TopologyImpl topology) {
      return new DrRequestContextImpl.DrRequestContextBuilder()
            .setTopology(topology)
            .setExtensionServersView((ExtensionServersView) topology.getView());
   }

   @Override
   public void close() {
      _hms.contextDestroyed(null);
      _listener.contextDestroyed(null);
   }
}
