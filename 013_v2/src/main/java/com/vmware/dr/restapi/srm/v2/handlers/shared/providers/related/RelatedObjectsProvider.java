/*
 * Single-method contract that asynchronously maps an object of type T to a collection of its
 * related objects of type U.
 */
package com.vmware.dr.restapi.srm.v2.handlers.shared.providers.related;

import com.vmware.dr.ui.tools.reactive.Promise;

import java.util.Collection;

/**
 * Represents the provider to get related objects
 */
@FunctionalInterface
public interface RelatedObjectsProvider<T, U> {

   public Promise<? extends Collection<U>> getRelatedObjects(final T object);

}
