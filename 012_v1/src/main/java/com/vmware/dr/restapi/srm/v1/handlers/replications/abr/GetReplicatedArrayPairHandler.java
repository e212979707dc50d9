/*
 * Serves the getReplicatedArrayPair endpoint. It runs the same pairing check and property
 * retrieval as the list handler, obtaining every replicated array pair of the server, then keeps
 * the one whose id equals the requested id. One provider instance both builds the filter specs and
 * later converts the retrieved content. A server outside the pairing and an unknown pair id both
 * end in a resource-not-found error.
 */
package com.vmware.dr.restapi.srm.v1.handlers.replications.abr;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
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
   name = "getReplicatedArrayPair",
   version = HandlerVersion.DEFAULT,
   module = "srm")
@DrInputType
public class GetReplicatedArrayPairHandler implements SrmRequestHandler {

   private final String _srmId;
   /**
    * Compared with equals against each pair's getId, so matching is exact and case-sensitive.
    */
   private final String _arrayPairId;

   public GetReplicatedArrayPairHandler(String srmId, String arrayPairId) {
      _srmId = srmId;
      _arrayPairId = arrayPairId;
   }

   @Override
   public Promise<ReplicatedArrayPair> handle(
         DrData input, SrmHandlerContext context) {
      // Checked before any retrieval. A failed check returns an already rejected promise.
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
      // The requested id plays no part in the retrieval itself. All pairs of the server come back
      // and are filtered in memory below.
      return PCUtil.retrieveProperties(view, new PropertyCollector.FilterSpec[]{filterSpec})
                   .thenCompose(provider::createResult)
                   .thenApply(
                       arrayPairs ->
                           arrayPairs.stream()
                                     .filter(arrayPair -> arrayPair.getId().equals(_arrayPairId))
                                     .findFirst()
                                     .orElseThrow(
                                         RestExceptionsFactory::getResourceNotFoundException
                                     ));
   }

}
