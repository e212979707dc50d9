/*
 * Gives no-op defaults for every Node callback, so subclasses override only the ones they need.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes;

import com.vmware.dr.restapi.topology.impl.core.engine.Node;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.Collections;
import java.util.Set;

abstract class BaseNode implements Node<NodeContext> {

   @Override
   public void added(final NodeContext context) {

   }

   @Override
   public void update(
      final Node<NodeContext> suggested,
      final NodeContext context
      ) {
   }

   @Override
   public Promise<Set<? extends Node<NodeContext>>> discoverNeighbours(final NodeContext context) {
      // A node that does not override this has no neighbours, and discovery stops at it.
      return Promises.resolve(Collections.emptySet());
   }

   @Override
   public void neighbourAdded(
      final Node<NodeContext> neighbour,
      final NodeContext context
      ) {
   }

   @Override
   public void neighbourRemoved(
      final Node<NodeContext> neighbour,
      final NodeContext context
      ) {
   }

   @Override
   public void neighbourUpdated(
      final Node<NodeContext> neighbour,
      final NodeContext context
      ) {
   }

   @Override
   public void removed() {
   }

   @Override
   public void dispose() {
   }
}
