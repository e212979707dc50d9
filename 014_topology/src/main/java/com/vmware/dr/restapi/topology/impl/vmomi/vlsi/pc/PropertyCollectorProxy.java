/*
 * Stands between a service's callers and the property collector stub of its client. References
 * read off the wire carry no server GUID; the proxy gives every reference in the results that
 * lacks one the GUID of the service instance it was made for (the objects, and references held as
 * property values, alone or in arrays), so callers can tell the servers of their references apart.
 * Requests and the request context go to the collector unchanged.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.vlsi.pc;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.vim.binding.vmodl.DynamicProperty;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.vmomi.core.Future;
import com.vmware.vim.vmomi.core.RequestContext;
import com.vmware.vim.vmomi.core.Stub;

public class PropertyCollectorProxy implements PropertyCollector, Stub {
   private final PropertyCollector _delegate;
   private final ManagedObjectReference _siRef;

   public PropertyCollectorProxy(PropertyCollector delegate, ManagedObjectReference siRef) {
      _delegate = delegate;
      _siRef = siRef;
   }

   @Override
   public ManagedObjectReference _getRef() {
      return _delegate._getRef();
   }

   @Override
   public RequestContext _getRequestContext() {
      return _delegate instanceof Stub ? ((Stub) _delegate)._getRequestContext() : null;
   }

   @Override
   public void _setRequestContext(RequestContext context) {
      if (_delegate instanceof Stub) {
         ((Stub) _delegate)._setRequestContext(context);
      }
   }

   @Override
   public void retrievePropertiesEx(FilterSpec[] specSet, RetrieveOptions options,
         Future<RetrieveResult> result) {
      final FuturePromise<RetrieveResult> answer = new FuturePromise<>();
      _delegate.retrievePropertiesEx(specSet, options, answer);
      forward(answer, result);
   }

   @Override
   public void continueRetrievePropertiesEx(String token, Future<RetrieveResult> result) {
      final FuturePromise<RetrieveResult> answer = new FuturePromise<>();
      _delegate.continueRetrievePropertiesEx(token, answer);
      forward(answer, result);
   }

   @Override
   public void retrieveContents(FilterSpec[] specSet, Future<ObjectContent[]> result) {
      final FuturePromise<ObjectContent[]> answer = new FuturePromise<>();
      _delegate.retrieveContents(specSet, answer);
      answer.onSuccess(contents -> {
         fixContents(contents);
         result.set(contents);
      }).onError(result::setException);
   }

   private void forward(FuturePromise<RetrieveResult> answer, Future<RetrieveResult> result) {
      answer.onSuccess(rr -> {
         if (rr != null) {
            fixContents(rr.getObjects());
         }
         result.set(rr);
      }).onError(result::setException);
   }

   private void fixContents(ObjectContent[] contents) {
      if (contents == null) {
         return;
      }
      for (ObjectContent oc : contents) {
         if (oc == null) {
            continue;
         }
         fixRef(oc.getObj());
         if (oc.getPropSet() != null) {
            for (DynamicProperty dp : oc.getPropSet()) {
               fixValue(dp.getVal());
            }
         }
      }
   }

   private void fixValue(Object value) {
      if (value instanceof ManagedObjectReference) {
         fixRef((ManagedObjectReference) value);
      } else if (value instanceof ManagedObjectReference[]) {
         for (ManagedObjectReference ref : (ManagedObjectReference[]) value) {
            fixRef(ref);
         }
      }
   }

   private void fixRef(ManagedObjectReference ref) {
      if (ref != null && ref.getServerGuid() == null) {
         ref.setServerGuid(_siRef.getServerGuid());
      }
   }
}
