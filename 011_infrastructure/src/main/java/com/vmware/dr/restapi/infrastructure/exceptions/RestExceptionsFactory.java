/*
 * Keeps a catalogue of error constants, each pairing a dotted code string with a localization key,
 * plus static builders that turn a constant into a REST exception carrying that code and a
 * message. The first segment of a code is a family digit, which the inline comments tie to an HTTP
 * status: "1" for bad request, "2" for internal server error, "3" for forbidden. A builder reads
 * the code through getCode and the text through getMsg, which hands the key and parameters to
 * L10N, unless the caller supplies its own non-empty message, which then wins. Every builder that
 * takes a constant rejects a null constant through Validate.notNull first, except the one-argument
 * internal-error builder, which leaves that check to the overload it delegates to.
 */
package com.vmware.dr.restapi.infrastructure.exceptions;

import com.vmware.dr.restapi.infrastructure.utils.L10N;

import java.text.MessageFormat;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * Creates REST exceptions from error codes.
 */
public class RestExceptionsFactory {

    // Response error codes mapped to localized message keys
    public enum ERROR_CODE {
        // Bad request - 400
        //  - 1
        //    - 1 - Incompatible content type client payload format
        INCOMPATIBLE_REQUEST_BODY_TYPE("1" + "." + "1" + "." + "1", "request.error.incompatibleRequestBodyType"),

        //  - 2
        //    - 1 - Invalid query parameter format
        INVALID_QUERY_PARAM("1" + "." + "2" + "." + "1", "invalid.queryParam.format"),
        //    - 2 - Unsupported retainReplicaDisk query parameter for stop protections
        UNSUPPORTED_RETAIN_REPLICA_DISK_PARAM("1" + "." + "2" + "." + "2",
            "invalid.queryParam.retainReplicaDisk.msg"),
        //    - 3 - Invalid inventory path query parameter
        INVALID_INVENTORY_PATH_QUERY_PARAM("1" + "." + "2" + "." + "3",
            "invalid.queryParam.inventoryPath"),

        //  -4
        //    - general invalid body
        //    - 1 invalid vc guid
        //    - 2 invalid moref
        //    - 3 invalid srm
        //    - 4 invalid moref
        //    - 5 - invalid enum value
        GENERAL_INVALID_BODY("1" + "." + "4", "badRequest.body.error"),
        GENERAL_INVALID_BODY_UNKNOWN_VC(GENERAL_INVALID_BODY.getCode() + "." + "0" + "." + "1",
            "error.vc.notPartOfSystem"),
        GENERAL_INVALID_BODY_UNKNOWN_MOREF(GENERAL_INVALID_BODY.getCode() + "." + "0" + "." + "2",
            "error.managedObject.notPartOfSystem"),
        GENERAL_INVALID_BODY_UNKNOWN_SRM(GENERAL_INVALID_BODY.getCode() + "." + "0" + "." + "3",
            "error.srm.notPartOfSystem"),
        /**
         * Shares the "1.4.0" group with the unknown-moref case above. The two are told apart only
         * by the last segment (2 against 4) and by the message key, so both must stay distinct
         * when cases are added.
         */
        GENERAL_INVALID_BODY_INVALID_MOREF(GENERAL_INVALID_BODY.getCode() + "." + "0" + "." + "4",
            "error.managedObject.invalid"),
        GENERAL_INVALID_BODY_INVALID_ENUM(GENERAL_INVALID_BODY.getCode() + "." + "0" + "." + "5",
            "badRequest.body.invalidEnum"),
        GENERAL_INVALID_BODY_INVALID_URL(GENERAL_INVALID_BODY.getCode() + "." + "0" + "." + "6",
            "badRequest.body.invalidUrl"),
        GENERAL_INVALID_BODY_PARAM(GENERAL_INVALID_BODY.getCode() + "." + "0" + "." + "7",
            "invalid.request.body.errors"),
        GENERAL_INVALID_BODY_UNKNOWN_MOREF_ON_SERVER(GENERAL_INVALID_BODY.getCode() + "." + "0" + "." + "8",
            "error.managedObject.notPartOfServer"),
        GENERAL_INVALID_BODY_UNKNOWN_SERVER(GENERAL_INVALID_BODY.getCode() + "." + "0" + "." + "9",
            "error.server.notPartOfSystem"),

        //  - Create replication group  - 4.1
        //    - 1 - Missing abrReplicationSpec in CreateProtectionGroupRequest
        //    - 2 - Missing hbrReplicationSpec in CreateProtectionGroupRequest
        //    - 3 - Missing vvolReplicationSpec in CreateProtectionGroupRequest
        INVALID_CREATE_PG_MISSING_ABR_SPEC(GENERAL_INVALID_BODY.getCode() + "." + "1" + "." + "1",
            "invalid.createGroup.missing.abrSpec"),
        INVALID_CREATE_PG_MISSING_HBR_SPEC(GENERAL_INVALID_BODY.getCode() + "." + "1" + "." + "2",
            "invalid.createGroup.missing.hbrSpec"),
        INVALID_CREATE_PG_MISSING_VVOL_SPEC(GENERAL_INVALID_BODY.getCode() + "." + "1" + "." + "3",
            "invalid.createGroup.missing.vvolSpec"),
        CREATE_PG_PROTECTED_VC_NOT_IN_PAIRING(GENERAL_INVALID_BODY.getCode() + "." + "1" + "." + "4",
            "createGroup.invalid.protectedSite"),
        CREATE_PG_TARGET_LOCATION_NOT_IN_PAIRING(GENERAL_INVALID_BODY.getCode() + "." + "1" + "." + "5",
            "createGroup.invalid.targetLocation"),
        CREATE_PG_REPLICATED_ARRAY_PAIR_NOT_IN_PAIRING(GENERAL_INVALID_BODY.getCode() + "." + "1" + "." + "6",
            "createGroup.abr.invalid.replicatedArrayPair"),
        CREATE_PG_DATASTORES_NOT_ON_PROTECTED_VC(GENERAL_INVALID_BODY.getCode() + "." + "1" + "." + "7",
            "createGroup.abr.datastores.notOnProtectedVc"),
        CREATE_PG_VMS_NOT_ON_PROTECTED_VC(GENERAL_INVALID_BODY.getCode() + "." + "1" + "." + "8",
            "createGroup.hbr.vms.notOnProtectedVc"),
        CREATE_PG_NO_DATASTORE(GENERAL_INVALID_BODY.getCode() + "." + "1" + "." + "9",
            "createGroup.abr.datastores.noDatastore"),
        INVALID_VVOL_SPEC_MIXED_REPLICATION_GROUPS(GENERAL_INVALID_BODY.getCode() + "." + "1" + "." + "10",
                "createGroup.vvol.replicationGroups.notWithinSameFaultDomain"),
        INVALID_VVOL_SPEC_DEVICE_GROUP_NOT_PART_OF_FAULT_DOMAIN(GENERAL_INVALID_BODY.getCode() + "." + "1" + "." + "11",
                "createGroup.vvol.replicationGroups.deviceGroupNotPartOfFaultDomain"),
        INVALID_ABR_SPEC_DATASTORE_NOT_REPLICATED_BY_ARRAY_PAIR(GENERAL_INVALID_BODY.getCode() + "." + "1" + "." + "12",
            "createGroup.abr.datastoreNotReplicatedByArrayPair"),

