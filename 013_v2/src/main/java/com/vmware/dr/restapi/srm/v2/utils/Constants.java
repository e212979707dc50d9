/*
 * Holds the string names used across the srm v2 utilities: a product name, intent names grouped by
 * area, root folder object IDs, root folder paths and display names, a managed task type and a
 * path separator. Every value is a public static final String literal, so Java treats it as a
 * compile-time constant and copies it into each class that reads it. A changed value therefore
 * reaches those classes only after they are recompiled, and renaming a constant breaks their
 * sources at compile time.
 */
package com.vmware.dr.restapi.srm.v2.utils;

/**
 * All members are static, so code reads them as Constants.NAME and never needs an instance of this
 * class.
 */
public class Constants {

    // Product name
    public final static String PRODUCT_NAME = "srm";

    // Intent Handler names
    public final static String SERVER_INFO_HANDLER_NAME = "getServerInfo";

    // Static Intents
    public static final String CREATE_SESSION =                "createSession";
    /**
     * Together with CREATE_SESSION these cover the session lifecycle. Like almost every intent
     * here, each value is the lowerCamelCase form of its constant's words, for example GET_SESSION
     * becomes "getSession", so the value can be read off the name.
     */
    public static final String GET_SESSION =                   "getSession";
    public static final String DELETE_SESSION =                "deleteSession";

    // Topology Intents
    public static final String GET_VCENTER_DATASTORE_ITEM =      "getVcenterDatastoreItem";
    /**
     * Topology intents come in pairs: a name ending in ITEM or a singular noun fetches one object,
     * and a plural or INVENTORY name fetches a collection. For example, GET_VCENTER_DATASTORE_ITEM
     * gives "getVcenterDatastoreItem" and GET_VCENTER_DATASTORES gives "getVcenterDatastores".
     */
    public static final String GET_VCENTER_DATASTORES =          "getVcenterDatastores";
    public static final String GET_VCENTER_NETWORK_ITEM =        "getVcenterNetworkItem";
    public static final String GET_VCENTER_NETWORK_INVENTORY=    "getVcenterNetworkInventory";
    /**
     * This is the only topology intent whose value begins with "browse" rather than "get".
     */
    public static final String BROWSE_VCENTER_COMPUTE_ITEM =     "browseVcenterComputeItem";
    public static final String GET_VCENTER_COMPUTE_ITEM =        "getVcenterComputeItem";
    public static final String GET_VCENTER_COMPUTE_INVENTORY =   "getVcenterComputeInventory";
    public static final String GET_VCENTER_VM_FOLDER =           "getVcenterVmFolder";
    public static final String GET_VCENTER_VM_FOLDER_INVENTORY = "getVcenterVmFolderInventory";
    /**
     * These two shorten Vcenter to Vc in both the constant and the value, so a text search for
     * "Vcenter" does not find them.
     */
    public static final String GET_VC_STORAGE_POLICIES =         "getVcStoragePolicies";
    public static final String GET_VC_STORAGE_POLICY =           "getVcStoragePolicy";
    public static final String GET_VCENTER =                     "getVcenter";
    public static final String GET_VCENTERS =                    "getVcenters";

    //Site Manager Intent
    public static final String GET_TASK_INFO =                "getTaskInfo";
    /**
     * The task intents come in a single-task form and a recent-tasks form. GET_SRM and GET_SRMS
     * below follow the same one-versus-many pattern.
     */
    public static final String GET_RECENT_TASKS_INFO =        "getRecentTasksInfo";
    public static final String GET_SRM_ISSUES =               "getSrmIssues";
    public static final String GET_SRM =                      "getSrm";
    public static final String GET_SRMS =                     "getSrms";

