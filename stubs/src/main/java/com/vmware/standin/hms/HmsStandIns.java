/*
 * Stand-ins of the replication management servers (HMS) and of the vCenters' storage policy
 * services (SPBM), not real servers: brings them up with the REST API, from standin/standins.json (hms): the
 * HMS stand-in of each site registered, for the stubs' VMOMI clients, at its host and port (where
 * the REST API's stand-ins listener answers its versions document, and the HMS its log bundles to
 * its sessions: RestApiStandInsListener.serveLogBundles), and the SPBM stand-in of each
 * vCenter alongside that vCenter's stand-in, at its host and port. The REST API's Spring Boot
 * application registers it as a servlet context listener through the stubs jar's
 * META-INF/spring.factories; it is started once per process, however many applications start
 * it, and stopped with the last of them.
 */
package com.vmware.standin.hms;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpContext;
import com.vmware.standin.pbm.SpbmStandIn;
import com.vmware.standin.restapi.RestApiStandInsListener;
import com.vmware.vim.vmomi.client.impl.StandInRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class HmsStandIns implements ServletContextListener {
   public static final String DATA_FILE = "standin/standins.json";

   private static final Object LOCK = new Object();
   private static int _users;
   private static HmsStandIns _started;

   private final HmsStandIn _hms;
   private final List<SpbmStandIn.State> _spbmStates = new ArrayList<>();
   private final List<SpbmStandIn> _spbms = new ArrayList<>();
   private final List<HttpContext> _logBundles = new ArrayList<>();

   /** The listener the application registers; the stand-ins are loaded when it starts them. */
   public HmsStandIns() {
      _hms = null;
   }

   private HmsStandIns(HmsStandInState hms, List<SpbmStandIn.State> spbms) {
      _hms = new HmsStandIn(hms);
      for (SpbmStandIn.State state : spbms) {
         _spbmStates.add(state);
         _spbms.add(new SpbmStandIn(state));
      }
   }

   @Override
   public void contextInitialized(ServletContextEvent event) {
      synchronized (LOCK) {
         if (_users++ == 0) {
            _started = load();
            _started.register();
         }
      }
   }

   @Override
   public void contextDestroyed(ServletContextEvent event) {
      synchronized (LOCK) {
         if (--_users == 0) {
            _started.unregister();
            _started = null;
         }
      }
   }

   /** The stand-ins seeded from the data file on the class path. */
   public static HmsStandIns load() {
      ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      try (InputStream json =
            Thread.currentThread().getContextClassLoader().getResourceAsStream(DATA_FILE)) {
         if (json == null) {
            throw new IOException("Missing " + DATA_FILE);
         }
         JsonNode data = mapper.readTree(json).get("hms");
         HmsStandInState hms = mapper.treeToValue(data.get("hms"), HmsStandInState.class);
         List<SpbmStandIn.State> spbms = new ArrayList<>();
         for (JsonNode spbm : data.get("spbm")) {
            spbms.add(mapper.treeToValue(spbm, SpbmStandIn.State.class));
         }
         return new HmsStandIns(hms, spbms);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   /**
    * Registers every site's HMS at its host and port (serving its log bundles there), and every
    * SPBM alongside its vCenter.
    */
   public void register() {
      for (HmsStandInState.Site site : _hms.getSites()) {
         StandInRegistry.register(site.host, site.port, _hms.site(site.uuid));
         _logBundles.add(RestApiStandInsListener.serveLogBundles(site.port, site.logBundles,
               id -> _hms.hasSession(site.uuid, id)));
      }
      for (int i = 0; i < _spbms.size(); i++) {
         StandInRegistry.registerAlongside(_spbmStates.get(i).host, _spbmStates.get(i).port,
               _spbms.get(i));
      }
   }

   public void unregister() {
      for (HmsStandInState.Site site : _hms.getSites()) {
         StandInRegistry.unregister(site.host, site.port);
      }
      _logBundles.forEach(context -> context.getServer().removeContext(context));
      _logBundles.clear();
      for (int i = 0; i < _spbms.size(); i++) {
         StandInRegistry.unregisterAlongside(_spbmStates.get(i).host, _spbmStates.get(i).port,
               _spbms.get(i));
      }
   }
}