        //  - Configure Replication Request - 4.2
        CONFIGURE_REPLICATION_TARGET_HBR_NOT_PART_OF_PAIRING(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "1",
            "configureReplication.invalid.targetHbrNotPartOfPairing"),
        CONFIGURE_REPLICATION_TARGET_VC_NOT_PART_OF_PAIRING(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "2",
            "configureReplication.invalid.targetVcNotPartOfPairing"),
        CONFIGURE_REPLICATION_VM_NOT_PART_OF_PAIRING(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "3",
            "configureReplication.invalid.vmNotPartOfPairing"),
        CONFIGURE_REPLICATION_VM_IS_ON_TARGET_VC(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "4",
            "configureReplication.invalid.sourceVmOnTargetVc"),
        CONFIGURE_REPLICATION_UNSUPPORTED_REPLICATION_TYPE(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "5",
            "configureReplication.invalid.unsupportedReplicationType"),
        CONFIGURE_REPLICATION_INVALID_MPIT_SETTINGS(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "6",
            "configureReplication.invalid.mpitSettings"),
        CONFIGURE_REPLICATION_DESTINATION_DATASTORE_NOT_ON_TARGET_VC(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "7",
            "configureReplication.invalid.destinationDatastoreNotOnTargetVc"),
        CONFIGURE_REPLICATION_DISK_NOT_PART_OF_VM(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "8",
            "configureReplication.invalid.diskNotPartOfSourceVm"),
        CONFIGURE_REPLICATION_VM_HOME_NOT_FOUND_IN_DISKS(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "9",
            "configureReplication.invalid.vmHomeNotFoundInDisks"),
        CONFIGURE_REPLICATION_VM_HOME_NOT_ENABLED_FOR_REPLICATION(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "10",
            "configureReplication.invalid.vmHomeNotEnabledForReplication"),
        CONFIGURE_REPLICATION_TOO_MANY_MPIT_INSTANCES(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "11",
                "configureReplication.tooManyMpitInstances"),
        CONFIGURE_REPLICATION_CANNOT_REPLICATE_TEMPLATE_VM(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "12",
                "configureReplication.cannot.Replicate.templateVm"),
        CONFIGURE_REPLICATION_VM_HOME_USE_SEEDS_TRUE(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "13",
            "configureReplication.invalid.vmHomeUseSeeds"),
        CONFIGURE_REPLICATION_VM_HOME_NOT_NULL_DESTINATION_PATH(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "14",
            "configureReplication.invalid.vmHomeDestinationPath"),
        CONFIGURE_REPLICATION_DESTINATION_DATASTORE_NOT_SPECIFIED_WITH_USE_SEED(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "15",
            "configureReplication.invalid.disk.destinationDatastoreNotSpecifiedWithUseSeed"),
        CONFIGURE_REPLICATION_DESTINATION_DATASTORE_SPECIFIED_WITH_NO_USE_SEED(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "16",
            "configureReplication.invalid.disk.destinationDatastoreSpecifiedWithNoUseSeed"),
        RECONFIGURE_REPLICATION_SEEDS_DESTINATION_PATH_SET(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "17",
            "reconfigureReplication.invalid.disk.seedDestinationPathSet"),
        CONFIGURE_REPLICATION_DISK_NOT_ENABLED_FOR_REPLICATION_BUT_TRYING_TO_USE_SEEDS(GENERAL_INVALID_BODY.getCode() + "." + "2" + "." + "18",
            "configureReplication.diskNotEnabled.butTryingTo.useSeeds"),


        //  - Create Recovery Plan Request - 4.3
        CREATE_PLAN_LOCATION_NOT_IN_PAIRING(GENERAL_INVALID_BODY.getCode() + "." + "3" + "." + "1",
            "createPlan.invalid.locationNotPartOfSystem"),
        CREATE_PLAN_GROUP_NOT_IN_PAIRING(GENERAL_INVALID_BODY.getCode() + "." + "3" + "." + "2",
            "createPlan.invalid.groupNotPartOfSystem"),
        CREATE_PLAN_GROUP_NOT_IN_CORRECT_DIRECTION(GENERAL_INVALID_BODY.getCode() + "." + "3" + "." + "3",
            "createPlan.invalid.groupNotInCorrectDirection"),
        CREATE_PLAN_NETWORK_MAPPING_NOT_ON_RECOVERY_SITE(GENERAL_INVALID_BODY.getCode() + "." + "3" + "." + "4",
            "createPlan.invalid.networkMappingNotOnRecoverySite"),

