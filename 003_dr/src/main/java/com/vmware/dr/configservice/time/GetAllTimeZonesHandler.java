/*
 * Returns the time zone names the appliance manager offers. The request takes no input. The chain
 * fetches the service content, builds an ApplianceManager stub from it, and calls getAllTimeZones
 * with a FuturePromise as the callback. It then wraps each returned name in a StringDrData.
 */
package com.vmware.dr.configservice.time;

import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.protocol.impl.DrDataList;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ApplianceManager;

import java.util.ArrayList;
import java.util.Arrays;

@DrInputType
public class GetAllTimeZonesHandler implements DrRequestHandler<NoInputDrData, DrDataList<StringDrData>> {

   @Override
   public Promise<DrDataList<StringDrData>> handle(NoInputDrData input, DrRequestContext ctx) {
      VmomiService service = ctx.service();
      // A null array from the manager yields an empty list rather than a failure. The
      // three-argument collect builds the DrDataList straight from the stream.
      return service.getContent()
            .thenApply(content -> (ApplianceManager) service.createStub(content.applianceManager))
            .thenCompose(am -> {
               // The same promise is handed to the call as its callback and returned, so
               // thenCompose waits for the remote answer.
               FuturePromise<String[]> promise = new FuturePromise<>();
               am.getAllTimeZones(promise);
               return promise;
            })
            .thenApply(zones -> zones == null ? DrDataList.<StringDrData> empty() :
                  Arrays.stream(zones)
                        .map(StringDrData::new)
                        .collect(
                              DrDataList::new,
                              ArrayList::add,
                              DrDataList::addAll
                        )
            );
   }
}
