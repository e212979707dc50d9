/*
 * Stand-in of the replication management servers (HMS) and of the vCenters' storage policy
 * services (SPBM), not real servers: brings up, from standin/hms.json, the HMS stand-in of each
 * site and the SPBM stand-in of each vCenter, registered for the stubs' VMOMI clients at the host
 * and port the data file gives, and answers the HMS's plain HTTP side: the versions document at
 * /hms/hmsServiceVersions.xml (the internal versions 19, 18 and 14 of the hms API), for a server
 * of the stand-ins' HTTP(S) ports to serve through versionsHandler().
 */
package com.vmware.standin.hms;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpHandler;
import com.vmware.standin.pbm.SpbmStandIn;
import com.vmware.vim.vmomi.client.impl.StandInRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HmsStandIns {
   public static final String DATA_FILE = "standin/hms.json";
   public static final String VERSIONS_PATH = "/hms/hmsServiceVersions.xml";

   private static final byte[] VERSIONS = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
         + "<namespaces version=\"1.0\">\n"
         + "  <namespace>\n"
         + "    <name>urn:hms</name>\n"
         + "    <version>hms.version.internal.version19</version>\n"
         + "    <priorVersions>\n"
         + "      <version>hms.version.internal.version18</version>\n"
         + "      <version>hms.version.internal.version14</version>\n"
         + "    </priorVersions>\n"
         + "  </namespace>\n"
         + "</namespaces>\n").getBytes(StandardCharsets.UTF_8);

   private final HmsStandIn _hms;
   private final List<SpbmStandIn.State> _spbmStates = new ArrayList<>();
   private final List<SpbmStandIn> _spbms = new ArrayList<>();

   private HmsStandIns(HmsStandInState hms, List<SpbmStandIn.State> spbms) {
      _hms = new HmsStandIn(hms);
      for (SpbmStandIn.State state : spbms) {
         _spbmStates.add(state);
         _spbms.add(new SpbmStandIn(state));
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
         JsonNode data = mapper.readTree(json);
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

   public HmsStandIn getHms() {
      return _hms;
   }

   /** Registers every site's HMS and every vCenter's SPBM at their host and port. */
   public void register() {
      for (HmsStandInState.Site site : _hms.getSites()) {
         StandInRegistry.register(site.host, site.port, _hms.site(site.uuid));
      }
      for (int i = 0; i < _spbms.size(); i++) {
         StandInRegistry.register(_spbmStates.get(i).host, _spbmStates.get(i).port, _spbms.get(i));
      }
   }

   public void unregister() {
      for (HmsStandInState.Site site : _hms.getSites()) {
         StandInRegistry.unregister(site.host, site.port);
      }
      for (SpbmStandIn.State state : _spbmStates) {
         StandInRegistry.unregister(state.host, state.port);
      }
   }

   /** Answers GET VERSIONS_PATH with the HMS versions document. */
   public static HttpHandler versionsHandler() {
      return exchange -> {
         exchange.getResponseHeaders().set("Content-Type", "text/xml");
         exchange.sendResponseHeaders(200, VERSIONS.length);
         try (OutputStream out = exchange.getResponseBody()) {
            out.write(VERSIONS);
         }
      };
   }
}
