/*
 * Builds vSphere PropertyCollector filter specs from managed object references and property names,
 * and runs property retrievals across the servers those objects live on. Property paths are
 * checked against the VMODL type map by walking nested fields, so each PropertySpec asks a type
 * only for paths that type defines. The retrieveProperties overloads group objects or specs by
 * server guid and publish one ServerSpecs per server into a stream. retrievePcResult turns each
 * ServerSpecs into a per-server result item by resolving the server through the ServersView,
 * checking its status and running RetrievePropertiesImpl. Every path ends in an item, success or
 * error, and the items are folded into one PcResultImpl, so a failing server is recorded under its
 * guid rather than rejecting the stream. The static initializer waits for the VMODL bindings
 * before any type lookup can run.
 */
package com.vmware.dr.restapi.infrastructure.pc.utils;

import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.utils.IndexUtils;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.restapi.topology.impl.vmomi.srm.SrmServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.StreamImpl;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.impl.vmodl.TypeNameImpl;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.vmomi.core.types.DataObjectType;
import com.vmware.vim.vmomi.core.types.ManagedObjectType;
import com.vmware.vim.vmomi.core.types.ManagedProperty;
import com.vmware.vim.vmomi.core.types.VmodlArrayType;
import com.vmware.vim.vmomi.core.types.VmodlField;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility methods to help working with Property Collector.
 */
public class PCUtil {

   static {
      // Class initialization blocks until the VMODL bindings are ready, because every type lookup
      // below goes through VmodlTypeMap. If the wait is interrupted, the interrupt flag is
      // restored and the RuntimeException thrown from this static block makes loading PCUtil fail
      // with an ExceptionInInitializerError.
      try {
         // make sure VMODL bindings are initialized.
         SrmServiceImpl.VMODL_INIT.waitToComplete();
      } catch (InterruptedException e) {
         // Restore interrupted state
         Thread.currentThread().interrupt();
         throw new RuntimeException(e);
      }
   }

   // Property path segment denoting the length of an array property
   private static final String ARRAY_LENGTH_TAG = "length";

   private static final Logger LOGGER = LoggerFactory.getLogger(PCUtil.class);

   /**
    * Separate logger category, so the per-server spec dumps in retrievePcResult can be switched on
    * at debug level without enabling the general LOGGER.
    */
   private static final String PERFORMANCE_LOGGER_NAME =
      "com.vmware.dr.restapi.performance.propertycollector";
   private static final Logger PERFORMANCE_LOGGER =
      LoggerFactory.getLogger(PERFORMANCE_LOGGER_NAME);

   /**
    * Retrieves a reference to Property Collector object from a service
    * instance.
    */
   public static Promise<ManagedObjectReference> getPropertyCollectorRef(
         Service<?, ?> service) {
      // Only vCenter and SRM services are recognized; both expose service content that carries the
      // collector reference, so the promise resolves once getContent does. A null service fails
      // both instanceof tests and ends in the rejected promise below.
      if (service instanceof VcService) {
         VcService vcService = (VcService) service;
         return vcService.getContent()
               .thenApply(content -> content.getPropertyCollector());
      } else if (service instanceof SrmService) {
         SrmService srmService = (SrmService) service;
         return srmService.getContent()
               .thenApply(content -> content.getPropertyCollector());
      }
      // Unsupported types are reported through a rejected promise rather than a thrown exception,
      // so callers handle them on the same error path as a failed content lookup.
      return Promises.reject(
            new IllegalArgumentException("Unsupported service: " + service));
   }

   /**
    * Creates a filter spec for a given {@link ManagedObjectReference} managed
    * object reference.
    */
   public static PropertyCollector.FilterSpec createFilterSpec(
         ManagedObjectReference moRef, String... properties) {
      Validate.notNull(moRef, "moRef");
      Validate.notEmpty(properties, "properties");

      // Delegates to the collection overload, whose single-server check always passes for one
      // reference.
      return createFilterSpec(Arrays.asList(moRef), properties);
   }

