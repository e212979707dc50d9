/*
 * Replaces the DNS part of the appliance network configuration with values from the request body
 * and answers with no content. It gets the appliance manager, reads the current network info
 * through it, and overwrites only that object's DNS entry with a converted copy of the request. It
 * then passes the whole object back through updatedNetworkInfo, so the interface settings read
 * from the backend go back unchanged. The result is mapped to an empty VoidDrData.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.settings;

import com.vmware.dr.restapi.config.v1.models.DnsInfo;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.ui.tools.reactive.Promise;

import javax.ws.rs.core.Response;

import org.apache.commons.collections.CollectionUtils;

/**
 * Updates the appliance DNS settings.
 */
@ConfigApiEndpointHandler(
   apiEndpoint = @ApiEndpointHandler(
      name = "updateNetworkDnsSettings",
      module = "configure"
   )
)
@DrInputType(DnsInfo.class)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class UpdateNetworkDnsSettingsHandler extends AbstractNetworkSettingsHandler
   implements DrConfigRequestHandler
{

   @Override
   public Promise<VoidDrData> handle(DrData input, DrConfigHandlerContext context)
   {
      // The cast depends on the DnsInfo input type declared on the class.
      DnsInfo spec = (DnsInfo)input;

      return getApplianceManager(context.service())
         .thenCompose(applianceManager -> {
            return getNetworkInfo(applianceManager)
               .thenApply(networkInfo -> {

                  // Update the dns part of networkInfo object obtained from the backend.
                  networkInfo.setDns(toDnsInfo(spec));
                  return networkInfo;
               })
               .thenCompose(updatedNetworkInfo -> updatedNetworkInfo(updatedNetworkInfo, applianceManager));
         })
         .thenApply(v -> new VoidDrData());
   }

   /**
    * Converts the REST DnsInfo model into the binding DnsInfo. The mode enum is stored by its
    * constant name and the hostname is copied. A null or empty server list becomes an empty array
    * rather than null, while two servers give a two-element array in list order.
    */
   private com.vmware.vim.binding.drConfig.DnsInfo toDnsInfo(DnsInfo dnsInfo)
   {
      com.vmware.vim.binding.drConfig.DnsInfo info = new com.vmware.vim.binding.drConfig.DnsInfo();

      info.setDnsMode(dnsInfo.getMode().name());
      info.setHostname(dnsInfo.getHostname());
      info.setServers(CollectionUtils.isEmpty(dnsInfo.getServers()) ? new String[] {} :
         dnsInfo.getServers().toArray(new String[]{}));

      return info;
   }
}
