/*
 * Builds property-collector FilterSpecs from managed object references and property names,
 * checking dotted property paths against the VMODL type map, and runs the retrieval once per
 * server. Requests are grouped by server guid, because one FilterSpec may only cover objects of a
 * single server. Each group goes through getPcResultFromService, and its success or error item is
 * folded into one PcResultImpl seeded with every requested moRef. After all items are applied, any
 * requested moRef that never appeared in a result gets a ManagedObjectNotFound error. Class
 * loading first waits on VcVmomiService.VMODL_INIT, so every type-map lookup here runs after it
 * completes.
 */
package com.vmware.dr.infrastructure.pcutils;

import static com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject;
import static com.vmware.vim.vmomi.core.util.StringUtil.indent;
import static org.apache.commons.lang.Validate.notEmpty;
import static org.apache.commons.lang.Validate.notNull;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.utils.IndexUtils;
import com.vmware.dr.vmomi.drplugin.VcVmomiService;
import com.vmware.vim.binding.impl.vmodl.TypeNameImpl;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.FilterSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.PropertySpec;
import com.vmware.vim.vmomi.core.types.DataObjectType;
import com.vmware.vim.vmomi.core.types.ManagedObjectType;
import com.vmware.vim.vmomi.core.types.ManagedProperty;
import com.vmware.vim.vmomi.core.types.VmodlArrayType;
import com.vmware.vim.vmomi.core.types.VmodlField;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;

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
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Centralized helper class for Property Collector manipulations.
 */
public class PCUtil {
   /**
    * hasProperty accepts this segment after an array-typed property, and only as the last segment:
    * "foo.length" passes when foo is an array, while "foo.bar" and "foo.length.x" do not.
    */
   private static final String ARRAY_LENGTH_TAG = "length";

   /**
    * Pairs a server guid with the FilterSpecs for that server; retrievePcResult makes one
    * retrieval call per instance.
    */
   private static class ServerSpecs {
      private final String _guid;
      private final Collection<FilterSpec> _specs;

      public ServerSpecs (String guid, FilterSpec spec) {
         // The single-spec form wraps the spec in an immutable singleton list, so nothing can be
         // appended to it later.
         this( guid, Collections.singletonList( spec));
      }

      public ServerSpecs (String guid, Collection<FilterSpec> specs) {
         _guid = guid;
         _specs = specs;
      }

      public String getGuid() {
         return _guid;
      }

      public Collection<FilterSpec> getFilterSpecs() {
         return _specs;
      }

      @Override
      public String toString () {
         // Multi-line form with each member on its own indented line.
         return "ServerSpecs {" +
               indent( "\n" + toStringMemberObject( "_guid = ", _guid), false) + "," +
               indent( "\n" + toStringMemberObject( "_specs = ", _specs), false) +
               "\n}";
      }
   }

   private static final Logger LOGGER = LoggerFactory.getLogger( PCUtil.class);
   /** The name of the category to which the logger used for logging performance related messages in this class belongs. */
   private static final String PERFORMANCE_LOGGER_NAME = "com.vmware.srm.client.performance.propertycollector";
   /**
    * Kept as a separate logger category so per-server request logging can be switched on without
    * the general LOGGER output.
    */
   private static final Logger PERFORMANCE_LOGGER = LoggerFactory.getLogger( PERFORMANCE_LOGGER_NAME);

   static {
      // Blocks class initialization until VMODL_INIT completes, so the VmodlTypeMap lookups below
      // run only after it.
      try {
         VcVmomiService.VMODL_INIT.waitToComplete();
      } catch (InterruptedException e) {
         // Restores the interrupt flag before failing so callers still see the interrupt; the
         // thrown RuntimeException makes class initialization fail.
         Thread.currentThread().interrupt();
         throw new RuntimeException( e);
      }
   }

   /**
    * Creates a FilterSpec to retrieve the specified {@code properties} of a ManagedObjectRefernce.
    */
   public static FilterSpec createFilterSpec (ManagedObjectReference moRef, String... properties) {
      notNull( moRef, "moRef");
      notEmpty( properties, "properties");

      // Wraps the single moRef in a one-element list so the same per-type grouping applies.
      return createFilterSpec( Collections.singletonList( moRef), properties);
   }