   /**
    * Creates a filter spec for a given collection of
    * {@link ManagedObjectReference} objects
    */
   public static PropertyCollector.FilterSpec createFilterSpec(
         Collection<ManagedObjectReference> moRefs, String... properties) {

      Validate.notEmpty(moRefs, "moRefs");
      Validate.notEmpty(properties, "properties");

      // Groups the references by server guid. A filter spec is run against one server only, so
      // references from more than one server are rejected with IllegalArgumentException.
      Map<String, List<ManagedObjectReference>> guidToMoRefMap =
            IndexUtils.indexByGuid(moRefs);
      if (guidToMoRefMap.size() > 1) {
         throw new IllegalArgumentException(
               "The ManagedObjects in 'moRefs' argument belong to more than 1 server.");
      }

      // moRefs -> objSpecs collection
      Collection<PropertyCollector.ObjectSpec> objSpecs =
               (Collection<PropertyCollector.ObjectSpec>) CollectionUtils.collect(
               moRefs, new Transformer() {
                  // Produces one ObjectSpec per reference with only obj set, so no traversal is
                  // requested and skip stays unset. Duplicates in moRefs produce duplicate
                  // ObjectSpecs.
                  @Override
                  public Object transform(Object input) {
                     ManagedObjectReference moref = (ManagedObjectReference) input;
                     PropertyCollector.ObjectSpec spec = new PropertyCollector.ObjectSpec();
                     spec.obj = moref;
                     return spec;
                  }
               });

      // Groups by managed object type, so that each distinct type gets exactly one PropertySpec.
      Map<String, List<ManagedObjectReference>> typeToMoRefMap =
            IndexUtils.indexBy(moRefs,
                  new IndexUtils.Indexer<String, ManagedObjectReference>() {
                     @Override
                     public String getKey(ManagedObjectReference value) {
                        return value.getType();
                     }
                  });
      List<PropertyCollector.PropertySpec> propSpecs =
            new LinkedList<PropertyCollector.PropertySpec>();

      // Keeps, for each type, only the requested paths that type defines. Example: for references
      // of types A and B with properties {"name", "x.y"}, where only A has x.y, A's spec gets
      // [name, x.y] and B's gets [name]. A type that defines none of the paths gets an empty path
      // set. getTypeName throws IllegalArgumentException for a type unknown to the type map.
      for (String type : typeToMoRefMap.keySet()) {
         PropertyCollector.PropertySpec propSpec =
               new PropertyCollector.PropertySpec();
         propSpec.type = getTypeName(type);
         propSpec.pathSet = getRelevantProperties(type, properties);
         propSpecs.add(propSpec);
      }

      PropertyCollector.FilterSpec filterSpec =
            new PropertyCollector.FilterSpec();
      filterSpec.objectSet =
            objSpecs.toArray(new PropertyCollector.ObjectSpec[objSpecs.size()]);
      filterSpec.propSet =
            propSpecs.toArray(new PropertyCollector.PropertySpec[propSpecs
                  .size()]);
      // Asks the collector to report objects that no longer exist in its results instead of
      // failing the whole request. The merged result is later checked for such references by
      // checkForNotFoundMoRefs.
      filterSpec.reportMissingObjectsInResults = true;

      return filterSpec;
   }

   /**
    * Creates a filter spec for a given collection of
    * {@link PropertyCollector.ObjectSpec} objects and an optional list of
    * {@link PropertyCollector.PropertySpec} property specs.
    */
   public static PropertyCollector.FilterSpec createFilterSpec(
         PropertyCollector.ObjectSpec[] objSpecs,
         PropertyCollector.PropertySpec... props) {
      Validate.notEmpty(objSpecs, "objSpec");
      Validate.notEmpty(props, "props");

      // The given arrays are stored as they are, not copied, so later changes the caller makes to
      // objSpecs or props show up in this spec.
      PropertyCollector.FilterSpec spec = new PropertyCollector.FilterSpec();
      spec.reportMissingObjectsInResults = true;
      spec.objectSet = objSpecs;
      spec.propSet = props;
      return spec;
   }

   /**
    * @see PCUtil#createFilterSpec(PropertyCollector.ObjectSpec[], PropertyCollector.PropertySpec...)
    */
   public static PropertyCollector.FilterSpec createFilterSpec(PropertyCollector.ObjectSpec objSpec,
         PropertyCollector.PropertySpec... props) {
      Validate.notNull(objSpec, "objSpec");

      // Wraps the single object spec in a one-element array. props is still validated as non-empty
      // by the array overload.
      return createFilterSpec(new PropertyCollector.ObjectSpec[] { objSpec }, props);
   }

