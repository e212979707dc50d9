/*
 * Tells the OpenAPI base setup which package holds the config v2 resources and which Markdown file
 * supplies the description; each product subclass adds only a title and a version.
 */
package com.vmware.dr.restapi.config.v2.setup;

import com.vmware.dr.restapi.infrastructure.jersey.endpoints.openApi.ApiDefinitionBase;

import io.swagger.v3.oas.annotations.Hidden;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * ApiDefinition for the Dr configuration v2 endpoints.
 */
@Hidden
public class ApiDefinitionImpl extends ApiDefinitionBase {

   @Override
   protected Set<String> getOpenApiResourcePackages() {
      return Stream.of("com.vmware.dr.restapi.config.v2").collect(Collectors.toSet());
   }

   @Override
   protected String getOpenApiDescriptionFile() {
      return "getting-started-config.MD";
   }
}
