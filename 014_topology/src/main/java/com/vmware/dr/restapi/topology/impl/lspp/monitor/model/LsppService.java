/*
 * One service registration read from the lookup service: its ids, type, version, names, the
 * attributes as a key to value map, and its endpoints. Values are fixed at construction and take
 * part in equality, so nodes built from a registration notice when it changes.
 */
package com.vmware.dr.restapi.topology.impl.lspp.monitor.model;

import com.vmware.dr.restapi.topology.impl.lspp.Types;
import com.vmware.vim.binding.lookup.ServiceRegistration;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Every value is final, and the attribute map and endpoint list are handed out as read-only views.
 * Two instances are equal only when all twelve values match, attributes and endpoints included,
 * while the hash reads seven of them, so it stays consistent with equals. getServiceType converts
 * the stored product and type back into a Types.LsppType on each call rather than caching the
 * result.
 */
public class LsppService {
   private final String _id;
   private final String _ownerId;
   private final String _product;
   private final String _type;
   private final String _serviceVersion;
   private final String _serviceNameResourceKey;
   private final String _serviceNameDefault;
   private final String _serviceDescriptionResourceKey;
   private final String _nodeId;
   private final String _siteId;
   private final Map<String, Object> _attributes;
   private final List<LsppServiceEndpoint> _endpoints;

   public LsppService(String id, String ownerId, String product, String type, String serviceVersion,
         String serviceNameResourceKey, String serviceNameDefault,
         String serviceDescriptionResourceKey, String nodeId, String siteId,
         Map<String, Object> attributes, List<LsppServiceEndpoint> endpoints) {
      _id = id;
      _ownerId = ownerId;
      _product = product;
      _type = type;
      _serviceVersion = serviceVersion;
      _serviceNameResourceKey = serviceNameResourceKey;
      _serviceNameDefault = serviceNameDefault;
      _serviceDescriptionResourceKey = serviceDescriptionResourceKey;
      _nodeId = nodeId;
      _siteId = siteId;
      // unmodifiableMap and unmodifiableList wrap rather than copy, so later changes to the
      // caller's map or list show through. A null argument throws NullPointerException.
      _attributes = Collections.unmodifiableMap(attributes);
      _endpoints = Collections.unmodifiableList(endpoints);
   }

   public String getId() {
      return _id;
   }

   public String getOwnerId() {
      return _ownerId;
   }

   public String getProduct() {
      return _product;
   }

   public String getType() {
      return _type;
   }

   /**
    * The kind of service its product and type name give.
    */
   public Types.LsppType getServiceType() {
      // Builds a new ServiceType from the stored product and type each time, so the lookup
      // reflects exactly the two strings held here.
      return Types.LsppType.get(new ServiceRegistration.ServiceType(_product, _type));
   }

   public String getServiceVersion() {
      return _serviceVersion;
   }

   public String getServiceNameResourceKey() {
      return _serviceNameResourceKey;
   }

   public String getServiceNameDefault() {
      return _serviceNameDefault;
   }

   public String getServiceDescriptionResourceKey() {
      return _serviceDescriptionResourceKey;
   }

   public String getNodeId() {
      return _nodeId;
   }

   public String getSiteId() {
      return _siteId;
   }

   public Map<String, Object> getAttributes() {
      return _attributes;
   }

   public List<LsppServiceEndpoint> getEndpoints() {
      return _endpoints;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      // instanceof rather than a class comparison, so an instance of a subclass can equal an
      // LsppService.
      if (!(obj instanceof LsppService)) {
         return false;
      }
      LsppService other = (LsppService) obj;
      return Objects.equals(_id, other._id) && Objects.equals(_ownerId, other._ownerId)
            && Objects.equals(_product, other._product) && Objects.equals(_type, other._type)
            && Objects.equals(_serviceVersion, other._serviceVersion)
            && Objects.equals(_serviceNameResourceKey, other._serviceNameResourceKey)
            && Objects.equals(_serviceNameDefault, other._serviceNameDefault)
            && Objects.equals(_serviceDescriptionResourceKey, other._serviceDescriptionResourceKey)
            && Objects.equals(_nodeId, other._nodeId) && Objects.equals(_siteId, other._siteId)
            && Objects.equals(_attributes, other._attributes)
            && Objects.equals(_endpoints, other._endpoints);
   }

   @Override
   public int hashCode() {
      // Leaves out the names, attributes and endpoints. For example, two registrations that differ
      // only in one attribute value get the same hash but are not equal.
      return Objects.hash(_id, _ownerId, _product, _type, _serviceVersion, _nodeId, _siteId);
   }

   @Override
   public String toString() {
      // Leaves out the owner, node, site, resource keys and attributes to keep log lines short, so
      // two services that differ only in those print the same.
      return "LsppService {id = " + _id + ", type = " + _product + ":" + _type + ", version = "
            + _serviceVersion + ", name = " + _serviceNameDefault + ", endpoints = " + _endpoints + "}";
   }
}
