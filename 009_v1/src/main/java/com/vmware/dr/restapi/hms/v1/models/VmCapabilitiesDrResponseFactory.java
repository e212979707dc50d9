/*
 * Creates new response-body holders for VmCapabilities: either a single entity that carries
 * metadata or a list wrapper. Each call returns a fresh object, so no two responses share one.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Factory for response entity classes for {@link VmCapabilities}
 * Used by the generated code for preparing the response body
 * to automatically include metadata and other required model attributes.
 */
public final class VmCapabilitiesDrResponseFactory implements DrResponseFactory<VmCapabilities> {

   /**
    * The return type is narrowed to the concrete entity class, so the object handed back is the
    * one that writes its "_meta" field.
    */
   @Override
   public VmCapabilitiesDrResponseEntity createResponseEntity() {
      return new VmCapabilitiesDrResponseEntity();
   }

   @Override
   public VmCapabilitiesDrResponseList createResponseList() {
      return new VmCapabilitiesDrResponseList();
   }
}
