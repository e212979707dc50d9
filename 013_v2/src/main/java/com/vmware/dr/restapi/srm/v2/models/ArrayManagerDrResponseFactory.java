/*
 * Creates a fresh ArrayManagerDrResponseEntity or ArrayManagerDrResponseList on every call, giving
 * the DrResponseFactory contract its ArrayManager-specific single and list response types.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ArrayManagerDrResponseFactory implements DrResponseFactory<ArrayManager> {

   @Override
   public ArrayManagerDrResponseEntity createResponseEntity() {
      return new ArrayManagerDrResponseEntity();
   }

   @Override
   public ArrayManagerDrResponseList createResponseList() {
      return new ArrayManagerDrResponseList();
   }
}