   /**
    * Creates a FilterSpec to retrieve the specified {@code properties} of given {@link ManagedObjectReference}s.
    * The ManagedObjects must belong to the same server.
    */
   public static FilterSpec createFilterSpec (Collection<ManagedObjectReference> moRefs, String... properties) {
      notEmpty( moRefs, "moRefs");
      notEmpty( properties, "properties");

      final Map<String, List<ManagedObjectReference>> guidToMoRefMap =
            IndexUtils.indexByGuid( moRefs);
      // The map has one key per distinct server guid; more than one is rejected because a single
      // FilterSpec is sent to one server.
      if( guidToMoRefMap.size() > 1) {
         throw new IllegalArgumentException( "The ManagedObjects in 'moRefs' argument belong to more than 1 server.");
      }
      // One ObjectSpec per moRef, with only obj set.
      final Collection<ObjectSpec> objSpecs = CollectionUtils.collect( moRefs, new Transformer() {
         @Override
         public Object transform (Object input) {
            final ManagedObjectReference moref = (ManagedObjectReference) input;
            final ObjectSpec spec = new ObjectSpec();
            spec.obj = moref;
            return spec;
         }
      });
      // One PropertySpec per distinct moRef type: two VirtualMachine refs and one HostSystem ref
      // give two PropertySpecs, each requesting the same names filtered to those valid for its
      // type.
      final Map<String, List<ManagedObjectReference>> typeToMoRefMap =
            IndexUtils.indexBy( moRefs, ManagedObjectReference::getType);
      final List<PropertySpec> propSpecs = new LinkedList<>();
      for( final String type : typeToMoRefMap.keySet()) {
         final PropertySpec propSpec = new PropertySpec();
         propSpec.type = getTypeName( type);
         // Names that do not resolve for this type are dropped instead of failing the request, so
         // the path set can end up empty if none apply.
         propSpec.pathSet = getRelevantProperties( type, properties);
         propSpecs.add( propSpec);
      }

      final FilterSpec filterSpec = new FilterSpec();
      filterSpec.objectSet = objSpecs.toArray( new ObjectSpec[ objSpecs.size()]);
      filterSpec.propSet = propSpecs.toArray( new PropertySpec[ propSpecs.size()]);
      // Asks the server to report objects it cannot find, instead of leaving them out of the
      // result.
      filterSpec.reportMissingObjectsInResults = true;

      return filterSpec;
   }

   /**
    * The arrays are assigned as passed, without a copy, so later changes to them show up in the
    * spec.
    */
   public static FilterSpec createFilterSpec (ObjectSpec[] objSpecs, PropertySpec... props) {
      notEmpty( objSpecs, "objSpec");
      notEmpty( props, "props");

      final FilterSpec spec = new FilterSpec();
      spec.reportMissingObjectsInResults = true;
      spec.objectSet = objSpecs;
      spec.propSet = props;
      return spec;
   }

   public static FilterSpec createFilterSpec (ObjectSpec objSpec, PropertySpec... props) {
      notNull( objSpec, "objSpec");
      return createFilterSpec( new ObjectSpec[] { objSpec }, props);
   }

   public static FilterSpec createFilterSpec (Collection<ObjectSpec> objSpec, PropertySpec... props) {
      notEmpty( objSpec, "objSpec");
      // Converts to an array and delegates; the check above rejects an empty collection before the
      // conversion.
      return createFilterSpec( objSpec.toArray( new ObjectSpec[ objSpec.size()]), props);
   }

   /**
    * Creates a PropertySpec for the given {@code type} and the given {@code props}.
    *
    * @param type The type's WSDL name.
    * @param props The list of properties, which are part of the {@link PropertySpec}.
    * @return A {@link PropertySpec} with the type name of {@code type} and {@code props} as path set.
    */
   public static PropertySpec createPropertySpec (String type, String... props) {
      notEmpty( type, "type");
      // The type goes through getTypeName, so an unknown name fails with IllegalArgumentException;
      // the props array becomes the path set unfiltered, unlike createFilterSpec.
      return new PropertySpec( getTypeName( type), null, props);
   }

   /**
    * Gets list of javaNames of all properties for the type specified by {@code wsdlType}.
    */
   public static Set<String> getAllProperties( String wsdlType) {
      notEmpty( wsdlType, "wsdlType");

      // Looked up by WSDL name as given; a null result fails the notNull check with
      // IllegalArgumentException.
      final VmodlType vmodlType = VmodlTypeMap.Factory.getTypeMap().getVmodlType( wsdlType);
      notNull( vmodlType, wsdlType + " not found in VmodlTypeMap.");

      if( vmodlType.getKind() != VmodlType.Kind.MANAGED_OBJECT) {
         throw new IllegalArgumentException( wsdlType + " is not ManagedObject.");
      }

      final ManagedProperty[] props = ((ManagedObjectType)vmodlType).getManagedProperties();
      final Set<String> result = new HashSet<>();
      // Only the type's managed properties are collected; nested data-object fields are not
      // expanded into dotted paths.
      for( final ManagedProperty prop : props) {
         result.add( prop.getName());
      }

      return result;
   }

