/*
 * Base Jersey application setup shared by every API version. The constructor registers multipart
 * support, the Jackson mapper resolver, the exception mappers, the response filter and the
 * deployment-check filters, then sets the server properties. Subclasses add their own resources
 * and report the ApiVersion they serve through getVersion, while getProduct gives a default they
 * may override.
 */
package com.vmware.dr.restapi.infrastructure.jersey;

import com.vmware.dr.restapi.infrastructure.jersey.errors.BadRequestExceptionMapper;
import com.vmware.dr.restapi.infrastructure.jersey.errors.FilterSortPageExceptionMapper;
import com.vmware.dr.restapi.infrastructure.jersey.errors.ForbiddenExceptionMapper;
import com.vmware.dr.restapi.infrastructure.jersey.errors.GenericExceptionMapper;
import com.vmware.dr.restapi.infrastructure.jersey.errors.InternalServerErrorExceptionMapper;
import com.vmware.dr.restapi.infrastructure.jersey.errors.JsonExceptionMapper;
import com.vmware.dr.restapi.infrastructure.jersey.errors.QueryParamExceptionMapper;
import com.vmware.dr.restapi.infrastructure.jersey.errors.RemoteNotAuthenticatedExceptionMapper;
import com.vmware.dr.restapi.infrastructure.jersey.errors.ResourceNotFoundExceptionMapper;
import com.vmware.dr.restapi.infrastructure.jersey.errors.ValidationExceptionMapper;
import com.vmware.dr.restapi.infrastructure.jersey.errors.WebApplicationExceptionMapper;
import com.vmware.dr.restapi.infrastructure.jersey.filters.RequiredDrAllDeploymentFilter;
import com.vmware.dr.restapi.infrastructure.jersey.filters.RequiredHbrDeploymentFilter;
import com.vmware.dr.restapi.infrastructure.jersey.filters.RequiredHmsDeploymentFilter;
import com.vmware.dr.restapi.infrastructure.jersey.filters.RequiredHmsOrHbrDeploymentFilter;
import com.vmware.dr.restapi.infrastructure.jersey.filters.RequiredSrmDeploymentFilter;
import com.vmware.dr.restapi.infrastructure.versioning.ApiVersion;

import java.util.LinkedHashMap;

import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ResourceConfig;

public abstract class BaseResourceConfig extends ResourceConfig {

  public BaseResourceConfig() {
    register(MultiPartFeature.class);
    register(JacksonObjectMapperProvider.class);
    register(FilterSortPageExceptionMapper.class);
    register(QueryParamExceptionMapper.class);
    register(GenericExceptionMapper.class);
    register(WebApplicationExceptionMapper.class);
    register(BadRequestExceptionMapper.class);
    register(InternalServerErrorExceptionMapper.class);
    register(ResourceNotFoundExceptionMapper.class);
    register(ForbiddenExceptionMapper.class);
    register(ValidationExceptionMapper.class);
    register(RemoteNotAuthenticatedExceptionMapper.class);
    // Priority 1 outranks the default user priority of 5000, since JAX-RS treats lower numbers as
    // higher precedence, so this mapper is preferred when several could handle the same JSON
    // exception.
    register(JsonExceptionMapper.class, 1);
    register(DrResponseFilter.class);

    // There is one filter per deployment annotation. Their order here does not set the order they
    // run in, because JAX-RS takes that from filter priorities.
    register(RequiredSrmDeploymentFilter.class);
    register(RequiredHmsDeploymentFilter.class);
    register(RequiredHmsOrHbrDeploymentFilter.class);
    register(RequiredHbrDeploymentFilter.class);
    register(RequiredDrAllDeploymentFilter.class);

    // Double-brace initialisation: an anonymous LinkedHashMap subclass fills itself in its
    // instance initializer before it is handed to setProperties.
    setProperties(new LinkedHashMap<String, Object>() {
      {
        // Lets the registered exception mappers also handle errors raised while the response is
        // being processed, not only errors from resource methods.
        put("jersey.config.server.exception.processResponseErrors", true);

        // Bean validation failures on outgoing entities are reported with an error entity in the
        // body instead of a bare status.
        put("jersey.config.beanValidation.enableOutputValidationErrorEntity.server", true);

        // On a servlet container the error status is set with setStatus rather than sendError, so
        // the container does not replace the mapped error body with its own error page.
        put("jersey.config.server.response.setStatusOverSendError", true);

        // Turns off the automatically generated WADL, so API descriptions come only from the
        // OpenAPI endpoint.
        put("jersey.config.server.wadl.disableWadl", true);

      }
    });
  }

  /**
   * Each concrete configuration must report the API version it serves.
   */
  public abstract ApiVersion getVersion();


  public String getProduct() {
    return "";
  }
}
