/*
 * Builds and post-processes SRM inventory mappings: it looks up the InventoryMapper and
 * IpSubnetMapper stubs for an SRM server, fills in display names, and checks that a new mapping's
 * objects sit on different, paired servers. Folder mappings are resolved through a
 * property-collector walk up the parent chain, so that a folder directly under a Datacenter is
 * shown as that Datacenter. Resource-pool mappings are replaced by the pool's non-pool parent, or
 * by the first host of a plain ComputeResource, and each such parent is handed to an
 * InventoryMappingHelper for later naming. Most lookups return promises and change the given
 * mapping objects in place once they resolve.
 */
package com.vmware.dr.restapi.srm.v2.handlers.inventory_mappings.util;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory.ERROR_CODE;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResultErrorHandlers;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.models.FolderMapping;
import com.vmware.dr.restapi.srm.v2.models.InventoryMapping;
import com.vmware.dr.restapi.srm.v2.models.ReverseMappingType;
import com.vmware.dr.restapi.srm.v2.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.InventoryMapper;
import com.vmware.vim.binding.dr.InventoryMapperBase.TestNetworkMapping;
import com.vmware.vim.binding.dr.IpSubnetMapper;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.recovery.RecoveryManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.FilterSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.PropertySpec;
import com.vmware.vim.constants.dr.SERVICE_INSTANCE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

import static com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator.getServerGuidFromStringRef;
import static com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator.morefToString;
import static com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator.stringToMoref;
import static com.vmware.dr.ui.tools.utilities.StringUtils.indent;
import static com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject;

/**
 * Util for Inventory Mappings
 */
public final class InventoryMappingUtil {

   /**
    * Only static members; the private constructor stops instances from being made.
    */
   private InventoryMappingUtil() {
   }

   /**
    * Retrieves InventoryMapper associated with the SrmServer
    * @param view View
    * @param srmServer Server for which InventoryMapper has to be retrieved
    * @return Future holding InventoryMapper
    */
   public static Promise<InventoryMapper> getInventoryMapper(SrmServersView view,
         SrmServer srmServer) {
      Validate.notNull(view, "view");
      Validate.notNull(srmServer, "srmServer");

      // The walk starts at the SRM service instance of this server, goes through the site manager
      // in its content, and then to every entry in remoteSiteList.
      ObjectSpecBuilder builder =
            new ObjectSpecBuilder(ClientUtils.createSrmMoRef(srmServer.guid()), true);
      builder
            .traverseTo(SERVICE_INSTANCE.CONTENT_.SITE_MANAGER, true)
            .traverseTo("remoteSiteList");

      // Only the inventoryMapper property of DrSiteRemoteSite objects is requested; other objects
      // met on the walk just appear as moRefs in the result.
      PropertySpec propertySpec =
            PCUtil.createPropertySpec("DrSiteRemoteSite",
                  "inventoryMapper");
      FilterSpec filterSpec =
            PCUtil.createFilterSpec(builder.build(), propertySpec);

      Promise<PcResult> propsResult =
            PCUtil.retrieveProperties(view, filterSpec);

      return propsResult.thenApply((pcResult) -> {
         // The result can also hold the service instance and site manager moRefs from the
         // traversal, so it is filtered by type, and only the first remote site is used when there
         // are several.
         ManagedObjectReference remoteSiteMoRef =
               pcResult.getMoRefs()
                  .stream()
                  .filter((moRef) ->
                        moRef.getType().equals("DrSiteRemoteSite"))
                  .findFirst()
                  .orElse(null);

         // No remote site and a remote site without an inventoryMapper both raise the same
         // INVENTORY_MAPPER_NOT_FOUND error, which fails the returned promise.
         if (remoteSiteMoRef == null) {
            throw RestExceptionsFactory.getInternalServerErrorException(
                  ERROR_CODE.INVENTORY_MAPPER_NOT_FOUND, srmServer.guid());
         }
         ManagedObjectReference inventoryMapperMoRef =
               (ManagedObjectReference) pcResult.getProperty(
                     remoteSiteMoRef, "inventoryMapper");
         if (inventoryMapperMoRef == null) {
            throw RestExceptionsFactory.getInternalServerErrorException(
                  ERROR_CODE.INVENTORY_MAPPER_NOT_FOUND, srmServer.guid());
         }

         // The stub is bound to the same SRM service that the moRef was read from.
         return (InventoryMapper) srmServer.service().createStub(inventoryMapperMoRef);
      });

   }

