/*
 * Wraps the remote service manager with asynchronous calls that list service status, look up one
 * service, and start, stop or restart it. Every call first fetches the config service content and
 * builds a ServiceManager stub from it. It then hands a FuturePromise to the stub method as its
 * callback, so the remote reply flows into the returned Promise chain. Lookups and actions always
 * go through the filtered list, so an excluded service can neither be seen nor acted on; asking
 * for one fails with resource-not-found.
 */
package com.vmware.dr.restapi.config.v1.handlers.services.providers;

import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ServiceManager;
import com.vmware.vim.binding.drConfig.ServiceStatusInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;

/**
 * Provider layer for all the services related action
 *
 */
public class ServicesProvider {

    /**
     * Services that are filtered out of the returned service list.
     */
    private static final Set<String> EXCLUDED_SERVICES = Set.of(
            ServiceManager.Service.rsyslog.toString(),
            ServiceManager.Service.sshd.toString(),
            ServiceManager.Service.envoy_proxy.toString());


    // Supported actions
    public enum ServicesInfoActionsEnum {
        /**
         * Each constant is matched in the switch in triggerServiceAction to the ServiceManager
         * method of the same name, so a new constant needs its own case there.
         */
        START,
        STOP,
        RESTART
    }

    /**
     * Get the status of all services, except the excluded ones.
     */
    public Promise<List<ServiceStatusInfo>> getServices(
            DrConfigService configService) {
        // Validate.notNull throws NullPointerException at once, before any remote call, rather
        // than failing the returned promise.
        Validate.notNull(configService);
        // The stub is rebuilt from freshly fetched content on every call and is not cached. The
        // result keeps the server's order, minus any entry whose serviceId is in
        // EXCLUDED_SERVICES.
        return
                configService.getContent()
                        .thenApply(content -> (ServiceManager)
                                configService.createStub(content.serviceManager))
                        .thenCompose(serviceManager -> {
                            // Returning the same promise that the stub completes makes thenCompose
                            // wait for the remote reply before filtering.
                            FuturePromise<ServiceStatusInfo[]> promise =
                                    new FuturePromise<>();
                            serviceManager.getAllServicesStatus(promise);
                            return promise;
                        }).thenApply(infos -> Arrays.stream(infos)
                                .filter(info -> !EXCLUDED_SERVICES.contains(info.serviceId))
                                .collect(Collectors.toList()));
    }

    /**
     * Get service details based on unique id
     */
    public Promise<ServiceStatusInfo> getServiceDetails(
            String serviceId,
            DrConfigService configService) {
        Validate.notNull(serviceId);
        Validate.notNull(configService);
        // A single lookup costs a full status query. An unknown or excluded id makes
        // isValidService throw inside thenApply, which fails the returned promise.
        return getServices(configService)
                .thenApply(services ->
                        isValidService(serviceId, services));
    }

    /**
     * Provider method to trigger action on existing service with its ID.
     */
    public Promise<Void> triggerServiceAction(String serviceId,
                                                 ServicesInfoActionsEnum action,
                                                 DrConfigService configService) {
        Validate.notNull(serviceId);
        Validate.notNull(action);
        Validate.notNull(configService);
        // The lookup runs first, so an unknown or excluded id fails the chain before any action
        // stub is built. For example, asking to stop sshd ends in not-found rather than a Stop
        // call. The content fetch and stub creation then happen a second time.
        return getServiceDetails(serviceId, configService)
                .thenCompose(service -> configService.getContent()
                        .thenApply(content -> (ServiceManager)
                                configService.createStub(content.serviceManager))
                        .thenCompose(serviceManager -> {
                            FuturePromise<Void> promise =
                                    new FuturePromise<>();
                            // The returned promise completes only when the chosen ServiceManager
                            // call reports back through it.
                            switch (action) {
                                case START:
                                    serviceManager.Start(serviceId, promise);
                                    break;
                                case STOP:
                                    serviceManager.Stop(serviceId, promise);
                                    break;
                                case RESTART:
                                    serviceManager.Restart(serviceId, promise);
                                    break;
                                default:
                                    break;
                            }
                            return promise;
                        }));
    }

    /**
     * Returns the service with the given serviceId from the list, or throws a
     * resource-not-found exception if it is not present.
     */
    public ServiceStatusInfo isValidService(String serviceId,
                                               List<ServiceStatusInfo> services) {
        // Matches by exact, case-sensitive equality and returns the first hit, so any later
        // duplicate is ignored. It returns the entry itself rather than a boolean.
        return services.stream()
                .filter(service -> serviceId.equals(service.getServiceId()))
                .findFirst()
                .orElseThrow(RestExceptionsFactory::getResourceNotFoundException);
    }
}
