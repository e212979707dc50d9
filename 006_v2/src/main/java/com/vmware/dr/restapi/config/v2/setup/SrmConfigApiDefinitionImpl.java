/*
 * Names the OpenAPI document for the SRM endpoints and fixes its version at 2.0.0, inheriting the
 * package set and description file from ApiDefinitionImpl.
 */
package com.vmware.dr.restapi.config.v2.setup;

import io.swagger.v3.oas.annotations.Hidden;

/**
 * ApiDefinition for the SRM configuration v2 endpoints.
 */
@Hidden
public class SrmConfigApiDefinitionImpl extends ApiDefinitionImpl {

   @Override
   protected String getOpenApiTitle() {
      return "VMware Site Recovery Manager Configuration REST API";
   }

   @Override
   protected String getApiVersion() { return "2.0.0"; }
}