   /**
    * Retrieves IpSubnetMapper associated with the SrmServer.
    * @param srmServer Server for which IpSubnetMapper has to be retrieved
    * @return Future holding IpSubnetMapper
    */
   public static Promise<IpSubnetMapper> getIpSubnetMapper(SrmServer srmServer) {
      Validate.notNull(srmServer, "srmServer");

      SrmService srmService = srmServer.service();
      // Three async steps run in order: read the service content, wrap its recovery manager moRef
      // in a stub, then ask that stub for the IpSubnetMapper moRef.
      return srmService.getContent()
         .thenApply(ServiceInstanceContent::getRecoveryManager)
         .<RecoveryManager>thenApply(srmService::createStub)
         .thenCompose((RecoveryManager recoveryManager) -> {
            // The vmodl call reports its result through this FuturePromise, which completes only
            // when the server answers; the moRef is then turned into a stub on the same service.
            FuturePromise<ManagedObjectReference> mapperPromiseFuture = new FuturePromise<>();
            recoveryManager.getIpSubnetMapper(mapperPromiseFuture);
            return mapperPromiseFuture.<IpSubnetMapper>thenApply(srmService::createStub);
         });
   }

   // Logs in to the remote SRM site before retrieving the IpSubnetMapper.
   public static Promise<IpSubnetMapper> getIpSubnetMapperAndRemoteLogin(SrmServer srmServer) {
      // getIpSubnetMapper starts only after the remote login promise resolves, and a failed login
      // fails the whole chain.
      return TopologyUtil.loginRemoteSrmSite(srmServer)
         .thenCompose(aVoid -> getIpSubnetMapper(srmServer));
   }

   /**
    * Retrieves name for MORs on given server
    * @param view Servers View
    * @param moRefs MORs for which names have to be retrieved
    * @return Future holding MOR to NAME map
    */
   public static Promise<Map<ManagedObjectReference, String>> retrieveNames(
         ServersView view, Set<ManagedObjectReference> moRefs) {
      Validate.notNull(view, "view");

      // An empty or null set returns an empty map at once, without a property-collector round
      // trip.
      if (CollectionUtils.isEmpty(moRefs)) {
         return Promises.resolve(Collections.emptyMap());
      }

      Promise<PcResult> namePromise =
            PCUtil.retrieveProperties(view, moRefs, "name");

      // Every returned moRef is put in the map even if its name can't be read, in which case it
      // maps to whatever tryGetProperty returns, since HashMap allows null values; errors are
      // passed to the remote-SRM-not-authenticated handler.
      return namePromise.thenApply((pcResult) ->
            pcResult.getMoRefs().stream()
            .collect(
                  HashMap::new,
                  (map, moRef) -> map.put(
                        moRef,
                        (String) pcResult.tryGetProperty(
                              moRef,
                              "name",
                              PcResultErrorHandlers.checkRemoteSrmNotAuthenticatedError())),
                        HashMap::putAll
            ));
   }

   /**
    * Populates name in mappings
    * @param mappings Mappings to be populated
    * @param names Name for MORs
    * @param <T> Type of mappings with default implementation being InventoryMapping
    */
   public static <T extends InventoryMapping> void populateMappingsWithNames(
         List<T> mappings, Map<ManagedObjectReference, String> names) {
      Validate.notNull(mappings, "mappings");
      Validate.notNull(names, "names");

      // Names that are already set are left alone; only blank names are filled, so calling this a
      // second time changes nothing that was filled the first time.
      for (T mapping : mappings) {
         if (StringUtils.isBlank(mapping.getPrimaryObjectName())) {
            ManagedObjectReference primaryObject = stringToMoref(mapping.getPrimaryObject());
            // A reference that can't be parsed or is absent from the names map gets the localized
            // "not found" text rather than staying blank.
            mapping.setPrimaryObjectName(primaryObject != null && names.containsKey(primaryObject)
                  ? names.get(primaryObject)
                  : SrmL10N.localize("inventoryMappings.error.notFound"));
         }

         if (StringUtils.isBlank(mapping.getSecondaryObjectName())) {
            ManagedObjectReference secondaryObject = stringToMoref(mapping.getSecondaryObject());
            mapping.setSecondaryObjectName(secondaryObject != null && names.containsKey(secondaryObject)
                  ? names.get(secondaryObject)
                  : SrmL10N.localize("inventoryMappings.error.notFound"));
         }

         // The reverse recovery name is filled only when a reverse recovery object is present at
         // all.
         if (StringUtils.isBlank(mapping.getReverseRecoveryObjectName())
                 && mapping.getReverseRecoveryObject() != null) {
            ManagedObjectReference reverseRecoveryObject = stringToMoref(mapping.getReverseRecoveryObject());
            // Unlike the two branches above, there is no separate null test on the parsed
            // reference before the map lookup.
            mapping.setReverseRecoveryObjectName(
                    names.containsKey(reverseRecoveryObject)
                            ? names.get(reverseRecoveryObject)
                            : SrmL10N.localize("inventoryMappings.error.notFound"));
         }
      }
   }

