/*
 * Finds the PSC lookup-service address that the local HMS has recorded for a pair HMS. It resolves
 * the local HMS server by GUID, asks its SiteManager for every known HMS entry, and picks the
 * first entry whose uuid equals the pair GUID. That entry's connection URI and thumbprint are
 * returned as host, port and thumbprint. When nothing matches, an empty PscData is returned rather
 * than an error.
 */
package com.vmware.dr.client.shared.pairing;

import com.vmware.dr.client.shared.pairing.data.PscData;
import com.vmware.dr.client.shared.pairing.data.PscRequestData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.vim.binding.hms.remote.ConnectionParams;
import com.vmware.vim.binding.hms.remote.ServerInfo;
import com.vmware.vim.binding.hms.remote.SiteManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

@DrInputType(PscRequestData.class)
public class HmsPscInfoRequestHandler implements FreeRequestHandler {
   /**
    * Used when the stored URI carries no explicit port.
    */
   private static final int DEFAULT_PSC_PORT = 443;

   @Override
   public Promise<PscData> handle(DrData input, FreeHandlerContext context) {
      PscRequestData request = (PscRequestData)input;

      Promise<HmsServer> serverPromise =
            context.view().getServerBy(request.getServiceGuid());

      return serverPromise
            .thenCompose(hmsServer -> getPscAddress(
                  hmsServer, request.getPairServiceGuid()));
   }

   private static Promise<PscData> getPscAddress(
         HmsServer hmsServer, String pairGuid) {
      HmsService service = (HmsService) hmsServer.service();
      Promise<ConnectionParams> connectionParamsPromise = service.getContent()
            .thenCompose(content -> {
               SiteManager sm = (SiteManager)service.createStub(content.getSiteManager());
               FuturePromise<SiteManager.ServerInfoKeyedValue[]> result = new FuturePromise<>();
               // The reply arrives through the FuturePromise callback, which completes the next
               // stage.
               sm.getHmsInfo(null, result);
               return result;
            })
            .thenApply(keyInfos -> {
               // A null or empty reply yields null params, which processConnectionParams turns
               // into an empty PscData.
               if (ArrayUtils.isEmpty(keyInfos)) {
                  return null;
               }
               return Arrays.stream(keyInfos)
                     .filter(keyedValue -> {
                           ServerInfo si = keyedValue.getValue();
                           // Entries of other ServerInfo types are skipped. The binding type is
                           // fully qualified because HmsServer already names the imported view
                           // class.
                           if (!com.vmware.vim.binding.hms.remote.HmsServer.Info.class.isInstance(si)) {
                              return false;
                           }
                           com.vmware.vim.binding.hms.remote.HmsServer.Info hmsInfo =
                                 (com.vmware.vim.binding.hms.remote.HmsServer.Info)si;
                           // The first entry in array order whose uuid matches wins; later matches
                           // are ignored.
                           return hmsInfo.getUuid().equals(pairGuid);
                        })
                     .map(keyedValue -> {
                           com.vmware.vim.binding.hms.remote.HmsServer.Info hmsInfo =
                                 (com.vmware.vim.binding.hms.remote.HmsServer.Info)
                                 keyedValue.getValue();
                           return hmsInfo.getConnectionParams();
                        })
                     .findFirst()
                     .orElse(null);
            });

      return connectionParamsPromise.thenApply(HmsPscInfoRequestHandler::processConnectionParams);
   }

   /**
    * Null params produce a PscData with no fields set, which is how a missing pair shows up to the
    * caller.
    */
   private static PscData processConnectionParams(ConnectionParams params) {
      PscData data = new PscData();
      if(params == null) {
         return data;
      }
      try {
         URI lsppUri = new URI(params.getUri());
         data.setHost(lsppUri.getHost());
         int port = lsppUri.getPort();
         if(port == -1) {
            port = DEFAULT_PSC_PORT;
         }
         data.setPort(port);
         data.setThumbprint(params.getThumbprint());
         return data;
      } catch (URISyntaxException e) {
         // A malformed stored URI fails the promise instead of returning empty data.
         throw Exceptions.getRuntimeException(e);
      }
   }

}
