/*
 * Stand-in of vCenter (not a real vCenter): a plain in-memory server over VcStandInState that
 * carries out the VMOMI calls made on the vim binding interfaces. It answers the service instance
 * (content, internal content), the session manager (sessions are cloned from a ticket that
 * issueCloneTicket gave for a known vAPI session token; the current session; terminate), the
 * authorization manager (privileges of the session's user on a VM, or on each of several VMs
 * and inventory objects), the alarm manager (acknowledge a triggered alarm, set its status: green
 * ends it), the extension
 * manager (find, register, update and unregister an extension), the localization manager (the
 * message catalogs of the data, each a .vmsg file of key = "text" lines that serveCatalogs serves
 * at its catalogUri on the vCenter's HTTPS server, with the file's md5), the host-based
 * replication manager (a VM's replication configuration, also its config.repConfig, or the fault
 * of a VM that is not replicated) and the
 * property collector (StandInPropertyCollector, which the recovery manager's stand-in shares), which
 * evaluates the filter's object specs and their traversal specs and the property paths over the
 * VMs ("name", "config", "config.hardware.device", "config.extraConfig[\"key\"]"...), the task
 * manager ("recentTask") and its tasks ("info").
 * A task is read through its getInfo, and a running task succeeds after its run time. Another
 * server's stand-in finds the vCenter of its site by instance UUID (byInstanceUuid) and mirrors
 * its tasks there (mirrorTask), as the replication management server does. Calls
 * other than the content, login and session cloning need a session. Other parts extend it by
 * adding objects to getManagedObject and properties to the root properties. VcInventory adds the
 * root folder, datacenter, folders, hosts, resource pool and datastores around the VMs, the VMs'
 * runtime and storage properties, and the datastore browsers. VcTagging answers the inventory
 * service (its tag manager, categories and tags) at the same address, VcConsentService the
 * phone-home consent service. The recovery manager's stand-in also adds and removes its
 * placeholder VMs through byInstanceUuid.
 */
package com.vmware.standin.vc;

import com.sun.net.httpserver.HttpServer;
import com.vmware.standin.pc.StandInPropertyCollector;
import com.vmware.standin.restapi.RestApiStandInsListener;
import com.vmware.vim.binding.vim.AboutInfo;
import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vim.Extension;
import com.vmware.vim.binding.vim.InternalServiceInstanceContent;
import com.vmware.vim.binding.vim.LocalizationManager;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vim.TaskReasonUser;
import com.vmware.vim.binding.vim.UserSession;
import com.vmware.vim.binding.vim.ext.ManagedByInfo;
import com.vmware.vim.binding.vim.fault.InvalidLogin;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;
import com.vmware.vim.binding.vim.fault.NotFound;
import com.vmware.vim.binding.vim.fault.ReplicationVmConfigFault;
import com.vmware.vim.binding.vim.option.OptionValue;
import com.vmware.vim.binding.vim.vm.ConfigInfo;
import com.vmware.vim.binding.vim.vm.FaultToleranceConfigInfo;
import com.vmware.vim.binding.vim.vm.ReplicationConfigSpec;
import com.vmware.vim.binding.vim.vm.VirtualHardware;
import com.vmware.vim.binding.vim.vm.device.VirtualCdrom;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vim.vm.device.VirtualDisk;
import com.vmware.vim.binding.vim.vm.device.VirtualEthernetCard;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.InvalidRequest;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;
import com.vmware.vim.binding.vmodl.fault.SystemError;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.vmomi.client.impl.StandInCall;
import com.vmware.vim.vmomi.client.impl.StandInServer;
import com.vmware.vim.vmomi.core.impl.RequestContextImpl;
import com.vmware.vim.vmomi.core.security.impl.SignInfoImpl;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Stream;

public class VcStandIn implements StandInServer {

