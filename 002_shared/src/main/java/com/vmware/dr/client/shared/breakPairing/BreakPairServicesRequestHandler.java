/*
 * Answers a break-pairing query. Given a local VC guid and the guid of its pair VC, it gathers
 * both VC names and one info record per SRM or HMS server of the local VC that is paired with that
 * pair VC. The local VC is resolved once, and that promise feeds the local name and both server
 * searches; the pair VC name is looked up separately. Each result is turned into a setter
 * consumer, and the consumers are then applied in turn to one new response. Servers whose pair or
 * name cannot be read are left out of the list instead of failing it.
 */
package com.vmware.dr.client.shared.breakPairing;

import com.vmware.dr.client.shared.breakPairing.data.BreakPairServicesRequestData;
import com.vmware.dr.client.shared.breakPairing.data.BreakPairServicesResponseData;
import com.vmware.dr.client.shared.pairing.data.PairServicesInfo;
import com.vmware.dr.client.shared.pairing.data.ServerType;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Gets all needed break pairing info
 */
@DrInputType(BreakPairServicesRequestData.class)
public class BreakPairServicesRequestHandler implements FreeRequestHandler {

   @Override
   public Promise<? extends DrData> handle(DrData input, FreeHandlerContext context) {
      final BreakPairServicesRequestData request = (BreakPairServicesRequestData) input;
      final ExtensionServersView view = (ExtensionServersView) context.view();

      // This single promise is shared: the VC name and both the SRM and HMS searches are chained
      // on it, so the local VC is looked up only once.
      final Promise<VcServer> vcPromise = view.getVcBy(request.getVcGuid());

      // Wrapping the name in a Consumer gives all three parts the same type, so the reduce below
      // can apply them uniformly.
      final Promise<Consumer<BreakPairServicesResponseData>> vcNameConsumer =
            vcPromise.thenCompose(BreakPairServicesRequestHandler::getVcName)
            .thenApply(name -> data -> data.setVcName(name));

      // Does not wait on the local VC, and a pair VC known only through a pair setup still yields
      // a name (see getPairVcName).
      final Promise<Consumer<BreakPairServicesResponseData>> pairVcNameConsumer =
            getPairVcName(view, request.getPairVcGuid()).thenApply(name -> data -> data.setPairVcName(name));

      // Each SRM pair setup becomes an info record. Materialize turns each outcome into a result,
      // so a record whose name lookup failed is replaced by an empty stream. For example, three
      // matching SRM pairs with one unreadable server name give a list of two.
      final Promise<List<PairServicesInfo>> srmInfosPromise = vcPromise
            .thenCompose(vc -> getPairedSrms(view, vc, request.getPairVcGuid())
                                  .flatMap(ps -> getInfo(ps)
                                        .materialize()
                                        .toStream()
                                        .flatMap(pr -> pr.getError() == null
                                              ? Streams.just(pr.getResult())
                                              : Streams.empty()))
                                  .<List<PairServicesInfo>>collect())
            .thenApply(DrDataList::new);

      // Works the same way as the SRM branch, but over the HMS pair setups.
      final Promise<List<PairServicesInfo>> hmsInfosPromise = vcPromise
            .thenCompose(vc -> getPairedHms(view, vc, request.getPairVcGuid())
                                  .flatMap(ps -> getInfo(ps)
                                        .materialize()
                                        .toStream()
                                        .flatMap(pr -> pr.getError() == null
                                              ? Streams.just(pr.getResult())
                                              : Streams.empty()))
                                  .<List<PairServicesInfo>>collect())
            .thenApply(DrDataList::new);

      // Waits for both lists and concatenates them into a list sized for both, with SRM entries
      // first.
      final Promise<List<PairServicesInfo>> combinedPromise = srmInfosPromise.thenCombine(hmsInfosPromise,
                                            (srms, hmses) -> {
                                                 final List<PairServicesInfo> result = new ArrayList<>(srms.size() + hmses.size());
                                                 result.addAll(srms);
                                                 result.addAll(hmses);
                                                 return result;
                                             });

      final Promise<Consumer<BreakPairServicesResponseData>> infosConsumer =
            combinedPromise.thenApply(infos -> data -> data.setServicesInfos(infos));

      // Starts from one empty response and applies each consumer to it, returning the same object
      // at every step. Each consumer sets a different field, so their order does not change the
      // result.
      return Streams
            .from(vcNameConsumer, pairVcNameConsumer, infosConsumer)
            .reduce(new BreakPairServicesResponseData(),
                    (response, consumer) -> {
                       consumer.accept(response);
                       return response;
                    });
   }

