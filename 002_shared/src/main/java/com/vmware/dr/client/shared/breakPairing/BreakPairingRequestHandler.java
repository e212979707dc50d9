/*
 * Starts a break-pairing operation for each requested service pair and answers with the list of
 * task references. For each entry it finds the local extension server by guid and picks the pair
 * setup whose pair server guid matches. It then calls breakPairing on the SRM or HMS site manager
 * stub built from that service's content. For HMS with forceSingleSided set, a normal break and a
 * forced retry on failure are wrapped into one managed task.
 */
package com.vmware.dr.client.shared.breakPairing;

import com.vmware.dr.client.shared.breakPairing.data.BreakPairingSpec;
import com.vmware.dr.client.shared.pairing.data.PairServicesInfo;
import com.vmware.dr.client.shared.pairing.data.ServerType;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handle HMS and SRM server break pairing
 */
@DrInputType(BreakPairingSpec.class)
public class BreakPairingRequestHandler implements FreeRequestHandler {

   /**
    * Used only to log the failure of a first HMS break attempt before the forced retry.
    */
   private static final Logger LOGGER = LoggerFactory.getLogger(BreakPairingRequestHandler.class);

   /**
    * {@inheritDoc}
    */
   @Override
   public Promise<? extends DrData> handle(DrData input, FreeHandlerContext context) {
      final BreakPairingSpec request = (BreakPairingSpec) input;
      final ExtensionServersView view = (ExtensionServersView) context.view();

      // Each service yields one task-reference promise, and the results are collected into one
      // list.
      final Promise<List<MoRefData>> tasksPromise =
            Streams.from(request.getServices())
                   .flatMap(info -> startBreakOpFor(info, view, request.isForceSingleSided()))
                   .collect();

      return tasksPromise.thenApply(DrDataList::new);
   }

   /**
    * Any service type other than SRM takes the HMS path, so its pair setup must then be an
    * HmsPairSetup or the cast fails. A pair is matched on the pair server guid, not on the pair VC
    * guid.
    */
   private Promise<MoRefData> startBreakOpFor(
         PairServicesInfo info,
         ExtensionServersView view,
         boolean forceSingleSided) {

      final String extGuid = info.getServiceGuid();
      final String pairExtGuid = info.getPairServiceGuid();
      final boolean isSrm = info.getServiceType() == ServerType.SRM;
      return view.<com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer<?>>getServerBy(extGuid)
            .thenCompose(ext ->
                  ext.getPairs()
                    .filter(ps -> ps.pairServerGuid().equals(pairExtGuid))
                    .next()
                    .thenCompose(ps -> {
                       return (isSrm
                               ? startBreakOp((SrmPairSetup)ps)
                               : startBreakOp(view, (HmsPairSetup) ps, forceSingleSided));
                    }));
   }

   /**
    * forceSingleSided has no effect here. The site manager reference from the service content
    * becomes a stub, and breakPairing completes the FuturePromise with the reference of the task
    * it started.
    */
   private Promise<MoRefData> startBreakOp(SrmPairSetup sps) {
      final SrmService service = (SrmService) sps.server().service();
      return service.getContent()
                    .thenApply(ServiceInstanceContent::getSiteManager)
                    .<com.vmware.vim.binding.dr.site.SiteManager>thenApply(service::createStub)
                    .thenCompose(sm -> {
                       final FuturePromise<ManagedObjectReference> result = new FuturePromise<>();
                       sm.breakPairing(sps.pairServerVmomiRef(), result);
                       return result;
                    })
                    .thenApply(MoRefData::new);
   }

   /**
    * Without forceSingleSided, this makes one non-forced breakPairing call and returns its task
    * reference.
    */
   private Promise<MoRefData> startBreakOp(ExtensionServersView view, HmsPairSetup hps, boolean forceSingleSided) {

      final HmsService service = (HmsService) hps.server().service();
      return service.getContent()
                    .thenApply(com.vmware.vim.binding.hms.ServiceInstanceContent::getSiteManager)
                    .<com.vmware.vim.binding.hms.remote.SiteManager>thenApply(service::createStub)
                    .thenCompose(sm -> {
                       // The supplier does nothing until it is invoked. It runs the non-forced
                       // break and monitors that HMS task; only if monitoring reports failure does
                       // it call breakPairing again with the forced flag and monitor that task. If
                       // the first breakPairing call itself rejects, no retry is made, because
                       // materialize wraps only the monitoring step.
                       if (forceSingleSided) {
                          // On failure of the normal break, retry it as a forced single-sided break
                          final Supplier<Promise<Void>> retrySupplier = () -> {

                             final FuturePromise<ManagedObjectReference> result = new FuturePromise<>();
                             sm.breakPairing(hps.pairServerVmomiRef(), false, result);
                             return result.thenCompose(initialTaskRef -> TasksFacade.monitorHmsTask(view, initialTaskRef)
                                   .materialize()
                                   .thenCompose(pr -> {
                                      // A successful first task resolves with null, so the
                                      // supplier's promise carries no value on either path.
                                      if (pr.isSuccessful()) {
                                         return Promises.resolve(null);
                                      } else {
                                         LOGGER.warn("Initial Hms break pairing task {} failed with:", initialTaskRef, pr.getError());

                                         final FuturePromise<ManagedObjectReference> retryPromise = new FuturePromise<>();
                                         sm.breakPairing(hps.pairServerVmomiRef(), true, retryPromise);
                                         return retryPromise
                                              .thenCompose(retryTaskRef -> TasksFacade.monitorHmsTask(view, retryTaskRef));
                                      }
                                   }));
                          };
                          // The reference returned here is whatever TaskUtil.toManagedTask
                          // produces for the supplier, not the reference of either HMS task.
                          return Promises.resolve(TaskUtil.toManagedTask(retrySupplier));
                       }

                       // !forceSingleSided
                       final FuturePromise<ManagedObjectReference> result = new FuturePromise<>();
                       sm.breakPairing(hps.pairServerVmomiRef(), false, result);
                       return result;
                    })
                    .thenApply(MoRefData::new);
   }
}
