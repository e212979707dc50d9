/*
 * Defines the view of an SRM extension server on top of ExtensionServer with SrmService. It reads
 * the display name from the SRM service instance content and takes the first pairing as the
 * current pair. Pairing failures that need the extension reconfigured are reported by
 * ReconfigureNeededException. That exception keeps the remote site reference and the paired SRM
 * UUID so a caller can act on them.
 */
package com.vmware.dr.restapi.topology.client.view.availability.srm;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.utils.L10N;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;
import java.util.ArrayList;

import org.apache.commons.lang.Validate;

/**
 * View of a SRM extension within a vCenter Server
 **/
public interface SrmServer extends ExtensionServer<SrmService> {
   /**
    * Exception thrown to indicate that reconfiguring of the extension is needed in order to see
    * the paired site of vCenter Server.
    *
    * The exception carries the remote site and the UUID of the paired SRM.
    */
   class ReconfigureNeededException extends GetPairFailedException {
      private static final long serialVersionUID = -796357042242052402L;

      private final String _pairSrmUuid;

      private final ManagedObjectReference _rsRef;

      /**
       * @param url - URL of the paired to be vCenter Server
       * @param remoteSiteRef - Managed object reference of the remote site
       *           of the paired to be vCenter Server
       * @param pairSrmUuid - The UUID of the paired to be SRM server
       */
      public ReconfigureNeededException(URI url, ManagedObjectReference remoteSiteRef,
            String pairSrmUuid) {
         // The localized message is built in super before validation runs. A null remoteSiteRef or
         // an empty pairSrmUuid then makes Validate throw IllegalArgumentException, and the
         // exception is never created.
         super(L10N.localize("srmServer.reconfigureNeeded", url));
         Validate.notNull(remoteSiteRef, "remoteSiteRef");
         Validate.notEmpty(pairSrmUuid, "pairSrmUuid");
         _rsRef = remoteSiteRef;
         _pairSrmUuid = pairSrmUuid;
      }

      public ManagedObjectReference getRemoteSiteRef() {
         return _rsRef;
      }

      public String getPairSrmUuid() {
         return _pairSrmUuid;
      }
   }

   @Override
   default Promise<String> getName() {
      // The name takes two asynchronous hops. First it gets the ServiceInstance stub, then it
      // fetches that stub's content. The result is the site name from the content.
      return service().getServiceInstance()
            .thenCompose(si -> {
               FuturePromise<ServiceInstanceContent> contentPromise = new FuturePromise<>();
               // retrieveContent completes contentPromise through its callback, so returning the
               // promise chains the next stage onto the remote call.
               si.retrieveContent(contentPromise);
               return contentPromise;
            })
            .thenApply(content -> content.getSiteName());
   }

   /**
    * Get the currently paired SRM, taken as the first item of {@link #getPairs()}.
    * 
    * @return promise for the paired SRM, or promise for null if such does not exist
    */
   default Promise<SrmPairSetup> getPair() {
      // Collects the pair stream into a list with initial capacity 1 and returns the first
      // element. An empty stream gives null rather than a failed promise.
      return getPairs()
            .reduce(new ArrayList<SrmPairSetup>(1), 
                  (list, ps) -> { list.add(ps); return list; })
            .thenApply(list -> list.isEmpty() ? null : list.get(0));
   }

   /**
    * Get a stream of the pairings of this SRM extension.
    */
   @Override
   Stream<SrmPairSetup> getPairs();
}
