/*
 * Reads the VC registrations from the Lookup Service connection in the request context and picks
 * the one whose GUID matches. It then asks DrUiUtil.findDrClient for that VC's UI locations over a
 * DrHttpConnection created for this request. The connection is disposed once the returned promise
 * settles, whichever way it ends.
 */
package com.vmware.dr.plugin.handlers.dashboard;

import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.LsRequestHandler;
import com.vmware.dr.plugin.handlers.dashboard.data.DrUiLocation;
import com.vmware.dr.plugin.ls.LookupServiceConnection;
import com.vmware.dr.plugin.ls.LookupServiceDiscovery;
import com.vmware.dr.plugin.ls.ServiceDiscovery;
import com.vmware.dr.plugin.model.VcServer;
import com.vmware.dr.plugin.utils.DrPluginL10N;
import com.vmware.dr.plugin.utils.DrUiUtil;
import com.vmware.dr.protocol.impl.DrDataList;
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

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Finds the DR UI locations for the VC registered in the Lookup Service with
 * the given GUID.
 */
@DrInputType(StringDrData.class)
public class LatestDrClientLocationHandler implements
   LsRequestHandler<StringDrData, DrDataList<DrUiLocation>> {

   private static final Logger _logger = LoggerFactory
      .getLogger(LatestDrClientLocationHandler.class);

   @Override
   public Promise<DrDataList<DrUiLocation>> handle(StringDrData input,
      DrRequestContext<LsVmomiService> context) {

      String vcGuid = input.getValue();
      if (StringUtils.isEmpty(vcGuid)) {
         // A null or empty GUID fails before any Lookup Service call or HTTP connection is made.
         return Promises.reject(new IllegalArgumentException("vcGuid"));
      }

      ServiceDiscovery lsppDiscovery = new LookupServiceDiscovery(
         new LookupServiceConnection(context.service()));
      // DR HTTP connection
      DrHttpConnection drHttpConnection;
      try {
         // Created before the lookup so the lambda can capture it; any certificate, key store or
         // I/O error from construction rejects the promise directly.
         drHttpConnection = new DrHttpConnection(new DrHttpAsyncClient());
      } catch (CertificateException | NoSuchAlgorithmException
            | KeyStoreException | KeyManagementException | IOException ex) {
         return Promises.reject(ex);
      }

      // Get VC with this GUID
      Promise<DrDataList<DrUiLocation>> promise = lsppDiscovery.getVcRegistrations()
         .thenCompose(vcRegistrations -> {

            // Find the VC among the registrations
            VcServer vc = null;
            // The first match wins, and the case-insensitive comparison lets an upper-case input
            // GUID match a lower-case registration.
            for (VcServer vcReg : vcRegistrations) {
               if (vcGuid.equalsIgnoreCase(vcReg.getGuid())) {
                  vc = vcReg;
                  break;
               }
            }
            if (vc == null) {
               RuntimeException e = new RuntimeException(
                  DrPluginL10N.localize("invalid.vc.guid", vcGuid));
               _logger.error("No VC in LS has guid " + vcGuid);

               return Promises.reject(e);
            }

            Promise<DrDataList<DrUiLocation>> result;
            try {
               // findDrClient runs synchronously inside the compose step; its list is wrapped in
               // an already resolved promise.
               result = Promises
                  .resolve(DrUiUtil.findDrClient(drHttpConnection, vc));
            } catch (InterruptedException | URISyntaxException e) {
               RuntimeException e2 = new RuntimeException(
                  DrPluginL10N.localize("dr.ui.noHealthyUi"), e);
               _logger.error(
                  "Cannot find UI endpoint for VC server with guid: "
                     + vc.getGuid(),
                  e);
               // Catching InterruptedException clears the thread's interrupt flag, so it is set
               // again here for code further up the thread to see.
               if (e instanceof InterruptedException) {
                  Thread.currentThread().interrupt();
               }
               result = Promises.reject(e2);
            }
            return result;
         });
      // materialize lets dispose run after success or failure, including the unknown-GUID
      // rejection; the original promise is returned so callers still see any failure.
      promise.materialize().onSuccess(unused -> drHttpConnection.dispose());
      return promise;
   }
}