   private static final String VM_TYPE = "VirtualMachine";
   private static final String TASK_TYPE = "Task";
   private static final String TASK_MANAGER = "TaskManager";
   /**
    * The vCenter stand-ins by instance UUID, for the servers that mirror their tasks in them or
    * add VMs to their inventory.
    */
   private static final Map<String, VcStandIn> BY_INSTANCE_UUID = new ConcurrentHashMap<>();

   private final VcStandInState _state;
   /** The datacenter, folders, hosts, datastores and browsers around the VMs (VcInventory). */
   private final VcInventory _inventory;
   /** The inventory service and its tags (VcTagging). */
   private final VcTagging _tagging;
   /** The phone-home consent service (VcConsentService). */
   private final VcConsentService _consentService;
   /** Clone tickets handed out for vAPI sessions, by ticket; each is used once. */
   private final Map<String, String> _cloneTickets = new ConcurrentHashMap<>();
   /** Open VMOMI sessions: session id to user name. */
   private final Map<String, String> _sessions = new ConcurrentHashMap<>();
   private final Map<String, Object> _objects = new ConcurrentHashMap<>();
   /** When each task of the state started, by key. */
   private final Map<String, Calendar> _taskStarts = new ConcurrentHashMap<>();
   /** Tasks of other servers mirrored in the task manager, by key: their info for the task's reference. */
   private final Map<String, Function<ManagedObjectReference, TaskInfo>> _mirroredTasks =
         new ConcurrentHashMap<>();
   private final AtomicInteger _nextTask = new AtomicInteger(1000);

   public VcStandIn(VcStandInState state) {
      _state = state;
      state.vms = new java.util.concurrent.CopyOnWriteArrayList<>(state.vms);
      _inventory = new VcInventory(state);
      _tagging = new VcTagging(state.tags);
      _consentService = new VcConsentService(state.consents);
      _objects.put("ServiceInstance", new ServiceInstanceObject());
      _objects.put("SessionManager", new SessionManagerObject());
      _objects.put("AuthorizationManager", new AuthorizationManagerObject());
      _objects.put("HbrManager", new HbrManagerObject());
      _objects.put("PropertyCollector", new PropertyCollectorObject());
      _objects.put(TASK_MANAGER, new Object());
      _objects.put("OptionManager", new OptionManagerObject());
      _objects.put("AlarmManager", new AlarmManagerObject());
      _objects.put("ExtensionManager", new ExtensionManagerObject());
      _objects.put("LocalizationManager", new LocalizationManagerObject());
      for (VcStandInState.Task task : _state.tasks) {
         _taskStarts.put(task.key, Calendar.getInstance());
      }
      BY_INSTANCE_UUID.put(state.instanceUuid, this);
   }

   /** The latest vCenter stand-in of that instance UUID, or null. */
   public static VcStandIn byInstanceUuid(String instanceUuid) {
      return instanceUuid == null ? null : BY_INSTANCE_UUID.get(instanceUuid);
   }

   /**
    * A task of the task manager that mirrors another server's task: its info is the one infoOf
    * answers for the mirroring task's reference, read each time, so it follows the other task.
    */
   public ManagedObjectReference mirrorTask(Function<ManagedObjectReference, TaskInfo> infoOf) {
      String key = "task-" + _nextTask.incrementAndGet();
      _mirroredTasks.put(key, infoOf);
      return new ManagedObjectReference(TASK_TYPE, key, _state.instanceUuid);
   }

   /** The info of a vCenter task that mirrors another server's task: the task's, under the reference given. */
   public static TaskInfo mirroredInfo(TaskInfo info, ManagedObjectReference task) {
      TaskInfo mirrored = new TaskInfo();
      mirrored.key = task.getValue();
      mirrored.task = task;
      mirrored.descriptionId = info.descriptionId;
      mirrored.entity = info.entity;
      mirrored.state = info.state;
      mirrored.error = info.error;
      mirrored.result = info.result;
      mirrored.progress = info.progress;
      mirrored.queueTime = info.queueTime;
      mirrored.startTime = info.startTime;
      mirrored.completeTime = info.completeTime;
      return mirrored;
   }

