/*
 * Serves the getVcStoragePolicy endpoint, which returns one storage policy of a vCenter server.
 * Two checks run before any remote call. First, the vCenter must be part of the current pairing.
 * Second, the storage policy identifier, parsed into a managed object reference, must name that
 * same vCenter as its server. If either check fails, the promise is rejected with a not-found
 * error. Otherwise VcStoragePoliciesProvider fetches the policy through the request's view, which
 * is cast to VcServersView here, not SrmServersView.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.VcStoragePoliciesProvider;
import com.vmware.dr.restapi.srm.v1.models.StoragePolicy;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * This endpoint is used to obtain a vCenter storage policy by its identifier.
 *
 * May return ResourceNotFoundException if the vCenter is not part of the
 * pairing or the storage policy does not belong to it.
 */
@ApiEndpointHandler(
         name = "getVcStoragePolicy",
         version = HandlerVersion.DEFAULT,
         module = "srm")
@DrInputType
public class GetVcStoragePolicyHandler implements SrmRequestHandler {
   /**
    * vCenter identifier from the factory's vcenterId argument. It is used for the pairing check
    * and is compared with the server GUID of the policy reference.
    */
   private final String _vcenterId;
   /**
    * String form of the policy's managed object reference. The provider receives this original
    * string, not the parsed reference.
    */
   private final String _lookupStoragePolicyId;

   public GetVcStoragePolicyHandler(String vcenterId,
                                    String storagePolicyId) {
      _vcenterId = vcenterId;
      _lookupStoragePolicyId = storagePolicyId;
   }

   @Override
   public Promise<StoragePolicy> handle(DrData request,
                                        SrmHandlerContext handlerContext) {
      if (!ValidationUtils.isVcPartOfPairing(_vcenterId, handlerContext.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      // The parsed reference is used only to read its server GUID.
      ManagedObjectReference lookupStoragePolicyMoRef =
               VmodlTranslator.stringToMoref(_lookupStoragePolicyId);
      // The comparison uses exact String.equals, and a null server GUID fails it. So a policy that
      // belongs to another vCenter, even one in the same pairing, is reported as not found and not
      // fetched.
      if (!_vcenterId.equals(lookupStoragePolicyMoRef.getServerGuid())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      VcStoragePoliciesProvider provider = new VcStoragePoliciesProvider();
      // The view must be a VcServersView, or the cast throws synchronously.
      return provider.getVcStoragePolicyById((VcServersView)handlerContext.view(), _vcenterId,
               _lookupStoragePolicyId);
   }
}
