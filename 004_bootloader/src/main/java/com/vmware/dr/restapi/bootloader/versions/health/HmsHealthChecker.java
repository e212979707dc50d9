/*
 * Reports whether the replication server whose id equals the configured server GUID can be
 * reached. It finds that server among the hms entries of the given vCenter extensions, asks it for
 * its content and maps the outcome to health data: OK on success, a connection error carrying the
 * cause on failure, or a no-solution error when no entry matches.
 */
package com.vmware.dr.restapi.bootloader.versions.health;

import com.vmware.dr.restapi.bootloader.versions.health.data.HealthData;
import com.vmware.dr.restapi.bootloader.versions.health.data.Status;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.utils.LsppUtils;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HmsHealthChecker extends BaseHealthChecker {

	private static final Logger LOGGER = LoggerFactory.getLogger(HmsHealthChecker.class);
	private final List<LsppUtils.VcAndExtensions> _extensions;

	HmsHealthChecker(List<LsppUtils.VcAndExtensions> extensions) {
		_extensions = extensions;
	}

	@Override
	public Promise<HealthData> checkHealth() {
		// Entries without an hms registration are skipped; if several share the GUID, the first
		// wins.
		LsppService serverByServerGuid = _extensions
				.stream()
				.map(ex -> ex.hms)
				.filter(Objects::nonNull)
				.filter(hms -> Config.get().getServerGuid().equals(hms.getId()))
				.findFirst()
				.orElse(null);

		if (serverByServerGuid == null) {
			LOGGER.warn("No VR with guid {} registered in the configured PSC {}.",
					Config.get().getServerGuid(), Config.get().getLsppUrl());
			// Resolved rather than rejected, so callers always receive health data instead of an
			// error.
			return Promises.resolve(getHealthData(Status.SOLUTION_API_NO_SOLUTION_WITH_GUID_ERROR));
		}

		// Reading the version means a content without an about part fails like a lost connection;
		// materialize lets the next step map any failure to a status instead of propagating it.
		return LsppUtils.createHmsService(serverByServerGuid, null, null).getContent()
				.thenApply(content -> content.about.getVersion())
				.materialize()
				.thenApply(promiseResult -> {
					if (promiseResult.isSuccessful()) {
						return OK_HEALTH_DATA;
					}
					LOGGER.warn("No connection to VR server with guid {}.",
							Config.get().getServerGuid(), promiseResult.getError());
					return getHealthData(Status.SOLUTION_API_CONNECTION_ERROR, promiseResult.getError());
				});
	}

}