   /**
    * Returns an array of javaNames of properties which are applicable for
    * the object type provided by {@code wsdlType}.<br>
     */
   public static String[] getRelevantProperties (String wsdlType, String[] props) {
      notEmpty( wsdlType, "wsdlType");
      notEmpty( props, "props");

      // Strips everything up to the first colon, so "ns:Type" is looked up as "Type".
      final int colonIndex = wsdlType.indexOf(':');
      if(colonIndex != -1) {
         wsdlType = wsdlType.substring(colonIndex + 1);
      }
      final VmodlType moRefType = VmodlTypeMap.Factory.getTypeMap().getVmodlType( wsdlType);
      notNull( moRefType, wsdlType + " not found in VmodlTypeMap.");

      final List<String> result = new LinkedList<>();
      // Keeps input order and duplicates; only names that hasProperty resolves are kept.
      for( final String prop : props) {
         if( hasProperty( moRefType, prop)) {
            result.add( prop);
         }
      }

      return result.toArray( new String[ result.size()]);
   }

   /**
    * Returns property by javaName or null if not found.
    */
   public static ManagedProperty getManagedProperty( String wsdlType, String prop) {
      notEmpty( wsdlType, "wsdlType");
      notEmpty( prop, "prop");

      final VmodlType moRefType = VmodlTypeMap.Factory.getTypeMap().getVmodlType( wsdlType);
      notNull( moRefType, wsdlType + " not found in VmodlTypeMap.");

      if( moRefType.getKind() != VmodlType.Kind.MANAGED_OBJECT) {
         throw new IllegalArgumentException( wsdlType + " is not ManagedObjectType.");
      }

      // Returns null when the managed type has no property of that name.
      return ((ManagedObjectType)moRefType).getManagedProperty( prop);
   }

   /**
    * Walks a dotted path one segment at a time, replacing the current type with each resolved
    * field's type: for "config.hardware", "config" resolves on the managed type and "hardware" on
    * the type of config. It returns false at the first segment that does not resolve.
    */
   private static boolean hasProperty (VmodlType vmodlType, String prop) {
      // String.split drops trailing empty strings, so "a.b." would otherwise be treated as "a.b";
      // a trailing dot is therefore rejected explicitly.
      if( prop.endsWith(".")) {
         LOGGER.warn("Property cannot end with a dot - [{}].", prop);
         return false;
      }

      final String[] nestedProps = prop.split( "\\.");
      for( int i = 0; i < nestedProps.length; i++) {
         final String current = nestedProps [i];
         if( vmodlType.getKind() == VmodlType.Kind.ARRAY) {
            if( current.equals( ARRAY_LENGTH_TAG)) {
               // "length" is valid only as the final segment, so "arr.length" is true and
               // "arr.length.x" is false.
               return i == nestedProps.length - 1;
            } else {
               LOGGER.warn("Nested property [{}] for array of '{}' is not supported",
                     current, ((VmodlArrayType)vmodlType).getComponentType());
               return false;
            }
         }

         final VmodlField managedProperty = getVmodlProperty( vmodlType, current);
         if( managedProperty == null) {
            LOGGER.debug("Property '{}' is not relevant for type '{}'.", current, vmodlType);
            return false;
         } else {
            // The next segment resolves against the type of this field.
            vmodlType = managedProperty.getType();
         }
      }

      // Every segment resolved; a path that ends on an array-typed field without "length" is also
      // accepted.
      return true;
   }

   /**
    * Only managed-object and data-object types are searched by name; any other kind logs a warning
    * and yields null, which hasProperty treats as not relevant.
    */
   public static VmodlField getVmodlProperty(VmodlType vmodlType, String prop) {
      notNull( vmodlType, "vmodlType");
      notNull( prop, "prop");

      switch( vmodlType.getKind()) {
         case MANAGED_OBJECT:
            return ((ManagedObjectType)vmodlType).getManagedProperty(prop);

         case DATA_OBJECT:
            return ((DataObjectType)vmodlType).getProperty( prop);

         default:
            LOGGER.warn( "The type '{}' found while processing [{}] property is unhandled.",
                  vmodlType, prop);
      }
      return null;
   }

