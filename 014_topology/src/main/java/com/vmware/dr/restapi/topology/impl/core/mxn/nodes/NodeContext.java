/*
 * Holds the state shared during node processing: the servers view, the LSPP consistency watcher,
 * and a separate concurrent key-value map for each node, created on first request.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes;

import com.vmware.dr.restapi.topology.impl.core.engine.Context;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.ui.tools.reactive.Promise;

import java.util.concurrent.ConcurrentHashMap;

public abstract class NodeContext implements Context {
   /**
    * The private constructor means instances come only from getNodeContext.
    */
   public final class NestedContext extends ConcurrentHashMap<String, Object> {
      private NestedContext() {
      }
   }
   
   private final ConcurrentHashMap<BaseNode, NestedContext> _contexts = new ConcurrentHashMap<>();
   private final ServersViewImpl _view;
   private final LsppConsistencyWatcher _watcher;
   
   
   public NodeContext(ServersViewImpl view, LsppConsistencyWatcher watcher) {
      _view = view;
      _watcher = watcher;
   }
   
   public abstract Promise<Void> initLocalTokenProvider(TokenProvider tokenProvider, Exception reason);
   
   public ServersViewImpl getView() {
      return _view;
   }

   public LsppConsistencyWatcher getLsppConsistencyWatcher() {
      return _watcher;
   }
   
   public NestedContext getNodeContext(BaseNode node) {
      // computeIfAbsent gives every caller for the same node the same map, even when several
      // threads ask for it first at the same time.
      return _contexts.computeIfAbsent(node, ignored -> {
         return new NestedContext();
      });
   }
}
