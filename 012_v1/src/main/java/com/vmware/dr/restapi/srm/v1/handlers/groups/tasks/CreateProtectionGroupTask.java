/*
 * Issues the single server call that creates an empty protection group. run resolves the SRM
 * service for the spec's location and reads its service content. In one property-collector request
 * it then fetches the replication providers, the remote site list and the location's peer folder.
 * createProtectionGroup turns these into the folder, provider and settings passed to
 * ReplicationManager.createVmProtectionGroup. The returned promise completes with the reference
 * that call yields, which BaseCreateGroupTask treats as a task to wait on.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.tasks;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.resolvers.ProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ReplicationUtil;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupCreateSpec;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.replication.ReplicationManager;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.FOLDER;

import java.util.Arrays;
import java.util.HashSet;

import org.apache.commons.lang.Validate;

/**
 * The task creates the PG but doesn't add any VMs to it.
 */
public class CreateProtectionGroupTask implements ComposableTask {
    /**
     * The only input that differs between replication types; it fills the provider-specific part
     * of the group settings.
     */
    private final ProviderSettingsResolver _providerSettingsResolver;
    private final ProtectionGroupCreateSpec _spec;
    private final SrmServersView _view;
    private final SrmPairSetup _pairSetup;
    private final ManagedObjectReference _location;

    public CreateProtectionGroupTask(ProtectionGroupCreateSpec spec, SrmServersView view, SrmPairSetup pairSetup,
                                     ProviderSettingsResolver providerSettingsResolver) {
        _providerSettingsResolver = providerSettingsResolver;
        _spec = spec;
        _view = view;
        _pairSetup = pairSetup;
        // Used both for the service lookup and as the target folder when the protected site is
        // local.
        _location = VmodlTranslator.stringToMoref(_spec.getLocation());
    }

    @Override
    public Promise<ManagedObjectReference> run() {

        // The third argument is true when the protected vCenter is the paired one, so which
        // service is looked up depends on the side the spec protects.
        return TopologyUtil.getSrmService(_view, _location,
                !ProtectionGroupUtil.isProtectedSiteLocal(_spec.getProtectedVcGuid().toString(), _pairSetup))
            .thenCompose((service) -> {
                Validate.notNull(service, "service");
                // Three objects and three property names go into one request; each property is
                // later read only from the object that carries it, for example remoteSiteList from
                // siteManager.
                return service.getContent()
                    .thenCompose(
                        (content) -> PCUtil.retrieveProperties(
                                _view,
                                new HashSet<>(Arrays.asList(
                                    content.replicationManager,
                                    content.siteManager, _location)),
                                new String[]{"replicationProvider",
                                "remoteSiteList",
                                FOLDER.PEER_.FOLDER})
                            .thenCompose(pcResult -> createProtectionGroup(service, content, pcResult))
                    );
            });
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected Promise<ManagedObjectReference> createProtectionGroup(
        SrmService service,
        ServiceInstanceContent content,
        PcResult result) {
        ManagedObjectReference[] remoteSites = (ManagedObjectReference[]) result.getProperty(content.siteManager, "remoteSiteList");
        // The peer folder is read from the location object and is used only when the protected
        // site is remote.
        ManagedObjectReference peerFolder = (ManagedObjectReference) result.getProperty(VmodlTranslator.stringToMoref(_spec.getLocation()), FOLDER.PEER_.FOLDER);


        boolean isProtectedSiteLocal = ProtectionGroupUtil.isProtectedSiteLocal(_spec.getProtectedVcGuid().toString(),
            _pairSetup);
        // A local protected site gets the group created directly in the given location; otherwise
        // the group goes into that location's peer folder.
        ManagedObjectReference folderLocation = isProtectedSiteLocal ? _location : peerFolder;
        ManagedObjectReference[] providers = (ManagedObjectReference[]) result.getProperty(
            content.replicationManager,
            "replicationProvider");
        // Picks the provider matching the spec's replication type from those the replication
        // manager reports; a null result fails the Validate check below with
        // IllegalArgumentException.
        ManagedObjectReference provider = ReplicationUtil.getProvider(_spec.getReplicationType(), providers);
        Validate.notNull(provider, "provider");
        VmProtectionGroup.Settings settings = new VmProtectionGroup.Settings();
        settings.name = _spec.getName();
        settings.description = _spec.getDescription();
        settings.changeVersion = "";

        // Only this field depends on the replication type; name and description are copied
        // straight from the spec.
        settings.providerSettings = _providerSettingsResolver.getProviderSettings();

        ReplicationManager srmReplicationManager = (ReplicationManager) service.createStub(content.replicationManager);
        // Passed as the asynchronous callback of the stub call, so the returned promise completes
        // when the server answers rather than when this method returns.
        FuturePromise<ManagedObjectReference> futurePromise = new FuturePromise();
        srmReplicationManager
            .createVmProtectionGroup(folderLocation, settings, provider, remoteSites[0], futurePromise);
        return futurePromise;
    }
}