   /**
    * No colon prefix is stripped here, unlike getRelevantProperties, so the name must match the
    * type map exactly.
    */
   public static TypeName getTypeName (String wsdlType) {
      notNull( wsdlType, "wsdlType");
      final VmodlType type = VmodlTypeMap.Factory.getTypeMap().getVmodlType( wsdlType);

      if (type == null) {
         throw new IllegalArgumentException("Unknown vmodl type: " + wsdlType);
      }

      return new TypeNameImpl( type);
   }

   /**
    * Retrieves specified {@code properties} of a {@link ManagedObjectReference}.
    */
   public static Promise<PcResult> retrieveProperties (VcVmomiService service,
         ManagedObjectReference moRef,
         String... properties) {
      notNull( moRef, "moRef");
      // Wraps the moRef in a set so the multi-object path handles it.
      return retrieveProperties( service, new HashSet( Collections.singletonList( moRef)), properties);
   }

   /**
    * Retrieves specified {@code properties} of a {@link ManagedObjectReference}s.
    */
   public static Promise<PcResult> retrieveProperties (VcVmomiService service,
         Set<ManagedObjectReference> moRefs,
         String... properties) {
      notNull( service, "view");
      notEmpty( moRefs, "moRefs array is either null or empty.");
      notEmpty( properties, "properties array is either null or empty.");

      // Splits by server guid so each FilterSpec covers one server, as createFilterSpec requires:
      // refs from two servers yield two ServerSpecs and two retrievals.
      final Map<String, List<ManagedObjectReference>> serverGuidToMoRefMap = IndexUtils.indexByGuid( moRefs);
      final List<ServerSpecs> specs = serverGuidToMoRefMap.entrySet().stream()
            .map( (entry) -> new ServerSpecs( entry.getKey(), createFilterSpec( entry.getValue(), properties)))
            .collect( Collectors.toList());

      // The full moRefs set seeds the result, so objects missing from every server's answer can be
      // detected after merging.
      return retrievePcResult( service, moRefs, specs);
   }

   /**
    * Retrieves specified {@code FilterSpec}s.
    */
   public static Promise<PcResult> retrieveProperties (VcVmomiService service, FilterSpec... specs) {
      notNull( service, "service");
      notEmpty( specs, "specs");

      // Each spec must target one server, but several specs can share a server and are then sent
      // together in one call.
      final Map<String, Collection<FilterSpec>> specsByServer = getSpecsByServer( specs);
      final List<ServerSpecs> serverSpecs = specsByServer.entrySet().stream()
            .map( (entry) -> new ServerSpecs( entry.getKey(), entry.getValue()))
            .collect( Collectors.toList());

      // The expected moRefs come from the specs' object sets, leaving out entries marked skip.
      return retrievePcResult( service, getMoRefsFromSpec( specs), serverSpecs);
   }

   /**
    * Retrieves a specified {@code property} of a {@link ManagedObjectReference}.
    */
   public static <T> Promise<T> retrieveProperty (VcVmomiService service,
         ManagedObjectReference moRef,
         String property) {
      final Promise<PcResult> pcResult = PCUtil.retrieveProperties( service, moRef, property);
      // A moRef or property failure surfaces as a PcResultException thrown by getProperty inside
      // thenApply.
      return pcResult.thenApply( result -> result.<T>getProperty( moRef, property));
   }

   /**
    * Tries to retrieve a specified {@code property} of a {@link ManagedObjectReference}.
    * Individual errors are passed to {@code errorHandler}.
    * Note that other exceptions can be thrown when composing futures
    * (e.g. failure in {@link Promise#thenApply(java.util.function.Function)} or one of the futures throws.
    *
    * In case of individual exception:
    * <ul>
    *     <li>if errorHandler returns a non-null instance, it will be thrown </li>
    *     <li>otherwise <code>null</code> is returned </li>
    * </ul>
    */
   public static <T> Promise<T> tryRetrieveProperty (VcVmomiService service,
         ManagedObjectReference moRef,
         String property,
         Function<Throwable, RuntimeException> errorHandler) {
      final Promise<PcResult> pcResult = PCUtil.retrieveProperties( service, moRef, property);
      // errorHandler sees the cause of the PcResultException rather than the wrapper itself.
      return pcResult.thenApply( result -> result.<T>tryGetProperty( moRef, property, errorHandler));
   }

   /**
    * For details about behavior, see {@link #tryRetrieveProperty(VcVmomiService, ManagedObjectReference, String, Function)}.
    * Exceptions are masked behind <code>null</code> values.
    */
   public static <T> Promise<T> tryRetrieveProperty (VcVmomiService service,
         ManagedObjectReference moRef,
         String property) {
      // The handler always returns null, so every per-object, per-server or per-property error
      // yields null.
      return tryRetrieveProperty( service, moRef, property, e -> null);
   }

