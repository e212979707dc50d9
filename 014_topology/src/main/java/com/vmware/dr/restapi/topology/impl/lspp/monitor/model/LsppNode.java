/*
 * Turns what the lookup service returns into the monitor model: one ServiceRegistration.Info
 * becomes one LsppService with its endpoints and attributes.
 */
package com.vmware.dr.restapi.topology.impl.lspp.monitor.model;

import com.vmware.vim.binding.lookup.ServiceRegistration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Attributes keep the order the registration returns them in. A missing attribute or endpoint
 * collection gives an empty map or list, and a missing endpoint type or service type gives null
 * for the protocol, type or product drawn from it, while the remaining values are still copied.
 */
public class LsppNode {

   public static LsppService createService(ServiceRegistration.Info info) {
      final Map<String, Object> attributes = new LinkedHashMap<>();
      if (info.getServiceAttributes() != null) {
         for (ServiceRegistration.Attribute attr : info.getServiceAttributes()) {
            // A repeated key keeps its last value, at the position where it was first inserted.
            attributes.put(attr.getKey(), attr.getValue());
         }
      }
      final List<LsppServiceEndpoint> endpoints = new ArrayList<>();
      if (info.getServiceEndpoints() != null) {
         for (ServiceRegistration.Endpoint ep : info.getServiceEndpoints()) {
            final ServiceRegistration.EndpointType epType = ep.getEndpointType();
            endpoints.add(new LsppServiceEndpoint(ep.getUrl(),
                  epType == null ? null : epType.getProtocol(),
                  epType == null ? null : epType.getType(),
                  ep.getSslTrust()));
         }
      }
      final ServiceRegistration.ServiceType st = info.getServiceType();
      return new LsppService(info.getServiceId(), info.getOwnerId(),
            st == null ? null : st.getProduct(), st == null ? null : st.getType(),
            info.getServiceVersion(), info.getServiceNameResourceKey(),
            info.getServiceNameDefault(), info.getServiceDescriptionResourceKey(),
            info.getNodeId(), info.getSiteId(), attributes, endpoints);
   }
}
