/*
 * Exercises Graph, which starts from one root node and, on each refresh, asks nodes for their
 * neighbours and reconciles the answers with the nodes it already holds. TestNode reads its
 * neighbours from the static TOPOLOGY map and its failures from FAILURES, and it writes every
 * callback as a string into an event list shared by all nodes of a test. The assertions then
 * inspect that list. Both maps are static and shared, so each test clears them first. One test
 * covers adding, merging, removing and disposing; the other covers what a failing node or a
 * failing root does to a refresh.
 */
package com.vmware.dr.restapi.topology.impl.core.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.dr.restapi.topology.impl.common.SyncUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The rules of the discovery engine: what a refresh adds, merges and removes, and what a failing
 * node does to it.
 */
class GraphTest {

   /**
    * An empty Context; these nodes need nothing from it, and each refresh gets a new one.
    */
   private static final class Ctx implements Context {
   }

   /** What each node name answers in the current refresh; a missing entry answers no one. */
   private static final Map<String, List<String>> TOPOLOGY = new HashMap<>();
   /**
    * Node names whose discoverNeighbours rejects with the mapped exception instead of reading
    * TOPOLOGY.
    */
   private static final Map<String, Exception> FAILURES = new HashMap<>();

   /**
    * The neighbours it reports are new TestNode objects sharing its event list, so a merge shows
    * up in the log as an update on the held node plus a dispose of the found copy.
    */
   private static final class TestNode implements Node<Ctx> {
      private final String _name;
      private final List<String> _events;

      TestNode(String name, List<String> events) {
         _name = name;
         _events = events;
      }

      @Override
      public void added(Ctx context) {
         _events.add("added " + _name);
      }

      @Override
      public void update(Node<Ctx> suggested, Ctx context) {
         _events.add("update " + _name);
      }

      @Override
      public Promise<Set<? extends Node<Ctx>>> discoverNeighbours(Ctx context) {
         // FAILURES is checked before TOPOLOGY, so a name listed in both fails.
         if (FAILURES.containsKey(_name)) {
            return Promises.reject(FAILURES.get(_name));
         }
         // LinkedHashSet keeps TOPOLOGY's order and, since equality goes by name, collapses
         // repeated names into one node.
         Set<TestNode> result = new LinkedHashSet<>();
         // A name with no TOPOLOGY entry answers an empty set, which means no neighbours.
         for (String n : TOPOLOGY.getOrDefault(_name, new ArrayList<>())) {
            result.add(new TestNode(n, _events));
         }
         return Promises.resolve(result);
      }

      /**
       * neighbourAdded and neighbourUpdated record nothing, so the log never contains those
       * events.
       */
      @Override
      public void neighbourAdded(Node<Ctx> neighbour, Ctx context) {
      }

      @Override
      public void neighbourRemoved(Node<Ctx> neighbour, Ctx context) {
         // The cast holds because every node these graphs hold is a TestNode.
         _events.add("neighbourRemoved " + _name + "->" + ((TestNode) neighbour)._name);
      }

      @Override
      public void neighbourUpdated(Node<Ctx> neighbour, Ctx context) {
      }

      @Override
      public void removed() {
         _events.add("removed " + _name);
      }

      @Override
      public void dispose() {
         _events.add("dispose " + _name);
      }

      /**
       * Equality and hash go by name only, so a freshly found node with the same name equals the
       * node already held.
       */
      @Override
      public boolean equals(Object obj) {
         return obj instanceof TestNode && ((TestNode) obj)._name.equals(_name);
      }

      @Override
      public int hashCode() {
         return _name.hashCode();
      }
   }

   @Test
   void refreshAddsMergesAndRemovesNodes() {
      List<String> events = new ArrayList<>();
      TOPOLOGY.clear();
      FAILURES.clear();
      // First layout: root has neighbours a and b, a has neighbour c, and b and c have no entry,
      // so the walk ends at them.
      TOPOLOGY.put("root", Arrays.asList("a", "b"));
      TOPOLOGY.put("a", Arrays.asList("c"));
      Graph<Ctx> graph = new Graph<>(new TestNode("root", events));

      // The first refresh reaches every node, so each non-root node logs added; containsAll leaves
      // the order open.
      SyncUtils.getSync(graph.refresh(new Ctx()));
      assertTrue(events.containsAll(Arrays.asList("added a", "added b", "added c")), events.toString());

      // The second refresh finds a and c again (merged into the held nodes, the found copies
      // disposed) but no longer b, which is removed.
      events.clear();
      // The only change is that root no longer lists b; a still answers c.
      TOPOLOGY.put("root", Arrays.asList("a"));
      SyncUtils.getSync(graph.refresh(new Ctx()));
      assertTrue(events.containsAll(Arrays.asList("update a", "dispose a", "update c",
            "neighbourRemoved root->b", "removed b")), events.toString());
      // a was already held, so it must not be added a second time.
      assertFalse(events.contains("added a"), events.toString());

      events.clear();
      // Disposing the graph disposes exactly the nodes still held (root, a and c) but not the
      // removed b; comparing sets ignores the order.
      graph.dispose();
      assertEquals(new LinkedHashSet<>(Arrays.asList("dispose root", "dispose a", "dispose c")),
            new LinkedHashSet<>(events));
   }

   @Test
   void failingNodeKeepsItsNeighboursAndOnlyTheRootFailsTheRefresh() {
      List<String> events = new ArrayList<>();
      TOPOLOGY.clear();
      FAILURES.clear();
      // A chain root to a to c to d, built by the first refresh.
      TOPOLOGY.put("root", Arrays.asList("a"));
      TOPOLOGY.put("a", Arrays.asList("c"));
      TOPOLOGY.put("c", Arrays.asList("d"));
      Graph<Ctx> graph = new Graph<>(new TestNode("root", events));
      SyncUtils.getSync(graph.refresh(new Ctx()));

      // a cannot be reached: the refresh still succeeds and nothing behind a is dropped.
      events.clear();
      FAILURES.put("a", new IllegalStateException("a is down"));
      SyncUtils.getSync(graph.refresh(new Ctx()));
      // No node may be removed while a is unreachable, even though no one rediscovers c or d
      // during this refresh.
      assertFalse(events.stream().anyMatch(e -> e.startsWith("removed")), events.toString());

      // Once a answers again without c, c and what lies behind it go.
      events.clear();
      FAILURES.clear();
      // a now answers an empty list, so c has no discoverer, and d, which is reached only through
      // c, goes with it.
      TOPOLOGY.put("a", new ArrayList<>());
      SyncUtils.getSync(graph.refresh(new Ctx()));
      assertTrue(events.containsAll(Arrays.asList("removed c", "removed d")), events.toString());

      // A failing root fails the refresh with its error.
      IllegalStateException rootError = new IllegalStateException("lookup service down");
      // Only the root's failure fails the refresh, and the error is passed on unwrapped:
      // assertSame requires the very exception object the root rejected with.
      FAILURES.put("root", rootError);
      RuntimeException thrown = assertThrows(RuntimeException.class,
            () -> SyncUtils.getSync(graph.refresh(new Ctx())));
      assertSame(rootError, thrown);
   }
}