    // Recovery Plan Intents
    public static final String PLAN_VIRTUAL_MACHINE_CHECK_DEPENDENT_VMS = "planVirtualMachineCheckDependentVms";
    public static final String UPDATE_PLAN_VIRTUAL_MACHINE_RECOVERY_SETTINGS = "updatePlanVirtualMachineRecoverySettings";
    /**
     * The value is split onto the next line only for width and is still a single string literal.
     */
    public static final String GET_PLAN_VIRTUAL_MACHINE_SUMMARIZED_RECOVERY_SETTINGS =
           "getPlanVirtualMachineSummarizedRecoverySettings";
    public static final String GET_PLAN_VIRTUAL_MACHINE_RECOVERY_SETTINGS =    "getPlanVirtualMachineRecoverySettings";
    public static final String GET_PLAN_VIRTUAL_MACHINE_IP_CUSTOMIZATION =     "getPlanVirtualMachineIpCustomization";
    public static final String UPDATE_PLAN_VIRTUAL_MACHINE_IP_CUSTOMIZATION =  "updatePlanVirtualMachineIpCustomization";
    public static final String UPDATE_PLAN_VIRTUAL_MACHINE_DEPENDENT_VMS =     "updatePlanVirtualMachineDependentVms";
    public static final String GET_PLAN_VIRTUAL_MACHINE_DEPENDENT_VMS =        "getPlanVirtualMachineDependentVms";
    /**
     * Priority, dependent VMs and IP customization each have a get and an update pair. The check
     * intent above has no update counterpart.
     */
    public static final String UPDATE_PLAN_VIRTUAL_MACHINE_RECOVERY_PRIORITY = "updatePlanVirtualMachineRecoveryPriority";
    public static final String GET_PLAN_VIRTUAL_MACHINE_RECOVERY_PRIORITY =    "getPlanVirtualMachineRecoveryPriority";
    public static final String GET_PLAN_VIRTUAL_MACHINE =                      "getPlanVirtualMachine";
    public static final String GET_PLAN_VIRTUAL_MACHINES =                     "getPlanVirtualMachines";

    /**
     * User prompt intents follow the plural and singular get pattern. DISMISS_PROMPT_RECOVERY_PLAN
     * is the only one here that acts on a prompt.
     */
    public static final String GET_USER_PROMPTS =             "getUserPrompts";
    public static final String GET_USER_PROMPT =              "getUserPrompt";

    public static final String DISMISS_PROMPT_RECOVERY_PLAN = "dismissPromptRecoveryPlan";

    /**
     * Steps support get and delete. Callouts support get details, create and edit, and
     * EDIT_CALLOUT uses "edit" where other groups use "update" or "reconfigure".
     */
    public static final String GET_STEPS =                    "getSteps";
    public static final String GET_STEP =                     "getStep";
    public static final String DELETE_STEP =                  "deleteStep";
    public static final String GET_CALLOUT_DETAILS =          "getCalloutDetails";
    public static final String EDIT_CALLOUT =                 "editCallout";
    public static final String CREATE_CALLOUT =               "createCallout";

    /**
     * Plan history is read at three levels: every record, the records of a set, and a single
     * record.
     */
    public static final String GET_ALL_PLAN_HISTORY_RECORDS = "getAllPlanHistoryRecords";
    public static final String GET_PLAN_HISTORY_RECORDS =     "getPlanHistoryRecords";
    public static final String GET_PLAN_HISTORY_RECORD =      "getPlanHistoryRecord";

    /**
     * Recovery plan folders have get-all, get-one, children, create, delete, rename and move
     * intents. The protection group folder intents below mirror these seven one for one.
     */
    public static final String GET_RECOVERY_PLAN_FOLDERS =           "getRecoveryPlanFolders";
    public static final String GET_RECOVERY_PLAN_FOLDER =            "getRecoveryPlanFolder";
    public static final String GET_RECOVERY_PLAN_FOLDER_CHILDREN =   "getRecoveryPlanFolderChildren";
    public static final String CREATE_RECOVERY_PLAN_FOLDER =         "createRecoveryPlanFolder";
    public static final String DELETE_RECOVERY_PLAN_FOLDER =         "deleteRecoveryPlanFolder";
    public static final String RENAME_RECOVERY_PLAN_FOLDER =         "renameRecoveryPlanFolder";
    public static final String MOVE_RECOVERY_PLAN_FOLDER =           "moveRecoveryPlanFolder";
    public static final String GET_ALL_RECOVERY_PLANS =              "getAllRecoveryPlans";
    public static final String GET_RECOVERY_PLAN =                   "getRecoveryPlan";
    /**
     * The value is "createPlan" rather than "createRecoveryPlan", so it does not share the
     * RecoveryPlan wording of its neighbours.
     */
    public static final String CREATE_PLAN =                         "createPlan";
    public static final String RECONFIGURE_RECOVERY_PLAN =           "reconfigureRecoveryPlan";
    public static final String DELETE_RECOVERY_PLAN =                "deleteRecoveryPlan";
    public static final String GET_RECOVERY_PLAN_ISSUES =            "getRecoveryPlanIssues";
    public static final String GET_PLAN_RELATED_PROTECTION_GROUPS =  "getPlanRelatedProtectionGroups";
    public static final String GET_PLAN_RELATED_TEST_NETWORKS =      "getPlanRelatedTestNetworks";

