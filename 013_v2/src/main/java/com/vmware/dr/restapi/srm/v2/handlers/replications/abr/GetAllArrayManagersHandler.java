/*
 * Lists every array manager of one SRM server as a DrDataList. The server id is first checked
 * against the pair setup, and an id outside the pairing is rejected as not found. Otherwise an
 * ArrayManagersProvider built on the view fetches the manager references for that server, then the
 * details for those references.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.providers.ArrayManagersProvider;
import com.vmware.dr.restapi.srm.v2.models.ArrayManager;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

@ApiEndpointHandler(name = "getArrayManagers", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetAllArrayManagersHandler implements SrmRequestHandler{
   private final String _srmId;

   public GetAllArrayManagersHandler(String srmId) {
      _srmId = srmId;
   }

   @Override
   public Promise<DrDataList<ArrayManager>> handle(DrData input, SrmHandlerContext context) {
      // The check is synchronous, so a server outside the pairing produces an already rejected
      // promise rather than a thrown exception.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      // One provider instance serves both steps, so the reference lookup and the detail fetch use
      // the same view.
      ArrayManagersProvider arrayManagersProvider = new ArrayManagersProvider(context.view());
      return arrayManagersProvider.getArrayManagerRefs(_srmId)
            .thenCompose(arrayManagersProvider::getArrayManagers)
            .thenApply(DrDataList::new);
   }
}
