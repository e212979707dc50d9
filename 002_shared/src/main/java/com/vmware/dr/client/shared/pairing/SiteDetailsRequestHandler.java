/*
 * Collects, for every local VC, its SRM servers that have no pair yet and its HMS server, and
 * returns these details together with the errors met along the way. handle runs the work inside
 * ErrorContext.executeInContext, and the helper methods record failures with ErrorContext.add
 * instead of failing, so a failing VC, SRM or HMS drops only its own entry. getSiteDetails builds
 * the VC, SRM and HMS parts in parallel as consumers and applies them to one SiteDetailsData. At
 * the end the errors recorded in the context are turned into DrFaults and returned on
 * AllSiteDetails next to the site details.
 */
package com.vmware.dr.client.shared.pairing;

import com.vmware.dr.client.shared.pairing.data.AllSiteDetails;
import com.vmware.dr.client.shared.pairing.data.ExtensionServerInfo;
import com.vmware.dr.client.shared.pairing.data.ServerType;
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
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.init.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DrInputType
public class SiteDetailsRequestHandler
   implements
      FreeRequestHandler {

  private static final Logger LOGGER = LoggerFactory.getLogger(SiteDetailsRequestHandler.class);

   @Override
   public Promise<? extends DrData> handle(DrData input, FreeHandlerContext context) {

      // The handler expects its view to be an ExtensionServersView; getSiteDetails also casts the
      // same view to HmsServersView.
      final ExtensionServersView view = (ExtensionServersView) context.view();

      /*
       * errors are collected in the error context
       * and returned together with the result
       */

      return ErrorContext.executeInContext(() ->

         // get all errors and return to user
         view.getLocalVcServers()
            .flatMap(vc ->
               // for each local VC get details
               getSiteDetails(view, vc).materialize().toStream()
                  .flatMap(pr -> {
                     // A VC whose details failed is recorded and yields nothing; afterwards, sites
                     // with no unpaired SRM and no HMS are filtered out, so a VC whose SRMs are
                     // all paired is left out of the result.
                     if (pr.getError() == null) {
                        return Streams.just(pr.getResult());
                     } else {
                        ErrorContext.add(pr.getError());
                        return Streams.empty();
                     }
                  })
            )
            .filter(sdd -> !sdd.getSrms().isEmpty() || (sdd.getHms() != null))
            .collect()
            .thenApply(DrDataList::new)
            .thenApply(siteDetails -> {
               final AllSiteDetails result = new AllSiteDetails();
               result.setSiteDetails(siteDetails);

               // The errors are read only after all site details are collected, so they include
               // those added by getVcName, getNotPairedSrms and the SRM and HMS info steps.
               final List<DrFault> faults = ErrorContext.getErrors()
                  .stream()
                  .map(DrFaultImpl::from)
                  .collect(Collectors.toList());
               result.setFaults(faults);

               return result;
            }));
   }


   /**
    * When the name cannot be read, the failure is logged and recorded, and the host of the VC URL
    * is used as the name so the site still appears.
    */
   static Promise<String> getVcName(VcServer vc) {
      return vc.getName()
            .materialize()
            .thenApply(pr -> {
              final Exception exc = pr.getError();

              if (exc == null) {
                 return pr.getResult();
              } else {
                 LOGGER.warn("Failed to get name for VC \'{}\'", vc, exc);
                 ErrorContext.add(exc);
                 return vc.url().getHost();
              }
            });
   }

   static Promise<SiteDetailsData> getSiteDetails(ExtensionServersView view, VcServer vc) {

    /*
     * VC, SRM and HMS details are gathered in parallel,
     * each as a consumer that fills its part of the
     * site details.
     */


      Promise<Consumer<SiteDetailsData>> vcConsumer =
         getVcName(vc).thenApply(name -> sdd -> {
            // Each part sets only its own fields: the VC part sets the GUID and name, the SRM part
            // the list and the HMS part the HMS, so the order in which the consumers are applied
            // does not change the result.
            sdd.setVcGuid(vc.guid());
            sdd.setVcName(name);
         });

      // SRMs whose info cannot be read are logged, recorded and skipped, so the list may end up
      // empty, and the site is then kept only if it has an HMS.
      Promise<Consumer<SiteDetailsData>> srmsConsumer =
         getNotPairedSrms(view, vc)
            .flatMap(srm -> getInfo(srm).materialize().toStream()
            .flatMap(pr -> {
               if (pr.isSuccessful()) {
                  return Streams.just(pr.getResult());
               } else {
                  LOGGER.warn("Failed to get info for SRM \'{}\' for VC \'{}\'", srm, vc, pr.getError());
                  ErrorContext.add(pr.getError());
                  return Streams.empty();
               }
            }))
            .collect()
            .thenApply(ArrayList::new)
            .thenApply(srms -> sdd -> sdd.setSrms(srms));

      // Only HMS servers whose VC GUID matches this VC are considered.
      Promise<Consumer<SiteDetailsData>> hmsConsumer =
         ((HmsServersView) view).getLocalHmsServers()
            .filter(hms -> hms.vc().guid().equals(vc.guid()))
            .flatMap(hms -> {
              LOGGER.info("Found HMS \'{}\' for VC \'{}\'", hms, vc);
              return getInfo(hms)
                   .materialize().toStream()
                   .flatMap(pr -> {
                      if (pr.isSuccessful()) {
                         return Streams.just(pr.getResult());
                      } else {
                         LOGGER.warn("Failed to get info for HMS \'{}\' for VC \'{}\'", hms, vc, pr.getError());
                         ErrorContext.add(pr.getError());
                         return Streams.empty();
                      }
                   });
            })
            .collect()
            .thenApply(hmses -> {
               // With no HMS the consumer must still exist for the reduce, so a method reference
               // that ignores its result is used as a no-op; with several, only the first from the
               // iterator is kept.
               if (hmses.isEmpty()) {
                  // consumer that changes nothing
                  return SiteDetailsData::toString;
               } else {
                  return sdd -> sdd.setHms(hmses.iterator().next());
               }
            });

      // All three consumer promises are reduced into one fresh SiteDetailsData, so the site
      // details complete only after every part has completed.
      return Streams.from(vcConsumer, srmsConsumer, hmsConsumer)
            .reduce(new SiteDetailsData(), (data, consumer) -> {
               consumer.accept(data);
               return data;
            });
   }

   /*
    * Filter out all the servers that already have pair
    */

   static Stream<SrmServer> getNotPairedSrms(
         ExtensionServersView view, VcServer localVc) {
      // Servers of other types are dropped; an SRM whose pairing status cannot be read is logged,
      // recorded and excluded, the same as an SRM that is already paired.
      return view.getServersFor(localVc.guid())
            .filter(SrmServer.class::isInstance)
            .map(SrmServer.class::cast)
            .flatMap(srm -> isPaired(srm)
               .materialize()
               .toStream()
               .flatMap(pr -> {
                  final Exception exc = pr.getError();
                  if (exc == null) {
                     if (pr.getResult()) {
                        LOGGER.info("SRM \'{}\' for VC \'{}\' is already paired.", srm, localVc);
                        return Streams.empty();
                     } else {
                        LOGGER.info("SRM \'{}\' for VC \'{}\' is not paired.", srm, localVc);
                        return Streams.just(srm);
                     }
                  } else {
                     // log it and report
                     LOGGER.warn("Failed to get pairing status for SRM \'{}\' for VC \'{}\'", srm, localVc, exc);
                     ErrorContext.add(exc);
                     return Streams.empty();
                  }
               }));
   }


   /**
    * An SRM counts as paired when getPair yields a non-null value.
    */
   static Promise<Boolean> isPaired(SrmServer srm) {
      return
         srm.getPair()
            .thenApply(Objects::nonNull);
   }

   /**
    * The SRM name and the service content are combined, and the extension key is taken from the
    * content reported by the SRM itself.
    */
   static Promise<ExtensionServerInfo> getInfo(SrmServer srm) {
      Promise<String> namePromise = srm.getName();
      return namePromise.thenCombine(((SrmService) srm.service()).getContent(),
            (name, content) -> {
               final ExtensionServerInfo info = new ExtensionServerInfo();
               info.setType(ServerType.SRM);
               info.setGuid(srm.guid());
               info.setExtKey(content.extensionKey);
               info.setName(name);
               return info;
            });
   }

   /**
    * The HMS extension key comes from the configuration, not from the HMS server.
    */
   static Promise<ExtensionServerInfo> getInfo(HmsServer hms) {
      return hms.getName()
            .thenApply(name -> {
               final ExtensionServerInfo info = new ExtensionServerInfo();
               info.setGuid(hms.guid());
               info.setExtKey(Config.get().getHmsExtensionKey());
               info.setType(ServerType.HMS);
               info.setName(name);
               return info;
            });
   }
}
