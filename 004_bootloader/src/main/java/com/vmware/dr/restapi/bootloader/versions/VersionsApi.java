/*
 * JAX-RS contract in which a GET on the application root returns the version list as JSON through
 * an asynchronous response.
 */
package com.vmware.dr.restapi.bootloader.versions;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;

@Path("/")
public interface VersionsApi {
  @GET
  @Produces("application/json")
  void getVersions(@Suspended AsyncResponse asyncResponse);
}
