/*
 * Removes a protection group together with its VM protection. It finds the SRM service for the
 * group, builds a ReplicationManager stub from the service content and reads the group's state.
 * When the group is not in a protected-site state it logs in to the remote SRM site. It then calls
 * unprotectAndRemoveProtectionGroup and resolves with the group task reference.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.tasks;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.replication.ReplicationManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import org.apache.commons.lang.Validate;

public class RemoveGroupTask implements ComposableTask {
   private final ManagedObjectReference _groupRef;
   private final SrmServersView _view;

   public RemoveGroupTask(final ManagedObjectReference groupRef, final SrmServersView view) {
      _groupRef = groupRef;
      _view = view;
   }

   @Override
   public Promise<ManagedObjectReference> run() {
      // Each step waits for the previous one: service, then replication manager, then state read
      // and optional login, then removal.
      return TopologyUtil.getSrmService(_view, _groupRef, false)
                         .thenCompose(this::getReplicationManager)
                         .thenCompose(replicationManager -> {
                            // Validate.notNull throws IllegalArgumentException if the service
                            // content gave no replication manager stub.
                            Validate.notNull(replicationManager, "replicationManager");
                            return PCUtil.retrieveProperties(_view, _groupRef, new String[]{"state"})
                                         .thenCompose(this::remoteLoginIfNeeded)
                                         .thenCompose(aVoid -> unprotectAndRemovePG(_groupRef, replicationManager));
                         });
   }

   /**
    * A group in a protected-site state needs no remote login; the other states log in to the
    * remote SRM site for this group before removal.
    */
   private Promise<Void> remoteLoginIfNeeded(PcResult pcResult) {
      final ProtectionGroup.State state = (ProtectionGroup.State) pcResult.getProperty(_groupRef, "state");
      if (!ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state)) {
         return TopologyUtil.loginRemoteSrmSite(_view, _groupRef);
      }
      return Promises.resolve(null);
   }

   private Promise<ManagedObjectReference> unprotectAndRemovePG(ManagedObjectReference ref,
                                                                ReplicationManager replicationManager) {
      final FuturePromise<ReplicationManager.GroupAndVmsTasks> futurePromise =
                                                               new FuturePromise<>();
      replicationManager.unprotectAndRemoveProtectionGroup(ref, futurePromise);
      // Only the group task is returned; the VM tasks in the same result are not passed on.
      return futurePromise.thenApply(tasks -> tasks.groupTask);
   }

   /**
    * The replicationManager reference from the service content is turned into a stub on the same
    * service.
    */
   private Promise<ReplicationManager> getReplicationManager(final SrmService service) {
      return service.getContent()
                    .thenApply(content -> (ReplicationManager) service
                                               .createStub(content.replicationManager));
   }
}