   @Override
   public Object getManagedObject(ManagedObjectReference ref) {
      Object inventoryObject = _inventory.getManagedObject(ref);
      if (inventoryObject != null) {
         return inventoryObject;
      }
      Object taggingObject = _tagging.getManagedObject(ref);
      if (taggingObject != null) {
         return taggingObject;
      }
      Object consentService = _consentService.getManagedObject(ref);
      if (consentService != null) {
         return consentService;
      }
      if (TASK_TYPE.equals(ref.getType())) {
         return taskInfo(ref.getValue()) == null ? null : new TaskObject(ref.getValue());
      }
      if (ref.getType() == null || !ref.getType().equals(ref.getValue())) {
         return null;
      }
      return _objects.get(ref.getType());
   }

   /** A VM of the inventory by its id, or null. */
   public VcStandInState.Vm vm(String id) {
      return _state.vms.stream().filter(vm -> vm.id.equals(id)).findFirst().orElse(null);
   }

   /** A root property of an inventory object or VM (e.g. a VM's "parent"), or null. */
   public Object property(ManagedObjectReference ref, String name) {
      Map<String, Object> root = ref == null ? null : rootProperties(ref);
      return root == null ? null : root.get(name);
   }

   /** Adds a VM to the inventory (as registering one does) and answers its reference. */
   public ManagedObjectReference registerVm(VcStandInState.Vm vm) {
      _state.vms.add(vm);
      return new ManagedObjectReference(VM_TYPE, vm.id, _state.instanceUuid);
   }

   /** Removes a VM from the inventory (as unregistering and deleting it does). */
   public void destroyVm(String id) {
      _state.vms.removeIf(vm -> vm.id.equals(id));
   }

   /**
    * A clone ticket for a known vAPI session token (the vAPI's clone-ticket answer), or null for
    * an unknown token.
    */
   public String issueCloneTicket(String apiSessionToken) {
      if (apiSessionToken == null || !_state.apiSessionTokens.contains(apiSessionToken)) {
         return null;
      }
      String ticket = "cst-" + UUID.randomUUID();
      _cloneTickets.put(ticket, _state.userName);
      return ticket;
   }

   private static ManagedObjectReference ref(String type) {
      return new ManagedObjectReference(type, type);
   }

   private String requireSession() {
      String id = StandInCall.current() == null ? null : StandInCall.current().getSessionId();
      String user = id == null ? null : _sessions.get(id);
      if (user == null) {
         throw new NotAuthenticated("The session is not authenticated.");
      }
      return id;
   }

   private VcStandInState.Task findTask(String key) {
      for (VcStandInState.Task task : _state.tasks) {
         if (task.key.equals(key)) {
            return task;
         }
      }
      return null;
   }

   private ManagedObjectReference taskRef(VcStandInState.Task task) {
      return taskRef(task.key);
   }

   private ManagedObjectReference taskRef(String key) {
      return new ManagedObjectReference(TASK_TYPE, key, _state.instanceUuid);
   }

   /** The info of a task of the data file or a mirrored one, or null if there is no such task. */
   private TaskInfo taskInfo(String key) {
      VcStandInState.Task task = findTask(key);
      Function<ManagedObjectReference, TaskInfo> mirrored = _mirroredTasks.get(key);
      return task != null ? taskInfo(task) : mirrored == null ? null : mirrored.apply(taskRef(key));
   }

   private VcStandInState.Vm findVm(ManagedObjectReference vmRef) {
      if (vmRef != null && VM_TYPE.equals(vmRef.getType())) {
         for (VcStandInState.Vm vm : _state.vms) {
            if (vm.id.equals(vmRef.getValue())) {
               return vm;
            }
         }
      }
      throw new ManagedObjectNotFound(vmRef);
   }

   // -- Managed objects

