/*
 * Stand-in of the lookup service (not a real lookup service): a plain in-memory directory of
 * service registrations, seeded from the "lookup" section of standin/standins.json (vcenter). It answers the
 * lookup service instance (its content) and the registration directory, which lists the
 * registrations whose service type matches the filter's (all of them for a filter without one)
 * and that have an endpoint of the filter's endpoint type, if it names one; it deletes a
 * registration by its id and creates one under a free id from a create spec (on the site of the
 * spec's node).
 */
package com.vmware.standin.lookup;

import com.vmware.vim.binding.lookup.ServiceContent;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.InvalidRequest;
import com.vmware.vim.vmomi.client.impl.StandInServer;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class LookupServiceStandIn implements StandInServer {

   private static final String SERVICE_INSTANCE_TYPE = "LookupServiceInstance";
   private static final String REGISTRATION_TYPE = "LookupServiceRegistration";

   private final List<ServiceRegistration.Info> _registrations;
   private final ServiceInstanceObject _serviceInstance = new ServiceInstanceObject();
   private final ServiceRegistrationObject _serviceRegistration = new ServiceRegistrationObject();

   public LookupServiceStandIn(List<ServiceRegistration.Info> registrations) {
      _registrations = new CopyOnWriteArrayList<>(registrations);
   }

   @Override
   public Object getManagedObject(ManagedObjectReference ref) {
      if (SERVICE_INSTANCE_TYPE.equals(ref.getType()) && "ServiceInstance".equals(ref.getValue())) {
         return _serviceInstance;
      }
      if (REGISTRATION_TYPE.equals(ref.getType()) && "ServiceRegistration".equals(ref.getValue())) {
         return _serviceRegistration;
      }
      return null;
   }

   public class ServiceInstanceObject {
      public ServiceContent retrieveServiceContent() {
         ServiceContent content = new ServiceContent();
         content.serviceRegistration =
               new ManagedObjectReference(REGISTRATION_TYPE, "ServiceRegistration");
         return content;
      }
   }

   public class ServiceRegistrationObject {
      public ServiceRegistration.Info[] list(ServiceRegistration.Filter filterCriteria) {
         ServiceRegistration.ServiceType type =
               filterCriteria == null ? null : filterCriteria.getServiceType();
         return _registrations.stream()
               .filter(info -> type == null || (info.getServiceType() != null
                     && Objects.equals(type.getProduct(), info.getServiceType().getProduct())
                     && Objects.equals(type.getType(), info.getServiceType().getType())))
               .filter(info -> filterCriteria == null || filterCriteria.getEndpointType() == null
                     || (info.getServiceEndpoints() != null && Arrays.stream(info.getServiceEndpoints())
                           .anyMatch(ep -> ep.getEndpointType() != null && Objects.equals(
                                 filterCriteria.getEndpointType().getType(), ep.getEndpointType().getType()))))
               .toArray(ServiceRegistration.Info[]::new);
      }

      public void delete(String serviceId) {
         if (!_registrations.removeIf(info -> Objects.equals(serviceId, info.getServiceId()))) {
            throw new InvalidRequest("No registration " + serviceId);
         }
      }

      public synchronized void create(String serviceId, ServiceRegistration.CreateSpec spec) {
         if (serviceId == null
               || _registrations.stream().anyMatch(info -> serviceId.equals(info.getServiceId()))) {
            throw new InvalidRequest("A registration " + serviceId + " exists");
         }
         ServiceRegistration.Info info = new ServiceRegistration.Info();
         info.setServiceId(serviceId);
         info.setOwnerId(spec.getOwnerId());
         info.setServiceType(spec.getServiceType());
         info.setServiceVersion(spec.getServiceVersion());
         info.setServiceNameResourceKey(spec.getServiceNameResourceKey());
         info.setServiceDescriptionResourceKey(spec.getServiceDescriptionResourceKey());
         info.setServiceEndpoints(spec.getServiceEndpoints());
         info.setServiceAttributes(spec.getServiceAttributes());
         info.setNodeId(spec.getNodeId());
         info.setSiteId(_registrations.stream()
               .filter(other -> Objects.equals(spec.getNodeId(), other.getNodeId()))
               .map(ServiceRegistration.Info::getSiteId).findFirst().orElse(null));
         _registrations.add(info);
      }
   }
}
