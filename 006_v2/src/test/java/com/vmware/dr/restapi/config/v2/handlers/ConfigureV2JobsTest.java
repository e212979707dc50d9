/*
 * Runs version 2 handlers end to end against a DrConfigServiceStandIn registered for
 * localhost:18443. logIn registers it, opens one DrConfigService and logs in once for the whole
 * class, and every test hands the shared _context to its handlers. Each handler returns a promise
 * that get blocks on; jobs come back as Task models whose state is re-read by id through
 * GetTaskInfoHandler after the pause in finished. All tests share one service and session, so
 * state one test changes is still present for the next.
 */
package com.vmware.dr.restapi.config.v2.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.dr.restapi.config.v2.handlers.appliance.configuration.GetCurrentConfigurationHandler;
import com.vmware.dr.restapi.config.v2.handlers.appliance.configuration.RemoveConfigurationHandler;
import com.vmware.dr.restapi.config.v2.handlers.appliance.configuration.UpdateConfigurationHandler;
import com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters.GetAllStorageReplicationAdapters;
import com.vmware.dr.restapi.config.v2.handlers.support_bundles.GenerateSupportBundleHandler;
import com.vmware.dr.restapi.config.v2.handlers.support_bundles.GetSupportBundleInfosHandler;
import com.vmware.dr.restapi.config.v2.handlers.tasks.GetAllTasksHandler;
import com.vmware.dr.restapi.config.v2.handlers.tasks.GetTaskInfoHandler;
import com.vmware.dr.restapi.config.v2.handlers.update.GetUpdatesHandler;
import com.vmware.dr.restapi.config.v2.handlers.update.InstallUpdateHandler;
import com.vmware.dr.restapi.config.v2.models.ConfigurationInfo;
import com.vmware.dr.restapi.config.v2.models.ConnectionSpecData;
import com.vmware.dr.restapi.config.v2.models.Credentials;
import com.vmware.dr.restapi.config.v2.models.StorageReplicationAdapterInfo;
import com.vmware.dr.restapi.config.v2.models.SupportBundleInfo;
import com.vmware.dr.restapi.config.v2.models.Task;
import com.vmware.dr.restapi.config.v2.models.UpdateInfo;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.infrastructure.exceptions.ResourceNotFoundException;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.topology.impl.common.SyncUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.standin.drconfig.DrConfigServiceStandIn;
import com.vmware.vim.vmomi.client.impl.StandInRegistry;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The configuration (A31), update (A32), storage replication adapter (A34) and support bundle
 * (A35) jobs of version 2, run by their handlers against the
 * config service stand-in, which the default dr-rest-api.properties point at (localhost:18443).
 */
public class ConfigureV2JobsTest {

   /**
    * Static because JUnit's BeforeAll and AfterAll methods must be static in the default
    * lifecycle; both fields are set once in logIn and read by every test.
    */
   private static DrConfigService _service;
   private static DrConfigHandlerContext _context;

   @BeforeAll
   public static void logIn() {
      // Registered before DrConfigService is created, so the service's connection to
      // localhost:18443 reaches the registered object; dispose removes it again.
      StandInRegistry.register("localhost", 18443,
            new DrConfigServiceStandIn("http://localhost:18443"));
      _service = new DrConfigService();
      // getSync blocks until login settles, so no test starts before the session exists;
      // thenCompose starts the login only once the service instance is available.
      SyncUtils.getSync(_service.getServiceInstance().thenCompose(instance -> {
         FuturePromise<Void> login = new FuturePromise<>();
         instance.login("admin", "Admin!23", "en", login);
         return login;
      }));
      // Handlers here need only service(); dispatch throws with the API name, so a handler that
      // tries to call another API fails the test visibly.
      _context = new DrConfigHandlerContext() {
         @Override
         public DrConfigService service() {
            return _service;
         }

         @Override
         public <P extends DrData> Promise<P> dispatch(String apiName,
               Map<String, Object> parameters, URI target, DrData inputdata) {
            throw new UnsupportedOperationException(apiName);
         }
      };
   }

   @AfterAll
   public static void dispose() {
      // Undoes logIn in reverse order.
      _service.dispose();
      StandInRegistry.unregister("localhost", 18443);
   }

