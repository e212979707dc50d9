/*
 * Builds one inventory item for a compute-side vCenter object: a datacenter or host folder, a
 * datacenter, a cluster, a compute resource, a host or a resource pool. isObjectSupported filters
 * the reference by type. getPcResult then fetches names and parents for the object and its chain
 * of parents in one property collector query. extractData turns that result into an item with id,
 * name, parent and path. The two skip maps are handed to the base class through their overrides,
 * and _objectRef and _view also come from the base class.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.srm.v1.models.VcenterServerInventoryItem;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ComputeResourceVcInventoryObjectProvider
        extends VcInventoryObjectProvider<VcenterServerInventoryItem> {

    /*
     * Only datacenter folders and host folders are supported among folders;
     * this is checked separately in isObjectSupported()
     */
    private static final Set<String> SUPPORTED_OBJECT_TYPES =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("Folder",
                    "Datacenter",
                    "ClusterComputeResource",
                    "ComputeResource",
                    "HostSystem",
                    "ResourcePool")));

    /**
     * Keyed by parent type, each entry lists grandparent types. A ResourcePool pairs with
     * ComputeResource and ClusterComputeResource, and a Folder pairs with Datacenter. Only the
     * outer maps are made unmodifiable; the inner sets are plain HashSets.
     */
    private static final Map<String, Set<String>>
            SKIP_PARENT_TO_GRANDPARENT_RELATIONS;
    private static final Map<String, Set<String>>
            SKIP_OBJECT_TO_PARENT_RELATIONS;

    static {
        Map<String, Set<String>> skipParentToGrandparent = new HashMap<>();
        skipParentToGrandparent.put("ResourcePool",
                new HashSet<>(Arrays.asList("ComputeResource",
                        "ClusterComputeResource")));
        skipParentToGrandparent.put("Folder",
                new HashSet<>(Collections.singletonList("Datacenter")));

        Map<String, Set<String>> skipObjectToParent = new HashMap<>();
        // Compute resource doesn't represent an object for paths (it is
        // transparent), so if we return just compute resource it won't be easy
        // to define its path, so we return host system
        skipObjectToParent.put("HostSystem",
                new HashSet<>(Collections.singletonList("ComputeResource")));

        SKIP_PARENT_TO_GRANDPARENT_RELATIONS =
                Collections.unmodifiableMap(skipParentToGrandparent);
        SKIP_OBJECT_TO_PARENT_RELATIONS =
                Collections.unmodifiableMap(skipObjectToParent);
    }

    public ComputeResourceVcInventoryObjectProvider(
            ManagedObjectReference vcRootFolder,
            ServersView view,
            ManagedObjectReference objectRef) {
        super(vcRootFolder, view, objectRef);
    }

    @Override
    public boolean isObjectSupported() {
        // The type check runs first, so the folder-specific checks are reached only for Folder
        // references.
        if ( !SUPPORTED_OBJECT_TYPES.contains(_objectRef.getType()) ) {
            return false;
        }

        // A Folder is supported only as a datacenter folder or a host folder; any other folder
        // reference returns false.
        if ( "Folder".equals(_objectRef.getType()) ) {
            return VcVmodlUtil.isDatacenterFolder(
                    _objectRef) || VcVmodlUtil.isHostFolder(_objectRef);
        }

        return true;
    }

    @Override
    protected Promise<PcResult> getPcResult() {
        // There is one property spec per supported type. ComputeResource also collects host and
        // resourcePool, and the host list is what getUserFriendlyObject reads when it replaces a
        // compute resource parent.
        PropertyCollector.PropertySpec folderPs =
                PCUtil.createPropertySpec("Folder",
                new String[] {"name", "parent",});
        PropertyCollector.PropertySpec dcPs =
                PCUtil.createPropertySpec("Datacenter",
                new String[] {"name", "parent",});
        PropertyCollector.PropertySpec crPs =
                PCUtil.createPropertySpec("ComputeResource",
                new String[] {"name", "host", "resourcePool", "parent",});
        PropertyCollector.PropertySpec hsPs =
                PCUtil.createPropertySpec("HostSystem",
                        new String[]{ "name", "parent"});
        PropertyCollector.PropertySpec rpPs =
                PCUtil.createPropertySpec("ResourcePool",
                        new String[]{ "name", "resourcePool", "parent"});
        PropertyCollector.PropertySpec cPs =
                PCUtil.createPropertySpec("ClusterComputeResource",
                        new String[]{ "name", "parent"});

        // traverse the chain of parents of the object up to the root
        ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(_objectRef);
        ObjectSpecBuilder.TraversalSpecBuilder moveTo =
                specBuilder.traverseTo("parent");
        ObjectSpecBuilder.TraversalSpecBuilder parentMoveTo =
                moveTo.traverseTo("parent");
        // Each named parent step is looped back to, which lets the traversal keep repeating beyond
        // the object and its direct parent.
        moveTo.loopTo(moveTo.getName());
        moveTo.loopTo(parentMoveTo.getName());
        parentMoveTo.loopTo(parentMoveTo.getName());
        PropertyCollector.FilterSpec fs =
                new PropertyCollector.FilterSpec(
                        new PropertyCollector.PropertySpec[] {folderPs, dcPs, crPs, hsPs, rpPs, cPs},
                        new PropertyCollector.ObjectSpec[] {specBuilder.build()},
                        true);

        // Properties of the object and of every object reached on the parent chain come back in
        // one result, so extractData needs no further queries.
        return PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[] {fs});
    }

    @Override
    protected VcenterServerInventoryItem extractData(PcResult result) {
        VcenterServerInventoryItem inventoryItem =
                new VcenterServerInventoryItem();
        // The id is the object's own reference in string form, whatever its parents are.
        inventoryItem.setId(VmodlTranslator.morefToString(this._objectRef));

        String name = (String) result.getProperty(_objectRef, "name");
        inventoryItem.setName(name);
        // The parent is found by the inherited getParentRef and is then replaced by a host when it
        // is a plain compute resource.
        ManagedObjectReference parentRef = getParentRef(result, _objectRef);
        ManagedObjectReference parentRefToReturn =
                getUserFriendlyObject(parentRef, result);
        // For example, a resource pool whose parent is ComputeResource cr-1 with host list
        // [host-7] gets the string form of host-7 as its parent.
        inventoryItem.setParent(VmodlTranslator.morefToString(parentRefToReturn));

        String path = getPathToObject(result);
        inventoryItem.setPath(path);

        return inventoryItem;
    }

    @Override
    protected Map<String, Set<String>> getSkipDueObjectParentRelation() {
        return SKIP_OBJECT_TO_PARENT_RELATIONS;
    }

    @Override
    protected Map<String, Set<String>> getSkipDueParentGrandParentRelation() {
        return SKIP_PARENT_TO_GRANDPARENT_RELATIONS;
    }

    /**
     * Only the exact type ComputeResource is swapped, so a ClusterComputeResource parent is
     * returned unchanged. The compute resource must list at least one host, because element 0 of
     * its collected host property is read.
     */
    private ManagedObjectReference getUserFriendlyObject(
            ManagedObjectReference objectRef,
            PcResult pcResult) {
        if ( "ComputeResource".equals(objectRef.getType()) ) {
            ManagedObjectReference[] hosts =
                    (ManagedObjectReference[]) pcResult.getProperty(objectRef,
                            "host");
            // a compute resource is represented by its first host
            return hosts[0];

        }

        return objectRef;
    }
}