        //  - Add Inventory Mapping Request - 4.4
        CREATE_INVENTORY_MAPPING_ON_SAME_SERVER(GENERAL_INVALID_BODY.getCode() + "." + "4" + "." + "1",
            "addInventoryMapping.invalid.mappingObjectsOnSameServer"),
        CREATE_INVENTORY_MAPPING_ON_DIFF_SERVERS(GENERAL_INVALID_BODY.getCode() + "." + "4" + "." + "2",
            "addInventoryMapping.invalid.mappingObjectsOnDifferentServers"),
        CREATE_INVENTORY_MAPPING_SOURCE_NOT_PART_OF_PAIRING(GENERAL_INVALID_BODY.getCode() + "." + "4" + "." + "3",
            "addInventoryMapping.invalid.sourceObjectNotPartOfPairing"),
        CREATE_INVENTORY_MAPPING_TARGET_NOT_PART_OF_PAIRING(GENERAL_INVALID_BODY.getCode() + "." + "4" + "." + "4",
            "addInventoryMapping.invalid.targetObjectNotPartOfPairing"),
        CREATE_INVENTORY_MAPPING_ALREADY_EXISTS(GENERAL_INVALID_BODY.getCode() + "." + "4" + "." + "5",
            "addInventoryMapping.error.entityAlreadyExist"),

        //  - Update VM Protection Settings Request - 4.5
        UPDATE_VM_PROTECTION_SETTINGS_INVALID_TARGET_FOLDER(GENERAL_INVALID_BODY.getCode() + "." + "5" + "." + "1",
                "vm.configureProtection.folderNotConfigured"),
        UPDATE_VM_PROTECTION_SETTINGS_DATACENTER_FOLDER_DETECTED(GENERAL_INVALID_BODY.getCode() + "." + "5" + "." + "2",
            "vm.configureProtection.datacenterFolderDetected.error"),
        UPDATE_VM_PROTECTION_SETTINGS_INVALID_TARGET_RESOURCE_POOL(GENERAL_INVALID_BODY.getCode() + "." + "5" + "." + "3",
                "vm.configureProtection.resourcePoolNotConfigured"),
        UPDATE_VM_PROTECTION_SETTINGS_INVALID_TARGET_HOST(GENERAL_INVALID_BODY.getCode() + "." + "5" + "." + "4",
                "vm.configureProtection.hostNotConfigured"),
        UPDATE_VM_PROTECTION_SETTINGS_DEVICE_NOT_CONFIGURED(GENERAL_INVALID_BODY.getCode() + "." + "5" + "." + "5",
                "vm.configureProtection.deviceNotConfigured"),
        UPDATE_VM_PROTECTION_SETTINGS_NETWORK_NOT_CONFIGURED(GENERAL_INVALID_BODY.getCode() + "." + "5" + "." + "6",
                "vm.configureProtection.networkNotConfigured"),
        UPDATE_VM_PROTECTION_SETTINGS_UPLINK_DETECTED(GENERAL_INVALID_BODY.getCode() + "." + "5" + "." + "7",
                "vm.configureProtection.uplinkDVSdetected.error"),
        UPDATE_VM_PROTECTION_SETTINGS_WRONG_SOURCE_SETTINGS(GENERAL_INVALID_BODY.getCode() + "." + "5" + "." + "8",
                "vm.configureProtection.sourceSettings.error"),
        UPDATE_VM_PROTECTION_SETTINGS_NOT_AVAILABLE_REPAIR_PLACEHOLDER_NEEDED(GENERAL_INVALID_BODY.getCode() + "." + "5" + "." + "9",
                "vm.configureProtection.notAvailable.repairPlaceholderNeeded.error"),
        UPDATE_VM_PROTECTION_SETTINGS_WRONG_CHANGE_VERSION(GENERAL_INVALID_BODY.getCode() + "." + "5" + "." + "10",
                "vm.configureProtection.wrongChangeVersion.error"),

        //  - Add Placeholder datastore Request - 4.6
        CREATE_PLACEHOLDER_DATASTORE_NOT_ON_THIS_VC(GENERAL_INVALID_BODY.getCode() + "." + "6" + "." + "1",
                "addPlaceholderDatastore.invalid.datastoreId"),
        CREATE_PLACEHOLDER_DATASTORE_NOT_DATASTORE_TYPE(GENERAL_INVALID_BODY.getCode() + "." + "6" + "." + "2",
                "addPlaceholderDatastore.not.datastoreId"),

        //  - Update VM Recovery Settings Request - 4.7
        UPDATE_VM_RECOVERY_SETTINGS_UNNECESSARY_NIC_SETTINGS(GENERAL_INVALID_BODY.getCode() + "." + "7" + "." + "1",
                "updateVmRecoverySettings.unnecessary.nicSettings"),
        UPDATE_VM_RECOVERY_SETTINGS_INVALID_IPV4_ADDRESS_AND_SUBNETMASK(GENERAL_INVALID_BODY.getCode() + "." + "7" + "." + "2",
                "updateVmRecoverySettings.invalid.ipV4AddressAndSubnetmask"),
        VM_RECOVERY_SETTINGS_NOT_ALL_DEPENDENT_VM_PART_OF_PLAN(GENERAL_INVALID_BODY.getCode() + "." + "7" + "." + "3",
                "vmRecoverySettings.notAllInPlan.dependentVms"),
        UPDATE_VM_RECOVERY_SETTINGS_VM_NOT_FOUND(GENERAL_INVALID_BODY.getCode() + "." + "7" + "." + "4",
                "updateVmRecoverySettings.invalid.vmNotFound"),
        UPDATE_VM_RECOVERY_SETTINGS_INVALID_DNS_PREFERRED_SERVER(GENERAL_INVALID_BODY.getCode() + "." + "7" + "." + "5",
                "updateVmRecoverySettings.invalid.dnsPreferredServer"),
        UPDATE_VM_RECOVERY_SETTINGS_INVALID_IPV6_ADDRESS(GENERAL_INVALID_BODY.getCode() + "." + "7" + "." + "6",
                "updateVmRecoverySettings.invalid.ipV6Address"),
        VM_RECOVERY_SETTINGS_VM_CANNOT_BE_SELF_DEPENDENT(GENERAL_INVALID_BODY.getCode() + "." + "7" + "." + "7",
                "vmRecoverySettings.self.dependent"),

