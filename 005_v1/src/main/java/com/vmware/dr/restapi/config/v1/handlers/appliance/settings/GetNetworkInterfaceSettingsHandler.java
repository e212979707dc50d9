/*
 * Looks up one network interface of the appliance by name and returns its settings as a REST
 * model. The handler chains asynchronous stages. It gets the appliance manager from the context's
 * service, fetches the network info through it, picks the interface whose name equals the
 * constructor argument, and converts that binding object into the response model. The name is
 * fixed per handler instance, so the matching factory builds a new handler for each interface
 * name.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.settings;

import com.vmware.dr.restapi.config.v1.models.NetworkInterfaceInfo;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.InterfaceInfo;

/**
 * Provides access to the current network interface settings of the appliance. Returns an
 * "NetworkInterfaceInfo" object which contains the settings' information.
 */
@ConfigApiEndpointHandler(
   apiEndpoint = @ApiEndpointHandler(
      name = "getNetworkInterfaceSettings",
      module = "configure"
   )
)
@DrInputType
public class GetNetworkInterfaceSettingsHandler extends AbstractNetworkSettingsHandler
   implements DrConfigRequestHandler
{

   /**
    * Name matched against each interface's name with String.equals, so the match is exact and
    * case-sensitive.
    */
   private final String _interfaceName;

   public GetNetworkInterfaceSettingsHandler(String interfaceName)
   {
      _interfaceName = interfaceName;
   }

   @Override
   public Promise<NetworkInterfaceInfo> handle(DrData input, DrConfigHandlerContext context)
   {
      return getApplianceManager(context.service())
         .thenCompose(this::getNetworkInfo)
         .thenApply(networkInfo -> {
            // Only the first interface with a matching name is used; if none matches, a
            // resource-not-found exception is thrown from this stage and no model is built.
            InterfaceInfo info = MixedUtil.toList(networkInfo.getInterfaces())
               .stream()
               .filter(i -> _interfaceName.equals(i.getName()))
               .findFirst()
               .orElseThrow(RestExceptionsFactory::getResourceNotFoundException);

            return info;
         })
         .thenApply(this::toNetworkInterfaceInfoModel);
   }
}
