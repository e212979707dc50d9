/*
 * Resolves the UI URL of the DR client for one VC, given that VC's guid as a string. The handler
 * reads every VC registration from the lookup service and keeps those whose guid matches, ignoring
 * case. For each match it asks DrUiUtil.findDrClient for that VC's client locations, over an HTTP
 * connection built for this request. The returned promise settles with the chosen location or with
 * a localized failure, and the HTTP connection is disposed once that promise has settled,
 * whichever way it ended.
 */
package com.vmware.dr.plugin.handlers.vmreplication;

import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.LsRequestHandler;
import com.vmware.dr.plugin.handlers.dashboard.LatestDrClientLocationHandler;
import com.vmware.dr.plugin.handlers.dashboard.data.DrUiLocation;
import com.vmware.dr.plugin.handlers.vmreplication.data.UiUrlInfo;
import com.vmware.dr.plugin.ls.LookupServiceConnection;
import com.vmware.dr.plugin.ls.LookupServiceDiscovery;
import com.vmware.dr.plugin.ls.ServiceDiscovery;
import com.vmware.dr.plugin.model.VcServer;
import com.vmware.dr.plugin.utils.DrPluginL10N;
import com.vmware.dr.plugin.utils.DrUiUtil;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.utils.DrHttpAsyncClient;
import com.vmware.dr.utils.DrHttpConnection;
import com.vmware.dr.vmomi.drplugin.LsVmomiService;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Input type: VC guid
 * Output type: DR client URL
 *
 */
@DrInputType(StringDrData.class)
public class DrClientLocationHandler
      implements LsRequestHandler<StringDrData, UiUrlInfo> {

   private static final Logger LOGGER = LoggerFactory
         .getLogger(LatestDrClientLocationHandler.class);

   @Override
   public Promise<UiUrlInfo> handle(
         StringDrData input,
         DrRequestContext<LsVmomiService> context) {
      String vcGuid = input.getValue();
      if (StringUtils.isEmpty(vcGuid)) {
         // An empty or null guid rejects at once, before any lookup-service or HTTP work starts.
         return Promises.reject(new IllegalArgumentException("vcGuid"));
      }
      ServiceDiscovery lsppDiscovery = new LookupServiceDiscovery(
            new LookupServiceConnection(context.service()));
      DrHttpConnection drHttpConnection;
      try {
         // The connection is built before the lookup so the asynchronous stage can reuse it; a
         // certificate, key-store or I/O failure here rejects without contacting the lookup
         // service.
         drHttpConnection = new DrHttpConnection(new DrHttpAsyncClient());
      } catch (CertificateException |NoSuchAlgorithmException |
            KeyStoreException |KeyManagementException |IOException ex) {
         return Promises.reject(ex);
      }

      Promise<UiUrlInfo> promise = lsppDiscovery.getVcRegistrations().thenCompose(vcRegistrations -> {
         // Null means no usable client has been found yet; after the loop it is replaced by a
         // rejection.
         Promise<UiUrlInfo> result = null;
         for (VcServer vc : vcRegistrations) {
            if (!vc.getGuid().equalsIgnoreCase(vcGuid)) {
               continue;
            }
            try {
               List<DrUiLocation> drClients =
                     DrUiUtil.findDrClient(drHttpConnection, vc);
               for (DrUiLocation drClient : drClients) {
                  // Each client marked for use overwrites result, so with several marked entries
                  // the last one in the list wins.
                  if (drClient.isShouldUse()) {
                     result = Promises.resolve(
                           new UiUrlInfo(drClient.getLocation()));
                  }
               }
            } catch (InterruptedException |URISyntaxException e) {
               // A failure for a matched VC sets result to a rejection, but a later matching VC in
               // the list can still overwrite it.
               String msg =
                     DrPluginL10N.localize("dr.ui.noUiEndpoint.for.vc.guid",
                           vc.getGuid());
               LOGGER.error(msg, e);
               if (e instanceof InterruptedException) {
                  // Restores the interrupt flag so code further up the thread can still see the
                  // interruption.
                  Thread.currentThread().interrupt();
               }
               result = Promises.reject(new RuntimeException(msg, e));
            }
         }
         // Reached when no VC has the guid, or when none of its clients is marked for use.
         if (result == null) {
            String msg = DrPluginL10N.localize("dr.ui.noHealthyUi");
            result = Promises.reject(new RuntimeException(msg));
         }
         return result;
      });
      //closing httpclient connection
      promise.materialize().onSuccess(unused -> drHttpConnection.dispose());
      return promise;
   }
}
