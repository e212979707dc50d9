/*
 * Static helpers for the array-based replication providers: two resolve objects on an SRM server
 * asynchronously through Promise chains, and one maps array discovery results to a ping status.
 * getStorageManager and getStorageProvider both start from a service's content and then follow a
 * reference from it. getArrayManagerPingStatus is a plain synchronous mapping used when building
 * array manager models.
 */
package com.vmware.dr.restapi.srm.v1.handlers.replications.abr.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.srm.v1.models.ArrayPingStatus;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.storage.ArrayManager;
import com.vmware.vim.binding.dr.storage.StorageManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;

import org.apache.commons.lang3.Validate;

public class AbrUtils {

    /**
     * Get StorageManager for passed server.
     */
    public static Promise<StorageManager> getStorageManager(SrmServersView view, String serverGuid,
                                                            boolean peer) {

        Validate.notNull(view, "view");
        Validate.notNull(serverGuid, "serverGuid");

        // Both chains below start from this one promise, so the server lookup is requested once
        // and its result feeds both the service branch and the content read.
        var srmServerPromise = TopologyUtil.getSrmServer(view, serverGuid, peer);

        var storageManagerPromise = srmServerPromise
                .thenApply(Server::service)
                .thenCompose(Service::getContent)
                .thenApply(ServiceInstanceContent::getStorageManager);

        // The stub can only be built once both the service and the storage manager reference from
        // its content are available, so thenCombine waits for both and passes them to createStub
        // in that order.
        return srmServerPromise.thenApply(Server::service).thenCombine(storageManagerPromise, Service::createStub);
    }

    /**
     * Get ArrayManager ping status based on its discovery status.
     */
    public static ArrayPingStatus getArrayManagerPingStatus(ArrayManager.ArrayDiscoveryStatus arrayDiscoveryStatus) {
        Validate.notNull(arrayDiscoveryStatus, "arrayDiscoveryStatus");

        // Completion is checked before the fault, so a discovery that carries a fault but has no
        // complete timestamp still reports UNKNOWN rather than FAILURE.
        if (arrayDiscoveryStatus.completeTimestamp == null) {
            return ArrayPingStatus.UNKNOWN;
        }
        if (arrayDiscoveryStatus.fault != null) {
            return ArrayPingStatus.FAILURE;
        }
        return ArrayPingStatus.SUCCESS;
    }

    /**
     * Get storageProvider from ReplicationManager.
     */
    public static Promise<ManagedObjectReference> getStorageProvider(ServersView view, SrmService srmService) {
        Validate.notNull(view, "view");
        Validate.notNull(srmService, "srmService");

        return srmService
                .getContent()
                .thenApply(content -> content.replicationManager)
                .thenCompose(replicationManager -> PCUtil.<ManagedObjectReference[]>retrieveProperty(view, replicationManager, "replicationProvider"))
                .thenApply(replicationProviders -> {
                    // A null property value resolves to null rather than an error, and so does an
                    // array with no provider of the matching type, so callers must handle a null
                    // reference.
                    if (replicationProviders == null) {
                        return null;
                    }
                    // When several providers share the type, only the first one in the returned
                    // array is used.
                    return Arrays
                            .stream(replicationProviders)
                            .filter(provider -> "DrReplicationStorageProvider".equals(provider.getType()))
                            .findFirst()
                            .orElse(null);
                });
    }

}
