/*
 * Checks and applies changes to one SRM server's set of placeholder datastores. validate changes
 * nothing: it confirms the server belongs to the pairing, that every reference is a datastore, and
 * that all of them live on the vCenter tied to that server. addPlaceholderDatastore and
 * removePlaceholderDatastore do no checking of their own. Each fetches the service content, builds
 * a placeholder manager stub from it, and resolves with the reference to the task the server
 * starts.
 */
package com.vmware.dr.restapi.srm.v2.handlers.inventory_mappings.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.PlaceholderDatastoreManager;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class PlaceholderDatastoreMutationProvider {

   /**
    * Add datastores to the placeholder datastore.
    *
    * @param service
    *           srm service
    * @param moRefs
    *           morefs
    * @return add a list of datastores.
    */
   public Promise<ManagedObjectReference> addPlaceholderDatastore(final SrmService service,
         Set<ManagedObjectReference> moRefs) {
      // Content is fetched on every call, so the stub targets the manager the service currently
      // reports. The promise completes when the server answers with the task reference, not when
      // that task finishes.
      return service.getContent().thenCompose(instanceContent -> {
         PlaceholderDatastoreManager placeholderManager = service
               .createStub(instanceContent.getPlaceholderDatastoreManager());

         // return task object
         FuturePromise<ManagedObjectReference> result = new FuturePromise<>();
         // The set is copied into an array in iteration order; an empty set is sent as an empty
         // array with no local check.
         placeholderManager.addDatastore(moRefs.toArray(new ManagedObjectReference[0]), result);
         return result;
      });
   }

   /**
    * Remove datastores from the placeholder datastore.
    *
    * @param service
    *           srm service
    * @param moRefs
    *           morefs
    * @return remove a list of datastores.
    */
   public Promise<ManagedObjectReference> removePlaceholderDatastore(final SrmService service,
         Set<ManagedObjectReference> moRefs) {
      return service.getContent().thenCompose(instanceContent -> {
         PlaceholderDatastoreManager placeholderManager = service
               .createStub(instanceContent.getPlaceholderDatastoreManager());

         // return task object
         FuturePromise<ManagedObjectReference> result = new FuturePromise<>();
         // Same steps as addPlaceholderDatastore; only the remote method differs.
         placeholderManager.removeDatastore(moRefs.toArray(new ManagedObjectReference[0]), result);
         return result;
      });
   }

   /**
    * Validate method
    *
    * @param srmPairSetup
    *           pair setup
    * @param moRefs
    *           list of morefs
    * @param srmServerId
    *           srm server id
    * @return validate the morefs
    */
   public Promise<Void> validate(final SrmPairSetup srmPairSetup, Set<ManagedObjectReference> moRefs,
         final String srmServerId, final ServersView serversView) {

      // An id outside this pairing yields not-found rather than bad-request, and no datastore
      // check runs.
      if (!ValidationUtils.isExtensionServerPartOfPairing(srmServerId, srmPairSetup)) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      // Picks the vCenter the datastores must belong to. If the id names the local server, its own
      // vCenter guid is used; otherwise the pair's vCenter guid. For example, with local server
      // guid A and srmServerId B, pairVcGuid is chosen.
      String srmVcGuid = ((SrmServer) srmPairSetup.server())
            .guid()
            .equals(srmServerId) ? ((SrmServer) srmPairSetup
                  .server())
                        .vc()
                        .guid()
                  : srmPairSetup.pairVcGuid();

      // first check if all the morefs are datastore morefs.
      for (ManagedObjectReference moRef : moRefs) {
         // The first null or non-datastore reference rejects at once, so the remote lookup below
         // never runs for that input.
         if (moRef == null
               || !ManagedObjectUtil.isOfType(moRef, Datastore.class)) {
            return Promises.reject(RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.CREATE_PLACEHOLDER_DATASTORE_NOT_DATASTORE_TYPE,
                  VmodlTranslator.morefToString(moRef)));
         }
      }

      return ValidationUtils.getObjectsNotPartOfServer(moRefs, srmVcGuid, serversView)
            .thenApply(nonAccessibleDatastores -> {
               // Only the first inaccessible datastore is reported, together with the expected
               // vCenter guid. Throwing inside thenApply turns the result into a rejected promise.
               if (CollectionUtils.isNotEmpty(nonAccessibleDatastores)) {
                  throw RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.CREATE_PLACEHOLDER_DATASTORE_NOT_ON_THIS_VC,
                        nonAccessibleDatastores
                              .stream()
                              .findFirst()
                              .get(),
                        srmVcGuid);
               }
               // Resolves with null, the only Void value, when every datastore is on the expected
               // vCenter.
               return null;
            });
   }

}