   /**
    * Gets test network mappings from Inventory Mapper
    * @param inventoryMapper Inventory Mapper
    * @return Future holding list of network mappings
    */
   public static Promise<List<TestNetworkMapping>> getTestNetworkMappings(InventoryMapper inventoryMapper) {
      Validate.notNull(inventoryMapper, "inventoryMapper");
      // The vmodl call fills the future with an array; MixedUtil.toList then turns that array into
      // the list the caller gets.
      FuturePromise<TestNetworkMapping[]> testNetworkMappingsFuture = new FuturePromise<>();
      inventoryMapper.getTestNetworkMappings(testNetworkMappingsFuture);
      return testNetworkMappingsFuture.thenApply(MixedUtil::toList);
   }

   /**
    * Throw exception when source and target object belong to same server
    * @param getLocalMappingMorefConsumer Function to get local moref from mapping dto
    * @param getRemoteMappingMorefConsumer Function to get remote moref from mapping dto
    * @param mappingData Data for creating mapping
    */
   public static void verifySourceAndTargetObjectsOnDiffServers(
      GetLocalMappingMorefConsumer<DrData, String> getLocalMappingMorefConsumer,
      GetRemoteMappingMorefConsumer<DrData, String> getRemoteMappingMorefConsumer, DrData mappingData) {

      Validate.notNull(getLocalMappingMorefConsumer, "getLocalMappingMorefConsumer");
      Validate.notNull(getRemoteMappingMorefConsumer, "getRemoteMappingMorefConsumer");
      Validate.notNull(mappingData, "mappingData");

      // Each accessor yields a string reference; only the server GUID part of each is compared, so
      // two different objects on the same server still fail. Example: two refs whose GUIDs are
      // both "g1" raise CREATE_INVENTORY_MAPPING_ON_SAME_SERVER.
      if (getServerGuidFromStringRef(getLocalMappingMorefConsumer.accept(mappingData))
            .equals(getServerGuidFromStringRef(getRemoteMappingMorefConsumer.accept(mappingData)))) {
         throw RestExceptionsFactory.getBadRequestException(
            ERROR_CODE.CREATE_INVENTORY_MAPPING_ON_SAME_SERVER);
      }
   }

   /**
    * Throw exception when source and target objects are not part of pairing
    * @param getLocalMappingMorefConsumer Function to get local moref from mapping dto
    * @param getRemoteMappingMorefConsumer Function to get remote moref from mapping dto
    * @param mappingData Data for creating mapping
    * @param pairSetup Source target pair setup
    * @param view Servers View
    * @return Void
    */
   public static Promise<Void> verifySourceAndTargetObjectsArePartOfPairing(
      GetLocalMappingMorefConsumer<DrData, String> getLocalMappingMorefConsumer,
      GetRemoteMappingMorefConsumer<DrData, String> getRemoteMappingMorefConsumer, DrData mappingData,
      SrmPairSetup pairSetup, ServersView view) {

      Validate.notNull(getLocalMappingMorefConsumer, "getLocalMappingMorefConsumer");
      Validate.notNull(getRemoteMappingMorefConsumer, "getRemoteMappingMorefConsumer");
      Validate.notNull(mappingData, "mappingData");
      Validate.notNull(pairSetup, "pairSetup");

      ManagedObjectReference sourceObject = stringToMoref(getLocalMappingMorefConsumer.accept(mappingData));
      ManagedObjectReference targetObject = stringToMoref(getRemoteMappingMorefConsumer.accept(mappingData));

      // Both pairing checks are started before they are joined, so they run side by side; when
      // both fail, the source error is the one thrown.
      return ValidationUtils.isVcObjectPartOfPairing(sourceObject, (PairSetup) pairSetup, view)
         .thenCombine(ValidationUtils.isVcObjectPartOfPairing(targetObject, (PairSetup) pairSetup, view),
            (sourceValidation, targetValidation) -> {
            if (!sourceValidation){
               throw RestExceptionsFactory.getBadRequestException(
                  ERROR_CODE.CREATE_INVENTORY_MAPPING_SOURCE_NOT_PART_OF_PAIRING);
            }
            if (!targetValidation) {
               throw RestExceptionsFactory.getBadRequestException(
                  ERROR_CODE.CREATE_INVENTORY_MAPPING_TARGET_NOT_PART_OF_PAIRING);
            }
            // Returning null just completes the Promise<Void> once both checks pass.
            return null;
         });
   }

