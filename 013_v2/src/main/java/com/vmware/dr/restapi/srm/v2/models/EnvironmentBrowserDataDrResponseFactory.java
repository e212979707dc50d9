/*
 * Creates empty EnvironmentBrowserData response containers, either a single entity that carries
 * _meta or a typed list. Each call returns a new object, so callers never share one.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class EnvironmentBrowserDataDrResponseFactory implements DrResponseFactory<EnvironmentBrowserData> {

   @Override
   public EnvironmentBrowserDataDrResponseEntity createResponseEntity() {
      return new EnvironmentBrowserDataDrResponseEntity();
   }

   @Override
   public EnvironmentBrowserDataDrResponseList createResponseList() {
      return new EnvironmentBrowserDataDrResponseList();
   }

}
