/*
 * A startable unit of work whose run() returns a promise of the reference to the task it launched.
 */
package com.vmware.dr.restapi.infrastructure.tasks;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Task composition
 */
public interface ComposableTask {
   Promise<ManagedObjectReference> run();
}
