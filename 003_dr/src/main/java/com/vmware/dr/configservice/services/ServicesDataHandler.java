/*
 * Answers a request for the list of services, taking no input. It reads the service content,
 * builds a ServiceManager stub from it, asks that stub for every service status, drops the
 * excluded ones and turns each remaining status into a ServiceInfoData with localized labels. Each
 * step runs only after the previous promise completes, in that order.
 */
package com.vmware.dr.configservice.services;

import com.vmware.dr.configservice.utils.ConfigServiceL10N;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.common.data.ServiceInfoData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.protocol.impl.DrDataList;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ServiceManager;
import com.vmware.vim.binding.drConfig.ServiceStatusInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@DrInputType
public class ServicesDataHandler
    implements DrRequestHandler<NoInputDrData, DrDataList<ServiceInfoData>> {

    /**
     * Holds service ids as the strings produced by the enum toString, because they are compared
     * against the plain serviceId string of each status.
     */
    private static final Set<String> EXCLUDED_SERVICES = new HashSet<>();
    static {
        EXCLUDED_SERVICES.add(ServiceManager.Service.sshd.toString());
        EXCLUDED_SERVICES.add(ServiceManager.Service.envoy_proxy.toString());
    }

    @Override
    public Promise<DrDataList<ServiceInfoData>> handle(
        NoInputDrData input,
        DrRequestContext context) {

        VmomiService service = context.service();

        return service.getContent()
            .thenApply(c -> (ServiceManager) service.createStub(c.serviceManager))
            .thenCompose(sm -> {
                // getAllServicesStatus reports its result through a callback, so a FuturePromise
                // is passed in and returned to let the chain continue once the statuses arrive.
                FuturePromise<ServiceStatusInfo[]> r = new FuturePromise<>();
                sm.getAllServicesStatus(r);
                return r;
            })
            .thenApply(ssi ->
                Arrays.stream(ssi)
                .filter(info -> !EXCLUDED_SERVICES.contains(info.serviceId))
                .map(this::toPresentationData)
                .collect(DrDataList<ServiceInfoData>::new,
                    ArrayList<ServiceInfoData>::add,
                    ArrayList<ServiceInfoData>::addAll));
    }

    private ServiceInfoData toPresentationData(ServiceStatusInfo info) {
        return new ServiceInfoData(info.serviceId, info.name,
            localizeStartupType(info.startupType),
            localizeRunningState(info.isRunning), info.isRunning);
    }

    /**
     * Only Manual and Automatic are known; any other value, including null, throws
     * IllegalArgumentException inside the stream, so one unexpected status stops the whole list
     * from being built.
     */
    private String localizeStartupType(String startUpType) {
        if (ServiceStatusInfo.StartUpType.Manual.toString().equals(startUpType)) {
            return ConfigServiceL10N.localize("service.startupType.manual");
        } else if (ServiceStatusInfo.StartUpType.Automatic.toString().equals(startUpType)) {
            return ConfigServiceL10N.localize("service.startupType.automatic");
        } else {
            throw new IllegalArgumentException("Unknown startup type: " + startUpType);
        }
    }

    private String localizeRunningState(boolean isRunning) {
        return isRunning ? ConfigServiceL10N.localize("service.runningState.running") :
            ConfigServiceL10N.localize("service.runningState.notRunning");
    }
}