   /**
    * @see PCUtil#createFilterSpec(PropertyCollector.ObjectSpec[], PropertyCollector.PropertySpec...)
    */
   public static PropertyCollector.FilterSpec createFilterSpec(
         Collection<PropertyCollector.ObjectSpec> objSpec,
         PropertyCollector.PropertySpec... props) {
      Validate.notEmpty(objSpec, "objSpec");

      // Copies the collection into an array in its iteration order before delegating.
      return createFilterSpec(objSpec.toArray(new PropertyCollector.ObjectSpec[objSpec
            .size()]), props);
   }

   /**
    * Creates a Property Spec for a given Managed Object type and an optional
    * list of properties to retrieve.
    */
   public static PropertyCollector.PropertySpec createPropertySpec(String type,
         String... props) {
      Validate.notEmpty(type, "type");

      // The type name is resolved through the VMODL type map, so an unknown type throws
      // IllegalArgumentException. props is passed through as given and may be empty.
      return new PropertyCollector.PropertySpec(getTypeName(type),
            null, props);
   }

   /**
    * Returns all ManagedProperties for a given vmodl managed object type name.
    *
    * @param wsdlType
    *        ManagedObject vmodl type name
    * @return all of a vmodl type properties.
    * @throws IllegalArgumentException
    *         if the type is not found in VmodlTypeMap or is not a managed
    *         object type.
    */
   public static Set<String> getAllProperties(String wsdlType) {
      Validate.notEmpty(wsdlType, "wsdlType");

      VmodlType vmodlType =
            VmodlTypeMap.Factory.getTypeMap().getVmodlType(wsdlType);
      Validate.notNull(vmodlType, wsdlType + " not found in VmodlTypeMap.");
      // Only managed object types have managed properties, so data object and other kinds are
      // rejected here, even though hasProperty can walk data objects.
      if (vmodlType.getKind() != VmodlType.Kind.MANAGED_OBJECT) {
         throw new IllegalArgumentException(wsdlType + " is not ManagedObject.");
      }
      ManagedProperty[] props =
            ((ManagedObjectType) vmodlType).getManagedProperties();

      // Holds only direct property names, not nested paths, and has no defined order.
      Set<String> result = new HashSet<>();
      for (ManagedProperty prop : props) {
         result.add(prop.getName());
      }
      return result;
   }

   /**
    * Returns the sublist of the given properties that correspond to the
    * specified VMODL managed object type name.
    */
   public static String[] getRelevantProperties(String wsdlType, String[] props) {
      Validate.notEmpty(wsdlType, "wsdlType");
      Validate.notEmpty(props, "props");

      // A type string may carry a prefix before a colon. Only the part after the first colon is
      // looked up, so "p:Foo" is resolved as "Foo".
      int colonIndex = wsdlType.indexOf(':');
      if (colonIndex != -1) {
         wsdlType = wsdlType.substring(colonIndex + 1);
      }
      VmodlType moRefType = VmodlTypeMap.Factory.getTypeMap().getVmodlType(wsdlType);
      Validate.notNull(moRefType, wsdlType + " not found in VmodlTypeMap.");

      List<String> result = new LinkedList<>();
      // Each requested path is tested from the top-level type. The input order and any duplicates
      // are kept, and paths the type lacks are dropped, with only a log entry from hasProperty.
      for (String prop : props) {
         VmodlType vmodlType = moRefType;
         if (hasProperty(vmodlType, prop)) {
            result.add(prop);
         }
      }

      return result.toArray(new String[result.size()]);
   }

   /**
    * Returns {@link ManagedProperty} object for a given Managed Object type and
    * a property name.
    */
   public static ManagedProperty getManagedProperty(String wsdlType, String prop) {
      Validate.notEmpty(wsdlType, "wsdlType");
      Validate.notEmpty(prop, "prop");

      VmodlType moRefType =
            VmodlTypeMap.Factory.getTypeMap().getVmodlType(wsdlType);
      Validate.notNull(moRefType, wsdlType + " not found in VmodlTypeMap.");
      if (moRefType.getKind() != VmodlType.Kind.MANAGED_OBJECT) {
         throw new IllegalArgumentException(wsdlType
               + " is not ManagedObjectType.");
      }
      return ((ManagedObjectType) moRefType).getManagedProperty(prop);
   }