        //  - Check Storage Policy Compatibility Request - 4.8
        CHECK_STORAGE_POLICY_COMPLIANCE_DATASTORES_NOT_ON_SPECIFIED_VC(GENERAL_INVALID_BODY.getCode() + "." + "8" + "." + "1",
                "checkStoragePolicyCompliance.datastoresNotOnSpecifiedVC"),

        // Get VM Capabilities Request - 4.9
        VM_CAPABILITIES_TEMPLATE_VM_NOT_SUPPORTED(GENERAL_INVALID_BODY.getCode() + "." + "9" + "." + "1",
                "vmCapabilities_templateVm_not_supported"),

        //  - Edit Recovery Plan Request - 4.10
        EDIT_PLAN_GROUP_NOT_IN_PAIRING(GENERAL_INVALID_BODY.getCode() + "." + "10" + "." + "1",
                "editPlan.invalid.groupNotPartOfSystem"),
        EDIT_PLAN_GROUP_NOT_IN_CORRECT_DIRECTION(GENERAL_INVALID_BODY.getCode() + "." + "10" + "." + "2",
                "editPlan.invalid.groupNotInCorrectDirection"),
        EDIT_PLAN_TEST_NETWORK_NOT_ON_RECOVERY_SITE(GENERAL_INVALID_BODY.getCode() + "." + "10" + "." + "3",
                "editPlan.invalid.testNetworkNotOnRecoverySite"),

        // 4.10.4 is not used

        EDIT_PLAN_NO_DIRECTION_MISSING_PROTECTED_VC_GUID(GENERAL_INVALID_BODY.getCode() + "." + "10" + "." + "5",
                "editPlan.noDirection.missingProtectedVcGuid"),
        EDIT_PLAN_CANNOT_CHANGE_PROTECTED_VC_GUID(GENERAL_INVALID_BODY.getCode() + "." + "10" + "." + "6",
                "editPlan.cannotChangePlanDirection"),
        EDIT_PLAN_SUSPEND_VM_NOT_ON_RECOVERY_SITE(GENERAL_INVALID_BODY.getCode() + "." + "10" + "." + "7", "editPlan.suspendVm.notOnRecoverySite"),
        EDIT_PLAN_SUSPEND_VM_NOT_AVAILABLE(GENERAL_INVALID_BODY.getCode() + "." + "10" + "." + "8", "editPlan.suspendVm.notAvailable"),

        //  - Configure HBR Request - 4.11
        CONFIGURE_HBR_VM_NOT_ON_TARGET_VC(GENERAL_INVALID_BODY.getCode() + "." + "11" + "." + "1",
                "configureHbr.vmNotOnTargetVc"),

        //  - Edit Protection Group Request - 4.12
        PG_CANNOT_REMOVE_LAST_DATASTORES(GENERAL_INVALID_BODY.getCode() + "." + "12" + "." + "1", "editGroup.abr.cannotRemoveLastDatastores"),

        //  - Get Recovery Plan VM Request - 4.13
        CANNOT_GET_DATA_FOR_EXTERNAL_VM(GENERAL_INVALID_BODY.getCode() + "." + "13" + "." + "1",
                "getPlanVm.cannotGetDataForExternalVm"),

        //  - Get Recovery Plan Request - 4.14
        CANNOT_GET_PLAN_NO_CONNECTION_TO_SRM_RECOVERY_SITE(GENERAL_INVALID_BODY.getCode() + "." + "14" + "." + "1",
                "getPlanVm.cannotGetPlanNoConnectionToSrmRecoverySite"),

        //  - Add Array Manager  Request - 4.15
        CREATE_ARRAY_MANAGER_NAME_ALREADY_EXISTS(GENERAL_INVALID_BODY.getCode() + "." + "15" + "." + "1", "addArrayManager.invalid.nameAlreadyExist"),

         //  - Create SRM Inventory Folder Request - 4.16
        SRM_INVENTORY_INVALID_LOCATION(GENERAL_INVALID_BODY.getCode() + "." + "16" + "." + "1", "srmInventory.folder.invalid.doesNotExist"),
        SRM_INVENTORY_INVALID_NOT_A_FOLDER(GENERAL_INVALID_BODY.getCode() + "." + "16" + "." + "2",
                "srmInventory.folder.invalid.notAFolder"),
        SRM_INVENTORY_INVALID_NULL_LOCATION(GENERAL_INVALID_BODY.getCode() + "." + "16" + "." + "3",
                "srmInventory.folder.invalid.null"),
        SRM_INVENTORY_INVALID_RENAME_RECOVERY_ROOT(GENERAL_INVALID_BODY.getCode() + "." + "16" + "." + "4",
                "srmInventory.folder.recovery.invalid.rename.root"),
        SRM_INVENTORY_INVALID_RENAME_PROTECTION_ROOT(GENERAL_INVALID_BODY.getCode() + "." + "16" + "." + "5",
                "srmInventory.folder.protection.invalid.rename.root"),
        SRM_INVENTORY_INVALID_MOVE_RECOVERY_ROOT(GENERAL_INVALID_BODY.getCode() + "." + "16" + "." + "6",
                "srmInventory.folder.recovery.invalid.move.root"),
        SRM_INVENTORY_INVALID_MOVE_PROTECTION_ROOT(GENERAL_INVALID_BODY.getCode() + "." + "16" + "." + "7",
                "srmInventory.folder.protection.invalid.move.root"),
        SRM_INVENTORY_NOT_PLAN_TREE(GENERAL_INVALID_BODY.getCode() + "." + "16" + "." + "8",
                "srmInventory.folder.not.recovery.tree"),
        SRM_INVENTORY_NOT_GROUP_TREE(GENERAL_INVALID_BODY.getCode() + "." + "16" + "." + "9",
                "srmInventory.folder.not.protection.tree"),
        SRM_INVENTORY_INVALID_OBJECT_TYPE_PLAN(GENERAL_INVALID_BODY.getCode() + "." + "16" + "." + "10",
            "srmInventory.folder.recovery.invalid.tree"),
        SRM_INVENTORY_INVALID_OBJECT_TYPE_GROUP(GENERAL_INVALID_BODY.getCode() + "." + "16" + "." + "11",
            "srmInventory.folder.protection.invalid.tree"),
        SRM_INVENTORY_INVALID_DELETE_RECOVERY_ROOT(GENERAL_INVALID_BODY.getCode() + "." + "16" + "." + "12",
                "srmInventory.folder.recovery.invalid.delete.root"),
        SRM_INVENTORY_INVALID_DELETE_PROTECTION_ROOT(GENERAL_INVALID_BODY.getCode() + "." + "16" + "." + "13",
                "srmInventory.folder.protection.invalid.delete.root"),

