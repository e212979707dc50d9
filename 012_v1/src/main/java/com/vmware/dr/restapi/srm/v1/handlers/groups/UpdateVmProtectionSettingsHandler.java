/*
 * Handles a request to change the recovery-side targets of one VM in a protection group, such as
 * folder, resource pool or host, and network targets, and answers with the resulting task. handle
 * turns the URL ids into MoRefs and checks them first. validate then fetches the VM's template
 * flag and its current protection settings concurrently. validateRequest rejects when a
 * placeholder needs repair, when the change version is stale, or when anything other than targets
 * differs; it then runs five target checks in parallel and reports the first failure in a fixed
 * order. Only when every stage resolves does the mutation provider apply the settings, so any
 * rejection leaves the VM unchanged.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResultErrorHandlers;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.groups.providers.GroupVmsProvider;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ReplicationUtil;
import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.VmProtectionSettingsMutationProvider;
import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.VmProtectionSettingsProvider;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionDevice;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionLocation;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionNetwork;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionSettings;
import com.vmware.dr.restapi.srm.v2.utils.NetworkUtil;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vim.ComputeResource;
import com.vmware.vim.binding.vim.Datacenter;
import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vim.Network;
import com.vmware.vim.binding.vim.ResourcePool;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.mutable.MutableInt;
import org.apache.commons.lang.mutable.MutableObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless apart from the two URL ids given to the constructor by
 * UpdateVmProtectionSettingsHandlerFactory. The request body arrives as DrData and handle casts it
 * to VmProtectionSettings, the declared input type.
 */
@ApiEndpointHandler(name = "updateVmProtectionSettings",
                    version = HandlerVersion.DEFAULT,
                    module = "srm")
@DrInputType(VmProtectionSettings.class)
public class UpdateVmProtectionSettingsHandler implements SrmRequestHandler {

   private static final Logger LOGGER =
      LoggerFactory.getLogger(UpdateVmProtectionSettingsHandler.class);

   /**
    * Raw ids taken from the URL; they are parsed into MoRefs again on every handle call and never
    * reassigned.
    */
   private final String _groupId, _vmId;

   /**
    * Argument order is groupId then vmId, matching the positions the factory reads from its
    * argument list.
    */
   public UpdateVmProtectionSettingsHandler(String groupId, String vmId) {
      _groupId = groupId;
      _vmId = vmId;
   }

   /**
    * Builds one promise chain: URL check, then body validation, then the mutation, then the task
    * lookup. Each stage starts only after the previous one resolves, and a rejection anywhere
    * skips all later stages. The reconfiguration therefore never starts unless validation passed.
    * The task returned by the provider is resolved through the pair setup and converted to the API
    * Task model.
    */
   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      final ManagedObjectReference pgRef = VmodlTranslator.stringToMoref(_groupId); // group MoRef
      final ManagedObjectReference vmRef = VmodlTranslator.stringToMoref(_vmId); // VM MoRef
      final VmProtectionSettings vmProtectionSettings =
         (VmProtectionSettings)input; // expected VmProtectionSettings

