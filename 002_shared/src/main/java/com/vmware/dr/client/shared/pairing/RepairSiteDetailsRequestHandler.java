/*
 * Builds, for a repair flow, the site details of a local VC's SRM and HMS servers that already
 * have a pair setup toward a given remote VC. handle looks up the local VC, calls getSiteDetails
 * for it, and returns the result together with the errors gathered along the way. getSiteDetails
 * fills one SiteDetailsData from three promises, and getPairedSrms, getPairedHms and getPair keep
 * only servers with a pair setup whose pairVcGuid matches. Failures along the way are not
 * propagated: they are added to ErrorContext and read back in handle as faults once the stream has
 * completed.
 */
package com.vmware.dr.client.shared.pairing;

import com.vmware.dr.client.shared.pairing.data.AllSiteDetails;
import com.vmware.dr.client.shared.pairing.data.RepairSiteDetailsRequestData;
import com.vmware.dr.client.shared.pairing.data.SiteDetailsData;
import com.vmware.dr.client.shared.pairing.utils.ErrorContext;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrFault;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrFaultImpl;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DrInputType(RepairSiteDetailsRequestData.class)
public class RepairSiteDetailsRequestHandler implements FreeRequestHandler {
   private static final Logger LOGGER = LoggerFactory.getLogger(RepairSiteDetailsRequestHandler.class);

   /**
    * Yields an AllSiteDetails whose site list holds the local VC's details, if any survive the
    * filter, and whose faults are the errors recorded in ErrorContext during the lookup, so a
    * partly failing lookup still returns what succeeded.
    */
   @Override
   public Promise<? extends DrData> handle(DrData input, FreeHandlerContext context) {
      RepairSiteDetailsRequestData request = (RepairSiteDetailsRequestData)input;
      ExtensionServersView view = (ExtensionServersView)context.view();

      // Everything in the supplier runs inside the error context, so ErrorContext.getErrors below
      // sees the errors that getSiteDetails and its helpers added.
      return ErrorContext.executeInContext(
         () -> view.getVcBy(request.getVcGuid())
            .toStream()
            .flatMap(vc ->
               RepairSiteDetailsRequestHandler.getSiteDetails(view, vc, request.getPairVcGuid())
                  .materialize()
                  .toStream()
                  .flatMap(pr -> {
                     // A failed getSiteDetails is recorded and yields no entry instead of failing
                     // the whole request.
                     if (pr.getError() == null) {
                        return Streams.just(pr.getResult());
                     }
                     ErrorContext.add(pr.getError());
                     return Streams.empty();
                  })
            )
            .filter(sdd -> !sdd.getSrms().isEmpty() || sdd.getHms() != null)
            .collect()
            .thenApply(DrDataList::new)
            .thenApply(siteDetails -> {
               // Details with no paired SRM and no paired HMS were dropped by the filter before
               // collect, so an unpaired VC gives an empty list rather than an empty entry.
               AllSiteDetails asd = new AllSiteDetails();
               asd.setSiteDetails(siteDetails);
               // Errors are read only after collect has finished, so they include those from every
               // SRM and HMS lookup above.
               List<DrFault> faults = ErrorContext.getErrors().stream()
                  .map(DrFaultImpl::from)
                  .collect(Collectors.toList());
               asd.setFaults(faults);
               return asd;
            })
      );
   }

