/*
 * Serves getSeedsForDisks, whose request body is a list of VmDiskFindSeedSpec and whose
 * constructor arguments name a vCenter and a datastore. The handler first checks synchronously
 * that the vCenter is part of the pairing. It then checks asynchronously that the datastore
 * belongs to that vCenter. Only when both pass does a SeedsForDisksProvider answer the specs
 * against the servers view. Results come back as a DrDataList of VmDiskSeedInformation, and either
 * failed check rejects with not found.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.handlers.replications.providers.SeedsForDisksProvider;
import com.vmware.dr.restapi.hms.v1.models.VmDiskFindSeedSpec;
import com.vmware.dr.restapi.hms.v1.models.VmDiskSeedInformation;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.UUID;

@ApiEndpointHandler(name = "getSeedsForDisks",
      version = HandlerVersion.DEFAULT)
@DrInputType(value = DrDataList.class,
      typeParameter = VmDiskFindSeedSpec.class)
public class GetSeedsForDisksHandler implements HmsRequestHandler {

   /**
    * Created together with the handler and reused by every call to handle on this instance.
    */
   private final SeedsForDisksProvider seedsForDisksProvider = new SeedsForDisksProvider();

   /**
    * Filled from the factory's vcenterId argument; the handler uses only its string form.
    */
   private final UUID _vcGuid;
   private final String _datastoreId;

   public GetSeedsForDisksHandler(final UUID vcenterId, final String datastoreId) {
      _vcGuid = vcenterId;
      _datastoreId = datastoreId;
   }

   @Override
   public Promise<DrDataList<VmDiskSeedInformation>> handle(DrData input,
         HmsHandlerContext context) {

      // The unchecked cast matches the DrInputType annotation above, which declares the body as a
      // DrDataList of VmDiskFindSeedSpec.
      @SuppressWarnings("unchecked")
      DrDataList<VmDiskFindSeedSpec> seedSpecs =
            (DrDataList<VmDiskFindSeedSpec>) input;

      //Extract the required contexts for checks
      final HmsPairSetup pairSetup = context.pairSetup();
      final HmsServersView view = context.view();

      // This one string serves both checks: membership in the pairing and ownership of the
      // datastore.
      final String vcGuidStr = _vcGuid.toString();
      final ManagedObjectReference datastoreRef =
         VmodlTranslator.stringToMoref(_datastoreId);

      //Check for valid paired vCenter
      if (!RequestValidationUtils.isVcPartOfPairing(vcGuidStr, (PairSetup) pairSetup)) {
         return Promises.reject(
            RestExceptionsFactory.getResourceNotFoundException());
      }

      // The datastore is checked against the given vCenter guid, not against the HMS server guid
      // that the disks handler uses.
      return RequestValidationUtils
         .isObjectPartOfServer(datastoreRef, vcGuidStr, context.view())
         .thenCompose(validationResult -> {
            // A false result rejects with not found, so the provider only ever sees a datastore
            // that the check confirmed for this vCenter.
            if (!validationResult) {
               return Promises.reject(
                  RestExceptionsFactory.getResourceNotFoundException());
            }
            //Validation successful for given Vc and Datastore IDs
            return seedsForDisksProvider
               .handle(view, datastoreRef, seedSpecs);

         })
         .thenApply(DrDataList::new);
   }
}
