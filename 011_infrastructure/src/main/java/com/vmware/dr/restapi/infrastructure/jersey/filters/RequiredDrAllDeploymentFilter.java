/*
 * Provider filter that admits requests only on deployments whose service type is ALL.
 */
package com.vmware.dr.restapi.infrastructure.jersey.filters;

import com.vmware.dr.restapi.infrastructure.jersey.annotations.RequiredDrAllDeployment;

import javax.ws.rs.ext.Provider;

/**
 * Rejects HTTP requests if service type is not i.e. HBR (stand alone ) includes
 * support for proxy deployment.
 */
@Provider
@RequiredDrAllDeployment
public class RequiredDrAllDeploymentFilter
   extends DrDeploymentRequestFilter {

   @Override
   protected DeploymentTypeFilter getDeploymentTypeFilter() {
      // ALL's list holds only ALL, and an ALL deployment passes every filter, so any other
      // deployment gets a 404.
      return DeploymentTypeFilter.ALL;
   }
}
