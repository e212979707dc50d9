/*
 * Names the OpenAPI document for the HMS endpoints and fixes its version at 2.0.0, inheriting the
 * package set and description file from ApiDefinitionImpl.
 */
package com.vmware.dr.restapi.config.v2.setup;

import io.swagger.v3.oas.annotations.Hidden;

/**
 * ApiDefinition for the HMS configuration v2 endpoints.
 */
@Hidden
public class HmsConfigApiDefinitionImpl extends ApiDefinitionImpl {

   @Override
   protected String getOpenApiTitle() {
      return "VMware vSphere Replication Management Server Configuration REST API";
   }

   @Override
   protected String getApiVersion() { return "2.0.0"; }
}
