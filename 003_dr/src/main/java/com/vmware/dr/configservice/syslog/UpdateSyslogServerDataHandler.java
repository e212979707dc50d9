/*
 * Replaces the syslog forwarding configuration. The handler converts every
 * SyslogForwardingInfoData in the input to its binding form, sends the whole array to the remote
 * configuration manager and returns no data.
 */
package com.vmware.dr.configservice.syslog;

import com.vmware.dr.configservice.syslog.data.SyslogForwardingInfoData;
import com.vmware.dr.configservice.syslog.data.SyslogUpdateData;
import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.SyslogForwardInfo;

import java.util.stream.Collectors;

/**
 * Configures the syslog servers
 *
 */
@DrInputType(SyslogUpdateData.class)
public class UpdateSyslogServerDataHandler
      implements DrRequestHandler<SyslogUpdateData, NoOutputDrData> {

   @Override
   public Promise<NoOutputDrData> handle(SyslogUpdateData input, DrRequestContext context) {

      // Conversion happens before any remote call, so a failing toVmodl or a null info list throws
      // here and the service is never contacted. The array is sized to the list, so two entries
      // give a two-element array filled in list order.
      final SyslogForwardInfo[] infos = input.getInfos().stream().map(SyslogForwardingInfoData::toVmodl)
            .collect(Collectors.toList()).toArray(new SyslogForwardInfo[input.getInfos().size()]);
      final VmomiService service = context.service();

      return service.getContent().thenApply(r -> service
            .<ConfigurationManager> createStub(r.cfgManager)).thenCompose(cfgMgr -> {

               final FuturePromise<Void> promise =
                     new FuturePromise<>();
               // Sends the full array in one call, with null as the second argument. The chain
               // continues once the FuturePromise passed as the callback completes, and its result
               // is then dropped for NoOutputDrData.INSTANCE.
               cfgMgr.configureSyslogServers(infos, null, promise);
               return promise;
            }).thenApply(res -> NoOutputDrData.INSTANCE);
   }

}
