/*
 * Checks whether a list of datastores complies with one storage policy on a given vCenter, after a
 * fixed sequence of validations. The vCenter id and policy id come from the constructor, and the
 * request body is a list of datastore id strings. The steps are: the vCenter must be this HMS's or
 * its pair's; the policy must exist on it; every datastore must belong to it and be accessible.
 * Only then is the compliance provider called. Each failure stops the chain, so later checks and
 * the compliance call do not happen.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.handlers.replications.providers.StoragePolicyComplianceProvider;
import com.vmware.dr.restapi.hms.v1.handlers.replications.providers.VcStoragePoliciesProvider;
import com.vmware.dr.restapi.hms.v1.models.StoragePolicy;
import com.vmware.dr.restapi.hms.v1.models.StoragePolicyComplianceCheckData;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

/**
 * Focal class for storage policy compliance request in a VC scope
 */
@ApiEndpointHandler(name = "checkStoragePolicyCompliance", version = HandlerVersion.DEFAULT)
@DrInputType(value = DrDataList.class, typeParameter = StringDrData.class)
public class CheckStoragePolicyComplianceHandler implements HmsRequestHandler {
    /**
     * Created once per handler instance and reused for every handle call.
     */
    private final StoragePolicyComplianceProvider storagePolicyComplianceProvider =
            new StoragePolicyComplianceProvider();
    /**
     * The vCenter and policy ids are fixed at construction from the factory's constructor
     * arguments.
     */
    private final UUID _vcGuid;
    private final String _storagePolicyId;

    public CheckStoragePolicyComplianceHandler(UUID vcenterId, String storagePolicyId) {
        _vcGuid = vcenterId;
        _storagePolicyId = storagePolicyId;
    }


    @Override
    public Promise < DrDataList < StoragePolicyComplianceCheckData >> handle(DrData input, HmsHandlerContext context) {
        // The cast relies on the DrInputType annotation declaring a DrDataList of StringDrData.
        DrDataList < StringDrData > datastoresIds = (DrDataList < StringDrData >) input;
        HmsServer hmsServer = (HmsServer) context.extServer();
        HmsPairSetup pairSetup = (HmsPairSetup) context.pairSetup();
        HmsServersView view = (HmsServersView) context.view();
        String vcGuidStr = _vcGuid.toString();
        //1. Uuid should belong to the registered HMS pair
        if (!vcGuidStr.equals(hmsServer.vc().guid())
                && (!vcGuidStr.equals(pairSetup.pairVcGuid()))) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }
        // The set removes duplicate ids; it feeds the accessibility check and the compliance call.
        Set < ManagedObjectReference > dsRefs = datastoresIds.stream().map(StringDrData::getValue).map(
                VmodlTranslator::stringToMoref
        ).collect(Collectors.toSet());


        //2. Check if storage policy with given VcUuid exists
        Promise < DrDataList < StoragePolicy >> storagePoliciesPromise =
                new VcStoragePoliciesProvider().getVcStoragePolicies(view, vcGuidStr);

        // anyMatch is false for an empty policy list, so a VC without policies ends in not found.
        return storagePoliciesPromise.thenApply(
                storagePolicies -> storagePolicies.stream().map(
                        StoragePolicy::getStoragePolicyId).anyMatch(policyId -> policyId.equals(_storagePolicyId)
                ))

        .thenApply(policyExistsOnVc -> {
            if (!policyExistsOnVc) {
                // Throwing here fails the chain instead of returning a value.
                throw RestExceptionsFactory.getResourceNotFoundException();
            }
            return null;
        }).thenApply(aVoid -> {
            //3. Check if Datastores belong to specified VC
            List < String > invalidDatastores = datastoresIds.stream().map(StringDrData::getValue).filter(
                    datastore -> !RequestValidationUtils.isObjectPartOfServer(VmodlTranslator.stringToMoref(datastore),
                            vcGuidStr
                    )).collect(Collectors.toList());
            // The list is built from the raw input rather than the set, so a duplicated invalid id
            // appears twice in the comma-joined message, for example "ds-1,ds-1".
            if (!invalidDatastores.isEmpty()) {
                throw RestExceptionsFactory
                        .getBadRequestException(RestExceptionsFactory.ERROR_CODE.CHECK_STORAGE_POLICY_COMPLIANCE_DATASTORES_NOT_ON_SPECIFIED_VC,
                                new Object[] { String.join(",", invalidDatastores), _vcGuid
                        });
            }
            // The null only carries the chain forward; the next stage checks accessibility for the
            // deduplicated refs.
            return null;
        })
.thenCompose(aVoid -> RequestValidationUtils.checkDatastoresAccessible(dsRefs, view))
.thenCompose(nonExistentDatastores -> {
    //4. on VcServer, check that all datastores exist or not
    if (CollectionUtils.isEmpty(nonExistentDatastores)) {
        // CollectionUtils.isEmpty also treats null as empty, so a null result counts as every
        // datastore being accessible.
        return Promises.resolve(null);
    }
// Inaccessible datastores are reported with the same error code used for datastores outside the
// VC; the compliance call runs only when this stage resolves.
return Promises.reject(
        RestExceptionsFactory
                .getBadRequestException(RestExceptionsFactory.ERROR_CODE.CHECK_STORAGE_POLICY_COMPLIANCE_DATASTORES_NOT_ON_SPECIFIED_VC, new
                                Object[] { String.join(",", nonExistentDatastores), _vcGuid
                        }
                ));
    })
.thenCompose(aVoid -> storagePolicyComplianceProvider.checkStoragePolicyCompliance(
        view,
        vcGuidStr,
        _storagePolicyId,
        new ArrayList<>(dsRefs)
));
    }
}
