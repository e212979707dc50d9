/*
 * Builds the task that reconfigures an existing protection group, without running it. handle first
 * looks up the group's info through RelatedGroupsProvider, then passes that group's protected
 * vCenter GUID and replication type to the shared add/edit request validation. A task is chosen
 * only once validation has completed, because getModifyGroupTask is called from the step chained
 * after validateRequest. The task class depends only on the group's replication type, and every
 * task gets the same description id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.srm.v1.handlers.groups.related.RelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v1.handlers.groups.tasks.ModifyAbrGroupTask;
import com.vmware.dr.restapi.srm.v1.handlers.groups.tasks.ModifyHbrGroupTask;
import com.vmware.dr.restapi.srm.v1.handlers.groups.tasks.ModifyVvolGroupTask;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.AddEditGroupValidationUtils;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupEditSpec;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfo;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupType;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModifyGroupProvider
{
    private final static Logger LOGGER = LoggerFactory.getLogger(ModifyGroupProvider.class);

    /**
     * Description id given to every modify task built here, whatever the replication type.
     */
    public final static String TASK_DESCRIPTION_ID
            = "com.vmware.vcDr.dr.replication.VmProtectionGroup.reconfigure";

    /**
     * Resolves to the modify task, or fails if the group lookup or the request validation fails.
     * The caller still has to run the returned task.
     */
    public Promise<ComposableTask> handle(ManagedObjectReference groupMoref,
                                          ProtectionGroupEditSpec requestData,
                                          SrmServersView srmServersView,
                                          SrmPairSetup srmPairSetup) {
        // A new provider is made on each call, so nothing is kept between requests.
        RelatedGroupsProvider relatedGroupsProvider = new RelatedGroupsProvider();

        return relatedGroupsProvider.getSingleProtectionGroup(groupMoref, srmPairSetup, srmServersView)
                .thenCompose(groupInfo -> {
                    // The group's protected vCenter GUID is what validation receives as the local
                    // peer.
                    UUID localPeerGuid = groupInfo.getProtectedVcGuid();
                    ProtectionGroupType type = groupInfo.getReplicationType();

                    return AddEditGroupValidationUtils.validateRequest(localPeerGuid, type, requestData, srmPairSetup, srmServersView, groupMoref)
                            .thenApply( aVoid -> getModifyGroupTask(groupInfo, requestData, srmServersView, srmPairSetup) );
        });
    }

    /**
     * Maps the replication type to a task class: ABR, HBR and VVOL each get their own task, all
     * built from the same moref, edit spec, view, pair setup and description id. For a type that
     * none of the cases names, requestedTask stays null and null is returned. Because the method
     * is protected, a subclass can override it to supply other tasks.
     */
    protected ComposableTask getModifyGroupTask(ProtectionGroupInfo groupInfo,
                                                ProtectionGroupEditSpec requestData,
                                                SrmServersView srmServersView,
                                                SrmPairSetup srmPairSetup)
    {
        ComposableTask requestedTask = null;
        // The moref is rebuilt from the id in the looked-up group info, not taken from handle's
        // argument, so the task targets the group that the lookup returned.
        ManagedObjectReference groupMoref = VmodlTranslator.stringToMoref(groupInfo.getId());
        switch (groupInfo.getReplicationType())
        {
            case ABR:
                LOGGER.info("Will modify Array-Based Replication protection group");
                requestedTask = new ModifyAbrGroupTask(groupMoref, requestData, srmServersView, srmPairSetup, TASK_DESCRIPTION_ID);
                break;
            case HBR:
                LOGGER.info("Will modify vSphere Replication protection group");
                requestedTask = new ModifyHbrGroupTask(groupMoref, requestData, srmServersView, srmPairSetup, TASK_DESCRIPTION_ID);
                break;
            case VVOL:
                LOGGER.info("Will modify Virtual Volumes protection group");
                requestedTask = new ModifyVvolGroupTask(groupMoref, requestData, srmServersView, srmPairSetup, TASK_DESCRIPTION_ID);
                break;
        }
        return requestedTask;
    }
}
