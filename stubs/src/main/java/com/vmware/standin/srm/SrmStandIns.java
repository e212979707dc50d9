/*
 * Stand-in of the recovery manager server, SRM (not a real SRM): brings up the stand-ins of both
 * sites of standin/standins.json (srm). start() makes one SrmStandIn per site, pairs the first two when the
 * file says so and registers each for the stubs' VMOMI clients at its host and port, the address
 * of the site's SRM registration in standin/standins.json (sites) (whose HTTPS server at that port serves the
 * SRM's versions document, and its log bundles to its sessions: RestApiStandInsListener.serveLogBundles).
 * stop() unregisters them.
 */
package com.vmware.standin.srm;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.standin.restapi.RestApiStandInsListener;
import com.vmware.vim.vmomi.client.impl.StandInRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public final class SrmStandIns {
   private static final String DATA_FILE = "standin/standins.json";

   private static final List<SrmStandIn> SITES = new ArrayList<>();

   private SrmStandIns() {
   }

   /** Starts the sites of the data file (once; later calls return the running ones). */
   public static synchronized List<SrmStandIn> start() {
      if (!SITES.isEmpty()) {
         return new ArrayList<>(SITES);
      }
      SrmStandInState state;
      ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      try (InputStream json = SrmStandIns.class.getClassLoader().getResourceAsStream(DATA_FILE)) {
         if (json == null) {
            throw new IOException("Missing " + DATA_FILE);
         }
         state = mapper.treeToValue(mapper.readTree(json).get("srm"), SrmStandInState.class);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
      for (SrmStandInState.Site site : state.sites) {
         SITES.add(new SrmStandIn(site));
      }
      if (state.paired && SITES.size() > 1) {
         SrmStandIn.pair(SITES.get(0), SITES.get(1));
      }
      for (SrmStandIn srm : SITES) {
         StandInRegistry.register(srm.getSite().host, srm.getSite().port, srm);
         RestApiStandInsListener.serveLogBundles(srm.getSite().port, srm.getSite().logBundles,
               srm::hasSession);
      }
      return new ArrayList<>(SITES);
   }

   /** Unregisters the sites. */
   public static synchronized void stop() {
      for (SrmStandIn srm : SITES) {
         StandInRegistry.unregister(srm.getSite().host, srm.getSite().port);
      }
      SITES.clear();
   }

   /** The running site whose lookup service is at that address, or null. */
   static synchronized SrmStandIn siteByLookup(String host, Integer port) {
      for (SrmStandIn srm : SITES) {
         if (srm.getSite().lookupHost.equals(host)
               && (port == null || srm.getSite().lookupPort == port)) {
            return srm;
         }
      }
      return null;
   }
}
