/*
 * Builds the lookup-service registration spec that registers the DR UI plugin service.
 * getCreateSpec fills in the service identity and owner, then adds two endpoints through
 * createServiceEndpoint: the DR UI endpoint first and the vSphere client plugin endpoint second.
 * It also adds attributes for the DR server guid, the admin email and the plugin priority.
 * ServerByUiVersion later reads the "com.vmware.dr.ui" endpoint type and the "drplugin-priority"
 * attribute to rank registrations.
 */
package com.vmware.dr.client.shared.utils;

import com.vmware.dr.restapi.topology.impl.lspp.Types;
import com.vmware.vim.binding.lookup.ServiceRegistration;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Utilities for LSP-related functionality, such as the static methods
 * needed for initialising (registering) a CIS UI service.
 */
public class LsppUtils {
   /**
    * Endpoint type of the vSphere client plugin endpoint.
    */
   private static final ServiceRegistration.EndpointType PLUGIN_EP_TYPE =
      new ServiceRegistration.EndpointType("http", "com.vmware.cis.vsphereclient.plugin");

   /**
    * ServerByUiVersion.compare searches for this type string to find a registration's UI endpoint.
    */
   private static final ServiceRegistration.EndpointType DR_UI_EP_TYPE =
      new ServiceRegistration.EndpointType("http", "com.vmware.dr.ui");

   public static ServiceRegistration.CreateSpec getCreateSpec(
      String serviceVersion,
      String vcVersion,
      String nodeId,
      URI pluginEpUrl,
      String pluginEpCertContent,
      URI uiEpUrl,
      String uiEpCertContent,
      String name,
      String description,
      String ownerId,
      String drServerGuid,
      String adminEmail,
      Long priority) {

      ServiceRegistration.CreateSpec result = new ServiceRegistration.CreateSpec();
      result.setServiceVersion(serviceVersion);
      result.setNodeId(nodeId);
      result.setServiceType(Types.LsppType.DrUiPlugin.getVmodlType());
      List<ServiceRegistration.Endpoint> endpoints = new ArrayList<ServiceRegistration.Endpoint>();
      // The UI endpoint is added before the plugin endpoint, so it comes first in the endpoint
      // array.
      endpoints.add(createServiceEndpoint(uiEpUrl, uiEpCertContent, DR_UI_EP_TYPE));
      endpoints.add(createServiceEndpoint(pluginEpUrl, pluginEpCertContent, PLUGIN_EP_TYPE));
      result.setServiceEndpoints(endpoints.toArray(new ServiceRegistration.Endpoint[0]));
      result.setServiceNameResourceKey(name);
      result.setServiceDescriptionResourceKey(description);
      result.setOwnerId(ownerId);
      // A null or empty adminEmail is replaced by a fixed fallback address. A null priority
      // becomes "0", the same value as ServerByUiVersion.DR_PLUGIN_PRIORITY_DEFAULT, so a
      // registration without a priority ties with one registered at 0.
      result.setServiceAttributes(new ServiceRegistration.Attribute[] {
         new ServiceRegistration.Attribute("dr-server-guid", drServerGuid),
         new ServiceRegistration.Attribute("adminEmail",
               StringUtils.isNotEmpty(adminEmail) ? adminEmail : "noreply@mail.example"),
         // default priority
         new ServiceRegistration.Attribute("drplugin-priority",
               priority != null ? priority.toString() : "0")
      });

      return result;
   }

   private static ServiceRegistration.Endpoint createServiceEndpoint(URI url, String certContent,
         ServiceRegistration.EndpointType epType) {
      ServiceRegistration.Endpoint result = new ServiceRegistration.Endpoint();
      result.setUrl(url);
      // Each endpoint trusts exactly one certificate: the content it was given, wrapped in a
      // one-element array.
      result.setSslTrust(new String[] { certContent });
      result.setEndpointType(epType);
      return result;
   }

}
