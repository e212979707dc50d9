/*
 * Declares an asynchronous Lookup Service query that, given a service type, yields a Promise of
 * the matching registrations as a list of T.
 */
package com.vmware.dr.plugin.ls;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.lookup.ServiceRegistration;

import java.util.List;

/**
 * Simple interface for getting registrations from Lookup Service for a specific
 * type of info.
 */
public interface LookupServiceQuery<T> {
   Promise<List<T>> query(ServiceRegistration.ServiceType type);
}
