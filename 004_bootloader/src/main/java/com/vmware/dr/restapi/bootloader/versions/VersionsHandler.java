/*
 * Answers the versions request by reading every deployed API version from
 * ApplicationContextService, checking each one's health through a shared HealthChecker, and
 * returning the versions grouped by product. The server base URL is normalized once, at
 * construction, and stamped on every returned copy, so each entry's basePath points at the public
 * REST root. The endpoint requires no authentication.
 */
package com.vmware.dr.restapi.bootloader.versions;

import com.vmware.dr.restapi.bootloader.versions.data.ApiVersionData;
import com.vmware.dr.restapi.bootloader.versions.health.HealthChecker;
import com.vmware.dr.restapi.bootloader.versions.health.data.HealthData;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.NoContextRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.NoContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Streams;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@ApiEndpointHandler(name = "versionsHandler", version = HandlerVersion.V1)
@DrInputType
public class VersionsHandler implements NoContextRequestHandler {
  /**
   * Static, so every handler instance shares one checker.
   */
  private final static HealthChecker _healthChecker = new HealthChecker();
  private final static Logger LOGGER = LoggerFactory.getLogger(VersionsHandler.class);
  private final String _baseUrl;

  @SuppressWarnings("serial")
  public static class MultiValueMapData<T, P> extends LinkedMultiValueMap<T, P> implements DrData {
    public MultiValueMapData(Map<T, List<P>> otherMap) { super(otherMap); }
  }

  public VersionsHandler(String baseUrl) {
    Validate.notNull(baseUrl, "baseUrl");
    URI patchedBaseUri = null;
    try {
      URI baseUri = new URI(baseUrl);
      patchedBaseUri = new URI("https", null, baseUri.getHost(), baseUri.getPort(), "/api/rest", null, null);
    } catch (URISyntaxException e) {
      LOGGER.error("Invalid uri", e);
    }

    // A malformed URL is logged and used unchanged instead of failing construction.
    if (patchedBaseUri == null) {
      _baseUrl = baseUrl;
    } else {
      _baseUrl = patchedBaseUri.toString();
    }
  }

  @Override
  public Promise<MultiValueMapData<?, ?>> handle(DrData input, NoContext context) {
    LOGGER.trace("Current uri info is {}", _baseUrl);

    MultiValueMap<String, ApiVersionData> deployedVersions = ApplicationContextService.getDeployedVersions();
    // Flattens every product's list, checks health per version, collects the results, then
    // regroups them by product.
    return Streams.from(deployedVersions.values())
            .flatMap(Streams::from)
            .flatMap(apiVersion -> checkHealth(apiVersion)
                    .thenApply(health -> {
                      // Works on a copy so the shared registry entry never holds a
                      // request-specific URL or health.
                      ApiVersionData apiVersionCopy = new ApiVersionData(apiVersion);
                      apiVersionCopy.setServerBaseUrl(_baseUrl);
                      apiVersionCopy.setHealth(health);
                      return apiVersionCopy;
                    })
            )
            .collect()
            .thenApply(result -> result
                    .stream()
                    .reduce(new LinkedMultiValueMap<String, ApiVersionData>(), (hashMap, e) -> {
                      // Regrouping by getProduct restores the product keys that were lost when the
                      // lists were flattened.
                      hashMap.add(e.getProduct(), e);
                      return hashMap;
                    }, (m, m2) -> { m.putAll(m2); return m; })
            )
            .thenApply(MultiValueMapData<String, ApiVersionData>::new);
  }

  private Promise<HealthData> checkHealth(ApiVersionData apiVersion) {
    // Solution APIs use the solution check, and every other API uses the config check.
    if (apiVersion.isSolutionApi()) {
      return _healthChecker.checkSolution();
    }

    return _healthChecker.checkConfig();
  }

  @Override
  public boolean requireAuthentication() {
    // The versions list is served without authentication.
    return false;
  }
}
