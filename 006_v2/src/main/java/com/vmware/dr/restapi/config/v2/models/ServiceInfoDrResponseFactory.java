/*
 * Creates a new, empty ServiceInfo entity or list response holder on each call and returns the
 * concrete subtypes; it holds no state.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Response factory for service information.
 *
 */
public final class ServiceInfoDrResponseFactory implements DrResponseFactory<ServiceInfo> {

   @Override
   public ServiceInfoDrResponseEntity createResponseEntity() {
      return new ServiceInfoDrResponseEntity();
   }

   @Override
   public ServiceInfoDrResponseList createResponseList() {
      return new ServiceInfoDrResponseList();
   }

}
