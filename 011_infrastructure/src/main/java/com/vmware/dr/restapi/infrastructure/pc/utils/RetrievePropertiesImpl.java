/*
 * Runs a paged RetrievePropertiesEx query against one service's property collector and gathers
 * every page into one promised collection. Resolving the collector reference, the first call and
 * each continuation are chained asynchronously. Each page is published into a caching stream,
 * which completes when a page carries no token.
 */
package com.vmware.dr.restapi.infrastructure.pc.utils;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.CachingStream;
import com.vmware.dr.ui.tools.reactive.impl.StreamImpl;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Collection;

import org.apache.commons.lang.Validate;

public class RetrievePropertiesImpl {

   /**
    * Limits each page to at most 100 objects; larger result sets come back with a continuation
    * token.
    */
   private static final PropertyCollector.RetrieveOptions RETRIEVE_OPTIONS =
         new PropertyCollector.RetrieveOptions(100);

   private final Service<?, ?> _service;
   private final PropertyCollector.FilterSpec[] _specs;
   private final String _guid;



   RetrievePropertiesImpl(String guid, Service<?, ?> service,
                          Collection<PropertyCollector.FilterSpec> specs) {
      Validate.notNull(service, "service");
      Validate.notEmpty(specs, "specs");

      _service = service;
      // Copied into an array once, because the collector calls take the specs as an array.
      _specs = specs.toArray(new PropertyCollector.FilterSpec[specs.size()]);
      _guid = guid;
   }

   public String getGuid() {
      return _guid;
   }

   public PropertyCollector.FilterSpec[] getFilterSpec() {
      return _specs;
   }

   /**
    * The returned promise resolves only after the stream completes, so it holds every page; an
    * error on any call fails it.
    */
   public Promise<Collection<PropertyCollector.RetrieveResult>> retrieveProperties() {

      return PCUtil.getPropertyCollectorRef(_service)
         .thenCompose(pcRef -> {
            final PropertyCollector pc =
                  (PropertyCollector) _service.createStub(pcRef);

            final StreamImpl<PropertyCollector.RetrieveResult> results =
                  new CachingStream();

            final FuturePromise<PropertyCollector.RetrieveResult> getResult =
               new FuturePromise<>();

            getResult
               .onSuccess(retrieveResult -> {
                  // A null first result means nothing matched, so the stream is completed with no
                  // pages.
                  if (retrieveResult != null) {
                     results.publishNext(retrieveResult);
                     retrievePropertiesEx(results, pc, retrieveResult);
                  }
                  else {
                     results.publishComplete();
                  }
               })
               .onError(results::publishError);

            // The first page arrives in getResult, whose handlers publish it and start the
            // continuation chain.
            pc.retrievePropertiesEx(_specs, RETRIEVE_OPTIONS, getResult);

            return results.collect();
         });
   }

   /**
    * Keeps fetching the remaining pages while the previous result carries a
    * continuation token, then completes the stream.
    */
   private void retrievePropertiesEx(StreamImpl<PropertyCollector.RetrieveResult> results,
                                     PropertyCollector pc,
                                     PropertyCollector.RetrieveResult prevResult) {
      // Recursion runs through the callbacks: each page with a token triggers one
      // continueRetrievePropertiesEx call. With 250 objects at 100 per page, pages of 100, 100 and
      // 50 arrive after two continuation calls, and the last, tokenless page completes the stream.
      if (prevResult.token != null) {
         FuturePromise<PropertyCollector.RetrieveResult> getResult =
            new FuturePromise<>();

         getResult
            .onSuccess(retrieveResult -> {
               results.publishNext(retrieveResult);
               retrievePropertiesEx(results, pc, retrieveResult);
            })
            .onError(results::publishError);

         pc.continueRetrievePropertiesEx(prevResult.token, getResult);
      }
      else {
         results.publishComplete();
      }
   }
}