   public class ServiceInstanceObject {
      public ServiceInstanceContent retrieveContent() {
         ServiceInstanceContent content = new ServiceInstanceContent();
         content.about = new AboutInfo();
         content.about.name = _state.name;
         content.about.version = _state.version;
         content.about.instanceUuid = _state.instanceUuid;
         content.sessionManager = ref("SessionManager");
         content.authorizationManager = new ManagedObjectReference("AuthorizationManager",
               "AuthorizationManager", _state.instanceUuid);
         content.propertyCollector = ref("PropertyCollector");
         content.rootFolder = _inventory.rootFolder();
         content.taskManager = new ManagedObjectReference(TASK_MANAGER, TASK_MANAGER,
               _state.instanceUuid);
         content.setting = ref("OptionManager");
         content.alarmManager = new ManagedObjectReference("AlarmManager", "AlarmManager",
               _state.instanceUuid);
         content.extensionManager = new ManagedObjectReference("ExtensionManager",
               "ExtensionManager", _state.instanceUuid);
         content.localizationManager = ref("LocalizationManager");
         return content;
      }

      public ServiceInstanceContent getContent() {
         return retrieveContent();
      }

      public Calendar currentTime() {
         requireSession();
         return Calendar.getInstance();
      }

      public InternalServiceInstanceContent retrieveInternalContent() {
         requireSession();
         InternalServiceInstanceContent content = new InternalServiceInstanceContent();
         content.hbrManager = ref("HbrManager");
         return content;
      }
   }

   /** The settings: the instance name (VirtualCenter.InstanceName) is the VC's name. */
   public class OptionManagerObject {
      public OptionValue[] queryView(String name) {
         requireSession();
         if (name != null && !"VirtualCenter.InstanceName".equals(name)) {
            return new OptionValue[0];
         }
         OptionValue option = new OptionValue();
         option.key = "VirtualCenter.InstanceName";
         option.value = _state.name;
         return new OptionValue[] { option };
      }
   }

   /**
    * The alarm manager: acknowledges a triggered alarm on its entity for the session's user, sets
    * its status there.
    */
   public class AlarmManagerObject {
      public void acknowledgeAlarm(ManagedObjectReference alarm, ManagedObjectReference entity) {
         String user = _sessions.get(requireSession());
         if (!_inventory.acknowledgeAlarm(alarm, entity, user)) {
            throw new ManagedObjectNotFound(alarm);
         }
      }

      public void setAlarmStatus(ManagedObjectReference alarm, ManagedObjectReference entity,
            ManagedEntity.Status status) {
         requireSession();
         if (!_inventory.setAlarmStatus(alarm, entity, status)) {
            throw new ManagedObjectNotFound(alarm);
         }
      }
   }

   /** The extension manager: the extensions registered with this vCenter, by key. */
   public class ExtensionManagerObject {
      private final Map<String, Extension> _extensions = new ConcurrentHashMap<>();

      public Extension findExtension(String extensionKey) {
         requireSession();
         return extensionKey == null ? null : _extensions.get(extensionKey);
      }

      public void registerExtension(Extension extension) {
         requireSession();
         if (_extensions.putIfAbsent(extension.key, extension) != null) {
            throw new InvalidRequest("Extension " + extension.key + " is registered already.");
         }
      }

      public void updateExtension(Extension extension) {
         requireSession();
         if (_extensions.replace(extension.key, extension) == null) {
            throw new NotFound("Extension " + extension.key + " is not registered.");
         }
      }

      public void unregisterExtension(String extensionKey) {
         requireSession();
         if (extensionKey == null || _extensions.remove(extensionKey) == null) {
            throw new NotFound("Extension " + extensionKey + " is not registered.");
         }
      }
   }

