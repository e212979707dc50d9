/*
 * Keeps a process-wide registry of deployed API versions keyed by product, which deployVersion
 * fills and VersionsHandler reads to build the supported-versions response.
 */
package com.vmware.dr.restapi.bootloader.versions;

import com.vmware.dr.restapi.bootloader.versions.data.ApiVersionData;
import com.vmware.dr.restapi.infrastructure.versioning.ApiVersion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ApplicationContextService {
  private static final Logger LOGGER =
          LoggerFactory.getLogger(ApplicationContextService.class);

  /**
   * Shared static map in which one product can hold several versions, each appended in call order.
   * Entries are stored without health or server URL, and readers copy them before filling those
   * in.
   */
  private static final MultiValueMap<String, ApiVersionData> deployedVersions = new LinkedMultiValueMap<>() {};

  public static void deployVersion(String product, ApiVersion version, boolean isSolutionApi) {
    deployedVersions.add(product, new ApiVersionData(product, version.getVersionName(), isSolutionApi, null));
    LOGGER.info("Deployed API '{}'", "/" + product + "/" + version.getVersionName());
  }

  /**
   * Returns the live map rather than a copy, so any change a caller makes reaches every later
   * reader.
   */
  public static MultiValueMap<String, ApiVersionData> getDeployedVersions() {
    return deployedVersions;
  }
}
