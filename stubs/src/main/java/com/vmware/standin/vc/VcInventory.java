/*
 * Stand-in of vCenter (not a real vCenter): the inventory around the VMs of VcStandInState, seeded
 * from the "inventory" entry of a vc section: the root folder, one datacenter with its VM, host,
 * datastore and network folders, a cluster with its hosts, resource pool and environment browser,
 * and the datastores with the files they hold. It gives the property collector these objects' root properties and the VMs'
 * runtime, placement and storage properties (each VM runs on the first host, in the resource pool,
 * with its files in a folder of its name on the first datastore; its disks have labels, sizes,
 * backing files and a SCSI controller), answers the calls on these objects (name, datastore
 * summary and browser) and carries out the datastore browsers' searches, as tasks that
 * complete at once with the files found. The vc section's triggered alarms are the root folder's
 * triggeredAlarmState, each alarm's info an event expression on the alarm's event type; an
 * acknowledged one (acknowledgeAlarm) carries who acknowledged it and when, one set to a status
 * (setAlarmStatus) has that status, and one set green is no longer triggered.
 * The datacenter's networks are answered too; the VMs' network adapters are on the first one.
 */
package com.vmware.standin.vc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.vim.binding.vim.AboutInfo;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vim.Description;
import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.alarm.AlarmExpression;
import com.vmware.vim.binding.vim.alarm.AlarmInfo;
import com.vmware.vim.binding.vim.alarm.AlarmState;
import com.vmware.vim.binding.vim.alarm.EventAlarmExpression;
import com.vmware.vim.binding.vim.alarm.OrAlarmExpression;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;
import com.vmware.vim.binding.vim.option.OptionValue;
import com.vmware.vim.binding.vim.vm.ConfigInfo;
import com.vmware.vim.binding.vim.vm.FileInfo;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vim.vm.device.VirtualDisk;
import com.vmware.vim.binding.vim.vm.device.VirtualEthernetCard;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vim.fault.FileNotFound;
import com.vmware.vim.binding.vmodl.MethodFault;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Each answer is rebuilt from the seed on every call. rootProperties and addVmProperties fill
 * property maps, and getManagedObject wraps those maps in an EntityObject or returns a browser. A
 * browser search stores its finished TaskInfo in _tasks under a numbered key so that a later Task
 * reference can find it. Alarm acknowledgements and statuses are kept in two maps by state key and
 * applied whenever an alarm state is built.
 */
public class VcInventory {

