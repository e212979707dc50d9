/*
 * Answers a PSC request for one SRM server with the host, port and thumbprint of the connection
 * its paired site uses. handle finds the server by its service GUID, getRemotePscAddress follows
 * the pair reference to a RemoteSite stub and fetches its ConnectionSpec, and
 * processConnectionSpec copies that spec into a PscData.
 */
package com.vmware.dr.client.shared.pairing;

import com.vmware.dr.client.shared.pairing.data.PscData;
import com.vmware.dr.client.shared.pairing.data.PscRequestData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.vim.binding.dr.site.ConnectionSpec;
import com.vmware.vim.binding.dr.site.RemoteSite;

@DrInputType(PscRequestData.class)
public class SrmPscInfoRequestHandler
   implements
      FreeRequestHandler {

   /**
    * Used when the connection spec carries no port.
    */
   private static final int DEFAULT_PSC_PORT = 443;

   @Override
   public Promise<PscData> handle(DrData input, FreeHandlerContext context) {

      /*
       * Looks up the requested SRM server and reads
       * the PSC address of its pair.
       */

      final PscRequestData request = (PscRequestData) input;

      // The GUID from the request is looked up in the view, and the result is used as an SRM
      // server.
      Promise<SrmServer> serverPromise = context.view().getServerBy(request.getServiceGuid());
      return serverPromise.thenCompose(SrmPscInfoRequestHandler::getRemotePscAddress);
   }

   /*
    * Reads the connection spec of the paired site
    * through a RemoteSite stub created by the
    * local SRM service.
    */

   private static Promise<PscData> getRemotePscAddress(SrmServer srmServer) {

      final SrmService service = srmServer.service();

      Promise<ConnectionSpec> connectionSpecPromise =
         srmServer.getPair()
            .thenCompose(pairSetup -> {
               // The RemoteSite stub is created through the local SRM service from the pair's
               // managed object reference, so the call goes through the local SRM.
               RemoteSite remoteSite =
                  service.createStub(pairSetup.pairServerVmomiRef());

               // getConnectionSpec reports its result through a callback, which FuturePromise
               // turns into a promise.
               FuturePromise<ConnectionSpec> future = new FuturePromise<>();
               remoteSite.getConnectionSpec(future);
               return future;
            });

      return connectionSpecPromise.thenApply(SrmPscInfoRequestHandler::processConnectionSpec);
   }

   private static PscData processConnectionSpec(ConnectionSpec spec) {

      final PscData data = new PscData();

      data.setHost(spec.address);

      // The port may be absent: a spec with no port gives 443, while one with 8443 keeps 8443.
      Integer port = spec.getPort();
      if (port == null) {
         port = DEFAULT_PSC_PORT;
      }

      data.setPort(port);
      data.setThumbprint(spec.thumbprint);

      return data;
   }

}