   /** The localization manager: the data's message catalogs, each at its uri, with its md5. */
   public class LocalizationManagerObject {
      public LocalizationManager.MessageCatalog[] getCatalog() {
         requireSession();
         List<LocalizationManager.MessageCatalog> catalogs = new ArrayList<>();
         for (VcStandInState.Catalog data : _state.catalogs) {
            LocalizationManager.MessageCatalog catalog = new LocalizationManager.MessageCatalog();
            catalog.moduleName = data.module;
            catalog.catalogName = data.name;
            catalog.locale = data.locale;
            catalog.catalogUri = catalogUri(data);
            try {
               catalog.md5sum =
                     HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(vmsg(data)));
            } catch (NoSuchAlgorithmException e) {
               throw new IllegalStateException(e);
            }
            catalogs.add(catalog);
         }
         return catalogs.toArray(new LocalizationManager.MessageCatalog[0]);
      }
   }

   /** Serves each message catalog's .vmsg file at its catalogUri on the vCenter's HTTPS server. */
   public void serveCatalogs(HttpServer server) {
      for (VcStandInState.Catalog catalog : _state.catalogs) {
         server.createContext(catalogUri(catalog),
               exchange -> RestApiStandInsListener.send(exchange, 200, vmsg(catalog)));
      }
   }

   /** The path of a catalog's file, which the client resolves against the vCenter's address. */
   private static String catalogUri(VcStandInState.Catalog catalog) {
      return "/catalogs/" + catalog.module + "/" + catalog.locale + "/" + catalog.name + ".vmsg";
   }

   /** A catalog's .vmsg file: a key = "text" line per message. */
   private static byte[] vmsg(VcStandInState.Catalog catalog) {
      StringBuilder text = new StringBuilder();
      catalog.messages.forEach((key, message) ->
            text.append(key).append(" = \"").append(message).append("\"\n"));
      return text.toString().getBytes(StandardCharsets.UTF_8);
   }

   public class SessionManagerObject {
      public UserSession cloneSession(String cloneTicket) {
         String user = cloneTicket == null ? null : _cloneTickets.remove(cloneTicket);
         if (user == null) {
            throw new InvalidLogin();
         }
         String id = UUID.randomUUID().toString();
         _sessions.put(id, user);
         StandInCall.current().setSessionId(id);
         return session(id, user);
      }

      public UserSession getCurrentSession() {
         String id = requireSession();
         return session(id, _sessions.get(id));
      }

      /** A session for the subject of the SAML token the call is signed with (002_shared's topology). */
      public UserSession loginByToken(String locale) {
         Object context = StandInCall.current().getRequestContext();
         SignInfoImpl signInfo = context instanceof RequestContextImpl
               ? ((RequestContextImpl) context).getSignInfo() : null;
         if (signInfo == null || signInfo.getToken() == null
               || signInfo.getToken().getSubjectNameId() == null) {
            throw new InvalidLogin();
         }
         String user = signInfo.getToken().getSubjectNameId().getValue();
         String id = UUID.randomUUID().toString();
         _sessions.put(id, user);
         StandInCall.current().setSessionId(id);
         return session(id, user);
      }

      public void logout() {
         String id = requireSession();
         _sessions.remove(id);
         StandInCall.current().clearSession();
      }

      public void terminate(String[] sessionIds) {
         requireSession();
         for (String id : sessionIds) {
            _sessions.remove(id);
         }
      }

      private UserSession session(String id, String user) {
         UserSession session = new UserSession();
         session.key = id;
         return session;
      }
   }

   /** A task of the task manager, read through its info. */
   public class TaskObject {
      private final String _key;

      TaskObject(String key) {
         _key = key;
      }

      public TaskInfo getInfo() {
         requireSession();
         return taskInfo(_key);
      }
   }

   private TaskInfo taskInfo(VcStandInState.Task task) {
      TaskInfo info = new TaskInfo();
      info.key = task.key;
      info.task = taskRef(task);
      info.descriptionId = task.descriptionId;
      if (task.entity != null) {
         info.entity = new ManagedObjectReference(task.entityType, task.entity, _state.instanceUuid);
      }
      info.entityName = task.entityName;
      TaskReasonUser reason = new TaskReasonUser();
      reason.userName = task.userName;
      info.reason = reason;
      Calendar start = _taskStarts.get(task.key);
      info.queueTime = start;
      info.startTime = start;
      boolean done = !"running".equals(task.state)
            || System.currentTimeMillis() >= start.getTimeInMillis() + task.runSeconds * 1000;
      info.state = done && "running".equals(task.state)
            ? TaskInfo.State.success : TaskInfo.State.valueOf(task.state);
      info.progress = done ? 100 : 0;
      if (done) {
         Calendar end = (Calendar) start.clone();
         end.add(Calendar.SECOND, (int) task.runSeconds);
         info.completeTime = end;
      }
      if (info.state == TaskInfo.State.error) {
         info.error = new SystemError(task.error);
      }
      return info;
   }

   public class AuthorizationManagerObject {
      public boolean[] hasPrivilegeOnEntity(ManagedObjectReference entity, String sessionId,
            String[] privilegeIds) {
         requireSession();
         findVm(entity);
         boolean[] result = new boolean[privilegeIds.length];
         for (int i = 0; i < privilegeIds.length; i++) {
            result[i] = _sessions.containsKey(sessionId)
                  && _state.privileges.contains(privilegeIds[i]);
         }
         return result;
      }

      /** For each VM or inventory object, which of the privileges the session's user holds. */
      public AuthorizationManager.EntityPrivilege[] hasPrivilegeOnEntities(
            ManagedObjectReference[] entities, String sessionId, String[] privilegeIds) {
         requireSession();
         List<AuthorizationManager.EntityPrivilege> result = new ArrayList<>();
         for (ManagedObjectReference entity : entities) {
            if (rootProperties(entity) == null) {
               throw new ManagedObjectNotFound(entity);
            }
            AuthorizationManager.EntityPrivilege privileges =
                  new AuthorizationManager.EntityPrivilege();
            privileges.entity = entity;
            List<AuthorizationManager.PrivilegeAvailability> availability = new ArrayList<>();
            for (String id : privilegeIds) {
               AuthorizationManager.PrivilegeAvailability granted =
                     new AuthorizationManager.PrivilegeAvailability();
               granted.privId = id;
               granted.isGranted = _sessions.containsKey(sessionId) && _state.privileges.contains(id);
               availability.add(granted);
            }
            privileges.privAvailability =
                  availability.toArray(new AuthorizationManager.PrivilegeAvailability[0]);
            result.add(privileges);
         }
         return result.toArray(new AuthorizationManager.EntityPrivilege[0]);
      }
   }

   public class HbrManagerObject {
      public ReplicationConfigSpec retrieveReplicationConfig(ManagedObjectReference vmRef) {
         requireSession();
         VcStandInState.Vm vm = findVm(vmRef);
         if (vm.replication == null) {
            ReplicationVmConfigFault fault =
                  new ReplicationVmConfigFault("Replication is not enabled on " + vm.id);
            fault.reason = "replicationNotEnabled";
            throw fault;
         }
         return replicationConfig(vm);
      }
   }

   /** A replicated VM's replication configuration (also its config.repConfig). */
   private static ReplicationConfigSpec replicationConfig(VcStandInState.Vm vm) {
      ReplicationConfigSpec spec = new ReplicationConfigSpec();
      spec.vmReplicationId = vm.replication.vmReplicationId;
      spec.rpo = vm.replication.rpo;
      spec.quiesceGuestEnabled = vm.replication.quiesceGuest;
      spec.netCompressionEnabled = vm.replication.netCompression;
      spec.paused = vm.replication.paused;
      List<ReplicationConfigSpec.DiskSettings> disks = new ArrayList<>();
      for (int i = 0; i < vm.disks; i++) {
         ReplicationConfigSpec.DiskSettings disk = new ReplicationConfigSpec.DiskSettings();
         disk.key = 2000 + i;
         disk.diskReplicationId = vm.replication.vmReplicationId + "-disk-" + i;
         disks.add(disk);
      }
      spec.disk = disks.toArray(new ReplicationConfigSpec.DiskSettings[0]);
      return spec;
   }

   public class PropertyCollectorObject {
      private final StandInPropertyCollector _collector =
            new StandInPropertyCollector(VcStandIn.this::rootProperties);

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
   }

   /** The root properties of an inventory object, or null if there is no such object. */
   private Map<String, Object> rootProperties(ManagedObjectReference ref) {
      if ("AuthorizationManager".equals(ref.getType())) {
         // One role (the administrator's, id -1) with the privileges the users hold; the
         // recovery manager's stand-in gives its objects that role as their effective role.
         AuthorizationManager.Role role = new AuthorizationManager.Role();
         role.roleId = -1;
         role.privilege = _state.privileges.toArray(new String[0]);
         Map<String, Object> root = new LinkedHashMap<>();
         root.put("roleList", new AuthorizationManager.Role[] { role });
         return root;
      }
      if (TASK_MANAGER.equals(ref.getType())) {
         Map<String, Object> root = new LinkedHashMap<>();
         root.put("recentTask", Stream.concat(_state.tasks.stream().map(this::taskRef),
               _mirroredTasks.keySet().stream().map(this::taskRef))
               .toArray(ManagedObjectReference[]::new));
         return root;
      }
      if (TASK_TYPE.equals(ref.getType())) {
         TaskInfo info = taskInfo(ref.getValue());
         if (info == null) {
            return null;
         }
         Map<String, Object> root = new LinkedHashMap<>();
         root.put("info", info);
         return root;
      }
      Map<String, Object> inventory = _inventory.rootProperties(ref);
      if (inventory != null) {
         return inventory;
      }
      VcStandInState.Vm vm;
      try {
         vm = findVm(ref);
      } catch (ManagedObjectNotFound e) {
         return null;
      }
      Map<String, Object> root = new LinkedHashMap<>();
      root.put("name", vm.name);
      root.put("config", config(vm));
      _inventory.addVmProperties(vm, root);
      return root;
   }

   static ConfigInfo config(VcStandInState.Vm vm) {
      ConfigInfo config = new ConfigInfo();
      config.name = vm.name;
      config.template = vm.template;
      List<VirtualDevice> devices = new ArrayList<>();
      addDevices(devices, VirtualDisk::new, vm.disks, 2000);
      addDevices(devices, VirtualEthernetCard::new, vm.nics, 4000);
      addDevices(devices, VirtualCdrom::new, vm.cdroms, 3000);
      config.hardware = new VirtualHardware();
      config.hardware.device = devices.toArray(new VirtualDevice[0]);
      List<OptionValue> extraConfig = new ArrayList<>();
      if (vm.replication != null && vm.replication.encrypted) {
         OptionValue option = new OptionValue();
         option.key = "hbr_filter.netEncryption";
         option.value = "true";
         extraConfig.add(option);
      }
      config.extraConfig = extraConfig.toArray(new OptionValue[0]);
      config.repConfig = vm.replication == null ? null : replicationConfig(vm);
      if (vm.ftRole != null) {
         config.ftInfo = new FaultToleranceConfigInfo();
         config.ftInfo.role = vm.ftRole;
      }
      if (vm.managedBy != null) {
         config.managedBy = new ManagedByInfo();
         config.managedBy.extensionKey = vm.managedBy.extensionKey;
         config.managedBy.type = vm.managedBy.type;
      }
      return config;
   }

   private static void addDevices(List<VirtualDevice> devices,
         java.util.function.Supplier<VirtualDevice> maker, int count, int firstKey) {
      for (int i = 0; i < count; i++) {
         VirtualDevice device = maker.get();
         device.key = firstKey + i;
         devices.add(device);
      }
   }
}