        //  - Browse server object request - 4.17
        BROWSE_INVALID_COMPUTE_RESOURCE_TYPE(GENERAL_INVALID_BODY.getCode() + "." + "17" + "." + "1",
                "browse.invalid.computeResource.type"),
        BROWSE_INVALID_DATASTORE_ID(GENERAL_INVALID_BODY.getCode() + "." + "17" + "." + "2",
                "browse.invalid.datastoreId"),
        BROWSE_MISSING_DATASTORE_ID(GENERAL_INVALID_BODY.getCode() + "." + "17" + "." + "3",
                "browse.missing.datastoreId"),
        BROWSE_HOST_INVALID_VMIMAGES_PATH(GENERAL_INVALID_BODY.getCode() + "." + "17" + "." + "4",
                "browse.invalid.host.vmimages.path"),

        //  - Configure Robo Service Request - 4.100
        INVALID_SRM_EXTENSION(
                GENERAL_INVALID_BODY.getCode() + "." + "100" + "." + "1",
                "config.configure.invalidSrmExtension"
        ),
        INVALID_VRMS_EXTENSION(
                GENERAL_INVALID_BODY.getCode() + "." + "100" + "." + "2",
                "config.configure.invalidVrmsExtension"),
        UNSUPPORTED_CONFIGURE_OPERATION(
                GENERAL_INVALID_BODY.getCode() + "." + "100" + "." + "3",
                "config.configure.unsupportedDeploymentType"
        ),
        INVALID_NTP_SERVER(
                GENERAL_INVALID_BODY.getCode() + "." + "100" + "." + "4",
                "config.configure.invalidNtpServer"
        ),

        //  - Install certificate Request - 4.101
        INVALID_CERTIFICATE_PEM_FORMAT(
                GENERAL_INVALID_BODY.getCode() + "." + "101" + "." + "1",
                "config.certificates.invalidPemFormat"
        ),
        INVALID_INSTALL_CERTIFICATE_SPEC(
                GENERAL_INVALID_BODY.getCode() + "." + "101" + "." + "2",
                "config.certificates.install.missingDetails"
        ),
        INVALID_INSTALL_CERTIFICATE_FORMAT_DETAILS(
                GENERAL_INVALID_BODY.getCode() + "." + "101" + "." + "3",
                "config.certificates.install.invalidDetails"
        ),

        //  - Update repository settings - 4.102
        INVALID_UPDATE_REPO_USERNAME_FORMAT(
                GENERAL_INVALID_BODY.getCode() + "." + "102" + "." + "1",
                "config.updateRepo.invalidUsername"
        ),
        INVALID_UPDATE_REPO_PASSWORD_FORMAT(
                GENERAL_INVALID_BODY.getCode() + "." + "102" + "." + "2",
                "config.updateRepo.invalidPassword"
        ),
        UPDATE_REPO_PASSWORD_REQUIRED(
                GENERAL_INVALID_BODY.getCode() + "." + "102" + "." + "3",
                "config.updateRepo.password.required"
        ),
        UPDATE_REPO_USERNAME_REQUIRED(
                GENERAL_INVALID_BODY.getCode() + "." + "102" + "." + "4",
                "config.updateRepo.username.required"
        ),
        INVALID_UPDATE_REPO_MOUNTED_ISO_WITH_OTHER_SETTINGS(
                GENERAL_INVALID_BODY.getCode() + "." + "102" + "." + "5",
                "config.updateRepo.mountedIso.invalidSpec"
        ),

        //  - Copy SRA Configuration Request - 4.103
        COPY_SRA_CONFIGURATION_INVALID_TARGET_REPO_TAG(
                GENERAL_INVALID_BODY.getCode() + "." + "103" + "." + "1",
                "copySRAConfiguration.invalid.targetSRARepoTag"
        ),

        //  - Recovery Steps Requests - 4.104
        RECOVERY_STEPS_EXPANDED_STEP_ID_INCOMPATIBLE_FORMAT(
                GENERAL_INVALID_BODY.getCode() + "." + "104" + "." + "1",
                "recoverySteps.error.expandedStepId.incompatible.format"
        ),
        RECOVERY_STEPS_MISSING_STEP_IDS(
            GENERAL_INVALID_BODY.getCode() + "." + "104" + "." + "2",
            "recoverySteps.error.missingStepIds"
        ),


        // Authentication - 1.5
        //  - 1 - Invalid HMS session
        INVALID_SESSION_HMS("1" + "." + "5" + "." + "1", "authenticationError.invalid.hms.session"),


