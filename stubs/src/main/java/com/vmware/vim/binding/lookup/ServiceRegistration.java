/*
 * Replacement of the vendor library's lookup ServiceRegistration, written from this project's
 * callers: the lookup service's directory of registered services, listed by a filter, with the
 * registration, endpoint and type data objects it returns.
 */
package com.vmware.vim.binding.lookup;

import com.vmware.vim.binding.vmodl.DataObject;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

import java.net.URI;

public interface ServiceRegistration extends ManagedObject {

   void list(Filter filterCriteria, Future<Info[]> result);

   void create(String serviceId, CreateSpec createSpec, Future<Void> result);

   void delete(String serviceId, Future<Void> result);

   class ServiceType implements DataObject {
      private static final long serialVersionUID = 1L;

      private String product;
      private String type;

      public ServiceType() {
      }

      public ServiceType(String product, String type) {
         this.product = product;
         this.type = type;
      }

      public String getProduct() {
         return product;
      }

      public void setProduct(String product) {
         this.product = product;
      }

      public String getType() {
         return type;
      }

      public void setType(String type) {
         this.type = type;
      }
   }

   class EndpointType implements DataObject {
      private static final long serialVersionUID = 1L;

      private String protocol;
      private String type;

      public EndpointType() {
      }

      public EndpointType(String protocol, String type) {
         this.protocol = protocol;
         this.type = type;
      }

      public String getProtocol() {
         return protocol;
      }

      public void setProtocol(String protocol) {
         this.protocol = protocol;
      }

      public String getType() {
         return type;
      }

      public void setType(String type) {
         this.type = type;
      }
   }

   class Attribute implements DataObject {
      private static final long serialVersionUID = 1L;

      public String key;
      private String value;

      public Attribute() {
      }

      public Attribute(String key, String value) {
         this.key = key;
         this.value = value;
      }

      public String getKey() {
         return key;
      }

      public void setKey(String key) {
         this.key = key;
      }

      public String getValue() {
         return value;
      }

      public void setValue(String value) {
         this.value = value;
      }
   }

   class Endpoint implements DataObject {
      private static final long serialVersionUID = 1L;

      public URI url;
      public EndpointType endpointType;
      private String[] sslTrust;
      private Attribute[] endpointAttributes;

      public URI getUrl() {
         return url;
      }

      public void setUrl(URI url) {
         this.url = url;
      }

      public EndpointType getEndpointType() {
         return endpointType;
      }

      public void setEndpointType(EndpointType endpointType) {
         this.endpointType = endpointType;
      }

      public String[] getSslTrust() {
         return sslTrust;
      }

      public void setSslTrust(String[] sslTrust) {
         this.sslTrust = sslTrust;
      }

      public Attribute[] getEndpointAttributes() {
         return endpointAttributes;
      }

      public void setEndpointAttributes(Attribute[] endpointAttributes) {
         this.endpointAttributes = endpointAttributes;
      }
   }

   class Filter implements DataObject {
      private static final long serialVersionUID = 1L;

      private String siteId;
      private ServiceType serviceType;
      private Boolean searchAllSsoDomains;
      private EndpointType endpointType;

      public EndpointType getEndpointType() {
         return endpointType;
      }

      public void setEndpointType(EndpointType endpointType) {
         this.endpointType = endpointType;
      }

      public String getSiteId() {
         return siteId;
      }

      public void setSiteId(String siteId) {
         this.siteId = siteId;
      }

      public ServiceType getServiceType() {
         return serviceType;
      }

      public void setServiceType(ServiceType serviceType) {
         this.serviceType = serviceType;
      }

      public Boolean getSearchAllSsoDomains() {
         return searchAllSsoDomains;
      }

      public void setSearchAllSsoDomains(Boolean searchAllSsoDomains) {
         this.searchAllSsoDomains = searchAllSsoDomains;
      }
   }

   class CreateSpec implements DataObject {
      private static final long serialVersionUID = 1L;

      private String ownerId;
      private ServiceType serviceType;
      private String serviceVersion;
      private String serviceNameResourceKey;
      private String serviceDescriptionResourceKey;
      private Endpoint[] serviceEndpoints;
      private Attribute[] serviceAttributes;
      private String nodeId;