   /**
    * Keeps only the SrmServer entries of the local VC and reads each one's pair, dropping failed
    * or null pairs. It then keeps only pairs whose pair VC guid equals pairVcGuid, so a null
    * pairVcGuid matches nothing. The final materialize and switch pass on item events only; any
    * other event type yields nothing.
    */
   static Stream<SrmPairSetup> getPairedSrms(ExtensionServersView view, VcServer localVc, String pairVcGuid) {
      return view.getServersFor(localVc.guid())
            .filter(SrmServer.class::isInstance)
            .map(SrmServer.class::cast)
            .flatMap(srm -> srm.getPair()
                                .materialize())
                                .flatMap(pr -> pr.isSuccessful() && pr.getResult() != null
                                      ? Streams.just(pr.getResult())
                                      : Streams.empty())
                                .filter(ps -> ps.pairVcGuid().equals(pairVcGuid))
                                .materialize()
                                .flatMap(se -> {
                                   switch (se.type) {
                                      case item: return Streams.just(se.item);
                                      default: return Streams.empty();
                                   }
                                });
   }

   /**
    * Each HMS server may have several pairs, so getPair picks the first one that faces pairVcGuid.
    * A server whose lookup rejects contributes nothing, and the result is not checked for null.
    */
   static Stream<HmsPairSetup> getPairedHms(ExtensionServersView view, VcServer localVc, String pairVcGuid) {
      return view.getServersFor(localVc.guid())
            .filter(HmsServer.class::isInstance)
            .map(HmsServer.class::cast)
            .flatMap(hms -> getPair(hms, pairVcGuid).materialize())
            .flatMap(pr -> pr.getError() == null
                  ? Streams.just(pr.getResult())
                  : Streams.empty());
   }

   /**
    * Takes the first pair setup of this HMS server whose pair VC guid equals pairVcGuid.
    */
   static Promise<HmsPairSetup> getPair(HmsServer hms, String pairVcGuid) {
      return hms.getPairs()
            .filter(ps -> ps.pairVcGuid().equals(pairVcGuid))
            .next();
   }

   /**
    * Only the local server name is fetched asynchronously; its guid and the pair server's guid and
    * name come straight from the pair setup.
    */
   static Promise<PairServicesInfo> getInfo(SrmPairSetup ps) {
      return ps.server()
            .getName()
            .thenApply(name -> {
               final PairServicesInfo psi = new PairServicesInfo();
               psi.setServiceType(ServerType.SRM);
               psi.setServiceTypeName(ServerType.SRM.name);
               psi.setServiceGuid(ps.server().guid());
               psi.setServiceName(name);
               psi.setPairServiceGuid(ps.pairServerGuid());
               psi.setPairServiceName(ps.pairServerName());
               return psi;
            });
   }

   /**
    * Builds the same record as the SRM overload, tagged as HMS.
    */
   static Promise<PairServicesInfo> getInfo(HmsPairSetup ps) {
      return ps.server()
            .getName()
            .thenApply(name -> {
               final PairServicesInfo psi = new PairServicesInfo();
               psi.setServiceType(ServerType.HMS);
               psi.setServiceTypeName(ServerType.HMS.name);
               psi.setServiceGuid(ps.server().guid());
               psi.setServiceName(name);
               psi.setPairServiceGuid(ps.pairServerGuid());
               psi.setPairServiceName(ps.pairServerName());
               return psi;
            });
   }

   /**
    * Never rejects because of a failed name read: materialize catches the error and the host of
    * the VC URL is used instead.
    */
   static Promise<String> getVcName(VcServer vc) {
      return vc.getName()
            .materialize()
            .thenApply(pr -> {
               final Exception exc = pr.getError();
               return exc == null ? pr.getResult() : vc.url().getHost();
            });
   }

   /**
    * Handles three outcomes. A resolvable pair VC gives its name, with the same host fallback. A
    * ServerByPairSetupException gives the pair VC name stored in its first pair setup, so the name
    * is known even when the VC itself cannot be resolved. Any other error rejects. The exception
    * must carry at least one pair setup, since next() on an empty iterator throws.
    */
   static Promise<String> getPairVcName(VcServersView view, String pairVcGuid) {
      return view.getVcBy(pairVcGuid)
            .materialize()
            .thenCompose(pr -> {
               final Exception exc = pr.getError();
               if (exc == null) {
                  return getVcName(pr.getResult());
               } else if (exc instanceof ExtensionServersView.ServerByPairSetupException) {
                  final ExtensionServersView.ServerByPairSetupException spsExc =
                        (ExtensionServersView.ServerByPairSetupException) exc;
                  final String name = ((PairSetup) spsExc.getPairSetups()
                                            .iterator()
                                            .next())
                                            .pairVcName();
                  return Promises.resolve(name);
               } else {
                  return Promises.reject(exc);
               }
            });
   }
}