   /**
    * Checks whether the given vmodlType (ManagedObjectType or DataObjectType)
    * has a nested property. e.g. For {@link ServiceInstance} has the nested
    * property content.about.version = true
    */
   private static boolean hasProperty(VmodlType vmodlType, String prop) {
      // Needed because String.split drops trailing empty strings. Without this check, "a.b." would
      // split to [a, b] and be accepted as a valid path.
      if (prop.endsWith(".")) {
         LOGGER.warn("Property cannot end with a dot - [{}].", prop);
         return false;
      }

      // Walks one segment at a time, replacing vmodlType with the type of the field just resolved.
      // Example: content.about.version resolves content on the starting type, about on the type of
      // content, then version on the type of about. It returns true only if all three exist.
      String[] nestedProps = prop.split("\\.");
      for (int i = 0; i < nestedProps.length; ++i) {
         String current = nestedProps[i];

         // Once the walk reaches an array-typed field, the only allowed next segment is length,
         // and it must be the last segment. "items.length" is accepted, while "items.length.x" and
         // "items.name" are rejected. A path that ends on the array field itself, such as "items",
         // is accepted when the loop ends.
         if (vmodlType.getKind() == VmodlType.Kind.ARRAY) {
            if (current.equals(ARRAY_LENGTH_TAG)) {
               return i == nestedProps.length - 1;
            } else {
               LOGGER.warn("Nested property [{}] for array of '{}' is not "
                     + "supported", current,
                     ((VmodlArrayType) vmodlType).getComponentType());
               return false;
            }
         }
         // A missing field, or a type kind that getVmodlProperty does not handle, yields null and
         // rejects the whole path.
         VmodlField managedProperty = getVmodlProperty(vmodlType, current);
         if (managedProperty == null) {
            LOGGER.debug("Property '{}' is not relevant for type '{}'.", current,
                  vmodlType);
            return false;
         }
         vmodlType = managedProperty.getType();
      }
      return true;
   }

   /**
    * Retrieves a vmodl property.
    */
   public static VmodlField getVmodlProperty(VmodlType vmodlType, String prop) {
      Validate.notNull(vmodlType, "vmodlType");
      Validate.notNull(prop, "prop");

      // Only managed and data object types have named fields here; any other kind reached mid-path
      // gets a warning and null.
      switch (vmodlType.getKind()) {
         case MANAGED_OBJECT:
            return ((ManagedObjectType) vmodlType).getManagedProperty(prop);
         case DATA_OBJECT:
            return ((DataObjectType) vmodlType).getProperty(prop);
         default:
            LOGGER.warn("The type '{}' found while processing [{}] property is "
                  + "unhandled.", vmodlType, prop);
            return null;
      }
   }

   /**
    * Creates TypeName for VMODL object by type name.
    */
   public static TypeName getTypeName(final String wsdlType) {
      Validate.notNull(wsdlType, "wsdlType");

      VmodlTypeMap typeMap = VmodlTypeMap.Factory.getTypeMap();
      VmodlType type = typeMap.getVmodlType(wsdlType);
      // An unknown name throws IllegalArgumentException instead of producing a TypeName without a
      // type.
      if (type == null) {
            throw new IllegalArgumentException(
                  "Unknown vmodl type: " + wsdlType);
      }
      return new TypeNameImpl(type);
   }

   /**
    * Retrieves properties for a given managed object 'moRef' and the specified
    * properties. Uses property collector details from the provided 'view'
    * argument.
    *
    * @param view
    *        A reference to the view using which we query more information
    * @param moRef
    *        Valid, non-null reference to a Managed Object
    * @param properties
    *        Array of property names of the {@code moRef} argument to retrieve.
    * @return Reference to a promise which is either an error or has a
    *         PcResult object containing {@link ManagedObjectReference}
    *         reference and any other parameters specified by "properties"
    *         argument
    */
   public static Promise<PcResult> retrieveProperties(ServersView view,
         ManagedObjectReference moRef, String... properties) {
      Validate.notNull(moRef, "moRef");

      // Wraps the single reference in a mutable one-element set and delegates, so the result
      // covers exactly this reference.
      return retrieveProperties(view, new HashSet<>(
            Collections.singletonList(moRef)), properties);
   }

