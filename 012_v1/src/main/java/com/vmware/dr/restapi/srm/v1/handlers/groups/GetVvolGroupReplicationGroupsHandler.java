/*
 * Returns all vVol replication groups of a vVol protection group. It checks that the protection
 * group belongs to the connected server and loads it to confirm that its replication type is VVOL,
 * as GetVvolGroupReplicationGroupHandler does for a single replication group, then returns the
 * group's replication groups as a list. A wrong type gives a bad request, a group outside this
 * server gives not found.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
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

import java.util.List;

@ApiEndpointHandler(name = "getVvolReplicationGroups", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetVvolGroupReplicationGroupsHandler implements SrmRequestHandler {
    private final String _groupId;

    public GetVvolGroupReplicationGroupsHandler(String groupId) {
        _groupId = groupId;
    }

    @Override
    public Promise<DrDataList<VvolReplicationGroupInfo>> handle(DrData input, SrmHandlerContext context) {
        final ManagedObjectReference groupMoRef = VmodlTranslator.stringToMoref(_groupId);
        final SrmServersView view = context.view();

        return ValidationUtils.isObjectPartOfServer(groupMoRef, context.extServer().guid(), view)
            .thenCompose(isPartOfServer -> {
                if (!isPartOfServer) {
                    return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                }

                RelatedGroupsProvider relatedGroupsProvider = new RelatedGroupsProvider();
                return relatedGroupsProvider.getSingleProtectionGroup(groupMoRef, context.pairSetup(), view);
            })
            .thenCompose(groupInfo -> {
                // Validate vVol Protection group
                if (groupInfo.getReplicationType() != ProtectionGroupType.VVOL) {
                    return Promises.<List<VvolReplicationGroupInfo>>reject(RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.UNSUPPORTED_PROTECTION_GROUP_TYPE));
                }
                return VvolReplicationGroupsProvider.getReplicationGroups(groupMoRef, view);
            })
            .thenApply(DrDataList<VvolReplicationGroupInfo>::new);
    }
}
