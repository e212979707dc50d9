/*
 * Stand-in of the appliance config service (not a real appliance): brings the stand-in up with
 * the web application that talks to it. It reads the host and port of config-service.properties
 * from the class path, registers DrConfigServiceStandIn there for the stubs' VMOMI clients, and
 * answers the service's plain HTTP paths on that port: GET /logs/bundle?key=K (a generated log
 * bundle), POST /sra/upload?name=N (an SRA image; without a name it is named by its content) and
 * GET or POST /sra/configuration?tag=T (the configuration archive of the SRA image with that
 * repository tag or id), all for a logged-in session only. The lookup service of the stand-in's
 * data answers at its host and port as the REST API's stand-ins' lookup services do (HTTPS with
 * standin-localhost.p12, an empty 200 at its root), so the web application reaches it alone.
 */
package com.vmware.standin.drconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;
import com.vmware.standin.restapi.RestApiStandInsListener;
import com.vmware.vim.binding.drConfig.sra.SraImage;
import com.vmware.vim.binding.drConfig.sra.fault.DockerImageDoesNotExist;
import com.vmware.vim.vmomi.client.impl.StandInRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class DrConfigServiceStandInListener implements ServletContextListener {
   private static final String CONFIG_FILE = "config-service.properties";
   private static final String SESSION_HEADER = "dr.config.service.sessionid";

   private String _host;
   private int _port;
   private HttpServer _http;
   private HttpsServer _lookupService;

   @Override
   public void contextInitialized(ServletContextEvent event) {
      Properties props = new Properties();
      try (InputStream in = Thread.currentThread().getContextClassLoader()
            .getResourceAsStream(CONFIG_FILE)) {
         if (in == null) {
            throw new IOException("Missing " + CONFIG_FILE);
         }
         props.load(in);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
      _host = props.getProperty("configServiceHost");
      _port = Integer.parseInt(props.getProperty("configServicePort"));
      DrConfigServiceStandIn standIn =
            new DrConfigServiceStandIn("http://" + _host + ":" + _port);
      try {
         _http = HttpServer.create(new InetSocketAddress(_host, _port), 0);
      } catch (IOException e) {
         throw new UncheckedIOException("Cannot listen on " + _host + ":" + _port, e);
      }
      servePaths(_http, standIn);
      _http.start();
      StandInRegistry.register(_host, _port, standIn);
      DrConfigServiceState.LookupService lookup = standIn.lookupService();
      _lookupService = RestApiStandInsListener.httpsServer(lookup.host, lookup.port);
      _lookupService.createContext("/", exchange -> send(exchange, 200, new byte[0]));
   }

   /**
    * Adds the service's HTTP paths (/logs/bundle, /sra/upload, /sra/configuration) to a server
    * at the stand-in's address; the REST API's stand-ins use it too.
    */
   public static void servePaths(HttpServer http, DrConfigServiceStandIn standIn) {
      http.createContext("/logs/bundle", exchange -> {
         if (!loggedIn(standIn, exchange) || !"GET".equals(exchange.getRequestMethod())) {
            return;
         }
         byte[] content = standIn.getBundleContent(query(exchange).get("key"));
         if (content == null) {
            send(exchange, 404, "No such log bundle".getBytes(StandardCharsets.UTF_8));
         } else {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            send(exchange, 200, content);
         }
      });
      http.createContext("/sra/upload", exchange -> {
         if (!loggedIn(standIn, exchange) || !"POST".equals(exchange.getRequestMethod())) {
            return;
         }
         String name = query(exchange).get("name");
         byte[] content = exchange.getRequestBody().readAllBytes();
         if (content.length == 0) {
            send(exchange, 400, "An SRA upload needs content".getBytes(StandardCharsets.UTF_8));
            return;
         }
         SraImage image = standIn.addSraImage(name, content);
         send(exchange, 200, image.imageId.getBytes(StandardCharsets.UTF_8));
      });
      http.createContext("/sra/configuration", exchange -> {
         if (!loggedIn(standIn, exchange)) {
            return;
         }
         String tag = query(exchange).get("tag");
         try {
            if ("GET".equals(exchange.getRequestMethod())) {
               byte[] content = standIn.getSraConfiguration(tag);
               exchange.getResponseHeaders().set("Content-Type", "application/x-tar");
               send(exchange, 200, content);
            } else if ("POST".equals(exchange.getRequestMethod())) {
               standIn.setSraConfiguration(tag, exchange.getRequestBody().readAllBytes());
               send(exchange, 200, tag.getBytes(StandardCharsets.UTF_8));
            } else {
               send(exchange, 405, new byte[0]);
            }
         } catch (DockerImageDoesNotExist e) {
            send(exchange, 404, e.getMessage().getBytes(StandardCharsets.UTF_8));
         }
      });
   }

   @Override
   public void contextDestroyed(ServletContextEvent event) {
      StandInRegistry.unregister(_host, _port);
      if (_http != null) {
         _http.stop(0);
      }
      if (_lookupService != null) {
         _lookupService.stop(0);
      }
   }

   private static boolean loggedIn(DrConfigServiceStandIn standIn, HttpExchange exchange)
         throws IOException {
      if (standIn.isLoggedIn(exchange.getRequestHeaders().getFirst(SESSION_HEADER))) {
         return true;
      }
      send(exchange, 401, new byte[0]);
      return false;
   }

   private static Map<String, String> query(HttpExchange exchange) {
      Map<String, String> result = new HashMap<>();
      String query = exchange.getRequestURI().getRawQuery();
      if (query == null) {
         return result;
      }
      for (String pair : query.split("&")) {
         int eq = pair.indexOf('=');
         if (eq > 0) {
            result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                  URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
         }
      }
      return result;
   }

   private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
      exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(body);
      }
   }
}