      public String getOwnerId() {
         return ownerId;
      }

      public void setOwnerId(String ownerId) {
         this.ownerId = ownerId;
      }

      public ServiceType getServiceType() {
         return serviceType;
      }

      public void setServiceType(ServiceType serviceType) {
         this.serviceType = serviceType;
      }

      public String getServiceVersion() {
         return serviceVersion;
      }

      public void setServiceVersion(String serviceVersion) {
         this.serviceVersion = serviceVersion;
      }

      public String getServiceNameResourceKey() {
         return serviceNameResourceKey;
      }

      public void setServiceNameResourceKey(String serviceNameResourceKey) {
         this.serviceNameResourceKey = serviceNameResourceKey;
      }

      public String getServiceDescriptionResourceKey() {
         return serviceDescriptionResourceKey;
      }

      public void setServiceDescriptionResourceKey(String serviceDescriptionResourceKey) {
         this.serviceDescriptionResourceKey = serviceDescriptionResourceKey;
      }

      public Endpoint[] getServiceEndpoints() {
         return serviceEndpoints;
      }

      public void setServiceEndpoints(Endpoint[] serviceEndpoints) {
         this.serviceEndpoints = serviceEndpoints;
      }

      public Attribute[] getServiceAttributes() {
         return serviceAttributes;
      }

      public void setServiceAttributes(Attribute[] serviceAttributes) {
         this.serviceAttributes = serviceAttributes;
      }

      public String getNodeId() {
         return nodeId;
      }

      public void setNodeId(String nodeId) {
         this.nodeId = nodeId;
      }
   }

   class Info implements DataObject {
      private static final long serialVersionUID = 1L;

      private String serviceId;
      private String ownerId;
      private ServiceType serviceType;
      public String serviceVersion;
      private String serviceNameResourceKey;
      private String serviceNameDefault;
      private String serviceDescriptionResourceKey;
      private Endpoint[] serviceEndpoints;
      private Attribute[] serviceAttributes;
      private String nodeId;
      private String siteId;

      public String getServiceId() {
         return serviceId;
      }

      public void setServiceId(String serviceId) {
         this.serviceId = serviceId;
      }

      public String getOwnerId() {
         return ownerId;
      }

      public void setOwnerId(String ownerId) {
         this.ownerId = ownerId;
      }

      public ServiceType getServiceType() {
         return serviceType;
      }

      public void setServiceType(ServiceType serviceType) {
         this.serviceType = serviceType;
      }

      public String getServiceVersion() {
         return serviceVersion;
      }

      public void setServiceVersion(String serviceVersion) {
         this.serviceVersion = serviceVersion;
      }

      public String getServiceNameResourceKey() {
         return serviceNameResourceKey;
      }

      public void setServiceNameResourceKey(String serviceNameResourceKey) {
         this.serviceNameResourceKey = serviceNameResourceKey;
      }

      public String getServiceNameDefault() {
         return serviceNameDefault;
      }

      public void setServiceNameDefault(String serviceNameDefault) {
         this.serviceNameDefault = serviceNameDefault;
      }

      public String getServiceDescriptionResourceKey() {
         return serviceDescriptionResourceKey;
      }

      public void setServiceDescriptionResourceKey(String serviceDescriptionResourceKey) {
         this.serviceDescriptionResourceKey = serviceDescriptionResourceKey;
      }

      public Endpoint[] getServiceEndpoints() {
         return serviceEndpoints;
      }

      public void setServiceEndpoints(Endpoint[] serviceEndpoints) {
         this.serviceEndpoints = serviceEndpoints;
      }

      public Attribute[] getServiceAttributes() {
         return serviceAttributes;
      }

      public void setServiceAttributes(Attribute[] serviceAttributes) {
         this.serviceAttributes = serviceAttributes;
      }

      public String getNodeId() {
         return nodeId;
      }

      public void setNodeId(String nodeId) {
         this.nodeId = nodeId;
      }

      public String getSiteId() {
         return siteId;
      }

      public void setSiteId(String siteId) {
         this.siteId = siteId;
      }
   }
}
