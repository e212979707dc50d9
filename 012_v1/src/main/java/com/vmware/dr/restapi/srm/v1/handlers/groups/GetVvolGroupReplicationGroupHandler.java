/*
 * Returns one vVol replication group of a vVol protection group. It checks that the protection
 * group belongs to the connected server and loads it to confirm that its replication type is VVOL.
 * It then fetches all of the group's replication groups and picks the one whose id equals the
 * requested id. A wrong type gives a bad request, while a group outside this server or a missing
 * replication group gives not found.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.groups.providers.VvolReplicationGroupsProvider;
import com.vmware.dr.restapi.srm.v1.handlers.groups.related.RelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupType;
import com.vmware.dr.restapi.srm.v1.models.VvolReplicationGroupInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(name = "getVvolReplicationGroup", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetVvolGroupReplicationGroupHandler implements SrmRequestHandler {
    private final String _groupId;
    /**
     * This id is compared as a plain string with each replication group's getId, and unlike the
     * group id it is never turned into a moref.
     */
    private final String _replicationGroupId;

    public GetVvolGroupReplicationGroupHandler(String groupId, String replicationGroupId) {
        _groupId = groupId;
        _replicationGroupId = replicationGroupId;
    }

    @Override
    public Promise<VvolReplicationGroupInfo> handle(DrData input, SrmHandlerContext context) {
        final ManagedObjectReference groupMoRef = VmodlTranslator.stringToMoref(_groupId);
        final SrmServersView view = context.view();

        return ValidationUtils.isObjectPartOfServer(groupMoRef, context.extServer().guid(), view)
            .thenCompose(isPartOfServer -> {
                if (!isPartOfServer) {
                    // A group outside this server is rejected as not found before it is loaded or
                    // its type is checked.
                    return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                }

                RelatedGroupsProvider relatedGroupsProvider = new RelatedGroupsProvider();
                return relatedGroupsProvider.getSingleProtectionGroup(groupMoRef, context.pairSetup(), view);
            })
            .thenCompose(groupInfo -> {
                // Validate vVol Protection group
                if (groupInfo.getReplicationType() != ProtectionGroupType.VVOL) {
                    // Groups of any other replication type are rejected with
                    // UNSUPPORTED_PROTECTION_GROUP_TYPE before any replication groups are fetched.
                    return Promises.reject(RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.UNSUPPORTED_PROTECTION_GROUP_TYPE));
                }

                // This resolves to the full list of the group's replication groups, and the next
                // stage does the lookup by id.
                return VvolReplicationGroupsProvider.getReplicationGroups(groupMoRef, view);
            })
            .thenApply(replicationGroups -> replicationGroups
                .stream()
                .filter(group -> group.getId().equals(_replicationGroupId))
                .findFirst()
                .orElse(null))
            .thenApply(replicationGroup -> {
                // Null comes from the orElse above when no id matched, for example when the
                // requested id is absent from the list, and it becomes a not-found error instead
                // of an empty body.
                if (replicationGroup == null) {
                    throw RestExceptionsFactory.getResourceNotFoundException();
                }
                // If several replication groups share the id, findFirst has kept the first one in
                // list order.
                return replicationGroup;
            });
    }
}
