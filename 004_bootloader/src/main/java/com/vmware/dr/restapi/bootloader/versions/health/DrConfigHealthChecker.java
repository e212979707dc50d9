/*
 * Checks that the DR configuration service is usable: configuration must be loaded, its URL and
 * thumbprint must be set, and the service must be reachable. Each step stops the chain with its
 * own status. A connection failure is turned into health data instead of a failed promise.
 */
package com.vmware.dr.restapi.bootloader.versions.health;

import com.vmware.dr.restapi.bootloader.versions.health.data.HealthData;
import com.vmware.dr.restapi.bootloader.versions.health.data.Status;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrConfigHealthChecker extends BaseHealthChecker {
  private static final Logger LOGGER = LoggerFactory.getLogger(DrConfigHealthChecker.class);

  @Override
  public Promise<HealthData> checkHealth() {
    return Promises.from(this::checkConfigIsLoaded)
            .thenCompose(currentHealthData -> {
              // Identity check: any result other than the shared OK instance is an error from the
              // config-loaded step and is returned as is.
              if (currentHealthData != OK_HEALTH_DATA) {
                return Promises.resolve(currentHealthData);
              }
              URI configServiceUrl = Config.get().getConfigServiceUrl();
              String configServiceThumbprint = Config.get().getConfigServiceThumbprint();
              // A missing URL, or a null or empty thumbprint, means the service is not configured,
              // and no connection is attempted.
              if (configServiceUrl == null || StringUtils.isEmpty(configServiceThumbprint)) {
                return Promises.resolve(getHealthData(Status.CONFIG_API_NOT_CONFIGURED));
              }

              if (configServiceUrl.getPath().endsWith("/sdk")) {
                try {
                  configServiceUrl = new URI(configServiceUrl.getScheme(), null, configServiceUrl.getHost(),
                          configServiceUrl.getPort(),
                          configServiceUrl.getPath().substring(0, configServiceUrl.getPath().lastIndexOf("/sdk")),
                          null, null);
                } catch (URISyntaxException e) {
                  LOGGER.warn("Invalid URI", e);
                  // A failure to rebuild the URI is reported as a config error with its cause.
                  return Promises.resolve(getHealthData(Status.CONFIG_ERROR, e));
                }
              }

              // Copied into an effectively final variable so the lambda below can use it.
              URI finalConfigServiceUrl = configServiceUrl;
              // materialize captures success or failure as a value, so an unreachable server
              // becomes CONFIG_API_CONNECTION_ERROR with its cause instead of a failed promise.
              return HealthCheckUtils.isUrlReachable(finalConfigServiceUrl, configServiceThumbprint, Config.get().getConfigServiceUrlIsSecure(), false)
                      .materialize()
                      .thenApply(pr -> {
                        if (pr.isSuccessful()) return OK_HEALTH_DATA;

                        LOGGER.warn("Cannot connect to DR Configure server {}", finalConfigServiceUrl);
                        return getHealthData(Status.CONFIG_API_CONNECTION_ERROR, pr.getError());
                      });
            });
  }
}
