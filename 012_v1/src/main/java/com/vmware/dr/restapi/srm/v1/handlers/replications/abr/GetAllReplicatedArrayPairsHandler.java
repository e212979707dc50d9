/*
 * Serves the getReplicatedArrayPairs endpoint for one SRM server. It first checks the server id
 * against the pairing in the request context. It then builds a single property-collector filter
 * from an ArrayPairDataProvider and retrieves the properties through the context's view. The same
 * provider turns the retrieved content into ReplicatedArrayPair models, which are returned in a
 * DrDataList. Each request builds its own provider, so nothing is carried between calls.
 */
package com.vmware.dr.restapi.srm.v1.handlers.replications.abr;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.replications.abr.providers.ArrayPairDataProvider;
import com.vmware.dr.restapi.srm.v1.models.ReplicatedArrayPair;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.List;

@ApiEndpointHandler(
   name = "getReplicatedArrayPairs",
   version = HandlerVersion.DEFAULT,
   module = "srm")
@DrInputType
public class GetAllReplicatedArrayPairsHandler implements SrmRequestHandler {

   /**
    * Server id from the srmId argument. It selects both the service instance reference that is
    * queried and the provider's target server.
    */
   private final String _srmId;

   public GetAllReplicatedArrayPairsHandler(String srmId) {
      _srmId = srmId;
   }

   @Override
   public Promise<DrDataList<ReplicatedArrayPair>> handle(
         DrData input, SrmHandlerContext context) {
      // The pairing check runs first and synchronously. A server outside the pairing gets an
      // already rejected promise with a resource-not-found error, and no property retrieval is
      // issued.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }
      ManagedObjectReference serviceInstanceRef = ClientUtils.createSrmMoRef(_srmId);
      SrmServersView view = (SrmServersView) context.view();
      ArrayPairDataProvider provider = new ArrayPairDataProvider(view, _srmId);
      PropertyCollector.ObjectSpec objectSpec = provider.getServiceInstanceObjectSpec(serviceInstanceRef);
      List<PropertyCollector.PropertySpec> propertySpecs = provider.getPropertySpecs();
      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(objectSpec,
            propertySpecs.toArray(new PropertyCollector.PropertySpec[0]));
      // One filter spec, combining the service instance object spec with every property spec the
      // provider lists, goes out in a single retrieval. The converted list is wrapped as is, so an
      // empty list yields an empty DrDataList, not an error.
      return PCUtil.retrieveProperties(view, new PropertyCollector.FilterSpec[]{filterSpec})
                   .thenCompose(provider::createResult)
                   .thenApply(pingStatuses -> new DrDataList<ReplicatedArrayPair>(pingStatuses));

   }

}
