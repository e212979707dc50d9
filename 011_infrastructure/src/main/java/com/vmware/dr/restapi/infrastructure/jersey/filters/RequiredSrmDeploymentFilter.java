/*
 * Provider filter that admits requests only on SRM deployments or ALL deployments.
 */
package com.vmware.dr.restapi.infrastructure.jersey.filters;

import com.vmware.dr.restapi.infrastructure.jersey.annotations.RequiredSrmDeployment;

import javax.ws.rs.ext.Provider;

/**
 * Rejects HTTP requests if service type is not Srm.
 */
@Provider
@RequiredSrmDeployment
public class RequiredSrmDeploymentFilter
   extends DrDeploymentRequestFilter {

   @Override
   protected DeploymentTypeFilter getDeploymentTypeFilter() {
      // Another service type, such as HMS or HBR, gets a 404 from the base filter.
      return DeploymentTypeFilter.SRM;
   }
}
