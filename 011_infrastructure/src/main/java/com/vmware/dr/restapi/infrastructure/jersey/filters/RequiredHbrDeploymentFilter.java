/*
 * Provider filter that admits requests only on HBR deployments or ALL deployments.
 */
package com.vmware.dr.restapi.infrastructure.jersey.filters;

import com.vmware.dr.restapi.infrastructure.jersey.annotations.RequiredHbrDeployment;

import javax.ws.rs.ext.Provider;

/**
 * Rejects HTTP requests if service type is not stand alone Hbr.
 */
@Provider
@RequiredHbrDeployment
public class RequiredHbrDeploymentFilter
   extends DrDeploymentRequestFilter {

   @Override
   protected DeploymentTypeFilter getDeploymentTypeFilter() {
      // Any other service type, such as SRM or HMS, gets a 404 from the base filter.
      return DeploymentTypeFilter.HBR;
   }
}