        // Bad Request - 400
        //  - 6 - Unsupported request
        //    - 1 - Unsupported destroy robo replication request
        UNSUPPORTED_DESTROY_ROBO_REQUEST("1" + "." + "6" + "." + "1", "invalid.request.destroy.robo.replication.msg"),
        //    - 2 - Unsupported robo hms remote login
        UNSUPPORTED_ROBO_REMOTE_LOGIN_REQUEST("1" + "." + "6" + "." + "2", "invalid.request.roboHms.remoteLogin"),
        //    - 3 - Invalid request to delete array manager due to existing array pairs
        UNSUPPORTED_DELETE_ARRAY_MANAGER_WITH_PAIR("1" + "." + "6" + "." + "3",
            "invalidRequest.deleteArrayManagerWithReplicatedArrayPair"),

        // Internal server error - 500
        // General
        GENERAL_INTERNAL_SERVER_ERROR ("2" + "." + "1", "internalServerError.error"),
        //  - 1 - Could not find vc with specified guid
        VC_WITH_GUID_NOT_FOUND("2" + "." + "1" + "." + "1", "internalServerError.error.vcWithGuidNotFound"),
        //  - 2 - Could not find any replication partner in system
        SRM_SERVER_NOT_FOUND("2" + "." + "1" + "." + "2", "internalServerError.error.srmServerNotFound"),
        //  - 3 - Could not find SRM server with specified partner key
        SRM_WITH_KEY_NOT_FOUND("2" + "." + "1" + "." + "3", "internalServerError.error.srmWithKeyNotFound"),
        //  - 4 - Failed to get Vmomi Endpoint
        NO_VMOMI_ENDPOINT("2" + "." + "1" + "." + "4", "internalServerError.error.noVmomiEndpoint"),
        //  - 5 - Failed to create the lspp url
        CREATE_LSPP_URL_FAILED("2" + "." + "1" + "." + "5", "internalServerError.error.createLsppUrlFailed"),
        //  - 6 - Failed to create the srm service
        CREATE_SRM_SERVICE_FAILED("2" + "." + "1" + "." + "6", "internalServerError.error.createSrmServiceFailed"),
        //  - Retrieve replication config for incoming protection group
        //    - 1 - Could not find replication id in replication hbr config
        NOT_FOUND_IN_REPLICATION_CONFIG("2" + "." + "2" + "." + "1",
            "internalServerError.incomingReplication.config.not.found"),
        //  - Retrieve datastore info
        //    - 1 - Could not retrieve datastore info
        NOT_FOUND_DATASTORE_INFO("2" + "." + "3" + "." + "1", "internalServerError.datastores.info.not.found"),
        //    - 2 - Could not retrieve datastore browser
        NOT_FOUND_DATASTORE_BROWSER("2" + "." + "3" + "." + "2", "internalServerError.datastores.browser.not.found"),
        //  - Reconfigure replication request error codes
        //    - 1 - The peer group may have been deleted
        RECONFIGURE_REPLICATION_PRIMARY_GROUP_DELETED("2" + "." + "4" + "." + "1",
            "internalServerError.replication.peer.group.destroyed"),
        //    - 2 - The replication group on the secondary array may have been deleted.
        RECONFIGURE_REPLICATION_SECONDARY_GROUP_DELETED("2" + "." + "4" + "." + "2",
            "internalServerError.replication.secondary.group.destroyed"),
        //    - 3 - Operation is not allowed in state ...
        REPLICATION_ACTION_NOT_AVAILABLE("2" + "." + "4" + "." + "3",
            "internalServerError.replication.actionNotAvailableInTheCurrentState"),
        //    - 4 - The specified replication contains no VMs.
        REPLICATION_HAS_NO_VM("2" + "." + "4" + "." + "4",
            "internalServerError.replication.replicationHasNoVm"),
        //    - 5 - No replication information found for the replication group.
        REPLICATION_GROUP_GET_EXTENDED_INFO_FAILED("2" + "." + "4" + "." + "5",
            "internalServerError.replication.replicationGroupGetExtendedInfoFailed"),
        //    - 6 - The information of the current in-progress operation is not available for the replication group.
        REPLICATION_GROUP_GET_PROGRESS_FAILED("2" + "." + "4" + "." + "6",
            "internalServerError.replication.replicationGroupGetProgressFailed"),
        //    - 7 - Failed to store the progress information of the current operation in the replication group.
        REPLICATION_GROUP_SET_PROGRESS_FAILED("2" + "." + "4" + "." + "7",
            "internalServerError.replication.replicationGroupSetProgressFailed"),
        // RecoveryPlans
        //  - Protection group retrieval failures - 2.5.
        //    - 1 unsupported protection group type
        UNSUPPORTED_PROTECTION_GROUP_TYPE("2" + "." + "5" + "." + "1",
            "internalServerError.protectionGroup.unsupportedType"),
        //    - 2 virtual machine is not protected
        VIRTUAL_MACHINE_NOT_PROTECTED("2" + "." + "5" + "." + "2",
            "internalServerError.protectionGroup.vm.notProtected"),
        /**
         * Code "2.5.3" continues the protection group retrieval block under the internal server
         * error family.
         */
        PROTECTION_GROUP_NOT_IN_READY_STATE("2" + "." + "5" + "." + "3",
            "internalServerError.protectionGroup.notInReadyState"),


        // Inventory mapper
        INVENTORY_MAPPER_NOT_FOUND("2" + "." + "6" + "." + "1", "internalServerError.error.inventoryMapperNotFound"),

        //  - Get VM Recovery settings Requests
        GET_VM_RECOVERY_SETTINGS_NOT_FOUND("2" + "." + "7" + "." + "1",
                "getVmRecoverySettings.error.notFound"),
        /**
         * VM recovery settings lookup failures use "2.7", so this is "2.7.2". They belong to
         * family "2", unlike the update cases, which sit under "1.4.7".
         */
        GET_VM_RECOVERY_SETTINGS_VM_IDENTITY_NOT_FOUND("2" + "." + "7" + "." + "2",
                "getVmRecoverySettings.error.vmIdentityNotFound"),
        /**
         * Code "2.7.3", for an IP customization type that cannot be read back. It is raised as an
         * internal error rather than as a bad request.
         */
        GET_VM_RECOVERY_SETTINGS_INVALID_IP_CUSTOMIZATION_TYPE("2" + "." + "7" + "." + "3",
                "getVmRecoverySettings.invalid.ipCustomizationType"),