   private static Promise<PcResult> retrievePcResult (VcVmomiService service,
      Collection<ManagedObjectReference> moRefs,
      List<ServerSpecs> serverSpecs) {
      // flatMap starts one retrieval per server, and reduce folds each item into a single
      // PcResultImpl holding every requested moRef. The not-found check runs only after all items
      // are applied; running it earlier would flag moRefs whose server's item had not yet been
      // merged.
      return Streams.from( serverSpecs)
         .flatMap( spec -> getPcResultFromService( service, spec.getGuid(), spec.getFilterSpecs()))
         .reduce( new PcResultImpl( moRefs), (pcResult, item) -> item.applyResult( pcResult))
         .thenApply( pcResult -> {
            // Any requested moRef never marked as present gets a ManagedObjectNotFound error. If
            // its server failed as a whole, the server error still takes precedence when the value
            // is read.
            pcResult.checkForNotFoundMoRefs();
            return pcResult;
         });
   }

   private static Promise<PcResultItem> getPcResultFromService (VcVmomiService service,
      final String guid, Collection<FilterSpec> filterSpecs) {
      PERFORMANCE_LOGGER.debug( "Server: {}, specs: {}", guid, filterSpecs);
      final RetrievePropertiesImpl retrieveImpl = new RetrievePropertiesImpl( guid, service, filterSpecs);
      // materialize turns the outcome into a value with isSuccessful and getError. A failing
      // server therefore becomes an ErrorPcResultItem instead of failing the combined promise.
      return retrieveImpl.retrieveProperties().materialize().thenApply( pr -> {
         if (pr.isSuccessful()) {
            return new SuccessPcResultItem( guid, pr.getResult());
         } else {
            // With two placeholders and a trailing Throwable, SLF4J logs pr.getError() as the
            // exception, including its stack trace.
            LOGGER.warn( "Retrieve properties failed for server {}, specs [{}].", guid, filterSpecs, pr.getError());
            return new ErrorPcResultItem( guid, pr.getError());
         }
      });
   }

   /**
    * Groups specs by the single server guid of their object set: specs A and B for g1 and C for g2
    * give {g1=[A, B], g2=[C]}.
    */
   private static Map<String, Collection<FilterSpec>> getSpecsByServer(FilterSpec... specs) {
      // Hashtable rejects null keys, so a spec whose objects have a null server guid causes a
      // NullPointerException at put.
      final Map<String, Collection<FilterSpec>> serverGuidToFilterSpecsMap = new Hashtable<>( specs.length);
      for (final FilterSpec spec : specs) {
         notEmpty( spec.objectSet, "No ManagedObjects present in the FilterSpec!");

         final Map<String, List<ObjectSpec>> serverGuidToMoRefMap = IndexUtils.indexBy( Arrays.asList( spec.objectSet),
               value -> value.obj.getServerGuid());
         if (serverGuidToMoRefMap.size() > 1) {
            throw new IllegalArgumentException( "The ManagedObjects in 'spec.objectSet' belong to more than 1 server.");
         }
         // Exactly one key exists here, because the object set is non-empty and multi-server sets
         // were rejected above.
         final String guid = serverGuidToMoRefMap.keySet().iterator().next();
         Collection<FilterSpec> specsForServer = serverGuidToFilterSpecsMap.get( guid);
         if (specsForServer == null) {
            // A mutable ArrayList, so later specs for the same guid can be appended.
            specsForServer = new ArrayList<FilterSpec>( Collections.singletonList( spec));
            serverGuidToFilterSpecsMap.put( guid, specsForServer);
         } else {
            specsForServer.add( spec);
         }
      }
      return serverGuidToFilterSpecsMap;
   }

   private static Collection<ManagedObjectReference> getMoRefsFromSpec (FilterSpec... specs) {
      final Set<ManagedObjectReference> moRefs = new HashSet<>();
      for (final FilterSpec spec : specs) {
         // Builds the union over all specs; a moRef listed in several specs appears once.
         moRefs.addAll( getMoRefsFromSpec( spec));
      }
      return moRefs;
   }

   private static Collection<ManagedObjectReference> getMoRefsFromSpec (FilterSpec spec) {
      final Set<ManagedObjectReference> moRefs = new HashSet<>();

      for( final ObjectSpec objSpec : spec.objectSet) {
         // A null skip counts as not skipped. Skipped objects are left out of the expected set, so
         // they never receive a not-found error.
         if( objSpec.skip == null || objSpec.skip == false) {
            moRefs.add( objSpec.obj);
         }
      }

      return moRefs;
   }
}
