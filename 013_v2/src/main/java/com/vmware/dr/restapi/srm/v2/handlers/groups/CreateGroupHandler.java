/*
 * Handles creation of a protection group and answers with the resulting task. A missing location
 * is first filled in with the replication root folder of the paired server. The request is then
 * validated: the protected VC must be in the pairing, the location must belong to the paired
 * server, and the shared add/edit checks must pass. After a login to the remote site, a creation
 * task matching the replication type is built and run, and its task info is translated into the
 * REST Task model.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.CreateAbrGroupTask;
import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.CreateHbrGroupTask;
import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.CreateVvolGroupTask;
import com.vmware.dr.restapi.srm.v2.handlers.groups.util.AddEditGroupValidationUtils;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupCreateSpec;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApiEndpointHandler(
      name = "createGroup",
      version = HandlerVersion.V2,
      module = "srm")
@DrInputType(ProtectionGroupCreateSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class CreateGroupHandler implements SrmRequestHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(CreateGroupHandler.class);

    @Override
    public Promise<Task> handle(final DrData input,
                                final SrmHandlerContext context) {
        ProtectionGroupCreateSpec createSpec =
              (ProtectionGroupCreateSpec) input;
        // Must run before validateRequest, because validation reads getLocation and checks it
        // against the paired server, so the default has to be in place already. The input spec is
        // changed in place.
        addSupportForEmptyLocation(createSpec, (SrmPairSetup) context.pairSetup());
        // The remote login happens only after every validation has passed. The task is built
        // inside the chain, after the login, rather than up front.
        return validateRequest(createSpec, (SrmPairSetup) context.pairSetup(),
                               (SrmServersView) context.view())
              .thenCompose(__ -> TopologyUtil.loginRemoteSrmSite((SrmServer) context.extServer()))
              .thenCompose(__ -> {
                  final ComposableTask createGroupTask = getCreateGroupTask(createSpec, context);
                  return createGroupTask.run();
              })
              .thenCompose(taskResult -> TaskUtil.getTaskInfo(null, taskResult))
              .thenApply(VmodlTranslator::getTask);
    }

    /**
     * A null or empty location, both covered by StringUtils.isEmpty, becomes the string form of a
     * DrFolder reference with value DrReplicationRootFolder on the paired server's guid. A
     * non-empty location is left exactly as sent.
     */
    private void addSupportForEmptyLocation(final ProtectionGroupCreateSpec createSpec,
                                            final SrmPairSetup pairSetup) {
        if (!StringUtils.isEmpty(createSpec.getLocation())) {
            return;
        }
        final ManagedObjectReference targetLocation =
              ClientUtils.createMoRef("DrFolder",
                                      "DrReplicationRootFolder",
                                      ((SrmServer) pairSetup.server()).guid());
        createSpec.setLocation(VmodlTranslator.morefToString(targetLocation));
    }

    /**
     * Chooses the task class from the spec's replication type: ABR, HBR or VVOL. Each class
     * receives the same spec, view and pair setup. The method is protected, so a subclass can
     * return a different task.
     */
    protected ComposableTask getCreateGroupTask(final ProtectionGroupCreateSpec createSpec,
                                                final SrmHandlerContext context) {
        switch (createSpec.getReplicationType()) {
            case ABR:
                LOGGER.info("Will create ABR group");
                return new CreateAbrGroupTask(createSpec, (SrmServersView) context.view(),
                                              (SrmPairSetup) context.pairSetup());
            case HBR:
                LOGGER.info("Will create HBR group");
                return new CreateHbrGroupTask(createSpec, (SrmServersView) context.view(),
                                              (SrmPairSetup) context.pairSetup());
            case VVOL:
                LOGGER.info("Will create VVOL group");
                return new CreateVvolGroupTask(createSpec, (SrmServersView) context.view(),
                                               (SrmPairSetup) context.pairSetup());
            default:
                return null;
        }
    }

    /**
     * Runs three checks in order and stops at the first failure. The protected VC guid must be in
     * the pairing, which is checked synchronously and rejected with
     * CREATE_PG_PROTECTED_VC_NOT_IN_PAIRING. The location must belong to the paired server, or the
     * request fails with CREATE_PG_TARGET_LOCATION_NOT_IN_PAIRING. Finally
     * AddEditGroupValidationUtils.validateRequest runs with null as its last argument.
     */
    private Promise<Void> validateRequest(final ProtectionGroupCreateSpec createSpec,
                                          final SrmPairSetup pairSetup, final SrmServersView view) {
        // The guid is passed as a string because isVcPartOfPairing compares it in string form.
        if (!ValidationUtils.isVcPartOfPairing(createSpec.getProtectedVcGuid().toString(),
                                               (PairSetup) pairSetup)) {
            return Promises.reject(RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.CREATE_PG_PROTECTED_VC_NOT_IN_PAIRING));
        }
        // The location is checked against pairSetup.server(), the same server whose guid
        // addSupportForEmptyLocation used, rather than context.extServer(). A defaulted location
        // therefore names the server it is validated against.
        return ValidationUtils.isObjectPartOfServer(
              VmodlTranslator.stringToMoref(createSpec.getLocation()),
              ((SrmServer) pairSetup.server()).guid(),
              view)
              .thenApply(locationValidation -> {
                  if (!locationValidation) {
                      throw RestExceptionsFactory.getBadRequestException(
                            RestExceptionsFactory.ERROR_CODE.
                                  CREATE_PG_TARGET_LOCATION_NOT_IN_PAIRING);
                  }
                  // Null only fills the Void-typed result; the next step does not read it.
                  return null;
              })
              .thenCompose(__ -> AddEditGroupValidationUtils
                    .validateRequest(createSpec.getProtectedVcGuid(),
                                     createSpec.getReplicationType(),
                                     createSpec, pairSetup, view,
                                     null));
    }
}
