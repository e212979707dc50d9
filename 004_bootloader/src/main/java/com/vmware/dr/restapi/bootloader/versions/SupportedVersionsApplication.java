/*
 * Jersey application for the "supported-versions" product at version V1, serving VersionsApiImpl.
 */
package com.vmware.dr.restapi.bootloader.versions;

import com.vmware.dr.restapi.infrastructure.jersey.BaseResourceConfig;
import com.vmware.dr.restapi.infrastructure.versioning.ApiVersion;

public class SupportedVersionsApplication extends BaseResourceConfig {
  public SupportedVersionsApplication() {
    // Registration must happen before any request reaches VersionsApiImpl, which looks the handler
    // up by name.
    DrRequestHandlerRegistrar.init();
    register(VersionsApiImpl.class);
  }

  @Override
  public ApiVersion getVersion() {
    return ApiVersion.V1;
  }

  @Override
  public String getProduct() {
    return "supported-versions";
  }
}
