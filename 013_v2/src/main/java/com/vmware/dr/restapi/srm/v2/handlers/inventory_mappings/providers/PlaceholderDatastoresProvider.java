/*
 * Reads the placeholder datastores configured on one SRM server. getPlaceholderDatastores resolves
 * the server by id, builds a placeholder manager stub from its service content and returns the raw
 * info array. getPlaceholderDatastore reuses that list, picks the entry whose key matches a given
 * reference, and converts it to the REST model.
 */
package com.vmware.dr.restapi.srm.v2.handlers.inventory_mappings.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.models.PlaceholderDatastore;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.PlaceholderDatastoreManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Objects;

public class PlaceholderDatastoresProvider {

   /**
    * Get a list of placeholder datastores.
    *
    * @param srmServerId
    *           srm server id
    * @param serversView
    *           servers view
    * @return obtain list of placeholder datastore.
    */
   public Promise<PlaceholderDatastoreManager.PlaceholderDatastoreInfo[]> getPlaceholderDatastores(
         final String srmServerId, final SrmServersView serversView) {
      // Each step waits on the previous one: server lookup, then its service, then the service
      // content, then the remote call.
      return serversView
            .getSrmBy(srmServerId)
            .thenApply(Server::service)
            .thenCompose(service -> service.getContent().thenCompose(instanceContent -> {
               FuturePromise<PlaceholderDatastoreManager.PlaceholderDatastoreInfo[]> result = new FuturePromise<>();
               PlaceholderDatastoreManager placeholderManager = service
                     .createStub(instanceContent.getPlaceholderDatastoreManager());
               // The manager fills result with the full array; no filtering happens on the server
               // side.
               placeholderManager.getPlaceholderDatastore(result);
               return result;

            }));
   }

   public Promise<PlaceholderDatastore> getPlaceholderDatastore(final String srmServerId,
         final SrmServersView serversView, final ManagedObjectReference moRef) {
      // Fetches the whole list and filters locally. Objects.equals tolerates a null reference. If
      // no key matches, the promise fails with a not-found error; if several match, only the first
      // is returned.
      return getPlaceholderDatastores(srmServerId, serversView)
            .thenApply(results -> MixedUtil.toList(results).stream()
                  .filter(placeholderDatastoreInfo -> Objects.equals(moRef, placeholderDatastoreInfo.getKey()))
                  .findFirst().map(VmodlTranslator::getPlaceholderDatastore)
                  .orElseThrow(RestExceptionsFactory::getResourceNotFoundException));
   }

}
