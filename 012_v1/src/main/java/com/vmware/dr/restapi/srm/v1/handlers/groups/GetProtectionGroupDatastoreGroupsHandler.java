/*
 * Returns the datastore groups assigned to an ABR protection group. After confirming that the
 * group belongs to the connected server, it loads the group's details to read its replication type
 * and rejects every type other than ABR. It then fetches the assigned datastore groups and lets
 * DatastoreGroupSpecHelper fill in VM information according to includeVmsInfo. The resulting list
 * is wrapped in a DrDataList, and any rejection along the chain skips the later stages.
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
import com.vmware.dr.restapi.srm.v1.handlers.groups.datastores.DatastoreGroupSpecHelper;
import com.vmware.dr.restapi.srm.v1.handlers.groups.providers.DatastoreGroupsProvider;
import com.vmware.dr.restapi.srm.v1.handlers.groups.related.RelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupInfo;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupType;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(name = "getDatastoreGroups", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetProtectionGroupDatastoreGroupsHandler implements SrmRequestHandler {
    private final String _groupId;
    /**
     * This flag is passed unchanged to fillVmInfo, and the handler itself never branches on it.
     */
    private final boolean _includeVmsInfo;

    public GetProtectionGroupDatastoreGroupsHandler(String groupId, boolean includeVmsInfo) {
        _groupId = groupId;
        _includeVmsInfo = includeVmsInfo;
    }

    @Override
    public Promise<DrDataList<DatastoreGroupInfo>> handle(DrData input, SrmHandlerContext context) {
        final ManagedObjectReference groupMoRef = VmodlTranslator.stringToMoref(_groupId);
        final SrmServersView view = context.view();

        return ValidationUtils.isObjectPartOfServer(groupMoRef, context.extServer().guid(), view)
            .thenCompose(isPartOfServer -> {
                if (!isPartOfServer) {
                    // Ownership is checked before the group is loaded, so a group outside this
                    // server never reaches getSingleProtectionGroup.
                    return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                }

                RelatedGroupsProvider relatedGroupsProvider = new RelatedGroupsProvider();
                return relatedGroupsProvider.getSingleProtectionGroup(groupMoRef, context.pairSetup(), view);
            })
            .thenCompose(groupInfo -> {
                // Validate ABR Protection group
                if (groupInfo.getReplicationType() != ProtectionGroupType.ABR) {
                    // A group of another type gets a bad request with
                    // UNSUPPORTED_PROTECTION_GROUP_TYPE rather than not found, because the group
                    // was loaded but this endpoint serves only ABR.
                    return Promises.reject(RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.UNSUPPORTED_PROTECTION_GROUP_TYPE));
                }

                DatastoreGroupsProvider provider = new DatastoreGroupsProvider();
                // The VM-info fill is chained inside this stage, so it runs only for ABR groups
                // and only on the datastore groups just fetched.
                return provider
                    .getAssignedDatastoreGroupsData(groupMoRef, view)
                    .thenCompose(items -> DatastoreGroupSpecHelper.fillVmInfo(items, _includeVmsInfo, view));
            })
            .thenApply(DrDataList::new);
    }
}
