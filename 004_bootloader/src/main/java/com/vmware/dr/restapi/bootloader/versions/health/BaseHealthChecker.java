/*
 * Common base for health checks, holding one shared OK result and helpers that turn a Status,
 * optionally with a cause, into HealthData. Subclasses start from checkConfigIsLoaded and compare
 * its result with OK_HEALTH_DATA by identity. That comparison works because success always returns
 * that same instance.
 */
package com.vmware.dr.restapi.bootloader.versions.health;

import com.vmware.dr.restapi.bootloader.versions.health.data.HealthData;
import com.vmware.dr.restapi.bootloader.versions.health.data.Status;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseHealthChecker {
  private static final Logger LOGGER = LoggerFactory.getLogger(BaseHealthChecker.class);

  protected static final HealthData OK_HEALTH_DATA = getHealthData(Status.OK);

  /**
   * check for responsiveness and health
   *
   */
  public abstract Promise<HealthData> checkHealth();

  protected HealthData checkConfigIsLoaded() {
    // A null error from ensureLoaded means the configuration is loaded.
    Exception exc = Config.get().ensureLoaded().getError();
    if (exc == null) {
      return OK_HEALTH_DATA;
    } else {
      LOGGER.warn("Configuration is not loaded", exc);
      return getHealthData(Status.CONFIG_ERROR, exc);
    }
  }

  protected static HealthData getHealthData(Status s) {
    return new HealthData(s.get(), s.getMsg());
  }

  protected static HealthData getHealthData(Status s, Exception exc) {
    // Appends the exception's string form to the status message, for example "<msg> Cause:
    // java.io.IOException: timeout".
    return new HealthData(s.get(), s.getMsg() + " Cause: " + exc);
  }
}
