/*
 * Builds the table that maps each endpoint name to the factory that creates its handler. A static
 * initializer makes one registerHandler call per endpoint, passing four values: the endpoint name;
 * a second string that is empty for every entry except getVrInfo; a third string that is "vr" for
 * three entries and "default" for the rest; and a fresh factory instance. The table is filled as a
 * side effect of class initialization. Code that serves requests must therefore make this class
 * load, for example by calling init, before it looks up any handler by name.
 */
package com.vmware.dr.restapi.hms.v1.handlers;

import com.vmware.dr.restapi.hms.v1.handlers.authentication.AuthenticateHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.authentication.DeleteSessionHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.authentication.GetSessionHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.datastores.BrowseDatastoreHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.datastores.GetVrCapableTargetDatastoresHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.info.HmsInfoHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.pairings.CreatePairingHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.pairings.DeleteHmsPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.pairings.GetAllHbrsInPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.GetAllPairingsHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.GetAllVrsInPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.pairings.GetHbrInPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.GetPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.pairings.GetPairingIssuesHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.pairings.GetRemoteSessionHandlerFactory;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.GetVrInfoInPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.pairings.ReconnectHbrHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.pairings.ReconnectHbrInPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.pairings.ReconnectPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.pairings.RegisterHbrHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.pairings.RegisterHbrInPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.pairings.RemoteLoginHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.pairings.UnregisterHbrFromPairingHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.pairings.UnregisterHbrHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.pairings.replications.GetLocalVmDisksHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.pairings.replications.GetLocalVmsHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replications.CheckStoragePolicyComplianceHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replications.ConfigureReplicationHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replications.DestroyReplicationHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replications.GetAllIssuesHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replications.GetAllReplicationsHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replications.GetReplicatedVmDisksHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replications.GetReplicationInfoHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replications.GetReplicationsCountHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replications.GetSeedsForDisksHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replications.GetVcStoragePoliciesHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replications.GetVmCapabilityHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replications.PauseReplicationHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replications.ReconfigureReplicationHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replications.ResumeReplicationHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replications.SyncReplicationHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replications.UnconfigureReplicationHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replicationservers.GetAllHbrsHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.replicationservers.GetHbrInfoHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.tasks.GetRecentTasksHandlerFactory;
import com.vmware.dr.restapi.hms.v1.handlers.tasks.GetTaskInfoHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;

/**
 * Holds no state of its own; every effect goes into the shared DrRequestHandlersRegistry through
 * its static registerHandler method.
 */
public class DrRequestHandlerRegistrar {

   /**
    * Empty on purpose: calling any static method makes the JVM initialize the class, which runs
    * the static block below, so init is the hook that triggers registration. Calling it again does
    * nothing, because Java runs a static initializer only once per class loader, so repeated calls
    * never register the list a second time.
    */
   public static void init() {
   }

