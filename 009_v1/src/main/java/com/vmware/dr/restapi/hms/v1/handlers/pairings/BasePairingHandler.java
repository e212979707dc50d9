/*
 * Starts HMS pairing or re-pairing with a remote server and presents the work as one task. Both
 * pair and repair first fetch the SSL thumbprints of the local and remote Lookup Services in
 * parallel. They pass these thumbprints and the request's credentials to PairHmsHelper, then wrap
 * the task references it returns in a composite task. When the composite task completes, it
 * refreshes the topology that the subclass supplies through getTopology.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.hms.v2.handlers.pairings.PairHmsHelper;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.utils.LsppUtils;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.utils.VerifierUtils;
import com.vmware.dr.restapi.hms.v1.models.PairingSpec;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.LsppServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.SslTrust;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;

/**
 * Common class for all API endpoints handling pairing related operations.
 *
 */
public abstract class BasePairingHandler
{
   /**
    * Task description ids for the composite task. pair and repair differ only in which id they
    * pass and in the isRepair flag.
    */
   private static final String HMS_PAIR_HMS_TASK_DESCRIPTION_ID =
         "com.vmware.vcHms.PairHmsTask";

   private static final String HMS_REPAIR_HMS_TASK_DESCRIPTION_ID =
         "com.vmware.vcHms.RepairHmsTask";

   /**
    * Starts pairing with the remote HMS server and wraps the started tasks
    * in a composite task that refreshes the topology when done.
    *
    * @param view HMS servers model view
    * @param request contains relevant information for the operation
    * @param localHmsServer local HMS server
    * @return TaskInfo for the operation.
    */
   protected Promise<TaskInfo> pair(final HmsServersView view,
                                    final PairingSpec request,
                                    final HmsServer localHmsServer)
   {
      final Promise<ManagedObjectReference[]> pairTasks =
            startHmsPairing(view, request, localHmsServer, false);

      // One composite task monitors every started task. Its completion callback ignores the result
      // and refreshes the topology.
      return pairTasks.thenApply(
            monitoredTasks -> TasksFacade.createCompositeMultiTask(
                     HMS_PAIR_HMS_TASK_DESCRIPTION_ID,
                     ignored -> getTopology().refresh(),
                     monitoredTasks))
            .thenCompose(task -> TaskUtil.getTaskInfo(null, task));
   }

   /**
    * Follows the same flow as pair, but starts PairHmsHelper in repair mode and labels the
    * composite task with the repair description id.
    */
   protected Promise<TaskInfo> repair(final HmsServersView view,
                                      final PairingSpec request,
                                      final HmsServer localHmsServer)
   {
      final Promise<ManagedObjectReference[]> repairTasks =
            startHmsPairing(view, request, localHmsServer, true);

      return repairTasks.thenApply(
            monitoredTasks -> TasksFacade.createCompositeMultiTask(
                  HMS_REPAIR_HMS_TASK_DESCRIPTION_ID,
                  ignored -> getTopology().refresh(),
                  monitoredTasks))
            .thenCompose(task -> TaskUtil.getTaskInfo(null, task));
   }

   private Promise<ManagedObjectReference[]> startHmsPairing(final HmsServersView view,
                                                             final PairingSpec request,
                                                             final HmsServer localHmsServer,
                                                             final boolean isRepair)
   {
      // The local Lookup Service URL and expected thumbprint come from Config; the remote ones
      // come from the request's PSC info.
      final Promise<String> thisLsppThumbprint = captureThumbprint(
            Config.get().getLsppUrl(), Config.get().getLsppThumbprint());

      // Built from the request's PSC URL and port before the remote thumbprint capture starts.
      final URI pairLsppUrl = LsppUtils.createLsppUrlWithUncheckedExc(
            request.getPairPscInfo().getUrl(),
            request.getPairPscInfo().getPort());

      final Promise<String> pairLsppThumbprint = captureThumbprint(pairLsppUrl,
            request.getPairPscInfo().getThumbprint());

      // Both captures are issued before this line, so they run concurrently. thenCombineCompose
      // waits for both, then chains the promise returned by helper.start().
      return thisLsppThumbprint.thenCombineCompose(pairLsppThumbprint, (thisThumbprint, pairThumbprint) -> {
         // The helper receives the thumbprints captured during the handshakes, not the expected
         // values from Config or the request.
         final PairHmsHelper helper = new PairHmsHelper(
                  view,
                  localHmsServer.vc().guid(),
                  localHmsServer.guid(),
                  request.getPairVcId(),
                  pairLsppUrl,
                  pairThumbprint,
                  thisThumbprint,
                  request.getPairPscInfo().getUsername(),
                  request.getPairPscInfo().getPassword(),
                  isRepair);

         return helper.start();
      });
   }

   /**
    * Retrieves the SSL certificate thumbprint from an LS.
    * The SSL thumbprint is discoverable from the LS secure
    * connection handshake, that is performed when fetching
    * the service content.
    * By using a {@link VerifierUtils.CapturingVerifier}, the SSL thumbprint is captured
    * in the handshake, thus allowing to retrieve the thumbprint information
    * as long as the information is contained in the SSL certificate and hence
    * the secure handshake is consummated.
    *
    * @param lsppUrl the Lookup Service URL
    * @param lsppThumbprint the expected Lookup Service SSL
    *    thumbprint, in case verification is necessary
    * @return the SSL thumbprint discovered for the LS
    */
   private Promise<String> captureThumbprint(final URI lsppUrl,
                                             final String lsppThumbprint)
   {
      // The verifier is built from the expected thumbprint and records the certificate thumbprint
      // seen during the TLS handshake of the connection below.
      final VerifierUtils.CapturingVerifier verifier =
            VerifierUtils.getVerifier(lsppThumbprint);
      final LsppServiceImpl service = new LsppServiceImpl(
            lsppUrl,
            verifier,
            SslTrust.getTrustStore());
      // getContent forces the connection and handshake. The content itself is discarded, and only
      // the captured thumbprint is returned.
      final Promise<String> result = service.getContent()
            .thenApply(content -> verifier.get());

      // The service is disposed only after a successful result. The caller receives the original
      // result promise, not the materialized one.
      result.materialize()
            .onSuccess(ignored -> service.dispose());
      return result;
   }

   /**
    * Supplies the topology that is refreshed when the composite task finishes, which may be after
    * the handler has returned.
    */
   protected abstract Topology getTopology();
}
