/*
 * Part of the stand-in servers (not a real server's property collector): the property collector
 * that the stand-ins of vCenter and of the recovery manager share. It evaluates a filter's object
 * specs over the objects of its stand-in: each object spec's object (unless skipped) and, through
 * the spec's traversal specs, the objects its property paths lead to (a traversal spec of no type
 * follows its path on whatever object the walk reached; a selection spec names a traversal spec of
 * the same filter). For every object reached that is not skipped and whose type (or a supertype)
 * a property spec names, it answers the property paths of the property specs whose type the
 * object has (dotted paths over the object's root properties and the public fields
 * (or entries) of their values; name["k"] picks the array element keyed k), leaving unset values out and
 * unknown objects out of the answer. retrievePropertiesEx pages by the options' maxObjects, and
 * continueRetrievePropertiesEx hands out the following pages.
 */
package com.vmware.standin.pc;

import com.vmware.vim.binding.vmodl.DynamicProperty;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vim.binding.vmodl.fault.InvalidRequest;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInPropertyCollector {

   /** The objects of a stand-in as the collector sees them. */
   public interface Inventory {
      /**
       * The root properties of the object, by name, or null if the stand-in holds no such
       * object.
       */
      Map<String, Object> rootProperties(ManagedObjectReference ref);
   }

   private static final Pattern KEYED_SEGMENT = Pattern.compile("(\\w+)\\[\"(.*)\"\\]");

   private final Inventory _inventory;
   private final Map<String, List<PropertyCollector.ObjectContent>> _pages =
         new ConcurrentHashMap<>();
   private final Map<String, Integer> _pageSizes = new ConcurrentHashMap<>();

   public StandInPropertyCollector(Inventory inventory) {
      _inventory = inventory;
   }

   public PropertyCollector.ObjectContent[] retrieveContents(
         PropertyCollector.FilterSpec[] specSet) {
      return collect(specSet).toArray(new PropertyCollector.ObjectContent[0]);
   }

   /** The first page of the answer (all of it without maxObjects); null if no object is found. */
   public PropertyCollector.RetrieveResult retrievePropertiesEx(
         PropertyCollector.FilterSpec[] specSet, PropertyCollector.RetrieveOptions options) {
      List<PropertyCollector.ObjectContent> objects = collect(specSet);
      if (objects.isEmpty()) {
         return null;
      }
      Integer max = options == null ? null : options.maxObjects;
      return page(objects, max == null || max <= 0 ? objects.size() : max);
   }

   public PropertyCollector.RetrieveResult continueRetrievePropertiesEx(String token) {
      List<PropertyCollector.ObjectContent> rest = token == null ? null : _pages.remove(token);
      if (rest == null) {
         throw new InvalidRequest("Unknown token " + token);
      }
      return page(rest, rest.size() > 0 ? pageSize(token) : 0);
   }

   private int pageSize(String token) {
      Integer size = _pageSizes.remove(token);
      return size == null ? Integer.MAX_VALUE : size;
   }

   private PropertyCollector.RetrieveResult page(List<PropertyCollector.ObjectContent> objects,
         int size) {
      PropertyCollector.RetrieveResult result = new PropertyCollector.RetrieveResult();
      int end = Math.min(size, objects.size());
      result.objects = objects.subList(0, end).toArray(new PropertyCollector.ObjectContent[0]);
      if (end < objects.size()) {
         String token = UUID.randomUUID().toString();
         _pages.put(token, new ArrayList<>(objects.subList(end, objects.size())));
         _pageSizes.put(token, size);
         result.token = token;
      }
      return result;
   }

   private List<PropertyCollector.ObjectContent> collect(PropertyCollector.FilterSpec[] specSet) {
      Map<ManagedObjectReference, PropertyCollector.ObjectContent> found = new LinkedHashMap<>();
      for (PropertyCollector.FilterSpec spec : specSet == null
            ? new PropertyCollector.FilterSpec[0] : specSet) {
         Map<String, PropertyCollector.TraversalSpec> named = new HashMap<>();
         for (PropertyCollector.ObjectSpec objectSpec : array(spec.objectSet)) {
            nameTraversals(objectSpec.selectSet, named);
         }
         Set<String> walked = new HashSet<>();
         for (PropertyCollector.ObjectSpec objectSpec : array(spec.objectSet)) {
            visit(objectSpec.obj, Boolean.TRUE.equals(objectSpec.skip), objectSpec.selectSet,
                  named, walked, spec.propSet, found);
         }
      }
      return new ArrayList<>(found.values());
   }

   private static <T> List<T> array(T[] values) {
      return values == null ? new ArrayList<>() : Arrays.asList(values);
   }

   private static void nameTraversals(PropertyCollector.SelectionSpec[] selectSet,
         Map<String, PropertyCollector.TraversalSpec> named) {
      for (PropertyCollector.SelectionSpec selection : array(selectSet)) {
         if (selection instanceof PropertyCollector.TraversalSpec) {
            PropertyCollector.TraversalSpec traversal = (PropertyCollector.TraversalSpec) selection;
            if (traversal.getName() != null && named.putIfAbsent(traversal.getName(), traversal) != null) {
               continue;
            }
            nameTraversals(traversal.selectSet, named);
         }
      }
   }

   private void visit(ManagedObjectReference obj, boolean skip,
         PropertyCollector.SelectionSpec[] selectSet,
         Map<String, PropertyCollector.TraversalSpec> named, Set<String> walked,
         PropertyCollector.PropertySpec[] propSet,
         Map<ManagedObjectReference, PropertyCollector.ObjectContent> found) {
      if (obj == null) {
         return;
      }
      Map<String, Object> root = _inventory.rootProperties(obj);
      if (root == null) {
         return;
      }
      if (!skip && !found.containsKey(obj) && hasPropertySpec(obj, propSet)) {
         found.put(obj, content(obj, root, propSet));
      }
      for (PropertyCollector.SelectionSpec selection : array(selectSet)) {
         PropertyCollector.TraversalSpec traversal =
               selection instanceof PropertyCollector.TraversalSpec
                     ? (PropertyCollector.TraversalSpec) selection : named.get(selection.getName());
         if (traversal == null || !hasType(obj, traversal.type)
               || !walked.add(obj + "/" + System.identityHashCode(traversal))) {
            continue;
         }
         for (ManagedObjectReference next : refs(evaluate(root, traversal.path))) {
            visit(next, Boolean.TRUE.equals(traversal.skip), traversal.selectSet, named, walked,
                  propSet, found);
         }
      }
   }

   /** Whether a property spec covers the object's type (objects no spec covers are not reported). */
   private static boolean hasPropertySpec(ManagedObjectReference obj,
         PropertyCollector.PropertySpec[] propSet) {
      for (PropertyCollector.PropertySpec propSpec : array(propSet)) {
         if (hasType(obj, propSpec.type)) {
            return true;
         }
      }
      return false;
   }

   private static List<ManagedObjectReference> refs(Object value) {
      List<ManagedObjectReference> refs = new ArrayList<>();
      if (value instanceof ManagedObjectReference) {
         refs.add((ManagedObjectReference) value);
      } else if (value instanceof Collection) {
         for (Object item : (Collection<?>) value) {
            refs.addAll(refs(item));
         }
      } else if (value != null && value.getClass().isArray()) {
         for (int i = 0; i < Array.getLength(value); i++) {
            refs.addAll(refs(Array.get(value, i)));
         }
      }
      return refs;
   }

   /** Whether the object is of the type or one of its subtypes; any type if type is null. */
   private static boolean hasType(ManagedObjectReference obj, TypeName type) {
      return type == null || type.getName() == null || type.getName().equals(obj.getType())
            || isSubtype(obj.getType(), type.getName());
   }

   private static boolean isSubtype(String objType, String typeName) {
      VmodlTypeMap map = VmodlTypeMap.Factory.getTypeMap();
      VmodlType sub = map.getVmodlType(objType);
      VmodlType sup = map.getVmodlType(typeName);
      return sub != null && sup != null && sup.getTypeClass().isAssignableFrom(sub.getTypeClass());
   }

   private static PropertyCollector.ObjectContent content(ManagedObjectReference obj,
         Map<String, Object> root, PropertyCollector.PropertySpec[] propSet) {
      List<DynamicProperty> props = new ArrayList<>();
      Set<String> answered = new HashSet<>();
      for (PropertyCollector.PropertySpec propSpec : array(propSet)) {
         if (propSpec.type != null && !hasType(obj, propSpec.type)) {
            continue;
         }
         String[] paths = Boolean.TRUE.equals(propSpec.all)
               ? root.keySet().toArray(new String[0]) : propSpec.pathSet;
         for (String path : paths == null ? new String[0] : paths) {
            Object value = evaluate(root, path);
            // Unset properties are left out of the answer, as the server does.
            if (value != null && answered.add(path)) {
               props.add(new DynamicProperty(path, value));
            }
         }
      }
      PropertyCollector.ObjectContent content = new PropertyCollector.ObjectContent();
      content.obj = obj;
      content.propSet = props.toArray(new DynamicProperty[0]);
      return content;
   }

   /**
    * The value at a dotted property path: the first segment is a root property, each further one
    * a public field of the value reached; a segment name["k"] picks the element of the array
    * field whose key is k; "length" after an array is its length. Null when a segment does not
    * resolve.
    */
   public static Object evaluate(Map<String, Object> root, String path) {
      if (path == null) {
         return null;
      }
      // A root property may be given under its whole dotted path (e.g. VC inventory runtime values).
      if (root.containsKey(path)) {
         return root.get(path);
      }
      Object value = null;
      String[] segments = path.split("\\.(?![^\\[]*\\])");
      for (int i = 0; i < segments.length; i++) {
         Matcher keyed = KEYED_SEGMENT.matcher(segments[i]);
         String name = keyed.matches() ? keyed.group(1) : segments[i];
         if (i == 0) {
            value = root.get(name);
         } else if ("length".equals(name) && value.getClass().isArray()) {
            value = Array.getLength(value);
         } else {
            value = field(value, name);
         }
         if (value != null && keyed.matches()) {
            value = element(value, keyed.group(2));
         }
         if (value == null) {
            return null;
         }
      }
      return value;
   }

   private static Object field(Object value, String name) {
      if (value == null) {
         return null;
      }
      if (value instanceof Map) {
         return ((Map<?, ?>) value).get(name);
      }
      try {
         Field field = value.getClass().getField(name);
         return field.get(value);
      } catch (NoSuchFieldException | IllegalAccessException e) {
         return null;
      }
   }

   private static Object element(Object array, String key) {
      if (!array.getClass().isArray()) {
         return null;
      }
      for (int i = 0; i < Array.getLength(array); i++) {
         Object item = Array.get(array, i);
         if (item != null && key.equals(String.valueOf(field(item, "key")))) {
            return item;
         }
      }
      return null;
   }
}
