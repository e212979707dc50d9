/*
 * Stand-in of the recovery manager server, SRM (not a real SRM): one site's plain in-memory server
 * over the state of a SrmStandInState.Site, carrying out the VMOMI calls made on the dr binding
 * interfaces. It answers the service instance (content, clock), the session manager (login by
 * token, logout, login to the paired site), the site manager and the remote site of the pairing
 * (pair, break, reconfigure), the user manager (the solution users pairing creates), the
 * protection group and recovery plan root folders and their
 * folders (create, rename, move, destroy), the replication manager and its providers (create and
 * remove protection groups), the protection groups and their protected VMs, the recovery manager
 * (create, reconfigure, move, destroy plans; test, cleanup, failover, reprotect runs that change
 * the plans' states and write their history, tests and failovers waiting at prompt callouts
 * until they are answered; recovery viewports of a plan's steps, computed from its groups, VMs,
 * their priorities and its callouts), the plans' callouts, the recovery settings
 * repository (shared by the paired sites), the history manager, the inventory mapper, the IP
 * subnet mapper, the placeholder datastore manager, the storage manager with its storage
 * adapters, array managers and replicated array pairs, tasks (each operation returns a task that
 * completes, a task of the site vCenter's too, a plan's run of both sites' vCenters) and the
 * property collector, which serves every object's properties (also those the
 * binding interfaces have no getter for) over StandInPropertyCollector. Every call but the
 * content, the clock and the login needs a session. Object references carry the site's uuid as
 * their server guid.
 */
package com.vmware.standin.srm;

import com.vmware.standin.pc.StandInPropertyCollector;
import com.vmware.vim.binding.dr.InventoryMapperBase;
import com.vmware.vim.binding.dr.IpSubnetMapper;
import com.vmware.vim.binding.dr.PlaceholderDatastoreManager;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.UserSession;
import com.vmware.vim.binding.dr.recovery.RecoveryOptions;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan;
import com.vmware.vim.binding.dr.recovery.RecoveryPlanSpec;
import com.vmware.vim.binding.dr.recovery.RecoveryResult;
import com.vmware.vim.binding.dr.replication.ProtectedVm;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.replication.ReplicationManager;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.dr.site.CertificateInfo;
import com.vmware.vim.binding.dr.site.ConnectionSpec;
import com.vmware.vim.binding.dr.site.SiteInfo;
import com.vmware.vim.binding.dr.site.UserManager;
import com.vmware.vim.binding.vim.AboutInfo;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.InvalidRequest;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.vmomi.client.impl.StandInCall;
import com.vmware.vim.vmomi.client.impl.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

public class SrmStandIn implements StandInServer {

