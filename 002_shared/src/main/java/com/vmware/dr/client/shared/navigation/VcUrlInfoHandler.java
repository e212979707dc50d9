/*
 * Collects the URL, guid and version of the vc behind the handling extension server and, when it
 * can be reached, of the pair side's vc. The two are returned as a list with the local entry
 * first. Both lookups start before either one finishes and are joined with thenCombine; subclasses
 * only fix the context type.
 */
package com.vmware.dr.client.shared.navigation;

import com.vmware.dr.client.shared.navigation.data.VcUrlData;
import com.vmware.dr.client.shared.navigation.util.VcUrlUtil;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.requestHandlers.ExtRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.ExtHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;

/**
 * Returns vc urls, id and server versions of the vc server handling the request and its pair
 */
public class VcUrlInfoHandler<T extends ExtHandlerContext<?, ?, ?>> implements ExtRequestHandler<T> {

   @Override
   public Promise<DrDataList<VcUrlData>> handle(DrData input, T context) {

      Promise<VcUrlData> localVcUrlPromise = VcUrlUtil.getVcUrlData(context.extServer().vc());

      PairSetup<?> pairSetup = context.pairSetup();
      // Only a failure to get the pair server is absorbed here: it resolves to null, so the
      // request still succeeds with just the local entry.
      Promise<VcUrlData> remoteVcUrlPromise = pairSetup.getPairServer()
            .materialize()
            .thenCompose(pairServerResult -> {
               if (pairServerResult.isSuccessful()) {
                  return VcUrlUtil.getVcUrlData(pairServerResult.getResult().vc());
               }
               return Promises.resolve(null);
            });

      return localVcUrlPromise.thenCombine(remoteVcUrlPromise,
            (localVcUrl, remoteVcUrl) -> {
               DrDataList<VcUrlData> result = new DrDataList<>();
               result.add(localVcUrl);
               // A null remote entry means the pair server was unavailable, and the list then has
               // size one; otherwise it has size two with the local entry at index 0.
               if (remoteVcUrl != null) {
                  result.add(remoteVcUrl);
               }

               return result;
            });
   }
}
