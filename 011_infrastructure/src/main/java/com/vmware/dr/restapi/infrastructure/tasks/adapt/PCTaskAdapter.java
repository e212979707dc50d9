/*
 * Reads each task's "info" property through PCUtil.retrieveProperties, which uses the ServersView
 * to reach the servers. It returns one value per requested task, in the set's iteration order.
 */
package com.vmware.dr.restapi.infrastructure.tasks.adapt;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Adapter for task from Property Collector.
 */
public class PCTaskAdapter extends MultiTaskAdapter {

   private final ServersView _view;

   public PCTaskAdapter(ServersView view) {
      _view = view;
   }

   @Override
   protected Promise<Collection<TaskInfo>> getUpdates(Set<ManagedObjectReference> tasks) {
      // The list always has as many entries as the requested set, and the cast throws
      // ClassCastException if a property holds another type.
      return PCUtil.retrieveProperties(_view, tasks, "info").thenApply(
               pcResult -> tasks
                     .stream()
                     .map(task -> (TaskInfo) pcResult.getProperty(task, "info"))
                     .collect(Collectors.toList()));
   }
}
