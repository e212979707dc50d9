package com.vmware.dr.restapi.srm.v1.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.GetTopology;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.srm.v2.handlers.info.ServerInfoHandler;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.GetAllPairingsHandler;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.GetPairingHandler;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.GetPairingIssuesHandler;
import com.vmware.dr.restapi.srm.v2.models.Pairing;
import com.vmware.dr.restapi.srm.v2.models.SrmInfo;
import com.vmware.dr.restapi.srm.v2.handlers.groups.CreateGroupHandler;
import com.vmware.dr.restapi.srm.v2.handlers.groups.DeleteGroupHandler;
import com.vmware.dr.restapi.srm.v2.handlers.groups.ModifyGroupHandler;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupEditSpec;
import com.vmware.dr.restapi.srm.v2.models.HbrProtectionGroupSpec;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupCreateSpec;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupType;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.dr.restapi.srm.v1.handlers.groups.GetAllGroupsHandler;
import com.vmware.dr.restapi.srm.v1.handlers.groups.GetGroupInfoHandler;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.impl.common.SyncUtils;
import com.vmware.dr.restapi.topology.impl.core.TopologyImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.standin.restapi.RestApiStandInsListener;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class SrmJobsTest {
   private static final String SRM_A = "1f2e3d4c-5b6a-4978-8a1b-2c3d4e5f6a71";
   private static final String SRM_B = "4c5d6e7f-8091-42a3-bc4d-5e6f7a8b9ca4";
   private static final String VC_A = "3b4c5d6e-7f80-4192-ab3c-4d5e6f7a8b93";
   private static RestApiStandInsListener _standIns;
   private static TopologyImpl _topology;
   private static SrmServersView _view;
   private static SrmServer _srm;
   private static SrmPairSetup _pair;

   @BeforeAll
   public static void logIn() {
      _standIns = new RestApiStandInsListener();
      _standIns.contextInitialized(null);
      _topology = new TopologyImpl(URI.create("https://localhost:7444/lookupservice/sdk"), null);
      SrmServersView view = (SrmServersView) SyncUtils.getSync(
            _topology.authenticate("administrator@vsphere.local", "Admin!23"));
      SrmPairSetup pair = SyncUtils.getSync(SyncUtils.getSync(view.getSrmBy(SRM_A)).getPair());
      SyncUtils.getSync(_topology.loginPair(pair, "administrator@vsphere.local", "Admin!23"));
      _view = (SrmServersView) _topology.getView();
      _srm = SyncUtils.getSync(_view.getSrmBy(SRM_A));
      _pair = SyncUtils.getSync(_srm.getPair());
   }

   @AfterAll
   public static void stop() {
      _topology.destroy();
      _standIns.contextDestroyed(null);
   }

   /** The handler context of a request on the pairing of site-a's SRM. */
   private static Context context() {
      return new Context();
   }

   /** The handler context of a request that names no pairing. */
   private static FreeHandlerContext free() {
      return new FreeHandlerContext() {
         @Override
         public SrmServersView view() {
            return _view;
         }

         @Override
         public <P extends DrData> Promise<P> dispatch(String apiName,
               Map<String, Object> parameters, URI target, DrData inputdata) {
            throw new UnsupportedOperationException(apiName);
         }
      };
   }

   private static class Context implements SrmHandlerContext, GetTopology {
      @Override
      public SrmServersView view() {
         return _view;
      }

      @Override
      public SrmServer extServer() {
         return _srm;
      }

      @Override
      public SrmPairSetup pairSetup() {
         return _pair;
      }

      @Override
      public Topology get() {
         return _topology;
      }

      @Override
      public <P extends DrData> Promise<P> dispatch(String apiName,
            Map<String, Object> parameters, URI target, DrData inputdata) {
         throw new UnsupportedOperationException(apiName);
      }
   }

   @Test
   public void a6ServerInfo() {
      SrmInfo info = get(new ServerInfoHandler().handle(null, context()));
      assertEquals(SRM_A, info.getId().toString());
      assertEquals("srm-a", info.getName());
      assertEquals("vc-a", info.getVcName());
   }

   @Test
   public void a7Pairings() {
      List<Pairing> pairings = get(new GetAllPairingsHandler().handle(null, free()));
      assertEquals(1, pairings.size());
      Pairing pairing = get(new GetPairingHandler().handle(null, context()));
      assertEquals(pairings.get(0).getPairingId(), pairing.getPairingId());
      assertEquals(SRM_B, pairing.getRemoteSrmServer().getId().toString());
      assertEquals("srm-b", pairing.getRemoteSrmServer().getName());
      assertEquals(List.of(), get(new GetPairingIssuesHandler().handle(null, context())));
   }

   @Test
   public void a9ProtectionGroups() {
      assertEquals(List.of("abr-group", "hbr-group"), groupNames());
      ProtectionGroupInfo hbr = get(new GetGroupInfoHandler(group("protection-group-1")).handle(null, context()));
      assertEquals("hbr-group", hbr.getName());
      assertEquals(1, hbr.getTotalVms());

      ProtectionGroupCreateSpec spec = new ProtectionGroupCreateSpec()
            .replicationType(ProtectionGroupType.HBR).protectedVcGuid(UUID.fromString(VC_A));
      spec.setName("new-group");
      spec.setHbrSpec(new HbrProtectionGroupSpec().vms(List.of("VirtualMachine:vm-102:" + VC_A)));
      String id = (String) await(new CreateGroupHandler().handle(spec, context())).getResult();
      assertEquals(List.of("abr-group", "hbr-group", "new-group"), groupNames());
      assertEquals(1, get(new GetGroupInfoHandler(id).handle(null, context())).getTotalVms());

      ProtectionGroupEditSpec edit = new ProtectionGroupEditSpec();
      edit.setName("renamed-group");
      edit.setDescription("renamed");
      edit.setHbrSpec(spec.getHbrSpec());
      await(new ModifyGroupHandler(id).handle(edit, context()));
      assertEquals("renamed", get(new GetGroupInfoHandler(id).handle(null, context())).getDescription());
      assertEquals(List.of("abr-group", "hbr-group", "renamed-group"), groupNames());

      await(new DeleteGroupHandler(id).handle(null, context()));
      assertEquals(List.of("abr-group", "hbr-group"), groupNames());

      spec.setName("");
      assertThrows(RuntimeException.class, () -> await(new CreateGroupHandler().handle(spec, context())));
      assertThrows(RuntimeException.class, () -> get(new GetGroupInfoHandler(group("protection-group-99")).handle(null, context())));
   }

   private static List<String> groupNames() {
      List<ProtectionGroupInfo> groups = get(new GetAllGroupsHandler().handle(null, context()));
      return groups.stream().map(ProtectionGroupInfo::getName).sorted().collect(Collectors.toList());
   }

   /** The task once it has completed. */
   private static Task await(Promise<Task> started) {
      Task task = get(started);
      ManagedObjectReference ref = VmodlTranslator.stringToMoref(task.getId());
      for (int i = 0; i < 100; i++) {
         TaskInfo info = get(TaskUtil.getTaskInfo(ref.getServerGuid().equals(SRM_A)
               ? _srm.service() : get(_pair.getPairServer()).service(), ref));
         if (TaskUtil.isComplete(info)) {
            if (info.state == TaskInfo.State.error) {
               throw new IllegalStateException("Task failed: " + info.error, info.error);
            }
            return VmodlTranslator.getTask(info);
         }
         try {
            Thread.sleep(50);
         } catch (InterruptedException e) {
            throw new IllegalStateException(e);
         }
      }
      throw new IllegalStateException("Task did not complete: " + task);
   }

   private static String group(String id) {
      return "DrReplicationVmProtectionGroup:" + id + ":" + SRM_A;
   }

   private static <T> T get(Promise<T> promise) {
      return SyncUtils.getSync(promise);
   }
}
