/*
 * Replacement of the vendor library's PropertyCollector, written from this project's callers: the
 * managed object that reads properties of many objects at once, with the specs and results of its
 * calls as nested data objects.
 */
package com.vmware.vim.binding.vmodl.query;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.DynamicProperty;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vim.vmomi.core.Future;

/**
 * This stub declares only the three paged and whole retrieval calls, each answering through a
 * future; the vSphere PropertyCollector also offers filter and update calls such as CreateFilter,
 * WaitForUpdatesEx, CheckForUpdates and CancelRetrievePropertiesEx, which this interface does not
 * have.
 */
public interface PropertyCollector extends ManagedObject {

   /** Which properties to read from the objects of one type. */
   class PropertySpec extends DynamicData {
      private static final long serialVersionUID = 1L;

      public TypeName type;
      public Boolean all;
      public String[] pathSet;

      public PropertySpec() {
      }

      public PropertySpec(TypeName type, Boolean all, String[] pathSet) {
         this.type = type;
         this.all = all;
         this.pathSet = pathSet;
      }

      public TypeName getType() {
         return type;
      }

      public void setType(TypeName type) {
         this.type = type;
      }

      public Boolean getAll() {
         return all;
      }

      public void setAll(Boolean all) {
         this.all = all;
      }

      public String[] getPathSet() {
         return pathSet;
      }

      public void setPathSet(String[] pathSet) {
         this.pathSet = pathSet;
      }
   }

   /** A named step of a traversal, or a reference to a named traversal step. */
   class SelectionSpec extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String name;

      public SelectionSpec() {
      }

      public SelectionSpec(String name) {
         this.name = name;
      }

      public String getName() {
         return name;
      }