   /**
    * Each of the three promises resolves to a consumer that sets its own fields, and the final
    * reduce applies them to one fresh SiteDetailsData, so the result waits for all three.
    */
   static Promise<SiteDetailsData> getSiteDetails(ExtensionServersView view, VcServer vc, String pairVcGuid) {
      Promise<Consumer<SiteDetailsData>> vcConsumer =
         SiteDetailsRequestHandler.getVcName(vc)
            .thenApply(name -> sdd -> {
               sdd.setVcGuid(vc.guid());
               sdd.setVcName(name);
            });

      // For each paired SRM, its info gets the pair server GUID and name from srm.getPair(); an
      // SRM whose info or pair lookup fails is recorded in ErrorContext and left out of the list.
      Promise<Consumer<SiteDetailsData>> srmsConsumer =
         RepairSiteDetailsRequestHandler.getPairedSrms(view, vc, pairVcGuid)
            .flatMap(srm -> SiteDetailsRequestHandler.getInfo(srm)
               .thenCompose(info -> srm.getPair().thenApply(ps -> {
                  info.setPairServerGuid(ps.pairServerGuid());
                  info.setPairServerName(ps.pairServerName());
                  return info;
               }))
               .materialize()
               .toStream()
               .flatMap(pr -> {
                  if (pr.isSuccessful()) {
                     return Streams.just(pr.getResult());
                  }
                  ErrorContext.add(pr.getError());
                  return Streams.empty();
               })
            )
            .collect()
            .thenApply(ArrayList::new)
            .thenApply(srms -> sdd -> sdd.setSrms(srms));

      // HMS pair data comes from getPair filtered by pairVcGuid; a StreamCompleteException here
      // means no matching pair and is dropped without being recorded.
      Promise<Consumer<SiteDetailsData>> hmsConsumer =
         RepairSiteDetailsRequestHandler.getPairedHms(view, vc, pairVcGuid)
            .flatMap(hms -> SiteDetailsRequestHandler.getInfo(hms)
               .thenCompose(info -> RepairSiteDetailsRequestHandler.getPair(hms, pairVcGuid)
                  .thenApply(ps -> {
                     info.setPairServerGuid(ps.pairServerGuid());
                     info.setPairServerName(ps.pairServerName());
                     return info;
                  }))
               .materialize()
               .toStream()
               .flatMap(pr -> {
                  if (pr.isSuccessful()) {
                     return Streams.just(pr.getResult());
                  } else if (pr.getError() instanceof Stream.StreamCompleteException) {
                     return Streams.empty();
                  }
                  ErrorContext.add(pr.getError());
                  return Streams.empty();
               })
            )
            .collect()
            .thenApply(hmses -> {
               // With no paired HMS the consumer only calls toString, leaving hms unset so the
               // filter in handle then depends on SRMs alone; with several, only the first
               // collected is kept.
               if (hmses.isEmpty()) {
                  return sdd -> sdd.toString();
               }
               return sdd -> sdd.setHms(hmses.iterator().next());
            });

      // The vc consumer sets the GUID and name, the srms consumer sets srms and the hms consumer
      // sets hms, so the order in which they reach the shared seed does not change the result.
      return Streams.from(vcConsumer, srmsConsumer, hmsConsumer)
         .reduce(new SiteDetailsData(), (data, consumer) -> {
            consumer.accept(data);
            return data;
         });
   }

   /**
    * Keeps each SRM registered under the local VC that has a pair setup whose pairVcGuid equals
    * pairVcGuid; next() takes only the first match, so several matches still emit the SRM once.
    */
   static Stream<SrmServer> getPairedSrms(ExtensionServersView view, VcServer localVc, String pairVcGuid) {
      return view.getServersFor(localVc.guid())
         .filter(SrmServer.class::isInstance)
         .map(SrmServer.class::cast)
         .flatMap(srm -> srm.getPairs()
            .filter(ps -> ps.pairVcGuid().equals(pairVcGuid))
            .next()
            .materialize()
            .toStream()
            .flatMap(pr -> {
               Exception exc = pr.getError();
               if (exc == null) {
                  LOGGER.info("Found SRM server pair '{}'", pr.getResult());
                  return Streams.just(srm);
               } else if (exc instanceof Stream.StreamCompleteException) {
                  LOGGER.trace("'{}' is not paired with a SRM on VC '{}'", srm, pairVcGuid);
                  return Streams.empty();
               }
               LOGGER.warn("Failed to get pairs for '{}'", srm, exc);
               ErrorContext.add(exc);
               return Streams.empty();
            })
         );
   }

   /**
    * Same selection as getPairedSrms but for HMS servers, with the matching done through getPair
    * so getSiteDetails can reuse the same filter to fetch the pair data.
    */
   static Stream<HmsServer> getPairedHms(ExtensionServersView view, VcServer localVc, String pairVcGuid) {
      return view.getServersFor(localVc.guid())
         .filter(HmsServer.class::isInstance)
         .map(HmsServer.class::cast)
         .flatMap(hms -> getPair(hms, pairVcGuid)
            .materialize()
            .toStream()
            .flatMap(pr -> {
               Exception exc = pr.getError();
               if (exc == null) {
                  LOGGER.info("Found HMS server pair '{}'", pr.getResult());
                  return Streams.just(hms);
               } else if (exc instanceof Stream.StreamCompleteException) {
                  LOGGER.trace("'{}' is not paired with a HMS on VC '{}'", hms, pairVcGuid);
                  return Streams.empty();
               }
               LOGGER.warn("Failed to get pairs for '{}'", hms, exc);
               ErrorContext.add(exc);
               return Streams.empty();
            })
         );
   }

   /**
    * Resolves with the first pair setup of hms whose pairVcGuid equals pairVcGuid; callers treat a
    * StreamCompleteException failure as no such pair.
    */
   static Promise<HmsPairSetup> getPair(HmsServer hms, String pairVcGuid) {
      return hms.getPairs()
         .filter(ps -> ps.pairVcGuid().equals(pairVcGuid))
         .next();
   }
}
