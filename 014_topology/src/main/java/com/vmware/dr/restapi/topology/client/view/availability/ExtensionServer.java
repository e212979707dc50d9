/*
 * Describes a server registered as an extension to a VC: besides the Server members, it has its
 * VC, its extension key and a stream of pair setups. The default getPairBy looks up one pair by
 * the pair VC's guid. It turns an empty search into a GetPairFailedException and passes any other
 * stream failure through unchanged.
 */
package com.vmware.dr.restapi.topology.client.view.availability;

import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.impl.utils.L10N;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.net.URI;

import org.apache.commons.lang.Validate;

/**
 * A server registered as an extension to a VC.
 *
 * Additionally, has pairs, and has an associated VC.
 */
public interface ExtensionServer<T extends Service<?, ?>> extends Server<T> {

   /**
    * Get the vc which this extension is registered to.
    */
   VcServer vc();

   /**
    * Get the extension key.
    */
   String extensionKey();

   /**
    * Get the set of instances that this local instance
    * has pairs with.
    *
    * @return
    *    the pair setups of this instance
    */
   Stream<? extends PairSetup<? extends ExtensionServer<T>>> getPairs();

   /**
    * Get the pair for the given pair vc uuid.
    *
    * @param pairVcGuid
    *    instance uuid
    *
    * @return
    *    If found, the pair is returned in the promise.
    */
   default Promise<? extends PairSetup<? extends ExtensionServer<T>>> getPairBy(String pairVcGuid) {
      // Commons-lang throws IllegalArgumentException here for a null or empty guid, before any
      // stream work starts.
      Validate.notEmpty(pairVcGuid, "pairVcGuid");

      // next() takes the first pair whose pair VC guid matches. materialize() turns success or
      // failure into a result object, so the thenCompose below handles both outcomes itself.
      return getPairs()
         .filter(ps -> pairVcGuid.equals(ps.pairVcGuid())).next()
         .materialize()
         .thenCompose(result -> {
            if(result.isSuccessful()) {
               return Promises.resolve(result.getResult());
            } else {
               Exception ex = result.getError();
               // The stream ending with no match means no pair has this guid. It becomes a
               // GetPairFailedException whose message is the guid itself, while any other error is
               // rejected unchanged.
               if(ex instanceof Stream.StreamCompleteException) {
                  return Promises.reject(new GetPairFailedException(pairVcGuid));
               } else {
                  return Promises.reject(ex);
               }
            }
         });
   }

   /**
    * Exception thrown in case no pair found with given UUID
    */
   public static class GetPairFailedException extends Topology.TopologyException {
      /**
       * Used only by the URI constructor below.
       */
      private static final String MSG_KEY = "extServer.retrievePairsFailed";

      public GetPairFailedException(URI localVc, Exception cause) {
         // The localized text and the cause's message are joined with no separator, and the cause
         // must not be null.
         super(L10N.localize(MSG_KEY, localVc) + cause.getLocalizedMessage(), cause);
      }

      /**
       * Goes through the String constructor, so the cause is an SrmRuntimeException with the same
       * text.
       */
      public GetPairFailedException(String msg) {
         super(msg);
      }

      public GetPairFailedException(Exception cause) {
         super(cause);
      }
   }
}
