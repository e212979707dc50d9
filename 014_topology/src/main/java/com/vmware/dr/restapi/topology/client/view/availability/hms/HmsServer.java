/*
 * Narrows the extension server to HMS, whose service type is HmsService. getName fetches the
 * service instance, then its content through a callback, and returns the content's site name.
 * getPairs is narrowed to HMS pair setups. getPairByGuid finds a pair by the remote HMS guid,
 * turns an empty search into GetPairFailedException, and logs and passes on any other failure.
 */
package com.vmware.dr.restapi.topology.client.view.availability.hms;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.hms.ServiceInstanceContent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Representation of an HMS instance. This interface defines the APIs to fetch the 
 * pairs of this HMS
 */
public interface HmsServer extends ExtensionServer<HmsService> {
   /**
    * An interface field, so it is implicitly public static final and shared by the default
    * methods, used for the warning in getPairByGuid.
    */
   static final Logger LOGGER = LoggerFactory.getLogger(HmsServer.class);

   // ==== API ====

   /**
    * {@inheritDoc}
    */
   @Override
   default Promise<String> getName() {
      return service().getServiceInstance().thenCompose(si -> {
         // The FuturePromise is handed to getContent as its completion callback. Returning it lets
         // thenCompose wait until the content arrives.
         FuturePromise<ServiceInstanceContent> prom = new FuturePromise<>();
         si.getContent(prom);
         return prom;
      }).thenApply(ServiceInstanceContent::getSiteName);
   }

   /**
    * Get the set of HMS instances that this local instance
    * has actually registered into.
    *
    * @return
    *    the HMS pair setups of this instance
    */
   @Override
   Stream<HmsPairSetup> getPairs();

   /**
    * Get pair setup by pair hms guid.
    *
    * @param pairServerGuid the guid of the pair host (service instance uuid).
    * @return the pair setup info.
    */
   default Promise<HmsPairSetup> getPairByGuid(String pairServerGuid) {
      return
         getPairs()
            .filter(pair -> pair.pairServerGuid().equals(pairServerGuid))
            .next().materialize().thenCompose(result -> {
         if (result.isSuccessful()) {
            return Promises.resolve(result.getResult());
         } else {
            Exception ex = result.getError();
            if (ex instanceof Stream.StreamCompleteException) {
               // Inherited from ExtensionServer. The message is the guid that was not found.
               return Promises.reject(new GetPairFailedException(pairServerGuid));
            } else {
               // SLF4J treats the trailing exception as the throwable to log, so its stack trace
               // is written, and the same error is then rejected unchanged.
               LOGGER.warn("Error occurred trying to get pair HMS with guid: {}", pairServerGuid, ex);
               return Promises.reject(ex);
            }
         }
      });
   }
}
