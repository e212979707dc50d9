/*
 * Creates a protection group of ABR, HBR or VVOL replication type and returns the creation task
 * with 202 Accepted. handle first fills in a default target location when the spec has none. It
 * then validates the spec and logs in to the remote SRM site. Next it builds and runs the
 * type-specific ComposableTask, and finally it turns the task info into the REST Task model. The
 * default location must be set before validation, because validation checks that location against
 * the paired server.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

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
import com.vmware.dr.restapi.srm.v1.handlers.groups.tasks.CreateAbrGroupTask;
import com.vmware.dr.restapi.srm.v1.handlers.groups.tasks.CreateHbrGroupTask;
import com.vmware.dr.restapi.srm.v1.handlers.groups.tasks.CreateVvolGroupTask;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.AddEditGroupValidationUtils;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupCreateSpec;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApiEndpointHandler(name = "createGroup", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType(ProtectionGroupCreateSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class CreateGroupHandler implements SrmRequestHandler
{
   /**
    * Shared logger, used here only to record which group type is about to be created.
    */
   private static final Logger LOGGER = LoggerFactory.getLogger(CreateGroupHandler.class);

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context)
   {

      ProtectionGroupCreateSpec createSpec = (ProtectionGroupCreateSpec) input;

      // This changes the incoming spec in place, so the validation and the created task both see
      // the default location.
      addSupportForEmptyLocation(createSpec, context.pairSetup());

      // Each stage waits for the previous one. The remote login happens only after all validation
      // passes, and the task is built only after the login succeeds.
      return validateRequest(createSpec, context.pairSetup(), context.view())
            .thenCompose(unimportant -> TopologyUtil.loginRemoteSrmSite(context.extServer()))
            .thenCompose(unimportant1 -> {
               // getCreateGroupTask is protected, so a subclass can supply a different task for a
               // replication type.
               ComposableTask createGroupTask = getCreateGroupTask(createSpec, context);
               return createGroupTask.run();
            })
            .thenCompose(createGroupTaskInfo -> TaskUtil.getTaskInfo(null, createGroupTaskInfo)).thenApply(VmodlTranslator::getTask);
   }

   /**
    * A non-empty location is left untouched; for null or an empty string, StringUtils.isEmpty is
    * true and the default is applied.
    */
   private void addSupportForEmptyLocation(ProtectionGroupCreateSpec createSpec, SrmPairSetup pairSetup)
   {
      if (!StringUtils.isEmpty(createSpec.getLocation()))
         return;

      // defaults to the replication root folder of the paired SRM server
      ManagedObjectReference targetLocation = ClientUtils.createMoRef("DrFolder", "DrReplicationRootFolder", pairSetup.server().guid());
      // The moref is stored back as a string, so validateRequest parses it with stringToMoref
      // exactly like a caller-supplied location.
      createSpec.setLocation(VmodlTranslator.morefToString(targetLocation));
   }

   /**
    * The task class is chosen from the spec's replication type, and each task receives the same
    * spec, view and pair setup.
    */
   protected ComposableTask getCreateGroupTask(ProtectionGroupCreateSpec createSpec, SrmHandlerContext context)
   {
      switch (createSpec.getReplicationType()) {
         case ABR:
            LOGGER.info("Will create ABR group");
            return new CreateAbrGroupTask(createSpec, context.view(), context.pairSetup());
         case HBR:
            LOGGER.info("Will create HBR group");
            return new CreateHbrGroupTask(createSpec, context.view(), context.pairSetup());
         case VVOL:
            LOGGER.info("Will create VVOL group");
            return new CreateVvolGroupTask(createSpec, context.view(), context.pairSetup());
         default:
            return null;
      }
   }

   /**
    * Three checks run in order. First, the protected vCenter guid must belong to the pairing.
    * Second, the location must belong to the paired SRM server. Third, AddEditGroupValidationUtils
    * checks the rest of the spec with a null last argument. The first check is synchronous and
    * rejects before any remote call starts.
    */
   private Promise<Void> validateRequest(ProtectionGroupCreateSpec createSpec, SrmPairSetup pairSetup, SrmServersView view)
   {
      if (!ValidationUtils.isVcPartOfPairing(createSpec.getProtectedVcGuid().toString(), pairSetup)) {
         return Promises
               .reject(RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.CREATE_PG_PROTECTED_VC_NOT_IN_PAIRING));
      }
      return ValidationUtils
            .isObjectPartOfServer(VmodlTranslator.stringToMoref(createSpec.getLocation()), pairSetup.server().guid(), view)
            .thenApply(locationValidation -> {
               // A false result becomes a bad request with
               // CREATE_PG_TARGET_LOCATION_NOT_IN_PAIRING. AddDatastoreGroupHandler, by contrast,
               // answers not-found for an object on another server.
               if (!locationValidation) {
                  throw RestExceptionsFactory
                        .getBadRequestException(RestExceptionsFactory.ERROR_CODE.CREATE_PG_TARGET_LOCATION_NOT_IN_PAIRING);
               }
               // Returning null fills the Void result so the chain can go on to the spec
               // validation.
               return null;
            })
            .thenCompose(unimportant2 -> AddEditGroupValidationUtils
                  .validateRequest(createSpec.getProtectedVcGuid(), createSpec.getReplicationType(), createSpec, pairSetup, view, null));
   }
}
