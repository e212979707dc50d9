/*
 * Produces the two response wrappers for VcenterDatastoreItem, a single-entity wrapper and a list
 * wrapper, building a new instance on every call so callers never share one.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

@SuppressWarnings("PMD.DoNotExtendJavaLangError")
public final class VcenterDatastoreItemDrResponseFactory
      implements DrResponseFactory<VcenterDatastoreItem> {

   @Override
   public VcenterDatastoreItemDrResponseEntity createResponseEntity() {
      return new VcenterDatastoreItemDrResponseEntity();
   }

   @Override
   public VcenterDatastoreItemDrResponseList createResponseList() {
      return new VcenterDatastoreItemDrResponseList();
   }
}
