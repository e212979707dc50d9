/*
 * Updates the IPv4 and IPv6 settings of one named appliance interface from the request body and
 * answers with no content. It gets the appliance manager and reads the current network info. It
 * then finds the interface whose name equals the constructor argument, replaces that interface's
 * IPv4 and IPv6 entries with converted copies of the spec, and sends the whole network info back
 * through updatedNetworkInfo using the same manager. Other interfaces and the DNS settings go back
 * as they were read. The converters map request models to binding objects and tag each with the
 * interface name.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.settings;

import com.vmware.dr.restapi.config.v1.models.Ipv4Info;
import com.vmware.dr.restapi.config.v1.models.Ipv6Address;
import com.vmware.dr.restapi.config.v1.models.Ipv6Info;
import com.vmware.dr.restapi.config.v1.models.UpdateNetworkInterfaceInfoSpec;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.IPv4Info;
import com.vmware.vim.binding.drConfig.IPv6Address;
import com.vmware.vim.binding.drConfig.IPv6Info;
import com.vmware.vim.binding.drConfig.InterfaceInfo;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

import org.apache.commons.collections.CollectionUtils;

/**
 * Updates an interface on the appliance.
 */
@ConfigApiEndpointHandler(
   apiEndpoint = @ApiEndpointHandler(
      name = "updateNetworkInterfaceSettings",
      module = "configure"
   )
)
@DrInputType(UpdateNetworkInterfaceInfoSpec.class)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class UpdateNetworkInterfaceSettingsHandler extends AbstractNetworkSettingsHandler
   implements DrConfigRequestHandler
{

   /**
    * Interface to update, matched exactly with String.equals against the names in the fetched
    * network info.
    */
   private final String _interfaceName;

   public UpdateNetworkInterfaceSettingsHandler(String interfaceName)
   {
      _interfaceName = interfaceName;
   }

   @Override
   public Promise<VoidDrData> handle(DrData input, DrConfigHandlerContext context)
   {
      UpdateNetworkInterfaceInfoSpec spec = (UpdateNetworkInterfaceInfoSpec)input;

      return getApplianceManager(context.service())
         .thenCompose(applianceManager -> {
            // The manager is held by the enclosing lambda because both the read and the later
            // write-back stage need it.
            return getNetworkInfo(applianceManager)
               .thenApply(networkInfo -> {
                  // Get the interface info of the interface obtained from the path param & update the
                  // interface IP info with spec obtained from the request payload.
                  InterfaceInfo interfaceInfo = MixedUtil.toList(networkInfo.getInterfaces())
                     .stream()
                     .filter(indexInterfaceInfo -> _interfaceName.equals(indexInterfaceInfo.getName()))
                     .findFirst()
                     .orElseThrow(RestExceptionsFactory::getResourceNotFoundException);

                  // Edits the interface object inside networkInfo in place, so returning
                  // networkInfo carries the change. If no interface matched, the exception above
                  // ends this stage before any write-back.
                  interfaceInfo.setIpv4(toIPv4Info(spec.getIpv4(), _interfaceName));
                  // A spec without an ipv6 section yields null, and that null is what gets set on
                  // the interface; the same holds for ipv4 on the line above.
                  interfaceInfo.setIpv6(toIPv6Info(spec.getIpv6(), _interfaceName));
                  return networkInfo;
               })
               .thenCompose(updatedNetworkInfo -> updatedNetworkInfo(updatedNetworkInfo, applianceManager));
         })
         .thenApply(v -> new VoidDrData());
   }

   /**
    * Maps the REST IPv4 model to the binding type. The assignment mode is stored as its getValue()
    * string, and the address, prefix and default gateway are copied unchanged.
    */
   private IPv4Info toIPv4Info(Ipv4Info ipv4Info, String interfaceName)
   {
      if (ipv4Info == null)
         return null;
      IPv4Info info = new IPv4Info();
      info.setInterfaceName(interfaceName);
      info.setMode(ipv4Info.getAssignmentMode().getValue());
      info.setAddress(ipv4Info.getAddress());
      info.setPrefix(ipv4Info.getPrefix());
      info.setDefaultGateway(ipv4Info.getDefaultGateway());
      return info;
   }

   private IPv6Info toIPv6Info(Ipv6Info ipv6Info, String interfaceName)
   {
      if (ipv6Info == null)
         return null;
      IPv6Info info = new IPv6Info();

      info.setInterfaceName(interfaceName);
      // The DHCP and autoconfiguration flags are copied independently of each other.
      info.setDhcp(ipv6Info.isDhcp());
      info.setAutoconf(ipv6Info.isAutoconfigure());
      info.setAddresses(toIPv6Address(ipv6Info.getAddresses()));
      info.setDefaultGateway(ipv6Info.getDefaultGateway());

      return info;
   }

   /**
    * Returns an empty array, never null, for a null or empty list. Otherwise it returns one
    * binding address per entry in list order, so two entries give a two-element array with the
    * same addresses and prefixes.
    */
   private IPv6Address[] toIPv6Address(List<Ipv6Address> addresses)
   {
      if (CollectionUtils.isEmpty(addresses)) {
         return new IPv6Address[] {};
      }
      List<IPv6Address> output = new ArrayList<>();
      for (Ipv6Address modelIpv6AddressModel : addresses) {
         IPv6Address ipv6Address66Address = new IPv6Address();
         ipv6Address66Address.setAddress(modelIpv6AddressModel.getAddress());
         ipv6Address66Address.setPrefix(modelIpv6AddressModel.getPrefix());
         output.add(ipv6Address66Address);
      }
      return output.toArray(new IPv6Address[]{});
   }
}
