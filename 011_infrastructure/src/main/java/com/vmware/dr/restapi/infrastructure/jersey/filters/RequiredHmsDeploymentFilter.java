/*
 * Provider filter that admits requests only on HMS deployments or ALL deployments.
 */
package com.vmware.dr.restapi.infrastructure.jersey.filters;

import com.vmware.dr.restapi.infrastructure.jersey.annotations.RequiredHmsDeployment;

import javax.ws.rs.ext.Provider;

/**
 * Rejects HTTP requests if service type is not Hms.
 */
@Provider
@RequiredHmsDeployment
public class RequiredHmsDeploymentFilter
   extends DrDeploymentRequestFilter {

   @Override
   protected DeploymentTypeFilter getDeploymentTypeFilter() {
      // Another service type, such as HBR or SRM, gets a 404 from the base filter.
      return DeploymentTypeFilter.HMS;
   }
}