      // The same servers view is handed to every validation step and to the mutation provider, so
      // all of them query one topology snapshot.
      final SrmServersView view = (SrmServersView) context.view();
      // Validate the group and VM passed in the URL before validating the request body
      return ValidationUtils.validatePgAndVmInUrl(pgRef, vmRef, ((SrmServer) context.extServer()).guid(),
                                                  context.pairSetup(), view)
         .thenCompose(aVoid ->
            validate(view, (SrmPairSetup) context.pairSetup(), pgRef, vmRef, vmProtectionSettings)
         ).thenCompose(unused -> {
            LOGGER.debug("Validation checks are done. Will proceed with reconfiguration.");
            // The provider is created only after validation, per request, bound to the group ref;
            // apply receives the VM ref and the validated body unchanged.
            VmProtectionSettingsMutationProvider provider =
               new VmProtectionSettingsMutationProvider(view, pgRef);
            return provider.apply(vmRef, vmProtectionSettings);
         })
         .thenCompose(task -> TaskUtil.getTaskInfoFromPair(context.pairSetup(), task))
         .thenApply(VmodlTranslator::getTask);
   }

   /**
    * Validate that the VM passed in the URL is part of the protection group passed in the URL,
    * that its current protection settings can be retrieved and that the new settings pass
    * validation.
    *
    * @param view servers view from the handler context
    * @param pairSetup SrmPairSetup object corresponding to the pairSetup of extServer in context
    * @param pgRef {@link ManagedObjectReference} of the protection group
    * @param vmRef {@link ManagedObjectReference} of the vm protected by the protection group
    * @param vmProtectionSettings {@link VmProtectionSettings} as they passed in request body
    * @return Promise object that can be rejected if some of validation is failing.
    */
   private Promise<Void> validate(SrmServersView view, SrmPairSetup pairSetup,
                                  ManagedObjectReference pgRef, ManagedObjectReference vmRef,
                                  VmProtectionSettings vmProtectionSettings) {
      // Membership is checked before anything else is fetched, so a VM outside the group fails
      // with "not found" rather than with a body validation error.
      Promise<Boolean> isVmPartOfPGPromise =
         new GroupVmsProvider().isVmInGroup(view, pgRef, vmRef);

      return isVmPartOfPGPromise.thenApply(isVmPartOfPG -> {
         if (!isVmPartOfPG) { // in case VM is not part of protection group
            throw RestExceptionsFactory.getResourceNotFoundException();
         }
         // Null is the only value a Promise<Void> stage can carry; the value is ignored by the
         // next stage.
         return null;
      }).thenCompose(aVoid -> {
         // Only the template flag is read from the production VM. It later decides whether the
         // resource pool target or the host target is validated.
         Promise<PcResult> productionVmPropertiesPromise =
            PCUtil.retrieveProperties(
               view,
               vmRef,
               new String[]{VIRTUAL_MACHINE.CONFIG_.TEMPLATE}
            );
         // The provider is bound to the group, VM, view and pair setup, so the current settings it
         // returns describe this VM inside this group.
         VmProtectionSettingsProvider currentSettingsProvider =
            new VmProtectionSettingsProvider(pgRef, vmRef, view, pairSetup);
         // The property fetch and the current-settings fetch run concurrently; the combining
         // function runs once both have resolved, and its own promise becomes the result of
         // validate.
         return productionVmPropertiesPromise.thenCombineCompose(
            currentSettingsProvider.getVmProtectionSettings(),
            (productionVmProperties, currentVmProtectionSettings) -> {
               // With no current settings there is nothing to compare the body against, so the
               // request is treated as pointing at a missing resource.
               if (currentVmProtectionSettings == null) {
                  // Current protection settings of the vm are not available
                  return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
               } else {
                  // template flag of the production vm
                  Boolean isTemplate = (Boolean) productionVmProperties.tryGetProperty(
                     vmRef,
                     VIRTUAL_MACHINE.CONFIG_.TEMPLATE,
                     PcResultErrorHandlers.checkNoPermissionError()
                  );

                  // The flag may be null if the property could not be read; it is passed through
                  // as is to the resource pool and host checks, which take null as no template.
                  return validateRequest(currentVmProtectionSettings, vmProtectionSettings,
                                         pairSetup, view, pgRef, isTemplate);
               }
            }
         );
      });
   }

   /**
    * Do validation steps based on current vm protection settings vs expected settings from request.
    *
    * @param currentSettings {@link VmProtectionSettings} retrieved from current state in srmServer
    * @param newSettings {@link VmProtectionSettings} passed in request body
    * @param pairSetup {@link SrmPairSetup} corresponding to pairSetupId of srm in context
    * @param view {@link SrmServersView} from the handler context
    * @param pgRef {@link ManagedObjectReference} of the protection group
    * @param isTemplate whether the production vm is a template
    * @return Promise that gets rejected if some of validations is not properly passing
    */
   private Promise<Void> validateRequest(VmProtectionSettings currentSettings,
                                         VmProtectionSettings newSettings, SrmPairSetup pairSetup,
                                         SrmServersView view, ManagedObjectReference pgRef,
                                         Boolean isTemplate) {
      // Check that there is no repair placeholder needed
      if (currentSettings.isPlaceholderNeedsRepair()) {
         // This check comes first, so a VM whose placeholder needs repair is refused even when the
         // rest of the body is correct.
         return Promises.reject(
            RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.UPDATE_VM_PROTECTION_SETTINGS_NOT_AVAILABLE_REPAIR_PLACEHOLDER_NEEDED,
               new Object[0])
         );
      }

      // Check that current changeVersion and expected changeVersion are equal
      if (!currentSettings.getChangeVersion().equals(newSettings.getChangeVersion())) {
         // The change version works as an optimistic lock: the client must send back the version
         // it read. If the settings changed on the server since then, the versions differ and the
         // update is refused instead of overwriting the newer state.
         return Promises.reject(
            RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.UPDATE_VM_PROTECTION_SETTINGS_WRONG_CHANGE_VERSION,
               new Object[0])
         );
      }

      // Check that current protection settings vs settings that were passed in newSettings match
      if (!validateNewMatchCurrent(currentSettings, newSettings)) {
         // Only target values may differ from the current settings; any other edited field, such
         // as a device or a network key, fails here before any remote lookups start.
         return Promises.reject(
            RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.UPDATE_VM_PROTECTION_SETTINGS_WRONG_SOURCE_SETTINGS,
               new Object[0])
         );
      }

      // validate whether passed in targetfolder can be a part of pairing and actually be a folder
      Promise<Boolean> folderValidation = validateFolder(newSettings, pairSetup, view);
      // validate whether passed in target resource pool can be a part of pairing and is a resource
      // pool, compute resource or host (skipped for templates)
      Promise<Boolean> rpValidation =
         validateResourcePool(newSettings, pairSetup, isTemplate, view);
      // validate whether passed in target host can be a part of pairing and is a host / compute
      // resource (only for templates)
      Promise<Boolean> hostValidation = validateHost(newSettings, pairSetup, isTemplate, view);
      // validate whether passed in devices set is correct
      MutableObject label = new MutableObject(); // collect potentially invalid device label
      // label is an out-parameter: validateDevices writes the first offending device label into
      // it. It is read only after Promises.all resolves and is used as the error message argument.
      Promise<Boolean> devicesValidation = validateDevices(newSettings, pgRef, label, view);
      // validate whether passed in vif configuration is fine
      MutableInt index = new MutableInt(); // collect potentially invalid network index
      // index is filled the same way, with the index of the first failing network. MutableInt
      // starts at 0 and keeps that value if no failing index is recorded.
      Promise<Boolean> networksValidation = validateNetworks(newSettings, pairSetup, index, view);

      // All five checks run concurrently, but failures are reported in a fixed priority: folder,
      // datacenter folder, resource pool, host, devices, networks, and then uplink. For example,
      // if both the resource pool and one network are invalid, only the resource pool error is
      // returned.
      return Promises
         .all(folderValidation, rpValidation, hostValidation, devicesValidation, networksValidation)
         .thenCompose(resultAccessor -> {
            // Every result is known at this point, so reading it does not block; unboxing to
            // boolean assumes each validator resolved with a non-null value.
            boolean isFolderValid = resultAccessor.getResult(folderValidation);
            boolean isRpValid = resultAccessor.getResult(rpValidation);
            boolean isHostValid = resultAccessor.getResult(hostValidation);
            boolean areDevicesValid = resultAccessor.getResult(devicesValidation);
            boolean areNetworksValid = resultAccessor.getResult(networksValidation);

            if (!isFolderValid) {
               // if validation of folder target is ended up to be not validated
               return Promises.reject(
                  RestExceptionsFactory.getBadRequestException(
                     RestExceptionsFactory.ERROR_CODE.UPDATE_VM_PROTECTION_SETTINGS_INVALID_TARGET_FOLDER,
                     new Object[0])
               );
            } else if (isDatacenterFolderDetected(newSettings.getFolder())) {
               // This branch is reached only when the folder check passed, so the target is
               // non-empty and parses as a MoRef. A folder accepted by validateFolder is still
               // refused when ManagedObjectUtil flags it as a datacenter folder.
               return Promises.reject(
                  RestExceptionsFactory.getBadRequestException(
                     RestExceptionsFactory.ERROR_CODE.UPDATE_VM_PROTECTION_SETTINGS_DATACENTER_FOLDER_DETECTED,
                     new Object[0])
               );
            }
            // if validation of resource pool target is ended up to be not validated
            if (!isRpValid) {
               // Results fixed before any of the validators ran: for templates this check always
               // reports valid, and an empty target always reports invalid.
               return Promises.reject(RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.UPDATE_VM_PROTECTION_SETTINGS_INVALID_TARGET_RESOURCE_POOL,
                  new Object[0]));
            }
            // if validation of host target is ended up to be not validated
            if (!isHostValid) {
               // Results fixed before any of the validators ran: for non-templates this check
               // always reports valid.
               return Promises.reject(RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.UPDATE_VM_PROTECTION_SETTINGS_INVALID_TARGET_HOST,
                  new Object[0]));
            }
            // if validation of devices set included in newSettings is ended up to be not validated
            if (!areDevicesValid) {
               // The message names the device through the label captured by validateDevices.
               return Promises.reject(RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.UPDATE_VM_PROTECTION_SETTINGS_DEVICE_NOT_CONFIGURED,
                  new Object[]{label.toString()}));
            }
            // if validation of networks included in newSettings is ended up to be not validated
            if (!areNetworksValid) {
               // The message names the network through the index captured by validateNetworks.
               return Promises.reject(RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.UPDATE_VM_PROTECTION_SETTINGS_NETWORK_NOT_CONFIGURED,
                  new Object[]{index.toString()}));
            } else {
               // reject network targets that are uplink port groups
               return isUplinkDetected(newSettings.getNetworks(), view).thenApply(isUplinkDetected -> {
                  // The uplink lookup is an extra asynchronous step. It runs only after every
                  // other check passed, so its targets are already known to be non-empty network
                  // MoRefs, and it is skipped whenever an earlier check fails.
                  if (isUplinkDetected) {
                     // Throwing inside thenApply rejects the promise returned by validateRequest,
                     // the same way the group-membership check does.
                     throw RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.UPDATE_VM_PROTECTION_SETTINGS_UPLINK_DETECTED,
                        new Object[0]);
                  }
                  return null;
               });
            }
         });
   }

   /**
    * Compare VmProtectionSettings previously queried from srm server vs expected (passed one
    * in request body).
    *
    * Valid outcome - newSettings is same as currentSettings except for targets which differ.
    *
    * @param currentSettings VmProtectionSettings current settings in SRM
    * @param newSettings VmProtectionSettings expected settings passed in request body
    * @return true if location, repair flag, host, resource pool, folder, networks and devices of
    * both settings match.
    */
   private boolean validateNewMatchCurrent(VmProtectionSettings currentSettings,
                                           VmProtectionSettings newSettings) {
      // Validate that locations of current & new are either both null or both set
      if (currentSettings.getLocation() == null ^ newSettings.getLocation() == null) {
         // One side has a location and the other does not.
         return false;
      }

      // Validate location matches between current & new
      if (!Objects.equals(currentSettings.getLocation(), newSettings.getLocation())) {
         return false;
      }

      // Validate repair field matches between current & new
      if (currentSettings.isPlaceholderNeedsRepair() != newSettings.isPlaceholderNeedsRepair()) {
         return false;
      }

      // Validate whether host settings of current & new match by valid means
      if (!validateCurrentNewLocationSetting(currentSettings.getHost(), newSettings.getHost())) {
         // Host, resource pool and folder all go through validateCurrentNewLocationSetting, which
         // allows the target itself to change while holding the other fields to their current
         // values.
         return false;
      }

      // Validate RP settings of current and new
      if (!validateCurrentNewLocationSetting(
         currentSettings.getResourcePool(), newSettings.getResourcePool()
      )) {
         return false;
      }

      // Validate Folder settings of current and new
      if (!validateCurrentNewLocationSetting(currentSettings.getFolder(), newSettings.getFolder())) {
         return false;
      }

      // Validate Networks settings of current and new
      if (!validateCurrentNewNetworkSettings(
         currentSettings.getNetworks(), newSettings.getNetworks()
      )) {
         // Networks are compared by identity fields first; then each matched pair gets the same
         // location comparison.
         return false;
      }

      // Validate devices settings of current and new
      if (!validateCurrentNewDevices(currentSettings.getDevices(), newSettings.getDevices())) {
         return false;
      }

      // Every field other than the editable targets matched, so the body describes the same VM
      // state the server reported.
      return true;
   }

   /**
    * Compare current and new devices.
    * @param currentDevices List<VmProtectionDevice> of current srm vmprotection devices for vm
    * @param newDevices List<VmProtectionDevice> of expected vmprotection devices as they come in
    *                   request
    * @return true if sizes are the same and every new device matches exactly one current device by
    * key, label, production path, backing, type and production datastores.
    */
   private boolean validateCurrentNewDevices(List<VmProtectionDevice> currentDevices,
                                             List<VmProtectionDevice> newDevices) {
      // A device list present on only one side cannot match.
      if (currentDevices == null ^ newDevices == null) {
         return false;
      }

      // Both lists are null here, so there are no devices to compare.
      if (currentDevices == null) {
         return true;
      }

      // Equal sizes are required, and the loop below also requires each new device to find exactly
      // one current device.
      if (currentDevices.size() != newDevices.size()) {
         return false;
      }

      for (VmProtectionDevice newDevice: newDevices) {
         // Datastore lists are compared by size and containment, so order does not matter. For
         // example, [ds1, ds2] matches [ds2, ds1], but [ds1] does not match [ds1, ds2]. A null
         // datastore list matches only another null list.
         List<VmProtectionDevice> currentDeviceMatchingNew = currentDevices
            .stream()
            .filter(d -> Objects.equals(newDevice.getKey(), d.getKey()))
            .filter(d -> Objects.equals(newDevice.getLabel(), d.getLabel()))
            .filter(d -> Objects.equals(newDevice.getProductionPath(), d.getProductionPath()))
            .filter(d -> newDevice.getBacking() == d.getBacking())
            .filter(d -> newDevice.getType() == d.getType())
            .filter(d -> (
               (newDevice.getProductionDatastores() == null &&
                d.getProductionDatastores() == null) ||
               (newDevice.getProductionDatastores() != null &&
                d.getProductionDatastores() != null &&
                newDevice.getProductionDatastores().size() == d.getProductionDatastores().size() &&
                newDevice.getProductionDatastores().containsAll((d.getProductionDatastores())))
            ))
            .collect(Collectors.toList());

         // Zero matches means the device is unknown or has been edited. Several matches means the
         // current list holds devices that cannot be told apart by these fields.
         if (currentDeviceMatchingNew.size() != 1) {
            return false;
         } // in case there are more then one match OR no match at all
      }
      return true;
   }

   /**
    * Compare current and new networks.
    * @param currentNetworks List<VmProtectionNetwork> of current srm vmprotection networks for vm
    * @param newNetworks List<VmProtectionNetwork> of expected vmprotection networks as they come in
    *                    request
    * @return true if sizes are the same and every new network matches exactly one current network
    * by index, key and NSX backing, with matching location settings.
    */
   private boolean validateCurrentNewNetworkSettings(List<VmProtectionNetwork> currentNetworks,
                                                     List<VmProtectionNetwork> newNetworks) {
      if (currentNetworks == null ^ newNetworks == null) {
         return false;
      }

      // Both lists are null, so there are no networks to compare.
      if (currentNetworks == null) { // Special case when we don't have any networks reported by srm
         return true;
      }

      // A network added or removed in the body changes the size and fails here.
      if (currentNetworks.size() != newNetworks.size()) {
         return false;
      }

      for (VmProtectionNetwork newNetwork: newNetworks) {
         // Networks are paired by index, key and NSX backing flag only; their targets are free to
         // differ and are checked by the location comparison below.
         List<VmProtectionNetwork> currentNetworksMatchingNew = currentNetworks
            .stream()
            .filter(n -> newNetwork.getIndex() == n.getIndex())
            .filter(n -> newNetwork.getKey() == n.getKey())
            .filter(n -> newNetwork.isSourceNetworkNsxBacked() == n.isSourceNetworkNsxBacked())
            .collect(Collectors.toList());

         if (currentNetworksMatchingNew.size() != 1) { // in case we have duplicates/are missing
            return false;
         }

         // The matched current network is used as the reference, so its editable flag decides how
         // strictly this network's location fields are compared.
         if (!validateCurrentNewLocationSetting(currentNetworksMatchingNew.get(0), newNetwork)) {
            return false;
         }
      }

      return true;
   }

   /**
    * Validate {@link VmProtectionLocation} of current vs new.
    * @return true if both are null, or if current is not editable and both are equal, or if
    * current is editable and source, source name and inventory mapping flag match.
    */
   private boolean validateCurrentNewLocationSetting(VmProtectionLocation currentLocation,
                                                     VmProtectionLocation newLocation) {
      // both must be either null or set
      if (currentLocation == null ^ newLocation == null) {
         // One side has the location and the other does not.
         return false;
      }

      if (currentLocation == null) {
         // Both sides are null, so there is no location to compare.
         return  true;
      }

      // if outcome of srm side was not editable - then value should be identical both at parent &
      // network level
      if (!currentLocation.isEditable()) {
         // A non-editable location has to be resent exactly as the server reported it, as decided
         // by VmProtectionLocation.equals.
         return  currentLocation.equals(newLocation);
      }

      // editable location: compare source fields
      return  Objects.equals(currentLocation.getSource(), newLocation.getSource()) &&
              Objects.equals(currentLocation.getSourceName(), newLocation.getSourceName()) &&
              (
              currentLocation.isSourceHasInventoryMapping() ==
              newLocation.isSourceHasInventoryMapping()
              );
   }

   /**
    * Validate that the target folder is a folder or datacenter MoRef that is a part of pairing.
    */
   private Promise<Boolean> validateFolder(VmProtectionSettings settings, SrmPairSetup pairSetup,
                                                   ServersView view) {
      // The folder location is dereferenced without a null check, so the body is expected to
      // always carry one.
      String targetFolder = settings.getFolder().getTarget();

      if (StringUtils.isEmpty(targetFolder)) { // when targetFolder is not provided
         // A missing folder target resolves to false, so the client gets the invalid-target-folder
         // error rather than an exception.
         return Promises.resolve(Boolean.FALSE);
      }

      // Any failure while parsing the string or looking up its type becomes an invalid-MoRef body
      // error that carries the raw string. The same applies to an exception thrown synchronously
      // by the pairing check.
      try {
         ManagedObjectReference folderRef = VmodlTranslator.stringToMoref(targetFolder);
         // The MoRef type name is mapped to its VMODL binding class, so isAssignableFrom below
         // also accepts subtypes of the allowed types.
         Class clazz = VmodlTypeMap.Factory.getTypeMap()
            .getVmodlType(folderRef.getType()).getTypeClass();

         // A datacenter is accepted as a folder target alongside folders; other types such as a
         // host fail without a remote call.
         if (!Folder.class.isAssignableFrom(clazz) && !Datacenter.class.isAssignableFrom(clazz)) {
            return Promises.resolve(Boolean.FALSE); // not valid MoRef type for folder entity
         }
         // Only a MoRef of an allowed type reaches the asynchronous pairing check against the
         // servers view.
         return ValidationUtils.isVcObjectPartOfPairing(folderRef, (PairSetup) pairSetup, view);
      } catch (Exception ex) {
         throw RestExceptionsFactory.getBadRequestException(
            RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_INVALID_MOREF,
            new Object[]{targetFolder});
      }
   }


   /**
    * @param target {@link VmProtectionLocation} suggested folder target
    * @return true if the target MoRef is a datacenter folder.
    */
   private boolean isDatacenterFolderDetected(VmProtectionLocation target) {
      // The target is parsed again here; callers reach this method only after the folder check
      // passed, so the string is known to parse.
      ManagedObjectReference folderRef = VmodlTranslator.stringToMoref(target.getTarget());
      return ManagedObjectUtil.isDatacenterFolder(folderRef);
   }

   /**
    * Validate that the target resource pool is a resource pool, compute resource or host MoRef
    * that is a part of pairing. Always valid for templates.
    */
   private Promise<Boolean> validateResourcePool(VmProtectionSettings settings,
                                                 SrmPairSetup pairSetup,
                                                 Boolean isTemplate, ServersView view) {
      // For a template the resource pool target is not checked at all. The host check below does
      // the opposite, so exactly one of the two targets is enforced for any VM.
      if (Boolean.TRUE.equals(isTemplate)) { // when it is a template - we do not validate, but ignore it by setting true
         return Promises.resolve(Boolean.TRUE);
      }

      // The resource pool location is dereferenced without a null check, even though only its
      // target matters here.
      String targetResourcePool = settings.getResourcePool().getTarget();

      if (StringUtils.isEmpty(targetResourcePool)) {
         return Promises.resolve(Boolean.FALSE); // for empty targetResourcePool return false
      }

      try {
         ManagedObjectReference rpRef = VmodlTranslator.stringToMoref(targetResourcePool);
         Class clazz = VmodlTypeMap.Factory.getTypeMap()
            .getVmodlType(rpRef.getType()).getTypeClass();

         // A cluster or standalone compute resource and a host are accepted in place of a resource
         // pool.
         if (!ResourcePool.class.isAssignableFrom(clazz) &&
             !ComputeResource.class.isAssignableFrom(clazz) &&
             !HostSystem.class.isAssignableFrom(clazz)) {
            return Promises.resolve(Boolean.FALSE); // not valid MoRef type for RP entity
         }
         // The pairing check runs only after the type check passes, so a wrongly typed MoRef never
         // triggers a remote lookup.
         return ValidationUtils.isVcObjectPartOfPairing(rpRef, (PairSetup) pairSetup, view);
      } catch (Exception ex) {
         throw RestExceptionsFactory.getBadRequestException(
            RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_INVALID_MOREF,
            new Object[]{targetResourcePool});
      }
   }


   /**
    * Validate that the target host is a host or compute resource MoRef that is a part of pairing.
    * Always valid for non-templates.
    */
   private Promise<Boolean> validateHost(VmProtectionSettings settings,
                                         SrmPairSetup pairSetup, Boolean isTemplate,
                                         ServersView view) {
      // For a non-template the host target is ignored, which mirrors the resource pool check
      // above.
      if (!Boolean.TRUE.equals(isTemplate)) { // when it is not a template - we ignore it by setting true
         return Promises.resolve(Boolean.TRUE);
      }

      String targetHost = settings.getHost().getTarget();

      if (StringUtils.isEmpty(targetHost)) {
         return Promises.resolve(Boolean.FALSE); // for empty target host return false
      }

      try {
         ManagedObjectReference hostRef = VmodlTranslator.stringToMoref(targetHost);
         Class clazz = VmodlTypeMap.Factory.getTypeMap()
            .getVmodlType(hostRef.getType()).getTypeClass();

         // The host target may be a host or a compute resource; a resource pool, for example,
         // resolves to false.
         if (!HostSystem.class.isAssignableFrom(clazz) &&
             !ComputeResource.class.isAssignableFrom(clazz)) {
            return Promises.resolve(Boolean.FALSE); // not valid MoRef type for host entity
         }
         // As with the other targets, the type check runs first and the pairing check runs last.
         return ValidationUtils.isVcObjectPartOfPairing(hostRef, (PairSetup) pairSetup, view);
      } catch (Exception ex) {
         throw RestExceptionsFactory.getBadRequestException(
            RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_INVALID_MOREF,
            new Object[]{targetHost});
      }
   }

   /**
    * Validate that every network target is a network MoRef that is a part of pairing and
    * accessible. The index of the first invalid network is stored in {@code index}.
    */
   private Promise<Boolean> validateNetworks(
      VmProtectionSettings settings, SrmPairSetup pairSetup, MutableInt index,
      ServersView view
   ) {
      if (CollectionUtils.isEmpty(settings.getNetworks())) {
         // A body with no networks has nothing to validate and passes without any remote call.
         return Promises.resolve(Boolean.TRUE);
      }

      // Targets that pass the per-item checks are collected here, so accessibility is checked in
      // one batched call instead of one call per network.
      Set<ManagedObjectReference> networkRefs = new HashSet<>();
      // Maps each target string back to its network index so an inaccessible result can be
      // reported by index. If two networks share a target, the later index overwrites the earlier
      // one.
      Map<String, Integer> networkIndexByNetwork = new HashMap<>();
      // The loop stops at the first failing network, so index always holds the first failure in
      // list order, never a later one.
      for (VmProtectionNetwork network : settings.getNetworks()) {
         String targetNetwork = network.getTarget();
         networkIndexByNetwork.put(targetNetwork, network.getIndex());
         if (StringUtils.isEmpty(targetNetwork)) {
            index.setValue(network.getIndex());
            return Promises.resolve(Boolean.FALSE);
         }

         try {
            ManagedObjectReference networkRef = VmodlTranslator.stringToMoref(targetNetwork);

            Class clazz = VmodlTypeMap.Factory.getTypeMap()
               .getVmodlType(networkRef.getType()).getTypeClass();
            if (!Network.class.isAssignableFrom(clazz)) {
               index.setValue(network.getIndex());
               return Promises.resolve(Boolean.FALSE); // not valid MoRef type for Network entity
            }

            // Unlike the other target checks, this pairing check is synchronous and returns a
            // Boolean directly.
            Boolean networkIsPartOfPairing =
               ValidationUtils.isVcObjectPartOfPairing(networkRef, (PairSetup) pairSetup);
            if (networkIsPartOfPairing) {
               networkRefs.add(networkRef);
            } else {
               index.setValue(network.getIndex());
               return Promises.resolve(Boolean.FALSE);
            }
         } catch (Exception ex) {
            throw RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_INVALID_MOREF,
               new Object[]{targetNetwork});
         }
      }

      // Reached only when every target is non-empty, typed as a network and part of the pairing;
      // this is the only asynchronous step in this method.
      return ValidationUtils.checkObjectsAccessible(networkRefs, view)
         .thenApply(inaccessibleNetworks -> {
            if (CollectionUtils.isEmpty(inaccessibleNetworks)) {
               return true;
            }
            // Only the first inaccessible entry with a known index is recorded. If none maps to an
            // index, index keeps its initial value and the result is still false.
            inaccessibleNetworks.stream()
                  .map(network -> networkIndexByNetwork.getOrDefault(network, null))
                  .filter(Objects::nonNull)
                  .findFirst()
                  .ifPresent(inaccessibleNetwork -> index.setValue(inaccessibleNetwork));
            return false;
         });
   }

   /**
    * Parses every network target into a MoRef and asks NetworkUtil whether any of them is an
    * uplink port group. The set removes duplicate targets before the lookup. This method is called
    * only after validateNetworks passed, so every target string is already known to parse.
    */
   private Promise<Boolean> isUplinkDetected(List<VmProtectionNetwork> networks, ServersView view) {
      if (CollectionUtils.isEmpty(networks)) {
         // An empty or null list has no targets that could be uplinks.
         return Promises.resolve(false);
      }

      Set<ManagedObjectReference> targets = networks.stream()
         .map(VmProtectionLocation::getTarget)
         .map(VmodlTranslator::stringToMoref)
         .collect(Collectors.toSet());

      return NetworkUtil.hasUplinkPortgroup(targets, view);
   }

   /**
    * Returning true if auto-detach is enabled, or if every device that is neither replicated nor
    * detached has a recovery path with a filename set.
    *
    * @param settings {@link VmProtectionSettings} containing devices collection
    * @param groupRef {@link ManagedObjectReference} of the protection group
    * @param label {@link MutableObject} to catch first invalid label and in result note.
    * @return true if there are no invalid devices in devices collection.
    */
   private Promise<Boolean> validateDevices(VmProtectionSettings settings,
                                            ManagedObjectReference groupRef, MutableObject label,
                                            SrmServersView view) {
      if (CollectionUtils.isEmpty(settings.getDevices())) {
         // No devices means nothing to check, and the auto-detach setting is not even fetched.
         return Promises.resolve(true);
      }

      // The auto-detach setting is read from the server that owns the group, found through the
      // group ref's server guid, not from the server in the request context.
      return ReplicationUtil.getAutoDetachAdvancedSetting(view, groupRef.getServerGuid())
         .thenApply(autoDetach -> {
            if (autoDetach) {
               // With auto-detach enabled the per-device recovery paths are not required.
               return true; // skip device config validation in case of enabled autoDetach setting
            }
            // collect invalid device label in mutable object & return true only if array of devices
            // get through client-side validation
            for (VmProtectionDevice device : settings.getDevices()) {
               // A device that is neither replicated nor detached needs a recovery path with a
               // filename. For example, a device with replicated=false, detached=false and an
               // empty filename fails here, while the same device with detached=true passes.
               if (!device.isReplicated() && !device.isDetached() &&
                   (device.getRecoveryPath() == null ||
                    StringUtils.isEmpty(device.getRecoveryPath().getFilename()))) {
                  // Only the first offending label is kept, since the loop returns at once.
                  label.setValue(device.getLabel());
                  return false;
               }
            }
            return true; // array of devices is validated
         });
   }
}
