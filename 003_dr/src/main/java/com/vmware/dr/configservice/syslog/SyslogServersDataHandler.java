/*
 * Reads the configured syslog forwarding targets from the remote configuration manager and returns
 * them as a DrDataList of SyslogForwardingInfoData. The handler takes no input. It fetches the
 * service content to build the manager stub, waits on the remote getSyslogServers call through a
 * FuturePromise, and then converts each binding entry.
 */
package com.vmware.dr.configservice.syslog;

import com.vmware.dr.configservice.syslog.data.SyslogForwardingInfoData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.protocol.impl.DrDataList;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.SyslogForwardInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Retrieves info about the syslog servers currently configured
 *
 */
@DrInputType
public class SyslogServersDataHandler
      implements DrRequestHandler<NoInputDrData, DrDataList<SyslogForwardingInfoData>> {

   @Override
   public Promise<DrDataList<SyslogForwardingInfoData>> handle(NoInputDrData input,
         DrRequestContext context) {

      final VmomiService service = context.service();

      return service.getContent().thenApply(r -> service
            .<ConfigurationManager> createStub(r.cfgManager))
            .thenCompose(cfgMgr -> {
               final FuturePromise<SyslogForwardInfo[]> promise =
                     new FuturePromise<>();
               cfgMgr.getSyslogServers(promise);
               return promise;
            }).thenApply(servers -> {
               // A null array and a zero-length array both yield DrDataList.empty(), so this step
               // never returns null.
               if (servers == null || servers.length == 0) {
                  return DrDataList.empty();
               }

               // The sequential stream keeps array order, so three servers give a three-entry list
               // in the same order. The three-argument collect adds each converted entry to a
               // fresh DrDataList and merges partial lists with addAll.
               return Arrays.stream(servers).map(SyslogForwardingInfoData::fromVmodl)
                     .collect(DrDataList::new, ArrayList::add, ArrayList::addAll);
            });
   }

}
