/*
 * Supplies the OpenAPI definition base with the v1 settings: only classes under
 * com.vmware.dr.restapi.srm.v1 are scanned, the description comes from the named markdown
 * resource, and the title and version 1.0.0 are fixed strings. @Hidden keeps this class itself out
 * of the generated spec.
 */
package com.vmware.dr.restapi.srm.v1.setup;

import com.vmware.dr.restapi.infrastructure.jersey.endpoints.openApi.ApiDefinitionBase;

import io.swagger.v3.oas.annotations.Hidden;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Hidden
public class ApiDefinitionImpl extends ApiDefinitionBase {

   @Override
   protected Set<String> getOpenApiResourcePackages() {
      return Stream.of("com.vmware.dr.restapi.srm.v1").collect(Collectors.toSet());
   }

   @Override
   protected String getOpenApiDescriptionFile() {
      return "getting-started-srm.MD";
   }

   @Override
   protected String getOpenApiTitle() {
      return "VMware Site Recovery Manager REST API Gateway";
   }

   @Override
   protected String getApiVersion() {
      return "1.0.0";
   }
}
