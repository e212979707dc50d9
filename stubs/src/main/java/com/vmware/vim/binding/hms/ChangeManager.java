/*
 * Replacement of the vendor library's hms ChangeManager, written from this project's callers:
 * fetches properties of many objects of the replication management server in one call, reporting
 * objects and properties it could not read, and whether the answer was cut short.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.vmomi.core.Future;

public interface ChangeManager extends ManagedObject {

   /** The properties to read and the objects to read them from. */
   class ObjectsPropertiesSpec extends DynamicData {
      private static final long serialVersionUID = 1L;

      public PropertyCollector.PropertySpec[] propSet;
      public ManagedObjectReference[] objects;

      public ObjectsPropertiesSpec() {
      }

      public ObjectsPropertiesSpec(PropertyCollector.PropertySpec[] propSet,
            ManagedObjectReference[] objects) {
         this.propSet = propSet;
         this.objects = objects;
      }
   }

   /** The value of one property path. */
   class PropertyValue extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String path;
      public Object value;

      public String getPath() {
         return path;
      }

      public Object getValue() {
         return value;
      }
   }

   /** A property path that could not be read, and why. */
   class MissingProperty extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String path;
      public MethodFault fault;

      public MethodFault getFault() {
         return fault;
      }
   }

   /** An object that could not be read, and why. */
   class MissingObject extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference obj;
      public MethodFault fault;

      public MethodFault getFault() {
         return fault;
      }
   }

   /** The properties read from one object and those that could not be read. */
   class ObjectProperties extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference obj;
      public PropertyValue[] properties;
      public MissingProperty[] missingProperties;

      public PropertyValue[] getProperties() {
         return properties;
      }

      public MissingProperty[] getMissingProperties() {
         return missingProperties;
      }
   }

   /** The answer of one fetch; truncated when not every requested object was returned. */
   class Properties extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ObjectProperties[] properties;
      public MissingObject[] missingObjects;
      public boolean truncated;

      public ObjectProperties[] getProperties() {
         return properties;
      }

      public MissingObject[] getMissingObjects() {
         return missingObjects;
      }

      public boolean isTruncated() {
         return truncated;
      }
   }

   void fetchProperties(ObjectsPropertiesSpec[] specs, Future<Properties> result);
}
