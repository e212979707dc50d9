/*
 * Serves the getPlaceholderDatastores endpoint for one SRM server. The handler first checks that
 * the server belongs to the current pairing. It then asks PlaceholderDatastoresProvider for that
 * server's placeholder datastores through the request's server view and turns each result into the
 * REST model. Everything after the pairing check runs as a chain of promise stages, so the
 * returned promise completes only after the provider's call does, and a failure at any stage
 * rejects it.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.PlaceholderDatastoresProvider;
import com.vmware.dr.restapi.srm.v1.models.PlaceholderDatastore;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.stream.Collectors;

/**
 * This endpoint is used to obtain the list of placeholder datastores.
 *
 * May return ResourceNotFoundException if no SRM
 * matching the identifier was found.
 */
@ApiEndpointHandler(
         name = "getPlaceholderDatastores",
         version = HandlerVersion.DEFAULT,
         module = "srm")
@DrInputType
public class GetPlaceholderDatastoresHandler implements SrmRequestHandler {
   /**
    * SRM server identifier, bound from the factory's srmId argument. It is checked against the
    * pairing on every call to handle, not when the handler is built.
    */
   private final String _srmId;

   public GetPlaceholderDatastoresHandler(String srmId) {
      _srmId = srmId;
   }

   @Override
   public Promise<DrDataList<PlaceholderDatastore>> handle(DrData request,
                                                      SrmHandlerContext handlerContext) {
      // A server outside the pairing gets a not-found rejection, not a validation error, and
      // nothing is fetched for it.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, handlerContext.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      PlaceholderDatastoresProvider provider = new PlaceholderDatastoresProvider();
      // The view is cast to SrmServersView, so a context with any other view type throws before a
      // promise is returned. MixedUtil.toList turns the provider's result into a list, and each
      // entry is translated in order by VmodlTranslator.getPlaceholderDatastore. The list is then
      // wrapped in DrDataList, so an empty list gives an empty DrDataList.
      return provider.getPlaceholderDatastores(_srmId, (SrmServersView)handlerContext.view())
                     .thenApply(placeholderDatastoreInfos -> MixedUtil.toList(placeholderDatastoreInfos))
                     .thenApply(placeholderDatastoreInfosList -> placeholderDatastoreInfosList.stream()
                              .map(VmodlTranslator::getPlaceholderDatastore)
                              .collect(Collectors.toList()))
                     .thenApply(placeholderDatastores -> new DrDataList<PlaceholderDatastore>(placeholderDatastores));
   }
}
