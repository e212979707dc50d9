/*
 * Lists the syslog servers the appliance forwards logs to, as SyslogServerInfo entries, for the
 * getSyslogServers endpoint. handle builds a ConfigurationManager stub from the content's
 * cfgManager reference and calls getSyslogServers asynchronously. It converts the returned array
 * with MixedUtil.toList and maps each SyslogForwardInfo through fromVmodl into a DrDataList.
 * Unlike the other handlers here, its endpoint annotation names no module.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.config.v1.models.SyslogServerInfo;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.SyslogForwardInfo;

import java.util.ArrayList;

@SuppressWarnings("PMD.ImplicitFunctionalInterface")
@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(
      name = "getSyslogServers"
))
@DrInputType
public class GetSyslogServersInfoHandler implements DrConfigRequestHandler
{
   @Override
   public Promise<DrDataList<SyslogServerInfo>> handle(DrData input, DrConfigHandlerContext context)
   {
      DrConfigService service = context.service();
      return service.getContent()
                    .thenApply(
                       content -> (ConfigurationManager) service.createStub(content.cfgManager))
                    .thenCompose(cfgManager -> {
                          FuturePromise<SyslogForwardInfo[]> promise = new FuturePromise<>();
                          // The appliance completes this promise with the SyslogForwardInfo array.
                          // The later collect works because DrDataList is an ArrayList subtype,
                          // which lets ArrayList::add and addAll build it.
                          cfgManager.getSyslogServers(promise);
                          return promise;
                       }
                    )
                    .thenApply(syslogInfos -> MixedUtil.toList(syslogInfos))
                    .thenApply(syslogServers -> syslogServers
                       .stream()
                       .map(this::fromVmodl)
                       .collect(DrDataList::new, ArrayList::add, ArrayList::addAll));
   }

   /**
    * Copies host and port directly and converts the protocol text into
    * SyslogServerInfo.ProtocolEnum, so the response carries an enum rather than raw text.
    */
   private SyslogServerInfo fromVmodl(SyslogForwardInfo syslogForwardInfo)
   {
      SyslogServerInfo info = new SyslogServerInfo();

      info.setHost(syslogForwardInfo.host);
      info.setPort(syslogForwardInfo.port);
      // The appliance's protocol string must be a value that ProtocolEnum.fromValue recognises;
      // any other input is handled by that method.
      info.setProtocol(SyslogServerInfo.ProtocolEnum.fromValue(syslogForwardInfo.getProtocol()));

      return info;
   }
}