   @Test
   public void configureReadAndRemoveTheConfiguration() throws Exception {
      UUID vc = UUID.randomUUID();
      // The handler returns the task at once, which is why its first status is RUNNING.
      Task configure = get(new UpdateConfigurationHandler().handle(new ConfigurationInfo()
            .siteName("site-a")
            .credentials(new Credentials().adminUser("administrator@vsphere.local")
                  .adminPassword("Admin!23"))
            .connection(new ConnectionSpecData().pscUri("localhost:7444").pscThumbprint("AB:CD")
                  .vcInstanceId(vc).vcThumbprint("EF:01")), _context));
      assertEquals(Task.StatusEnum.RUNNING, configure.getStatus());
      Task configured = finished(configure);
      assertEquals(Task.StatusEnum.SUCCESS, configured.getStatus());
      // Both times are epoch milliseconds, so a finished task must not complete before it started.
      assertTrue(configured.getCompleteTime() >= configured.getStartTime());

      ConfigurationInfo current = get(new GetCurrentConfigurationHandler().handle(null, _context));
      assertEquals("site-a", current.getSiteName());
      // Left out, the SRM extension key is the default one.
      assertEquals("com.vmware.vcDr", current.getExtensionKey());
      assertEquals("localhost:7444", current.getConnection().getPscUri());
      // The id goes out as text through toConnectionSpec, so equality here checks that it parses
      // back to the same UUID.
      assertEquals(vc, current.getConnection().getVcInstanceId());

      Task remove = get(new RemoveConfigurationHandler().handle(new Credentials()
            .adminUser("administrator@vsphere.local").adminPassword("Admin!23"), _context));
      assertEquals(Task.StatusEnum.SUCCESS, finished(remove).getStatus());
      // With the configuration gone, the read fails and get surfaces that failure as
      // ResourceNotFoundException.
      assertThrows(ResourceNotFoundException.class,
            () -> get(new GetCurrentConfigurationHandler().handle(null, _context)));
   }

   @Test
   @SuppressWarnings("unchecked")
   public void listAndInstallUpdates() throws Exception {
      Task check = finished(get(new GetUpdatesHandler().handle(null, _context)));
      assertEquals(Task.StatusEnum.SUCCESS, check.getStatus());
      // The result is the list that getTaskResult builds from the update array, hence the
      // unchecked cast; only the first entry is checked.
      UpdateInfo update = ((List<UpdateInfo>) check.getResult()).get(0);
      assertEquals("8.5.0.1", update.getVersion());
      assertTrue(update.getReleaseDate() > 0);

      // The task list is read before finished so the install is still running; ids are the
      // colon-joined reference strings, so they compare as strings.
      Task install = get(new InstallUpdateHandler("8.5.0.1").handle(null, _context));
      List<String> running = get(new GetAllTasksHandler().handle(null, _context)).stream()
            .map(Task::getId).collect(Collectors.toList());
      assertTrue(running.contains(install.getId()), "running tasks: " + running);
      assertEquals(Task.StatusEnum.SUCCESS, finished(install).getStatus());

      // An installed update no longer shows up, and an empty update array becomes an empty list
      // rather than null.
      List<UpdateInfo> left = (List<UpdateInfo>) finished(
            get(new GetUpdatesHandler().handle(null, _context))).getResult();
      assertTrue(left.isEmpty(), "updates left: " + left);
   }

   @Test
   @SuppressWarnings("unchecked")
   public void listAdaptersAndGenerateABundle() throws Exception {
      Task list = get(new GetAllStorageReplicationAdapters().handle(null, _context));
      // Listing can outlast one pause, so it is re-read up to 20 times (about 6 seconds at 300 ms
      // each) until SUCCESS; if it never succeeds, the cast or get(0) below fails.
      for (int i = 0; i < 20 && list.getStatus() != Task.StatusEnum.SUCCESS; i++) {
         list = finished(list);
      }
      StorageReplicationAdapterInfo sra =
            ((List<StorageReplicationAdapterInfo>) list.getResult()).get(0);
      assertEquals("Example SRA", sra.getName());
      assertEquals(List.of("example-sra:1.0"), sra.getRepoTags());

      Task generate = get(new GenerateSupportBundleHandler().handle(null, _context));
      assertEquals(Task.StatusEnum.SUCCESS, finished(generate).getStatus());
      SupportBundleInfo bundle = get(new GetSupportBundleInfosHandler().handle(null, _context)).get(0);
      assertTrue(bundle.getSize() > 0);
      // An MD5 digest is 16 bytes, and 16 bytes in hex is 32 characters.
      assertEquals(32, bundle.getMd5().length());
      assertTrue(bundle.getTimeCreated() > 0);
   }

   /** The task as read once the stand-in's task duration (200 ms) has passed. */
   private static Task finished(Task task) throws Exception {
      // 300 ms is 100 ms over the 200 ms task duration; a slower job comes back in its
      // still-running state.
      Thread.sleep(300);
      return get(new GetTaskInfoHandler(task.getId()).handle(null, _context));
   }

   private static <T> T get(Promise<T> promise) {
      return SyncUtils.getSync(promise);
   }
}