   /**
    * Retrieves properties for a set of Managed Objects 'moRefs' and the
    * specified properties. Uses property collector details from the provided
    * 'view' argument.
    *
    * @param view
    *        A reference to the view using which we query more information
    * @param moRefs
    *        Valid, non-empty Set of MoRef objects.
    * @param properties
    *        Array of property names of the {@code moRef} argument to retrieve.
    * @return Reference to a promise to either an error or a PcResult map of
    *         {@link ManagedObjectReference} reference to another map of
    *         "properties" argument to values
    */
   public static Promise<PcResult> retrieveProperties(ServersView view,
         Set<ManagedObjectReference> moRefs, String... properties) {
      Validate.notNull(view, "view");
      Validate.notEmpty(moRefs, "moRefs array is either null or empty.");
      Validate.notEmpty(properties,
            "properties array is either null or empty.");

      // group the moRefs by the guid of the server they belong to
      Map<String, List<ManagedObjectReference>> serverGuidToMoRefMap =
            IndexUtils.indexByGuid(moRefs);
      // The result pipeline is built over the stream before any ServerSpecs is published, so every
      // server's specs pass through retrievePcResult.
      StreamImpl<ServerSpecs> serversStream = new StreamImpl<>();
      Promise<PcResult> pcResult =
            retrievePcResult(view, moRefs, serversStream);
      // Publishes one ServerSpecs per server guid, each holding a single filter spec for that
      // server's references. The grouping above already split the servers, so createFilterSpec
      // never sees a mixed set here.
      for (Map.Entry<String, List<ManagedObjectReference>> entry : serverGuidToMoRefMap
            .entrySet()) {
         String guid = entry.getKey();
         PropertyCollector.FilterSpec filterSpec =
               createFilterSpec(entry.getValue(), properties);
         serversStream.publishNext(new ServerSpecs(guid, filterSpec));
      }
      // Completing the stream signals that no more servers follow, which lets the reduction in
      // retrievePcResult finish and resolve pcResult.
      serversStream.publishComplete();
      return pcResult;
   }

   /**
    * @see #retrieveProperties(ServersView, ManagedObjectReference,
    *      String...)
    *
    * @param view
    *        A reference to the view using which we query more information
    * @param specs
    *        FilterSpecs array to be used when creating PropertyCollector
    * @return Reference to a promise to either an error or a {@link PcResult}
    *         object.
    */
   public static Promise<PcResult> retrieveProperties(ServersView view,
         PropertyCollector.FilterSpec... specs) {
      Validate.notNull(view, "view");
      Validate.notEmpty(specs, "specs");

      // Each spec must target a single server. Specs for the same server are grouped, so they are
      // run together in one retrieval.
      Map<String, Collection<PropertyCollector.FilterSpec>> specsByServer =
            getSpecsByServer(specs);
      StreamImpl<ServerSpecs> serversStream = new StreamImpl<>();
      // The expected references are taken from the specs, leaving out object specs marked skip, so
      // the merged result knows which objects were asked for.
      Promise<PcResult> pcResult =
            retrievePcResult(view, getMoRefsFromSpec(specs), serversStream);
      for (Map.Entry<String, Collection<PropertyCollector.FilterSpec>> entry : specsByServer
                  .entrySet()) {
         String guid = entry.getKey();
         Collection<PropertyCollector.FilterSpec> filterSpecs = entry.getValue();
         serversStream.publishNext(new ServerSpecs(guid, filterSpecs));
      }
      serversStream.publishComplete();
      return pcResult;
   }

   /**
    * Retrieves a single property for a Managed Object.
    *
    * @param view
    *        A reference to the view using which we query more information
    * @param property
    *        A property to be retrieved for the {@code moRef}
    * @return Reference to a promise to either an error or a property value.
    */
   public static <T> Promise<T> retrieveProperty(ServersView view,
         ManagedObjectReference moRef, String property) {
      // Single-property shortcut. getProperty on the merged result throws PcResultException when
      // the property could not be retrieved for moRef, and that throw happens inside the thenApply
      // step.
      Promise<PcResult> pcResult = retrieveProperties(view, moRef, property);
      return pcResult.thenApply(result -> result.getProperty(moRef, property));
   }

   /**
    * Retrieves the value of a single property for a Managed Object. If the
    * retrieval of a property is unsuccessful, an error is propagated after it
    * is transformed using the supplied errorHandler.
    *
    * @param view
    *        A reference to the view using which we query more information
    * @param property
    *        A property to be retrieved for the {@code moRef}
    * @param errorHandler
    *        The errorHandler that performs mapping from the original error;
    *        it returns null if the error should be ignored and a null result
    *        propagated through the promise, instead.
    *
    * @return Reference to a promise to either an error or a property value.
    */
   public static <T> Promise<T> tryRetrieveProperty(ServersView view,
         ManagedObjectReference moRef, String property,
         Function<Throwable, RuntimeException> errorHandler) {
      Promise<PcResult> pcResult = retrieveProperties(view, moRef, property);
      // Same as retrieveProperty, except that the error handler decides each failure: it may
      // substitute another exception, or return null to turn the failure into a null value.
      return pcResult.thenApply(result -> result.tryGetProperty(moRef, property, errorHandler));
   }

