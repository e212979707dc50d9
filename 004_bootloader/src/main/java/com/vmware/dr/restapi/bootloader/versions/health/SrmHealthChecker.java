/*
 * Reports whether the SRM server whose id equals the configured server GUID can be reached. It
 * searches the SRM registrations of all given vCenter extensions, asks the match for its content
 * and maps the outcome to health data: OK on success, a connection error carrying the cause on
 * failure, or a no-solution error when nothing matches.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SrmHealthChecker extends BaseHealthChecker {

	private static final Logger LOGGER = LoggerFactory.getLogger(SrmHealthChecker.class);
	private final List<LsppUtils.VcAndExtensions> _extensions;

	SrmHealthChecker(List<LsppUtils.VcAndExtensions> extensions) {
		_extensions = extensions;
	}

	@Override
	public Promise<HealthData> checkHealth() {
		// Each vCenter can list several SRM registrations, so all lists are flattened and the
		// first id equal to the GUID is taken.
		LsppService serverByServerGuid = _extensions
				.stream()
				.flatMap(ex -> ex.srms.stream())
				.filter(srmReg -> Config.get().getServerGuid().equals(srmReg.getId()))
				.findFirst()
				.orElse(null);

		if (serverByServerGuid == null) {
			LOGGER.warn("No SRM with guid {} registered in the configured PSC {}.",
					Config.get().getServerGuid(), Config.get().getLsppUrl());
			// Resolved rather than rejected, so callers always receive health data instead of an
			// error.
			return Promises.resolve(getHealthData(Status.SOLUTION_API_NO_SOLUTION_WITH_GUID_ERROR));
		}

		// Reading the version means a content without an about part fails like a lost connection;
		// materialize lets the next step map any failure to a status.
		return LsppUtils.createSrmService(serverByServerGuid, null, null).getContent()
				.thenApply(content -> content.about.getVersion())
				.materialize()
				.thenApply(promiseResult -> {
					if (promiseResult.isSuccessful()) {
						return OK_HEALTH_DATA;
					}
					LOGGER.warn("No connection to SRM server with guid {}.",
							Config.get().getServerGuid(), promiseResult.getError());
					return getHealthData(Status.SOLUTION_API_CONNECTION_ERROR, promiseResult.getError());
				});
	}

}
