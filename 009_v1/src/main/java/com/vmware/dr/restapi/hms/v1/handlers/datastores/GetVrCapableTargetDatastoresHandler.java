/*
 * Lists the datastores of one vCenter that can hold replicas: the vCenter of the local VR
 * management server or of its pair, the one whose UUID the factory passed to the constructor. Any
 * other UUID is rejected with resource-not-found before any lookup starts.
 */
package com.vmware.dr.restapi.hms.v1.handlers.datastores;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.models.Datastore;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.UUID;

@ApiEndpointHandler(name = "getVrCapableTargetDatastores", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetVrCapableTargetDatastoresHandler implements HmsRequestHandler {

   private final UUID _vcGuid;

   public GetVrCapableTargetDatastoresHandler(UUID vcenterId) {
      _vcGuid = vcenterId;
   }

   @Override
   public Promise<DrDataList<Datastore>> handle(DrData input, HmsHandlerContext context) {
      String vcGuidStr = _vcGuid.toString();
      if (!RequestValidationUtils.isVcPartOfPairing(vcGuidStr, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      return new VrCapableTargetDatastoresProvider((HmsServersView) context.view())
            .getVrCapableTargetDatastores(vcGuidStr);
   }
}
