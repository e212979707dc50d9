/*
 * Serves retrieveUnassignedDatastoreGroups. It checks the server against the pairing, converts the
 * array pair id text into a managed object reference, and asks asynchronously whether that object
 * belongs to the server. Only on a true answer does DatastoreGroupsProvider list the pair's
 * unassigned datastore groups, which are wrapped in a DrDataList. Either failed check yields a
 * resource-not-found rejection.
 */
package com.vmware.dr.restapi.srm.v1.handlers.replications.abr;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.groups.providers.DatastoreGroupsProvider;
import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(
   name = "retrieveUnassignedDatastoreGroups",
   version = HandlerVersion.DEFAULT,
   module = "srm")
@DrInputType
public class GetUnassignedDatastoreGroupsHandler implements SrmRequestHandler {

   private final String _srmId;
   private final String _arrayPairId;
   /**
    * Passed unchanged to getUnassignedDatastoreGroups; this handler does not read it otherwise.
    */
   private final boolean _includeVmsInfo;

   public GetUnassignedDatastoreGroupsHandler(
         String srmId, String arrayPairId, boolean includeVmsInfo) {
      _srmId = srmId;
      _arrayPairId = arrayPairId;
      _includeVmsInfo = includeVmsInfo;
   }

   @Override
   public Promise<DrDataList<DatastoreGroupInfo>> handle(
         DrData input, SrmHandlerContext context) {
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }
      // Conversion happens after the pairing check, so the id text is only parsed for a server in
      // the pairing.
      ManagedObjectReference arrayPair = VmodlTranslator.stringToMoref(_arrayPairId);
      SrmServersView view = (SrmServersView) context.view();
      // The membership check is asynchronous, so the decision is made inside thenCompose. A false
      // result returns a rejected promise, which skips both the datastore group query and the
      // final DrDataList wrap.
      return ValidationUtils.isObjectPartOfServer(arrayPair, _srmId, view)
                            .thenCompose(
                                validationResult -> {
                                   if (!validationResult) {
                                      return Promises
                                          .reject(RestExceptionsFactory.getResourceNotFoundException());
                                   }
                                   // A fresh provider per request, given the same view used for
                                   // the membership check.
                                   return new DatastoreGroupsProvider().getUnassignedDatastoreGroups(
                                       arrayPair, _includeVmsInfo, view);
                                })
                            .thenApply(DrDataList<DatastoreGroupInfo>::new);
   }

}
