/*
 * Holds the fixed strings shared across the REST layer: a product name, the handler names that
 * label each kind of request (tasks, sessions, servers, remote sessions, datastore browsing,
 * replications and pairings), a task type for managed tasks, and item type names. Every field is a
 * public static final String set by a constant expression, so the compiler copies each value into
 * the classes that use it. A changed value therefore only takes effect once those classes are
 * recompiled. The class keeps no state and needs no call order.
 */
package com.vmware.dr.restapi.hms.v2.utils;

public class Constants {

   /**
    * Product name.
    */
   public static final String PRODUCT_NAME = "vr";

   /**
    * Handler name for requests to HMS that reflect HMS info.
    */
   public static final String HMS_INFO_HANDLER_NAME =
      "getVrInfo";

   /**
    * Tasks.
    */
   public static final String GET_TASK_INFO = "getTaskInfo";
   public static final String GET_RECENT_TASKS_INFO = "getRecentTasksInfo";

   /**
    * Sessions.
    */
   public static final String CREATE_SESSION = "createSession";
   public static final String GET_SESSION = "getSession";
   public static final String DELETE_SESSION = "deleteSession";

   /**
    * HBR servers.
    */
   public static final String GET_ALL_HBRS =
      "getAllVrServers";
   /**
    * Constants named HBR hold values spelled VrServer, so searching by the string value will not
    * turn up the constant name; match on the value when tracing a request.
    */
   public static final String GET_HBR =
      "getVrServer";
   public static final String RECONNECT_HBR =
      "reconnectVrServer";
   public static final String REGISTER_HBR =
      "registerVrServer";
   public static final String UNREGISTER_HBR =
      "unregisterVrServer";

   /**
    * Remote Sessions.
    */
   public static final String CREATE_REMOTE_SESSION =
      "createRemoteSession";
   public static final String GET_REMOTE_SESSION =
      "getRemoteSession";

   /**
    * Datastore.
    */
   public static final String BROWSE_DATASTORE =
      "browseDatastore";

   /**
    * HMS.
    */
   public static final String CHECK_STORAGE_POLICY_COMPLIANCE =
      "checkStoragePolicyCompliance";
   public static final String CONFIGURE_REPLICATION =
      "configureReplication";
   /**
    * The compiler folds this split literal into the single constant deleteVrPairing, so it costs
    * nothing at run time and compares equal to the plain literal; the same holds for every
    * concatenated value below.
    */
   public static final String DELETE_HMS_PAIRING =
      "deleteVr" + "Pairing";
   public static final String DESTROY_REPLICATION =
      "destroyReplication";
   public static final String GET_ALL_REPLICATIONS =
      "getAllReplications";
   /**
    * Constants named HMS likewise hold values spelled Vr rather than HMS.
    */
   public static final String GET_HMS_PAIRING =
      "get" + "VrPairing";
   public static final String GET_HMS_PAIRING_ISSUES =
      "get" + "VrPairingIssues";
   public static final String GET_HMS_PAIRINGS =
      "get" + "VrPairings";
   public static final String GET_LOCAL_VM_DISKS =
      "getLocalVmDisks";
   public static final String GET_LOCAL_VMS =
      "getLocalVms";
   public static final String GET_REPLICATED_VM_DISKS =
      "getReplicatedVmDisks";
   public static final String GET_REPLICATION_INFO =
      "getReplicationInfo";
   public static final String GET_REPLICATIONS_COUNT =
      "getReplicationsCount";
   public static final String GET_REPLICATIONS_ISSUES =
      "getReplications" + "Issues";
   public static final String GET_SEEDS_FOR_DISKS =
      "getSeedsForDisks";
   public static final String GET_VC_STORAGE_POLICIES =
      "getVcStoragePolicies";
   public static final String GET_VM_CAPABILITY =
      "getVm" + "Capability";
   public static final String GET_VR_CAPABLE_TARGET_DATASTORES =
      "get" + "VrCapableTargetDatastores";
   public static final String PAIR_HMS =
      "pair" + "Vr";
   public static final String PAUSE_REPLICATION =
      "pauseReplication";
   public static final String RECONFIGURE_REPLICATION =
      "reconfigureReplication";
   public static final String RECONNECT_HMS_PAIRING =
      "reconnect" + "VrPairing";
   public static final String RESUME_REPLICATION =
      "resumeReplication";
   public static final String SYNC_REPLICATION =
      "sync" + "Replication";
   public static final String UNCONFIGURE_REPLICATION =
      "unconfigureReplication";
   /**
    * The value here reads getAllVrDetailsInPairing, which does not follow the constant name word
    * for word.
    */
   public static final String GET_ALL_VRS_IN_PAIRING =
      "getAllVr" + "DetailsInPairing";
   public static final String GET_VR_INFO_IN_PAIRING =
      "getVr" + "InfoInPairing";

   /**
    * HBR servers in pairing.
    */
   public static final String GET_ALL_HBRS_IN_PAIRING =
      "getAllVrServersInPairing";
   public static final String REGISTER_HBR_IN_PAIRING =
      "registerVrServerInPairing";
   public static final String GET_HBR_IN_PAIRING =
      "getVrServerInPairing";
   /**
    * The value ends in InPairing although the constant name says FROM_PAIRING; each pairing
    * variant is its server handler name with InPairing appended.
    */
   public static final String UNREGISTER_HBR_FROM_PAIRING =
      "unregisterVrServerInPairing";
   public static final String RECONNECT_HBR_IN_PAIRING =
      "reconnectVrServerInPairing";

   /**
    * Task type for managed tasks.
    */
   public static final String MANAGED_TASK_TYPE = "DR-MANAGED-TASK";

   /**
    * Item types.
    */
   public static final String HMS_TASK_TYPE = "HmsTask";
   /**
    * Item type names are camel case with an Hms prefix, unlike the hyphenated upper case managed
    * task type above.
    */
   public static final String HMS_REMOTE_HBR_SERVER_TYPE = "HmsRemoteHbrServer";
   public static final String HMS_GROUP_TYPE = "HmsGroup";
}