   /**
    * Variant that ignores the cause of every PcResultException and yields null. Exceptions other
    * than PcResultException still propagate.
    */
   public static <T> Promise<T> tryRetrieveProperty(ServersView view,
         ManagedObjectReference moRef, String property) {
      return tryRetrieveProperty(view, moRef, property, e -> null);
   }


   /**
    * Turns each published ServerSpecs into one PcResultItem and folds the items into a
    * PcResultImpl seeded with the requested references. Each per-server promise is always
    * completed with an item, success or error, so an unreachable or failing server is recorded
    * under its guid without affecting the others.
    */
   private static Promise<PcResult> retrievePcResult(
         final ServersView view,
         final Collection<ManagedObjectReference> moRefs,
         final StreamImpl<ServerSpecs> serversStream) {
      Stream<PcResultItem> resultItemsStream =
            serversStream.flatMap(serverSpecs -> {
               PromiseImpl<PcResultItem> result = new PromiseImpl<>();
               // The server is resolved by guid through the view; a failed lookup becomes an error
               // item for that guid.
               final Promise<Server> serverByResult =
                     view.getServerBy(serverSpecs.getGuid());
               serverByResult
                     .onSuccess(server -> {
                        Promise<Server.Status> statusPromise = server.getStatus();
                        statusPromise
                              .onSuccess(status -> {
                                 // A server whose status is not ok is not queried. Its item
                                 // carries a no-connection error built from the server URL.
                                 if (status != Server.Status.ok) {
                                    result.setResult(new ErrorPcResultItem(serverSpecs.getGuid(),
                                          ExceptionUtil.getNoConnectionError(server.url())));
                                    LOGGER.warn("Server {} has status {}", server, status);
                                    return;
                                 }
                                 PERFORMANCE_LOGGER.debug("Server specs - {}", serverSpecs);
                                 // Runs one retrieval with this server's guid, its service and all
                                 // of its filter specs together.
                                 RetrievePropertiesImpl retrieveImpl =
                                    new RetrievePropertiesImpl(server.guid(),
                                       server.service(), serverSpecs.getFilterSpecs());
                                 retrieveImpl
                                       .retrieveProperties()
                                       .onSuccess(
                                             resultCollection -> result
                                                   .setResult(new SuccessPcResultItem(
                                                         serverSpecs.getGuid(),
                                                         resultCollection)))
                                       .onError(error -> {
                                                // A retrieval failure is stored as an error item for
                                                // the guid rather than propagated as a rejection.
                                                result.setResult(new ErrorPcResultItem(
                                                      serverSpecs.getGuid(), error));
                                                LOGGER.warn("Retrieve properties failed for [{}].",
                                                      serverSpecs, error);
                                             }
                                       );
                              })
                              .onError(error -> {
                                 // A failed status query is likewise recorded as an error for the
                                 // guid, and no retrieval is attempted.
                                 result.setResult(new ErrorPcResultItem(
                                       serverSpecs.getGuid(), error));
                                 LOGGER.warn("Retrieve status for '{}' failed.", server, error);
                              });
                     })
                     .onError(error -> {
                        result.setResult(new ErrorPcResultItem(serverSpecs.getGuid(), error));
                        LOGGER.warn(
                              "Retrieve PC result failed for server guid '{}'",
                              serverSpecs.getGuid(), error);
                     });

               // Returned at once and completed later by whichever of the callbacks above fires.
               return result;
            });

      // reduce starts from a fresh PcResultImpl seeded with the expected references and lets each
      // item apply itself to the running result.
      return resultItemsStream
            .reduce(new PcResultImpl(moRefs),
               (pcResult, item) -> item.applyResult(pcResult)
            )
            .thenApply(pcResult -> {
               // Once all servers are merged, the result is checked for requested references that
               // are missing from the collected data.
               pcResult.checkForNotFoundMoRefs();
               return pcResult;
            });
   }

