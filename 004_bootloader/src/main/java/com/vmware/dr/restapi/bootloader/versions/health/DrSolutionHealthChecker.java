/*
 * Checks the DR solution path in order: configuration loaded, LSPP URL and thumbprint set, server
 * GUID set, LSPP URL reachable, then DR extensions listed and handed to a checker for the service
 * type. Each failing step returns its own status and ends the chain. Only the reachability step is
 * materialized, so the listing and the delegated checks pass their outcomes through unchanged.
 */
package com.vmware.dr.restapi.bootloader.versions.health;

import com.vmware.dr.restapi.bootloader.versions.health.data.HealthData;
import com.vmware.dr.restapi.bootloader.versions.health.data.Status;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.utils.LsppUtils;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.net.URI;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrSolutionHealthChecker extends BaseHealthChecker {
  private static final Logger LOGGER = LoggerFactory.getLogger(DrSolutionHealthChecker.class);

  @Override
  public Promise<HealthData> checkHealth() {
    return Promises.from(this::checkConfigIsLoaded)
            .thenCompose(currentHealthData -> {
              // Same identity check against the shared OK instance as in the config checker.
              if (currentHealthData != OK_HEALTH_DATA) {
                return Promises.resolve(currentHealthData);
              }
              URI lsppUrl = Config.get().getLsppUrl();
              String lsppThumbprint = Config.get().getLsppThumbprint();

              // Without both the LSPP URL and the thumbprint nothing can be probed, so the result
              // is SOLUTION_API_NOT_CONFIGURED.
              if (lsppUrl == null || StringUtils.isEmpty(lsppThumbprint)) {
                LOGGER.warn("lsppUrl or lsppThumbprint are not set");
                return Promises.resolve(getHealthData(Status.SOLUTION_API_NOT_CONFIGURED));
              }
              // A null GUID, or one equal to the literal here, is treated as unset and reported
              // with SOLUTION_API_NO_SOLUTION_WITH_GUID_ERROR.
              if ((Config.get().getServerGuid() == null || "00000000-0000-0000-0000-000000000000".equals(Config.get().getServerGuid()))) {
                LOGGER.warn("serverGuid is not set");
                return Promises.resolve(getHealthData(Status.SOLUTION_API_NO_SOLUTION_WITH_GUID_ERROR));
              }

              // Always probes with true for both flags, unlike the config check. An unreachable
              // URL becomes PSC_ERROR with its cause.
              return HealthCheckUtils.isUrlReachable(lsppUrl, lsppThumbprint, true, true)
                      .materialize()
                      .thenApply(
                              pr -> {
                                if (pr.isSuccessful()) return OK_HEALTH_DATA;

                                LOGGER.warn("Cannot connect to PSC {}", lsppUrl);
                                return getHealthData(Status.PSC_ERROR, pr.getError());
                              })
                      .thenCompose(healthData -> {
                        // Only an OK status moves on to listing extensions, and any other result
                        // is returned as is.
                        if (healthData.getStatus() != OK_HEALTH_DATA.getStatus()) {
                          return Promises.resolve(healthData);
                        }
                        // A failure of the listing is not materialized, so it reaches the caller
                        // as a failed promise.
                        return LsppUtils.list(lsppUrl, lsppThumbprint)
                                .thenCompose(this::checkDrSolutionConfiguration);
                      });
            });
  }

  private Promise<HealthData> checkDrSolutionConfiguration(List<LsppUtils.VcAndExtensions> extensions) {
    // A null or empty list means no DR extension was found, and it is reported with the same
    // status as an unset GUID.
    if (CollectionUtils.isEmpty(extensions)) {
      LOGGER.warn("No DR extensions found in the given PSC");
      return Promises.resolve(getHealthData(Status.SOLUTION_API_NO_SOLUTION_WITH_GUID_ERROR));
    }

    // Dispatches on service type: HMS and SRM each get their own checker over the listed
    // extensions, and any other type is logged and reported as OK.
    switch (Config.get().getServiceType()) {
      case HMS:
        return new HmsHealthChecker(extensions).checkHealth();
      case SRM:
        return new SrmHealthChecker(extensions).checkHealth();
      default:
        LOGGER.warn("{} service configuration is not supported. Returning OK.", Config.get().getServiceType());
        return Promises.resolve(OK_HEALTH_DATA);
    }
  }
}
