/*
 * A vertex of the engine's Graph. Nodes are told apart by equals and hashCode: when a refresh
 * discovers a node equal to one the graph already holds, the held node is kept and receives the
 * discovered one through update, so state such as open services and tokens survives refreshes.
 * The callbacks of one refresh all receive that refresh's context.
 */
package com.vmware.dr.restapi.topology.impl.core.engine;

import com.vmware.dr.ui.tools.reactive.Promise;

import java.util.Set;

public interface Node<C extends Context> {

   /**
    * Called when the node enters the graph, before its neighbours are discovered.
    */
   void added(C context);

   /**
    * Called on the node the graph holds when a refresh discovers an equal node; suggested is that
    * newly discovered node, which the graph disposes afterwards.
    */
   void update(Node<C> suggested, C context);

   /**
    * Finds the nodes this node leads to. A rejected promise marks the node failed for this
    * refresh: its neighbours from the previous refresh are kept, and a failed root fails the
    * refresh.
    */
   Promise<Set<? extends Node<C>>> discoverNeighbours(C context);

   void neighbourAdded(Node<C> neighbour, C context);

   void neighbourRemoved(Node<C> neighbour, C context);

   void neighbourUpdated(Node<C> neighbour, C context);

   /**
    * Called when a refresh finds the node no longer reachable from the root; the graph drops it.
    */
   void removed();

   /**
    * Releases what the node holds; called for every node when the graph is disposed, and for a
    * discovered node that an equal held node took over.
    */
   void dispose();
}
