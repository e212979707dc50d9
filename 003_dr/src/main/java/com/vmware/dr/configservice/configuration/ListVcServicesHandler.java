/*
 * Lists the vCenter services known to a given PSC. The PSC host and port are combined into an
 * address with NetworkUtils, and that address is sent with the input thumbprint to listVcServices
 * on the configuration manager stub. Each returned VcInfo is converted into a VcInfoData in a
 * DrDataList. A null server answer becomes an empty list.
 */
package com.vmware.dr.configservice.configuration;

import com.vmware.dr.configservice.certificate.data.PscData;
import com.vmware.dr.configservice.configuration.data.VcInfoData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.protocol.impl.DrDataList;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.NetworkUtils;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ConfigurationManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Handler for reading list of VC services
 */
@DrInputType(PscData.class)
public class ListVcServicesHandler implements DrRequestHandler<PscData, DrDataList<VcInfoData>> {
   @Override
   public Promise<DrDataList<VcInfoData>> handle(PscData input, DrRequestContext context) {
      final VmomiService service = context.service();

      return service.getContent()
            .thenApply(content -> (ConfigurationManager)service.createStub(content.cfgManager))
            .thenCompose(cfgManager -> {
               final FuturePromise<ConfigurationManager.VcInfo[]> promise = new FuturePromise<>();
               // The address and thumbprint come from the input, and the third argument is passed
               // as null.
               cfgManager.listVcServices(
                     NetworkUtils.getUriAddress(input.getPscHost(), input.getPscPort()),
                     input.getThumbprint(),
                     null,
                     promise
               );
               return promise;
            })
            .thenApply(vcInfos -> {
               if (vcInfos == null) {
                  // A null array becomes an empty list, so callers never receive a null list.
                  return DrDataList.empty();
               }
               // The collector builds a new DrDataList and uses ArrayList add and addAll on it,
               // which needs DrDataList to be an ArrayList. The items keep the server's order.
               return Arrays.stream(vcInfos)
                     .map(VcInfoData::fromVmodl)
                     .collect(DrDataList::new, ArrayList::add, ArrayList::addAll);
            });
   }
}