    //protection group specific intents
    public static final String GET_PROTECTION_GROUP_FOLDERS =          "getProtectionGroupFolders";
    /**
     * These folder intents parallel the recovery plan folder intents word for word, with
     * ProtectionGroup in place of RecoveryPlan.
     */
    public static final String GET_PROTECTION_GROUP_FOLDER =           "getProtectionGroupFolder";
    public static final String GET_PROTECTION_GROUP_FOLDER_CHILDREN =  "getProtectionGroupFolderChildren";
    public static final String CREATE_PROTECTION_GROUP_FOLDER =        "createProtectionGroupFolder";
    public static final String DELETE_PROTECTION_GROUP_FOLDER =        "deleteProtectionGroupFolder";
    public static final String RENAME_PROTECTION_GROUP_FOLDER =        "renameProtectionGroupFolder";
    public static final String MOVE_PROTECTION_GROUP_FOLDER =          "moveProtectionGroupFolder";
    public static final String GET_VVOL_FAULT_DOMAIN_REPLICATION_GROUP =    "getVvolFaultDomainReplicationGroup";
    /**
     * The value sits on the continuation line and is still one literal that matches the constant
     * name.
     */
    public static final String GET_ALL_VVOL_FAULT_DOMAIN_REPLICATION_GROUPS =
                                                                       "getAllVvolFaultDomainReplicationGroups";
    public static final String GET_VVOL_FAULT_DOMAIN =               "getVvolFaultDomain";
    public static final String GET_ALL_VVOL_FAULT_DOMAINS =          "getAllVvolFaultDomains";
    public static final String GET_REPLICATED_ARRAY_PAIRS =          "getReplicatedArrayPairs";
    public static final String GET_REPLICATED_ARRAY_PAIR =           "getReplicatedArrayPair";
    public static final String CREATE_REPLICATED_ARRAY_PAIR =        "createReplicatedArrayPair";
    public static final String DELETE_REPLICATED_ARRAY_PAIR =        "deleteReplicatedArrayPair";
    public static final String DISCOVER_STORAGE_DEVICES =            "discoverStorageDevices";
    public static final String GET_STORAGE_DEVICES =                 "getStorageDevices";
    public static final String GET_ARRAY_MANAGERS =                  "getArrayManagers";
    public static final String GET_ARRAY_MANAGER =                   "getArrayManager";
    public static final String CREATE_ARRAY_MANAGER =                "createArrayManager";
    public static final String DELETE_ARRAY_MANAGER =                "deleteArrayManager";
    /**
     * Discovery appears twice: DISCOVER_STORAGE_DEVICES above and this one for replicated array
     * pairs. Each sits beside the get intents for what it discovers.
     */
    public static final String DISCOVER_REPLICATED_ARRAY_PAIRS =     "discoverReplicatedArrayPairs";
    public static final String GET_STORAGE_ADAPTERS =                "getStorageAdapters";
    public static final String GET_STORAGE_ADAPTER =                 "getStorageAdapter";
    public static final String GET_STORAGE_ADAPTER_CONNECTION_PARAMS = "getStorageAdapterConnectionParams";
    /**
     * This value begins with "retrieve", the only intent verb of its kind in the class.
     */
    public static final String RETRIEVE_UNASSIGNED_DATASTORE_GROUPS  = "retrieveUnassignedDatastoreGroups";

