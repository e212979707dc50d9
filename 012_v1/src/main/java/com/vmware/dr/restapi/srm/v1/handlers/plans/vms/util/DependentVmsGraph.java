/*
 * Keeps a directed dependency graph as a map from each vertex to the set of vertices it points to,
 * and checks it for cycles. addEdge and addMultipleEdges register every endpoint through
 * addVertex, so each vertex is a key with its own set, even one with no outgoing edges. Readers
 * get unmodifiable views. isCyclic walks depth-first from every vertex and throws at the first
 * path that leads back to its start.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans.vms.util;

import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a directed graph where vertices are of type T.
 *
 * @param <T> type of vertices
 */
public class DependentVmsGraph<T> {

   /**
    * Unchecked, so callers of isValid and isCyclic are not forced to catch it. Its message is the
    * localized error.cycleDetected text naming the vertex that closes the cycle.
    */
   @SuppressWarnings("serial")
   public static class CycleDetectedException extends RuntimeException {
      public CycleDetectedException(String msg) {
         super(msg);
      }
   }

   private static final Logger LOGGER = LoggerFactory.getLogger(DependentVmsGraph.class);
   /**
    * Every vertex that appears in any edge is a key here, which lets the walk look up the
    * neighbours of any vertex it reaches.
    */
   private final Map<T, Set<T>> _graph = new HashMap<T, Set<T>>();

   /**
    * Adds an edge from vertex A to vertex B.
    *
    * @param fromVertex source vertex
    * @param toVertex destination vertex
    * @return true if the edge is added; false if already exists
    */
   public boolean addEdge(T fromVertex, T toVertex) {
      // Both endpoints are registered first, so the get below finds a set for fromVertex and
      // toVertex becomes a vertex of its own.
      addVertex(fromVertex);
      addVertex(toVertex);
      return _graph.get(fromVertex).add(toVertex);
   }

   /**
    * Adds an edge from vertex A to vertices B1,B2,...
    *
    * @param fromVertex source vertex
    * @param adjecentVertices edges to diferent destination vertices B1,B2,...
    */
   public void addMultipleEdges(T fromVertex, T[] adjecentVertices) {
      addVertex(fromVertex);
      final Set<T> adjecentVerticesSet = _graph.get(fromVertex);

      for (T adjecentVertex : adjecentVertices) {
         addVertex(adjecentVertex);
         adjecentVerticesSet.add(adjecentVertex);
      }
   }

   /**
    * Adds a vertex.
    *
    * @param vertex vertex to be added
    * @return true if the vertex is added. False otherwise.
    */
   public boolean addVertex(T vertex) {
      // Null is never stored as a vertex, so callers cannot create one through this method.
      if (vertex == null) {
         return false;
      }
      if (!_graph.containsKey(vertex)) {
         Set<T> adjecentNodes = new HashSet<T>();
         _graph.put(vertex, adjecentNodes);
         return true;
      }
      return false;
   }

   /**
    * Gets the vertices as a read-only set.
    *
    * @return set of vertices
    */
   public Set<T> getVertices(){
      return Collections.unmodifiableSet(_graph.keySet());
   }

   /**
    * Returns a read only set for the adjacent vertices of a given vertex
    * denoted by edge A-&gt;B reachability.
    *
    * @param vertex vertex for which to get the adjacent vertices
    * @return set of adjacent vertices A, and B is in the returned set IF there is an
    *         edge from A to B.
    */
   public Set<T> getAdjecentVertices(T vertex) {
      // Passing a vertex that was never added makes Collections.unmodifiableSet throw
      // NullPointerException.
      return Collections.unmodifiableSet(_graph.get(vertex));
   }

   /**
    * Checks if the graph is empty.
    *
    * @return true if no vertices; false otherwise;
    */
   public boolean isEmpty() {
      return _graph.isEmpty();
   }

   /**
    * Checks if the graph is valid, i.e. it has no cycles.
    *
    * @return true if the graph is valid; false otherwise
    * @throws CycleDetectedException the cycle detected exception
    */
   public boolean isValid() throws CycleDetectedException {
      return !isCyclic();
   }

   /**
    * Checks if the graph has cycle.
    *
    * @return true if the graph has cycle; false otherwise
    * @throws CycleDetectedException the cycle detected exception
    */
   public boolean isCyclic() throws CycleDetectedException {
      boolean hasCycle = false;

      // Stack for DFS
      Stack<T> stack = new Stack<T>();
      // Set of nodes used as DFS starting points
      Set<T> visited = new HashSet<T>();

      // Every vertex becomes a start point in turn, because visited only records start points. So
      // each cycle is found from whichever of its vertices is iterated first.
      for (T vertex : getVertices()) {
         // Visit every vertex (if not visited before)
         if (visited.contains(vertex)) {
            continue;
         }
         // We will need to find if current node already exists in the
         // path from the start of DFS search.
         visited.add(vertex);
         // Records vertices already expanded in this walk, so shared descendants are expanded
         // once. It is fresh for each start vertex.
         Set<T> visitedCurrentSearch = new HashSet<T>();
         stack.push(vertex);

         LOGGER.trace("Visited /outer loop/: " + vertex.toString());

         while (!stack.isEmpty()) {
            T currentVertex = stack.pop();
            if (visitedCurrentSearch.contains(currentVertex))
               continue;

            LOGGER.trace("Visited: " + currentVertex.toString());
            // Visit every adjecent node
            for (T child : getAdjecentVertices(currentVertex)) {
               // See if the current node is the one should start from
               // If it is, then we have detected a cycle
               if (vertex.equals(child)) {
                  hasCycle = true;
                  LOGGER.trace("Cycle detected!");
                  // Example: with edges A->B and B->A, starting from A pops A, pushes B, pops B,
                  // finds child A equal to the start and throws here.
                  throw new CycleDetectedException(
                     SrmL10N.localize("error.cycleDetected", child.toString()));
               } else {
                  stack.push(child);
               }
            }
            // Visited every adjacent node
            visitedCurrentSearch.add(currentVertex);
         }
         visitedCurrentSearch.add(vertex);
      }
      // Reached only when no walk returned to its start, so the value returned is always false.
      return hasCycle;
   }
}
