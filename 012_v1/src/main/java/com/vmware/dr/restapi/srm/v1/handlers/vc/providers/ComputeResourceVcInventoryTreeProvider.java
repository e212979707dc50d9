/*
 * Lists the children of one node in a vCenter compute inventory, where the node is given as a
 * slash-separated path of names. requestChildren sends one property-collector query from the
 * server's root folder. That query gathers folders, datacenters, compute resources, clusters,
 * hosts and resource pools with their names and links. extractData then resolves the path against
 * that one result in memory. While walking, a datacenter's host folder and a compute resource's
 * root resource pool are passed through rather than named, and a standalone compute resource
 * stands for its first host.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder.TraversalSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.srm.v1.models.VcenterServerInventoryItem;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.FilterSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.PropertySpec;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

public class ComputeResourceVcInventoryTreeProvider extends VcInventoryTreeProvider<PcResult, VcenterServerInventoryItem> {
    public ComputeResourceVcInventoryTreeProvider(final ManagedObjectReference vcRootFolder, final ServersView view) {
        super(vcRootFolder, view);
    }

    @Override
    protected Promise<PcResult> requestChildren() {
        // Only these properties come back: name is used for path matching, and childEntity,
        // hostFolder, host and resourcePool are the links the path walk reads from the result.
        PropertySpec folderPropertySpec = PCUtil.createPropertySpec("Folder", new String[] {"name", "childEntity"});
        PropertySpec dcPropertySpec = PCUtil.createPropertySpec("Datacenter", new String[] {"name", "hostFolder"});
        PropertySpec computeResourcePropertySpec = PCUtil.createPropertySpec("ComputeResource", new String[] {"name", "host", "resourcePool"});
        PropertySpec hostSystemPropertySpec = PCUtil.createPropertySpec("HostSystem", new String[] {"name"});
        PropertySpec resourcePoolPropertySpec = PCUtil.createPropertySpec("ResourcePool", new String[] {"name", "resourcePool"});
        PropertySpec clusterPropertySpec = PCUtil.createPropertySpec("ClusterComputeResource", new String[] {"name"});

        ManagedObjectReference rootFolder = VcVmodlUtil.getRootFolder(_vcRootFolder.getServerGuid());
        ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(rootFolder);
        // Traversals branch out from the root folder's childEntity: a datacenter's hostFolder, a
        // compute resource's hosts and root pool, and then the pools inside that pool.
        TraversalSpecBuilder rootTraversal = specBuilder.traverseTo("childEntity");
        TraversalSpecBuilder computeResourceTraversal = rootTraversal.traverseTo("Datacenter", "hostFolder");
        TraversalSpecBuilder hostSystemTraversal = rootTraversal.traverseTo("ComputeResource", "host");
        TraversalSpecBuilder computeResourcePoolTraversal = rootTraversal.traverseTo("ComputeResource", "resourcePool");
        TraversalSpecBuilder resourcePoolPoolTraversal = computeResourcePoolTraversal.traverseTo("ResourcePool", "resourcePool");

        // These loop-backs let each traversal hand off to the others again, so folders nested at
        // any depth and pools inside pools are all reached in the one query.
        rootTraversal.loopTo(rootTraversal.getName());
        rootTraversal.loopTo(computeResourceTraversal.getName());
        rootTraversal.loopTo(computeResourcePoolTraversal.getName());
        rootTraversal.loopTo(resourcePoolPoolTraversal.getName());

        computeResourceTraversal.loopTo(rootTraversal.getName());
        computeResourcePoolTraversal.loopTo(rootTraversal.getName());
        hostSystemTraversal.loopTo(rootTraversal.getName());
        computeResourcePoolTraversal.loopTo(computeResourcePoolTraversal.getName());
        resourcePoolPoolTraversal.loopTo(resourcePoolPoolTraversal.getName());

        FilterSpec filterSpec = new FilterSpec(
            new PropertySpec[] {folderPropertySpec, dcPropertySpec,
                computeResourcePropertySpec, hostSystemPropertySpec, resourcePoolPropertySpec, clusterPropertySpec},
            new ObjectSpec[] {specBuilder.build()},
            true);

        // The whole subtree arrives in a single result, so extractData can walk any path without
        // further calls.
        return PCUtil.retrieveProperties(_view, new FilterSpec[] {filterSpec});
    }

    @Override
    protected List<VcenterServerInventoryItem> extractData(final PcResult result, final String path) {
        return handlePcResult(result, path);
    }

    private List<VcenterServerInventoryItem> handlePcResult(PcResult pcResult, final String path) {
        Collection<ManagedObjectReference> allMorefs = pcResult.getMoRefs();
        // A three-argument collect is used because Collectors.toMap throws on a null value, and
        // tryGetProperty may give null for an object that has no name in the result.
        Map<ManagedObjectReference, String> objectNames = allMorefs.stream()
            .collect(HashMap::new,
                (map, moRef) -> map.put(moRef, (String) pcResult.tryGetProperty(moRef, "name")),
                HashMap::putAll);

        final Tuple2<ManagedObjectReference, List<ManagedObjectReference>> parentTuple
            = findTargetObjectAndChildrenByPath(pcResult, _vcRootFolder, objectNames, path);

        // The resolved target, not the raw path node, is passed as the parent of every item;
        // children rejected by shouldBeAdded are dropped.
        return parentTuple.getSecond().stream()
            .filter(this::shouldBeAdded)
            .map(child -> createInventoryItem(objectNames, parentTuple.getFirst(), child, path))
            .collect(Collectors.toList());
    }

    private Tuple2<ManagedObjectReference, List<ManagedObjectReference>> findTargetObjectAndChildrenByPath(
        final PcResult pcResult,
        final ManagedObjectReference rootRef,
        final Map<ManagedObjectReference, String> objectNames,
        final String path) {
        // Empty fragments are dropped, so "/DC1//Cluster1/" gives [DC1, Cluster1]; an empty path
        // gives no fragments, and the root's own children are returned.
        List<String> pathFragments = Arrays.stream(path.split("/"))
            .filter(StringUtils::isNotEmpty)
            .collect(Collectors.toList());

        ManagedObjectReference currentParent = rootRef;
        // The first lookup reads children straight from rootRef with no user-friendly parent step,
        // so the root's direct childEntity entries are matched against the first fragment.
        List<ManagedObjectReference> children = getUserFriendlyChildren(currentParent, pcResult);
        ManagedObjectReference parentRefToReturn = rootRef;

        for (String fragment: pathFragments) {
            // Names are compared exactly, and if two siblings share a name, the first one in the
            // parent's child array is taken.
            currentParent = children.stream()
                .filter(child -> {
                    String name = objectNames.get(child);
                    return fragment.equals(name);
                }).findFirst()
                .orElse(null);

            // A fragment that matches no child ends the request with a bad-request error that
            // names the whole path.
            if (currentParent == null) {
                throw RestExceptionsFactory.getBadRequestException(
                    RestExceptionsFactory.ERROR_CODE.INVALID_INVENTORY_PATH_QUERY_PARAM, path);
            } else {
                // The friendly object must be taken from the matched ref before currentParent is
                // replaced; for a standalone compute resource this records its first host as the
                // parent.
                parentRefToReturn = getUserFriendlyObject(currentParent, pcResult);
                // For example, matching datacenter DC1 moves the search into its hostFolder, so
                // the next fragment is looked up among that folder's children, and matching
                // Cluster1 moves it into Cluster1's root resource pool.
                currentParent = getUserFriendlyParent(currentParent, pcResult);
                children = getUserFriendlyChildren(currentParent, pcResult);
            }
        }

        // Standalone compute resources in the final list are swapped for their first host, the
        // same way the matched target was.
        children = children.stream()
            .map(child -> getUserFriendlyObject(child, pcResult))
            .collect(Collectors.toList());

        return new Tuple2(parentRefToReturn, children);
    }

    private ManagedObjectReference getUserFriendlyParent(final ManagedObjectReference objectRef, final PcResult pcResult) {
        ManagedObjectReference obj = objectRef;
        // Types other than Datacenter and the compute resources come back unchanged, so a folder
        // or pool is searched directly.
        switch (obj.getType()) {
            case "Datacenter":
                obj = (ManagedObjectReference) pcResult.getProperty(obj, "hostFolder");
                break;
            case "ComputeResource":
            case "ClusterComputeResource":
                obj = (ManagedObjectReference) pcResult.getProperty(obj, "resourcePool");
                break;
            default:
                break;
        }
        return obj;
    }

    @SuppressWarnings("Duplicates")
    private List<ManagedObjectReference> getUserFriendlyChildren(final ManagedObjectReference parent, final PcResult pcResult) {
        ManagedObjectReference[] children = {};

        // Any other type, such as HostSystem, keeps the empty array and so has no children; a path
        // that goes past a host stops with the bad-request error.
        switch (parent.getType()) {
            case "Folder":
            case "Datacenter":
                children = (ManagedObjectReference[]) pcResult.getProperty(parent, "childEntity");
                break;
            case "ComputeResource":
            case "ClusterComputeResource":
                children = (ManagedObjectReference[]) pcResult.getProperty(parent, "resourcePool");
                break;
            case "ResourcePool":
                children = (ManagedObjectReference[]) pcResult.getProperty(parent, "resourcePool");
                break;
            default:
                break;
        }

        return Arrays.stream(children).collect(Collectors.toList());
    }

    // A standalone compute resource is shown as its first host.
    private ManagedObjectReference getUserFriendlyObject(ManagedObjectReference objectRef, PcResult pcResult) {
        // The host property is read as an array, and its first element is returned.
        if ("ComputeResource".equals(objectRef.getType())) {
            ManagedObjectReference[] hosts = (ManagedObjectReference[]) pcResult.getProperty(objectRef, "host");
            return hosts[0];
        }

        return objectRef;
    }
}
