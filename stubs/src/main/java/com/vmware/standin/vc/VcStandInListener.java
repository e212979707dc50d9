/*
 * Stand-in of vCenter and its lookup service (not real servers): brings them up with the web
 * application that talks to them. It reads the VC host and port of drplugin.properties from the
 * class path and registers there, for the stubs' VMOMI clients, the VC stand-in and the lookup
 * service stand-in seeded from standin/standins.json (vcenter). On that file's httpPort it answers the plain
 * HTTP side: the vAPI's POST /vcenter/session/clone-ticket (a clone ticket for a known session
 * token in header vmware-api-session-id) and the replication server's GET /hms/health (the file's
 * hmsHealth answer) and the DR client's GET /dr/ui/health (the file's uiHealth answer); the
 * recovery manager's registered address is that port too, so it is reachable.
 */
package com.vmware.standin.vc;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vmware.standin.lookup.LookupServiceStandIn;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.vmomi.client.impl.StandInRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class VcStandInListener implements ServletContextListener {
   private static final String CONFIG_FILE = "drplugin.properties";
   private static final String DATA_FILE = "standin/standins.json";
   private static final String SESSION_HEADER = "vmware-api-session-id";

   private String _host;
   private int _port;
   private HttpServer _http;

   @Override
   public void contextInitialized(ServletContextEvent event) {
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
         data = mapper.readTree(json).get("vcenter");
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
      _host = props.getProperty("vcHost");
      _port = Integer.parseInt(props.getProperty("vcServicePort", "443"));
      VcStandIn vc;
      LookupServiceStandIn lookup;
      try {
         vc = new VcStandIn(mapper.treeToValue(data.get("vc"), VcStandInState.class));
         lookup = new LookupServiceStandIn(Arrays.asList(mapper.treeToValue(
               data.get("lookup").get("registrations"), ServiceRegistration.Info[].class)));
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
      byte[] hmsHealth = data.get("hmsHealth").toString().getBytes(StandardCharsets.UTF_8);
      byte[] uiHealth = data.get("uiHealth").toString().getBytes(StandardCharsets.UTF_8);

      int httpPort = data.get("httpPort").asInt();
      try {
         _http = HttpServer.create(new InetSocketAddress(_host, httpPort), 0);
      } catch (IOException e) {
         throw new UncheckedIOException("Cannot listen on " + _host + ":" + httpPort, e);
      }
      _http.createContext("/vcenter/session/clone-ticket", exchange -> {
         String ticket = "POST".equals(exchange.getRequestMethod())
               ? vc.issueCloneTicket(exchange.getRequestHeaders().getFirst(SESSION_HEADER)) : null;
         if (ticket == null) {
            send(exchange, 401, new byte[0]);
            return;
         }
         send(exchange, 200, mapper.createObjectNode().put("session_clone_ticket", ticket)
               .toString().getBytes(StandardCharsets.UTF_8));
      });
      _http.createContext("/hms/health", exchange -> send(exchange, 200, hmsHealth));
      _http.createContext("/dr/ui/health", exchange -> send(exchange, 200, uiHealth));
      _http.createContext("/", exchange -> send(exchange, 404, new byte[0]));
      _http.start();
      StandInRegistry.register(_host, _port, ref -> {
         Object object = vc.getManagedObject(ref);
         return object != null ? object : lookup.getManagedObject(ref);
      });
   }

   @Override
   public void contextDestroyed(ServletContextEvent event) {
      StandInRegistry.unregister(_host, _port);
      if (_http != null) {
         _http.stop(0);
      }
   }

   private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
      if (body.length > 0) {
         exchange.getResponseHeaders().set("Content-Type", "application/json");
      }
      exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(body);
      }
   }
}
