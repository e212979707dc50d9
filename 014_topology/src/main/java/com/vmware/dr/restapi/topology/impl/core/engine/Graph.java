/*
 * The discovery engine behind ViewBuilder: a graph grown from one root node. refresh walks it
 * breadth-first from the root, asking each reached node for its neighbours, possibly
 * concurrently. A discovered node equal to a held one is merged into it through update; a new one
 * is added. When every reached node has answered, the nodes no longer reachable from the root are
 * removed. A node whose discovery fails keeps the neighbours it had, so one unreachable server
 * does not drop what lies behind it; only a failure of the root fails the refresh. _lock guards
 * the node and edge maps; discoveries are started outside it.
 */
package com.vmware.dr.restapi.topology.impl.core.engine;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Graph<C extends Context> {

   private static final Logger LOGGER = LoggerFactory.getLogger(Graph.class);

   /**
    * The state of one refresh: the nodes reached so far, the neighbours each answered with, and
    * the count of discoveries still running.
    */
   private final class Pass {
      private final C _context;
      private final Set<Node<C>> _visited = new HashSet<>();
      private final Map<Node<C>, Set<Node<C>>> _newEdges = new HashMap<>();
      private final AtomicInteger _pending = new AtomicInteger(0);
      private final PromiseImpl<Void> _result = new PromiseImpl<>();
      private volatile Exception _rootError;

      Pass(C context) {
         _context = context;
      }
   }

   private final Object _lock = new Object();
   private final Node<C> _root;
   /**
    * Each held node mapped to itself, so an equal discovered node finds the held instance.
    */
   private final Map<Node<C>, Node<C>> _nodes = new HashMap<>();
   private Map<Node<C>, Set<Node<C>>> _edges = new HashMap<>();
   private boolean _disposed = false;

   public Graph(Node<C> root) {
      Validate.notNull(root, "root");
      _root = root;
      _nodes.put(root, root);
   }

   /**
    * Rediscovers the graph with the given context. The promise resolves once every reachable node
    * has been asked for its neighbours, or rejects with the root's discovery error.
    */
   public Promise<Void> refresh(C context) {
      synchronized (_lock) {
         if (_disposed) {
            return Promises.reject(new IllegalStateException("Graph is disposed."));
         }
      }
      final Pass pass = new Pass(context);
      synchronized (_lock) {
         pass._visited.add(_root);
      }
      visit(pass, _root);
      return pass._result;
   }

   /**
    * Disposes every held node once; later calls do nothing.
    */
   public void dispose() {
      final List<Node<C>> toDispose;
      synchronized (_lock) {
         if (_disposed) {
            return;
         }
         _disposed = true;
         toDispose = new ArrayList<>(_nodes.keySet());
         _nodes.clear();
         _edges = new HashMap<>();
      }
      for (Node<C> node : toDispose) {
         try {
            node.dispose();
         } catch (Exception exc) {
            LOGGER.warn("Failed to dispose {}", node, exc);
         }
      }
   }

   private void visit(Pass pass, Node<C> node) {
      pass._pending.incrementAndGet();
      Promise<Set<? extends Node<C>>> discovery;
      try {
         discovery = node.discoverNeighbours(pass._context);
      } catch (Exception exc) {
         discovery = Promises.reject(exc);
      }
      discovery.materialize().onSuccess(pr -> {
         try {
            if (pr.isSuccessful()) {
               final Set<? extends Node<C>> found = pr.getResult();
               for (Node<C> next : merge(pass, node, found == null ? Collections.emptySet() : found)) {
                  visit(pass, next);
               }
            } else {
               failed(pass, node, pr.getError());
            }
         } catch (Exception exc) {
            failed(pass, node, exc);
         } finally {
            if (pass._pending.decrementAndGet() == 0) {
               finish(pass);
            }
         }
      });
   }

   /**
    * Adds or merges the nodes the parent answered with and returns those not yet reached in this
    * refresh.
    */
   private List<Node<C>> merge(Pass pass, Node<C> parent, Set<? extends Node<C>> found) {
      final List<Node<C>> toVisit = new ArrayList<>();
      final List<Node<C>> toDispose = new ArrayList<>();
      synchronized (_lock) {
         if (_disposed) {
            toDispose.addAll(found);
            found = Collections.emptySet();
         }
         final Set<Node<C>> oldNeighbours = _edges.getOrDefault(parent, Collections.emptySet());
         final Set<Node<C>> neighbours = new LinkedHashSet<>();
         for (Node<C> discovered : found) {
            Node<C> held = _nodes.get(discovered);
            if (held == null) {
               held = discovered;
               _nodes.put(held, held);
               held.added(pass._context);
               parent.neighbourAdded(held, pass._context);
            } else {
               if (held != discovered) {
                  held.update(discovered, pass._context);
                  toDispose.add(discovered);
               }
               if (oldNeighbours.contains(held)) {
                  parent.neighbourUpdated(held, pass._context);
               } else {
                  parent.neighbourAdded(held, pass._context);
               }
            }
            neighbours.add(held);
            if (pass._visited.add(held)) {
               toVisit.add(held);
            }
         }
         pass._newEdges.put(parent, neighbours);
      }
      for (Node<C> node : toDispose) {
         node.dispose();
      }
      return toVisit;
   }

   private void failed(Pass pass, Node<C> node, Exception error) {
      if (node == _root) {
         pass._rootError = error;
      }
      LOGGER.warn("Discovery failed for {}", node, error);
   }

   /**
    * Drops the nodes no longer reachable from the root and settles the refresh.
    */
   private void finish(Pass pass) {
      final List<Node<C>> removed = new ArrayList<>();
      synchronized (_lock) {
         if (!_disposed) {
            // A node that answered gets its new neighbours; one that failed, or was not reached
            // because it lies behind a failed node, keeps its old ones.
            final Map<Node<C>, Set<Node<C>>> edges = new HashMap<>();
            final Deque<Node<C>> queue = new ArrayDeque<>();
            queue.add(_root);
            while (!queue.isEmpty()) {
               final Node<C> node = queue.poll();
               if (edges.containsKey(node)) {
                  continue;
               }
               final Set<Node<C>> neighbours = pass._newEdges.containsKey(node)
                     ? pass._newEdges.get(node)
                     : _edges.getOrDefault(node, Collections.emptySet());
               edges.put(node, neighbours);
               queue.addAll(neighbours);
            }

            for (Map.Entry<Node<C>, Set<Node<C>>> entry : pass._newEdges.entrySet()) {
               final Node<C> parent = entry.getKey();
               for (Node<C> old : _edges.getOrDefault(parent, Collections.emptySet())) {
                  if (!entry.getValue().contains(old)) {
                     parent.neighbourRemoved(old, pass._context);
                  }
               }
            }

            for (Node<C> node : new ArrayList<>(_nodes.keySet())) {
               if (!edges.containsKey(node)) {
                  _nodes.remove(node);
                  removed.add(node);
               }
            }
            _edges = edges;
         }
      }
      for (Node<C> node : removed) {
         try {
            node.removed();
         } catch (Exception exc) {
            LOGGER.warn("Failed to remove {}", node, exc);
         }
      }
      if (pass._rootError != null) {
         pass._result.setError(pass._rootError);
      } else {
         pass._result.setResult(null);
      }
   }
}