   /** A host of the compute resource. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Host {
      public String id;
      public String name;
      public String version;
      /** Whether it is a vSAN witness appliance (its option Misc.vsanWitnessVirtualAppliance). */
      public boolean vsanWitness;
   }

   /** A datastore and the files it holds (paths relative to its root, folders end in "/"). */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class DatastoreData {
      public String id;
      public String name;
      public String type = "VMFS";
      public long capacityGb;
      public long freeGb;
      public List<String> files = new ArrayList<>();
   }

   /** A network (standard port group) of the datacenter. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class NetworkData {
      public String id;
      public String name;
   }

   /** The seed: the datacenter, compute resource, hosts and datastores. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class State {
      public String datacenter;
      public String datacenterName;
      public String cluster;
      public String clusterName;
      public List<Host> hosts = new ArrayList<>();
      public List<DatastoreData> datastores = new ArrayList<>();
      /** The networks; the VMs' network adapters are connected to the first. */
      public List<NetworkData> networks = new ArrayList<>();
   }

   private static final long DISK_KB = 16L * 1024 * 1024;
   private static final int CONTROLLER_KEY = 1000;

   private final VcStandInState _vc;
   private final State _state;
   private final Map<String, TaskInfo> _tasks = new ConcurrentHashMap<>();
   /** The acknowledged triggered alarms by state key: who acknowledged them, and when. */
   private final Map<String, AlarmState> _acknowledged = new ConcurrentHashMap<>();
   /** The statuses the triggered alarms were set to, by state key. */
   private final Map<String, ManagedEntity.Status> _statuses = new ConcurrentHashMap<>();
   private final AtomicInteger _nextTask = new AtomicInteger(1);

   public VcInventory(VcStandInState vc) {
      _vc = vc;
      _state = vc.inventory == null ? new State() : vc.inventory;
   }

   private ManagedObjectReference ref(String type, String value) {
      return new ManagedObjectReference(type, value, _vc.instanceUuid);
   }

   public ManagedObjectReference rootFolder() {
      return ref("Folder", "group-d1");
   }

   private String vmFolder() {
      return "group-v-" + _state.datacenter;
   }

   private String hostFolder() {
      return "group-h-" + _state.datacenter;
   }

   private String datastoreFolder() {
      return "group-s-" + _state.datacenter;
   }

   private String networkFolder() {
      return "group-n-" + _state.datacenter;
   }

   private String resourcePool() {
      return "resgroup-" + _state.cluster;
   }

   /** The cluster (a ClusterComputeResource, also answered as the ComputeResource it is). */
   private ManagedObjectReference cluster() {
      return ref("ClusterComputeResource", _state.cluster);
   }

   /** The compute resource's environment browser, which VMs running on it share. */
   private ManagedObjectReference environmentBrowser() {
      return ref("EnvironmentBrowser", "envbrowser-" + _state.cluster);
   }

   private ManagedObjectReference[] vms() {
      return _vc.vms.stream().map(vm -> ref("VirtualMachine", vm.id))
            .toArray(ManagedObjectReference[]::new);
   }

   private ManagedObjectReference[] hosts() {
      return _state.hosts.stream().map(h -> ref("HostSystem", h.id))
            .toArray(ManagedObjectReference[]::new);
   }

   private ManagedObjectReference[] datastores() {
      return _state.datastores.stream().map(d -> ref("Datastore", d.id))
            .toArray(ManagedObjectReference[]::new);
   }

   private ManagedObjectReference[] networks() {
      return _state.networks.stream().map(n -> ref("Network", n.id))
            .toArray(ManagedObjectReference[]::new);
   }

   private DatastoreData datastore(String id) {
      for (DatastoreData ds : _state.datastores) {
         if (ds.id.equals(id) || ds.name.equals(id)) {
            return ds;
         }
      }
      return null;
   }

   /** The root properties of an inventory object other than a VM, or null if there is none. */
   public Map<String, Object> rootProperties(ManagedObjectReference ref) {
      if (_state.datacenter == null || ref == null || ref.getType() == null) {
         return null;
      }
      Map<String, Object> root = new LinkedHashMap<>();
      String id = ref.getValue();
      switch (ref.getType()) {
         case "Folder":
            if (id.equals("group-d1")) {
               folder(root, "Datacenters", null, ref("Datacenter", _state.datacenter));
               root.put("triggeredAlarmState", _vc.alarms.stream().map(this::alarmState)
                     .filter(a -> a.overallStatus != ManagedEntity.Status.green)
                     .toArray(AlarmState[]::new));
            } else if (id.equals(vmFolder())) {
               folder(root, "vm", ref("Datacenter", _state.datacenter), vms());
            } else if (id.equals(hostFolder())) {
               folder(root, "host", ref("Datacenter", _state.datacenter),
                     cluster());
            } else if (id.equals(datastoreFolder())) {
               folder(root, "datastore", ref("Datacenter", _state.datacenter), datastores());
            } else if (id.equals(networkFolder())) {
               folder(root, "network", ref("Datacenter", _state.datacenter), networks());
            } else {
               return null;
            }
            return root;
         case "Alarm":
            for (VcStandInState.Alarm alarm : _vc.alarms) {
               if (alarm.id.equals(id)) {
                  EventAlarmExpression event = new EventAlarmExpression();
                  event.eventTypeId = alarm.eventTypeId;
                  OrAlarmExpression expression = new OrAlarmExpression();
                  expression.expression = new AlarmExpression[] { event };
                  AlarmInfo info = new AlarmInfo();
                  info.name = alarm.name;
                  info.expression = expression;
                  root.put("info", info);
                  return root;
               }
            }
            return null;
         case "Datacenter":
            if (!id.equals(_state.datacenter)) {
               return null;
            }
            root.put("name", _state.datacenterName);
            root.put("parent", rootFolder());
            root.put("vmFolder", ref("Folder", vmFolder()));
            root.put("hostFolder", ref("Folder", hostFolder()));
            root.put("datastoreFolder", ref("Folder", datastoreFolder()));
            root.put("datastore", datastores());
            root.put("networkFolder", ref("Folder", networkFolder()));
            root.put("network", networks());
            return root;
         case "ComputeResource":
         case "ClusterComputeResource":
            if (!id.equals(_state.cluster)) {
               return null;
            }
            root.put("name", _state.clusterName);
            root.put("parent", ref("Folder", hostFolder()));
            root.put("host", hosts());
            root.put("resourcePool", ref("ResourcePool", resourcePool()));
            root.put("datastore", datastores());
            root.put("network", networks());
            root.put("overallStatus", ManagedEntity.Status.green);
            root.put("environmentBrowser", environmentBrowser());
            return root;
         case "EnvironmentBrowser":
            if (!id.equals(environmentBrowser().getValue())) {
               return null;
            }
            root.put("datastoreBrowser", ref("HostDatastoreBrowser", "browser-" + _state.cluster));
            return root;
         case "HostDatastoreBrowser":
            DatastoreData browsed = id.startsWith("browser-") ? datastore(id.substring(8)) : null;
            if (id.equals("browser-" + _state.cluster)) {
               root.put("datastore", datastores());
            } else if (browsed != null && browsed.id.equals(id.substring(8))) {
               root.put("datastore", new ManagedObjectReference[] { ref("Datastore", browsed.id) });
            } else {
               return null;
            }
            return root;
         case "ResourcePool":
            if (!id.equals(resourcePool())) {
               return null;
            }
            root.put("name", "Resources");
            root.put("parent", cluster());
            root.put("owner", cluster());
            root.put("overallStatus", ManagedEntity.Status.green);
            root.put("vm", vms());
            root.put("resourcePool", new ManagedObjectReference[0]);
            return root;
         case "HostSystem":
            for (Host host : _state.hosts) {
               if (host.id.equals(id)) {
                  root.put("name", host.name);
                  root.put("parent", cluster());
                  // Every host is always reported connected, powered on and out of maintenance and
                  // quarantine mode, whereas vCenter reports each host's actual runtime state.
                  root.put("runtime.connectionState", HostSystem.ConnectionState.connected);
                  root.put("runtime.powerState", HostSystem.PowerState.poweredOn);
                  root.put("runtime.inMaintenanceMode", Boolean.FALSE);
                  root.put("runtime.inQuarantineMode", Boolean.FALSE);
                  root.put("summary.rebootRequired", Boolean.FALSE);
                  root.put("overallStatus", ManagedEntity.Status.green);
                  OptionValue witness = new OptionValue();
                  witness.key = "Misc.vsanWitnessVirtualAppliance";
                  witness.value = host.vsanWitness ? 1L : 0L;
                  root.put("config.option", new OptionValue[] { witness });
                  AboutInfo product = new AboutInfo();
                  product.name = "VMware ESXi";
                  product.version = host.version;
                  root.put("config.product", product);
                  root.put("datastore", datastores());
                  return root;
               }
            }
            return null;
         case "Datastore":
            DatastoreData ds = datastore(id);
            if (ds == null || !ds.id.equals(id)) {
               return null;
            }
            root.put("name", ds.name);
            root.put("parent", ref("Folder", datastoreFolder()));
            Datastore.Summary summary = new Datastore.Summary();
            summary.name = ds.name;
            summary.type = ds.type;
            summary.capacity = ds.capacityGb << 30;
            summary.freeSpace = ds.freeGb << 30;
            // Every datastore is always reported accessible and in normal mode, unlike vCenter,
            // which reports each datastore's current state.
            summary.accessible = true;
            summary.maintenanceMode = "normal";
            root.put("summary", summary);
            Datastore.Info info = new Datastore.Info();
            info.freeSpace = summary.freeSpace;
            root.put("info", info);
            root.put("overallStatus", ManagedEntity.Status.green);
            root.put("host", _state.hosts.stream().map(h -> {
               Datastore.HostMount mount = new Datastore.HostMount();
               mount.key = ref("HostSystem", h.id);
               return mount;
            }).toArray(Datastore.HostMount[]::new));
            root.put("browser", ref("HostDatastoreBrowser", "browser-" + ds.id));
            // Every datastore lists all the VMs, whereas vCenter lists only the VMs with files on
            // that datastore; here every VM's files are placed on the first datastore.
            root.put("vm", vms());
            return root;
         case "Network":
            for (NetworkData network : _state.networks) {
               if (network.id.equals(id)) {
                  root.put("name", network.name);
                  root.put("parent", ref("Folder", networkFolder()));
                  return root;
               }
            }
            return null;
         default:
            return null;
      }
   }

   private static void folder(Map<String, Object> root, String name,
         ManagedObjectReference parent, ManagedObjectReference... children) {
      root.put("name", name);
      if (parent != null) {
         root.put("parent", parent);
      }
      root.put("childEntity", children);
   }

   /**
    * Adds a VM's placement, runtime and storage properties to its root properties, and completes
    * its configuration: the files' location, the hardware version and each disk's label, size,
    * backing file and controller.
    */
   public void addVmProperties(VcStandInState.Vm vm, Map<String, Object> root) {
      if (_state.datacenter == null) {
         return;
      }
      DatastoreData ds = _state.datastores.isEmpty() ? null : _state.datastores.get(0);
      root.put("parent", ref("Folder", vmFolder()));
      root.put("resourcePool", ref("ResourcePool", resourcePool()));
      root.put("environmentBrowser", environmentBrowser());
      if (!_state.hosts.isEmpty()) {
         root.put("runtime.host", ref("HostSystem", _state.hosts.get(0).id));
      }
      // Every VM is always reported powered on and connected, with fault tolerance not configured,
      // whereas vCenter reports each VM's actual runtime state.
      root.put("runtime.powerState", VirtualMachine.PowerState.poweredOn);
      root.put("runtime.connectionState", VirtualMachine.ConnectionState.connected);
      root.put("runtime.faultToleranceState", VirtualMachine.FaultToleranceState.notConfigured);
      root.put("capability.hostBasedReplicationSupported", Boolean.TRUE);
      // This is a fixed quarter of the disks' size rather than the space used on the datastore:
      // two disks give 2 × 16 GiB / 4 = 8 GiB, which is 8589934592 bytes.
      root.put("summary.storage.committed", vm.disks * DISK_KB * 1024 / 4);
      // Every VM reports hardware version vmx-19 whatever its configuration, unlike vCenter, which
      // reports the VM's own version.
      root.put("config.version", "vmx-19");
      ManagedObjectReference network = _state.networks.isEmpty() ? null
            : ref("Network", _state.networks.get(0).id);
      if (network != null) {
         root.put("network", new ManagedObjectReference[] { network });
      }
      if (ds == null) {
         return;
      }
      root.put("datastore", new ManagedObjectReference[] { ref("Datastore", ds.id) });
      FileInfo files = new FileInfo();
      files.vmPathName = "[" + ds.name + "] " + vm.name + "/" + vm.name + ".vmx";
      root.put("config.files", files);
      ConfigInfo config = (ConfigInfo) root.get("config");
      if (config == null || config.hardware == null || config.hardware.device == null) {
         return;
      }
      List<VirtualDevice> devices = new ArrayList<>();
      VirtualDevice controller = new VirtualDevice();
      controller.key = CONTROLLER_KEY;
      controller.deviceInfo = new Description("SCSI controller 0", "LSI Logic SAS");
      devices.add(controller);
      int index = 0;
      for (VirtualDevice device : config.hardware.device) {
         if (device instanceof VirtualDisk) {
            VirtualDisk disk = (VirtualDisk) device;
            disk.deviceInfo = new Description("Hard disk " + (index + 1), DISK_KB + " KB");
            // Every disk is given 16 GiB (16777216 KB), thin provisioning and the one added
            // controller with key 1000, whatever the seeded disk had.
            disk.capacityInKB = DISK_KB;
            disk.controllerKey = CONTROLLER_KEY;
            VirtualDisk.FlatVer2BackingInfo backing = new VirtualDisk.FlatVer2BackingInfo();
            backing.fileName = "[" + ds.name + "] " + vm.name + "/" + vm.name
                  + (index == 0 ? "" : "_" + index) + ".vmdk";
            backing.datastore = ref("Datastore", ds.id);
            backing.thinProvisioned = Boolean.TRUE;
            disk.backing = backing;
            index++;
         } else if (device instanceof VirtualEthernetCard && network != null) {
            VirtualEthernetCard.NetworkBackingInfo backing = new VirtualEthernetCard.NetworkBackingInfo();
            backing.network = network;
            device.backing = backing;
         }
         devices.add(device);
      }
      config.hardware.device = devices.toArray(new VirtualDevice[0]);
   }

   /** The state of a triggered alarm of the data file, raised now on its VM. */
   private AlarmState alarmState(VcStandInState.Alarm alarm) {
      AlarmState state = new AlarmState();
      state.key = alarm.id + "." + alarm.entity;
      state.alarm = ref("Alarm", alarm.id);
      state.entity = ref("VirtualMachine", alarm.entity);
      state.overallStatus = _statuses.getOrDefault(state.key,
            ManagedEntity.Status.valueOf(alarm.status));
      // The time is the moment of each read, so it changes from one read to the next, unlike
      // vCenter, where a triggered alarm's time is when it was triggered.
      state.time = Calendar.getInstance();
      AlarmState acknowledged = _acknowledged.get(state.key);
      state.acknowledged = acknowledged != null;
      if (acknowledged != null) {
         state.acknowledgedByUser = acknowledged.acknowledgedByUser;
         state.acknowledgedTime = acknowledged.acknowledgedTime;
      }
      return state;
   }

   /**
    * Acknowledges, for the user, the alarm triggered on the entity (the first acknowledgement
    * stays); false if that alarm is not triggered on it.
    */
   public boolean acknowledgeAlarm(ManagedObjectReference alarm, ManagedObjectReference entity,
         String user) {
      AlarmState triggered = triggered(alarm, entity);
      if (triggered != null) {
         AlarmState acknowledgement = new AlarmState();
         acknowledgement.acknowledgedByUser = user;
         acknowledgement.acknowledgedTime = Calendar.getInstance();
         _acknowledged.putIfAbsent(triggered.key, acknowledgement);
      }
      return triggered != null;
   }

   /**
    * Sets the status of the alarm triggered on the entity (green ends it there); false if that
    * alarm is not triggered on it.
    */
   public boolean setAlarmStatus(ManagedObjectReference alarm, ManagedObjectReference entity,
         ManagedEntity.Status status) {
      AlarmState triggered = triggered(alarm, entity);
      if (triggered != null) {
         _statuses.put(triggered.key, status);
      }
      return triggered != null;
   }

   /** The state of the alarm triggered on the entity; null if that alarm is not triggered on it. */
   private AlarmState triggered(ManagedObjectReference alarm, ManagedObjectReference entity) {
      for (VcStandInState.Alarm triggered : _vc.alarms) {
         AlarmState state = alarmState(triggered);
         if (alarm != null && entity != null && triggered.id.equals(alarm.getValue())
               && triggered.entity.equals(entity.getValue())
               && state.overallStatus != ManagedEntity.Status.green) {
            return state;
         }
      }
      return null;
   }

   /** A datastore browser, or a task of one of its searches; null for any other reference. */
   public Object getManagedObject(ManagedObjectReference ref) {
      if ("HostDatastoreBrowser".equals(ref.getType())
            && ref.getValue().equals("browser-" + _state.cluster)) {
         return new ComputeResourceBrowserObject();
      }
      if ("HostDatastoreBrowser".equals(ref.getType()) && ref.getValue().startsWith("browser-")
            && datastore(ref.getValue().substring("browser-".length())) != null) {
         return new BrowserObject(datastore(ref.getValue().substring("browser-".length())));
      }
      if ("Task".equals(ref.getType()) && _tasks.containsKey(ref.getValue())) {
         TaskInfo info = _tasks.get(ref.getValue());
         return new SearchTaskObject(info);
      }
      if ("VirtualMachine".equals(ref.getType())) {
         for (VcStandInState.Vm vm : _vc.vms) {
            if (vm.id.equals(ref.getValue())) {
               Map<String, Object> root = new LinkedHashMap<>();
               root.put("name", vm.name);
               // Calls on a VM object see only its name and configuration, fewer properties than a
               // vCenter VM offers.
               root.put("config", VcStandIn.config(vm));
               return new EntityObject(root);
            }
         }
         return null;
      }
      Map<String, Object> root = rootProperties(ref);
      return root == null ? null : new EntityObject(root);
   }

   /** A VM, datacenter, folder, compute resource, pool, host or datastore, read by its properties. */
   public static class EntityObject {
      private final Map<String, Object> _root;

      EntityObject(Map<String, Object> root) {
         _root = root;
      }

      public String getName() {
         return (String) _root.get("name");
      }

      public Datastore.Summary getSummary() {
         return (Datastore.Summary) _root.get("summary");
      }

      public ManagedObjectReference getBrowser() {
         return (ManagedObjectReference) _root.get("browser");
      }

      public ConfigInfo getConfig() {
         return (ConfigInfo) _root.get("config");
      }
   }

   public class SearchTaskObject {
      private final TaskInfo _info;

      SearchTaskObject(TaskInfo info) {
         _info = info;
      }

      public TaskInfo getInfo() {
         return _info;
      }
   }

   /** The browser of the compute resource: searches on the datastore a path names. */
   public class ComputeResourceBrowserObject {
      public ManagedObjectReference search(String datastorePath,
            DatastoreBrowser.SearchSpec searchSpec) {
         return browser(datastorePath).search(datastorePath, searchSpec);
      }

      public ManagedObjectReference searchSubFolders(String datastorePath,
            DatastoreBrowser.SearchSpec searchSpec) {
         return browser(datastorePath).searchSubFolders(datastorePath, searchSpec);
      }

      private BrowserObject browser(String datastorePath) {
         for (DatastoreData ds : _state.datastores) {
            if (datastorePath != null && datastorePath.startsWith("[" + ds.name + "]")) {
               return new BrowserObject(ds);
            }
         }
         throw new FileNotFound("Invalid datastore path '" + datastorePath + "'.");
      }
   }

   /** The browser of one datastore: searches a folder, or a folder and those below it. */
   public class BrowserObject {
      private final DatastoreData _ds;

      BrowserObject(DatastoreData ds) {
         _ds = ds;
      }

      public ManagedObjectReference search(String datastorePath,
            DatastoreBrowser.SearchSpec searchSpec) {
         return task("searchDatastore", () -> searchFolder(folder(datastorePath), searchSpec));
      }

      public ManagedObjectReference searchSubFolders(String datastorePath,
            DatastoreBrowser.SearchSpec searchSpec) {
         return task("searchDatastoreSubFolders", () -> {
            String top = folder(datastorePath);
            List<DatastoreBrowser.SearchResults> results = new ArrayList<>();
            for (String folder : folders()) {
               if (folder.startsWith(top)) {
                  results.add(searchFolder(folder, searchSpec));
               }
            }
            return results.toArray(new DatastoreBrowser.SearchResults[0]);
         });
      }

      private ManagedObjectReference task(String method, java.util.function.Supplier<Object> search) {
         String key = "task-browse-" + _nextTask.getAndIncrement();
         TaskInfo info = new TaskInfo();
         info.key = key;
         info.task = ref("Task", key);
         info.descriptionId = "HostDatastoreBrowser." + method;
         info.entity = ref("Datastore", _ds.id);
         info.entityName = _ds.name;
         info.queueTime = Calendar.getInstance();
         info.startTime = info.queueTime;
         try {
            info.result = search.get();
            info.state = TaskInfo.State.success;
         } catch (MethodFault e) {
            info.error = e;
            info.state = TaskInfo.State.error;
         }
         info.progress = 100;
         info.completeTime = Calendar.getInstance();
         _tasks.put(key, info);
         return info.task;
      }

      /** The folder of a "[name] folder" path, relative to the root: "" or ending in "/". */
      private String folder(String datastorePath) {
         String prefix = "[" + _ds.name + "]";
         if (datastorePath == null || !datastorePath.startsWith(prefix)) {
            throw new FileNotFound("Invalid datastore path '" + datastorePath + "'.");
         }
         String folder = datastorePath.substring(prefix.length()).trim().replaceFirst("^/+", "");
         if (!folder.isEmpty() && !folder.endsWith("/")) {
            folder += "/";
         }
         if (!folder.isEmpty() && !folders().contains(folder)) {
            throw new FileNotFound("File [" + _ds.name + "] " + folder + " was not found.");
         }
         return folder;
      }

      /** Every folder of the datastore, the root ("") first. */
      private Set<String> folders() {
         Set<String> folders = new LinkedHashSet<>();
         folders.add("");
         for (String file : _ds.files) {
            int slash = file.indexOf('/');
            while (slash >= 0) {
               folders.add(file.substring(0, slash + 1));
               slash = file.indexOf('/', slash + 1);
            }
         }
         return folders;
      }

      private DatastoreBrowser.SearchResults searchFolder(String folder,
            DatastoreBrowser.SearchSpec spec) {
         List<DatastoreBrowser.FileInfo> found = new ArrayList<>();
         Set<String> names = new LinkedHashSet<>();
         for (String file : _ds.files) {
            if (!file.startsWith(folder) || file.length() == folder.length()) {
               continue;
            }
            String rest = file.substring(folder.length());
            int slash = rest.indexOf('/');
            names.add(slash >= 0 ? rest.substring(0, slash + 1) : rest);
         }
         for (String name : names) {
            DatastoreBrowser.FileInfo info = fileInfo(name, spec);
            if (info != null && matches(name, spec)) {
               found.add(info);
            }
         }
         DatastoreBrowser.SearchResults results = new DatastoreBrowser.SearchResults();
         results.datastore = ref("Datastore", _ds.id);
         results.folderPath = "[" + _ds.name + "]" + (folder.isEmpty() ? "" : " " + folder);
         results.file = found.toArray(new DatastoreBrowser.FileInfo[0]);
         return results;
      }

      /** The file's info of the kind the spec's queries ask for, or null if none asks for it. */
      private DatastoreBrowser.FileInfo fileInfo(String name, DatastoreBrowser.SearchSpec spec) {
         boolean folder = name.endsWith("/");
         String file = folder ? name.substring(0, name.length() - 1) : name;
         DatastoreBrowser.FileInfo info = null;
         DatastoreBrowser.Query[] queries = spec == null ? null : spec.query;
         if (queries == null || queries.length == 0) {
            info = folder ? new DatastoreBrowser.FolderInfo() : new DatastoreBrowser.FileInfo();
         } else {
            for (DatastoreBrowser.Query query : queries) {
               if (info == null) {
                  info = answer(query, file, folder);
               }
            }
         }
         if (info != null) {
            info.path = file;
            info.friendlyName = file;
            // Sizes are fixed at 16 GiB for a .vmdk and 4096 bytes for anything else, and the
            // modification time is the moment of the search, unlike vCenter, which reports each
            // file's own size and time.
            info.fileSize = file.endsWith(".vmdk") ? DISK_KB * 1024 : 4096L;
            info.modification = Calendar.getInstance();
         }
         return info;
      }

      private DatastoreBrowser.FileInfo answer(DatastoreBrowser.Query query, String file,
            boolean folder) {
         if (query instanceof DatastoreBrowser.FolderQuery) {
            return folder ? new DatastoreBrowser.FolderInfo() : null;
         }
         if (folder) {
            return null;
         }
         if (query instanceof DatastoreBrowser.VmDiskQuery) {
            return file.endsWith(".vmdk") ? new DatastoreBrowser.VmDiskInfo() : null;
         }
         if (query instanceof DatastoreBrowser.IsoImageQuery) {
            return file.endsWith(".iso") ? new DatastoreBrowser.IsoImageInfo() : null;
         }
         if (query instanceof DatastoreBrowser.FloppyImageQuery) {
            return file.endsWith(".flp") ? new DatastoreBrowser.FloppyImageInfo() : null;
         }
         if (query instanceof DatastoreBrowser.TemplateVmConfigQuery) {
            return file.endsWith(".vmtx") ? new DatastoreBrowser.TemplateVmConfigInfo() : null;
         }
         if (query instanceof DatastoreBrowser.VmConfigQuery) {
            return file.endsWith(".vmx") ? new DatastoreBrowser.VmConfigInfo() : null;
         }
         if (query instanceof DatastoreBrowser.VmLogQuery) {
            return file.endsWith(".log") ? new DatastoreBrowser.VmLogInfo() : null;
         }
         if (query instanceof DatastoreBrowser.VmNvramQuery) {
            return file.endsWith(".nvram") ? new DatastoreBrowser.VmNvramInfo() : null;
         }
         if (query instanceof DatastoreBrowser.VmSnapshotQuery) {
            return file.endsWith(".vmsn") ? new DatastoreBrowser.VmSnapshotInfo() : null;
         }
         return new DatastoreBrowser.FileInfo();
      }

      /**
       * Whether a name matches one of the spec's patterns ("*" and "?" wildcards, a backslash
       * takes the next character as it is); folders always do.
       */
      private boolean matches(String name, DatastoreBrowser.SearchSpec spec) {
         if (name.endsWith("/") || spec == null || spec.matchPattern == null
               || spec.matchPattern.length == 0) {
            return true;
         }
         for (String pattern : spec.matchPattern) {
            StringBuilder regex = new StringBuilder();
            for (int i = 0; i < pattern.length(); i++) {
               char c = pattern.charAt(i);
               if (c == '\\' && i + 1 < pattern.length()) {
                  regex.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
               } else if (c == '*') {
                  regex.append(".*");
               } else if (c == '?') {
                  regex.append('.');
               } else {
                  regex.append(Pattern.quote(String.valueOf(c)));
               }
            }
            int flags = spec.searchCaseInsensitive ? Pattern.CASE_INSENSITIVE : 0;
            if (Pattern.compile(regex.toString(), flags).matcher(name).matches()) {
               return true;
            }
         }
         return false;
      }
   }
}
