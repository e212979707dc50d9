/*
 * Stand-in of the appliance config service (not a real appliance): a plain in-memory service that
 * implements the drConfig binding interfaces over DrConfigServiceState. Sessions are the IDs it
 * hands out on login; every call but getContent and login needs one. Long operations return a
 * ConfigurationTask that completes after the data file's taskDurationMs.
 */
package com.vmware.standin.drconfig;

import com.vmware.vim.binding.drConfig.AboutInfo;
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.CertificateInfo;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.ConfigurationSpec;
import com.vmware.vim.binding.drConfig.ConfigurationTask;
import com.vmware.vim.binding.drConfig.ConfigurationTaskInfo;
import com.vmware.vim.binding.drConfig.ConnectionSpec;
import com.vmware.vim.binding.drConfig.CsrData;
import com.vmware.vim.binding.drConfig.DatabaseManager;
import com.vmware.vim.binding.drConfig.DiagnosticManager;
import com.vmware.vim.binding.drConfig.DiskInfo;
import com.vmware.vim.binding.drConfig.HbrFilterInfo;
import com.vmware.vim.binding.drConfig.NetworkInfo;
import com.vmware.vim.binding.drConfig.ServiceInstance;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.ServiceManager;
import com.vmware.vim.binding.drConfig.ServiceStatusInfo;
import com.vmware.vim.binding.drConfig.SslCertificateManager;
import com.vmware.vim.binding.drConfig.SyslogForwardInfo;
import com.vmware.vim.binding.drConfig.SystemLogBundleInfo;
import com.vmware.vim.binding.drConfig.TimeSyncInfo;
import com.vmware.vim.binding.drConfig.UpdateInfo;
import com.vmware.vim.binding.drConfig.UpdateManager;
import com.vmware.vim.binding.drConfig.UpdateRepoInfo;
import com.vmware.vim.binding.drConfig.fault.HostUnreachableFault;
import com.vmware.vim.binding.drConfig.fault.NotAuthenticated;
import com.vmware.vim.binding.drConfig.fault.ServiceBusy;
import com.vmware.vim.binding.drConfig.sra.SraContainer;
import com.vmware.vim.binding.drConfig.sra.SraImage;
import com.vmware.vim.binding.drConfig.sra.SraManager;
import com.vmware.vim.binding.drConfig.sra.fault.DockerImageDoesNotExist;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.binding.vmodl.fault.InvalidRequest;
import com.vmware.vim.vmomi.client.impl.StandInCall;
import com.vmware.vim.vmomi.client.impl.StandInServer;
import com.vmware.vim.vmomi.core.Future;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class DrConfigServiceStandIn implements StandInServer {

   private static final String TYPE_PREFIX = "DrConfig";
   private static final String NTP = "NTP";
   private static final String HOST = "HOST";
   private static final Set<String> SYSLOG_PROTOCOLS = Set.of("udp", "tcp", "tls", "relp");
   private static final int REACH_TIMEOUT_MS = 3000;
   /** Completes the tasks of every stand-in when their time is up. */
   private static final java.util.concurrent.ScheduledExecutorService TIMER =
         java.util.concurrent.Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "drconfig-standin-tasks");
            thread.setDaemon(true);
            return thread;
         });

   /** A long operation: done after the task duration, then its effect is applied once. */
   private final class Task {
      final ManagedObjectReference ref;
      final ConfigurationTaskInfo.TaskType type;
      final long start = System.currentTimeMillis();
      final Supplier<Object> effect;
      volatile boolean applied;
      volatile Object result;
      volatile Exception error;

      Task(ConfigurationTaskInfo.TaskType type, Supplier<Object> effect) {
         this.ref = new ManagedObjectReference(TYPE_PREFIX + "ConfigurationTask",
               "task-" + _nextId.incrementAndGet());
         this.type = type;
         this.effect = effect;
      }

      synchronized ConfigurationTaskInfo info() {
         long elapsed = System.currentTimeMillis() - start;
         boolean done = elapsed >= _state.taskDurationMs;
         if (done && !applied) {
            applied = true;
            try {
               synchronized (DrConfigServiceStandIn.this) {
                  result = effect.get();
               }
            } catch (Exception e) {
               error = e;
            }
         }
         ConfigurationTaskInfo info = new ConfigurationTaskInfo();
         info.type = type.name();
         info.complete = done;
         info.progress = done ? 100
               : (int) (elapsed * 100 / Math.max(1, _state.taskDurationMs));
         info.currentOp = done ? "" : type.name();
         info.result = done ? result : null;
         info.error = done ? error : null;
         info.startTime = calendar(start);
         info.completeTime = done ? calendar(start + _state.taskDurationMs) : null;
         return info;
      }

      boolean isRunning() {
         return !applied && System.currentTimeMillis() - start < _state.taskDurationMs;
      }
   }

   private final DrConfigServiceState _state;
   private final Set<String> _sessions = ConcurrentHashMap.newKeySet();
   private final Map<String, Task> _tasks = new ConcurrentHashMap<>();
   private final Map<String, SystemLogBundleInfo> _bundles = new ConcurrentHashMap<>();
   private final Map<String, byte[]> _bundleContents = new ConcurrentHashMap<>();
   /** Each SRA image's configuration archive, by image id. */
   private final Map<String, byte[]> _sraConfigurations = new ConcurrentHashMap<>();
   /** The restarts and shutdowns asked of the appliance, in order (recorded, not carried out). */
   private final List<String> _applianceActions = new java.util.concurrent.CopyOnWriteArrayList<>();
   private final java.util.concurrent.atomic.AtomicLong _nextId =
         new java.util.concurrent.atomic.AtomicLong();
   private final String _baseUrl;
   private volatile Task _currentConfigTask;
   private volatile Task _currentUpdateTask;

   /**
    * @param baseUrl the http address the service is reached at, for the download URLs it hands
    *       out
    */
   public DrConfigServiceStandIn(String baseUrl) {
      _state = DrConfigServiceState.load();
      _baseUrl = baseUrl;
      for (SraImage image : _state.sraImages) {
         _sraConfigurations.put(image.imageId, factoryConfiguration(image));
      }
   }

   // -- What the transport needs

   /** The object a reference names; null if the service has no such object. */
   @Override
   public Object getManagedObject(ManagedObjectReference ref) {
      String type = ref.getType();
      if (type == null) {
         return null;
      }
      switch (type) {
         case "DrConfigServiceInstance":
            return new ServiceInstanceImpl();
         case "DrConfigApplianceManager":
            return new ApplianceManagerImpl();
         case "DrConfigConfigurationManager":
            return new ConfigurationManagerImpl();
         case "DrConfigSslCertificateManager":
            return new SslCertificateManagerImpl();
         case "DrConfigUpdateManager":
            return new UpdateManagerImpl();
         case "DrConfigServiceManager":
            return new ServiceManagerImpl();
         case "DrConfigSraSraManager":
            return new SraManagerImpl();
         case "DrConfigDatabaseManager":
            return new DatabaseManagerImpl();
         case "DrConfigDiagnosticManager":
            return new DiagnosticManagerImpl();
         case "DrConfigConfigurationTask":
            Task task = _tasks.get(ref.getValue());
            return task == null ? null : new ConfigurationTaskImpl(task);
         default:
            return null;
      }
   }

   /** Whether the session ID belongs to a logged-in user. */
   public boolean isLoggedIn(String sessionId) {
      return sessionId != null && _sessions.contains(sessionId);
   }

   /** The content of a generated log bundle, or null if there is none with that key. */
   public byte[] getBundleContent(String key) {
      return key == null ? null : _bundleContents.get(key);
   }

   /**
    * Adds an uploaded SRA image, named by the upload; without a name, by its content
    * ("sra-" and the start of its image id).
    */
   public synchronized SraImage addSraImage(String name, byte[] content) {
      SraImage image = new SraImage();
      image.imageId = "sha256-" + thumbprint(content).replace(":", "").substring(0, 12)
            .toLowerCase();
      String imageName = name == null || name.isEmpty()
            ? "sra-" + image.imageId.substring("sha256-".length(), "sha256-".length() + 6)
            : name;
      image.repoTags = new String[] { imageName };
      image.info = new SraImage.Info();
      image.info.uuid = image.imageId;
      image.info.name = imageName;
      image.info.version = "1.0";
      image.info.vendor = "uploaded";
      image.containers = new SraContainer[] { newContainer(image) };
      _state.sraImages.removeIf(i -> i.imageId.equals(image.imageId));
      _state.sraImages.add(image);
      _sraConfigurations.put(image.imageId, factoryConfiguration(image));
      return image;
   }

   /** The configuration archive of the SRA image with this id or repository tag. */
   public synchronized byte[] getSraConfiguration(String imageIdOrTag) {
      return _sraConfigurations.get(findSraImage(imageIdOrTag).imageId);
   }

   /** Replaces the configuration archive of the SRA image with this id or repository tag. */
   public synchronized void setSraConfiguration(String imageIdOrTag, byte[] content) {
      _sraConfigurations.put(findSraImage(imageIdOrTag).imageId, content);
   }

   /** The lookup service of its data, which it can register with. */
   DrConfigServiceState.LookupService lookupService() {
      return _state.lookupService;
   }

   /** The restarts ("restart") and shutdowns ("stop") asked of the appliance, in order. */
   public List<String> getApplianceActions() {
      return List.copyOf(_applianceActions);
   }

   /** The image with this id or repository tag; DockerImageDoesNotExist names it if none. */
   private SraImage findSraImage(String imageIdOrTag) {
      return _state.sraImages.stream()
            .filter(i -> i.imageId.equals(imageIdOrTag)
                  || (i.repoTags != null && List.of(i.repoTags).contains(imageIdOrTag)))
            .findFirst()
            .orElseThrow(() -> new DockerImageDoesNotExist("No such SRA image: " + imageIdOrTag,
                  imageIdOrTag));
   }

   private static byte[] factoryConfiguration(SraImage image) {
      return ("# factory settings of " + image.repoTags[0] + "\n")
            .getBytes(StandardCharsets.UTF_8);
   }

   /** A container started from the image, with the image's configuration mounted. */
   private SraContainer newContainer(SraImage image) {
      SraContainer container = new SraContainer();
      container.containerId = "container-" + _nextId.incrementAndGet();
      container.imageId = image.imageId;
      SraContainer.MountPoint config = new SraContainer.MountPoint();
      config.source = "/srm/sra/conf/" + image.imageId;
      config.destination = "/srm/sra/conf";
      container.mountPoints = new SraContainer.MountPoint[] { config };
      return container;
   }

   // -- Helpers

   private static ManagedObjectReference ref(String type) {
      return new ManagedObjectReference(TYPE_PREFIX + type, type);
   }

   private abstract class Base {

      /** Runs an operation of a logged-in session, completing the future with its outcome. */
      <T> void run(Future<T> future, Supplier<T> op) {
         StandInCall call = StandInCall.current();
         if (call == null || !isLoggedIn(call.getSessionId())) {
            future.setException(new NotAuthenticated("Not logged in"));
            return;
         }
         T value;
         try {
            synchronized (DrConfigServiceStandIn.this) {
               value = op.get();
            }
         } catch (Exception e) {
            future.setException(e);
            return;
         }
         future.set(value);
      }
   }

   private static MethodFault fault(String message) {
      return new InvalidRequest(message);
   }

   private static Calendar calendar(long millis) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(millis);
      return calendar;
   }

   /** The reference of a running task of the type, or null if none runs. */
   private ManagedObjectReference runningTask(ConfigurationTaskInfo.TaskType type) {
      for (Task task : _tasks.values()) {
         if (task.type == type && task.isRunning()) {
            return task.ref;
         }
      }
      return null;
   }

   private Task startTask(ConfigurationTaskInfo.TaskType type, Supplier<Object> effect) {
      Task task = new Task(type, effect);
      _tasks.put(task.ref.getValue(), task);
      // The task completes when its time is up, whether or not anyone reads it (the stand-in's
      // lock first, as every call takes it before the task's).
      TIMER.schedule(() -> {
         synchronized (DrConfigServiceStandIn.this) {
            task.info();
         }
      }, _state.taskDurationMs + 5, java.util.concurrent.TimeUnit.MILLISECONDS);
      return task;
   }

   // -- ServiceInstance

   private final class ServiceInstanceImpl extends Base implements ServiceInstance {
      @Override
      public ManagedObjectReference _getRef() {
         return ref("ServiceInstance");
      }

      @Override
      public void getContent(Future<ServiceInstanceContent> result) {
         ServiceInstanceContent content = new ServiceInstanceContent();
         AboutInfo about = new AboutInfo();
         about.instanceUuid = _state.about.instanceUuid;
         about.deployment = _state.about.deployment;
         content.about = about;
         content.applianceManager = ref("ApplianceManager");
         content.cfgManager = ref("ConfigurationManager");
         content.sslCertificateManager = ref("SslCertificateManager");
         content.updateManager = ref("UpdateManager");
         content.serviceManager = ref("ServiceManager");
         content.sraManager = new ManagedObjectReference(TYPE_PREFIX + "SraSraManager",
               "SraManager");
         content.dbManager = ref("DatabaseManager");
         content.diagnosticManager = ref("DiagnosticManager");
         result.set(content);
      }

      @Override
      public void login(String userName, String password, String locale, Future<Void> result) {
         if (_state.user.name.equals(userName) && _state.user.password.equals(password)) {
            String id = UUID.randomUUID().toString();
            _sessions.add(id);
            StandInCall.current().setSessionId(id);
            result.set();
         } else {
            result.setException(new NotAuthenticated("Incorrect user name or password"));
         }
      }

      @Override
      public void logout(Future<Void> result) {
         run(result, () -> {
            StandInCall call = StandInCall.current();
            _sessions.remove(call.getSessionId());
            call.clearSession();
            return null;
         });
      }

      @Override
      public void ChangePassword(String userName, String currentPassword, String newPassword,
            Future<Void> result) {
         run(result, () -> {
            if (!_state.user.name.equals(userName)
                  || !_state.user.password.equals(currentPassword)) {
               throw fault("Incorrect user name or current password");
            }
            if (newPassword == null || newPassword.length() < 8) {
               throw fault("The new password must have at least 8 characters");
            }
            _state.user.password = newPassword;
            return null;
         });
      }
   }

   // -- ApplianceManager

   private final class ApplianceManagerImpl extends Base implements ApplianceManager {
      @Override
      public ManagedObjectReference _getRef() {
         return ref("ApplianceManager");
      }

      @Override
      public void getInfo(Future<ApplianceInfo> result) {
         run(result, () -> _state.appliance);
      }

      @Override
      public void restart(Future<Void> result) {
         run(result, () -> {
            _applianceActions.add("restart");
            // Nothing is rebooted here: sessions, tasks and data stay as they were, and only the
            // services whose startupType is Automatic are marked running, whereas restarting a
            // real appliance reboots the machine.
            for (ServiceStatusInfo service : _state.services) {
               if ("Automatic".equals(service.startupType)) {
                  service.isRunning = true;
               }
            }
            return null;
         });
      }

      @Override
      public void stop(Future<Void> result) {
         run(result, () -> {
            _applianceActions.add("stop");
            // This only marks every service stopped. The server answering these calls keeps
            // running and sessions stay valid, unlike a real appliance shutdown, after which
            // nothing answers.
            for (ServiceStatusInfo service : _state.services) {
               service.isRunning = false;
            }
            return null;
         });
      }

      @Override
      public void getNetworkInfo(Future<NetworkInfo> result) {
         run(result, () -> _state.network);
      }

      @Override
      public void setNetworkInfo(NetworkInfo networkInfo, Future<Void> result) {
         run(result, () -> {
            if (networkInfo == null || networkInfo.dns == null) {
               throw fault("Network settings without DNS settings");
            }
            _state.network = networkInfo;
            if (networkInfo.dns.hostname != null) {
               _state.appliance.hostname = networkInfo.dns.hostname;
            }
            return null;
         });
      }

      @Override
      public void getDiskInfo(Future<DiskInfo[]> result) {
         run(result, () -> _state.disks.toArray(new DiskInfo[0]));
      }

      @Override
      public void getAllTimeZones(Future<String[]> result) {
         run(result, () -> ZoneId.getAvailableZoneIds().stream().sorted()
               .toArray(String[]::new));
      }

      @Override
      public void getCurrentTimeZone(Future<String> result) {
         run(result, () -> _state.timeZone);
      }

      @Override
      public void setCurrentTimeZone(String timeZone, Future<Void> result) {
         run(result, () -> {
            if (timeZone == null || !ZoneId.getAvailableZoneIds().contains(timeZone)) {
               throw fault("Unknown time zone: " + timeZone);
            }
            _state.timeZone = timeZone;
            return null;
         });
      }

      @Override
      public void getCurrentDateTime(Future<Calendar> result) {
         run(result, () -> Calendar.getInstance(TimeZone.getTimeZone(_state.timeZone)));
      }

      @Override
      public void getTimeSyncConfig(Future<TimeSyncInfo> result) {
         run(result, () -> _state.timeSync);
      }

      @Override
      public void setTimeSync(TimeSyncInfo timeSyncInfo, Future<Void> result) {
         run(result, () -> {
            String mode = timeSyncInfo == null ? null : timeSyncInfo.timeSyncMode;
            if (NTP.equals(mode)) {
               if (timeSyncInfo.ntpServers == null || timeSyncInfo.ntpServers.length == 0) {
                  throw fault("NTP time sync needs at least one server");
               }
            } else if (!HOST.equals(mode)) {
               throw fault("Unknown time sync mode: " + mode);
            }
            String[] servers = NTP.equals(mode) ? timeSyncInfo.ntpServers : new String[0];
            _state.timeSync = new TimeSyncInfo(mode, servers);
            return null;
         });
      }
   }

   // -- ConfigurationManager

   private final class ConfigurationManagerImpl extends Base implements ConfigurationManager {
      @Override
      public ManagedObjectReference _getRef() {
         return ref("ConfigurationManager");
      }

      /** Checks that the connection names the known lookup service and the user is its admin. */
      private void checkConnection(String adminUser, String adminPassword,
            ConnectionSpec connection) {
         checkLookupService(connection == null ? null : connection.uri);
         DrConfigServiceState.LookupService ls = _state.lookupService;
         if (!ls.adminUser.equals(adminUser) || !ls.adminPassword.equals(adminPassword)) {
            throw fault("Incorrect user name or password for " + ls.host);
         }
      }

      @Override
      public void readCurrentConfig(Future<ConfigurationSpec> result) {
         run(result, () -> _state.configuration);
      }

      @Override
      public void isReconfigureRequired(Future<Boolean> result) {
         run(result, () -> _state.reconfigureRequired);
      }

      @Override
      public void configure(ConfigurationSpec spec, Future<ManagedObjectReference> result) {
         run(result, () -> {
            checkIdle();
            if (spec == null || spec.siteName == null || spec.siteName.isEmpty()
                  || spec.extensionKey == null || spec.extensionKey.isEmpty()) {
               throw fault("A configuration needs a site name and an extension key");
            }
            checkConnection(spec.adminUser, spec.adminPassword, spec.connection);
            ConfigurationSpec stored = new ConfigurationSpec();
            stored.siteName = spec.siteName;
            stored.hostName = spec.hostName;
            stored.extensionKey = spec.extensionKey;
            stored.organization = spec.organization;
            stored.description = spec.description;
            stored.adminEmail = spec.adminEmail;
            stored.connection = new ConnectionSpec();
            stored.connection.uri = lookupServiceUri();
            stored.connection.thumbprint = spec.connection.thumbprint;
            stored.connection.vcInstanceId = spec.connection.vcInstanceId;
            stored.connection.vcThumbprint = spec.connection.vcThumbprint;
            Task task = startTask(ConfigurationTaskInfo.TaskType.configure, () -> {
               _state.configuration = stored;
               _state.reconfigureRequired = false;
               return null;
            });
            _currentConfigTask = task;
            return task.ref;
         });
      }

      @Override
      public void clear(ConfigurationSpec spec, Future<ManagedObjectReference> result) {
         run(result, () -> {
            checkIdle();
            if (_state.configuration == null) {
               throw fault("The appliance is not configured");
            }
            // A clear spec without a connection means the configured one.
            checkConnection(spec.adminUser, spec.adminPassword,
                  spec.connection != null ? spec.connection : _state.configuration.connection);
            Task task = startTask(ConfigurationTaskInfo.TaskType.clearConfiguration, () -> {
               _state.configuration = null;
               return null;
            });
            _currentConfigTask = task;
            return task.ref;
         });
      }

      @Override
      public void getCurrentTask(Future<ManagedObjectReference> result) {
         run(result, () -> {
            Task task = _currentConfigTask;
            return task != null && task.isRunning() ? task.ref : null;
         });
      }

      @Override
      public void getRunningTask(Future<ManagedObjectReference> result) {
         getCurrentTask(result);
      }

      @Override
      public void validateConnection(String adminUser, String adminPassword,
            ConnectionSpec connection, Future<Void> result) {
         run(result, () -> {
            checkConnection(adminUser, adminPassword, connection);
            return null;
         });
      }

      @Override
      public void checkRegistration(String adminUser, String adminPassword,
            ConnectionSpec connection, String extensionKey, Future<Registration[]> result) {
         run(result, () -> {
            checkConnection(adminUser, adminPassword, connection);
            List<Registration> found = new ArrayList<>();
            for (DrConfigServiceState.Registration r : _state.lookupService.registrations) {
               if (r.extensionKey.equals(extensionKey)) {
                  VcRegistration registration = new VcRegistration();
                  registration.serverUrl = r.serverUrl;
                  found.add(registration);
               }
            }
            return found.toArray(new Registration[0]);
         });
      }

      @Override
      public void listVcServices(String uri, String thumbprint, String serviceId,
            Future<VcInfo[]> result) {
         run(result, () -> {
            checkLookupService(uri);
            return _state.lookupService.vcs.stream()
                  .filter(vc -> serviceId == null || serviceId.equals(vc.serviceId))
                  .toArray(VcInfo[]::new);
         });
      }

      @Override
      public void getHbrSrvNic(Future<HbrFilterInfo> result) {
         run(result, () -> _state.hbrNic);
      }

      @Override
      public void setHbrSrvNic(HbrFilterInfo info, Future<Void> result) {
         run(result, () -> {
            if (info == null || !isAddress(info.filterIp) || !isAddress(info.managementIp)) {
               throw fault("Not an address of this appliance");
            }
            _state.hbrNic = info;
            return null;
         });
      }

      @Override
      public void getSyslogServers(Future<SyslogForwardInfo[]> result) {
         run(result, () -> _state.syslogServers.toArray(new SyslogForwardInfo[0]));
      }

      @Override
      public void configureSyslogServers(SyslogForwardInfo[] servers, String[] options,
            Future<Void> result) {
         run(result, () -> {
            List<SyslogForwardInfo> checked = new ArrayList<>();
            for (SyslogForwardInfo server : servers == null ? new SyslogForwardInfo[0] : servers) {
               if (server.host == null || server.host.trim().isEmpty()) {
                  throw fault("A syslog server needs a host");
               }
               if (server.port < 1 || server.port > 65535) {
                  throw fault("Invalid port " + server.port + " of syslog server " + server.host);
               }
               if (!SYSLOG_PROTOCOLS.contains(server.protocol)) {
                  throw fault("Invalid protocol " + server.protocol + " of syslog server "
                        + server.host);
               }
               checked.add(server);
            }
            _state.syslogServers = checked;
            return null;
         });
      }

      @Override
      public void sendSyslogTestMessage(String message, Future<Void> result) {
         run(result, () -> {
            if (_state.syslogServers.isEmpty()) {
               throw fault("No syslog server is configured");
            }
            // The message is only appended to the data's syslogTestMessages; nothing is sent to
            // the configured servers, as a real appliance would do.
            _state.syslogTestMessages.add(message);
            return null;
         });
      }
   }

   private void checkIdle() {
      Task task = _currentConfigTask;
      if (task != null && task.isRunning()) {
         throw new ServiceBusy("A configuration task is running", task.ref);
      }
   }

   private String lookupServiceUri() {
      return "https://" + _state.lookupService.host + ":" + _state.lookupService.port
            + "/lookupservice/sdk";
   }

   /** A connection URI ("host:port" or a URL) must name the known lookup service. */
   private void checkLookupService(String uri) {
      if (uri == null) {
         throw new HostUnreachableFault("No lookup service address");
      }
      // No connection is made here, where a real appliance contacts the lookup service. The URI
      // only has to match the data's lookup service host, ignoring case, and its port; an https
      // scheme is assumed when none is given, and port 443 when no port is given, so "host" alone
      // matches a lookup service on 443.
      URI parsed = URI.create(uri.contains("://") ? uri : "https://" + uri);
      int port = parsed.getPort() < 0 ? 443 : parsed.getPort();
      DrConfigServiceState.LookupService ls = _state.lookupService;
      if (!ls.host.equalsIgnoreCase(parsed.getHost()) || ls.port != port) {
         throw new HostUnreachableFault("Cannot reach the lookup service at " + uri);
      }
   }

   private boolean isAddress(String ip) {
      if (ip == null || _state.network.interfaces == null) {
         return false;
      }
      for (var nic : _state.network.interfaces) {
         if (nic.ipv4 != null && ip.equals(nic.ipv4.address)) {
            return true;
         }
      }
      return false;
   }

   // -- SslCertificateManager

   private final class SslCertificateManagerImpl extends Base implements SslCertificateManager {
      @Override
      public ManagedObjectReference _getRef() {
         return ref("SslCertificateManager");
      }

      @Override
      public void getCertificateInfo(Future<CertificateInfo> result) {
         run(result, () -> _state.certificate);
      }

      @Override
      public void probeSsl(String uri, Future<CertificateInfo> result) {
         run(result, () -> probe(uri));
      }

      @Override
      public void generateCSR(CsrData data, Future<String> result) {
         run(result, () -> (String) keytool(subject(data), data, true));
      }

      @Override
      public void setCertificate(String certificate, String[] caChain, Future<Void> result) {
         run(result, () -> {
            // Any certificate that parses is accepted, and nothing checks it against a private
            // key: the key that generateCSR made is deleted with its temporary folder. In the
            // usual CSR flow, by contrast, the signed certificate must match the key that was
            // kept.
            X509Certificate cert = parse(certificate);
            _state.certificate = infoOf(cert, isTrusted(cert, caChain));
            return null;
         });
      }

      @Override
      public void installCertificate(String pkcs12Content, String password, Future<Void> result) {
         run(result, () -> {
            X509Certificate cert;
            try {
               KeyStore store = KeyStore.getInstance("PKCS12");
               store.load(new ByteArrayInputStream(Base64.getMimeDecoder().decode(pkcs12Content)),
                     password == null ? new char[0] : password.toCharArray());
               cert = null;
               for (String alias : java.util.Collections.list(store.aliases())) {
                  Certificate c = store.getCertificate(alias);
                  if (c instanceof X509Certificate) {
                     cert = (X509Certificate) c;
                     break;
                  }
               }
            } catch (Exception e) {
               throw fault("Cannot read the PKCS#12 content: " + e.getMessage());
            }
            if (cert == null) {
               throw fault("The PKCS#12 content holds no certificate");
            }
            _state.certificate = infoOf(cert, isTrusted(cert, null));
            return null;
         });
      }

      @Override
      public void installSelfSignedCertificate(CsrData data, Future<Void> result) {
         run(result, () -> {
            CertificateInfo info = infoOf((X509Certificate) keytool(subject(data), data, false),
                  false);
            info.dnsName = data.fqdn;
            _state.certificate = info;
            return null;
         });
      }

      @Override
      public void getCaCertificates(Future<String[]> result) {
         run(result, () -> _state.caCertificates.toArray(new String[0]));
      }

      @Override
      public void retrieveCaCertificates(Future<String[]> result) {
         getCaCertificates(result);
      }

      @Override
      public void addCaCertificates(String[] certificates, Future<Void> result) {
         run(result, () -> {
            for (String certificate : certificates) {
               parse(certificate);
            }
            for (String certificate : certificates) {
               if (!_state.caCertificates.contains(certificate)) {
                  _state.caCertificates.add(certificate);
               }
            }
            return null;
         });
      }

      @Override
      public void removeCaCertificates(String[] certificates, Future<Void> result) {
         run(result, () -> {
            for (String certificate : certificates) {
               if (!_state.caCertificates.remove(certificate)) {
                  throw fault("No such CA certificate");
               }
            }
            return null;
         });
      }
   }

   private static String subject(CsrData data) {
      if (data == null || data.fqdn == null || data.fqdn.isEmpty()) {
         throw fault("A certificate needs a host name");
      }
      List<Rdn> rdns = new ArrayList<>();
      try {
         addRdn(rdns, "C", data.country);
         addRdn(rdns, "ST", data.state);
         addRdn(rdns, "L", data.locality);
         addRdn(rdns, "O", data.organization);
         addRdn(rdns, "OU", data.organizationUnit);
         addRdn(rdns, "CN", data.commonName != null ? data.commonName : data.fqdn);
      } catch (Exception e) {
         throw fault("Invalid certificate subject: " + e.getMessage());
      }
      return new LdapName(rdns).toString();
   }

   /**
    * A new key pair with a self-signed certificate of the subject, valid for two years, made with
    * the JDK's keytool (the host name, and the IP address if given, as its subject alternative
    * names): the certificate, or with request the PKCS#10 certificate signing request of the
    * subject and key that keytool -certreq makes (PEM).
    */
   private static Object keytool(String subject, CsrData data, boolean request) {
      String what = request ? "a certificate signing request" : "a self-signed certificate";
      java.nio.file.Path dir = null;
      try {
         dir = java.nio.file.Files.createTempDirectory("drconfig-standin");
         java.nio.file.Path store = dir.resolve("self-signed.p12");
         java.nio.file.Path csr = dir.resolve("request.csr");
         String san = "dns:" + data.fqdn + (data.ip == null || data.ip.isEmpty()
               ? "" : ",ip:" + data.ip);
         String[][] commands = {
               { "-genkeypair", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", subject,
                     "-validity", "730" },
               { "-certreq", "-file", csr.toString() } };
         for (String[] command : request ? commands : new String[][] { commands[0] }) {
            List<String> args = new ArrayList<>(List.of(java.nio.file.Paths.get(
                  System.getProperty("java.home"), "bin", "keytool").toString()));
            args.addAll(List.of(command));
            args.addAll(List.of("-alias", "appliance", "-ext", "san=" + san, "-storetype",
                  "PKCS12", "-keystore", store.toString(), "-storepass", "standin"));
            Process keytool = new ProcessBuilder(args).redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes(),
                  StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
               throw fault("Cannot make " + what + ": " + output.trim());
            }
         }
         if (request) {
            // keytool writes the old label NEW CERTIFICATE REQUEST; PKCS#10 PEM's is without it.
            return java.nio.file.Files.readString(csr).replace("NEW CERTIFICATE REQUEST",
                  "CERTIFICATE REQUEST");
         }
         KeyStore keyStore = KeyStore.getInstance("PKCS12");
         try (java.io.InputStream in = java.nio.file.Files.newInputStream(store)) {
            keyStore.load(in, "standin".toCharArray());
         }
         return (X509Certificate) keyStore.getCertificate("appliance");
      } catch (MethodFault e) {
         throw e;
      } catch (Exception e) {
         throw fault("Cannot make " + what + ": " + e.getMessage());
      } finally {
         if (dir != null) {
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(dir)) {
               files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile()
                     .delete());
            } catch (Exception e) {
               // left in the temporary folder
            }
         }
      }
   }

   private static void addRdn(List<Rdn> rdns, String type, String value) throws Exception {
      if (value != null && !value.isEmpty()) {
         rdns.add(new Rdn(type, value));
      }
   }

   private static X509Certificate parse(String pem) {
      try {
         return (X509Certificate) CertificateFactory.getInstance("X.509")
               .generateCertificate(new ByteArrayInputStream(
                     pem.getBytes(StandardCharsets.US_ASCII)));
      } catch (Exception e) {
         throw fault("Not a certificate: " + e.getMessage());
      }
   }

   private boolean isTrusted(X509Certificate cert, String[] chain) {
      List<String> cas = new ArrayList<>(_state.caCertificates);
      if (chain != null) {
         cas.addAll(List.of(chain));
      }
      for (String ca : cas) {
         try {
            cert.verify(parse(ca).getPublicKey());
            return true;
         } catch (Exception e) {
            // not signed by this one
         }
      }
      return false;
   }

   private static CertificateInfo infoOf(X509Certificate cert, boolean trusted) {
      CertificateInfo info = new CertificateInfo();
      info.issuedTo = cert.getSubjectX500Principal().getName();
      info.issuedBy = cert.getIssuerX500Principal().getName();
      info.dnsName = commonName(info.issuedTo);
      Calendar expires = Calendar.getInstance();
      expires.setTime(cert.getNotAfter());
      info.expiresOn = expires;
      try {
         info.thumbprint = thumbprint(cert.getEncoded());
      } catch (Exception e) {
         throw fault("Cannot encode the certificate: " + e.getMessage());
      }
      info.isTrusted = trusted;
      try {
         info.certificate = "-----BEGIN CERTIFICATE-----\n"
               + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(cert.getEncoded())
               + "\n-----END CERTIFICATE-----\n";
      } catch (Exception e) {
         throw fault("Cannot encode the certificate: " + e.getMessage());
      }
      return info;
   }

   private static String commonName(String dn) {
      try {
         for (Rdn rdn : new LdapName(dn).getRdns()) {
            if ("CN".equalsIgnoreCase(rdn.getType())) {
               return rdn.getValue().toString();
            }
         }
      } catch (Exception e) {
         // no common name
      }
      return null;
   }

   private static String md5(byte[] bytes) {
      try {
         StringBuilder sb = new StringBuilder();
         for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
         }
         return sb.toString();
      } catch (Exception e) {
         throw new IllegalStateException(e);
      }
   }

   private static String thumbprint(byte[] bytes) {
      try {
         byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
         StringBuilder sb = new StringBuilder();
         for (byte b : digest) {
            if (sb.length() > 0) {
               sb.append(':');
            }
            sb.append(String.format("%02X", b));
         }
         return sb.toString();
      } catch (Exception e) {
         throw new IllegalStateException(e);
      }
   }

   /** Connects to the URI's host and port over TLS and reads the certificate it shows. */
   private CertificateInfo probe(String uri) {
      if (uri == null) {
         throw new HostUnreachableFault("No address to probe");
      }
      URI parsed = URI.create(uri.contains("://") ? uri : "https://" + uri);
      int port = parsed.getPort() < 0 ? 443 : parsed.getPort();
      X509Certificate[][] seen = new X509Certificate[1][];
      TrustManager recorder = new X509TrustManager() {
         @Override
         public void checkClientTrusted(X509Certificate[] chain, String authType) {
         }

         @Override
         public void checkServerTrusted(X509Certificate[] chain, String authType) {
            seen[0] = chain;
         }

         @Override
         public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
         }
      };
      try {
         SSLContext ctx = SSLContext.getInstance("TLS");
         ctx.init(null, new TrustManager[] { recorder }, null);
         try (Socket plain = new Socket()) {
            plain.connect(new InetSocketAddress(parsed.getHost(), port), REACH_TIMEOUT_MS);
            try (SSLSocket socket = (SSLSocket) ctx.getSocketFactory()
                  .createSocket(plain, parsed.getHost(), port, false)) {
               socket.startHandshake();
            }
         }
      } catch (Exception e) {
         if (seen[0] == null) {
            throw new HostUnreachableFault("Cannot reach " + parsed.getHost() + ":" + port
                  + ": " + e.getMessage());
         }
      }
      if (seen[0] == null || seen[0].length == 0) {
         throw new HostUnreachableFault("No certificate from " + uri);
      }
      X509Certificate cert = seen[0][0];
      boolean trusted = isTrusted(cert, null);
      return infoOf(cert, trusted);
   }

   // -- UpdateManager

   private final class UpdateManagerImpl extends Base implements UpdateManager {
      @Override
      public ManagedObjectReference _getRef() {
         return ref("UpdateManager");
      }

      @Override
      public void checkForUpdates(Future<ManagedObjectReference> result) {
         run(result, () -> {
            Task running = _currentUpdateTask;
            if (running != null && running.isRunning()) {
               throw new ServiceBusy("An update task is running", running.ref);
            }
            Task task = startTask(ConfigurationTaskInfo.TaskType.retrieveUpdate,
                  () -> _state.availableUpdates.toArray(new UpdateInfo[0]));
            _currentUpdateTask = task;
            return task.ref;
         });
      }

      @Override
      public void installUpdate(UpdateInfo update, Future<ManagedObjectReference> result) {
         run(result, () -> {
            Task running = _currentUpdateTask;
            if (running != null && running.isRunning()) {
               throw new ServiceBusy("An update task is running", running.ref);
            }
            UpdateInfo known = _state.availableUpdates.stream()
                  .filter(u -> update != null && u.version.equals(update.version))
                  .findFirst()
                  .orElseThrow(() -> fault("No such update: "
                        + (update == null ? null : update.version)));
            Task task = startTask(ConfigurationTaskInfo.TaskType.installUpdate, () -> {
               _state.appliance.srmVersion = known.version;
               _state.appliance.vaFullVersion = known.version;
               _state.availableUpdates.remove(known);
               return null;
            });
            _currentUpdateTask = task;
            return task.ref;
         });
      }

      @Override
      public void getCurrentTask(Future<ManagedObjectReference> result) {
         run(result, () -> {
            Task task = _currentUpdateTask;
            return task != null && task.isRunning() ? task.ref : null;
         });
      }

      @Override
      public void getRunningTask(Future<ManagedObjectReference> result) {
         getCurrentTask(result);
      }

      @Override
      public void getRepositories(Future<UpdateRepoInfo[]> result) {
         run(result, () -> _state.updateRepositories.toArray(new UpdateRepoInfo[0]));
      }

      @Override
      public void updateRepository(UpdateRepoInfo repository, Future<Void> result) {
         run(result, () -> {
            if (repository == null || (!repository.mountedIso
                  && (repository.url == null || !repository.url.matches("https?://.+")))) {
               throw fault("An update repository needs an http or https URL");
            }
            _state.updateRepositories = new ArrayList<>(List.of(repository));
            return null;
         });
      }
   }

   // -- ServiceManager

   private final class ServiceManagerImpl extends Base implements ServiceManager {
      @Override
      public ManagedObjectReference _getRef() {
         return ref("ServiceManager");
      }

      private ServiceStatusInfo find(String serviceId) {
         return _state.services.stream().filter(s -> s.serviceId.equals(serviceId)).findFirst()
               .orElseThrow(() -> fault("No such service: " + serviceId));
      }

      @Override
      public void getAllServicesStatus(Future<ServiceStatusInfo[]> result) {
         run(result, () -> _state.services.toArray(new ServiceStatusInfo[0]));
      }

      @Override
      public void getServiceStatus(String serviceId, Future<ServiceStatusInfo> result) {
         run(result, () -> find(serviceId));
      }

      @Override
      public void Start(String serviceId, Future<Void> result) {
         run(result, () -> {
            // Start, Stop and Restart only set isRunning; no process is started or stopped, as it
            // would be on an appliance.
            find(serviceId).isRunning = true;
            return null;
         });
      }

      @Override
      public void Stop(String serviceId, Future<Void> result) {
         run(result, () -> {
            find(serviceId).isRunning = false;
            return null;
         });
      }

      @Override
      public void Restart(String serviceId, Future<Void> result) {
         run(result, () -> {
            find(serviceId).isRunning = true;
            return null;
         });
      }
   }

   // -- SraManager

   private final class SraManagerImpl extends Base implements SraManager {
      @Override
      public ManagedObjectReference _getRef() {
         return new ManagedObjectReference(TYPE_PREFIX + "SraSraManager", "SraManager");
      }

      /** The image with this id or repository tag (the REST API names images by tag). */
      private SraImage find(String imageId) {
         return findSraImage(imageId);
      }

      @Override
      public void getSraImages(Future<ManagedObjectReference> result) {
         run(result, () -> startTask(ConfigurationTaskInfo.TaskType.retrieveSraImages,
               () -> _state.sraImages.toArray(new SraImage[0])).ref);
      }

      @Override
      public void deleteImage(String imageId, Future<Boolean> result) {
         run(result, () -> {
            SraImage image = _state.sraImages.stream()
                  .filter(i -> i.imageId.equals(imageId)
                        || (i.repoTags != null && List.of(i.repoTags).contains(imageId)))
                  .findFirst().orElse(null);
            if (image == null) {
               return false;
            }
            _state.sraImages.remove(image);
            _sraConfigurations.remove(image.imageId);
            return true;
         });
      }

      @Override
      /**
       * Stops and deletes the image's containers; the service then starts a fresh one from the
       * image. False if the image had none.
       */
      public void deleteImageContainers(String imageId, Future<Boolean> result) {
         run(result, () -> {
            SraImage image = find(imageId);
            if (image.containers == null || image.containers.length == 0) {
               return false;
            }
            image.containers = new SraContainer[] { newContainer(image) };
            return true;
         });
      }

      @Override
      public void copySraConfiguration(String sourceImageId, String targetImageId,
            Future<Void> result) {
         run(result, () -> {
            SraImage source = find(sourceImageId);
            SraImage target = find(targetImageId);
            _sraConfigurations.put(target.imageId, _sraConfigurations.get(source.imageId));
            return null;
         });
      }

      @Override
      public void resetToFactorySettings(String imageId, Future<Void> result) {
         run(result, () -> {
            SraImage image = find(imageId);
            _sraConfigurations.put(image.imageId, factoryConfiguration(image));
            return null;
         });
      }

      /** The info of the image with this id or repository tag. */
      @Override
      public void getImageInfo(String imageId, Future<SraImage.Info> result) {
         run(result, () -> _state.sraImages.stream()
               .filter(i -> i.imageId.equals(imageId)
                     || (i.repoTags != null && List.of(i.repoTags).contains(imageId)))
               .findFirst()
               .orElseThrow(() -> new DockerImageDoesNotExist("No such SRA image: " + imageId,
                     imageId))
               .info);
      }

      @Override
      public void getRunningTask(Future<ManagedObjectReference> result) {
         run(result, () -> runningTask(ConfigurationTaskInfo.TaskType.retrieveSraImages));
      }
   }

   // -- DatabaseManager

   private final class DatabaseManagerImpl extends Base implements DatabaseManager {
      @Override
      public ManagedObjectReference _getRef() {
         return ref("DatabaseManager");
      }

      @Override
      public void changePassword(String currentPassword, String newPassword,
            Future<Void> result) {
         run(result, () -> {
            if (!_state.databasePassword.equals(currentPassword)) {
               throw fault("Incorrect current database password");
            }
            if (newPassword == null || newPassword.length() < 8) {
               throw fault("The new password must have at least 8 characters");
            }
            _state.databasePassword = newPassword;
            return null;
         });
      }
   }

   // -- DiagnosticManager

   private final class DiagnosticManagerImpl extends Base implements DiagnosticManager {
      @Override
      public ManagedObjectReference _getRef() {
         return ref("DiagnosticManager");
      }

      @Override
      public void generateSystemLogBundle(Future<ManagedObjectReference> result) {
         run(result, () -> startTask(ConfigurationTaskInfo.TaskType.generateLogBundle, () -> {
            String key = "bundle-" + _nextId.incrementAndGet();
            StringBuilder log = new StringBuilder();
            log.append("appliance: ").append(_state.appliance.hostname).append(' ')
                  .append(_state.appliance.srmVersion).append('\n');
            for (ServiceStatusInfo service : _state.services) {
               log.append("service ").append(service.serviceId).append(": ")
                     .append(service.isRunning ? "running" : "stopped").append('\n');
            }
            // The bundle is plain text, one line for the appliance and one per service, even
            // though its type reads "zip"; a real appliance's log bundle is an archive of its log
            // files.
            byte[] content = log.toString().getBytes(StandardCharsets.UTF_8);
            SystemLogBundleInfo info = new SystemLogBundleInfo();
            info.key = key;
            info.type = "zip";
            info.size = content.length;
            info.url = _baseUrl + "/logs/bundle?key=" + key;
            info.timeCreated = Calendar.getInstance();
            info.md5 = md5(content);
            _bundles.put(key, info);
            _bundleContents.put(key, content);
            return info;
         }).ref);
      }

      @Override
      public void deleteSystemLogBundle(String key, Future<Void> result) {
         run(result, () -> {
            if (_bundles.remove(key) == null) {
               throw fault("No such log bundle: " + key);
            }
            _bundleContents.remove(key);
            return null;
         });
      }

      @Override
      public void getSystemLogBundles(Future<SystemLogBundleInfo[]> result) {
         run(result, () -> _bundles.values().toArray(new SystemLogBundleInfo[0]));
      }

      @Override
      public void getRunningTask(Future<ManagedObjectReference> result) {
         run(result, () -> runningTask(ConfigurationTaskInfo.TaskType.generateLogBundle));
      }
   }

   // -- ConfigurationTask

   private final class ConfigurationTaskImpl extends Base implements ConfigurationTask {
      private final Task _task;

      ConfigurationTaskImpl(Task task) {
         _task = task;
      }

      @Override
      public ManagedObjectReference _getRef() {
         return _task.ref;
      }

      @Override
      public void getInfo(Future<ConfigurationTaskInfo> result) {
         run(result, _task::info);
      }

      @Override
      public void getTaskInfo(Future<ConfigurationTaskInfo> result) {
         getInfo(result);
      }
   }
}
