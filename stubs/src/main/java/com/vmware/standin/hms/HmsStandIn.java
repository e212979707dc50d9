/*
 * Stand-in of the replication management server (HMS) and its replication servers (HBR) of both
 * sites (not a real server): plain in-memory objects over HmsStandInState that carry out the VMOMI
 * calls the hms binding interfaces make. One HmsStandIn holds both sites; site(uuid) is the
 * StandInServer of one site's HMS. It answers the service instance (content, time), the session
 * manager (login by token, the current session and its logins to the paired HMS, logout), the site
 * manager (paired HMS infos, replication server infos, register/unregister a replication server,
 * pair and break a pairing), the paired HMS (update the site, replication capabilities), the
 * replication servers (info, tags, reconnect), the replication manager (outgoing replications as
 * pages, configure a replication), the replica manager (incoming replications),
 * each replication's group on both sites (the same group id, known by each site's id: info,
 * extended info with VM and disks, progress, VMs, current spec, reconfigure, pause, resume, sync,
 * unconfigure, destroy), the group's VM as each HMS knows it (the space its disks need on the
 * target), the change manager (the info of the tasks) and the tasks the operations start,
 * which complete at once with the operation's effect applied; each is mirrored by a task of its
 * site's vCenter stand-in (VcStandIn), which follows it; configuring, changing and removing a
 * replication set or clear the replicated VM's replication there (its config.repConfig). Calls
 * other than the content and the login need a session.
 */
package com.vmware.standin.hms;