   /**
    * populates parent info for folder type Inventory Mapping objects with names of these parents
    * @param folderMappings Folder Mappings
    * @param view View
    * @return list Folder Mappings
    */
   public static Promise<List<FolderMapping>> populateFolderParents(
         List<FolderMapping> folderMappings, ServersView view) {
      Validate.notNull(view, "view");

      // An empty or null list gives back a new empty list rather than the given one.
      if (CollectionUtils.isEmpty(folderMappings)) {
         return Promises.resolve(Collections.emptyList());
      }

      // One list collects every object whose name and parent must be looked up: primary, secondary
      // and, for DIFFERENT reverse mappings, the reverse recovery object; the same flags decide
      // which entries are read back below.
      List<ManagedObjectReference> folderMappingsObjects = new ArrayList<>();
      for (FolderMapping folderMapping : folderMappings) {
         folderMappingsObjects.add(stringToMoref(folderMapping.getPrimaryObject()));
         folderMappingsObjects.add(stringToMoref(folderMapping.getSecondaryObject()));
         if (folderMapping.getReverseMappingType() == ReverseMappingType.DIFFERENT) {
            folderMappingsObjects.add(stringToMoref(folderMapping.getReverseRecoveryObject()));
         }
      }

      // The callback edits the given FolderMapping objects in place and returns the same list.
      return getDatacenterParent(folderMappingsObjects, view).thenApply(objectOrParentToFolderMappingDTO -> {
         for (FolderMapping folderMapping : folderMappings) {
            ManagedObjectReference primary = stringToMoref(folderMapping.getPrimaryObject());
            // Every object added above is expected to appear as a key, because each one is a
            // starting point of the property-collector walk.
            FolderMappingDTO primaryFolderMappingDTO = objectOrParentToFolderMappingDTO.get(primary);
            String primaryName = primaryFolderMappingDTO.getName() != null
                  ? primaryFolderMappingDTO.getName()
                  : SrmL10N.localize("inventoryMappings.error.notFound");
            folderMapping.setPrimaryObjectName(primaryName);

            //Set parent folder if it is of type 'Datacenter'
            ManagedObjectReference primaryParent = primaryFolderMappingDTO.getParent();
            // Example: a primary "Folder" whose parent is a "Datacenter" is replaced by that
            // Datacenter's reference and name; a Folder under another Folder keeps its own
            // reference and name.
            if (shouldUseParent(primary, primaryParent)) {
               folderMapping.setPrimaryObject(morefToString(primaryParent));

               // The Datacenter parent has an entry of its own because the walk up the parent
               // chain collects names for Datacenter objects too.
               String primaryParentName = objectOrParentToFolderMappingDTO.get(primaryParent).getName();
               primaryParentName = primaryParentName != null
                     ? primaryParentName
                     : SrmL10N.localize("inventoryMappings.error.notFound");
               folderMapping.setPrimaryObjectName(primaryParentName);
            }

            ManagedObjectReference secondary = stringToMoref(folderMapping.getSecondaryObject());
            FolderMappingDTO secondaryFolderMappingDTO = objectOrParentToFolderMappingDTO.get(secondary);
            String secondaryName = secondaryFolderMappingDTO.getName() != null
                  ? secondaryFolderMappingDTO.getName()
                  : SrmL10N.localize("inventoryMappings.error.notFound");
            folderMapping.setSecondaryObjectName(secondaryName);

            ManagedObjectReference secondaryParent = secondaryFolderMappingDTO.getParent();
            if (shouldUseParent(secondary, secondaryParent)) {
               folderMapping.setSecondaryObject(morefToString(secondaryParent));

               String secondaryParentName = objectOrParentToFolderMappingDTO.get(secondaryParent).getName();
               secondaryParentName = secondaryParentName != null
                     ? secondaryParentName
                     : SrmL10N.localize("inventoryMappings.error.notFound");
               folderMapping.setSecondaryObjectName(secondaryParentName);
            }

            // The reverse recovery object is handled only for DIFFERENT reverse mappings, in the
            // same way it was added to the lookup list.
            if (folderMapping.getReverseMappingType() == ReverseMappingType.DIFFERENT) {
               ManagedObjectReference reverseRecovery = stringToMoref(folderMapping.getReverseRecoveryObject());
               FolderMappingDTO reverseRecoveryFolderMappingDTO = objectOrParentToFolderMappingDTO.get(reverseRecovery);
               String reverseRecoveryName = reverseRecoveryFolderMappingDTO.getName() != null
                     ? reverseRecoveryFolderMappingDTO.getName()
                     : SrmL10N.localize("inventoryMappings.error.notFound");
               folderMapping.setReverseRecoveryObjectName(reverseRecoveryName);

               //Set reverse recovery parent folder if it's of type 'Datacenter'
               ManagedObjectReference reverseRecoveryParent = reverseRecoveryFolderMappingDTO.getParent();
               // Here only the parent's type is checked, not the object's own type as
               // shouldUseParent does for primary and secondary.
               if (reverseRecoveryParent != null && "Datacenter".equals(reverseRecoveryParent.getType())) {
                  folderMapping.setReverseRecoveryObject(morefToString(reverseRecoveryParent));

                  String reverseRecoveryParentName = objectOrParentToFolderMappingDTO.get(reverseRecoveryParent).getName();
                  reverseRecoveryParentName = reverseRecoveryParentName != null
                        ? reverseRecoveryParentName
                        : SrmL10N.localize("inventoryMappings.error.notFound");
                  folderMapping.setReverseRecoveryObjectName(reverseRecoveryParentName);
               }
            }
         }
         return folderMappings;
      });
   }