   static final String FOLDER_TYPE = "DrFolder";
   static final String GROUP_ROOT = "DrReplicationRootFolder";
   static final String PLAN_ROOT = "DrRecoveryRootFolder";
   static final String VM_GROUP_TYPE = "DrReplicationVmProtectionGroup";
   static final String PROTECTED_VM_TYPE = "DrReplicationProtectedVm";
   static final String PLAN_TYPE = "DrRecoveryRecoveryPlan";
   static final String REMOTE_SITE_TYPE = "DrSiteRemoteSite";
   static final String TASK_TYPE = "Task";
   static final String ADAPTER_TYPE = "DrStorageStorageAdapter";
   static final String ARRAY_MANAGER_TYPE = "DrStorageArrayManager";
   static final String ARRAY_PAIR_TYPE = "DrStorageReplicatedArrayPair";
   static final String RECOVERY_TASK_TYPE = "DrRecoveryRecoveryTask";
   /** How long a plan's run takes. */
   static final long RUN_MILLIS = 300;
   private static final java.util.concurrent.ScheduledExecutorService RUNS =
         java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "srm-stand-in-runs");
            thread.setDaemon(true);
            return thread;
         });

   private final SrmStandInState.Site _site;
   private volatile SrmStandIn _peer;
   private final Map<String, Mo> _objects = new ConcurrentHashMap<>();
   private final Map<String, String> _sessions = new ConcurrentHashMap<>();
   /** The VMs this site's host-based groups have taken on: they stay replicated once out of a group. */
   private final java.util.Set<ManagedObjectReference> _replicatedVms = ConcurrentHashMap.newKeySet();
   /** Ids of created objects, unique across the sites (an object and its counterpart share theirs). */
   private static final AtomicInteger IDS = new AtomicInteger(1000);
   /** Run and history keys, unique across the sites (a plan and its peer share their history). */
   private static final AtomicLong RUN_KEYS = new AtomicLong(1);
   private final StandInPropertyCollector _collector;

   public SrmStandIn(SrmStandInState.Site site) {
      _site = site;
      _collector = new StandInPropertyCollector(ref -> {
         Mo mo = find(ref);
         return mo == null ? null : mo.properties();
      });
      add(new ServiceInstanceMo());
      add(new SessionManagerMo());
      add(new OptionManagerMo());
      add(new SiteManagerMo());
      add(new UserManagerMo());
      add(new PropertyCollectorMo());
      add(new ReplicationManagerMo());
      add(new RecoveryManagerMo());
      add(new HistoryManagerMo());
      add(new InventoryMapperMo());
      add(new IpSubnetMapperMo());
      add(new PlaceholderDatastoreManagerMo());
      add(new ProviderMo("hbr"));
      add(new ProviderMo("abr"));
      add(new ProviderMo("vvol"));
      add(new StorageManagerMo());
      add(new RecoverySettingsRepositoryMo());
      for (SrmStandInState.ArrayManagerData manager : site.arrayManagers) {
         if (find(ref(ADAPTER_TYPE, manager.adapter)) == null) {
            add(new StorageAdapterMo(manager.adapter));
         }
         ArrayManagerMo mo = new ArrayManagerMo(manager.id, manager.name, ref(ADAPTER_TYPE, manager.adapter),
               new com.vmware.vim.binding.dr.storage.AdapterConnectionSpec[0]);
         mo.arrays.addAll(manager.arrayPairs);
         add(mo);
         for (SrmStandInState.ArrayPair array : manager.arrayPairs) {
            if (array.enabled) {
               mo.pair(array);
            }
         }
      }
      add(new FolderMo(GROUP_ROOT, "Protection Groups", null));
      add(new FolderMo(PLAN_ROOT, "Recovery Plans", null));
      for (SrmStandInState.Group group : site.groups) {
         GroupMo mo = new GroupMo(group.id, group.type, group.name, group.description, rootRef(GROUP_ROOT));
         if (group.array != null) {
            mo.arrayPair = ref(ARRAY_PAIR_TYPE, "array-pair-" + group.array);
         }
         for (String datastore : group.datastores) {
            mo.datastores.add(new ManagedObjectReference("Datastore", datastore, site.vcInstanceUuid));
         }
         add(mo);
         folder(rootRef(GROUP_ROOT)).children.add(mo.ref);
         for (String vm : group.vms) {
            mo.protectVm(vm);
         }
      }
      for (SrmStandInState.Plan plan : site.plans) {
         PlanMo mo = new PlanMo(plan.id, plan.name, plan.description, rootRef(PLAN_ROOT));
         for (String groupId : plan.groups) {
            GroupMo group = groupById(groupId);
            if (group != null) {
               mo.groups.add(group.ref);
            }
         }
         add(mo);
         folder(rootRef(PLAN_ROOT)).children.add(mo.ref);
      }
   }

   /** Pairs two sites' stand-ins: each gets a remote site object for the other. */
   public static void pair(SrmStandIn a, SrmStandIn b) {
      a._peer = b;
      b._peer = a;
      a.add(a.new RemoteSiteMo(b._site));
      b.add(b.new RemoteSiteMo(a._site));
      b.repository().settings = a.repository().settings;
      for (GroupMo group : a.all(GroupMo.class)) {
         group.mirror();
      }
      for (PlanMo plan : a.all(PlanMo.class)) {
         plan.mirror();
      }
   }

   /** Whether the id is that of a session the session manager logged in. */
   public boolean hasSession(String id) {
      return _sessions.containsKey(id);
   }

   public SrmStandInState.Site getSite() {
      return _site;
   }

   @Override
   public Object getManagedObject(ManagedObjectReference ref) {
      return find(ref);
   }

   // -- Object table

   private Mo find(ManagedObjectReference ref) {
      return ref == null ? null : _objects.get(ref.getType() + ":" + ref.getValue());
   }

   private void add(Mo mo) {
      _objects.put(mo.ref.getType() + ":" + mo.ref.getValue(), mo);
   }

   private void remove(ManagedObjectReference ref) {
      _objects.remove(ref.getType() + ":" + ref.getValue());
   }

   ManagedObjectReference ref(String type, String value) {
      return new ManagedObjectReference(type, value, _site.uuid);
   }

   private ManagedObjectReference rootRef(String root) {
      return ref(FOLDER_TYPE, root);
   }

   private String newId(String prefix) {
      return prefix + "-" + IDS.incrementAndGet();
   }

   @SuppressWarnings("unchecked")
   private <T extends Mo> T require(ManagedObjectReference ref, Class<T> type) {
      Mo mo = find(ref);
      if (!type.isInstance(mo)) {
         throw new ManagedObjectNotFound(ref);
      }
      return (T) mo;
   }

   private RecoverySettingsRepositoryMo repository() {
      return require(ref("DrRecoveryRecoverySettingsRepository", "DrRecoverySettingsRepository"),
            RecoverySettingsRepositoryMo.class);
   }

   private InventoryMapperMo inventoryMapper() {
      return require(ref("DrInventoryMapper", "DrInventoryMapper"), InventoryMapperMo.class);
   }

   private FolderMo folder(ManagedObjectReference ref) {
      return require(ref, FolderMo.class);
   }

   private GroupMo groupById(String id) {
      for (Mo mo : _objects.values()) {
         if (mo instanceof GroupMo && mo.ref.getValue().equals(id)) {
            return (GroupMo) mo;
         }
      }
      return null;
   }

   private <T extends Mo> List<T> all(Class<T> type) {
      List<T> result = new ArrayList<>();
      for (Mo mo : _objects.values()) {
         if (type.isInstance(mo)) {
            result.add(type.cast(mo));
         }
      }
      result.sort((x, y) -> x.ref.getValue().compareTo(y.ref.getValue()));
      return result;
   }

   private void requireSession() {
      String id = StandInCall.current() == null ? null : StandInCall.current().getSessionId();
      if (id == null || !_sessions.containsKey(id)) {
         throw new NotAuthenticated("The session is not authenticated.");
      }
   }

   private static void requireName(String name) {
      if (name == null || name.trim().isEmpty()) {
         throw new InvalidRequest("The name must not be empty.");
      }
   }

   /** A task that has completed with the result of the operation (or its fault). */
   private ManagedObjectReference task(ManagedObjectReference entity, String descriptionId,
         Supplier<Object> operation) {
      // The operation runs here on the calling thread, and the task has already completed when its
      // reference is returned, unlike the recovery manager server, whose task methods can return a
      // task that is still queued or running.
      TaskMo task = new TaskMo(entity, descriptionId);
      add(task);
      try {
         task.info.result = operation.get();
         task.info.state = TaskInfo.State.success;
      } catch (RuntimeException e) {
         task.info.error = e;
         task.info.state = TaskInfo.State.error;
      }
      task.info.progress = 100;
      task.info.completeTime = Calendar.getInstance();
      return task.ref;
   }

   /** A task that runs the operation a moment later (RUN_MILLIS) and then completes. */
   private ManagedObjectReference laterTask(ManagedObjectReference entity, String descriptionId,
         Supplier<Object> operation) {
      TaskMo task = new TaskMo(entity, descriptionId);
      add(task);
      RUNS.schedule(() -> {
         try {
            task.info.result = operation.get();
            task.info.state = TaskInfo.State.success;
         } catch (RuntimeException e) {
            task.info.error = e;
            task.info.state = TaskInfo.State.error;
         }
         task.info.progress = 100;
         task.info.completeTime = Calendar.getInstance();
      }, RUN_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
      return task.ref;
   }

   /** A VM's devices, as its vCenter's stand-in answers its config. */
   private com.vmware.vim.binding.vim.vm.device.VirtualDevice[] devices(ManagedObjectReference vm) {
      StandInServer vc = com.vmware.standin.vc.VcStandIn.byInstanceUuid(vm.getServerGuid());
      Object vmObject = vc == null ? null : vc.getManagedObject(vm);
      com.vmware.vim.binding.vim.vm.ConfigInfo config =
            vmObject instanceof com.vmware.standin.vc.VcInventory.EntityObject
                  ? ((com.vmware.standin.vc.VcInventory.EntityObject) vmObject).getConfig() : null;
      return config == null || config.hardware == null ? null : config.hardware.device;
   }

   /** A vCenter object's name, as its vCenter's stand-in answers it (null for an unknown object). */
   private static String vcName(ManagedObjectReference ref) {
      com.vmware.standin.vc.VcStandIn vc = ref == null ? null
            : com.vmware.standin.vc.VcStandIn.byInstanceUuid(ref.getServerGuid());
      Object name = vc == null ? null : vc.property(ref, "name");
      return name instanceof String ? (String) name : null;
   }

   /**
    * Mirrors a task in the task manager of the site's vCenter, where the server runs its
    * operations: the vCenter's task answers the task's info, naming it, as run by the server's
    * vCenter user (vcUserName).
    */
   private void mirror(TaskMo task) {
      com.vmware.standin.vc.VcStandIn vc = com.vmware.standin.vc.VcStandIn.byInstanceUuid(_site.vcInstanceUuid);
      if (vc == null) {
         return;
      }
      vc.mirrorTask(vcTask -> {
         TaskInfo mirrored = com.vmware.standin.vc.VcStandIn.mirroredInfo(task.info, task.info.task);
         mirrored.cancelled = task.info.cancelled;
         com.vmware.vim.binding.vim.TaskReasonUser reason = new com.vmware.vim.binding.vim.TaskReasonUser();
         reason.userName = _site.vcUserName;
         mirrored.reason = reason;
         return mirrored;
      });
   }

   // -- Managed objects

   /** A managed object of the stand-in: its reference and its properties by name. */
   abstract class Mo {
      final ManagedObjectReference ref;

      Mo(String type, String value) {
         ref = ref(type, value);
      }

      abstract Map<String, Object> properties();
   }

   public class ServiceInstanceMo extends Mo {
      ServiceInstanceMo() {
         super("DrServiceInstance", "DrServiceInstance");
      }

      public ServiceInstanceContent retrieveContent() {
         ServiceInstanceContent content = new ServiceInstanceContent();
         content.siteUuid = _site.uuid;
         content.siteName = _site.name;
         content.extensionKey = _site.extensionKey;
         content.sessionManager = ref("DrSessionManager", "DrSessionManager");
         content.siteManager = ref("DrSiteSiteManager", "DrSiteManager");
         content.userManager = ref("DrSiteUserManager", "DrUserManager");
         content.propertyCollector = ref("PropertyCollector", "DrPropertyCollector");
         content.replicationManager = ref("DrReplicationReplicationManager", "DrReplicationManager");
         content.recoveryManager = ref("DrRecoveryRecoveryManager", "DrRecoveryManager");
         content.recoveryHistoryManager =
               ref("DrRecoveryRecoveryHistoryManager", "DrRecoveryHistoryManager");
         content.storageManager = ref("DrStorageStorageManager", "DrStorageManager");
         content.recoverySettingsRepository =
               ref("DrRecoveryRecoverySettingsRepository", "DrRecoverySettingsRepository");
         content.placeholderDatastoreManager =
               ref("DrPlaceholderDatastoreManager", "DrPlaceholderDatastoreManager");
         content.optionManager = ref("OptionManager", "DrOptionManager");
         content.about = new AboutInfo();
         content.about.name = "Site Recovery Manager Server";
         content.about.version = _site.version;
         content.about.instanceUuid = _site.uuid;
         return content;
      }

      public Calendar currentTime() {
         return Calendar.getInstance();
      }

      @Override
      Map<String, Object> properties() {
         Map<String, Object> props = new LinkedHashMap<>();
         props.put("content", retrieveContent());
         return props;
      }
   }

   /** The advanced settings: none changed from its default. */
   public class OptionManagerMo extends Mo {
      OptionManagerMo() {
         super("OptionManager", "DrOptionManager");
      }

      @Override
      Map<String, Object> properties() {
         Map<String, Object> props = new LinkedHashMap<>();
         props.put("setting", new com.vmware.vim.binding.vim.option.OptionValue[0]);
         return props;
      }
   }

   public class SessionManagerMo extends Mo {
      SessionManagerMo() {
         super("DrSessionManager", "DrSessionManager");
      }

      /** A session for the user of the token the call is signed with (its SAML subject). */
      public UserSession loginByToken(String locale) {
         Object context = StandInCall.current().getRequestContext();
         com.vmware.vim.vmomi.core.security.impl.SignInfoImpl signInfo =
               context instanceof com.vmware.vim.vmomi.core.impl.RequestContextImpl
               ? ((com.vmware.vim.vmomi.core.impl.RequestContextImpl) context).getSignInfo() : null;
         // A call without a token or subject still gets a session, with an empty user name, and
         // the token is not checked beyond being read, unlike the recovery manager server, whose
         // login by token needs a valid SSO token.
         String user = signInfo == null || signInfo.getToken() == null
               || signInfo.getToken().getSubjectNameId() == null
               ? "" : signInfo.getToken().getSubjectNameId().getValue();
         String id = UUID.randomUUID().toString();
         _sessions.put(id, user);
         StandInCall.current().setSessionId(id);
         UserSession session = new UserSession();
         session.key = id;
         session.userName = user;
         return session;
      }

      public void logout() {
         requireSession();
         _sessions.remove(StandInCall.current().getSessionId());
         StandInCall.current().clearSession();
      }

      public void loginRemoteSiteByToken(ManagedObjectReference remoteSite, String locale) {
         // Only the session and the remote site are checked here and no session is opened on the
         // paired site, unlike the recovery manager server, which logs the session in to the
         // paired site's server.
         requireSession();
         require(remoteSite, RemoteSiteMo.class);
      }

      @Override
      Map<String, Object> properties() {
         return new LinkedHashMap<>();
      }
   }

   public class PropertyCollectorMo extends Mo {
      PropertyCollectorMo() {
         super("PropertyCollector", "DrPropertyCollector");
      }

      public PropertyCollector.RetrieveResult retrievePropertiesEx(
            PropertyCollector.FilterSpec[] specSet, PropertyCollector.RetrieveOptions options) {
         requireSession();
         return _collector.retrievePropertiesEx(specSet, options);
      }

      public PropertyCollector.RetrieveResult continueRetrievePropertiesEx(String token) {
         requireSession();
         return _collector.continueRetrievePropertiesEx(token);
      }

      public PropertyCollector.ObjectContent[] retrieveContents(
            PropertyCollector.FilterSpec[] specSet) {
         requireSession();
         return _collector.retrieveContents(specSet);
      }

      @Override
      Map<String, Object> properties() {
         return new LinkedHashMap<>();
      }
   }

   public class TaskMo extends Mo {
      final TaskInfo info = new TaskInfo();

      TaskMo(ManagedObjectReference entity, String descriptionId) {
         this(TASK_TYPE, entity, descriptionId);
      }

      TaskMo(String type, ManagedObjectReference entity, String descriptionId) {
         super(type, newId("task"));
         info.key = ref.getValue();
         info.task = ref;
         info.entity = entity;
         info.descriptionId = descriptionId;
         info.state = TaskInfo.State.running;
         info.progress = 0;
         info.queueTime = Calendar.getInstance();
         info.startTime = info.queueTime;
         mirror(this);
      }

      public TaskInfo getInfo() {
         requireSession();
         return info;
      }

      @Override
      Map<String, Object> properties() {
         Map<String, Object> props = new LinkedHashMap<>();
         props.put("info", info);
         return props;
      }
   }

   /**
    * The task of a plan's run; it can be cancelled while it runs. The run stops at each prompt
    * callout it reaches, with that prompt outstanding, until the prompt is answered.
    */
   public class RecoveryTaskMo extends TaskMo {
      volatile boolean cancelRequested;
      /** The prompt callouts the run has still to reach, in the order of its steps. */
      final java.util.Queue<com.vmware.vim.binding.dr.recovery.Prompt> prompts =
            new java.util.concurrent.ConcurrentLinkedQueue<>();
      /** The prompt the run waits at, if any. */
      volatile com.vmware.vim.binding.dr.recovery.RecoveryTask.PromptRecord waiting;
      /** Ends the run. */
      volatile Runnable finish;

      RecoveryTaskMo(ManagedObjectReference plan, String descriptionId) {
         super(RECOVERY_TASK_TYPE, plan, descriptionId);
      }

      /** Goes on with the run: it stops at its next prompt callout, or ends (also once cancelled). */
      synchronized void proceed() {
         com.vmware.vim.binding.dr.recovery.Prompt next = cancelRequested ? null : prompts.poll();
         if (next == null) {
            finish.run();
            return;
         }
         com.vmware.vim.binding.dr.recovery.RecoveryTask.PromptRecord record =
               new com.vmware.vim.binding.dr.recovery.RecoveryTask.PromptRecord();
         record.key = newId("prompt");
         record.raisedTime = Calendar.getInstance();
         record.prompt = next;
         waiting = record;
      }

      public com.vmware.vim.binding.dr.recovery.RecoveryTask.PromptRecord[] getUserPrompt() {
         requireSession();
         com.vmware.vim.binding.dr.recovery.RecoveryTask.PromptRecord record = waiting;
         return record == null ? new com.vmware.vim.binding.dr.recovery.RecoveryTask.PromptRecord[0]
               : new com.vmware.vim.binding.dr.recovery.RecoveryTask.PromptRecord[] { record };
      }

      public synchronized void answerUserPrompt(String key, boolean accepted, String answer) {
         requireSession();
         if (waiting == null || !waiting.key.equals(key)) {
            throw new InvalidRequest("No prompt " + key + " is waiting for an answer.");
         }
         waiting = null;
         RUNS.schedule(this::proceed, RUN_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
      }

      public synchronized void cancelRecovery() {
         requireSession();
         if (info.state != TaskInfo.State.running) {
            throw new InvalidRequest("The run has ended.");
         }
         cancelRequested = true;
         if (waiting != null) {
            waiting = null;
            RUNS.execute(this::proceed);
         }
      }
   }

   // -- Sites and pairing

   public class SiteManagerMo extends Mo {
      SiteManagerMo() {
         super("DrSiteSiteManager", "DrSiteManager");
      }

      /** The certificate of the lookup service (or SRM) of a site at that address. */
      public CertificateInfo probeConnection(String host, int port) {
         requireSession();
         SrmStandIn site = SrmStandIns.siteByLookup(host, port);
         if (site == null && _peer != null && host.equals(_peer._site.host) && port == _peer._site.port) {
            site = _peer;
         }
         if (site == null) {
            throw new InvalidRequest("Nothing answers at " + host + ":" + port);
         }
         CertificateInfo info = new CertificateInfo();
         info.thumbprint = site._site.thumbprint;
         info.isTrusted = true;
         return info;
      }

      /** The services of the site whose lookup service the spec names, with their certificates. */
      public com.vmware.vim.binding.dr.site.ServiceSslInfo[] probeConnectionToServices(ConnectionSpec spec) {
         requireSession();
         SrmStandIn site = SrmStandIns.siteByLookup(spec.address, spec.port);
         if (site == null) {
            throw new InvalidRequest("No lookup service at " + spec.address + ":" + spec.port);
         }
         com.vmware.vim.binding.dr.site.ServiceSslInfo[] services = connectionSpec(site._site).sslInfo;
         for (com.vmware.vim.binding.dr.site.ServiceSslInfo service : services) {
            for (com.vmware.vim.binding.dr.site.EndpointSslInfo endpoint : service.endpointSslInfo) {
               endpoint.certificateInfo = new CertificateInfo();
               // The thumbprint reported is the one the caller passed in the spec, and every
               // endpoint is marked trusted, unlike the recovery manager server, which reports the
               // certificates the services actually present.
               endpoint.certificateInfo.thumbprint = spec.thumbprint;
               endpoint.certificateInfo.isTrusted = true;
            }
         }
         return services;
      }

      public ManagedObjectReference pairSrm(ConnectionSpec spec) {
         requireSession();
         return task(ref, "dr.site.SiteManager.pairSrm", () -> {
            if (!all(RemoteSiteMo.class).isEmpty()) {
               throw new InvalidRequest("The site is already paired.");
            }
            SrmStandIn peer = SrmStandIns.siteByLookup(spec.address, spec.port);
            if (peer == null) {
               throw new InvalidRequest("No recovery manager at " + spec.address + ":" + spec.port);
            }
            requireSolutionUser(peer);
            pair(SrmStandIn.this, peer);
            return find(ref(REMOTE_SITE_TYPE, peer._site.uuid)).ref;
         });
      }

      public ManagedObjectReference breakPairing(ManagedObjectReference remoteSite) {
         requireSession();
         RemoteSiteMo site = require(remoteSite, RemoteSiteMo.class);
         return task(ref, "dr.site.SiteManager.breakPairing", () -> {
            SrmStandIn peer = _peer;
            remove(site.ref);
            _peer = null;
            if (peer != null) {
               peer.remove(peer.ref(REMOTE_SITE_TYPE, _site.uuid));
               peer._peer = null;
            }
            return null;
         });
      }

      public ManagedObjectReference reconfigureConnection(ManagedObjectReference remoteSite,
            ConnectionSpec spec) {
         requireSession();
         RemoteSiteMo site = require(remoteSite, RemoteSiteMo.class);
         return task(ref, "dr.site.SiteManager.reconfigureConnection", () -> {
            // The new connection spec is not applied and only the reconfigure flag is cleared,
            // unlike the recovery manager server, which reconnects to the paired site with the
            // spec given.
            requireSolutionUser(_peer);
            site.reconfigureNeeded = false;
            return null;
         });
      }

      public ConnectionSpec getLocalConnectionSpec() {
         requireSession();
         return connectionSpec(_site);
      }

      @Override
      Map<String, Object> properties() {
         Map<String, Object> props = new LinkedHashMap<>();
         props.put("remoteSiteList", all(RemoteSiteMo.class).stream().map(mo -> mo.ref)
               .toArray(ManagedObjectReference[]::new));
         props.put("localConnectionErrors",
               new com.vmware.vim.binding.dr.site.ConnectionErrorInfo[0]);
         return props;
      }
   }

   /**
    * The solution users of pairing: each site keeps a key pair for the paired site, committed once
    * that site has created a solution user for it in its SSO domain (given an SSO token);
    * pairing and reconnecting need this site's committed key pair for the paired site. Sites that
    * share a lookup service share an SSO domain and federate instead.
    */
   public class UserManagerMo extends Mo {
      /** Key pairs made for a solution user, by its name: the remote site's id. */
      final Map<String, String> keyPairs = new ConcurrentHashMap<>();
      /** Committed key pairs, by remote site id: the solution user's name. */
      final Map<String, String> committed = new ConcurrentHashMap<>();

      UserManagerMo() {
         super("DrSiteUserManager", "DrUserManager");
      }

      public boolean tryFederatedSso(ConnectionSpec spec, String remoteSiteId) {
         requireSession();
         if (remoteSite(spec) == null) {
            throw new InvalidRequest("No lookup service at " + spec.address + ":" + spec.port);
         }
         if (spec.address.equals(_site.lookupHost) && Integer.valueOf(_site.lookupPort).equals(spec.port)) {
            committed.put(remoteSiteId, "");
            return true;
         }
         return false;
      }

      public String getSuggestedSolutionUser(String remoteSiteId) {
         requireSession();
         return "srm-" + _site.uuid + "-" + remoteSiteId;
      }

      public UserManager.SolutionUserSpec createSuCertKeyPair(String name, ConnectionSpec spec,
            String remoteSiteId) {
         requireSession();
         requireName(name);
         if (remoteSite(spec) == null) {
            throw new InvalidRequest("No lookup service at " + spec.address + ":" + spec.port);
         }
         keyPairs.put(name, remoteSiteId);
         UserManager.SolutionUserSpec suSpec = new UserManager.SolutionUserSpec();
         suSpec.name = name;
         return suSpec;
      }

      public UserManager.SolutionUserInfo createSolutionUser(UserManager.SolutionUserSpec spec,
            String token) {
         requireSession();
         // Any non-empty token is accepted and no user is created in an SSO domain, unlike the
         // recovery manager server, which creates the solution user in the paired site's SSO
         // domain with that token.
         if (token == null || token.isEmpty()) {
            throw new NotAuthenticated("No token of the SSO domain.");
         }
         requireName(spec.name);
         UserManager.SolutionUserInfo info = new UserManager.SolutionUserInfo();
         info.name = spec.name;
         return info;
      }

      public void commitSuCertKeyPair(UserManager.SolutionUserInfo info) {
         requireSession();
         String remoteSiteId = info.name == null ? null : keyPairs.remove(info.name);
         if (remoteSiteId == null) {
            throw new InvalidRequest("No key pair for the solution user " + info.name);
         }
         committed.put(remoteSiteId, info.name);
      }

      @Override
      Map<String, Object> properties() {
         return new LinkedHashMap<>();
      }
   }

   private static SrmStandIn remoteSite(ConnectionSpec spec) {
      return SrmStandIns.siteByLookup(spec.address, spec.port);
   }

   /** Refuses to pair with or reconnect to a site this site holds no committed key pair for. */
   private void requireSolutionUser(SrmStandIn peer) {
      UserManagerMo users = require(ref("DrSiteUserManager", "DrUserManager"), UserManagerMo.class);
      if (peer == null || !users.committed.containsKey(peer._site.uuid)) {
         throw new InvalidRequest("No solution user for the paired site.");
      }
   }

   private static ConnectionSpec connectionSpec(SrmStandInState.Site site) {
      ConnectionSpec spec = new ConnectionSpec();
      spec.address = site.lookupHost;
      spec.port = site.lookupPort;
      spec.thumbprint = site.lookupThumbprint;
      spec.vcInstanceId = site.vcInstanceUuid;
      spec.vcSiteId = site.vcInstanceUuid;
      com.vmware.vim.binding.dr.site.EndpointSslInfo vc =
            new com.vmware.vim.binding.dr.site.EndpointSslInfo();
      vc.protocol = "vmomi";
      vc.type = "com.vmware.vim";
      vc.url = site.vcUrl;
      com.vmware.vim.binding.dr.site.ServiceSslInfo service =
            new com.vmware.vim.binding.dr.site.ServiceSslInfo();
      service.endpointSslInfo = new com.vmware.vim.binding.dr.site.EndpointSslInfo[] { vc };
      spec.sslInfo = new com.vmware.vim.binding.dr.site.ServiceSslInfo[] { service };
      return spec;
   }

   public class RemoteSiteMo extends Mo {
      final SrmStandInState.Site remote;
      volatile boolean reconfigureNeeded;

      RemoteSiteMo(SrmStandInState.Site remote) {
         super(REMOTE_SITE_TYPE, remote.uuid);
         this.remote = remote;
      }

      public ConnectionSpec getConnectionSpec() {
         requireSession();
         return connectionSpec(remote);
      }

      @Override
      Map<String, Object> properties() {
         Map<String, Object> props = new LinkedHashMap<>();
         props.put("connectionSpec", connectionSpec(remote));
         props.put("reconfigureConnectionNeeded", reconfigureNeeded);
         props.put("host", remote.host);
         props.put("port", remote.port);
         props.put("uuid", remote.uuid);
         props.put("serviceTypeId", remote.extensionKey);
         props.put("name", remote.name);
         SiteInfo info = new SiteInfo();
         info.vcName = remote.vcName;
         props.put("info", info);
         props.put("inventoryMapper", ref("DrInventoryMapper", "DrInventoryMapper"));
         props.put("connectionErrors", new com.vmware.vim.binding.dr.site.ConnectionErrorInfo[0]);
         // This is true whenever the sites are paired in this process, whatever the paired site's
         // state, unlike the recovery manager server, which reports whether its connection to the
         // paired site is up.
         props.put("connected", _peer != null);
         return props;
      }
   }

   // -- Folders

   public class FolderMo extends Mo {
      volatile String name;
      volatile ManagedObjectReference parent;
      final List<ManagedObjectReference> children = new CopyOnWriteArrayList<>();

      FolderMo(String id, String name, ManagedObjectReference parent) {
         super(FOLDER_TYPE, id);
         this.name = name;
         this.parent = parent;
      }

      private boolean isRoot() {
         return parent == null;
      }


      private boolean forPlans() {
         FolderMo folder = this;
         while (!folder.isRoot()) {
            folder = folder(folder.parent);
         }
         return PLAN_ROOT.equals(folder.ref.getValue());
      }

      public String getName() {
         requireSession();
         return name;
      }

      /** The types a folder holds: folders, and protection groups or recovery plans. */
      public com.vmware.vim.binding.vmodl.TypeName[] getChildType() {
         requireSession();
         Class<?> entity = forPlans() ? RecoveryPlan.class : ProtectionGroup.class;
         return new com.vmware.vim.binding.vmodl.TypeName[] {
               new com.vmware.vim.binding.impl.vmodl.TypeNameImpl(
                     com.vmware.vim.binding.dr.Folder.class.getCanonicalName()),
               new com.vmware.vim.binding.impl.vmodl.TypeNameImpl(entity.getCanonicalName()) };
      }

      public ManagedObjectReference createFolder(String childName) {
         requireSession();
         requireName(childName);
         return task(ref, "dr.Folder.createFolder", () -> {
            String id = newId("folder");
            FolderMo child = new FolderMo(id, childName, ref);
            add(child);
            children.add(child.ref);
            // Folders are mirrored: the paired site gets its counterpart under the same id.
            SrmStandIn peer = _peer;
            Mo peerParent = peer == null ? null : peer.find(peer.ref(FOLDER_TYPE, ref.getValue()));
            if (peerParent instanceof FolderMo) {
               FolderMo mirror = peer.new FolderMo(id, childName, peerParent.ref);
               peer.add(mirror);
               ((FolderMo) peerParent).children.add(mirror.ref);
            }
            return child.ref;
         });
      }

      public ManagedObjectReference rename(String newName) {
         requireSession();
         requireName(newName);
         if (isRoot()) {
            throw new InvalidRequest("A root folder cannot be renamed.");
         }
         return task(ref, "dr.Folder.rename", () -> {
            name = newName;
            return ref;
         });
      }

      public ManagedObjectReference move(ManagedObjectReference target) {
         requireSession();
         FolderMo to = folder(target);
         if (isRoot() || to.forPlans() != forPlans()) {
            throw new InvalidRequest("The folder cannot be moved there.");
         }
         return task(ref, "dr.Folder.move", () -> {
            reparent(ref, parent, target);
            parent = target;
            return ref;
         });
      }

      public ManagedObjectReference destroy() {
         requireSession();
         if (isRoot() || !children.isEmpty()) {
            throw new InvalidRequest("Only an empty folder can be destroyed.");
         }
         // The folder goes once the task has run, as on a server, so a read made beside the call
         // (the API reads the folder's name while it destroys it) still finds it.
         return laterTask(ref, "dr.Folder.destroy", () -> {
            folder(parent).children.remove(ref);
            remove(ref);
            return null;
         });
      }

      @Override
      Map<String, Object> properties() {
         Map<String, Object> props = new LinkedHashMap<>();
         props.put("name", name);
         props.put("parent", parent);
         props.put("parentEntity", parent);
         props.put("childEntity", children.toArray(new ManagedObjectReference[0]));
         SrmStandIn peer = _peer;
         if (peer != null && peer.find(peer.ref(FOLDER_TYPE, ref.getValue())) != null) {
            com.vmware.vim.binding.dr.Folder.Peer peerInfo = new com.vmware.vim.binding.dr.Folder.Peer();
            peerInfo.folder = peer.ref(FOLDER_TYPE, ref.getValue());
            props.put("peer", peerInfo);
         }
         return props;
      }
   }

   private void reparent(ManagedObjectReference child, ManagedObjectReference from,
         ManagedObjectReference to) {
      if (from != null) {
         folder(from).children.remove(child);
      }
      folder(to).children.add(child);
   }

   // -- Protection groups

   public class ReplicationManagerMo extends Mo {
      ReplicationManagerMo() {
         super("DrReplicationReplicationManager", "DrReplicationManager");
      }

      public ManagedObjectReference createVmProtectionGroup(ManagedObjectReference location,
            VmProtectionGroup.Settings settings, ManagedObjectReference provider,
            ManagedObjectReference remoteSite) {
         requireSession();
         requireName(settings == null ? null : settings.name);
         ManagedObjectReference folder = location == null ? rootRef(GROUP_ROOT) : location;
         folder(folder);
         Mo providerMo = find(provider);
         if (!(providerMo instanceof ProviderMo)) {
            throw new ManagedObjectNotFound(provider);
         }
         String type = ((ProviderMo) providerMo).replicationType;
         return task(ref, "dr.replication.ReplicationManager.createVmProtectionGroup", () -> {
            GroupMo group = new GroupMo(newId("protection-group"), type, settings.name,
                  settings.description, folder);
            group.applyProviderSettings(settings.providerSettings);
            add(group);
            folder(folder).children.add(group.ref);
            group.mirror();
            return group.ref;
         });
      }

      public ReplicationManager.GroupAndVmsTasks unprotectAndRemoveProtectionGroup(
            ManagedObjectReference group) {
         requireSession();
         GroupMo mo = require(group, GroupMo.class);
         for (PlanMo plan : all(PlanMo.class)) {
            if (plan.groups.contains(mo.ref)) {
               throw new InvalidRequest("The protection group is in recovery plan " + plan.name);
            }
         }
         ReplicationManager.GroupAndVmsTasks tasks = new ReplicationManager.GroupAndVmsTasks();
         tasks.groupTask = task(group, "dr.replication.ReplicationManager.removeProtectionGroup", () -> {
            for (ManagedObjectReference vm : mo.protectedVms) {
               ((ProtectedVmMo) find(vm)).destroyPlaceholder();
               remove(vm);
            }
            folder(mo.parent).children.remove(mo.ref);
            remove(mo.ref);
            mo.removeMirror();
            return null;
         });
         return tasks;
      }

      @Override
      Map<String, Object> properties() {
         Map<String, Object> props = new LinkedHashMap<>();
         props.put("protectionGroup", all(GroupMo.class).stream().map(mo -> mo.ref)
               .toArray(ManagedObjectReference[]::new));
         props.put("replicationProvider", new ManagedObjectReference[] { providerRef("hbr"),
               providerRef("abr"), providerRef("vvol") });
         return props;
      }
   }

   /** The replication provider of a replication type (hbr, abr or vvol). */
   private ManagedObjectReference providerRef(String replicationType) {
      if ("abr".equals(replicationType)) {
         return ref("DrReplicationStorageProvider", "DrReplicationStorageProvider");
      }
      if ("vvol".equals(replicationType)) {
         return ref("DrReplicationVvolProvider", "DrReplicationVvolProvider");
      }
      return ref("DrReplicationHbrProvider", "DrReplicationHbrProvider");
   }

   /** A replication provider: its groups' replication type. */
   public class ProviderMo extends Mo {
      final String replicationType;

      ProviderMo(String replicationType) {
         super(providerRef(replicationType).getType(), providerRef(replicationType).getValue());
         this.replicationType = replicationType;
      }

      /** The site's vVol fault domains (vVol provider). */
      public com.vmware.vim.binding.dr.vvolProvider.FaultDomainInfo[] getFaultDomains() {
         requireSession();
         List<com.vmware.vim.binding.dr.vvolProvider.FaultDomainInfo> infos = new ArrayList<>();
         for (SrmStandInState.FaultDomain domain : _site.faultDomains) {
            com.vmware.vim.binding.dr.vvolProvider.FaultDomainInfo info =
                  new com.vmware.vim.binding.dr.vvolProvider.FaultDomainInfo();
            info.id = new com.vmware.vim.binding.vim.vm.replication.FaultDomainId(domain.id);
            info.name = domain.name;
            info.description = domain.description;
            info.errors = new Exception[0];
            info.warnings = new Exception[0];
            infos.add(info);
         }
         return infos.toArray(new com.vmware.vim.binding.dr.vvolProvider.FaultDomainInfo[0]);
      }

      /** The replication groups of the fault domains with the VMs no group protects (vVol). */
      public com.vmware.vim.binding.dr.vvolProvider.UnprotectedVmInfo[] getUnprotectedVms(
            com.vmware.vim.binding.vim.vm.replication.FaultDomainId[] domains) {
         requireSession();
         List<com.vmware.vim.binding.dr.vvolProvider.UnprotectedVmInfo> result = new ArrayList<>();
         for (SrmStandInState.FaultDomain domain : _site.faultDomains) {
            if (domains != null && Arrays.stream(domains).noneMatch(id -> domain.id.equals(id.id))) {
               continue;
            }
            for (SrmStandInState.ReplicationGroup group : domain.replicationGroups) {
               com.vmware.vim.binding.dr.vvolProvider.ReplicationGroupInfo info =
                     new com.vmware.vim.binding.dr.vvolProvider.ReplicationGroupInfo();
               info.name = group.name;
               info.replicationGroup = new com.vmware.vim.binding.vim.vm.replication.ReplicationGroupId();
               info.replicationGroup.faultDomainId =
                     new com.vmware.vim.binding.vim.vm.replication.FaultDomainId(domain.id);
               info.replicationGroup.deviceGroupId =
                     new com.vmware.vim.binding.vim.vm.replication.DeviceGroupId();
               info.replicationGroup.deviceGroupId.id = group.id;
               info.errors = new com.vmware.vim.binding.vmodl.MethodFault[0];
               info.warnings = new com.vmware.vim.binding.vmodl.MethodFault[0];
               com.vmware.vim.binding.dr.vvolProvider.UnprotectedVmInfo vms =
                     new com.vmware.vim.binding.dr.vvolProvider.UnprotectedVmInfo();
               vms.replicationGroup = info;
               List<com.vmware.vim.binding.dr.vvolProvider.VmInfo> vmInfos = new ArrayList<>();
               for (String vm : group.vms) {
                  com.vmware.vim.binding.dr.vvolProvider.VmInfo vmInfo =
                        new com.vmware.vim.binding.dr.vvolProvider.VmInfo();
                  vmInfo.key = new ManagedObjectReference("VirtualMachine", vm, _site.vcInstanceUuid);
                  vmInfo.name = vcName(vmInfo.key);
                  vmInfo.replicationGroups = new com.vmware.vim.binding.dr.vvolProvider.ReplicationGroupInfo[] { info };
                  vmInfos.add(vmInfo);
               }
               vms.unprotectedVms = vmInfos.toArray(new com.vmware.vim.binding.dr.vvolProvider.VmInfo[0]);
               result.add(vms);
            }
         }
         return result.toArray(new com.vmware.vim.binding.dr.vvolProvider.UnprotectedVmInfo[0]);
      }

      /** The enabled array pairs (storage provider). */
      public ManagedObjectReference[] queryUnassignedDatastoreGroupArrays() {
         requireSession();
         return all(ArrayPairMo.class).stream().map(mo -> mo.ref).toArray(ManagedObjectReference[]::new);
      }

      /**
       * The datastore groups of an array pair that no group protects (storage provider): one per
       * datastore on the pair's replicated devices that no array-based group replicates.
       */
      public com.vmware.vim.binding.dr.storageProvider.DatastoreGroup[] queryUnassignedDatastoreGroups(
            ManagedObjectReference arrayPair) {
         requireSession();
         ArrayPairMo pair = require(arrayPair, ArrayPairMo.class);
         List<com.vmware.vim.binding.dr.storageProvider.DatastoreGroup> result = new ArrayList<>();
         for (String id : pair.array.datastores) {
            ManagedObjectReference datastore = new ManagedObjectReference("Datastore", id, _site.vcInstanceUuid);
            if (all(GroupMo.class).stream().noneMatch(group -> group.datastores.contains(datastore))) {
               result.add(datastoreGroup(datastore, pair.ref));
            }
         }
         return result.toArray(new com.vmware.vim.binding.dr.storageProvider.DatastoreGroup[0]);
      }

      /** The replicated VMs no host-based group holds, by id (host-based provider). */
      List<ManagedObjectReference> unprotectedVms() {
         List<ManagedObjectReference> vms = new ArrayList<>();
         for (ManagedObjectReference vm : _replicatedVms) {
            if ("hbr".equals(replicationType) && all(GroupMo.class).stream().noneMatch(
                  group -> "hbr".equals(group.replicationType) && group.associatedVms.contains(vm))) {
               vms.add(vm);
            }
         }
         vms.sort((x, y) -> x.getValue().compareTo(y.getValue()));
         return vms;
      }

      public com.vmware.vim.binding.dr.replication.HbrProvider.VmInfo[] getUnprotectedVmInfo(int offset,
            Integer count, String[] filter) {
         requireSession();
         // The filter argument is not applied here, only the offset and count, unlike the recovery
         // manager server, which narrows the list of unprotected VMs by it.
         List<ManagedObjectReference> vms = unprotectedVms();
         int from = Math.min(Math.max(offset, 0), vms.size());
         int to = count == null ? vms.size() : Math.min(from + count, vms.size());
         List<com.vmware.vim.binding.dr.replication.HbrProvider.VmInfo> infos = new ArrayList<>();
         for (ManagedObjectReference vm : vms.subList(from, to)) {
            com.vmware.vim.binding.dr.replication.HbrProvider.VmInfo info =
                  new com.vmware.vim.binding.dr.replication.HbrProvider.VmInfo();
            info.vm = vm;
            info.name = vcName(vm);
            info.replicationInfo = new com.vmware.vim.binding.dr.hbrProvider.ReplicationInfo();
            // Every VM is reported with the fixed status "ok", unlike the recovery manager server,
            // which reports each VM's actual replication status.
            info.replicationInfo.replicationStatus = "ok";
            infos.add(info);
         }
         return infos.toArray(new com.vmware.vim.binding.dr.replication.HbrProvider.VmInfo[0]);
      }

      @Override
      Map<String, Object> properties() {
         Map<String, Object> props = new LinkedHashMap<>();
         props.put("unprotectedVmCount", unprotectedVms().size());
         return props;
      }
   }

   /** The datastore group of one replicated datastore: unassigned, or complete in the groups given. */
   private static com.vmware.vim.binding.dr.storageProvider.DatastoreGroup datastoreGroup(
         ManagedObjectReference datastore, ManagedObjectReference arrayPair, ManagedObjectReference... groups) {
      com.vmware.vim.binding.dr.storageProvider.DatastoreGroup datastoreGroup =
            new com.vmware.vim.binding.dr.storageProvider.DatastoreGroup();
      datastoreGroup.key = "datastore-group-" + datastore.getValue();
      datastoreGroup.array = arrayPair;
      datastoreGroup.status = groups.length == 0 ? com.vmware.vim.binding.dr.storageProvider.DatastoreGroupStatus.unassigned
            : com.vmware.vim.binding.dr.storageProvider.DatastoreGroupStatus.complete;
      datastoreGroup.datastore = new ManagedObjectReference[] { datastore };
      datastoreGroup.vm = new com.vmware.vim.binding.dr.storageProvider.DatastoreGroup.VmInfo[0];
      datastoreGroup.rdm = new com.vmware.vim.binding.dr.storageProvider.DatastoreGroup.RdmKey[0];
      datastoreGroup.protectionGroup = groups;
      return datastoreGroup;
   }

   public class GroupMo extends Mo {
      final String replicationType;
      final VmProtectionGroup.Settings settings;
      volatile ManagedObjectReference parent;
      volatile ProtectionGroup.State state = ProtectionGroup.State.active;
      final List<ManagedObjectReference> protectedVms = new CopyOnWriteArrayList<>();
      /** The replicated array pair of an array-based group. */
      volatile ManagedObjectReference arrayPair;
      /** The vCenter VMs the group holds (protected or not yet). */
      final List<ManagedObjectReference> associatedVms;
      /** The replicated datastores of an array-based group. */
      final List<ManagedObjectReference> datastores;
      /** The replication groups of a vVol group. */
      final List<com.vmware.vim.binding.vim.vm.replication.ReplicationGroupId> replicationGroups;
      /** The group's counterpart on the paired site (same id, settings and VMs). */
      volatile GroupMo peerGroup;

      GroupMo(String id, String replicationType, String name, String description,
            ManagedObjectReference parent) {
         super(VM_GROUP_TYPE, id);
         this.replicationType = replicationType;
         settings = new VmProtectionGroup.Settings();
         settings.name = name;
         settings.description = description;
         settings.changeVersion = "1";
         this.parent = parent;
         associatedVms = new CopyOnWriteArrayList<>();
         datastores = new CopyOnWriteArrayList<>();
         replicationGroups = new CopyOnWriteArrayList<>();
      }

      /** The counterpart of a protected site's group on its recovery site. */
      GroupMo(GroupMo protectedGroup, ManagedObjectReference parent) {
         super(VM_GROUP_TYPE, protectedGroup.ref.getValue());
         replicationType = protectedGroup.replicationType;
         settings = protectedGroup.settings;
         associatedVms = protectedGroup.associatedVms;
         datastores = protectedGroup.datastores;
         replicationGroups = protectedGroup.replicationGroups;
         arrayPair = protectedGroup.arrayPair;
         this.parent = parent;
         state = ProtectionGroup.State.shadowing;
      }

      /** Creates the group's counterpart (and its VMs') on the paired site. */
      void mirror() {
         SrmStandIn peer = _peer;
         if (peer == null || peerGroup != null) {
            return;
         }
         Mo folder = peer.find(peer.ref(FOLDER_TYPE, parent.getValue()));
         FolderMo peerFolder = folder instanceof FolderMo
               ? (FolderMo) folder : peer.folder(peer.rootRef(GROUP_ROOT));
         GroupMo mirror = peer.new GroupMo(this, peerFolder.ref);
         mirror.peerGroup = this;
         peerGroup = mirror;
         peer.add(mirror);
         peerFolder.children.add(mirror.ref);
         for (ManagedObjectReference vm : protectedVms) {
            ((ProtectedVmMo) find(vm)).mirror();
         }
      }

      /** Removes the group's counterpart and its VMs from the paired site. */
      void removeMirror() {
         GroupMo mirror = peerGroup;
         SrmStandIn peer = _peer;
         if (mirror == null || peer == null) {
            return;
         }
         for (ManagedObjectReference vm : mirror.protectedVms) {
            peer.remove(vm);
         }
         peer.folder(mirror.parent).children.remove(mirror.ref);
         peer.remove(mirror.ref);
      }

      void protectVm(String vmId) {
         ManagedObjectReference vm =
               new ManagedObjectReference("VirtualMachine", vmId, _site.vcInstanceUuid);
         associatedVms.add(vm);
         if ("hbr".equals(replicationType)) {
            _replicatedVms.add(vm);
         }
         protect(vm);
      }

      ManagedObjectReference protect(ManagedObjectReference vm) {
         ProtectedVmMo mo = new ProtectedVmMo(newId("protected-vm"), vm, ref);
         add(mo);
         protectedVms.add(mo.ref);
         mo.mirror();
         return mo.ref;
      }

      boolean isProtected(ManagedObjectReference vm) {
         for (ManagedObjectReference protectedVm : protectedVms) {
            Mo mo = find(protectedVm);
            if (mo instanceof ProtectedVmMo && ((ProtectedVmMo) mo).vm.equals(vm)) {
               return true;
            }
         }
         return false;
      }

      /**
       * Takes the VMs (host-based), the array pair and datastores (array-based) or the replication
       * groups and the VMs they hold (vVol) of the provider settings.
       */
      void applyProviderSettings(ProtectionGroup.ReplicationProviderGroupSettings providerSettings) {
         if (providerSettings instanceof com.vmware.vim.binding.dr.hbrProvider.GroupSettings) {
            ManagedObjectReference[] vms =
                  ((com.vmware.vim.binding.dr.hbrProvider.GroupSettings) providerSettings).associatedVm;
            associatedVms.clear();
            associatedVms.addAll(Arrays.asList(vms == null ? new ManagedObjectReference[0] : vms));
            _replicatedVms.addAll(associatedVms);
         } else if (providerSettings instanceof com.vmware.vim.binding.dr.storageProvider.GroupSettings) {
            arrayPair = ((com.vmware.vim.binding.dr.storageProvider.GroupSettings) providerSettings).array;
            ManagedObjectReference[] stores =
                  ((com.vmware.vim.binding.dr.storageProvider.GroupSettings) providerSettings).datastore;
            datastores.clear();
            datastores.addAll(Arrays.asList(stores == null ? new ManagedObjectReference[0] : stores));
         } else if (providerSettings instanceof com.vmware.vim.binding.dr.vvolProvider.GroupSettings) {
            com.vmware.vim.binding.vim.vm.replication.ReplicationGroupId[] groups =
                  ((com.vmware.vim.binding.dr.vvolProvider.GroupSettings) providerSettings).replicationGroups;
            replicationGroups.clear();
            replicationGroups.addAll(Arrays.asList(groups == null
                  ? new com.vmware.vim.binding.vim.vm.replication.ReplicationGroupId[0] : groups));
            associatedVms.clear();
            for (com.vmware.vim.binding.vim.vm.replication.ReplicationGroupId id : replicationGroups) {
               for (String vm : replicationGroup(id).vms) {
                  associatedVms.add(new ManagedObjectReference("VirtualMachine", vm, _site.vcInstanceUuid));
               }
            }
         }
      }

      /** The replication group of the site's fault domains with that id. */
      SrmStandInState.ReplicationGroup replicationGroup(
            com.vmware.vim.binding.vim.vm.replication.ReplicationGroupId id) {
         for (SrmStandInState.FaultDomain domain : _site.faultDomains) {
            for (SrmStandInState.ReplicationGroup group : domain.replicationGroups) {
               if (domain.id.equals(id.faultDomainId.id) && group.id.equals(id.deviceGroupId.id)) {
                  return group;
               }
            }
         }
         throw new InvalidRequest("No replication group " + id.deviceGroupId.id);
      }

      public VmProtectionGroup.Settings getSettings() {
         requireSession();
         return settings();
      }

      /** The settings with the provider's: the VMs (host-based), the array pair (array-based). */
      VmProtectionGroup.Settings settings() {
         VmProtectionGroup.Settings current = new VmProtectionGroup.Settings();
         current.name = settings.name;
         current.description = settings.description;
         current.changeVersion = settings.changeVersion;
         if ("abr".equals(replicationType)) {
            com.vmware.vim.binding.dr.storageProvider.GroupSettings provider =
                  new com.vmware.vim.binding.dr.storageProvider.GroupSettings();
            provider.array = arrayPair;
            provider.datastore = datastores.toArray(new ManagedObjectReference[0]);
            current.providerSettings = provider;
         } else if ("vvol".equals(replicationType)) {
            com.vmware.vim.binding.dr.vvolProvider.GroupSettings provider =
                  new com.vmware.vim.binding.dr.vvolProvider.GroupSettings();
            provider.replicationGroups = replicationGroups.toArray(
                  new com.vmware.vim.binding.vim.vm.replication.ReplicationGroupId[0]);
            current.providerSettings = provider;
         } else {
            com.vmware.vim.binding.dr.hbrProvider.GroupSettings provider =
                  new com.vmware.vim.binding.dr.hbrProvider.GroupSettings();
            provider.associatedVm = associatedVms.toArray(new ManagedObjectReference[0]);
            current.providerSettings = provider;
         }
         return current;
      }

      public ProtectionGroup.State getState() {
         requireSession();
         return state;
      }

      public ManagedObjectReference reconfigure(VmProtectionGroup.Settings newSettings) {
         requireSession();
         requireName(newSettings == null ? null : newSettings.name);
         return task(ref, "dr.replication.VmProtectionGroup.reconfigure", () -> {
            settings.name = newSettings.name;
            settings.description = newSettings.description;
            if (newSettings.providerSettings != null) {
               applyProviderSettings(newSettings.providerSettings);
            }
            settings.changeVersion = String.valueOf(Integer.parseInt(settings.changeVersion) + 1);
            return null;
         });
      }

      public ManagedObjectReference move(ManagedObjectReference target) {
         requireSession();
         FolderMo to = folder(target);
         if (to.forPlans()) {
            throw new InvalidRequest("A protection group cannot move to a plan folder.");
         }
         return task(ref, "dr.replication.ProtectionGroup.move", () -> {
            reparent(ref, parent, target);
            parent = target;
            return null;
         });
      }

      public VmProtectionGroup.VmTask[] protectVms(VmProtectionGroup.VmProtectionSpec[] specs) {
         requireSession();
         List<VmProtectionGroup.VmTask> tasks = new ArrayList<>();
         for (VmProtectionGroup.VmProtectionSpec spec : specs) {
            VmProtectionGroup.VmTask vmTask = new VmProtectionGroup.VmTask();
            vmTask.key = spec.vm;
            vmTask.task = task(ref, "dr.replication.VmProtectionGroup.protectVms", () -> {
               if (!associatedVms.contains(spec.vm) || isProtected(spec.vm)) {
                  throw new InvalidRequest(spec.vm + " is not an unprotected VM of the group.");
               }
               return protect(spec.vm);
            });
            tasks.add(vmTask);
         }
         return tasks.toArray(new VmProtectionGroup.VmTask[0]);
      }

      public VmProtectionGroup.ProtectedVmTask[] unprotectVms(ManagedObjectReference[] vms) {
         requireSession();
         List<VmProtectionGroup.ProtectedVmTask> tasks = new ArrayList<>();
         for (ManagedObjectReference vm : vms) {
            ProtectedVmMo mo = require(vm, ProtectedVmMo.class);
            VmProtectionGroup.ProtectedVmTask vmTask = new VmProtectionGroup.ProtectedVmTask();
            vmTask.key = mo.ref;
            vmTask.task = task(ref, "dr.replication.VmProtectionGroup.unprotectVms", () -> {
               mo.destroyPlaceholder();
               protectedVms.remove(mo.ref);
               remove(mo.ref);
               GroupMo mirror = peerGroup;
               if (mirror != null) {
                  mirror.protectedVms.remove(_peer.ref(PROTECTED_VM_TYPE, mo.ref.getValue()));
                  _peer.remove(_peer.ref(PROTECTED_VM_TYPE, mo.ref.getValue()));
               }
               return null;
            });
            tasks.add(vmTask);
         }
         return tasks.toArray(new VmProtectionGroup.ProtectedVmTask[0]);
      }

      /** A task whose result is each VM's mirror options (its name; no device needs a choice). */
      public ManagedObjectReference queryVmMirrorOptions(ManagedObjectReference[] vms) {
         requireSession();
         return task(ref, "dr.replication.VmProtectionGroup.queryVmMirrorOptions", () -> {
            List<VmProtectionGroup.VmMirrorOptionResult> results = new ArrayList<>();
            for (ManagedObjectReference vm : vms) {
               VmProtectionGroup.VmMirrorOptionResult result = new VmProtectionGroup.VmMirrorOptionResult();
               result.key = vm;
               result.value = new VmProtectionGroup.VmMirrorOption();
               result.value.name = vcName(vm);
               result.value.mirrorDevices = new VmProtectionGroup.VmMirrorOption.MirrorDeviceOption[0];
               result.faults = new com.vmware.vim.binding.vmodl.MethodFault[0];
               results.add(result);
            }
            return results.toArray(new VmProtectionGroup.VmMirrorOptionResult[0]);
         });
      }

      public VmProtectionGroup.GroupProtectionData queryProtectionData(
            VmProtectionGroup.QueryProtectionDataSpec spec) {
         requireSession();
         VmProtectionGroup.GroupProtectionData data = new VmProtectionGroup.GroupProtectionData();
         data.state = state;
         data.peer = peer();
         data.providerDetails = providerDetails();
         List<VmProtectionGroup.VmProtectionData> vms = new ArrayList<>();
         for (ManagedObjectReference vm : protectedVms) {
            if (spec == null || spec.allProtectedVms || spec.protectedVms == null
                  || Arrays.asList(spec.protectedVms).contains(vm)) {
               vms.add(require(vm, ProtectedVmMo.class).protectionData());
            }
         }
         data.protectedVmData = vms.toArray(new VmProtectionGroup.VmProtectionData[0]);
         data.protectVmsTaskList = new VmProtectionGroup.VmTask[0];
         data.unprotectVmsTaskList = new VmProtectionGroup.ProtectedVmTask[0];
         data.repairVmsTaskList = new VmProtectionGroup.ProtectedVmTask[0];
         return data;
      }

      ProtectionGroup.Peer peer() {
         ProtectionGroup.Peer peer = new ProtectionGroup.Peer();
         GroupMo other = peerGroup;
         peer.group = other == null ? null : other.ref;
         peer.state = other == null ? null : other.state;
         SrmStandIn peerSite = _peer;
         peer.site = peerSite == null ? null : ref(REMOTE_SITE_TYPE, peerSite._site.uuid);
         peer.providerDetails = providerDetails();
         return peer;
      }

      ManagedObjectReference provider() {
         return providerRef(replicationType);
      }

      /** The provider's details: the VMs a host-based group holds, an array group's array pair. */
      ProtectionGroup.ReplicationProviderGroupDetails providerDetails() {
         List<ManagedObjectReference> vms = new ArrayList<>(associatedVms);
         if ("abr".equals(replicationType)) {
            com.vmware.vim.binding.dr.storageProvider.GroupProtectionDetails details =
                  new com.vmware.vim.binding.dr.storageProvider.GroupProtectionDetails();
            details.array = arrayPair;
            details.vm = vms.toArray(new ManagedObjectReference[0]);
            List<com.vmware.vim.binding.dr.storageProvider.DatastoreGroup> datastoreGroups = new ArrayList<>();
            for (ManagedObjectReference datastore : datastores) {
               // One datastore group per replicated datastore, complete: its VMs are the group's.
               datastoreGroups.add(datastoreGroup(datastore, arrayPair, ref));
            }
            details.datastoreGroup = datastoreGroups.toArray(
                  new com.vmware.vim.binding.dr.storageProvider.DatastoreGroup[0]);
            details.replicatedDatastore = new com.vmware.vim.binding.dr.storage.ReplicatedDatastore[0];
            details.replicatedRdm = new com.vmware.vim.binding.dr.storage.ReplicatedRdm[0];
            details.configurationIssue = new com.vmware.vim.binding.vmodl.MethodFault[0];
            return details;
         }
         if ("vvol".equals(replicationType)) {
            com.vmware.vim.binding.dr.vvolProvider.GroupDetails details =
                  new com.vmware.vim.binding.dr.vvolProvider.GroupDetails();
            // Each replication group with its VMs; those not protected yet are listed as such.
            List<com.vmware.vim.binding.dr.vvolProvider.ReplicationGroupInfo> groups = new ArrayList<>();
            List<com.vmware.vim.binding.dr.vvolProvider.VmInfo> unprotected = new ArrayList<>();
            for (com.vmware.vim.binding.vim.vm.replication.ReplicationGroupId id : replicationGroups) {
               com.vmware.vim.binding.dr.vvolProvider.ReplicationGroupInfo info =
                     new com.vmware.vim.binding.dr.vvolProvider.ReplicationGroupInfo();
               info.name = replicationGroup(id).name;
               info.replicationGroup = id;
               info.errors = new com.vmware.vim.binding.vmodl.MethodFault[0];
               info.warnings = new com.vmware.vim.binding.vmodl.MethodFault[0];
               groups.add(info);
               details.domain = id.faultDomainId;
               for (String vm : replicationGroup(id).vms) {
                  ManagedObjectReference vmRef = new ManagedObjectReference("VirtualMachine", vm, _site.vcInstanceUuid);
                  if (!isProtected(vmRef)) {
                     com.vmware.vim.binding.dr.vvolProvider.VmInfo vmInfo =
                           new com.vmware.vim.binding.dr.vvolProvider.VmInfo();
                     vmInfo.key = vmRef;
                     vmInfo.name = vcName(vmRef);
                     vmInfo.replicationGroups = new com.vmware.vim.binding.dr.vvolProvider.ReplicationGroupInfo[] { info };
                     unprotected.add(vmInfo);
                  }
               }
            }
            details.unprotectedVms = unprotected.toArray(new com.vmware.vim.binding.dr.vvolProvider.VmInfo[0]);
            details.replicationGroups =
                  groups.toArray(new com.vmware.vim.binding.dr.vvolProvider.ReplicationGroupInfo[0]);
            return details;
         }
         com.vmware.vim.binding.dr.hbrProvider.GroupDetails details =
               new com.vmware.vim.binding.dr.hbrProvider.GroupDetails();
         List<com.vmware.vim.binding.dr.hbrProvider.GroupDetails.VmInfo> infos = new ArrayList<>();
         for (ManagedObjectReference vm : vms) {
            com.vmware.vim.binding.dr.hbrProvider.GroupDetails.VmInfo info =
                  new com.vmware.vim.binding.dr.hbrProvider.GroupDetails.VmInfo();
            info.key = vm;
            info.replicationInfo = new com.vmware.vim.binding.dr.hbrProvider.ReplicationInfo();
            // The replication status is the fixed "ok" here too, whatever the replication's actual
            // state, unlike the recovery manager server.
            info.replicationInfo.replicationStatus = "ok";
            infos.add(info);
         }
         details.associatedVm = infos.toArray(new com.vmware.vim.binding.dr.hbrProvider.GroupDetails.VmInfo[0]);
         return details;
      }

      @Override
      Map<String, Object> properties() {
         Map<String, Object> props = new LinkedHashMap<>();
         props.put("name", settings.name);
         props.put("settings", settings());
         ProtectionGroup.BasicSettings basic = new ProtectionGroup.BasicSettings();
         basic.name = settings.name;
         basic.description = settings.description;
         props.put("basicSettings", basic);
         props.put("parent", parent);
         props.put("parentEntity", parent);
         props.put("state", state);
         props.put("peer", peer());
         props.put("peerBasicInfo", peer());
         props.put("provider", provider());
         props.put("effectiveRole", new int[] { -1 });
         props.put("providerDetails", providerDetails());
         props.put("protectVmsTaskList", new VmProtectionGroup.VmTask[0]);
         props.put("unprotectVmsTaskList", new VmProtectionGroup.ProtectedVmTask[0]);
         props.put("repairVmsTaskList", new VmProtectionGroup.ProtectedVmTask[0]);
         props.put("protectedVm", protectedVms.toArray(new ManagedObjectReference[0]));
         List<ManagedObjectReference> plans = new ArrayList<>();
         for (PlanMo plan : all(PlanMo.class)) {
            if (plan.groups.contains(ref)) {
               plans.add(plan.ref);
            }
         }
         props.put("recoveryPlan", plans.toArray(new ManagedObjectReference[0]));
         return props;
      }
   }

   public class ProtectedVmMo extends Mo {
      final ManagedObjectReference vm;
      final ManagedObjectReference group;
      /** The recovery location settings (devices excluded from recovery), changed by reconfiguring. */
      volatile ProtectedVm.RecoveryLocationSettings settings = new ProtectedVm.RecoveryLocationSettings();
      {
         settings.changeVersion = "1";
         settings.protectedDevice = new com.vmware.vim.binding.dr.vimext.DeviceInfo[0];
         settings.excludedDeviceKey = new int[0];
      }
      /**
       * The placeholder VM in the recovery site's vCenter (shared with the counterpart): the VM,
       * its folder and resource pool, or the fault that kept it from being made.
       */
      volatile ProtectedVm.PlaceholderVmInfo placeholder = new ProtectedVm.PlaceholderVmInfo();

      ProtectedVmMo(String id, ManagedObjectReference vm, ManagedObjectReference group) {
         super(PROTECTED_VM_TYPE, id);
         this.vm = vm;
         this.group = group;
      }

      /** The VM's placeholder on the paired site: a protected VM of the group's counterpart. */
      void mirror() {
         Mo owner = find(group);
         GroupMo peerGroup = owner instanceof GroupMo ? ((GroupMo) owner).peerGroup : null;
         SrmStandIn peer = _peer;
         if (peerGroup == null || peer == null || peer.find(peer.ref(PROTECTED_VM_TYPE, ref.getValue())) != null) {
            return;
         }
         ProtectedVmMo placeholder = peer.new ProtectedVmMo(ref.getValue(), vm, peerGroup.ref);
         placeholder.placeholder = this.placeholder;
         peer.add(placeholder);
         peerGroup.protectedVms.add(placeholder.ref);
         createPlaceholder(null, null);
      }

      /** The protected site's stand-in of this VM (this one's while its group is active). */
      SrmStandIn protectedSite() {
         Mo owner = find(group);
         return owner instanceof GroupMo && ((GroupMo) owner).state == ProtectionGroup.State.shadowing
               ? _peer : SrmStandIn.this;
      }

      /**
       * Makes the placeholder VM in the recovery site's vCenter, like the production VM, in the
       * folder and resource pool given or else those the protected site's mappings give; without
       * a mapping the placeholder is not made and its fault says which mapping is missing.
       */
      void createPlaceholder(ManagedObjectReference folder, ManagedObjectReference resourcePool) {
         SrmStandIn protectedSite = protectedSite();
         SrmStandIn recoverySite = protectedSite == SrmStandIn.this ? _peer : SrmStandIn.this;
         if (recoverySite == null) {
            return;
         }
         InventoryMapperMo mapper = protectedSite.inventoryMapper();
         com.vmware.standin.vc.VcStandIn productionVc =
               com.vmware.standin.vc.VcStandIn.byInstanceUuid(vm.getServerGuid());
         com.vmware.standin.vc.VcStandIn recoveryVc =
               com.vmware.standin.vc.VcStandIn.byInstanceUuid(recoverySite._site.vcInstanceUuid);
         if (productionVc == null || recoveryVc == null || placeholder.vm != null) {
            return;
         }
         // The first folder mapping and the first resource pool mapping are taken, whatever the
         // production VM's own folder and pool, unlike the recovery manager server, which uses the
         // mappings of the VM's folder and resource pool.
         if (folder == null && !mapper.folders.isEmpty()) {
            folder = mapper.folders.get(0).secondaryObject;
         }
         if (resourcePool == null && !mapper.pools.isEmpty()) {
            resourcePool = mapper.pools.get(0).secondaryObject;
         }
         ManagedObjectReference vmFolder = (ManagedObjectReference) productionVc.property(vm, "parent");
         if (folder == null) {
            com.vmware.vim.binding.dr.replication.fault.MissingFolderMapping fault =
                  new com.vmware.vim.binding.dr.replication.fault.MissingFolderMapping();
            fault.folder = vmFolder;
            fault.folderName = (String) productionVc.property(vmFolder, "name");
            placeholder.placeholderCreationFault = fault;
         } else if (resourcePool == null) {
            com.vmware.vim.binding.dr.replication.fault.MissingResourcePoolMapping fault =
                  new com.vmware.vim.binding.dr.replication.fault.MissingResourcePoolMapping();
            fault.resourcePool = (ManagedObjectReference) productionVc.property(vm, "resourcePool");
            fault.resourcePoolName = (String) productionVc.property(fault.resourcePool, "name");
            placeholder.placeholderCreationFault = fault;
         } else {
            com.vmware.standin.vc.VcStandInState.Vm production = productionVc.vm(vm.getValue());
            com.vmware.standin.vc.VcStandInState.Vm vmData = new com.vmware.standin.vc.VcStandInState.Vm();
            vmData.id = newId("vm");
            vmData.name = production == null ? vm.getValue() : production.name;
            vmData.disks = production == null ? 0 : production.disks;
            vmData.nics = production == null ? 0 : production.nics;
            vmData.managedBy = new com.vmware.standin.vc.VcStandInState.ManagedBy();
            vmData.managedBy.extensionKey = recoverySite._site.extensionKey;
            vmData.managedBy.type = "placeholderVm";
            placeholder.placeholderCreationFault = null;
            placeholder.folder = folder;
            placeholder.resourcePool = resourcePool;
            placeholder.vm = recoveryVc.registerVm(vmData);
         }
         placeholder.repairNeeded = placeholder.vm == null;
      }

      /** Deletes the placeholder VM (the VM is no longer protected). */
      void destroyPlaceholder() {
         ManagedObjectReference placeholderVm = placeholder.vm;
         com.vmware.standin.vc.VcStandIn vc = placeholderVm == null ? null
               : com.vmware.standin.vc.VcStandIn.byInstanceUuid(placeholderVm.getServerGuid());
         if (vc != null) {
            vc.destroyVm(placeholderVm.getValue());
         }
         placeholder.vm = null;
      }

      /** Makes the placeholder VM again where it is missing (at the location given, if any). */
      public ManagedObjectReference repairPlaceholder(ManagedObjectReference folder,
            ManagedObjectReference resourcePool, ManagedObjectReference host,
            ManagedObjectReference computeResource) {
         requireSession();
         return task(ref, "dr.replication.ProtectedVm.repairPlaceholder", () -> {
            // The host and compute resource arguments are not used and the placeholder goes only
            // into the folder and pool given or mapped, unlike the recovery manager server, which
            // also places the placeholder on the host or compute resource named.
            createPlaceholder(folder, resourcePool);
            if (placeholder.vm == null) {
               throw placeholder.placeholderCreationFault;
            }
            return null;
         });
      }

      ProtectedVm.Peer peer() {
         ProtectedVm.Peer peer = new ProtectedVm.Peer();
         SrmStandIn other = _peer;
         Mo mirror = other == null ? null : other.find(other.ref(PROTECTED_VM_TYPE, ref.getValue()));
         peer.protectedVm = mirror == null ? null : mirror.ref;
         return peer;
      }

      ProtectedVm.VmInfo vmInfo() {
         ProtectedVm.VmInfo info = new ProtectedVm.VmInfo();
         info.vm = vm;
         info.name = vcName(vm);
         info.replicableDevice = devices(vm);
         return info;
      }

      VmProtectionGroup.VmProtectionData protectionData() {
         VmProtectionGroup.VmProtectionData data = new VmProtectionGroup.VmProtectionData();
         data.key = ref;
         data.vmInfo = vmInfo();
         data.peer = peer();
         data.productionVmInfo = productionVmInfo();
         data.placeholderVmInfo = placeholderVmInfo();
         data.recoveryLocationDetails = recoveryLocationDetails();
         return data;
      }

      ProtectedVm.ProductionVmInfo productionVmInfo() {
         ProtectedVm.ProductionVmInfo production = new ProtectedVm.ProductionVmInfo();
         production.name = vcName(vm);
         // The guest id is always this fixed value, unlike the recovery manager server, which
         // reports the production VM's own guest operating system.
         production.guestId = "otherLinux64Guest";
         return production;
      }

      /** Changes the recovery location settings (the recovered VM's networks and devices), on both sites. */
      public ManagedObjectReference reconfigureRecoveryLocationSettings(
            ProtectedVm.RecoveryLocationSettings newSettings) {
         requireSession();
         return task(ref, "dr.replication.ProtectedVm.reconfigureRecoveryLocationSettings", () -> {
            newSettings.changeVersion = String.valueOf(
                  Integer.parseInt(settings.changeVersion == null ? "1" : settings.changeVersion) + 1);
            settings = newSettings;
            Mo counterpart = _peer == null ? null : _peer.find(_peer.ref(PROTECTED_VM_TYPE, ref.getValue()));
            if (counterpart instanceof ProtectedVmMo) {
               ((ProtectedVmMo) counterpart).settings = newSettings;
            }
            return null;
         });
      }

      /** Where the placeholder VM is (the folder and pool it was made in), or why it is missing. */
      ProtectedVm.PlaceholderVmInfo placeholderVmInfo() {
         ProtectedVm.PlaceholderVmInfo info = new ProtectedVm.PlaceholderVmInfo();
         info.vm = placeholder.vm;
         info.folder = placeholder.folder;
         info.resourcePool = placeholder.resourcePool;
         info.placeholderCreationFault = placeholder.placeholderCreationFault;
         info.repairNeeded = placeholder.repairNeeded;
         return info;
      }

      /**
       * The devices recovered: the production VM's disks (replicated) and its network adapters,
       * each on the network the recovery location settings give, or else the network mapping of
       * the adapter's network.
       */
      ProtectedVm.RecoveryLocationDetails recoveryLocationDetails() {
         ProtectedVm.RecoveryLocationDetails details = new ProtectedVm.RecoveryLocationDetails();
         details.unresolvedDeviceKey = new int[0];
         List<com.vmware.vim.binding.dr.vimext.DeviceInfo> devices = new ArrayList<>();
         com.vmware.standin.vc.VcStandIn vc = com.vmware.standin.vc.VcStandIn.byInstanceUuid(vm.getServerGuid());
         com.vmware.standin.vc.VcStandInState.Vm production = vc == null ? null : vc.vm(vm.getValue());
         if (production == null) {
            details.protectedDevice = new com.vmware.vim.binding.dr.vimext.DeviceInfo[0];
            return details;
         }
         SrmStandIn protectedSite = protectedSite();
         InventoryMapperMo mapper = protectedSite.inventoryMapper();
         Object[] vmNetworks = (Object[]) vc.property(vm, "network");
         List<Object> networks = Arrays.asList(vmNetworks == null ? new Object[0] : vmNetworks);
         for (int i = 0; i < production.disks; i++) {
            devices.add(new com.vmware.vim.binding.dr.vimext.DeviceInfo(2000 + i, null));
         }
         for (int key = 4000; key < 4000 + production.nics; key++) {
            com.vmware.vim.binding.dr.vimext.DeviceInfo device = null;
            for (com.vmware.vim.binding.dr.vimext.DeviceInfo set : settings.protectedDevice == null
                  ? new com.vmware.vim.binding.dr.vimext.DeviceInfo[0] : settings.protectedDevice) {
               device = set.key == key ? set : device;
            }
            for (InventoryMapperBase.NetworkMapping mapping : mapper.networks) {
               if (device == null && networks.contains(mapping.primaryObject)) {
                  device = new com.vmware.vim.binding.dr.vimext.DeviceInfo(key,
                        new com.vmware.vim.binding.dr.vimext.NetworkDeviceBackingLocator(mapping.secondaryObject));
               }
            }
            if (device != null) {
               devices.add(device);
            }
         }
         details.protectedDevice = devices.toArray(new com.vmware.vim.binding.dr.vimext.DeviceInfo[0]);
         return details;
      }

      @Override
      Map<String, Object> properties() {
         Map<String, Object> props = new LinkedHashMap<>();
         props.put("vmInfo", vmInfo());
         props.put("productionVmInfo", productionVmInfo());
         props.put("placeholderVmInfo", placeholderVmInfo());
         props.put("recoveryLocationDetails", recoveryLocationDetails());
         props.put("state", protectedSite() == SrmStandIn.this ? ProtectedVm.State.active : ProtectedVm.State.shadowing);
         props.put("recoveryLocationSettings", settings);
         props.put("peer", peer());
         props.put("protectionGroup", group);
         props.put("drVmIdentity", ref.getValue());
         props.put("parent", group);
         return props;
      }
   }

   // -- Recovery plans

   public class RecoveryManagerMo extends Mo {
      RecoveryManagerMo() {
         super("DrRecoveryRecoveryManager", "DrRecoveryManager");
      }

      public ManagedObjectReference createRecoveryPlan(ManagedObjectReference location,
            RecoveryPlanSpec spec, ManagedObjectReference remoteSite) {
         requireSession();
         requireName(spec == null ? null : spec.name);
         ManagedObjectReference folder = location == null ? rootRef(PLAN_ROOT) : location;
         if (!folder(folder).forPlans()) {
            throw new InvalidRequest("A plan belongs in a plan folder.");
         }
         List<ManagedObjectReference> groups = new ArrayList<>();
         for (ManagedObjectReference group : spec.groupsToAdd == null
               ? new ManagedObjectReference[0] : spec.groupsToAdd) {
            groups.add(require(group, GroupMo.class).ref);
         }
         return task(ref, "dr.recovery.RecoveryManager.createRecoveryPlan", () -> {
            PlanMo plan = new PlanMo(newId("recovery-plan"), spec.name, spec.description, folder);
            plan.groups.addAll(groups);
            plan.applyTestNetworks(spec.localSettings);
            add(plan);
            folder(folder).children.add(plan.ref);
            plan.mirror();
            if (plan.peerPlan != null) {
               plan.peerPlan.applyTestNetworks(spec.remoteSettings);
            }
            return plan.ref;
         });
      }

      public ManagedObjectReference reconfigurePlan(ManagedObjectReference plan,
            RecoveryPlanSpec spec) {
         requireSession();
         PlanMo mo = require(plan, PlanMo.class);
         if (spec.name != null) {
            requireName(spec.name);
         }
         return task(plan, "dr.recovery.RecoveryManager.reconfigurePlan", () -> {
            for (PlanMo both : new PlanMo[] { mo, mo.peerPlan }) {
               if (both != null && spec.name != null) {
                  both.name = spec.name;
               }
               if (both != null && spec.description != null) {
                  both.description = spec.description;
               }
            }
            for (ManagedObjectReference group : spec.groupsToAdd == null
                  ? new ManagedObjectReference[0] : spec.groupsToAdd) {
               mo.groups.addIfAbsent(require(group, GroupMo.class).ref);
            }
            for (ManagedObjectReference group : spec.groupsToRemove == null
                  ? new ManagedObjectReference[0] : spec.groupsToRemove) {
               mo.groups.remove(find(group) == null ? group : find(group).ref);
            }
            mo.applyTestNetworks(spec.localSettings);
            if (mo.peerPlan != null) {
               mo.peerPlan.applyTestNetworks(spec.remoteSettings);
            }
            for (com.vmware.vim.binding.dr.recovery.CalloutSpec callouts : spec.calloutSpecs == null
                  ? new com.vmware.vim.binding.dr.recovery.CalloutSpec[0] : spec.calloutSpecs) {
               mo.applyCallouts(callouts);
            }
            return null;
         });
      }

      public ManagedObjectReference destroyRecoveryPlan(ManagedObjectReference plan) {
         requireSession();
         PlanMo mo = require(plan, PlanMo.class);
         return task(plan, "dr.recovery.RecoveryManager.destroyRecoveryPlan", () -> {
            folder(mo.parent).children.remove(mo.ref);
            remove(mo.ref);
            PlanMo peerPlan = mo.peerPlan;
            SrmStandIn peer = _peer;
            if (peerPlan != null && peer != null) {
               peer.folder(peerPlan.parent).children.remove(peerPlan.ref);
               peer.remove(peerPlan.ref);
            }
            return null;
         });
      }

      public ManagedObjectReference movePlan(ManagedObjectReference plan,
            ManagedObjectReference target) {
         requireSession();
         PlanMo mo = require(plan, PlanMo.class);
         if (!folder(target).forPlans()) {
            throw new InvalidRequest("A plan belongs in a plan folder.");
         }
         return task(plan, "dr.recovery.RecoveryManager.movePlan", () -> {
            reparent(mo.ref, mo.parent, target);
            mo.parent = target;
            return null;
         });
      }

      public ManagedObjectReference forcePlanSynchronization(ManagedObjectReference plan) {
         requireSession();
         require(plan, PlanMo.class);
         // The task completes without changing anything, since the two sites' plans here share
         // their groups, history and callouts, unlike the recovery manager server, which
         // synchronizes the plan with its peer on the paired site.
         return task(plan, "dr.recovery.RecoveryManager.forcePlanSynchronization", () -> null);
      }

      public ManagedObjectReference test(ManagedObjectReference plan, RecoveryOptions options) {
         // The recovery options are not used, so every test runs the same way, unlike the recovery
         // manager server, whose run follows the options given.
         return run(plan, RecoveryPlan.RecoveryMode.test, RecoveryPlan.RecoveryState.testInProgress,
               RecoveryPlan.RecoveryState.testComplete, RecoveryPlan.RecoveryState.testInterrupted,
               RecoveryPlan.RecoveryState.readyReceiving);
      }

      public ManagedObjectReference cleanupTest(ManagedObjectReference plan, Boolean forced) {
         // The forced flag is not used and a cleanup never runs past errors, because none arise
         // here, unlike the recovery manager server, where forcing lets a cleanup go on despite
         // errors.
         return run(plan, RecoveryPlan.RecoveryMode.cleanup,
               RecoveryPlan.RecoveryState.cleanupInProgress,
               RecoveryPlan.RecoveryState.readyReceiving,
               RecoveryPlan.RecoveryState.cleanupInterrupted,
               RecoveryPlan.RecoveryState.testComplete, RecoveryPlan.RecoveryState.testInterrupted,
               RecoveryPlan.RecoveryState.cleanupInterrupted);
      }

      public ManagedObjectReference failover(ManagedObjectReference plan, RecoveryOptions options) {
         // The recovery options are not used, so every failover runs the same fixed steps, unlike
         // the recovery manager server, whose failover follows the options given.
         return run(plan, RecoveryPlan.RecoveryMode.failover,
               RecoveryPlan.RecoveryState.failoverInProgress, RecoveryPlan.RecoveryState.failedOver,
               RecoveryPlan.RecoveryState.failoverInterrupted,
               RecoveryPlan.RecoveryState.readyReceiving,
               RecoveryPlan.RecoveryState.failoverInterrupted);
      }

      public ManagedObjectReference reprotect(ManagedObjectReference plan, boolean forced) {
         // The forced flag is not used, unlike the recovery manager server, where a forced
         // reprotect goes on despite errors on the paired site.
         return run(plan, RecoveryPlan.RecoveryMode.reprotect,
               RecoveryPlan.RecoveryState.reprotectInProgress,
               RecoveryPlan.RecoveryState.readySending,
               RecoveryPlan.RecoveryState.reprotectInterrupted,
               RecoveryPlan.RecoveryState.failedOver,
               RecoveryPlan.RecoveryState.reprotectInterrupted);
      }

      /**
       * Starts a run of the plan (on the recovery site) in the given mode from one of the states
       * it needs; it runs for RUN_MILLIS (a test or failover also waits at each of the plan's prompt
       * callouts among its steps until the prompt is answered, RUN_MILLIS more after each), then the plan takes its
       * state after the run (or the interrupted one if the run was cancelled) and the run is
       * written to the plan's history.
       * A failover leaves the protected site's plan failed over by its peer; a reprotect turns
       * the directions (this plan protects, its peer recovers).
       */
      private ManagedObjectReference run(ManagedObjectReference plan,
            RecoveryPlan.RecoveryMode mode, RecoveryPlan.RecoveryState running,
            RecoveryPlan.RecoveryState after, RecoveryPlan.RecoveryState interrupted,
            RecoveryPlan.RecoveryState... needed) {
         requireSession();
         PlanMo mo = require(plan, PlanMo.class);
         if (mo.groups.isEmpty() || !Arrays.asList(needed).contains(mo.state)) {
            throw new InvalidRequest("The plan is " + (mo.groups.isEmpty()
                  ? RecoveryPlan.RecoveryState.noProtectionGroups : mo.state) + "; " + mode
                  + " needs " + Arrays.asList(needed));
         }
         RecoveryTaskMo task = new RecoveryTaskMo(plan, "dr.recovery.RecoveryManager." + mode);
         // The plan's prompt callouts among the mode's steps, in the order the run reaches them
         // (only a test or a failover waits for user input).
         for (Row row : mode != RecoveryPlan.RecoveryMode.test && mode != RecoveryPlan.RecoveryMode.failover
               ? new ArrayList<Row>() : new ViewportMo(mo, com.vmware.vim.binding.dr.recovery.RecoveryViewport.Mode
               .valueOf(mode.name())).rows()) {
            RecoveryPlan.TopLevelPositionSpec at = (RecoveryPlan.TopLevelPositionSpec) row.item.summary.position;
            com.vmware.vim.binding.dr.recovery.Callout callout = at == null ? null : mo.callouts.get(at.position)[at.index];
            if (callout instanceof com.vmware.vim.binding.dr.recovery.Prompt) {
               task.prompts.add((com.vmware.vim.binding.dr.recovery.Prompt) callout);
            }
         }
         add(task);
         // Both sites' servers take part in a run: it is a task of the paired site's vCenter too.
         SrmStandIn peer = _peer;
         if (peer != null) {
            peer.mirror(task);
         }
         mo.task = task;
         mo.state = running;
         Calendar start = Calendar.getInstance();
         String user = _sessions.get(StandInCall.current().getSessionId());
         task.finish = () -> {
            RecoveryResult result = new RecoveryResult();
            result.planName = mo.name;
            result.user = user;
            result.operation = mode;
            result.startTime = start;
            result.stopTime = Calendar.getInstance();
            result.runKey = RUN_KEYS.getAndIncrement();
            result.errors = new com.vmware.vim.binding.vmodl.MethodFault[0];
            result.warnings = new com.vmware.vim.binding.vmodl.MethodFault[0];
            if (task.cancelRequested) {
               result.resultState = RecoveryResult.ResultState.cancelled;
               mo.state = interrupted;
               task.info.cancelled = true;
               task.info.error = new com.vmware.vim.binding.vmodl.fault.SystemError("The run was cancelled.");
               task.info.state = TaskInfo.State.error;
            } else {
               result.resultState = RecoveryResult.ResultState.success;
               mo.state = after;
               PlanMo peerPlan = mo.peerPlan;
               if (peerPlan != null && mode == RecoveryPlan.RecoveryMode.failover) {
                  peerPlan.state = RecoveryPlan.RecoveryState.peerFailedOver;
               } else if (peerPlan != null && mode == RecoveryPlan.RecoveryMode.reprotect) {
                  peerPlan.state = RecoveryPlan.RecoveryState.readyReceiving;
               }
               task.info.state = TaskInfo.State.success;
            }
            mo.history.add(result);
            task.info.progress = 100;
            task.info.completeTime = Calendar.getInstance();
         };
         // The run only waits and stops at prompt callouts. No step acts on VMs, storage or
         // networks, no other kind of callout runs, and the result never holds errors or warnings,
         // unlike the recovery manager server, whose run carries out each step.
         RUNS.schedule(task::proceed, RUN_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
         return task.ref;
      }

      /** A task whose result is a new viewport of the plan's steps in the mode. */
      public ManagedObjectReference createRecoveryViewport(ManagedObjectReference plan,
            com.vmware.vim.binding.dr.recovery.RecoveryViewport.Mode mode) {
         requireSession();
         PlanMo mo = require(plan, PlanMo.class);
         return task(plan, "dr.recovery.RecoveryManager.createRecoveryViewport", () -> {
            ViewportMo viewport = new ViewportMo(mo, mode);
            add(viewport);
            return viewport.ref;
         });
      }

      public ManagedObjectReference getIpSubnetMapper() {
         requireSession();
         return ref("DrIpSubnetMapper", "DrIpSubnetMapper");
      }

      @Override
      Map<String, Object> properties() {
         Map<String, Object> props = new LinkedHashMap<>();
         props.put("plans", all(PlanMo.class).stream().map(mo -> mo.ref)
               .toArray(ManagedObjectReference[]::new));
         return props;
      }
   }

   public class PlanMo extends Mo {
      volatile String name;
      volatile String description;
      volatile ManagedObjectReference parent;
      volatile RecoveryPlan.RecoveryState state = RecoveryPlan.RecoveryState.readySending;
      final long historyKey;
      final CopyOnWriteArrayList<ManagedObjectReference> groups;
      final List<RecoveryResult> history;
      /** This site's test network mappings (the counterpart has its site's). */
      final List<com.vmware.vim.binding.dr.recovery.TestNetworkMapping> testNetworks;
      /** The plan's callouts by the position (before a step, or at the end) they run at. */
      final Map<RecoveryPlan.Position, com.vmware.vim.binding.dr.recovery.Callout[]> callouts;
      /** The plan's counterpart on the paired site (same id, groups and history). */
      volatile PlanMo peerPlan;
      /** The task of the plan's last run on this site. */
      volatile RecoveryTaskMo task;

      PlanMo(String id, String name, String description, ManagedObjectReference parent) {
         super(PLAN_TYPE, id);
         this.name = name;
         this.description = description;
         this.parent = parent;
         historyKey = RUN_KEYS.getAndIncrement() * 1000;
         groups = new CopyOnWriteArrayList<>();
         history = new CopyOnWriteArrayList<>();
         testNetworks = new CopyOnWriteArrayList<>();
         callouts = new ConcurrentHashMap<>();
      }

      /** The counterpart of a protected site's plan on its recovery site. */
      PlanMo(PlanMo protectedPlan, ManagedObjectReference parent) {
         super(PLAN_TYPE, protectedPlan.ref.getValue());
         name = protectedPlan.name;
         description = protectedPlan.description;
         this.parent = parent;
         historyKey = protectedPlan.historyKey;
         groups = protectedPlan.groups;
         history = protectedPlan.history;
         testNetworks = new CopyOnWriteArrayList<>();
         callouts = protectedPlan.callouts;
         state = RecoveryPlan.RecoveryState.readyReceiving;
      }

      /** Creates the plan's counterpart on the paired site, in the folder of the same id. */
      void mirror() {
         SrmStandIn peer = _peer;
         if (peer == null || peerPlan != null) {
            return;
         }
         Mo folder = peer.find(peer.ref(FOLDER_TYPE, parent.getValue()));
         FolderMo peerFolder = folder instanceof FolderMo
               ? (FolderMo) folder : peer.folder(peer.rootRef(PLAN_ROOT));
         PlanMo mirror = peer.new PlanMo(this, peerFolder.ref);
         mirror.peerPlan = this;
         peerPlan = mirror;
         peer.add(mirror);
         peerFolder.children.add(mirror.ref);
      }

      /** The recovery identities of the plan's VMs: the ids of its groups' protected VMs. */
      List<String> vmIdentities() {
         List<String> identities = new ArrayList<>();
         for (ManagedObjectReference group : groups) {
            Mo mo = find(ref(group.getType(), group.getValue()));
            if (mo instanceof GroupMo) {
               for (ManagedObjectReference vm : ((GroupMo) mo).protectedVms) {
                  identities.add(vm.getValue());
               }
            }
         }
         return identities;
      }

      /** Adds and removes the test network mappings of the site spec. */
      void applyTestNetworks(RecoveryPlanSpec.SiteSpec spec) {
         if (spec == null) {
            return;
         }
         if (spec.mappingsToRemove != null) {
            testNetworks.removeIf(m -> Arrays.asList(spec.mappingsToRemove).contains(m.key));
         }
         if (spec.mappingsToAdd != null) {
            for (com.vmware.vim.binding.dr.recovery.TestNetworkMapping m : spec.mappingsToAdd) {
               testNetworks.removeIf(old -> old.key.equals(m.key));
               testNetworks.add(m);
            }
         }
      }

      RecoveryPlan.Info info() {
         RecoveryPlan.Info info = new RecoveryPlan.Info();
         info.name = name;
         info.description = description;
         info.historyKey = historyKey;
         info.protectionGroupType = RecoveryPlan.ProtectionGroupType.HBR;
         for (ManagedObjectReference group : groups) {
            Mo mo = find(group);
            if (mo instanceof GroupMo && "abr".equals(((GroupMo) mo).replicationType)) {
               info.protectionGroupType = RecoveryPlan.ProtectionGroupType.ABR;
            } else if (mo instanceof GroupMo && "vvol".equals(((GroupMo) mo).replicationType)) {
               info.protectionGroupType = RecoveryPlan.ProtectionGroupType.VVOL;
            }
         }
         info.stateInfo = new RecoveryPlan.StateInfo();
         info.stateInfo.state = groups.isEmpty()
               ? RecoveryPlan.RecoveryState.noProtectionGroups : state;
         info.stateInfo.waitingForUserInput = task != null && task.waiting != null;
         return info;
      }

      public RecoveryPlan.Info getInfo() {
         requireSession();
         return info();
      }

      public com.vmware.vim.binding.dr.recovery.Callout[] retrieveCallouts(
            RecoveryPlan.PositionSpec position) {
         requireSession();
         com.vmware.vim.binding.dr.recovery.Callout[] at = position instanceof RecoveryPlan.TopLevelPositionSpec
               && ((RecoveryPlan.TopLevelPositionSpec) position).position != null
               ? callouts.get(((RecoveryPlan.TopLevelPositionSpec) position).position) : null;
         return at == null ? new com.vmware.vim.binding.dr.recovery.Callout[0] : at;
      }

      /** Takes the callouts of the spec as those at its position; a new callout gets its uuid. */
      void applyCallouts(com.vmware.vim.binding.dr.recovery.CalloutSpec spec) {
         if (spec.position == null) {
            throw new InvalidRequest("A callout needs its position.");
         }
         com.vmware.vim.binding.dr.recovery.Callout[] at = spec.callouts == null
               ? new com.vmware.vim.binding.dr.recovery.Callout[0] : spec.callouts;
         for (com.vmware.vim.binding.dr.recovery.Callout callout : at) {
            if (callout.uuid == null || callout.uuid.isEmpty()) {
               callout.uuid = UUID.randomUUID().toString();
            }
         }
         callouts.put(spec.position, at);
      }

      @Override
      Map<String, Object> properties() {
         Map<String, Object> props = new LinkedHashMap<>();
         RecoveryPlan.Info info = info();
         props.put("name", name);
         props.put("info", info);
         props.put("parent", parent);
         props.put("parentEntity", parent);
         // The groups as this site knows them: a group's counterpart has the same id.
         ManagedObjectReference[] siteGroups = groups.stream()
               .map(group -> ref(group.getType(), group.getValue())).toArray(ManagedObjectReference[]::new);
         props.put("protectionGroups", siteGroups);
         RecoveryPlan.SiteSettings local = new RecoveryPlan.SiteSettings();
         local.protectionGroups = siteGroups;
         local.suspendVms = new RecoveryPlan.KeyedVm[0];
         local.testNetworkMappings = testNetworks.toArray(
               new com.vmware.vim.binding.dr.recovery.TestNetworkMapping[0]);
         props.put("localSettings", local);
         RecoveryPlan.SiteSettings remote = new RecoveryPlan.SiteSettings();
         remote.protectionGroups = new ManagedObjectReference[0];
         remote.suspendVms = new RecoveryPlan.KeyedVm[0];
         PlanMo other = peerPlan;
         remote.testNetworkMappings = other == null ? new com.vmware.vim.binding.dr.recovery.TestNetworkMapping[0]
               : other.testNetworks.toArray(new com.vmware.vim.binding.dr.recovery.TestNetworkMapping[0]);
         props.put("remoteSettings", remote);
         props.put("task", task == null ? null : task.ref);
         List<RecoveryPlan.VmRecoveryStatus> statuses = new ArrayList<>();
         for (String identity : vmIdentities()) {
            RecoveryPlan.VmRecoveryStatus status = new RecoveryPlan.VmRecoveryStatus();
            status.key = identity;
            status.planName = name;
            status.status = RecoveryPlan.RecoveryStatus.OK;
            status.mode = RecoveryPlan.RecoveryMode.none;
            statuses.add(status);
         }
         props.put("vmRecoveryStatus", statuses.toArray(new RecoveryPlan.VmRecoveryStatus[0]));
         if (other != null) {
            RecoveryPlan.Peer peer = new RecoveryPlan.Peer();
            peer.plan = other.ref;
            peer.stateInfo = other.info().stateInfo;
            peer.task = other.task == null ? null : other.task.ref;
            props.put("peer", peer);
         }
         return props;
      }
   }

   /**
    * A viewport of a plan's recovery steps in a mode (test, cleanup, failover, reprotect): the
    * mode's steps, each after the plan's callouts at the position before it, then the callouts at
    * the end; a step recovering the VMs of a priority holds those of the plan's VMs (of its groups,
    * on either site) whose recovery settings have that priority. Rows are numbered depth first and
    * are worked out from the plan at each call; a step shows its rows once it is opened.
    */
   public class ViewportMo extends Mo {
      final PlanMo plan;
      final com.vmware.vim.binding.dr.recovery.RecoveryViewport.Mode mode;
      final java.util.Set<Integer> opened = ConcurrentHashMap.newKeySet();

      ViewportMo(PlanMo plan, com.vmware.vim.binding.dr.recovery.RecoveryViewport.Mode mode) {
         super("DrRecoveryRecoveryViewport", newId("viewport"));
         this.plan = plan;
         this.mode = mode;
      }

      public void openFolder(Integer id, boolean recursive) {
         requireSession();
         Row row = find(rows(), id);
         if (row == null || row.children.isEmpty()) {
            throw new com.vmware.vim.binding.vmodl.fault.SystemError("No step " + id + " with steps in it.");
         }
         open(row, recursive);
      }

      public com.vmware.vim.binding.dr.recovery.RecoveryViewport.VisibleItems retrieveVisibleItems(
            Integer startRow, Integer rowCount) {
         requireSession();
         List<com.vmware.vim.binding.dr.recovery.RecoveryViewport.Item> visible = visible(rows(), new ArrayList<>());
         int from = Math.min(startRow == null ? 0 : Math.max(startRow, 0), visible.size());
         int to = rowCount == null ? visible.size() : Math.min(from + Math.max(rowCount, 0), visible.size());
         com.vmware.vim.binding.dr.recovery.RecoveryViewport.VisibleItems items =
               new com.vmware.vim.binding.dr.recovery.RecoveryViewport.VisibleItems();
         items.items = visible.subList(from, to)
               .toArray(new com.vmware.vim.binding.dr.recovery.RecoveryViewport.Item[0]);
         return items;
      }

      public int getTotalRowCount() {
         requireSession();
         return visible(rows(), new ArrayList<>()).size();
      }

      private void open(Row row, boolean recursive) {
         opened.add(row.item.id);
         for (Row child : recursive ? row.children : new ArrayList<Row>()) {
            if (!child.children.isEmpty()) {
               open(child, true);
            }
         }
      }

      private Row find(List<Row> rows, Integer id) {
         for (Row row : rows) {
            Row found = id != null && row.item.id == id ? row : find(row.children, id);
            if (found != null) {
               return found;
            }
         }
         return null;
      }

      private List<com.vmware.vim.binding.dr.recovery.RecoveryViewport.Item> visible(List<Row> rows,
            List<com.vmware.vim.binding.dr.recovery.RecoveryViewport.Item> out) {
         for (Row row : rows) {
            row.item.summary.expanded = !row.children.isEmpty() && opened.contains(row.item.id);
            out.add(row.item);
            if (row.item.summary.expanded) {
               visible(row.children, out);
            }
         }
         return out;
      }

      /** The mode's steps with the plan's callouts and VMs, numbered depth first. */
      private List<Row> rows() {
         List<com.vmware.vim.binding.dr.recovery.RecoveryViewport.Item.ItemType> steps = new ArrayList<>();
         switch (mode) {
            case test:
               steps.addAll(types("presyncStorage", "restoreHosts", "suspendRecoverySiteVms", "prepareStorage"));
               break;
            case failover:
               steps.addAll(types("presyncStorage", "shutdownProtectedSiteVms", "syncStorage", "restoreHosts",
                     "suspendRecoverySiteVms", "prepareStorage"));
               break;
            case cleanup:
               steps.addAll(types("powerOffRecoverySiteVms", "resumeRecoverySiteVms", "restoreStorage"));
               break;
            default:
               steps.addAll(types("reverseReplication", "finalizeStorage", "createPlaceholderVms"));
         }
         if (mode == com.vmware.vim.binding.dr.recovery.RecoveryViewport.Mode.test
               || mode == com.vmware.vim.binding.dr.recovery.RecoveryViewport.Mode.failover) {
            steps.addAll(types("recoverPriority1Vms", "recoverPriority2Vms", "recoverPriority3Vms",
                  "recoverPriority4Vms", "recoverPriority5Vms"));
         }
         // A run that has completed in this mode shows its steps done.
         boolean done = plan.state == (mode == com.vmware.vim.binding.dr.recovery.RecoveryViewport.Mode.test
               ? RecoveryPlan.RecoveryState.testComplete
               : mode == com.vmware.vim.binding.dr.recovery.RecoveryViewport.Mode.failover
               ? RecoveryPlan.RecoveryState.failedOver : null);
         List<ProtectedVmMo> vms = vms();
         List<Row> rows = new ArrayList<>();
         for (com.vmware.vim.binding.dr.recovery.RecoveryViewport.Item.ItemType type : steps) {
            String name = type.name();
            RecoveryPlan.Position before = RecoveryPlan.Position.valueOf(
                  "before" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
            rows.addAll(callouts(before));
            Row step = new Row(STEP_TITLES.get(name), done, 0);
            step.item.summary.itemType = type;
            if (name.startsWith("recoverPriority")) {
               int priority = name.charAt("recoverPriority".length()) - '0';
               for (ProtectedVmMo vm : vms) {
                  if (priorityOf(vm) == priority) {
                     Row vmRow = new Row(vm.vm.getValue(), done, 1);
                     vmRow.item.summary.referredObject = vm.ref;
                     step.children.add(vmRow);
                  }
               }
            }
            rows.add(step);
         }
         rows.addAll(callouts(RecoveryPlan.Position.atEnd));
         number(rows, "", new int[] { 0 });
         return rows;
      }

      private List<com.vmware.vim.binding.dr.recovery.RecoveryViewport.Item.ItemType> types(String... names) {
         List<com.vmware.vim.binding.dr.recovery.RecoveryViewport.Item.ItemType> types = new ArrayList<>();
         for (String name : names) {
            types.add(com.vmware.vim.binding.dr.recovery.RecoveryViewport.Item.ItemType.valueOf(name));
         }
         return types;
      }

      private List<Row> callouts(RecoveryPlan.Position position) {
         List<Row> rows = new ArrayList<>();
         com.vmware.vim.binding.dr.recovery.Callout[] at = plan.callouts.get(position);
         for (int i = 0; at != null && i < at.length; i++) {
            Row row = new Row(at[i].description, false, 0);
            RecoveryPlan.TopLevelPositionSpec spec = new RecoveryPlan.TopLevelPositionSpec();
            spec.position = position;
            spec.index = i;
            row.item.summary.position = spec;
            rows.add(row);
         }
         return rows;
      }

      /** The protected VMs of the plan's groups, each from the site its group is on. */
      private List<ProtectedVmMo> vms() {
         List<ProtectedVmMo> vms = new ArrayList<>();
         for (ManagedObjectReference group : plan.groups) {
            SrmStandIn site = _peer != null && _peer._site.uuid.equals(group.getServerGuid())
                  ? _peer : SrmStandIn.this;
            Mo mo = site.find(group);
            for (ManagedObjectReference vm : mo instanceof GroupMo
                  ? ((GroupMo) mo).protectedVms : new ArrayList<ManagedObjectReference>()) {
               if (site.find(vm) instanceof ProtectedVmMo) {
                  vms.add((ProtectedVmMo) site.find(vm));
               }
            }
         }
         vms.sort((x, y) -> x.ref.getValue().compareTo(y.ref.getValue()));
         return vms;
      }

      /** The VM's priority group (1-5) of its recovery settings' priority (25, 40, 50, 60, 75). */
      private int priorityOf(ProtectedVmMo vm) {
         int priority = repository().mapping(vm.ref.getValue()).settings.recoveryPriority;
         return priority <= 25 ? 1 : priority <= 40 ? 2 : priority <= 50 ? 3 : priority <= 60 ? 4 : 5;
      }

      private void number(List<Row> rows, String prefix, int[] id) {
         for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            row.item.id = ++id[0];
            row.item.summary.stepNumber = prefix + (i + 1);
            number(row.children, row.item.summary.stepNumber + ".", id);
            row.item.summary.childCount = row.children.size();
         }
      }

      @Override
      Map<String, Object> properties() {
         return new LinkedHashMap<>();
      }
   }

   /** A row of a viewport: its item and the rows in it. */
   static final class Row {
      final com.vmware.vim.binding.dr.recovery.RecoveryViewport.Item item =
            new com.vmware.vim.binding.dr.recovery.RecoveryViewport.Item();
      final List<Row> children = new ArrayList<>();

      Row(String title, boolean done, int depth) {
         item.summary = new com.vmware.vim.binding.dr.recovery.RecoveryViewport.Item.Summary();
         item.summary.title = title;
         item.summary.depth = depth;
         item.runtimeInfo = new com.vmware.vim.binding.dr.recovery.RecoveryViewport.Item.RuntimeInfo();
         item.runtimeInfo.status = done ? com.vmware.vim.binding.dr.recovery.RecoveryViewport.Item.Status.success
               : com.vmware.vim.binding.dr.recovery.RecoveryViewport.Item.Status.inactive;
         item.runtimeInfo.progress = done ? 100 : 0;
      }
   }

   /** The titles of the steps by their item type. */
   static final Map<String, String> STEP_TITLES = new java.util.HashMap<>();
   static {
      STEP_TITLES.put("presyncStorage", "Pre-synchronize storage");
      STEP_TITLES.put("shutdownProtectedSiteVms", "Shut down VMs at protected site");
      STEP_TITLES.put("syncStorage", "Synchronize storage");
      STEP_TITLES.put("restoreHosts", "Restore recovery site hosts from standby");
      STEP_TITLES.put("suspendRecoverySiteVms", "Suspend non-critical VMs at recovery site");
      STEP_TITLES.put("prepareStorage", "Prepare recovery site storage");
      STEP_TITLES.put("powerOffRecoverySiteVms", "Power off test VMs");
      STEP_TITLES.put("resumeRecoverySiteVms", "Resume non-critical VMs at recovery site");
      STEP_TITLES.put("restoreStorage", "Discard test data and reset storage");
      STEP_TITLES.put("reverseReplication", "Reverse storage replication direction");
      STEP_TITLES.put("finalizeStorage", "Synchronize storage");
      STEP_TITLES.put("createPlaceholderVms", "Configure protection");
      for (int priority = 1; priority <= 5; priority++) {
         STEP_TITLES.put("recoverPriority" + priority + "Vms", "Power on priority " + priority + " VMs");
      }
   }

   /**
    * The VMs' recovery settings, by the VMs' recovery identity (their protected VM's id); a VM's
    * settings start at the middle priority (50, P3), powered on, with no dependent VMs and no IP customization,
    * waiting up to 300 s for a guest shutdown and for VMware Tools, with no delay after power-on.
    */
   public class RecoverySettingsRepositoryMo extends Mo {
      /** Shared by the paired sites' repositories (a VM's identity is the same on both). */
      volatile Map<String, com.vmware.vim.binding.dr.recovery.VmRecoverySettings> settings =
            new ConcurrentHashMap<>();

      RecoverySettingsRepositoryMo() {
         super("DrRecoveryRecoverySettingsRepository", "DrRecoverySettingsRepository");
      }

      private com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository.VmSettingsMapping mapping(
            String identity) {
         com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository.VmSettingsMapping mapping =
               new com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository.VmSettingsMapping();
         mapping.key = identity;
         mapping.settings = settings.computeIfAbsent(identity, id -> {
            com.vmware.vim.binding.dr.recovery.VmRecoverySettings initial =
                  new com.vmware.vim.binding.dr.recovery.VmRecoverySettings();
            initial.changeVersion = 1L;
            initial.recoveryPriority = 50;
            initial.finalPowerState = com.vmware.vim.binding.vim.VirtualMachine.PowerState.poweredOn;
            initial.powerOffTimeout = 300;
            initial.powerOnTimeout = 300;
            initial.powerOnDelay = 0;
            initial.prePowerOnCallouts = new com.vmware.vim.binding.dr.recovery.Callout[0];
            initial.postPowerOnCallouts = new com.vmware.vim.binding.dr.recovery.Callout[0];
            initial.dependentVmIds = new String[0];
            initial.status = com.vmware.vim.binding.dr.recovery.VmRecoverySettings.Status.values()[0];
            return initial;
         });
         return mapping;
      }

      public com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository.VmSettingsMapping[]
            retrievePlanRecoverySettings(ManagedObjectReference plan, String[] drVmIdentities) {
         requireSession();
         PlanMo mo = require(plan, PlanMo.class);
         return retrieveRecoverySettingsByIdentity(drVmIdentities == null
               ? mo.vmIdentities().toArray(new String[0]) : drVmIdentities);
      }

      public com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository.VmSettingsMapping[]
            retrieveRecoverySettingsByIdentity(String[] drVmIdentities) {
         requireSession();
         List<com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository.VmSettingsMapping> result =
               new ArrayList<>();
         for (String identity : drVmIdentities == null ? new String[0] : drVmIdentities) {
            result.add(mapping(identity));
         }
         return result.toArray(new com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository.VmSettingsMapping[0]);
      }

      public ManagedObjectReference updatePlanRecoverySettings(ManagedObjectReference plan,
            com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository.VmSettingsMapping[] updates) {
         requireSession();
         require(plan, PlanMo.class);
         return task(plan, "dr.recovery.RecoverySettingsRepository.updatePlanRecoverySettings", () -> {
            for (com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository.VmSettingsMapping update : updates) {
               Long version = mapping(update.key).settings.changeVersion;
               update.settings.changeVersion = (version == null ? 1L : version) + 1;
               settings.put(update.key, update.settings);
            }
            return null;
         });
      }

      @Override
      Map<String, Object> properties() {
         return new LinkedHashMap<>();
      }
   }

   public class HistoryManagerMo extends Mo {
      HistoryManagerMo() {
         super("DrRecoveryRecoveryHistoryManager", "DrRecoveryHistoryManager");
      }

      private List<RecoveryResult> results(Long historyKey) {
         List<RecoveryResult> results = new ArrayList<>();
         for (PlanMo plan : all(PlanMo.class)) {
            if (historyKey == null || historyKey == plan.historyKey) {
               results.addAll(plan.history);
            }
         }
         if (historyKey != null && results.isEmpty() && all(PlanMo.class).stream()
               .noneMatch(plan -> plan.historyKey == historyKey)) {
            throw new com.vmware.vim.binding.dr.recovery.fault.HistoryKeyNotFound();
         }
         results.sort((x, y) -> Long.compare(y.runKey, x.runKey));
         return results;
      }

      public int retrieveHistoryWindowCount(Calendar startTime, Calendar endTime) {
         requireSession();
         // The start and end times are not used, so the count covers every run of every plan,
         // unlike the recovery manager server, which counts only the runs in the window given.
         return results(null).size();
      }

      /** A task whose result is the runs of a plan (of all plans without a key) in the window. */
      public ManagedObjectReference retrieveHistoryWindow(Calendar startTime, Calendar endTime,
            int offset, Integer count, Long historyKey) {
         requireSession();
         List<RecoveryResult> results = results(historyKey);
         results.removeIf(result -> (startTime != null && result.stopTime.before(startTime))
               || (endTime != null && result.startTime.after(endTime)));
         int from = Math.min(Math.max(offset, 0), results.size());
         int to = count == null ? results.size() : Math.min(from + count, results.size());
         RecoveryResult[] window = results.subList(from, to).toArray(new RecoveryResult[0]);
         return task(ref, "dr.recovery.RecoveryHistoryManager.retrieveHistoryWindow", () -> window);
      }

      public RecoveryResult[] retrieveRecoveryResult(Long historyKey, Long runKey, int count) {
         requireSession();
         List<RecoveryResult> results = results(historyKey);
         if (runKey != null) {
            results.removeIf(result -> !runKey.equals(result.runKey));
         }
         return results.subList(0, Math.min(count <= 0 ? results.size() : count, results.size()))
               .toArray(new RecoveryResult[0]);
      }

      @Override
      Map<String, Object> properties() {
         return new LinkedHashMap<>();
      }
   }

   // -- Array-based replication

   public class StorageManagerMo extends Mo {
      StorageManagerMo() {
         super("DrStorageStorageManager", "DrStorageManager");
      }

      public ManagedObjectReference createArrayManager(String name, ManagedObjectReference adapter,
            com.vmware.vim.binding.dr.storage.AdapterConnectionSpec[] connectionSpec) {
         requireSession();
         requireName(name);
         StorageAdapterMo sra = require(adapter, StorageAdapterMo.class);
         return task(ref, "dr.storage.StorageManager.createArrayManager", () -> {
            // The connection spec is only stored and nothing connects with it, unlike the recovery
            // manager server, whose array manager reaches the arrays through the adapter with
            // those connection details.
            ArrayManagerMo manager = new ArrayManagerMo(newId("array-manager"), name, sra.ref,
                  connectionSpec);
            // The adapter finds the arrays of the site's other managers of that adapter.
            for (ArrayManagerMo other : all(ArrayManagerMo.class)) {
               if (other.adapter.equals(sra.ref)) {
                  for (SrmStandInState.ArrayPair array : other.arrays) {
                     SrmStandInState.ArrayPair copy = new SrmStandInState.ArrayPair();
                     copy.arrayId = array.arrayId + "-" + manager.ref.getValue();
                     copy.name = array.name;
                     copy.peerArrayId = array.peerArrayId;
                     manager.arrays.add(copy);
                  }
                  break;
               }
            }
            add(manager);
            return manager.ref;
         });
      }

      public ManagedObjectReference findArrayManager(String adapterUuid, String arrayKey) {
         requireSession();
         for (ArrayManagerMo manager : all(ArrayManagerMo.class)) {
            if (manager.adapter.getValue().equals(adapterUuid) && manager.array(arrayKey) != null) {
               return manager.ref;
            }
         }
         return null;
      }

      public ManagedObjectReference deleteArrayManager(ManagedObjectReference arrayManager) {
         requireSession();
         ArrayManagerMo manager = require(arrayManager, ArrayManagerMo.class);
         if (!manager.pairs.isEmpty()) {
            throw new InvalidRequest("The array manager has enabled array pairs.");
         }
         return task(ref, "dr.storage.StorageManager.deleteArrayManager", () -> {
            remove(manager.ref);
            return null;
         });
      }

      @Override
      Map<String, Object> properties() {
         Map<String, Object> props = new LinkedHashMap<>();
         props.put("arrayManager", all(ArrayManagerMo.class).stream().map(mo -> mo.ref)
               .toArray(ManagedObjectReference[]::new));
         props.put("adapter", all(StorageAdapterMo.class).stream().map(mo -> mo.ref)
               .toArray(ManagedObjectReference[]::new));
         return props;
      }
   }

   /** A storage replication adapter; its counterpart on the paired site has the same id. */
   public class StorageAdapterMo extends Mo {
      StorageAdapterMo(String id) {
         super(ADAPTER_TYPE, id);
      }

      private com.vmware.vim.binding.dr.storage.LocalizedText text(String text) {
         com.vmware.vim.binding.dr.storage.LocalizedText localized =
               new com.vmware.vim.binding.dr.storage.LocalizedText();
         localized.key = text;
         localized.text = text;
         return localized;
      }

      public com.vmware.vim.binding.dr.storage.AdapterConnectionPrompt[] getConnectionPrompt() {
         requireSession();
         com.vmware.vim.binding.dr.storage.AdapterConnectionPrompt prompt =
               new com.vmware.vim.binding.dr.storage.AdapterConnectionPrompt();
         prompt.name = new com.vmware.vim.binding.dr.storage.AdapterConnectionPrompt.KeyedPrompt();
         prompt.name.key = "connection";
         prompt.name.name = text("Array connection");
         prompt.name.hint = text("The array the adapter manages");
         prompt.address = new com.vmware.vim.binding.dr.storage.AdapterConnectionPrompt.KeyedPrompt[] {
               new com.vmware.vim.binding.dr.storage.AdapterConnectionPrompt.KeyedPrompt() };
         prompt.address[0].key = "address";
         prompt.address[0].name = text("Array address");
         prompt.address[0].hint = text("Host name or IP address");
         prompt.username = new com.vmware.vim.binding.dr.storage.AdapterConnectionPrompt.Prompt();
         prompt.username.name = text("User name");
         prompt.username.hint = text("User name");
         prompt.password = new com.vmware.vim.binding.dr.storage.AdapterConnectionPrompt.Prompt();
         prompt.password.name = text("Password");
         prompt.password.hint = text("Password");
         prompt.opaque = new com.vmware.vim.binding.dr.storage.AdapterConnectionPrompt.OpaquePrompt[0];
         return new com.vmware.vim.binding.dr.storage.AdapterConnectionPrompt[] { prompt };
      }

      @Override
      Map<String, Object> properties() {
         Map<String, Object> props = new LinkedHashMap<>();
         com.vmware.vim.binding.dr.storage.StorageAdapter.Info info =
               new com.vmware.vim.binding.dr.storage.StorageAdapter.Info();
         info.uuid = ref.getValue();
         info.name = text("Stand-in storage replication adapter " + ref.getValue());
         info.version = "1.0";
         info.vendor = text("Stand-in");
         props.put("info", info);
         SrmStandIn peer = _peer;
         if (peer != null && peer.find(peer.ref(ADAPTER_TYPE, ref.getValue())) != null) {
            com.vmware.vim.binding.dr.storage.StorageAdapter.Peer peerAdapter =
                  new com.vmware.vim.binding.dr.storage.StorageAdapter.Peer();
            peerAdapter.adapter = peer.ref(ADAPTER_TYPE, ref.getValue());
            peerAdapter.version = info.version;
            props.put("peer", new com.vmware.vim.binding.dr.storage.StorageAdapter.Peer[] { peerAdapter });
         }
         Map<String, Object> features = new LinkedHashMap<>();
         features.put("stretchedStorageSupport", false);
         props.put("features", features);
         com.vmware.vim.binding.dr.storage.StorageAdapter.ArrayModel model =
               new com.vmware.vim.binding.dr.storage.StorageAdapter.ArrayModel();
         model.name = "Stand-in array";
         model.vendor = text("Stand-in");
         props.put("arrayModel", new com.vmware.vim.binding.dr.storage.StorageAdapter.ArrayModel[] { model });
         com.vmware.vim.binding.dr.storage.StorageAdapter.ReplicationSoftware software =
               new com.vmware.vim.binding.dr.storage.StorageAdapter.ReplicationSoftware();
         software.name = "Stand-in replication";
         software.version = "1.0";
         props.put("replicationSoftware",
               new com.vmware.vim.binding.dr.storage.StorageAdapter.ReplicationSoftware[] { software });
         return props;
      }
   }

   /** An array manager: the arrays its adapter discovers and the pairs of them enabled. */
   public class ArrayManagerMo extends Mo {
      final String name;
      final ManagedObjectReference adapter;
      final com.vmware.vim.binding.dr.storage.AdapterConnectionSpec[] connectionSpec;
      final List<SrmStandInState.ArrayPair> arrays = new CopyOnWriteArrayList<>();
      final List<ManagedObjectReference> pairs = new CopyOnWriteArrayList<>();
      volatile Calendar discovered = Calendar.getInstance();

      ArrayManagerMo(String id, String name, ManagedObjectReference adapter,
            com.vmware.vim.binding.dr.storage.AdapterConnectionSpec[] connectionSpec) {
         super(ARRAY_MANAGER_TYPE, id);
         this.name = name;
         this.adapter = adapter;
         this.connectionSpec = connectionSpec;
      }

      SrmStandInState.ArrayPair array(String key) {
         for (SrmStandInState.ArrayPair array : arrays) {
            if (array.arrayId.equals(key)) {
               return array;
            }
         }
         return null;
      }

      ManagedObjectReference pair(SrmStandInState.ArrayPair array) {
         ArrayPairMo pair = new ArrayPairMo("array-pair-" + array.arrayId, array, ref);
         add(pair);
         pairs.add(pair.ref);
         array.enabled = true;
         return pair.ref;
      }

      /** Enables or removes the pair of the peer array on the paired site too. */
      void mirror(SrmStandInState.ArrayPair array, boolean enable) {
         SrmStandIn peer = _peer;
         for (ArrayManagerMo manager : peer == null ? new ArrayList<ArrayManagerMo>()
               : peer.all(ArrayManagerMo.class)) {
            SrmStandInState.ArrayPair peerArray = manager.array(array.peerArrayId);
            if (peerArray != null && peerArray.enabled != enable) {
               if (enable) {
                  manager.pair(peerArray);
               } else {
                  ManagedObjectReference peerPair = peer.ref(ARRAY_PAIR_TYPE, "array-pair-" + peerArray.arrayId);
                  manager.pairs.remove(peerPair);
                  peer.remove(peerPair);
                  peerArray.enabled = false;
               }
            }
         }
      }

      public ManagedObjectReference addArrayPair(String arrayKey, ManagedObjectReference remoteSite,
            String peerArrayKey) {
         requireSession();
         SrmStandInState.ArrayPair array = array(arrayKey);
         if (array == null || (peerArrayKey != null && !peerArrayKey.equals(array.peerArrayId))) {
            throw new InvalidRequest("No array " + arrayKey + " replicating to " + peerArrayKey);
         }
         if (array.enabled) {
            throw new InvalidRequest("The array pair of " + arrayKey + " is enabled already.");
         }
         return task(ref, "dr.storage.ArrayManager.addArrayPair", () -> {
            mirror(array, true);
            return pair(array);
         });
      }

      public ManagedObjectReference removeArrayPair(ManagedObjectReference arrayPair) {
         requireSession();
         ArrayPairMo pair = require(arrayPair, ArrayPairMo.class);
         return task(ref, "dr.storage.ArrayManager.removeArrayPair", () -> {
            pairs.remove(pair.ref);
            remove(pair.ref);
            pair.array.enabled = false;
            mirror(pair.array, false);
            return null;
         });
      }

      public ManagedObjectReference discoverArrays() {
         requireSession();
         return task(ref, "dr.storage.ArrayManager.discoverArrays", () -> {
            // Only the discovery time changes and the list of arrays stays as it was, unlike the
            // recovery manager server, which asks the storage replication adapter to discover the
            // arrays again.
            discovered = Calendar.getInstance();
            return null;
         });
      }

      @Override
      Map<String, Object> properties() {
         Map<String, Object> props = new LinkedHashMap<>();
         props.put("name", name);
         props.put("adapter", adapter);
         props.put("connectionSpec", connectionSpec);
         List<com.vmware.vim.binding.dr.storage.ArrayInfo> infos = new ArrayList<>();
         for (SrmStandInState.ArrayPair array : arrays) {
            com.vmware.vim.binding.dr.storage.ArrayInfo info = new com.vmware.vim.binding.dr.storage.ArrayInfo();
            info.key = array.arrayId;
            info.name = array.name;
            com.vmware.vim.binding.dr.storage.ArrayInfo.PeerArrayInfo peer =
                  new com.vmware.vim.binding.dr.storage.ArrayInfo.PeerArrayInfo();
            peer.key = array.peerArrayId;
            info.peerArray = new com.vmware.vim.binding.dr.storage.ArrayInfo.PeerArrayInfo[] { peer };
            infos.add(info);
         }
         props.put("arrayInfo", infos.toArray(new com.vmware.vim.binding.dr.storage.ArrayInfo[0]));
         props.put("arrayPair", pairs.toArray(new ManagedObjectReference[0]));
         com.vmware.vim.binding.dr.storage.ArrayManager.ArrayDiscoveryStatus status =
               new com.vmware.vim.binding.dr.storage.ArrayManager.ArrayDiscoveryStatus();
         status.startTimestamp = discovered;
         status.completeTimestamp = discovered;
         props.put("arrayDiscoveryStatus", status);
         return props;
      }
   }

   /** An enabled pair of a local array and its peer array: its replicated devices. */
   public class ArrayPairMo extends Mo {
      /** The replicated devices of a pair, once discovered. */
      static final int DEVICES = 2;
      final SrmStandInState.ArrayPair array;
      final ManagedObjectReference owner;
      volatile boolean discovered;

      ArrayPairMo(String id, SrmStandInState.ArrayPair array, ManagedObjectReference owner) {
         super(ARRAY_PAIR_TYPE, id);
         this.array = array;
         this.owner = owner;
      }

      public ManagedObjectReference discoverDevices(boolean localOnly) {
         requireSession();
         return task(ref, "dr.storage.ReplicatedArrayPair.discoverDevices", () -> {
            discovered = true;
            Mo peerPair = _peer == null || localOnly ? null
                  : _peer.find(_peer.ref(ARRAY_PAIR_TYPE, "array-pair-" + array.peerArrayId));
            if (peerPair instanceof ArrayPairMo) {
               ((ArrayPairMo) peerPair).discovered = true;
            }
            return null;
         });
      }

      @Override
      Map<String, Object> properties() {
         Map<String, Object> props = new LinkedHashMap<>();
         com.vmware.vim.binding.dr.storage.ArrayInfo info = new com.vmware.vim.binding.dr.storage.ArrayInfo();
         info.key = array.arrayId;
         info.name = array.name;
         props.put("info", info);
         com.vmware.vim.binding.dr.storage.ReplicatedArrayPair.Peer peer =
               new com.vmware.vim.binding.dr.storage.ReplicatedArrayPair.Peer();
         peer.arrayId = array.peerArrayId;
         peer.name = array.peerArrayId;
         Mo peerPair = _peer == null ? null
               : _peer.find(_peer.ref(ARRAY_PAIR_TYPE, "array-pair-" + array.peerArrayId));
         if (peerPair instanceof ArrayPairMo) {
            peer.arrayPair = peerPair.ref;
            peer.name = ((ArrayPairMo) peerPair).array.name;
         }
         props.put("peer", peer);
         props.put("owner", owner);
         List<com.vmware.vim.binding.dr.storage.StorageDevice> devices = new ArrayList<>();
         // Every discovered pair reports the same fixed number of devices, named by their index,
         // unlike the recovery manager server, which reports the devices the storage replication
         // adapter finds.
         for (int i = 1; discovered && i <= DEVICES; i++) {
            com.vmware.vim.binding.dr.storage.StorageDevice device =
                  new com.vmware.vim.binding.dr.storage.StorageDevice();
            device.id = array.arrayId + "-lun-" + i;
            device.name = "lun-" + i;
            device.peerId = array.peerArrayId + "-lun-" + i;
            device.peerName = "lun-" + i;
            device.role = com.vmware.vim.binding.dr.storage.StorageDeviceRole.values()[0];
            devices.add(device);
         }
         props.put("device", devices.toArray(new com.vmware.vim.binding.dr.storage.StorageDevice[0]));
         props.put("deviceDiscoveryStatus", new com.vmware.vim.binding.dr.storage.ReplicatedArrayPair.DeviceDiscoveryStatus());
         // The datastores in turn on the devices: each one's extent is a partition of its device.
         List<com.vmware.vim.binding.dr.storage.ReplicatedDatastore> datastores = new ArrayList<>();
         for (String id : array.datastores) {
            com.vmware.vim.binding.dr.storage.ReplicatedDatastore datastore =
                  new com.vmware.vim.binding.dr.storage.ReplicatedDatastore();
            datastore.datastore = new ManagedObjectReference("Datastore", id, _site.vcInstanceUuid);
            datastore.array = ref;
            com.vmware.vim.binding.dr.storage.StorageDevicePartition extent =
                  new com.vmware.vim.binding.dr.storage.StorageDevicePartition();
            extent.device = array.arrayId + "-lun-" + (datastores.size() % DEVICES + 1);
            datastore.extent = new com.vmware.vim.binding.dr.storage.StorageDevicePartition[] { extent };
            datastores.add(datastore);
         }
         props.put("replicatedDatastore",
               datastores.toArray(new com.vmware.vim.binding.dr.storage.ReplicatedDatastore[0]));
         props.put("replicatedRdm", new com.vmware.vim.binding.dr.storage.ReplicatedRdm[0]);
         props.put("stretchedStorageSupport", false);
         props.put("taskInProgress", new ManagedObjectReference[0]);
         return props;
      }
   }

   // -- Mappings and placeholder datastores

   public class InventoryMapperMo extends Mo {
      final List<InventoryMapperBase.FolderMapping> folders = new CopyOnWriteArrayList<>();
      final List<InventoryMapperBase.ResourcePoolMapping> pools = new CopyOnWriteArrayList<>();
      final List<InventoryMapperBase.NetworkMapping> networks = new CopyOnWriteArrayList<>();
      final List<InventoryMapperBase.TestNetworkMapping> testNetworks = new CopyOnWriteArrayList<>();
      final List<InventoryMapperBase.StorageProfileMapping> profiles = new CopyOnWriteArrayList<>();

      InventoryMapperMo() {
         super("DrInventoryMapper", "DrInventoryMapper");
         for (SrmStandInState.Mapping mapping : _site.mappings) {
            ManagedObjectReference primary = vcRef(mapping.primary, _site.vcInstanceUuid);
            ManagedObjectReference secondary = vcRef(mapping.secondary, mapping.secondaryVc);
            switch (mapping.kind) {
               case "folder":
                  InventoryMapperBase.FolderMapping folder = new InventoryMapperBase.FolderMapping();
                  folder.primaryObject = primary;
                  folder.secondaryObject = secondary;
                  folders.add(folder);
                  break;
               case "resourcePool":
                  InventoryMapperBase.ResourcePoolMapping pool =
                        new InventoryMapperBase.ResourcePoolMapping();
                  pool.primaryObject = primary;
                  pool.secondaryObject = secondary;
                  pools.add(pool);
                  break;
               case "network":
                  InventoryMapperBase.NetworkMapping network = new InventoryMapperBase.NetworkMapping();
                  network.primaryObject = primary;
                  network.secondaryObject = secondary;
                  networks.add(network);
                  break;
               default:
                  InventoryMapperBase.TestNetworkMapping test =
                        new InventoryMapperBase.TestNetworkMapping();
                  test.key = primary;
                  test.testNetwork = secondary;
                  testNetworks.add(test);
            }
         }
      }

      /** A task whose result is, for each VM, the folder and resource pool its mappings give. */
      public ManagedObjectReference getMappingRecommendations(ManagedObjectReference[] vms) {
         requireSession();
         return task(ref, "dr.InventoryMapper.getMappingRecommendations", () -> {
            List<com.vmware.vim.binding.dr.InventoryMapper.MappingRecommendation> result = new ArrayList<>();
            for (ManagedObjectReference vm : vms) {
               com.vmware.vim.binding.dr.InventoryMapper.MappingRecommendation recommendation =
                     new com.vmware.vim.binding.dr.InventoryMapper.MappingRecommendation();
               // Every VM gets the first folder mapping and the first pool mapping, whatever its
               // own folder and pool, and no network is recommended, unlike the recovery manager
               // server, which recommends from the mappings of each VM's inventory.
               recommendation.folder = folders.isEmpty() ? null : folders.get(0).secondaryObject;
               recommendation.resourcePool = pools.isEmpty() ? null : pools.get(0).secondaryObject;
               recommendation.networkRecommendations =
                     new com.vmware.vim.binding.dr.InventoryMapper.NetworkRecommendation[0];
               result.add(recommendation);
            }
            return result.toArray(new com.vmware.vim.binding.dr.InventoryMapper.MappingRecommendation[0]);
         });
      }

      public InventoryMapperBase.FolderMapping[] getFolderMappings() {
         requireSession();
         return folders.toArray(new InventoryMapperBase.FolderMapping[0]);
      }

      public void addFolderMappings(InventoryMapperBase.FolderMapping[] mappings) {
         requireSession();
         for (InventoryMapperBase.FolderMapping m : mappings) {
            folders.removeIf(old -> old.primaryObject.equals(m.primaryObject));
            folders.add(m);
         }
      }

      public void removeFolderMappings(ManagedObjectReference[] primaryObjects) {
         requireSession();
         folders.removeIf(m -> Arrays.asList(primaryObjects).contains(m.primaryObject));
      }

      public InventoryMapperBase.ResourcePoolMapping[] getResourcePoolMappings() {
         requireSession();
         return pools.toArray(new InventoryMapperBase.ResourcePoolMapping[0]);
      }

      public void addResourcePoolMappings(InventoryMapperBase.ResourcePoolMapping[] mappings) {
         requireSession();
         for (InventoryMapperBase.ResourcePoolMapping m : mappings) {
            pools.removeIf(old -> old.primaryObject.equals(m.primaryObject));
            pools.add(m);
         }
      }

      public void removeResourcePoolMappings(ManagedObjectReference[] primaryObjects) {
         requireSession();
         pools.removeIf(m -> Arrays.asList(primaryObjects).contains(m.primaryObject));
      }

      public InventoryMapperBase.NetworkMapping[] getNetworkMappings() {
         requireSession();
         return networks.toArray(new InventoryMapperBase.NetworkMapping[0]);
      }

      public void addNetworkMappings(InventoryMapperBase.NetworkMapping[] mappings) {
         requireSession();
         for (InventoryMapperBase.NetworkMapping m : mappings) {
            networks.removeIf(old -> old.primaryObject.equals(m.primaryObject));
            networks.add(m);
         }
      }

      public void removeNetworkMappings(ManagedObjectReference[] primaryObjects) {
         requireSession();
         networks.removeIf(m -> Arrays.asList(primaryObjects).contains(m.primaryObject));
      }

      public InventoryMapperBase.TestNetworkMapping[] getTestNetworkMappings() {
         requireSession();
         return testNetworks.toArray(new InventoryMapperBase.TestNetworkMapping[0]);
      }

      public void addTestNetworkMappings(InventoryMapperBase.TestNetworkMapping[] mappings) {
         requireSession();
         for (InventoryMapperBase.TestNetworkMapping m : mappings) {
            testNetworks.removeIf(old -> old.key.equals(m.key));
            testNetworks.add(m);
         }
      }

      public void removeTestNetworkMappings(ManagedObjectReference[] keys) {
         requireSession();
         testNetworks.removeIf(m -> Arrays.asList(keys).contains(m.key));
      }

      public InventoryMapperBase.StorageProfileMapping[] getStorageProfileMappings() {
         requireSession();
         return profiles.toArray(new InventoryMapperBase.StorageProfileMapping[0]);
      }

      public void addStorageProfileMappings(InventoryMapperBase.StorageProfileMapping[] mappings) {
         requireSession();
         for (InventoryMapperBase.StorageProfileMapping m : mappings) {
            profiles.removeIf(old -> old.primaryObject.profileId.equals(m.primaryObject.profileId));
            profiles.add(m);
         }
      }

      public void removeStorageProfileMappings(String[] primaryProfileIds) {
         requireSession();
         profiles.removeIf(m -> Arrays.asList(primaryProfileIds).contains(m.primaryObject.profileId));
      }

      @Override
      Map<String, Object> properties() {
         return new LinkedHashMap<>();
      }
   }

   /** A vCenter object reference from "Type:value" text, with the VC's guid. */
   private static ManagedObjectReference vcRef(String text, String vcGuid) {
      int colon = text.indexOf(':');
      return new ManagedObjectReference(text.substring(0, colon), text.substring(colon + 1), vcGuid);
   }

   public class IpSubnetMapperMo extends Mo {
      final List<IpSubnetMapper.IPSubnetMapping> mappings = new CopyOnWriteArrayList<>();

      IpSubnetMapperMo() {
         super("DrIpSubnetMapper", "DrIpSubnetMapper");
      }

      public IpSubnetMapper.IPSubnetMapping[] listIPSubnetMappings() {
         requireSession();
         return mappings.toArray(new IpSubnetMapper.IPSubnetMapping[0]);
      }

      public void addIpMapping(ManagedObjectReference primaryObject,
            ManagedObjectReference secondaryObject, com.vmware.vim.binding.dr.IPMapping ipMapping) {
         requireSession();
         IpSubnetMapper.IPSubnetMapping mapping = new IpSubnetMapper.IPSubnetMapping();
         mapping.primaryObject = primaryObject;
         mapping.secondaryObject = secondaryObject;
         mapping.ipMapping = ipMapping;
         mappings.add(mapping);
      }

      public void removeIpMapping(ManagedObjectReference primaryObject) {
         requireSession();
         mappings.removeIf(m -> m.primaryObject.equals(primaryObject));
      }

      public void removeIpMappings(ManagedObjectReference[] primaryObjects) {
         requireSession();
         mappings.removeIf(m -> Arrays.asList(primaryObjects).contains(m.primaryObject));
      }

      @Override
      Map<String, Object> properties() {
         return new LinkedHashMap<>();
      }
   }

   public class PlaceholderDatastoreManagerMo extends Mo {
      final List<ManagedObjectReference> datastores = new CopyOnWriteArrayList<>();

      PlaceholderDatastoreManagerMo() {
         super("DrPlaceholderDatastoreManager", "DrPlaceholderDatastoreManager");
         for (String ds : _site.placeholderDatastores) {
            datastores.add(vcRef(ds, _site.vcInstanceUuid));
         }
      }

      public PlaceholderDatastoreManager.PlaceholderDatastoreInfo[] getPlaceholderDatastore() {
         requireSession();
         List<PlaceholderDatastoreManager.PlaceholderDatastoreInfo> infos = new ArrayList<>();
         for (ManagedObjectReference ds : datastores) {
            PlaceholderDatastoreManager.PlaceholderDatastoreInfo info =
                  new PlaceholderDatastoreManager.PlaceholderDatastoreInfo();
            info.key = ds;
            info.name = vcName(ds);
            // Every placeholder datastore is reported with the fixed status "green", unlike the
            // recovery manager server, which reports the datastore's actual status.
            info.status = "green";
            info.visibleTo = new PlaceholderDatastoreManager.VisibleTo[0];
            infos.add(info);
         }
         return infos.toArray(new PlaceholderDatastoreManager.PlaceholderDatastoreInfo[0]);
      }

      public ManagedObjectReference addDatastore(ManagedObjectReference[] toAdd) {
         requireSession();
         return task(ref, "dr.PlaceholderDatastoreManager.addDatastore", () -> {
            List<PlaceholderDatastoreManager.AddDatastoreResult> results = new ArrayList<>();
            for (ManagedObjectReference ds : toAdd) {
               if (!datastores.contains(ds)) {
                  datastores.add(ds);
               }
               PlaceholderDatastoreManager.AddDatastoreResult result =
                     new PlaceholderDatastoreManager.AddDatastoreResult();
               result.key = ds;
               results.add(result);
            }
            return results.toArray(new PlaceholderDatastoreManager.AddDatastoreResult[0]);
         });
      }

      /**
       * A task whose result is the datastores of the site vCenter's datacenters (as its stand-in
       * answers them), each telling if it is a placeholder one.
       */
      public ManagedObjectReference querySuitableDatastoresForFolder(ManagedObjectReference folder) {
         requireSession();
         return task(ref, "dr.PlaceholderDatastoreManager.querySuitableDatastoresForFolder", () -> {
            List<PlaceholderDatastoreManager.SuitableDatastoreInfo> infos = new ArrayList<>();
            com.vmware.standin.vc.VcStandIn vc =
                  com.vmware.standin.vc.VcStandIn.byInstanceUuid(_site.vcInstanceUuid);
            Object instance = vc == null ? null : vc.getManagedObject(
                  new ManagedObjectReference("ServiceInstance", "ServiceInstance", _site.vcInstanceUuid));
            Object datacenters = instance instanceof com.vmware.standin.vc.VcStandIn.ServiceInstanceObject
                  ? vc.property(((com.vmware.standin.vc.VcStandIn.ServiceInstanceObject) instance)
                        .retrieveContent().rootFolder, "childEntity") : null;
            List<ManagedObjectReference> stores = new ArrayList<>();
            for (Object datacenter : datacenters instanceof Object[] ? (Object[]) datacenters : new Object[0]) {
               Object inDatacenter = vc.property((ManagedObjectReference) datacenter, "datastore");
               if (inDatacenter instanceof ManagedObjectReference[]) {
                  stores.addAll(Arrays.asList((ManagedObjectReference[]) inDatacenter));
               }
            }
            for (ManagedObjectReference store : stores) {
               PlaceholderDatastoreManager.SuitableDatastoreInfo info =
                     new PlaceholderDatastoreManager.SuitableDatastoreInfo();
               info.key = store;
               info.placeholderDatastore = datastores.contains(info.key);
               infos.add(info);
            }
            return infos.toArray(new PlaceholderDatastoreManager.SuitableDatastoreInfo[0]);
         });
      }

      public ManagedObjectReference removeDatastore(ManagedObjectReference[] toRemove) {
         requireSession();
         return task(ref, "dr.PlaceholderDatastoreManager.removeDatastore", () -> {
            List<ManagedObjectReference> notConfigured = new ArrayList<>();
            for (ManagedObjectReference ds : toRemove) {
               if (!datastores.remove(ds)) {
                  notConfigured.add(ds);
               }
            }
            PlaceholderDatastoreManager.RemoveDatastoreResult result =
                  new PlaceholderDatastoreManager.RemoveDatastoreResult();
            result.notConfigured = notConfigured.toArray(new ManagedObjectReference[0]);
            return result;
         });
      }

      @Override
      Map<String, Object> properties() {
         return new LinkedHashMap<>();
      }
   }
}
