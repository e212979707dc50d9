package com.vmware.dr.client.shared;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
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

/**
 * The stand-in servers of the two sites of standin/standins.json (sites) (lookup service, SSO token service,
 * vCenter, recovery manager, and from standin/standins.json (hms) the replication management server and storage
 * policy service of each), brought up as the REST API brings them up. login() builds the topology the way a UI server does for a session, from
 * the lookup service dr-rest-api.properties points at (the first site).
 */
public final class StandIns implements AutoCloseable {

   public final JsonNode sites;
   private final RestApiStandInsListener _listener = new RestApiStandInsListener();
   private final HmsStandIns _hms = new HmsStandIns();

   public StandIns() throws IOException {
      try (InputStream json = StandIns.class.getClassLoader()
            .getResourceAsStream("standin/standins.json")) {
         sites = new ObjectMapper().readTree(json).get("sites");
      }
      _listener.contextInitialized(null);
      _hms.contextInitialized(null);
   }

   /** The section of a site (0: this site, 1: its peer). */
   public JsonNode site(int index) {
      return sites.get("sites").get(index);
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
      SrmPairSetup pair = (SrmPairSetup) SyncUtils.getSync(srm.getPair());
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