   /**
    * replaces resource pool type Inventory Mapping objects with their non resource pool parents
    * @param inventoryMappings Compute Resource Mappings
    * @param view View
    * @param helper Inventory Mapping helper, collecting the parents whose names are still unknown
    * @param <T> Type of Inventory Mappings
    * @return Tuple of the compute resource mappings and the helper
    */
   public static <T extends InventoryMapping> Promise<Tuple2<List<T>, InventoryMappingHelper>> fillResPoolParents(
         List<T> inventoryMappings, ServersView view, InventoryMappingHelper helper) {

      // The sets drop duplicates, so a pool used by several mappings is asked for only once.
      Set<ManagedObjectReference> primaryMoRefs = new HashSet<>(inventoryMappings.size());
      Set<ManagedObjectReference> secondaryMoRefs = new HashSet<>(inventoryMappings.size());

      inventoryMappings.forEach(inventoryMapping -> {
         primaryMoRefs.add(stringToMoref(inventoryMapping.getPrimaryObject()));
         // Mappings without a secondary object add nothing to the secondary set.
         if (inventoryMapping.getSecondaryObject() != null){
            secondaryMoRefs.add(stringToMoref(inventoryMapping.getSecondaryObject()));
         }
         if (inventoryMapping.getReverseMappingType() == ReverseMappingType.DIFFERENT) {
            // Reverse recovery objects go into the primary set; both sets are only ever searched
            // by moRef, so which set an object is in doesn't change the result.
            primaryMoRefs.add(stringToMoref(inventoryMapping.getReverseRecoveryObject()));
         }
      });

      // getResPoolParents returns null for an empty set, and those nulls are removed; with no
      // mappings at all the array is empty.
      FilterSpec[] filterSpecs =
            Arrays.stream(new FilterSpec[]{
                  getResPoolParents(primaryMoRefs),
                  getResPoolParents(secondaryMoRefs)
            }).filter(Objects::nonNull).toArray(FilterSpec[]::new);

      return PCUtil.retrieveProperties(view, filterSpecs).thenApply((resPoolParentsPcResult) -> {
         // Every mapping is rewritten in place against the one combined result, and the helper
         // picks up each parent that replaced an object.
         inventoryMappings.forEach(mapping -> manageResPoolParents(mapping, resPoolParentsPcResult, helper));
         return new Tuple2<>(inventoryMappings, helper);
      });
   }

