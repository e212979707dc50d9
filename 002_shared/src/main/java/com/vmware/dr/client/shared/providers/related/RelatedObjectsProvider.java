package com.vmware.dr.client.shared.providers.related;

import com.vmware.dr.ui.tools.reactive.Promise;

import java.util.Collection;

/**
 * Provides related entities of the object with reference objRef
 */
public interface RelatedObjectsProvider<T, U> {
   /**
    * Resolves asynchronously; the promised collection may be any Collection subtype of U.
    */
   Promise<? extends Collection<U>> getRelatedObjects(T objRef);
}
