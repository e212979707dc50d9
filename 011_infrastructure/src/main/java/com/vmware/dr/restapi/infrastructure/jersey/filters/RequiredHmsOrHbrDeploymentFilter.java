/*
 * Provider filter that admits requests on HMS or HBR deployments, and on ALL deployments.
 */
package com.vmware.dr.restapi.infrastructure.jersey.filters;

import com.vmware.dr.restapi.infrastructure.jersey.annotations.RequiredHmsOrHbrDeployment;

import javax.ws.rs.ext.Provider;

/**
 * Rejects HTTP requests if service type is not i.e. stand alone Hbr includes
 * support for proxy deployment.
 */
@Provider
@RequiredHmsOrHbrDeployment
public class RequiredHmsOrHbrDeploymentFilter
   extends DrDeploymentRequestFilter {

   @Override
   protected DeploymentTypeFilter getDeploymentTypeFilter() {
      // A deployment of another type, such as SRM, gets a 404 from the base filter.
      return DeploymentTypeFilter.HMS_OR_HBR;
   }
}
