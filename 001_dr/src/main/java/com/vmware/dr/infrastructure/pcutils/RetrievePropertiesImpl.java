/*
 * Runs a property-collector query for a fixed set of filter specs and collects every page of the
 * result. retrieveProperties first resolves the service's PropertyCollector reference through
 * Utils and creates a stub. It then issues retrievePropertiesEx and passes the first page to
 * continueStream, which follows continuation tokens recursively. The resulting stream of pages is
 * reduced into one list that the returned promise resolves to.
 */
package com.vmware.dr.infrastructure.pcutils;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.ui.tools.utilities.Pair;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.drplugin.VcVmomiService;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Collection;
import java.util.LinkedList;

import org.apache.commons.lang.Validate;

public class RetrievePropertiesImpl
{
   /**
    * Shared by every instance and used only for the first retrievePropertiesEx call; later pages
    * are fetched by token alone.
    */
   private final static PropertyCollector.RetrieveOptions RETRIEVE_OPTIONS =
      new  PropertyCollector.RetrieveOptions(100);

   private final VcVmomiService _service;
   private final PropertyCollector.FilterSpec[] _specs;
   private final String _guid;

   RetrievePropertiesImpl(String guid,
         VcVmomiService service, Collection<PropertyCollector.FilterSpec> specs)
   {
      Validate.notNull(service, "service");
      // A null service or an empty spec collection fails here; the specs are copied into a new
      // array once, and every retrieval and getFilterSpec reuse that array.
      Validate.notEmpty(specs, "specs");

      _service = service;
      _specs = specs.toArray(new PropertyCollector.FilterSpec[0]);
      _guid = guid;
   }

   public String getGuid()
   {
      return _guid;
   }

   public PropertyCollector.FilterSpec[] getFilterSpec()
   {
      return _specs;
   }

   public Promise<Collection<PropertyCollector.RetrieveResult>>
      retrieveProperties()
   {
      return Utils.getPropertyCollectorForService(_service)
         .thenCompose((ManagedObjectReference pcRef) -> {
               // The stub is built from the reference resolved just above, so each call to
               // retrieveProperties works against a freshly created stub.
               PropertyCollector pc = (PropertyCollector) _service.createStub(pcRef);
               FuturePromise<PropertyCollector.RetrieveResult> fp =
                  new FuturePromise<>();
               pc.retrievePropertiesEx(_specs, RETRIEVE_OPTIONS, fp);
               // The stub is paired with the first page so that continuation calls go to the same
               // collector that issued the token.
               return fp.thenApply(
                     retrieveResult -> new Pair<>(pc, retrieveResult));
      }).toStream()
      .flatMap((Pair<PropertyCollector, PropertyCollector.RetrieveResult> pair) ->
            continueStream(pair.first(), pair.second()))
      .reduce(new LinkedList<PropertyCollector.RetrieveResult>(),
               (list, next) -> {
                  // Pages are appended in arrival order to a list created per call; if no page is
                  // emitted, the promise resolves to that empty list.
                  list.add(next);
                  return list;
               });
   }

   private Stream<PropertyCollector.RetrieveResult> continueStream(
         PropertyCollector pc, PropertyCollector.RetrieveResult rr)
   {
      // A null page ends the chain without emitting anything.
      if (rr == null) {
         return Streams.<PropertyCollector.RetrieveResult> empty();
      }
      // A page without a token is the last one and is emitted alone.
      if (rr.token == null) {
         return Streams.just(rr);
      }
      // With a token, the current page is emitted first, then the next page is requested and fed
      // back into this method, so pages arrive in server order until one carries no token.
      FuturePromise<PropertyCollector.RetrieveResult> result =
         new FuturePromise<>();
      pc.continueRetrievePropertiesEx(rr.token, result);
      return Streams.<PropertyCollector.RetrieveResult> from(Promises.resolve(rr),
         (Stream<PropertyCollector.RetrieveResult>)
         result.<PropertyCollector.RetrieveResult> toStream().flatMap(
            (PropertyCollector.RetrieveResult newRr) -> continueStream(pc, newRr)));
   }
}
