/*
 * Adapts a provider keyed by an SrmServer into one that takes no input. Each call asks the
 * delegate for objects related to the server returned by the context's extServer(), and then turns
 * the delegate's result into a new DrDataList. Both collaborators are fixed at construction.
 */
package com.vmware.dr.client.shared.providers;

import com.vmware.dr.client.shared.providers.related.RelatedObjectsProvider;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;

/**
 * Provider to retrieve objects from the paired site.
 *
 * @param <U> Object type to retrieve.
 */
public class PairedSitesProvider<U extends DrData>
   implements RelatedObjectsProvider<Void, U> {

   private SrmHandlerContext _context;
   private RelatedObjectsProvider<SrmServer, U> _delegateProvider;

   /**
    * C'tor.
    *
    * @param context          Request context.
    * @param delegateProvider Provider to use.
    */
   public PairedSitesProvider(
      SrmHandlerContext context,
      RelatedObjectsProvider<SrmServer, U> delegateProvider) {

      _context = context;
      _delegateProvider = delegateProvider;
   }

   @Override
   public Promise<? extends DrDataList<U>> getRelatedObjects(
      Void externalObject) {

      return _delegateProvider
         .getRelatedObjects(_context.extServer())
         .thenApply(DrDataList::new);
   }
}
