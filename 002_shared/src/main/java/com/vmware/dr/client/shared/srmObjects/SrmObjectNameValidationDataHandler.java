/*
 * Checks whether a name entered for a protection group, recovery plan or folder is unique among
 * the objects it would sit beside. handle normalizes folder references, picks the entity to check
 * (the location when creating, the object itself when editing) and runs validate. Any asynchronous
 * failure is turned into a negative ValidationResult with a localized fault. validate skips the
 * check when an edited name is unchanged; otherwise isNameUnique reads the names of siblings or
 * children through the property collector and compares them with the trimmed new name.
 */
package com.vmware.dr.client.shared.srmObjects;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.srmObjects.data.NameValidationData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.data.ValidationResult;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrFaultImpl;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;
import com.vmware.vim.constants.dr.replication.PROTECTION_GROUP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DrInputType(NameValidationData.class)
public class SrmObjectNameValidationDataHandler implements
   FreeRequestHandler {

   private static final Logger LOGGER = LoggerFactory
            .getLogger(SrmObjectNameValidationDataHandler.class);

   /**
    * Maps each child type to its name property. The map is used both to build the property specs
    * and to read names back, so every type returned by getChildTypes needs an entry here.
    */
   private static final Map<String, String> TYPE_TO_NAME_PROPERTY =
         new HashMap<>();

   static {
      TYPE_TO_NAME_PROPERTY.put(
            "DrReplicationVmProtectionGroup",
            PROTECTION_GROUP.BASIC_SETTINGS_.NAME);
      TYPE_TO_NAME_PROPERTY.put(
            "DrReplicationStorageProfileProtectionGroup",
            PROTECTION_GROUP.BASIC_SETTINGS_.NAME);
      TYPE_TO_NAME_PROPERTY
            .put("DrFolder", "name");
      TYPE_TO_NAME_PROPERTY.put(
            "DrRecoveryRecoveryPlan",
            RECOVERY_PLAN.INFO_.NAME);
   }

   /*
    * Notes on folders:
    *
    * Folder references may come with the types DrRecoveryFolder,
    * DrRecoveryRootFolder, DrReplicationFolder or DrReplicationRootFolder.
    * Here, these are swapped for DrFolder, so that DrFolder can be assumed
    * to be the actual folder.
    */

   @Override
   public Promise<? extends DrData> handle(
         DrData input,
         FreeHandlerContext context) {
      NameValidationData data = (NameValidationData) input;

      // In create mode the location is what isNameUnique traverses from, because the new object
      // does not exist yet. In edit mode the object's own reference is used, and its parent is
      // found by traversal.
      MoRefData location = fixFolderRef(getLocation(data));
      MoRefData entity = data.isEditMode()
            ? fixFolderRef(data.getMoRef())
            : location;

      // materialize captures success or failure as a value. A failed lookup therefore does not
      // escape handle but is converted below into a ValidationResult with result false.
      return validate(entity, data, context)
            .materialize()
            .thenCompose(promiseResult -> {
               if (!promiseResult.isSuccessful()) {
                  return ExceptionUtil
                        .checkNoPermission(promiseResult.getError(),
                              context.view())
                        .thenApply(error -> {
                           ValidationResult result =
                                 new ValidationResult();
                           result.setEntity(entity);
                           result.setResult(false);
                           // The fault combines the localized "cannotValidateName" message with
                           // the error that checkNoPermission produced from the raw failure and
                           // the view.
                           result.setError(
                                 DrFaultImpl.from(
                                       SharedL10N.localize("cannotValidateName"),
                                       error));

                           LOGGER.warn("Cannot validate name.", error);

                           return result;
                        });
               }
               return Promises.resolve(promiseResult.getResult());
            });
   }

   /**
    * Validates a name, object pair
    */
   public Promise<ValidationResult> validate(MoRefData entity,
         NameValidationData spec, FreeHandlerContext context) {
      // Validate.notNull throws IllegalArgumentException synchronously. A null entity, such as a
      // create request with no location, fails before any promise exists, so materialize in handle
      // does not catch it.
      Validate.notNull(entity, "entity");

      // The result starts as valid and only isNameUnique changes it, so the unchanged-name path
      // returns it as valid.
      ValidationResult result = new ValidationResult();
      result.setEntity(entity);
      result.setResult(true);

      ServersView view = context.view();
      if (!spec.isEditMode()) {
         // In create mode, entity is the location, so the name is checked
         // against its children
         return isNameUnique(view, entity, spec.getName().trim(),
               spec.getTargetType(),
               /* isEditMode= */false, result);
      }

      return getName(entity, context).thenCompose(nameResult -> {
         String name = nameResult.getValue();
         // This comparison uses the untrimmed requested name, while the uniqueness check below
         // uses the trimmed one. Example: current "Plan" and requested "Plan " differ here, so the
         // check continues with "Plan", and it passes because the object's own entry is excluded.
         if (name.equals(spec.getName())) {
            // name not changed, it's valid
            return Promises.resolve(result);
         }
         return isNameUnique(view, entity, spec.getName().trim(),
               spec.getTargetType(), /* isEditMode= */true, result);
      });
   }

   private Promise<StringDrData> getName(
         MoRefData entity,
         FreeHandlerContext context) {
      // The current name is fetched by dispatching the "getSrmObjectName" request with the entity
      // through the handler context.
      return context.dispatch("getSrmObjectName", entity);
   }

   private Promise<ValidationResult> isNameUnique(ServersView view,
         MoRefData objRef,
         String name,
         String type,
         Boolean isEditMode,
         ValidationResult result) {
      ObjectSpecBuilder builder = new ObjectSpecBuilder(objRef);
      PropertyCollector.ObjectSpec objectSpec;
      // The traversal decides which objects are compared. Editing starts at the object, steps to
      // its parent without collecting it (skip is true), then walks that folder's childEntity.
      // This yields the siblings, which may include the object itself; the object is filtered out
      // below.
      if (isEditMode) {
         // Edit mode: Object siblings are expected
         builder.traverseTo("parentEntity", /* skip= */true)
               .traverseTo(
                     "DrFolder",
                     "childEntity");
         objectSpec = builder.build();
      } else {
         // Create mode: Object is parent and children are expected
         builder.traverseTo("childEntity");
         objectSpec = builder.build();
      }

      // An unrecognised target type gives an empty list, so no property specs are built and no
      // names are compared.
      List<String> childTypes = getChildTypes(type);
      List<PropertyCollector.PropertySpec> props = childTypes.stream().map(childType ->
            PCUtil.createPropertySpec(
                  childType,
                  new String[] { TYPE_TO_NAME_PROPERTY.get(childType) }))
            .collect(Collectors.toList());

      PropertyCollector.FilterSpec filterSpec = PCUtil
            .createFilterSpec(objectSpec, props
                  .toArray(new PropertyCollector.PropertySpec[props.size()]));

      return PCUtil
            .retrieveProperties(view, new PropertyCollector.FilterSpec[] { filterSpec })
            .thenApply(pcResult -> {
               // fail when there are errors for servers we want to check
               Exception error = pcResult.getErrorForGuid(objRef.getServerGuid());
               // Only errors for the entity's own server fail the check; errors reported for other
               // servers in the result are ignored.
               if (error != null) {
                  throw Exceptions.getRuntimeException(error);
               }

               // Example: renaming a plan to "B" in a folder that already holds a plan named "B"
               // finds a match, so the result is set to false. The object's own entry is excluded,
               // so keeping its own name never counts as a duplicate. The comparison is
               // case-sensitive String.equals.
               boolean hasDuplicateName = pcResult.getMoRefs().stream()
                     .filter(item -> !item.equals(objRef))
                     .map(item -> pcResult.getProperty(
                           item,
                           TYPE_TO_NAME_PROPERTY.get(item.getType())))
                     .anyMatch(childName -> childName.equals(name));

               result.setResult(!hasDuplicateName);
               return result;
            });
   }

   /**
    * The generic "DrReplicationProtectionGroup" expands to both concrete group types. Folders and
    * plans map to themselves, and any other type falls through to an empty list.
    */
   private List<String> getChildTypes(String parentType) {
      List<String> result = new ArrayList<>();

      switch (parentType) {
         case "DrReplicationProtectionGroup":
            result.add("DrReplicationVmProtectionGroup");
            result.add("DrReplicationStorageProfileProtectionGroup");
            break;

         case "DrFolder":
            result.add("DrFolder");
            break;

         case "DrRecoveryRecoveryPlan":
            result.add("DrRecoveryRecoveryPlan");
            break;
      }

      return result;
   }

   /**
    * A DrServiceInstance location stands for a root folder chosen by target type. For example, a
    * DrServiceInstance location with target DrRecoveryRecoveryPlan becomes DrFolder
    * "DrRecoveryRootFolder" on the same server. Any other non-null location is re-typed as
    * DrFolder with its value unchanged, and a null location stays null.
    */
   private MoRefData getLocation(NameValidationData data) {
      MoRefData location = data.getLocationRef();
      if (location != null
            && "DrServiceInstance".equals(location.getType())) {
         if ("DrReplicationProtectionGroup".equals(data.getTargetType())) {
            location = new MoRefData("DrFolder",
                  "DrReplicationRootFolder",
                  location.getServerGuid());
         } else if ("DrRecoveryRecoveryPlan".equals(data.getTargetType())) {
            location = new MoRefData("DrFolder",
                  "DrRecoveryRootFolder",
                  location.getServerGuid());
         }
      }

      location = location == null ? null
            : new MoRefData("DrFolder", location.getValue(),
                  location.getServerGuid());

      return location;
   }

   /**
    * Re-types the four folder variants as DrFolder, keeping value and server GUID. Other types and
    * null pass through unchanged, and a new MoRefData is created only when re-typing happens.
    */
   private static MoRefData fixFolderRef(MoRefData moRef) {
      if (moRef == null) {
         return null;
      }

      if (!"DrRecoveryFolder".equals(moRef.getType())
            && !"DrRecoveryRootFolder".equals(moRef.getType())
            && !"DrReplicationFolder".equals(moRef.getType())
            && !"DrReplicationRootFolder".equals(moRef.getType())) {
         return moRef;
      }

      return new MoRefData("DrFolder", moRef.getValue(),
            moRef.getServerGuid());
   }
}