   private static Promise<Map<ManagedObjectReference, FolderMappingDTO>> getDatacenterParent(
         List<ManagedObjectReference> folderMappingsObjects, ServersView view) {

      // One FilterSpec is built per server GUID, so objects from two servers become two specs.
      // Example: three refs on "g1" and one on "g2" give two filter specs.
      Map<String, List<ManagedObjectReference>> serverGuidToMoRefs =
            folderMappingsObjects.stream().collect(Collectors.groupingBy(ManagedObjectReference::getServerGuid));

      PropertySpec folderPropSpec = PCUtil.createPropertySpec("Folder",
            "parent", "name");

      PropertySpec dcPropSpec = PCUtil.createPropertySpec("Datacenter",
            "name");

      // Each spec asks for parent and name of Folders and name of Datacenters, so both the
      // starting folders and any Datacenter met on the walk get an entry.
      FilterSpec[] filterSpecs = serverGuidToMoRefs
            .values()
            .stream()
            .map(moRefs -> {
               List<ObjectSpec> objSpecs = moRefs.stream()
                     .map(InventoryMappingUtil::getObjSpecForFolder)
                     .collect(Collectors.toList());
               return PCUtil.createFilterSpec(objSpecs, folderPropSpec, dcPropSpec);
            })
            .toArray(FilterSpec[]::new);

      // Collectors.toMap throws if the same moRef is returned twice.
      return PCUtil.retrieveProperties(view, filterSpecs).thenApply(pcResult ->
            pcResult
            .getMoRefs()
            .stream()
            .collect(Collectors.toMap(
                  Function.identity(),
                  moRef -> new FolderMappingDTO((String) pcResult.tryGetProperty(moRef, "name"),
                        (ManagedObjectReference) pcResult.tryGetProperty(moRef, "parent"))
            )));
   }

   /**
    * The spec starts at the given object and follows its "parent" property.
    */
   private static ObjectSpec getObjSpecForFolder(ManagedObjectReference moref) {
      ObjectSpecBuilder specBuilder =
            new ObjectSpecBuilder(moref, false);
      ObjectSpecBuilder.TraversalSpecBuilder parentTraversal = specBuilder.traverseTo("parent");
      // The parent traversal is pointed back at itself by its own name, so the walk can go on up
      // the parent chain rather than stop after one step.
      parentTraversal.loopTo(parentTraversal.getName());
      return specBuilder.build();
   }

   /**
    * True only for a Folder whose known parent is a Datacenter; any other object type, or a
    * missing parent, keeps the object itself.
    */
   private static boolean shouldUseParent(ManagedObjectReference moRef, ManagedObjectReference moRefParent) {
      return "Folder".equals(moRef.getType())
            && moRefParent != null
            && "Datacenter".equals(moRefParent.getType());
   }

   private static FilterSpec getResPoolParents(Set<ManagedObjectReference> resPoolMoRefs) {
      // Null tells fillResPoolParents to leave out this spec.
      if (CollectionUtils.isEmpty(resPoolMoRefs)) {
         return null;
      }

      // The pool's parent is read, and for a ComputeResource met one step up, its host list too;
      // getResourcePoolParent needs both.
      PropertySpec resPoolPropSpec = PCUtil.createPropertySpec(
            "ResourcePool", "parent");
      PropertySpec computeResourcePropSpec = PCUtil.createPropertySpec(
            "ComputeResource", "host");

      ObjectSpec[] resPoolMoRefObjectSpec =
            resPoolMoRefs.stream().map(resPoolMoRef -> {
               // Each pool gets a one-step traversal to its parent, so that parent's properties
               // are collected in the same request.
               ObjectSpecBuilder specBuilder =
                     new ObjectSpecBuilder(resPoolMoRef, false);
               specBuilder.traverseTo("parent");
               return specBuilder.build();
            }).toArray(ObjectSpec[]::new);

      return new FilterSpec(new PropertySpec[] {resPoolPropSpec, computeResourcePropSpec},
            resPoolMoRefObjectSpec, true);
   }