   static {
            // The static block runs its statements one after another in the order written. If any
            // factory constructor or registerHandler call throws, class initialization fails, no
            // entry after the failing one is registered, and later use of this class raises an
            // error. Each endpoint name appears once in this list, so no entry here replaces
            // another.
            DrRequestHandlersRegistry.registerHandler("getRecentTasksInfo", "", "vr", new GetRecentTasksHandlerFactory());
                // Endpoint names use VrServer wording while the factory classes use Hbr; the
                // pairing exists only in these lines, for example getAllVrServers to
                // GetAllHbrsHandlerFactory and getAllVrServersInPairing to
                // GetAllHbrsInPairingHandlerFactory.
                DrRequestHandlersRegistry.registerHandler("getAllVrServers", "", "default", new GetAllHbrsHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("pairVr", "", "default", new CreatePairingHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("configureReplication", "", "default", new ConfigureReplicationHandlerFactory());
                // This is the only entry whose second argument is "v1" rather than empty. The
                // endpoint name is set here and not derived from the factory class, so renaming
                // HmsInfoHandlerFactory would not change the name callers use.
                DrRequestHandlersRegistry.registerHandler("getVrInfo", "v1", "default", new HmsInfoHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getVrServer", "", "default", new GetHbrInfoHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getReplicationInfo", "", "default", new GetReplicationInfoHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getReplicationsIssues", "", "default", new GetAllIssuesHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getVrCapableTargetDatastores", "", "default", new GetVrCapableTargetDatastoresHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getVcStoragePolicies", "", "default", new GetVcStoragePoliciesHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getVrPairings", "", "default", new GetAllPairingsHandlerFactory());
                // This is one of only three entries, with getRecentTasksInfo and getTaskInfo,
                // whose third argument is "vr" rather than "default". A new endpoint must choose
                // between these two values deliberately, because the list gives it no default.
                DrRequestHandlersRegistry.registerHandler("getRemoteSession", "", "vr", new GetRemoteSessionHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("registerVrServer", "", "default", new RegisterHbrHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getVrPairing", "", "default", new GetPairingHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("registerVrServerInPairing", "", "default", new RegisterHbrInPairingHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getReplicatedVmDisks", "", "default", new GetReplicatedVmDisksHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("reconfigureReplication", "", "default", new ReconfigureReplicationHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getTaskInfo", "", "vr", new GetTaskInfoHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getVrInfoInPairing", "", "default", new GetVrInfoInPairingHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("reconnectVrServerInPairing", "", "default", new ReconnectHbrInPairingHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("createRemoteSession", "", "default", new RemoteLoginHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getAllReplications", "", "default", new GetAllReplicationsHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("resumeReplication", "", "default", new ResumeReplicationHandlerFactory());
                // The factory's getName also returns "createSession", and the handler carries
                // @ApiEndpointHandler(name = "createSession"). These three strings are kept equal
                // by hand, so renaming an endpoint means changing all three. Its handler reports
                // requireAuthentication as false, which is how a client gets a session before any
                // other call.
                DrRequestHandlersRegistry.registerHandler("createSession", "", "default", new AuthenticateHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("browseDatastore", "", "default", new BrowseDatastoreHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getLocalVmDisks", "", "default", new GetLocalVmDisksHandlerFactory());
                // deleteSession keeps the same three matching strings; its handler is a
                // FreeRequestHandler and answers 204 No Content through @DrSuccessResponseStatus.
                DrRequestHandlersRegistry.registerHandler("deleteSession", "", "default", new DeleteSessionHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("checkStoragePolicyCompliance", "", "default", new CheckStoragePolicyComplianceHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getAllVrDetailsInPairing", "", "default", new GetAllVrsInPairingHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("deleteVrPairing", "", "default", new DeleteHmsPairingHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getReplicationsCount", "", "default", new GetReplicationsCountHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("unregisterVrServer", "", "default", new UnregisterHbrHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("reconnectVrPairing", "", "default", new ReconnectPairingHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("unconfigureReplication", "", "default", new UnconfigureReplicationHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getVrServerInPairing", "", "default", new GetHbrInPairingHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getVmCapability", "", "default", new GetVmCapabilityHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("syncReplication", "", "default", new SyncReplicationHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getLocalVms", "", "default", new GetLocalVmsHandlerFactory());
                // getSession's handler is an HmsRequestHandler that casts its context's server to
                // HmsServer and that server's service to VmomiServiceImpl, so it needs both types
                // at run time.
                DrRequestHandlersRegistry.registerHandler("getSession", "", "default", new GetSessionHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("reconnectVrServer", "", "default", new ReconnectHbrHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("unregisterVrServerInPairing", "", "default", new UnregisterHbrFromPairingHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("pauseReplication", "", "default", new PauseReplicationHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getSeedsForDisks", "", "default", new GetSeedsForDisksHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("getVrPairingIssues", "", "default", new GetPairingIssuesHandlerFactory());
                DrRequestHandlersRegistry.registerHandler("destroyReplication", "", "default", new DestroyReplicationHandlerFactory());
                // This is the last registration. A new endpoint is added as one more line in this
                // block, together with its import, and can only be looked up once this class has
                // been initialized.
                DrRequestHandlersRegistry.registerHandler("getAllVrServersInPairing", "", "default", new GetAllHbrsInPairingHandlerFactory());
   }
}