      public void setName(String name) {
         this.name = name;
      }
   }

   /** Follows the reference(s) held by property path of objects of the given type. */
   class TraversalSpec extends SelectionSpec {
      private static final long serialVersionUID = 1L;

      public TypeName type;
      public String path;
      public Boolean skip;
      public SelectionSpec[] selectSet;

      public TraversalSpec() {
      }

      public TraversalSpec(String name, TypeName type, String path, Boolean skip,
            SelectionSpec[] selectSet) {
         super(name);
         this.type = type;
         this.path = path;
         this.skip = skip;
         this.selectSet = selectSet;
      }

      public TypeName getType() {
         return type;
      }

      public void setType(TypeName type) {
         this.type = type;
      }

      public String getPath() {
         return path;
      }

      public void setPath(String path) {
         this.path = path;
      }

      public Boolean getSkip() {
         return skip;
      }

      public void setSkip(Boolean skip) {
         this.skip = skip;
      }

      public SelectionSpec[] getSelectSet() {
         return selectSet;
      }

      public void setSelectSet(SelectionSpec[] selectSet) {
         this.selectSet = selectSet;
      }
   }

   /** The object a filter starts from, and the traversals that lead on from it. */
   class ObjectSpec extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference obj;
      public Boolean skip;
      public SelectionSpec[] selectSet;

      public ObjectSpec() {
      }

      public ObjectSpec(ManagedObjectReference obj, Boolean skip, SelectionSpec[] selectSet) {
         this.obj = obj;
         this.skip = skip;
         this.selectSet = selectSet;
      }

      public ManagedObjectReference getObj() {
         return obj;
      }

      public void setObj(ManagedObjectReference obj) {
         this.obj = obj;
      }

      public Boolean getSkip() {
         return skip;
      }

      public void setSkip(Boolean skip) {
         this.skip = skip;
      }

      public SelectionSpec[] getSelectSet() {
         return selectSet;
      }

      public void setSelectSet(SelectionSpec[] selectSet) {
         this.selectSet = selectSet;
      }
   }

   /** The objects and properties one retrieval asks for. */
   class FilterSpec extends DynamicData {
      private static final long serialVersionUID = 1L;

      public PropertySpec[] propSet;
      public ObjectSpec[] objectSet;
      public Boolean reportMissingObjectsInResults;

      public FilterSpec() {
      }

      public FilterSpec(PropertySpec[] propSet, ObjectSpec[] objectSet,
            Boolean reportMissingObjectsInResults) {
         this.propSet = propSet;
         this.objectSet = objectSet;
         this.reportMissingObjectsInResults = reportMissingObjectsInResults;
      }

      public PropertySpec[] getPropSet() {
         return propSet;
      }

      public void setPropSet(PropertySpec[] propSet) {
         this.propSet = propSet;
      }

      public ObjectSpec[] getObjectSet() {
         return objectSet;
      }

      public void setObjectSet(ObjectSpec[] objectSet) {
         this.objectSet = objectSet;
      }

      public Boolean getReportMissingObjectsInResults() {
         return reportMissingObjectsInResults;
      }

      public void setReportMissingObjectsInResults(Boolean reportMissingObjectsInResults) {
         this.reportMissingObjectsInResults = reportMissingObjectsInResults;
      }
   }

   /** A property that could not be read, with the fault that says why. */
   class MissingProperty extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String path;
      public MethodFault fault;

      public MissingProperty() {
      }

      public MissingProperty(String path, MethodFault fault) {
         this.path = path;
         this.fault = fault;
      }

      public String getPath() {
         return path;
      }

      public void setPath(String path) {
         this.path = path;
      }

      public MethodFault getFault() {
         return fault;
      }

      public void setFault(MethodFault fault) {
         this.fault = fault;
      }
   }

   /** The properties read from one object. */
   class ObjectContent extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference obj;
      public DynamicProperty[] propSet;
      public MissingProperty[] missingSet;

      public ObjectContent() {
      }

      public ObjectContent(ManagedObjectReference obj, DynamicProperty[] propSet,
            MissingProperty[] missingSet) {
         this.obj = obj;
         this.propSet = propSet;
         this.missingSet = missingSet;
      }

      public ManagedObjectReference getObj() {
         return obj;
      }

      public void setObj(ManagedObjectReference obj) {
         this.obj = obj;
      }

      public DynamicProperty[] getPropSet() {
         return propSet;
      }

      public void setPropSet(DynamicProperty[] propSet) {
         this.propSet = propSet;
      }

      public MissingProperty[] getMissingSet() {
         return missingSet;
      }

      public void setMissingSet(MissingProperty[] missingSet) {
         this.missingSet = missingSet;
      }
   }

   /** How many objects one page of a retrieval may hold. */
   class RetrieveOptions extends DynamicData {
      private static final long serialVersionUID = 1L;

      public Integer maxObjects;

      public RetrieveOptions() {
      }

      public RetrieveOptions(Integer maxObjects) {
         this.maxObjects = maxObjects;
      }

      public Integer getMaxObjects() {
         return maxObjects;
      }

      public void setMaxObjects(Integer maxObjects) {
         this.maxObjects = maxObjects;
      }
   }

   /** One page of a retrieval; a token is set when more pages follow. */
   class RetrieveResult extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String token;
      public ObjectContent[] objects;

      public RetrieveResult() {
      }

      public RetrieveResult(String token, ObjectContent[] objects) {
         this.token = token;
         this.objects = objects;
      }

      public String getToken() {
         return token;
      }

      public void setToken(String token) {
         this.token = token;
      }

      public ObjectContent[] getObjects() {
         return objects;
      }

      public void setObjects(ObjectContent[] objects) {
         this.objects = objects;
      }
   }

   void retrievePropertiesEx(FilterSpec[] specSet, RetrieveOptions options,
         Future<RetrieveResult> result);

   void continueRetrievePropertiesEx(String token, Future<RetrieveResult> result);

   void retrieveContents(FilterSpec[] specSet, Future<ObjectContent[]> result);
}