   // Each filter spec must refer to objects of a single server only.
   private static Map<String, Collection<PropertyCollector.FilterSpec>> getSpecsByServer(
         PropertyCollector.FilterSpec... specs) {
      // Sized to the number of specs. Hashtable rejects null keys, so an object whose server guid
      // is null makes the get below throw NullPointerException.
      final Map<String, Collection<PropertyCollector.FilterSpec>> serverGuidToFilterSpecsMap =
            new Hashtable<>(specs.length);

      for (PropertyCollector.FilterSpec spec : specs) {
         // A spec without objects has no server to route to and is rejected with
         // IllegalArgumentException.
         Validate.notEmpty(spec.objectSet,
               "No ManagedObjects present in the FilterSpec!");
          Map<String, List<PropertyCollector.ObjectSpec>> serverGuidToMoRefMap =
               IndexUtils.indexBy(Arrays.asList(spec.objectSet),
                     new IndexUtils.Indexer<String, PropertyCollector.ObjectSpec>() {
                        @Override
                        public String getKey(PropertyCollector.ObjectSpec value) {
                           return value.obj.getServerGuid();
                        }
                     });
         // A spec whose objects span more than one server is rejected, because the whole spec is
         // sent to a single server.
         if (serverGuidToMoRefMap.size() > 1) {
            throw new IllegalArgumentException(
                  "The ManagedObjects in 'spec.objectSet' belong to more than 1 server.");
         }
         // With exactly one group left, its key is the server guid for the whole spec.
         String guid = serverGuidToMoRefMap.keySet().iterator().next();
         Collection<PropertyCollector.FilterSpec> specsForServer =
               serverGuidToFilterSpecsMap.get(guid);
         // The first spec for a guid starts a mutable list, and later specs for the same guid are
         // appended in input order.
         if (specsForServer == null) {
            specsForServer =
                  new ArrayList<PropertyCollector.FilterSpec>(
                        Arrays.asList(spec));
            serverGuidToFilterSpecsMap.put(guid, specsForServer);
         } else {
            specsForServer.add(spec);
         }
      }
      return serverGuidToFilterSpecsMap;
   }

   /**
    * Union of the non-skipped objects of all specs; the set collapses a reference named in several
    * specs into one entry.
    */
   private static Collection<ManagedObjectReference> getMoRefsFromSpec(
                                                PropertyCollector.FilterSpec... specs) {
      Set<ManagedObjectReference> moRefs = new HashSet<>();
      for (PropertyCollector.FilterSpec spec : specs) {
         moRefs.addAll(getMoRefsFromSpec(spec));
      }
      return moRefs;
   }

   private static Collection<ManagedObjectReference> getMoRefsFromSpec(PropertyCollector.FilterSpec spec) {
      Set<ManagedObjectReference> moRefs = new HashSet<>();
      for (PropertyCollector.ObjectSpec objSpec : spec.objectSet) {
         // A null skip flag counts as not skipped, so only objects explicitly marked skip are left
         // out of the expected references.
         if (objSpec.skip == null || !objSpec.skip) {
            moRefs.add(objSpec.obj);
         }
      }
      return moRefs;
   }

   /**
    * Unit pushed through the servers stream: one server guid together with the filter specs to run
    * on that server in one retrieval.
    */
   private static class ServerSpecs {

      private final String _guid;
      private final Collection<PropertyCollector.FilterSpec> _specs;

      /**
       * The single-spec form wraps the spec in a fixed-size list.
       */
      public ServerSpecs(String guid, PropertyCollector.FilterSpec spec) {
         this(guid, Arrays.asList(spec));
      }

      public ServerSpecs(String guid, Collection<PropertyCollector.FilterSpec> specs) {
         _guid = guid;
         _specs = specs;
      }

      public String getGuid() {
         return _guid;
      }

      public Collection<PropertyCollector.FilterSpec> getFilterSpecs() {
         return _specs;
      }

      /**
       * Multi-line form used by the performance logger's debug output in retrievePcResult.
       */
      @Override
      public String toString() {
         return "ServerSpecs {"
               + StringUtil.indent(
                     "\n" + StringUtils.toStringMemberObject("_guid = ", _guid)
                     , false) + ","
               + StringUtil.indent(
                     "\n" + StringUtils.toStringMemberObject("_specs = ", _specs)
                     , false)
               + "\n}";
      }
   }

}