    /**
     * These intents start or cancel runs of a recovery plan: recovery, test recovery, test cleanup
     * and reprotect.
     */
    public static final String RUN_RECOVERY =                        "runRecovery";
    public static final String RUN_TEST_RECOVERY =                   "runTestRecovery";
    public static final String RUN_CLEANUP_TEST_RECOVERY =           "runCleanupTestRecovery";
    public static final String RUN_REPROTECT =                       "runReprotect";
    public static final String CANCEL_RECOVERY_PLAN =                "cancelRecoveryPlan";

    public static final String GET_REPLICATED_VMS =                  "getReplicatedVms";

    /**
     * VM-level intents within a group are get-list, get-one, protection settings get and update,
     * and two remove variants.
     */
    public static final String GET_GROUP_VMS =                       "getGroupVms";
    public static final String GET_GROUP_VM =                        "getGroupVm";
    public static final String GET_VM_PROTECTION_SETTINGS =          "getVmProtectionSettings";
    public static final String UPDATE_VM_PROTECTION_SETTINGS =       "updateVmProtectionSettings";
    public static final String REMOVE_VM_PROTECTION =                "removeVmProtection";
    public static final String REMOVE_VM_FROM_PROTECTION_GROUP =     "removeVmFromProtectionGroup";


    /**
     * Group intents mix the group lifecycle (create, get, delete, reconfigure) with group-level
     * actions and lookups of related plans, replication groups and datastore groups.
     */
    public static final String GET_ALL_GROUPS =                      "getAllGroups";
    public static final String CREATE_GROUP =                        "createGroup";

    public static final String GET_GROUP =                           "getGroup";
    public static final String DELETE_GROUP =                        "deleteGroup";
    public static final String GET_GROUP_ISSUES =                    "getGroupIssues";
    public static final String GET_GROUP_RELATED_RECOVERY_PLANS =    "getGroupRelatedRecoveryPlans";
    public static final String CONFIGURE_ALL =                       "configureAll";
    public static final String RESTORE_ALL_PLACEHOLDERS =            "restoreAllPlaceholders";
    public static final String GET_VVOL_REPLICATION_GROUP =          "getVvolReplicationGroup";
    public static final String GET_VVOL_REPLICATION_GROUPS =         "getVvolReplicationGroups";
    public static final String GET_DATASTORE_GROUPS =                "getDatastoreGroups";
    public static final String GET_DATASTORE_GROUP =                 "getDatastoreGroup";
    public static final String REMOVE_DATASTORE_GROUP =              "removeDatastoreGroup";
    public static final String ADD_DATASTORE_GROUP =                 "addDatastoreGroup";
    public static final String RECONFIGURE_GROUP =                   "reconfigureGroup";

    // Create Pairing Intents
    public static final String CREATE_REMOTE_SESSION =               "createRemoteSession";
    /**
     * The remote session intents have a create and a get form, mirroring CREATE_SESSION and
     * GET_SESSION at the top of the class.
     */
    public static final String GET_REMOTE_SESSION =                  "getRemoteSession";

    // Site Pairing Intents
    public static final String GET_PAIRING =                         "getPairing";
    /**
     * Pairing intents include a reconnect action as well as get, list, issues, create and delete.
     */
    public static final String GET_PAIRING_ISSUES =                  "getPairingIssues";
    public static final String GET_PAIRINGS =                        "getPairings";
    public static final String CREATE_PAIRING =                      "createPairing";
    public static final String DELETE_PAIRING =                      "deletePairing";
    public static final String RECONNECT_PAIRING =                   "reconnectPairing";