import com.vmware.standin.vc.VcStandIn;
import com.vmware.standin.vc.VcStandInState;
import com.vmware.vim.binding.hms.AboutInfo;
import com.vmware.vim.binding.hms.ChangeManager;
import com.vmware.vim.binding.hms.DatastorePath;
import com.vmware.vim.binding.hms.Disk;
import com.vmware.vim.binding.hms.FilteringSpec;
import com.vmware.vim.binding.hms.Group;
import com.vmware.vim.binding.hms.GroupInstance;
import com.vmware.vim.binding.hms.Issue;
import com.vmware.vim.binding.hms.PropertySpec;
import com.vmware.vim.binding.hms.ReplicationCapabilities;
import com.vmware.vim.binding.hms.ReplicationCapabilitiesKeyedValue;
import com.vmware.vim.binding.hms.ReplicationIssue;
import com.vmware.vim.binding.hms.ReplicationTabularInfo;
import com.vmware.vim.binding.hms.ServiceInstanceContent;
import com.vmware.vim.binding.hms.SortingSpec;
import com.vmware.vim.binding.hms.UserSession;
import com.vmware.vim.binding.hms.VirtualMachine;
import com.vmware.vim.binding.hms.VirtualMachineExtendedInfo;
import com.vmware.vim.binding.hms.fault.AlreadyLoggedIn;
import com.vmware.vim.binding.hms.remote.ConnectionParams;
import com.vmware.vim.binding.hms.remote.ForeignSiteParams;
import com.vmware.vim.binding.hms.remote.HbrServer;
import com.vmware.vim.binding.hms.remote.HmsServer;
import com.vmware.vim.binding.hms.remote.SiteManager;
import com.vmware.vim.binding.pbm.profile.ProfileId;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;
import com.vmware.vim.vmomi.client.impl.StandInCall;
import com.vmware.vim.vmomi.client.impl.StandInServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class HmsStandIn {

   static final String GROUP = "HmsGroup";
   static final String HBR_SERVER = "HmsRemoteHbrServer";
   static final String HMS_SERVER = "HmsRemoteHmsServer";
   static final String TASK = "HmsTask";
   /** The pairing operations' tasks are vCenter-style tasks. */
   static final String VIM_TASK = "Task";
   static final String HMS_VM = "HmsVirtualMachine";
   private static final String VM = "VirtualMachine";
   private static final String DATASTORE = "Datastore";
   /** The space a replicated disk needs on its target (16 GB). */
   private static final long DISK_SPACE = 16L << 30;

   private final HmsStandInState _state;
   private final Map<String, SiteObjects> _sites = new ConcurrentHashMap<>();
   private final AtomicInteger _nextId = new AtomicInteger(1);

   public HmsStandIn(HmsStandInState state) {
      _state = state;
      for (HmsStandInState.Site site : state.sites) {
         _sites.put(site.uuid, new SiteObjects(site));
      }
   }

   /** The sites of the data file. */
   public List<HmsStandInState.Site> getSites() {
      return _state.sites;
   }

   /** The stand-in server of one site's HMS, by the HMS id. */
   public StandInServer site(String uuid) {
      return _sites.get(uuid);
   }

   /** Whether the id is that of a session of one site's HMS (by the HMS id). */
   public boolean hasSession(String uuid, String id) {
      return _sites.get(uuid)._sessions.containsKey(id);
   }

   private HmsStandInState.Site siteState(String uuid) {
      SiteObjects site = _sites.get(uuid);
      return site == null ? null : site._site;
   }

   private static ManagedObjectReference ref(String type, String value, String guid) {
      return new ManagedObjectReference(type, value, guid);
   }

   private synchronized HmsStandInState.Replication findReplication(String id) {
      for (HmsStandInState.Replication replication : _state.replications) {
         if (replication.id.equals(id)) {
            return replication;
         }
      }
      return null;
   }

   /** The objects of one site's HMS, by the references its calls are made on. */
   private final class SiteObjects implements StandInServer {
      private final HmsStandInState.Site _site;
      /** Open sessions: id to the paired HMS ids the session is logged in to. */
      private final Map<String, Set<String>> _sessions = new ConcurrentHashMap<>();
      private final Map<String, TaskInfo> _tasks = new ConcurrentHashMap<>();
      /** The vCenter tasks that mirror the tasks, by key. */
      private final Map<String, ManagedObjectReference> _vcTasks = new ConcurrentHashMap<>();
      private final Object _serviceInstance = new ServiceInstanceObject();
      private final Object _sessionManager = new SessionManagerObject();
      private final Object _siteManager = new SiteManagerObject();
      private final Object _replicationManager = new ReplicationManagerObject();
      private final Object _replicaManager = new ReplicaManagerObject();
      private final Object _changeManager = new ChangeManagerObject();

      SiteObjects(HmsStandInState.Site site) {
         _site = site;
      }

      @Override
      public Object getManagedObject(ManagedObjectReference ref) {
         String type = ref.getType();
         String value = ref.getValue();
         if (type == null || value == null) {
            return null;
         }
         switch (type) {
            case "HmsServiceInstance":
               return _serviceInstance;
            case "HmsSessionManager":
               return _sessionManager;
            case "HmsRemoteSiteManager":
               return _siteManager;
            case "HmsReplicationManager":
               return _replicationManager;
            case "HmsReplicaManager":
               return _replicaManager;
            case "HmsChangeManager":
               return _changeManager;
            case HMS_SERVER:
               return pairing(value) == null ? null : new PairedHmsObject(value);
            case HBR_SERVER:
               return hbr(value) == null ? null : new HbrServerObject(value);
            case TASK:
            case VIM_TASK:
               return _tasks.containsKey(value) ? new TaskObject(value) : null;
            case GROUP:
               return group(value) == null ? null : new GroupObject(value);
            case HMS_VM:
               return group(value) == null ? null : new ReplicatedVmObject(value);
            default:
               return null;
         }
      }

      private ManagedObjectReference moRef(String type) {
         return ref(type, type, _site.uuid);
      }

      private void requireSession() {
         String id = StandInCall.current() == null ? null : StandInCall.current().getSessionId();
         if (id == null || !_sessions.containsKey(id)) {
            throw new NotAuthenticated("The session is not authenticated.");
         }
      }

      private Set<String> session() {
         requireSession();
         return _sessions.get(StandInCall.current().getSessionId());
      }

      private HmsStandInState.Pairing pairing(String remoteUuid) {
         for (HmsStandInState.Pairing pairing : _site.pairings) {
            if (pairing.remoteUuid.equals(remoteUuid)) {
               return pairing;
            }
         }
         return null;
      }

      private HmsStandInState.HbrServer hbr(String id) {
         for (HmsStandInState.HbrServer hbr : _site.hbrServers) {
            if (hbr.id.equals(id)) {
               return hbr;
            }
         }
         return null;
      }

      /** A replication this site is an end of. */
      private HmsStandInState.Replication group(String id) {
         HmsStandInState.Replication replication = findReplication(id);
         if (replication == null || !(_site.uuid.equals(replication.sourceSite)
               || _site.uuid.equals(replication.targetSite))) {
            return null;
         }
         return replication;
      }

      /** Starts a task, applies its effect and completes it with the effect's result or fault. */
      private ManagedObjectReference runTask(String descriptionId, ManagedObjectReference entity,
            Supplier<Object> effect) {
         return runTask(TASK, descriptionId, entity, effect);
      }

      /** A task of the given type (TASK or VIM_TASK). */
      private ManagedObjectReference runTask(String type, String descriptionId,
            ManagedObjectReference entity, Supplier<Object> effect) {
         String key = "task-" + _nextId.getAndIncrement();
         TaskInfo info = new TaskInfo();
         info.key = key;
         info.task = ref(type, key, _site.uuid);
         info.descriptionId = descriptionId;
         info.entity = entity;
         info.queueTime = Calendar.getInstance();
         info.startTime = info.queueTime;
         info.state = TaskInfo.State.running;
         _tasks.put(key, info);
         VcStandIn vc = VcStandIn.byInstanceUuid(_site.vcUuid);
         if (vc != null) {
            _vcTasks.put(key, vc.mirrorTask(vcTask -> VcStandIn.mirroredInfo(info, vcTask)));
         }
         try {
            synchronized (HmsStandIn.this) {
               info.result = effect.get();
            }
            info.state = TaskInfo.State.success;
            info.progress = 100;
         } catch (MethodFault fault) {
            info.error = fault;
            info.state = TaskInfo.State.error;
         }
         info.completeTime = Calendar.getInstance();
         return info.task;
      }

      private ManagedObjectReference groupRef(HmsStandInState.Replication replication) {
         return ref(GROUP, replication.id, _site.uuid);
      }

      private ManagedObjectReference vmRef(HmsStandInState.Replication replication) {
         HmsStandInState.Site source = siteState(replication.sourceSite);
         return ref(VM, replication.vm, source == null ? null : source.vcUuid);
      }

      private HbrServer.ExtendedInfo hbrInfo(HmsStandInState.HbrServer hbr) {
         HbrServer.ExtendedInfo info = new HbrServer.ExtendedInfo();
         info.uuid = hbr.id;
         info.name = hbr.name;
         info.hostName = hbr.hostName;
         info.connected = hbr.connected;
         info.internallyManaged = false;
         info.numGroups = (int) _state.replications.stream()
               .filter(r -> hbr.id.equals(r.hbr) && _site.uuid.equals(r.targetSite)).count();
         ConnectionParams params = new ConnectionParams();
         params.uri = "https://" + hbr.hostName + ":8123";
         info.connectionParams = params;
         return info;
      }

      // -- Managed objects

      public class ServiceInstanceObject {
         public ServiceInstanceContent getContent() {
            ServiceInstanceContent content = new ServiceInstanceContent();
            content.about = new AboutInfo();
            content.about.version = _site.version;
            content.sessionManager = moRef("HmsSessionManager");
            content.siteManager = moRef("HmsRemoteSiteManager");
            content.replicationManager = moRef("HmsReplicationManager");
            content.replicaManager = moRef("HmsReplicaManager");
            content.changeManager = moRef("HmsChangeManager");
            content.siteName = _site.name;
            content.solutionUsername = _site.solutionUsername;
            content.lookupServiceUri = _site.lookupServiceUri == null
                  ? null : java.net.URI.create(_site.lookupServiceUri);
            return content;
         }

         public Calendar currentTime() {
            return Calendar.getInstance();
         }
      }

      public class SessionManagerObject {
         /** Any token the caller signs its request with is accepted. */
         public UserSession loginByToken(String locale) {
            // The locale is ignored; each call opens a fresh session with no paired-HMS logins and
            // makes it the current call's session.
            String id = UUID.randomUUID().toString();
            _sessions.put(id, ConcurrentHashMap.newKeySet());
            StandInCall.current().setSessionId(id);
            return getCurrentSession();
         }

         public void checkCurrentSessionHealth() {
            requireSession();
         }

         public UserSession getCurrentSession() {
            Set<String> logins = session();
            UserSession session = new UserSession();
            session.hmsServers = logins.stream().map(uuid -> ref(HMS_SERVER, uuid, _site.uuid))
                  .toArray(ManagedObjectReference[]::new);
            return session;
         }

         public UserSession loginHmsServerByToken(ManagedObjectReference hmsServer, String token,
               String locale) {
            Set<String> logins = session();
            if (hmsServer == null || pairing(hmsServer.getValue()) == null) {
               throw new ManagedObjectNotFound(hmsServer);
            }
            if (!logins.add(hmsServer.getValue())) {
               throw new AlreadyLoggedIn("Already logged in to " + hmsServer.getValue());
            }
            return getCurrentSession();
         }

         public void logout() {
            requireSession();
            _sessions.remove(StandInCall.current().getSessionId());
            StandInCall.current().clearSession();
         }
      }

      public class SiteManagerObject {
         public SiteManager.ServerInfoKeyedValue[] getHmsInfo(ManagedObjectReference[] servers) {
            requireSession();
            List<SiteManager.ServerInfoKeyedValue> result = new ArrayList<>();
            for (HmsStandInState.Pairing pairing : _site.pairings) {
               ManagedObjectReference key = ref(HMS_SERVER, pairing.remoteUuid, _site.uuid);
               if (!selected(servers, key)) {
                  continue;
               }
               HmsStandInState.Site remote = siteState(pairing.remoteUuid);
               HmsServer.Info info = new HmsServer.Info();
               info.uuid = pairing.remoteUuid;
               info.name = remote == null ? null : remote.name;
               info.pairedVcSiteName = remote == null ? null : remote.name;
               ForeignSiteParams params = new ForeignSiteParams();
               params.uri = pairing.lsppUri;
               params.thumbprint = pairing.thumbprint;
               params.vcUuid = remote == null ? null : remote.vcUuid;
               info.connectionParams = params;
               result.add(keyed(key, info, null));
            }
            return result.toArray(new SiteManager.ServerInfoKeyedValue[0]);
         }

         public SiteManager.ServerInfoKeyedValue[] getHbrInfo(ManagedObjectReference[] servers) {
            requireSession();
            List<SiteManager.ServerInfoKeyedValue> result = new ArrayList<>();
            if (servers != null) {
               for (ManagedObjectReference server : servers) {
                  HmsStandInState.HbrServer hbr = hbr(server.getValue());
                  result.add(hbr == null ? keyed(server, null, new ManagedObjectNotFound(server))
                        : keyed(server, hbrInfo(hbr), null));
               }
            } else {
               for (HmsStandInState.HbrServer hbr : _site.hbrServers) {
                  result.add(keyed(ref(HBR_SERVER, hbr.id, _site.uuid), hbrInfo(hbr), null));
               }
            }
            return result.toArray(new SiteManager.ServerInfoKeyedValue[0]);
         }

         /** A disconnected replication server is the site's one kind of issue. */
         public Issue[] getIssues(ManagedObjectReference[] objects) {
            // The issue's triggered time is the time of this call, so it changes on every read.
            requireSession();
            List<Issue> issues = new ArrayList<>();
            for (HmsStandInState.HbrServer hbr : _site.hbrServers) {
               ManagedObjectReference target = ref(HBR_SERVER, hbr.id, _site.uuid);
               if (!hbr.connected && selected(objects, target)) {
                  issues.add(new Issue(target, hbr.name, Calendar.getInstance(),
                        "hbrDisconnected", null, Issue.Severity.warning.name()));
               }
            }
            return issues.toArray(new Issue[0]);
         }

         /** Pairs with the site whose lookup service the parameters name. */
         public ManagedObjectReference addPeer(ConnectionParams params) {
            requireSession();
            ManagedObjectReference siteManager = moRef("HmsRemoteSiteManager");
            // Only another site of the same data file whose lookupServiceUri equals params.uri can
            // be paired. No connection is made to it, and the thumbprint is stored as given
            // without being checked.
            return runTask(VIM_TASK, "com.vmware.vcHms.PairHmsTask", siteManager, () -> {
               HmsStandInState.Site remote = null;
               for (HmsStandInState.Site site : _state.sites) {
                  if (!site.uuid.equals(_site.uuid) && params != null
                        && params.uri != null && params.uri.equals(site.lookupServiceUri)) {
                     remote = site;
                  }
               }
               if (remote == null) {
                  throw new ManagedObjectNotFound(ref(HMS_SERVER, String.valueOf(
                        params == null ? null : params.uri), _site.uuid));
               }
               if (pairing(remote.uuid) == null) {
                  HmsStandInState.Pairing pairing = new HmsStandInState.Pairing();
                  pairing.remoteUuid = remote.uuid;
                  pairing.lsppUri = remote.lookupServiceUri;
                  pairing.thumbprint = params.thumbprint;
                  _site.pairings.add(pairing);
               }
               return ref(HMS_SERVER, remote.uuid, _site.uuid);
            });
         }

         public ManagedObjectReference breakPairing(ManagedObjectReference remoteServer,
               boolean force) {
            requireSession();
            HmsStandInState.Pairing pairing =
                  remoteServer == null ? null : pairing(remoteServer.getValue());
            if (pairing == null) {
               throw new ManagedObjectNotFound(remoteServer);
            }
            return runTask(VIM_TASK, "com.vmware.vcHms.BreakPairingTask", remoteServer, () -> {
               _site.pairings.remove(pairing);
               HmsStandInState.Site remote = siteState(pairing.remoteUuid);
               if (remote != null) {
                  remote.pairings.removeIf(p -> p.remoteUuid.equals(_site.uuid));
               }
               return null;
            });
         }

         public ManagedObjectReference registerHbrServer(ManagedObjectReference vm,
               Object connectionParams, Object options) {
            requireSession();
            // connectionParams and options are ignored. A VM that already backs a server returns
            // that server; a new one is named from the VM id, e.g. vm-12 gives vr-server-vm-12 at
            // host vr-server-vm-12.localhost.
            return runTask("com.vmware.vcHms.RegisterHbrTask", vm, () -> {
               if (vm == null || !_site.hbrCandidateVms.contains(vm.getValue())) {
                  throw new ManagedObjectNotFound(vm);
               }
               for (HmsStandInState.HbrServer hbr : _site.hbrServers) {
                  if (vm.getValue().equals(hbr.vm)) {
                     return ref(HBR_SERVER, hbr.id, _site.uuid);
                  }
               }
               HmsStandInState.HbrServer hbr = new HmsStandInState.HbrServer();
               hbr.id = UUID.randomUUID().toString();
               hbr.vm = vm.getValue();
               hbr.name = "vr-server-" + vm.getValue();
               hbr.hostName = hbr.name + ".localhost";
               _site.hbrServers.add(hbr);
               return ref(HBR_SERVER, hbr.id, _site.uuid);
            });
         }

         public ManagedObjectReference unregisterHbrServer(ManagedObjectReference hbrServer) {
            requireSession();
            if (hbrServer == null || hbr(hbrServer.getValue()) == null) {
               throw new ManagedObjectNotFound(hbrServer);
            }
            return runTask("com.vmware.vcHms.UnregisterHbrTask", hbrServer, () -> {
               _site.hbrServers.remove(hbr(hbrServer.getValue()));
               return null;
            });
         }
      }

      /** A paired HMS, as this site sees it. */
      public class PairedHmsObject {
         private final String _remoteUuid;

         PairedHmsObject(String remoteUuid) {
            _remoteUuid = remoteUuid;
         }

         public ManagedObjectReference updateSite(ConnectionParams params) {
            requireSession();
            return runTask(VIM_TASK, "com.vmware.vcHms.RepairHmsTask",
                  ref(HMS_SERVER, _remoteUuid, _site.uuid), () -> {
               HmsStandInState.Pairing pairing = pairing(_remoteUuid);
               if (params != null && params.thumbprint != null) {
                  pairing.thumbprint = params.thumbprint;
               }
               return null;
            });
         }

         public ReplicationCapabilities getReplicationCapabilities() {
            requireSession();
            ReplicationCapabilities capabilities = new ReplicationCapabilities();
            // The same fixed capabilities are returned for every paired HMS, whatever its version;
            // nothing is read from the remote site.
            capabilities.supportedQuiesceMode = "none";
            capabilities.compressionSupported = true;
            capabilities.mpitSupported = true;
            capabilities.minRpo = 5;
            capabilities.lwdEncryptionSupported = true;
            capabilities.vmCryptSupported = false;
            capabilities.supportsAutoReplicateNewDisks = true;
            capabilities.nvmeDiskControllersSupported = true;
            capabilities.dsClusterAsTargetSupported = false;
            capabilities.reconfigureVmDisksSupported = true;
            capabilities.replicationNotSupportedReasons = new String[0];
            return capabilities;
         }

         public ReplicationCapabilitiesKeyedValue[] getVmReplicationCapabilities(
               ManagedObjectReference[] vms) {
            List<ReplicationCapabilitiesKeyedValue> result = new ArrayList<>();
            for (ManagedObjectReference vm : vms == null ? new ManagedObjectReference[0] : vms) {
               ReplicationCapabilitiesKeyedValue keyed = new ReplicationCapabilitiesKeyedValue();
               keyed.key = vm;
               keyed.value = getReplicationCapabilities();
               // Every VM is reported as unencrypted.
               keyed.value.isVmEncrypted = false;
               result.add(keyed);
            }
            return result.toArray(new ReplicationCapabilitiesKeyedValue[0]);
         }
      }

      public class HbrServerObject {
         private final String _id;

         HbrServerObject(String id) {
            _id = id;
         }

         public HbrServer.ExtendedInfo getInfo() {
            requireSession();
            return hbrInfo(hbr(_id));
         }

         public String[] getUserTags() {
            requireSession();
            // Always empty: no tags are kept for replication servers.
            return new String[0];
         }

         /** Reconnects the server. */
         public ManagedObjectReference setConnectionParams(ConnectionParams params, Object options) {
            requireSession();
            // params and options are ignored. Reconnecting only marks the server connected, which
            // also drops its hbrDisconnected issue from getIssues.
            return runTask("com.vmware.vcHms.ReconnectHbrTask", ref(HBR_SERVER, _id, _site.uuid),
                  () -> {
                     hbr(_id).connected = true;
                     return null;
                  });
         }
      }

      public class TaskObject {
         private final String _key;

         TaskObject(String key) {
            _key = key;
         }

         public TaskInfo getInfo() {
            requireSession();
            return _tasks.get(_key);
         }

         /** The vCenter task that mirrors this one, if the site's vCenter stand-in runs. */
         public ManagedObjectReference getVcTask() {
            requireSession();
            return _vcTasks.get(_key);
         }
      }

      /** Reads the tasks' info; a task this site doesn't know is a missing object. */
      public class ChangeManagerObject {
         public ChangeManager.Properties fetchProperties(ChangeManager.ObjectsPropertiesSpec[] specs) {
            requireSession();
            List<ChangeManager.ObjectProperties> found = new ArrayList<>();
            List<ChangeManager.MissingObject> missing = new ArrayList<>();
            for (ChangeManager.ObjectsPropertiesSpec spec : specs) {
               for (ManagedObjectReference obj : spec.objects) {
                  TaskInfo info = _tasks.get(obj.getValue());
                  if (info == null) {
                     ChangeManager.MissingObject m = new ChangeManager.MissingObject();
                     m.obj = obj;
                     m.fault = new ManagedObjectNotFound(obj);
                     missing.add(m);
                     continue;
                  }
                  ChangeManager.ObjectProperties props = new ChangeManager.ObjectProperties();
                  props.obj = obj;
                  ChangeManager.PropertyValue value = new ChangeManager.PropertyValue();
                  value.path = "info";
                  value.value = info;
                  props.properties = new ChangeManager.PropertyValue[] { value };
                  found.add(props);
               }
            }
            ChangeManager.Properties result = new ChangeManager.Properties();
            result.properties = found.toArray(new ChangeManager.ObjectProperties[0]);
            result.missingObjects = missing.toArray(new ChangeManager.MissingObject[0]);
            return result;
         }
      }

      public class ReplicationManagerObject {
         public ReplicationTabularInfo.Page getOutgoingReplications(int offset, int limit,
               SortingSpec[] sortingSpecs, FilteringSpec filteringSpec, Object options) {
            requireSession();
            // sortingSpecs and options are ignored, so rows keep the order of the state's
            // replication list. Of the filter, only sourceSiteName and targetSiteName are applied.
            // Paging, e.g. 5 rows with offset 3 and limit 10, gives rows 3 and 4; a limit of 0 or
            // less returns every row from the offset.
            return page(r -> _site.uuid.equals(r.sourceSite), offset, limit, filteringSpec);
         }

         public ReplicationIssue[] getOutgoingReplicationIssues(ManagedObjectReference remoteSite) {
            requireSession();
            return issues(r -> _site.uuid.equals(r.sourceSite), remoteSite);
         }

         /** Configures the replication of each VM of the spec to the paired site. */
         public ManagedObjectReference configureReplication(ManagedObjectReference remoteSite,
               Group.VcReplicationSpec spec, String licenseId) {
            requireSession();
            if (remoteSite == null || pairing(remoteSite.getValue()) == null) {
               throw new ManagedObjectNotFound(remoteSite);
            }
            return runTask("com.vmware.vcHms.ConfigureReplicationTask", remoteSite, () -> {
               ManagedObjectReference last = null;
               for (VirtualMachine.VcReplicationVmSpec vmSpec : spec.vms) {
                  for (HmsStandInState.Replication existing : _state.replications) {
                     if (existing.vm.equals(vmSpec.vm.getValue())
                           && _site.uuid.equals(existing.sourceSite)) {
                        throw new com.vmware.vim.binding.vmodl.fault.InvalidRequest(
                              "VM " + vmSpec.vm.getValue() + " is already replicated.");
                     }
                  }
                  HmsStandInState.Replication replication = new HmsStandInState.Replication();
                  replication.id = "GID-" + UUID.randomUUID();
                  replication.sourceSite = _site.uuid;
                  replication.targetSite = remoteSite.getValue();
                  replication.vm = vmSpec.vm.getValue();
                  replication.status = Group.Status.OK.name();
                  replication.version = 1;
                  applySpec(replication, spec.settings, vmSpec);
                  _state.replications.add(replication);
                  followOnVc(replication, true);
                  last = groupRef(replication);
               }
               return last;
            });
         }
      }

      public class ReplicaManagerObject {
         public ReplicationTabularInfo.Page getIncomingReplications(int offset, int limit,
               SortingSpec[] sortingSpecs, FilteringSpec filteringSpec, Object options) {
            requireSession();
            return page(r -> _site.uuid.equals(r.targetSite), offset, limit, filteringSpec);
         }

         public ReplicationIssue[] getIncomingReplicationIssues(ManagedObjectReference remoteSite) {
            requireSession();
            return issues(r -> _site.uuid.equals(r.targetSite), remoteSite);
         }
      }

      private ReplicationTabularInfo.Page page(Predicate<HmsStandInState.Replication> end,
            int offset, int limit, FilteringSpec filter) {
         List<ReplicationTabularInfo> rows;
         synchronized (HmsStandIn.this) {
            rows = _state.replications.stream().filter(end).map(this::row)
                  .filter(row -> matches(row, filter)).collect(Collectors.toList());
         }
         ReplicationTabularInfo.Page page = new ReplicationTabularInfo.Page();
         page.totalCount = rows.size();
         int from = Math.min(Math.max(offset, 0), rows.size());
         int to = limit <= 0 ? rows.size() : Math.min(rows.size(), from + limit);
         page.info = rows.subList(from, to).toArray(new ReplicationTabularInfo[0]);
         return page;
      }

      private ReplicationTabularInfo row(HmsStandInState.Replication replication) {
         ReplicationTabularInfo row = new ReplicationTabularInfo();
         row.replication = groupRef(replication);
         row.name = replication.name;
         row.vm = new ReplicationTabularInfo.VmInfo();
         row.vm.vm = vmRef(replication);
         row.sourceSite = vcSite(replication.sourceSite);
         row.targetSite = vcSite(replication.targetSite);
         row.status = replication.status;
         row.rpo = replication.rpo;
         HmsStandInState.Site target = siteState(replication.targetSite);
         HmsStandInState.HbrServer hbr = null;
         if (target != null) {
            for (HmsStandInState.HbrServer candidate : target.hbrServers) {
               if (candidate.id.equals(replication.hbr)) {
                  hbr = candidate;
               }
            }
         }
         row.hbrServerName = hbr == null ? null : hbr.name;
         return row;
      }

      private ReplicationTabularInfo.VcSite vcSite(String uuid) {
         HmsStandInState.Site site = siteState(uuid);
         ReplicationTabularInfo.VcSite vcSite = new ReplicationTabularInfo.VcSite();
         vcSite.siteName = site == null ? null : site.name;
         vcSite.vc = ref("ServiceInstance", "ServiceInstance", site == null ? null : site.vcUuid);
         return vcSite;
      }

      private boolean matches(ReplicationTabularInfo row, FilteringSpec filter) {
         if (filter == null || filter.propertySpecs == null) {
            return true;
         }
         for (PropertySpec spec : filter.propertySpecs) {
            String value;
            if (ReplicationTabularInfo.TabularProperty.sourceSiteName.name()
                  .equals(spec.propertyName)) {
               value = row.sourceSite.siteName;
            } else if (ReplicationTabularInfo.TabularProperty.targetSiteName.name()
                  .equals(spec.propertyName)) {
               value = row.targetSite.siteName;
            } else {
               continue;
            }
            if (spec.value == null || !spec.value.equals(value)) {
               return false;
            }
         }
         return true;
      }

      /** A replication in error is reported as a replication issue. */
      private ReplicationIssue[] issues(Predicate<HmsStandInState.Replication> end,
            ManagedObjectReference remoteSite) {
         synchronized (HmsStandIn.this) {
            return _state.replications.stream().filter(end)
                  .filter(r -> Group.Status.error.name().equals(r.status))
                  .filter(r -> remoteSite == null || remoteSite.getValue().equals(r.sourceSite)
                        || remoteSite.getValue().equals(r.targetSite))
                  .map(r -> {
                     ReplicationIssue issue = new ReplicationIssue();
                     issue.targetObject = groupRef(r);
                     issue.targetObjectName = r.name;
                     // The triggered time is the time of this call, not when the replication
                     // entered error.
                     issue.triggeredTime = Calendar.getInstance();
                     issue.issueType = Group.IssueType.replicationError.name();
                     issue.severity = Issue.Severity.error.name();
                     return issue;
                  }).toArray(ReplicationIssue[]::new);
         }
      }

      /** The VM of a replication as an HMS knows it: the space its replicated disks need. */
      public class ReplicatedVmObject {
         private final String _id;

         ReplicatedVmObject(String id) {
            _id = id;
         }

         public VirtualMachine.DiskSpaceRequirementInfo[] getDisksSpaceRequirementInfo() {
            requireSession();
            synchronized (HmsStandIn.this) {
               return group(_id).disks.stream().map(disk -> {
                  VirtualMachine.DiskSpaceRequirementInfo info =
                        new VirtualMachine.DiskSpaceRequirementInfo();
                  info.deviceKey = disk.deviceKey;
                  info.spaceRequirement = DISK_SPACE;
                  return info;
               }).toArray(VirtualMachine.DiskSpaceRequirementInfo[]::new);
            }
         }
      }

      /** One end of a replication: the primary group on its source site, else the secondary. */
      public class GroupObject {
         private final String _id;

         GroupObject(String id) {
            _id = id;
         }

         private HmsStandInState.Replication replication() {
            HmsStandInState.Replication replication = group(_id);
            if (replication == null) {
               throw new ManagedObjectNotFound(ref(GROUP, _id, _site.uuid));
            }
            return replication;
         }

         private void fill(Group.Info info, HmsStandInState.Replication replication) {
            info.sourceSiteUuid = replication.sourceSite;
            info.destinationSiteUuid = replication.targetSite;
            boolean primary = _site.uuid.equals(replication.sourceSite);
            info.peer = ref(GROUP, replication.id,
                  primary ? replication.targetSite : replication.sourceSite);
            info.settings = settings(replication);
         }

         public Group.Info getInfo() {
            requireSession();
            synchronized (HmsStandIn.this) {
               Group.Info info = new Group.Info();
               fill(info, replication());
               return info;
            }
         }

         public Group.ExtendedInfo getExtendedInfo() {
            requireSession();
            synchronized (HmsStandIn.this) {
               HmsStandInState.Replication replication = replication();
               Group.ExtendedInfo info = new Group.ExtendedInfo();
               fill(info, replication);
               info.group = groupRef(replication);
               info.status = replication.status;
               // The configuration and recovery states are fixed; no recovery is modelled.
               info.configurationState = "ok";
               info.recoveryState = "notStarted";
               HmsStandInState.Site target = siteState(replication.targetSite);
               if (target != null) {
                  for (HmsStandInState.HbrServer hbr : target.hbrServers) {
                     if (hbr.id.equals(replication.hbr)) {
                        info.hbr = new HbrServer.Info();
                        info.hbr.uuid = hbr.id;
                        info.hbr.name = hbr.name;
                     }
                  }
               }
               if (replication.lastTransferBytes > 0) {
                  info.instance = new GroupInstance();
                  info.instance.transferStartTime = Calendar.getInstance();
                  // The last transfer is reported as one second long, starting at the time of this
                  // call.
                  info.instance.transferSeconds = 1;
                  info.instance.transferBytes = replication.lastTransferBytes;
               }
               VirtualMachineExtendedInfo vm = new VirtualMachineExtendedInfo();
               vm.vm = vmRef(replication);
               vm.disks = disks(replication);
               vm.configFileLocation = path(replication.configFileLocation, targetVc(replication));
               vm.storageProfileId = profile(replication.storagePolicy);
               info.vm = new VirtualMachineExtendedInfo[] { vm };
               return info;
            }
         }

         public Group.ProgressInfoKeyedValue[] getProgress() {
            requireSession();
            HmsStandInState.Replication replication = replication();
            Group.ProgressInfoKeyedValue keyed = new Group.ProgressInfoKeyedValue();
            keyed.key = ref(HMS_VM, replication.id, _site.uuid);
            keyed.value = new Group.ProgressInfo();
            // Progress is always complete: the bytes to transfer equal those already transferred.
            keyed.value.progress = 100;
            keyed.value.bytesTransferred = replication.lastTransferBytes;
            keyed.value.bytesToTransfer = replication.lastTransferBytes;
            return new Group.ProgressInfoKeyedValue[] { keyed };
         }

         /** The group's VM as this HMS knows it (by the replication's id). */
         public ManagedObjectReference[] getVms() {
            requireSession();
            return new ManagedObjectReference[] { ref(HMS_VM, replication().id, _site.uuid) };
         }

         public Group.Spec currentSpec() {
            requireSession();
            synchronized (HmsStandIn.this) {
               HmsStandInState.Replication replication = replication();
               Group.VcReplicationSpec spec = new Group.VcReplicationSpec();
               spec.settings = settings(replication);
               VirtualMachine.VcReplicationVmSpec vm = new VirtualMachine.VcReplicationVmSpec();
               vm.vm = vmRef(replication);
               vm.configFileLocation = path(replication.configFileLocation, targetVc(replication));
               vm.storageProfileId = profile(replication.storagePolicy);
               vm.disks = disks(replication);
               vm.excludedDisks = replication.excludedDisks.clone();
               spec.vms = new VirtualMachine.VcReplicationVmSpec[] { vm };
               return spec;
            }
         }

         public ManagedObjectReference reconfigure(Group.Spec spec) {
            requireSession();
            HmsStandInState.Replication replication = replication();
            return runTask("com.vmware.vcHms.ReconfigureReplicationTask", groupRef(replication),
                  () -> {
                     Group.VcReplicationSpec vcSpec = (Group.VcReplicationSpec) spec;
                     // Only the first VM spec is applied; any further VMs of the spec are ignored.
                     applySpec(replication, vcSpec.settings,
                           vcSpec.vms == null || vcSpec.vms.length == 0 ? null : vcSpec.vms[0]);
                     replication.version++;
                     followOnVc(replication, true);
                     return null;
                  });
         }

         public ManagedObjectReference pause() {
            return setStatus("com.vmware.vcHms.PauseReplicationTask", Group.Status.paused);
         }

         public ManagedObjectReference resume() {
            return setStatus("com.vmware.vcHms.ResumeReplicationTask", Group.Status.OK);
         }

         /** A sync transfers the disks' changes at once: a new instance, status OK. */
         public ManagedObjectReference onlineSync() {
            return sync("com.vmware.vcHms.SyncReplicationTask");
         }

         public ManagedObjectReference offlineSync(Object options) {
            // options is ignored, so an offline sync acts as an online one under another
            // description id.
            return sync("com.vmware.vcHms.OfflineSyncReplicationTask");
         }

         public ManagedObjectReference unconfigure(Boolean retainReplicaDisks) {
            // retainReplicaDisks is ignored here and in destroy. Both remove the replication from
            // the state at once, for both sites, and clear the VM's repConfig.
            return remove("com.vmware.vcHms.UnconfigureReplicationTask");
         }

         public ManagedObjectReference destroy(Boolean retainReplicaDisks) {
            return remove("com.vmware.vcHms.DestroyReplicationTask");
         }

         private ManagedObjectReference setStatus(String descriptionId, Group.Status status) {
            requireSession();
            HmsStandInState.Replication replication = replication();
            return runTask(descriptionId, groupRef(replication), () -> {
               replication.status = status.name();
               followOnVc(replication, true);
               return null;
            });
         }

         private ManagedObjectReference sync(String descriptionId) {
            requireSession();
            HmsStandInState.Replication replication = replication();
            return runTask(descriptionId, groupRef(replication), () -> {
               if (Group.Status.paused.name().equals(replication.status)) {
                  throw new com.vmware.vim.binding.vmodl.fault.InvalidRequest(
                        "Replication " + replication.id + " is paused.");
               }
               // Instead of transferring changed blocks, each sync adds 1 MiB per replicated disk,
               // counting at least one: three disks add 3,145,728 bytes, and none adds 1,048,576.
               replication.lastTransferBytes += 1048576L * Math.max(1, replication.disks.size());
               replication.status = Group.Status.OK.name();
               return null;
            });
         }

         private ManagedObjectReference remove(String descriptionId) {
            requireSession();
            HmsStandInState.Replication replication = replication();
            return runTask(descriptionId, groupRef(replication), () -> {
               _state.replications.remove(replication);
               followOnVc(replication, false);
               return null;
            });
         }
      }
   }

   /**
    * Sets the replication of the replicated VM in its site's vCenter stand-in (its
    * config.repConfig) from the replication, or clears it when the replication is removed.
    */
   private void followOnVc(HmsStandInState.Replication replication, boolean replicated) {
      HmsStandInState.Site source = siteState(replication.sourceSite);
      VcStandIn vc = source == null ? null : VcStandIn.byInstanceUuid(source.vcUuid);
      VcStandInState.Vm vm = vc == null ? null : vc.vm(replication.vm);
      if (vm == null) {
         return;
      }
      VcStandInState.Replication vmReplication = null;
      if (replicated) {
         vmReplication = new VcStandInState.Replication();
         vmReplication.vmReplicationId = replication.id;
         vmReplication.rpo = replication.rpo;
         vmReplication.quiesceGuest = replication.quiesceGuest;
         vmReplication.netCompression = replication.networkCompression;
         vmReplication.paused = Group.Status.paused.name().equals(replication.status);
         vmReplication.encrypted = replication.encryption;
      }
      vm.replication = vmReplication;
   }

   private static boolean selected(ManagedObjectReference[] wanted, ManagedObjectReference ref) {
      if (wanted == null) {
         return true;
      }
      for (ManagedObjectReference candidate : wanted) {
         if (candidate != null && ref.getValue().equals(candidate.getValue())) {
            return true;
         }
      }
      return false;
   }

   private static SiteManager.ServerInfoKeyedValue keyed(ManagedObjectReference key,
         com.vmware.vim.binding.hms.remote.ServerInfo value, MethodFault fault) {
      SiteManager.ServerInfoKeyedValue keyed = new SiteManager.ServerInfoKeyedValue();
      keyed.key = key;
      keyed.value = value;
      keyed.fault = fault;
      return keyed;
   }

   private Group.Settings settings(HmsStandInState.Replication replication) {
      Group.Settings settings = new Group.Settings();
      settings.name = replication.name;
      settings.version = replication.version;
      settings.rpo = replication.rpo;
      settings.quiesceGuestEnabled = replication.quiesceGuest;
      settings.networkCompressionEnabled = replication.networkCompression;
      settings.lwdEncryptionEnabled = replication.encryption;
      settings.autoReplicateNewDisks = replication.autoReplicateNewDisks;
      if (replication.mpitInstances > 0) {
         Group.RetentionPolicy.Tier tier = new Group.RetentionPolicy.Tier();
         tier.numSlots = replication.mpitInstances;
         tier.granularityMinutes = replication.mpitDays * 24 * 60 / replication.mpitInstances;
         settings.retentionPolicy =
               new Group.RetentionPolicy(new Group.RetentionPolicy.Tier[] { tier });
      }
      if (replication.hbr != null) {
         settings.targetHbrServer = new ManagedObjectReference(HBR_SERVER, replication.hbr,
               replication.targetSite);
      }
      return settings;
   }

   /** Takes the settings and the VM's disks of a configure or reconfigure spec. */
   private void applySpec(HmsStandInState.Replication replication, Group.Settings settings,
         VirtualMachine.VcReplicationVmSpec vmSpec) {
      if (settings != null) {
         if (settings.name != null) {
            replication.name = settings.name;
         }
         replication.rpo = settings.rpo;
         replication.quiesceGuest = settings.quiesceGuestEnabled;
         replication.networkCompression = settings.networkCompressionEnabled;
         replication.encryption = Boolean.TRUE.equals(settings.lwdEncryptionEnabled);
         replication.autoReplicateNewDisks = settings.autoReplicateNewDisks;
         Group.RetentionPolicy.Tier[] tiers =
               settings.retentionPolicy == null ? null : settings.retentionPolicy.tiers;
         if (tiers != null && tiers.length > 0) {
            replication.mpitInstances = tiers[0].numSlots;
            replication.mpitDays = tiers[0].numSlots * tiers[0].granularityMinutes / (24 * 60);
         } else {
            replication.mpitInstances = 0;
            replication.mpitDays = 0;
         }
         if (settings.targetHbrServer != null) {
            replication.hbr = settings.targetHbrServer.getValue();
         }
      }
      if (replication.hbr == null) {
         HmsStandInState.Site target = siteState(replication.targetSite);
         if (target != null && !target.hbrServers.isEmpty()) {
            replication.hbr = target.hbrServers.get(0).id;
         }
      }
      if (vmSpec == null) {
         return;
      }
      if (vmSpec.configFileLocation != null) {
         replication.configFileLocation = disk(0, vmSpec.configFileLocation, null);
      }
      if (vmSpec.storageProfileId != null) {
         replication.storagePolicy = vmSpec.storageProfileId.uniqueId;
      }
      if (vmSpec.disks != null) {
         List<HmsStandInState.Disk> disks = new ArrayList<>();
         for (Disk disk : vmSpec.disks) {
            disks.add(disk(disk.deviceKey, disk.destination, disk.storageProfileId));
         }
         replication.disks = disks;
      }
      if (vmSpec.excludedDisks != null) {
         replication.excludedDisks = vmSpec.excludedDisks.clone();
      }
   }

   private static HmsStandInState.Disk disk(int deviceKey, DatastorePath path, ProfileId profile) {
      HmsStandInState.Disk disk = new HmsStandInState.Disk();
      disk.deviceKey = deviceKey;
      if (path != null) {
         disk.datastore = path.datastore == null ? null : path.datastore.getValue();
         disk.path = path.path;
         disk.fileName = path.fileName;
      }
      disk.storagePolicy = profile == null ? null : profile.uniqueId;
      return disk;
   }

   private Disk[] disks(HmsStandInState.Replication replication) {
      return replication.disks.stream().map(d -> {
         Disk disk = new Disk();
         disk.deviceKey = d.deviceKey;
         disk.destination = path(d, targetVc(replication));
         disk.storageProfileId = profile(d.storagePolicy);
         return disk;
      }).toArray(Disk[]::new);
   }

   private String targetVc(HmsStandInState.Replication replication) {
      HmsStandInState.Site target = siteState(replication.targetSite);
      return target == null ? null : target.vcUuid;
   }

   private static DatastorePath path(HmsStandInState.Disk disk, String vcUuid) {
      if (disk == null) {
         return null;
      }
      return new DatastorePath(disk.datastore == null ? null
            : new ManagedObjectReference(DATASTORE, disk.datastore, vcUuid), disk.path,
            disk.fileName);
   }

   private static ProfileId profile(String id) {
      return id == null ? null : new ProfileId(id);
   }
}
