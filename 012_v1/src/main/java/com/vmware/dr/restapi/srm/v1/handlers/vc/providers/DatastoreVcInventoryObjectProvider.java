/*
 * Builds one datastore-side inventory item for a single object reference, which may be a folder,
 * datacenter, storage pod or datastore. isObjectSupported decides which references are accepted.
 * getPcResult fetches the object and its whole ancestor chain in one property-collector query.
 * extractData fills the shared id, name, parent and path fields from that result, then uses
 * DatastoreVcInventoryTreeProvider's static helpers to add datastore and storage pod details.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder.TraversalSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.srm.v1.models.VcenterDatastoreItem;
import com.vmware.dr.restapi.srm.v1.models.VcenterServerInventoryItem;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.FilterSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.PropertySpec;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DatastoreVcInventoryObjectProvider extends VcInventoryObjectProvider<VcenterDatastoreItem> {
    private static final Set<String> SUPPORTED_OBJECT_TYPES = Collections.unmodifiableSet
        (new HashSet<>(Arrays.asList("Folder", "Datacenter", "StoragePod", "Datastore")));

    // Folders directly under a datacenter are skipped when building the path.
    private static final Map<String, Set<String>> SKIP_PARENT_TO_GRANDPARENT_RELATIONS
        = Collections.singletonMap("Folder", Collections.singleton("Datacenter"));

    public DatastoreVcInventoryObjectProvider(final ManagedObjectReference vcRootFolder, final ServersView view, final ManagedObjectReference objectRef) {
        super(vcRootFolder, view, objectRef);
    }

    @Override
    public boolean isObjectSupported() {
        // Types outside the set are rejected first; a Folder then passes only when VcVmodlUtil
        // classifies it as a datacenter folder or a storage folder.
        if (!SUPPORTED_OBJECT_TYPES.contains(_objectRef.getType())) {
            return false;
        }
        if ("Folder".equals(_objectRef.getType())) {
            return VcVmodlUtil.isDatacenterFolder(_objectRef) || VcVmodlUtil.isStorageFolder(_objectRef);
        }
        return true;
    }

    @Override
    protected Promise<PcResult> getPcResult() {
        PropertySpec folderPropertySpec = PCUtil.createPropertySpec("Folder", new String[] {"name", "parent", "childEntity"});
        PropertySpec dataCenterPropertySpec = PCUtil.createPropertySpec("Datacenter", new String[] {"name", "parent", "datastoreFolder"});
        // summary and overallStatus are fetched only for storage pods and datastores, the types
        // whose details extractData adds; every type fetches parent so the path can be rebuilt.
        PropertySpec spPropertySpec = PCUtil.createPropertySpec("StoragePod", new String[] {"name", "summary", "parent", "overallStatus"});
        PropertySpec dsPropertySpec = PCUtil.createPropertySpec("Datastore", new String[] {"name", "summary", "parent", "overallStatus"});

        ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(_objectRef);
        // The first hop reaches the direct parent, and the second, looping on itself, keeps
        // following parent upward, so every ancestor's name and parent end up in the result.
        TraversalSpecBuilder parentTraversal = specBuilder.traverseTo("parent");
        TraversalSpecBuilder parentEntityTraversal = parentTraversal.traverseTo("parent");

        parentEntityTraversal.loopTo(parentEntityTraversal.getName());

        FilterSpec filterSpec = new FilterSpec(
            new PropertySpec[] {folderPropertySpec, dataCenterPropertySpec, spPropertySpec, dsPropertySpec},
            new ObjectSpec[] {specBuilder.build()},
            true);

        return PCUtil.retrieveProperties(_view, new FilterSpec[] {filterSpec});
    }

    @Override
    protected VcenterDatastoreItem extractData(final PcResult pcResult) {
        VcenterDatastoreItem datastoreItem = new VcenterDatastoreItem();
        updateInventoryItem(datastoreItem, pcResult);
        // Both helpers run in turn on the same item and result, after the shared fields have been
        // set.
        DatastoreVcInventoryTreeProvider.updateDatastoreItem(datastoreItem, _objectRef, pcResult);
        DatastoreVcInventoryTreeProvider.updateStoragePodItem(datastoreItem, _objectRef, pcResult);
        return datastoreItem;
    }

    private void updateInventoryItem(VcenterServerInventoryItem inventoryItem, PcResult result) {
        inventoryItem.setId(VmodlTranslator.morefToString(_objectRef));
        inventoryItem.setName((String) result.getProperty(_objectRef, "name"));
        // The parent is looked up in the fetched ancestor chain and written in the same string
        // form as the id.
        inventoryItem.setParent(VmodlTranslator.morefToString(getParentRef(result, _objectRef)));
        inventoryItem.setPath(getPathToObject(result));
    }

    @Override
    protected Map<String, Set<String>> getSkipDueParentGrandParentRelation() {
        // Keys are parent types and values are the grandparent types that cause a skip; the same
        // unmodifiable constant is returned on every call.
        return SKIP_PARENT_TO_GRANDPARENT_RELATIONS;
    }
}