   /**
    * Changes only references whose parent was resolved; a null result, or a parent that is itself
    * a pool, leaves the mapping unchanged.
    */
   private static void manageResPoolParents(
         InventoryMapping mapping, PcResult pcResult,
         InventoryMappingHelper helper) {
      if (pcResult == null) {
         return;
      }
      ManagedObjectReference primaryParent = getResourcePoolParent(stringToMoref(mapping.getPrimaryObject()),
            pcResult, helper);
      if (primaryParent != null) {
         mapping.setPrimaryObject(morefToString(primaryParent));
      }
      // The secondary object is optional, just as when fillResPoolParents built its moRef sets.
      if (mapping.getSecondaryObject() != null) {
         ManagedObjectReference secondaryParent = getResourcePoolParent(
            stringToMoref(mapping.getSecondaryObject()), pcResult, helper);
         if (secondaryParent != null) {
            mapping.setSecondaryObject(morefToString(secondaryParent));
         }
      }
      // The reverse recovery object is checked only for DIFFERENT reverse mappings, which matches
      // when it was added to the lookup.
      if (mapping.getReverseMappingType() == ReverseMappingType.DIFFERENT) {
         ManagedObjectReference reverseRecoveryParent = getResourcePoolParent(
                 stringToMoref(mapping.getReverseRecoveryObject()), pcResult, helper);
         if (reverseRecoveryParent != null) {
            mapping.setReverseRecoveryObject(morefToString(reverseRecoveryParent));
         }
      }
   }

   private static ManagedObjectReference getResourcePoolParent(
         ManagedObjectReference resourcePoolMoRef,
         PcResult pcResult,
         InventoryMappingHelper helper) {
      // For objects that aren't resource pools no parent was requested, so this lookup comes back
      // empty and the method returns null.
      ManagedObjectReference resourcePoolParentMoRef =
            (ManagedObjectReference) pcResult.tryGetProperty(resourcePoolMoRef, "parent");
      // A parent that is another ResourcePool or a VirtualApp means the object is a nested pool,
      // which is kept as it is; null is returned and nothing is added to the helper.
      if (resourcePoolParentMoRef == null ||
            resourcePoolParentMoRef.getType().equals("ResourcePool")
            || resourcePoolParentMoRef.getType().equals("VirtualApp")) {
         return null;
      }

      // Only the exact type "ComputeResource" is swapped for a host; any other parent type is
      // returned unchanged.
      if (resourcePoolParentMoRef.getType().equals("ComputeResource")) {
         ManagedObjectReference[] parentHosts = (ManagedObjectReference[]) pcResult
               .tryGetProperty(resourcePoolParentMoRef, "host");
         // Example: parent ComputeResource with hosts [h1, h2] gives h1; with no host list the
         // ComputeResource itself is returned.
         if (ArrayUtils.isNotEmpty(parentHosts)) {
            resourcePoolParentMoRef = parentHosts[0];
         }
      }
      // Every replacement reference is registered with the helper, because its name is not yet
      // known and must be looked up later.
      helper.addUnnamedMoRef(resourcePoolParentMoRef);
      return resourcePoolParentMoRef;
   }

   /**
    * Holds one object's name and parent as read by getDatacenterParent; both may be null when the
    * property was missing.
    */
   private static class FolderMappingDTO {
      private final String _name;
      private final ManagedObjectReference _parent;

      private FolderMappingDTO(String name, ManagedObjectReference parent) {
         _name = name;
         _parent = parent;
      }

      private String getName() {
         return _name;
      }

      private ManagedObjectReference getParent() {
         return _parent;
      }

      @Override
      public String toString() {
         // Prints both fields on their own indented lines, for logs.
         return "FolderMappingDataDTO {" +
               indent("\n" + toStringMemberObject("_name = ", _name), false) + "," +
               indent("\n" + toStringMemberObject("_parent = ", _parent), false) +
               "\n}";
      }
   }

   /**
    * Functional interface for retrieving local mapping moref from mapping DTO.
    * @param <T> Type of input parameter
    * @param <S> Type of return parameter
    */
   @FunctionalInterface
   public interface GetLocalMappingMorefConsumer<T, S> {
      /**
       * Returns, from the mapping data, the string form of the local object reference that the
       * verify methods parse or compare.
       */
      S accept( T t );
   }

   /**
    * Functional interface for retrieving remote mapping moref from mapping DTO.
    * @param <T> Type of input parameter
    * @param <S> Type of return parameter
    */
   @FunctionalInterface
   public interface GetRemoteMappingMorefConsumer<T, S> {
      /**
       * Returns the string form of the remote object reference, which is used in the same way as
       * the local one.
       */
      S accept( T t );
   }
}