        //  - Error handling Requests
        EXTRACT_MODEL_METADATA_ERRORS_FAILED("2" + "." + "8" + "." + "1",
            "extractModelMetadataErrors.error.generalFailure"),
        /**
         * Code "2.8.2". With "2.8.1" just above, it covers failures while building an error
         * response itself.
         */
        CREATE_RESPONSE_ENTITY_FAILED("2" + "." + "8" + "." + "2",
            "createResponseEntity.error.generalFailure"),



        /**
         * Code "2.9.1", alone in its group.
         */
        REPLICATED_VM_UNAVAILABLE_DISK_SPACE_REQUIREMENT("2" + "." + "9" + "." + "1",
                "replicated.vm.unavailable.disk.space.requirement"),

        // Configuration for a particular lookup service by name in the REST-API service
        // configuration could not be found.
        LOOKUP_SERVICE_CONFIG_NOT_FOUND("2" + "." + "10" + "." + "1",
                "internalServerError.error.restAPIConfigLookupServiceNotFound"),

        //  - Recovery Steps Requests - 2.11
        RECOVERY_STEPS_INVALID_CALLOUT_ID(
                "2" + "." + "11" + "." + "1",
                "recoverySteps.error.invalidCalloutId"
        ),
        /**
         * Code "2.11.2". Recovery step callout and state errors sit in family "2", while the
         * step-id format and missing-step-ids cases use "1.4.104".
         */
        RECOVERY_STEPS_ERROR_MISSING_CALLOUT(
                "2" + "." + "11" + "." + "2",
                "recoverySteps.error.missingCallout"
        ),
        RECOVERY_STEPS_INVALID_PLAN_STATE(
            "2" + "." + "11" + "." + "3",
            "recoverySteps.invalid.planState"
        ),
        RECOVERY_STEPS_INVALID_STEP_ID(
            "2" + "." + "11" + "." + "4",
            "recoverySteps.error.invalidStepId"
        ),
        /**
         * Code "2.11.5" rejects a prompt timeout value, yet it is filed under the internal error
         * family rather than under a body error group.
         */
        RECOVERY_STEPS_INVALID_PROMPT_TIMEOUT_SECONDS(
            "2" + "." + "11" + "." + "5",
            "recoverySteps.invalid.prompt.timeoutSeconds"
        ),
        RECOVERY_STEPS_INVALID_INSERT_POSITION(
            "2" + "." + "11" + "." + "6",
            "recoverySteps.invalid.insertPosition"
        ),
        /**
         * Code "2.11.7" closes the recovery step group.
         */
        RECOVERY_STEPS_MISSING_PLAN_TASK(
            "2" + "." + "11" + "." + "7",
            "recoverySteps.missing.planTask"
        ),

        //  - Copy SRA Configuration Request - 2.12
        COPY_SRA_CONFIGURATION_FAILED(
            "2" + "." + "12" + "." + "1",
            "copySRAConfiguration.error.generalFailure"
        ),
        RESET_SRA_CONFIGURATION_FAILED(
            "2" + "." + "12" + "." + "2",
            "resetSRAConfiguration.error.generalFailure"
        ),
        RELOAD_SRA_FAILED(
            "2" + "." + "12" + "." + "3",
            "reloadSRA.error.generalFailure"
        ),
        /**
         * Code "2.12.4", the last SRA configuration case.
         */
        RELOAD_SRA_IMAGE_WITH_NO_CONTAINERS(
            "2" + "." + "12" + "." + "4",
            "reloadSRA.error.imageWithNoContainers"
        ),

        //  - Proxy Request - 2.13
        PROXY_REQUEST_SERVER_NOT_AUTHORIZED(
            "2" + "." + "13" + "." + "1",
            "proxyRequest.error.configServiceConnectionNotAuthorized"
        ),
        PROXY_REQUEST_SERVER_NOT_FOUND(
            "2" + "." + "13" + "." + "2",
            "proxyRequest.error.configServiceNotFound"
        ),
        /**
         * Proxy request failures use group "13", so this is "2.13.3".
         */
        PROXY_REQUEST_INTERNAL_SERVER_ERROR(
            "2" + "." + "13" + "." + "3",
            "proxyRequest.error.configServiceInternalError"
        ),
        PROXY_REQUEST_URI_SYNTAX_ERROR(
            "2" + "." + "13" + "." + "4",
            "proxyRequest.error.uriSyntax"
        ),
        /**
         * Code "2.13.5" is the catch-all for proxy failures not covered by the preceding four.
         */
        PROXY_REQUEST_GENERAL_FAILURE(
            "2" + "." + "13" + "." + "5",
            "proxyRequest.error.generalFailure"
        ),

        NO_CONNECTION_TO_SRM_RECOVERY_SITE(
                "2" + "." + "99" + "." + "1",
                "internalServerError.no.connection.to.srm.recovery.site"),

        /**
         * Code "2.99.2". The next constant ends the list with a semicolon, so a new constant
         * belongs before it.
         */
        GENERAL_CONNECTION_ERROR("2" + "." + "99" + "." + "2", "general.connectionError"),
        // Forbidden access - 403
        GENERAL_FORBIDDEN_RESOURCE("3" + "." + "1", "forbidden.error");

        /**
         * The dotted code fixed at construction. It is exposed only through getCode and copied
         * onto every exception the builders create.
         */
        private final String code;
        /**
         * Localization key read only by getMsg. It is never exposed, so callers get resolved text
         * and not the key.
         */
        private final String msgKey;

