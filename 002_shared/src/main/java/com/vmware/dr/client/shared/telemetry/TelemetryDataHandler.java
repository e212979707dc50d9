/*
 * Answers a telemetry status request by finding the token provider of a local vCenter server,
 * using it to look up whether CEIP is enabled, and then filling a TelemetryStatus. The status is
 * built from the plugin version and build, the server configuration and the CEIP flag. When
 * Intercom is enabled, it also carries a keyed hash of the session user's name.
 */
package com.vmware.dr.client.shared.telemetry;

import com.vmware.dr.client.shared.phonehome.PhUtils;
import com.vmware.dr.client.shared.telemetry.data.TelemetryStatus;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.authentication.SessionInfo;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.HashUtils;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.utils.PluginVersion;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.VmomiServiceImpl;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DrInputType
public class TelemetryDataHandler implements FreeRequestHandler {

   private final static Logger LOGGER = LoggerFactory.getLogger(TelemetryDataHandler.class);

   @Override
   public Promise<? extends DrData> handle(DrData input, FreeHandlerContext context) {

      // The fields are filled only after the CEIP lookup completes, so a failure to get the token
      // provider or the flag fails the whole returned promise.
      return getTokenProvider(context.view())
         .thenCompose(PhUtils::getCeipEnabled)
         .thenApply(ceipEnabled -> {
            Config config = Config.get();

            TelemetryStatus result = new TelemetryStatus();
            result.setVersion(PluginVersion.getVersion());
            result.setBuild(PluginVersion.getBuildNumber());
            result.setCIPEnabled(ceipEnabled);
            result.setInstanceId(config.getServerGuid());
            result.setPhonehomeDevEnv(config.getPhonehomeDevEnv());
            result.setPhonehomeEnabled(config.getPhonehomeEnabled());
            result.setSegmentEnabled(config.getSegmentEnabled());
            result.setIsVmwareCloudDeploy(config.isVMwareCloudDeploy());
            result.setIntercomEnabled(config.getIntercomEnabled());
            result.setSegmentAppUrl(config.getSegmentAppUrl());

            // The hashed user is set only in this branch, so it is never assigned while Intercom
            // is disabled.
            if (result.isIntercomEnabled()) {
               try {
                  // Hashes the current session's username with the configured Intercom key as the
                  // HMAC key.
                  result.setIntercomHashedUser(
                     HashUtils.hashSha256(SessionInfo.getSessionData().getUsername(),
                     config.getIntercomHashKey()));
               } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                  LOGGER.warn("Cannot hash intercom username");
                  // An empty string replaces the hash, so the response still completes instead of
                  // failing.
                  result.setIntercomHashedUser("");
               }
            }

            return result;
         });
   }

   /**
    * The cast throws ClassCastException before any promise exists if the view is not a
    * VcServersView.
    */
   private Promise<TokenProvider> getTokenProvider(ServersView view) {
      VcServersView vcView = (VcServersView)view;

      return vcView.getLocalVcServers()
         .next()
         .thenApply(Server::service)
         .thenApply(VmomiServiceImpl.class::cast) // TokenProvider is a vmomi thing
         .thenApply(s -> s.getTokenProvider());
   }
}
