/*
 * Replaces the configured syslog forwarding servers with the list in the request and returns no
 * content. The body is a DrDataList of SyslogServerInfo. Once a ConfigurationManager stub has been
 * built from the service content, toVmodl converts each entry into a SyslogForwardInfo. The
 * results are collected into an array in list order and sent with configureSyslogServers. The
 * reply is produced only after that call's promise completes.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.config.v1.models.SyslogServerInfo;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.SyslogForwardInfo;

import javax.ws.rs.core.Response;

@ConfigApiEndpointHandler(
      apiEndpoint = @ApiEndpointHandler(name = "updateSyslogServers"))
@DrInputType(value = DrDataList.class, typeParameter = SyslogServerInfo.class)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class UpdateSyslogServersInfoHandler implements DrConfigRequestHandler {

   @Override
   public Promise<VoidDrData> handle(final DrData drData,
         final DrConfigHandlerContext context) {
      final DrConfigService service = context.service();
      // The unchecked cast trusts the DrInputType annotation for both the list type and its
      // element type. A wrong element type would only show up when toVmodl runs.
      final DrDataList<SyslogServerInfo> syslogServerInfo =
            (DrDataList<SyslogServerInfo>) drData;
      return service.getContent()
            .thenApply(
                  content -> (ConfigurationManager) service.createStub(content.cfgManager))
            .thenCompose(cfgManager -> {
               FuturePromise<Void> promise = new FuturePromise<>();
               // An empty request list yields an empty array, which is still sent to
               // configureSyslogServers.
               SyslogForwardInfo[] syslogForwardInfo = syslogServerInfo.stream()
                     .map(this::toVmodl)
                     .toArray(SyslogForwardInfo[]::new);
               // This handler always passes null as the second argument.
               cfgManager
                     .configureSyslogServers(syslogForwardInfo, null, promise);
               return promise;
            }).thenApply(result -> new VoidDrData());
   }

   private SyslogForwardInfo toVmodl(SyslogServerInfo syslogServerInfo) {
      SyslogForwardInfo info = new SyslogForwardInfo();
      info.setHost(syslogServerInfo.getHost());
      info.setPort(syslogServerInfo.getPort());
      // The protocol is stored as its getValue string. An entry without a protocol makes
      // getProtocol() null and throws here, inside the composed stage.
      info.setProtocol(syslogServerInfo.getProtocol().getValue());
      return info;
   }
}
