/*
 * Runs the configuration and solution health checks, each through its own ExecuteOnceOpWrapper
 * created in the constructor. When a wrapped check settles, a task on the shared scheduled
 * executor builds a new wrapper twenty seconds later and swaps it in, so calls after that swap go
 * through the new wrapper.
 */
package com.vmware.dr.restapi.bootloader.versions.health;

import com.vmware.dr.restapi.bootloader.versions.health.data.HealthData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.utilities.ExecuteOnceOpWrapper;
import com.vmware.dr.ui.tools.utilities.ExecutorUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Wrapper for health checker impls.
 */
public class HealthChecker {

	/**
	 * Seconds between a check settling and its wrapper being replaced.
	 */
	private static final long UPDATE_PERIOD = 20;
	private static final ScheduledExecutorService SCHED_EXEC = ExecutorUtils.getScheduledExecutor();

	/**
	 * volatile because the scheduler thread replaces these wrappers while request threads read
	 * them.
	 */
	private volatile ExecuteOnceOpWrapper<Promise<HealthData>> _configHealthOpWrapper;
	private volatile ExecuteOnceOpWrapper<Promise<HealthData>> _solutionHealthOpWrapper;

	public HealthChecker() {
		initConfigHealthOpWrapper();
		initSolutionHealthOpWrapper();
	}

	public Promise<HealthData> checkConfig() {
		return _configHealthOpWrapper.invoke().get();
	}

	public Promise<HealthData> checkSolution() {
		return _solutionHealthOpWrapper.invoke().get();
	}

	private Promise<HealthData> doCheckConfig() {
		return new DrConfigHealthChecker().checkHealth();
	}

	private Promise<HealthData> doCheckSolution() {
		return new DrSolutionHealthChecker().checkHealth();
	}

	private void initConfigHealthOpWrapper() {
		_configHealthOpWrapper =
				new ExecuteOnceOpWrapper<>(() -> {
					Promise<HealthData> result = doCheckConfig();
					// materialize() turns the outcome into a value, so the replacement is
					// scheduled after a failed check as well as a successful one.
					result.materialize().onSuccess(rslt -> {
						SCHED_EXEC.schedule(() -> {
							initConfigHealthOpWrapper();
							return null;
						}, UPDATE_PERIOD, TimeUnit.SECONDS);
					});
					return result;
				});
	}

	private void initSolutionHealthOpWrapper() {
		_solutionHealthOpWrapper =
				new ExecuteOnceOpWrapper<>(() -> {
					Promise<HealthData> result = doCheckSolution();
					result.materialize().onSuccess(rslt -> {
						SCHED_EXEC.schedule(() -> {
							initSolutionHealthOpWrapper();
							return null;
						}, UPDATE_PERIOD, TimeUnit.SECONDS);
					});
					return result;
				});
	}
}
