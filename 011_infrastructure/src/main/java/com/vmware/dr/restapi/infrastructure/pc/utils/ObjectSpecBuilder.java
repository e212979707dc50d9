/*
 * Builds a property collector ObjectSpec: the object a filter starts from and a tree of traversal
 * steps, each following one property path to the objects it references. traverseTo adds a step
 * under the object or under another step and returns the builder of that step; loopTo lets a step
 * continue with any named step (itself included), which is how hierarchies of any depth are walked.
 * A step given without a type is left with no type, meaning it follows its path on whatever object
 * the walk has reached; a step given a type applies only to objects of that type. Every step gets
 * a name unique within its builder, which getName returns for loopTo.
 */
package com.vmware.dr.restapi.infrastructure.pc.utils;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ObjectSpecBuilder {

   private final ManagedObjectReference _moRef;
   private final boolean _skip;
   private final List<TraversalSpecBuilder> _traversals = new ArrayList<>();
   private int _nextTraversalId = 0;

   /**
    * The object itself is reported in the result (skip false).
    */
   public ObjectSpecBuilder(ManagedObjectReference moRef) {
      this(moRef, false);
   }

   /**
    * @param skip true to report only the objects reached by the traversals, not moRef itself
    */
   public ObjectSpecBuilder(ManagedObjectReference moRef, boolean skip) {
      Validate.notNull(moRef, "moRef");
      _moRef = moRef;
      _skip = skip;
   }

   public TraversalSpecBuilder traverseTo(String path) {
      return traverseTo(null, path, false);
   }

   public TraversalSpecBuilder traverseTo(String path, boolean skip) {
      return traverseTo(null, path, skip);
   }

   public TraversalSpecBuilder traverseTo(String type, String path) {
      return traverseTo(type, path, false);
   }

   public TraversalSpecBuilder traverseTo(String type, String path, boolean skip) {
      TraversalSpecBuilder traversal = new TraversalSpecBuilder(type, path, skip);
      _traversals.add(traversal);
      return traversal;
   }

   public PropertyCollector.ObjectSpec build() {
      return new PropertyCollector.ObjectSpec(_moRef, _skip, buildAll(_traversals));
   }

   private String nextTraversalName(String path) {
      return path + "-traversal-" + (_nextTraversalId++);
   }

   private static PropertyCollector.SelectionSpec[] buildAll(List<TraversalSpecBuilder> traversals) {
      if (traversals.isEmpty()) {
         return null;
      }
      return traversals.stream()
            .map(TraversalSpecBuilder::build)
            .toArray(PropertyCollector.SelectionSpec[]::new);
   }

   /**
    * One traversal step of the spec being built.
    */
   public class TraversalSpecBuilder {
      private final String _name;
      private final String _type;
      private final String _path;
      private final boolean _skip;
      private final List<TraversalSpecBuilder> _traversals = new ArrayList<>();
      private final List<String> _loops = new ArrayList<>();

      private TraversalSpecBuilder(String type, String path, boolean skip) {
         Validate.notEmpty(path, "path");
         _name = nextTraversalName(path);
         _type = type;
         _path = path;
         _skip = skip;
      }

      public String getName() {
         return _name;
      }

      public TraversalSpecBuilder traverseTo(String path) {
         return traverseTo(null, path, false);
      }

      public TraversalSpecBuilder traverseTo(String path, boolean skip) {
         return traverseTo(null, path, skip);
      }

      public TraversalSpecBuilder traverseTo(String type, String path) {
         return traverseTo(type, path, false);
      }

      public TraversalSpecBuilder traverseTo(String type, String path, boolean skip) {
         TraversalSpecBuilder traversal = new TraversalSpecBuilder(type, path, skip);
         _traversals.add(traversal);
         return traversal;
      }

      /**
       * The objects this step reaches continue with the named step.
       */
      public TraversalSpecBuilder loopTo(String traversalName) {
         Validate.notEmpty(traversalName, "traversalName");
         _loops.add(traversalName);
         return this;
      }

      private PropertyCollector.TraversalSpec build() {
         List<PropertyCollector.SelectionSpec> selectSet = new ArrayList<>();
         for (TraversalSpecBuilder traversal : _traversals) {
            selectSet.add(traversal.build());
         }
         for (String loop : _loops) {
            selectSet.add(new PropertyCollector.SelectionSpec(loop));
         }
         return new PropertyCollector.TraversalSpec(
               _name,
               _type == null ? null : PCUtil.getTypeName(_type),
               _path,
               _skip,
               selectSet.isEmpty() ? null : selectSet.toArray(new PropertyCollector.SelectionSpec[0]));
      }
   }
}
