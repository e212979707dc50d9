/*
 * Reads placeholder datastore records from the server whose GUID is given, looked up in the
 * servers view. The list call resolves the server, takes its service, loads the service content
 * and builds a stub for the placeholder datastore manager named in that content. It hands that
 * stub a FuturePromise as the callback, so the returned promise completes when the remote call
 * does. The single-item call reuses the list call, so every lookup fetches the whole list again
 * and then picks one record.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.models.PlaceholderDatastore;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.PlaceholderDatastoreManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Objects;

public class PlaceholderDatastoresProvider {

    public Promise<PlaceholderDatastoreManager.PlaceholderDatastoreInfo[]> getPlaceholderDatastores(String srmGuid,
                                                                                                    SrmServersView view) {
        return view.getSrmBy(srmGuid)
                .thenApply(Server::service)
                .thenCompose(srmService -> srmService.getContent()
                        .thenCompose(content -> {
                            final FuturePromise<PlaceholderDatastoreManager.PlaceholderDatastoreInfo[]> placeholderDatastorePromise =
                                    new FuturePromise<>();

                            PlaceholderDatastoreManager placeholderDatastoreManager =
                                    (PlaceholderDatastoreManager) srmService.createStub(content.getPlaceholderDatastoreManager());

                            // The stub fills placeholderDatastorePromise instead of returning a
                            // value. Returning that same promise lets thenCompose flatten it into
                            // the outer chain.
                            placeholderDatastoreManager.getPlaceholderDatastore(placeholderDatastorePromise);

                            return placeholderDatastorePromise;
                        })
                );
    }

    public Promise<PlaceholderDatastore> getPlaceholderDatastore(String srmGuid, SrmServersView view,
                                                                 ManagedObjectReference datastoreMoRef) {
        // Matching uses Objects.equals on each record key, and the first record whose key equals
        // datastoreMoRef wins. If nothing matches, including when the list is empty, the promise
        // fails with the resource-not-found exception.
        return getPlaceholderDatastores(srmGuid, view)
                .thenApply( placeholderDatastoreInfos -> MixedUtil.toList(placeholderDatastoreInfos).stream()
                        .filter(placeholderDatastoreInfo -> Objects.equals(datastoreMoRef, placeholderDatastoreInfo.getKey()))
                        .findFirst()
                        .map(VmodlTranslator::getPlaceholderDatastore)
                        .orElseThrow(RestExceptionsFactory::getResourceNotFoundException));
    }
}
