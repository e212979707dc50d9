/*
 * Registers the handler factories of the vr API, version 2, in the shared DrRequestHandlersRegistry
 * under the names, version "v2" and module "vr" of their handlers' ApiEndpointHandler annotations,
 * which are the keys the version 2 Api implementations look them up by. The registrations run in
 * the static initializer, once per class loader; init() is the call that triggers them. The
 * operations that both versions share (sessions, VR servers, local VMs and disks, datastores,
 * storage policies, seeds, remote sessions) are registered under the default version and module by
 * the version 1 registrar.
 */
package com.vmware.dr.restapi.hms.v2.handlers;

import com.vmware.dr.restapi.hms.v2.handlers.info.HmsInfoHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.CreatePairingHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.DeleteHmsPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.GetAllPairingsHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.GetAllVrsInPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.GetPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.GetPairingIssuesHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.GetVrInfoInPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.ReconnectHbrHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.ReconnectHbrInPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.ReconnectPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.RegisterHbrHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.RegisterHbrInPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.UnregisterHbrFromPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.UnregisterHbrHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.replications.ConfigureReplicationHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.replications.DestroyReplicationHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.replications.GetAllIssuesHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.replications.GetAllReplicationsHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.replications.GetReplicationInfoHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.replications.GetReplicationsCountHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.replications.PauseReplicationHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.replications.ReconfigureReplicationHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.replications.ResumeReplicationHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.replications.SyncReplicationHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.replications.UnconfigureReplicationHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.tasks.GetRecentTasksHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.tasks.GetTaskInfoHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;

/**
 * Holds no state of its own; every effect goes into the shared DrRequestHandlersRegistry.
 */
public class DrRequestHandlerRegistrar {

   /**
    * Empty on purpose: calling it initializes the class, which runs the registrations once.
    */
   public static void init() {
   }

   static {
      // Each key is the name, version and module a version 2 Api implementation asks for. A name
      // missing or misspelled here surfaces in HmsV1DispatchTest as "No handler registered for
      // <name> with version {v2}". A new factory instance is created for each key.
      DrRequestHandlersRegistry.registerHandler("getVrInfo", "v2", "vr", new HmsInfoHandlerFactory());
      // These registrations cover reading, creating, reconnecting and deleting pairings
      // themselves. The lines that follow cover work on VR servers inside a pairing.
      DrRequestHandlersRegistry.registerHandler("getVrPairings", "v2", "vr", new GetAllPairingsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVrPairing", "v2", "vr", new GetPairingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVrPairingIssues", "v2", "vr", new GetPairingIssuesHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("pairVr", "v2", "vr", new CreatePairingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("reconnectVrPairing", "v2", "vr", new ReconnectPairingHandlerFactory());
      // The registered name and the factory class name differ here, so look up the factory by its
      // key, not by its class name.
      DrRequestHandlersRegistry.registerHandler("deleteVrPairing", "v2", "vr", new DeleteHmsPairingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getAllVrDetailsInPairing", "v2", "vr", new GetAllVrsInPairingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVrInfoInPairing", "v2", "vr", new GetVrInfoInPairingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("registerVrServerInPairing", "v2", "vr", new RegisterHbrInPairingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("unregisterVrServerInPairing", "v2", "vr", new UnregisterHbrFromPairingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("reconnectVrServerInPairing", "v2", "vr", new ReconnectHbrInPairingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("registerVrServer", "v2", "vr", new RegisterHbrHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("unregisterVrServer", "v2", "vr", new UnregisterHbrHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("reconnectVrServer", "v2", "vr", new ReconnectHbrHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("configureReplication", "v2", "vr", new ConfigureReplicationHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getAllReplications", "v2", "vr", new GetAllReplicationsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getReplicationInfo", "v2", "vr", new GetReplicationInfoHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getReplicationsCount", "v2", "vr", new GetReplicationsCountHandlerFactory());
      // The key "getReplicationsIssues" is served by GetAllIssuesHandlerFactory, so the key and
      // the class name do not share a stem.
      DrRequestHandlersRegistry.registerHandler("getReplicationsIssues", "v2", "vr", new GetAllIssuesHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("reconfigureReplication", "v2", "vr", new ReconfigureReplicationHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("pauseReplication", "v2", "vr", new PauseReplicationHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("resumeReplication", "v2", "vr", new ResumeReplicationHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("syncReplication", "v2", "vr", new SyncReplicationHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("unconfigureReplication", "v2", "vr", new UnconfigureReplicationHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("destroyReplication", "v2", "vr", new DestroyReplicationHandlerFactory());
      // The two task operations close the list. The version 2 task endpoints reach only these
      // entries, under version "v2" and module "vr".
      DrRequestHandlersRegistry.registerHandler("getRecentTasksInfo", "v2", "vr", new GetRecentTasksHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getTaskInfo", "v2", "vr", new GetTaskInfoHandlerFactory());
   }
}