        /**
         * Enum constructors are implicitly private, so the set of codes is exactly the constants
         * above. Both arguments are stored as given, with no check for null, emptiness or
         * uniqueness.
         */
        ERROR_CODE(String code, String msgKey) {
            this.code = code;
            this.msgKey = msgKey;
        }

        /**
         * Returns the composed code. For GENERAL_INVALID_BODY this is "1.4", the prefix its
         * children read while they are being initialized.
         */
        public String getCode() {
            return code;
        }

        /**
         * Resolves text on every call instead of caching it, so the result is whatever
         * L10N.localize returns for this key at that moment. params is passed through unchanged.
         * The builders below pass null when they have no parameters, and a varargs call with no
         * extra arguments passes an empty array.
         */
        public String getMsg(Object... params) {
            return L10N.localize(msgKey, params);
        }
    }

    // Bad request
    public static BadRequestException getBadRequestException(ERROR_CODE errorCode, Object... localizationParams) {
        // Validate.notNull throws IllegalArgumentException for a null constant, so the failure
        // happens here rather than as a NullPointerException at getMsg.
        Validate.notNull(errorCode);
        // Text and code both come from the constant. For example,
        // getBadRequestException(INVALID_QUERY_PARAM, "limit") carries code "1.2.1" and the
        // localized text of "invalid.queryParam.format" with "limit" as its parameter. A call with
        // an Exception and a String as the second and third arguments binds to the overload below
        // instead.
        return new BadRequestException(errorCode.getMsg(localizationParams), errorCode.getCode());
    }

    // Bad request
    public static BadRequestException getBadRequestException(ERROR_CODE errorCode, Exception cause,
        String message, Object... messageParams) {
        Validate.notNull(errorCode);
        // A non-empty caller message overrides the key and is used as a MessageFormat pattern, so
        // messageParams fill its {0}, {1} placeholders and a literal apostrophe must be doubled.
        // For example, "Bad value {0}" with 7 gives "Bad value 7". A null or empty message falls
        // back to the localized key, and the same messageParams go to L10N instead.
        String _message = StringUtils.isNotEmpty(message) ? MessageFormat.format(message, messageParams)
                : errorCode.getMsg(messageParams);
        // The code is always the constant's, even when the text came from the caller. cause is
        // attached so the underlying failure travels with the exception.
        return new BadRequestException(_message, cause, errorCode.getCode());
    }

    // Internal error
    public static InternalServerErrorException getInternalServerErrorException(ERROR_CODE errorCode,
        Throwable cause, String message, Object... messageParams) {
        Validate.notNull(errorCode);
        // Same choice as the bad-request builder: a non-empty message is formatted with
        // messageParams, otherwise the key is localized with them. This overload accepts any
        // Throwable as the cause, not only an Exception.
        String _message = StringUtils.isNotEmpty(message) ? MessageFormat.format(message, messageParams)
                : errorCode.getMsg(messageParams);
        return new InternalServerErrorException(_message, cause, errorCode.getCode());
    }

    // Internal error
    public static InternalServerErrorException getInternalServerErrorException(ERROR_CODE errorCode, String message) {
        Validate.notNull(errorCode);
        // Unlike the formatting overloads, a non-empty message here is used verbatim with no
        // MessageFormat pass, so braces and apostrophes stay as written. Only a null or empty
        // message is replaced, by the localized key with null params.
        if (StringUtils.isEmpty(message)) {
            message = errorCode.getMsg(null);
        }
        // No cause is attached on this path. A caller that has one should use the four-argument
        // overload.
        return new InternalServerErrorException(message, errorCode.getCode());
    }
    
    // Internal error
    public static InternalServerErrorException getInternalServerErrorException(ERROR_CODE errorCode) {
        // With four arguments the four-parameter overload matches without varargs expansion, so
        // the last null arrives as a null parameter array. The null message then selects the
        // localized text, and the cause stays null. This body calls no Validate itself; the null
        // check on errorCode happens in the callee.
        return getInternalServerErrorException(errorCode, null, null, null);
    }

    // Internal error
    public static InternalServerErrorException getInternalServerErrorException(ERROR_CODE errorCode,
        Object... localizationParams) {
        Validate.notNull(errorCode);
        // A lone String after the constant binds to the (ERROR_CODE, String) overload as a
        // message, not here as a parameter. To pass one String for localization, wrap it in an
        // explicit Object[]. Two or more extra arguments land here unless the first is a Throwable
        // and the second a String.
        return new InternalServerErrorException(errorCode.getMsg(localizationParams), errorCode.getCode());
    }

    // Unauthorized
    public static RemoteNotAuthenticatedException getRemoteNotAuthenticatedException() {
        // Fixed English text with no error code and no localization, unlike the code-based
        // builders.
        return new RemoteNotAuthenticatedException("Not authorized");
    }

    public static ResourceNotFoundException getResourceNotFoundException() {
        // Built with the no-argument constructor, so neither a message nor an error code is set
        // here.
        return new ResourceNotFoundException();
    }

    public static ResourceNotFoundException getResourceNotFoundException(String message) {
        // Only null is rejected. An empty string passes through and becomes the message, and no
        // error code is attached.
        Validate.notNull(message);
        return new ResourceNotFoundException(message);
    }

    // Forbidden
    public static ForbiddenException getForbiddenErrorException(ERROR_CODE errorCode, String errorMsg) {
        Validate.notNull(errorCode);
        // A non-empty errorMsg is used verbatim; null or empty falls back to the constant's
        // localized key with null params. GENERAL_FORBIDDEN_RESOURCE ("3.1") is the only family-3
        // constant, but any constant is accepted and its code goes on the exception whatever its
        // family.
        if (StringUtils.isEmpty(errorMsg)) {
            errorMsg = errorCode.getMsg(null);
        }
        return new ForbiddenException(errorMsg, errorCode.getCode());
    }
}
