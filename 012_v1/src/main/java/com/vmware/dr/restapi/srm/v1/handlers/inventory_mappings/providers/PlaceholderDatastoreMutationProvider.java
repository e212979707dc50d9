/*
 * Adds, removes and validates an SRM server's placeholder datastores. Both mutations fetch the
 * service content first, make a stub for its placeholder datastore manager, and pass a
 * FuturePromise as the asynchronous result callback, so each call makes its own content request.
 * validate stands alone. It checks that the server belongs to the pairing, that every reference is
 * a datastore, and that all of them are on the vCenter chosen for that server.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.PlaceholderDatastoreManager;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class PlaceholderDatastoreMutationProvider {

    public Promise<ManagedObjectReference> addPlaceholderDatastore(SrmService srmService,
                                                                   Set<ManagedObjectReference> datastoreRefs) {

        return srmService.getContent().thenCompose(content -> {
            PlaceholderDatastoreManager placeholderDatastoreManager =
                    (PlaceholderDatastoreManager) srmService.createStub(content.getPlaceholderDatastoreManager());
            FuturePromise<ManagedObjectReference> futurePromise = new FuturePromise<>();
            // The set is copied into an array, so the order sent follows the set's iteration
            // order.
            placeholderDatastoreManager.addDatastore(datastoreRefs.toArray(new ManagedObjectReference[0]),
                    futurePromise);
            return futurePromise;
        });
    }

    public Promise<ManagedObjectReference> removePlaceholderDatastore(SrmService srmService,
                                                                      Set<ManagedObjectReference> datastoreRefs) {
        return srmService.getContent().thenCompose(content -> {
            PlaceholderDatastoreManager placeholderDatastoreManager =
                    (PlaceholderDatastoreManager) srmService.createStub(content.getPlaceholderDatastoreManager());
            FuturePromise<ManagedObjectReference> futurePromise = new FuturePromise<>();
            // Same request shape as addPlaceholderDatastore; the promise completes with whatever
            // reference the server returns.
            placeholderDatastoreManager.removeDatastore(datastoreRefs.toArray(new ManagedObjectReference[0]),
                    futurePromise);
            return futurePromise;
        });
    }

    public Promise<Void> validate(SrmPairSetup srmPairSetup, Set<ManagedObjectReference> datastoreMoRefs,
                                  String srmId,
                                  ServersView view) {
        // A server outside the pairing is reported as not found, as a rejected promise rather than
        // a thrown exception.
        if (! ValidationUtils.isExtensionServerPartOfPairing(srmId, srmPairSetup)) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }

        // If srmId is the setup's own server, that server's vCenter is checked; any other id in
        // the pairing is treated as the peer, whose vCenter is pairVcGuid.
        String vcServerGuid = srmPairSetup.server().guid().equals(srmId) ? srmPairSetup.server().vc().guid() : srmPairSetup.pairVcGuid();
        for (ManagedObjectReference datastoreMoRef : datastoreMoRefs) {
            // Type checks run locally before any server lookup, and the first null or
            // non-datastore reference rejects the whole request.
            if (datastoreMoRef == null || !ManagedObjectUtil.isOfType(datastoreMoRef, Datastore.class)) {
                return Promises.reject(RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.CREATE_PLACEHOLDER_DATASTORE_NOT_DATASTORE_TYPE,
                        VmodlTranslator.morefToString(datastoreMoRef)));
            }
        }

        return ValidationUtils.getObjectsNotPartOfServer(datastoreMoRefs, vcServerGuid, view)
                .thenApply(nonAccessibleDatastores -> {
                    // Only the first inaccessible datastore is named in the error, together with
                    // the vCenter GUID it was checked against.
                    if (CollectionUtils.isNotEmpty(nonAccessibleDatastores)) {
                        throw RestExceptionsFactory.getBadRequestException(
                                RestExceptionsFactory.ERROR_CODE.CREATE_PLACEHOLDER_DATASTORE_NOT_ON_THIS_VC,
                                nonAccessibleDatastores.stream().findFirst().get(), vcServerGuid);
                    }
                    // Null is the only value of Void and signals that every check passed.
                    return null;
                });
    }
}