    // Inventory mapping Intents
    public static final String GET_FOLDER_MAPPINGS =                 "getFolderMappings";
    /**
     * Each mapping kind (folder, resource, network, test network, placeholder datastore) has a
     * plural get, a singular get, a delete and a create. The create values for test networks and
     * placeholder datastores are plural; the other creates are singular.
     */
    public static final String GET_RESOURCE_MAPPINGS =               "getResourceMappings";
    public static final String GET_NETWORK_MAPPINGS =                "getNetworkMappings";
    public static final String GET_TEST_NETWORK_MAPPINGS =           "getTestNetworkMappings";
    public static final String GET_PLACEHOLDER_DATASTORES =          "getPlaceholderDatastores";
    public static final String GET_FOLDER_MAPPING =                  "getFolderMapping";
    public static final String GET_RESOURCE_MAPPING =                "getResourceMapping";
    public static final String GET_NETWORK_MAPPING =                 "getNetworkMapping";
    public static final String GET_TEST_NETWORK_MAPPING =            "getTestNetworkMapping";
    public static final String GET_PLACEHOLDER_DATASTORE =           "getPlaceholderDatastore";
    public static final String DELETE_FOLDER_MAPPING =               "deleteFolderMapping";
    public static final String DELETE_RESOURCE_MAPPING =             "deleteResourceMapping";
    public static final String DELETE_NETWORK_MAPPING =              "deleteNetworkMapping";
    public static final String DELETE_TEST_NETWORK_MAPPING =         "deleteTestNetworkMapping";
    public static final String DELETE_PLACEHOLDER_DATASTORE =        "deletePlaceholderDatastore";
    public static final String CREATE_FOLDER_MAPPING =               "createFolderMapping";
    public static final String CREATE_RESOURCE_MAPPING =             "createResourceMapping";
    public static final String CREATE_NETWORK_MAPPING =              "createNetworkMapping";
    public static final String CREATE_TEST_NETWORK_MAPPINGS =        "createTestNetworkMappings";
    public static final String CREATE_PLACEHOLDER_DATASTORES =       "createPlaceholderDatastores";


    /**
     * IP subnet mapping uses get, remove and update verbs, and no create constant is defined for
     * it.
     */
    public static final String GET_NETWORK_IP_SUBNET_MAPPING =       "getNetworkIpSubnetMapping";
    public static final String REMOVE_NETWORK_IP_SUBNET_MAPPING =   "removeNetworkIpSubnetMapping";
    public static final String UPDATE_NETWORK_IP_SUBNET_MAPPING =   "updateNetworkIpSubnetMapping";

    /**
     * This is a query intent that sits between the inventory and storage policy mapping groups.
     */
    public static final String QUERY_SUITABLE_DATASTORES =           "querySuitableDatastores";

    // Storage policy mapping intents
    public static final String GET_STORAGE_POLICY_MAPPINGS =         "getStoragePolicyMappings";
    /**
     * Storage policy mapping follows the same four intents as the inventory mappings, with
     * singular values throughout.
     */
    public static final String GET_STORAGE_POLICY_MAPPING =          "getStoragePolicyMapping";
    public static final String DELETE_STORAGE_POLICY_MAPPING =       "deleteStoragePolicyMapping";
    public static final String CREATE_STORAGE_POLICY_MAPPING =       "createStoragePolicyMapping";

    /**
     * These three hold object ID strings rather than intent names, so their values do not follow
     * the verb-first lowerCamelCase pattern.
     */
    public static final String REPLICATION_ROOT_FOLDER_MOID =        "DrReplicationRootFolder";
    public static final String RECOVERY_ROOT_FOLDER_MOID =           "DrRecoveryRootFolder";
    public static final String PROTECTION_ROOT_FOLDER_MOID =         "DrReplicationRootFolder";

    // Root folder paths and names
    public static final String PROTECTION_GROUPS_FOLDERS_ROOT_FOLDER_PATH =  "/protection-groups";
    /**
     * Each root folder has a path beginning with the SLASH character and a name written as words
     * with spaces and capitals.
     */
    public static final String PROTECTION_GROUPS_FOLDERS_ROOT_FOLDER_NAME =  "Protection Root Folder";
    public static final String RECOVERY_PLANS_FOLDERS_ROOT_FOLDER_PATH =  "/recovery-plans";
    public static final String RECOVERY_PLANS_FOLDERS_ROOT_FOLDER_NAME =  "Recovery Root Folder";

    /**
     * The value is upper case with hyphens, so it does not follow the lowerCamelCase intent
     * format.
     */
    public static final String MANAGED_TASK_TYPE =                   "DR-MANAGED-TASK";

    /**
     * This single separator character is the same one that starts both root folder paths above.
     */
    public static final String SLASH = "/";
}
