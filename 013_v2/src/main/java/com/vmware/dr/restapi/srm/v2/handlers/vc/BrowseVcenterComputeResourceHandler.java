/*
 * Lists environment browser entries under a compute resource on a given vCenter. First,
 * ValidationUtils checks the vCenter GUID and the compute resource and datastore refs against the
 * pairing. Only then are the searchable datastores of the compute resource fetched. The requested
 * datastore is kept only if it is among them. BrowseClusterProvider then browses the compute
 * resource using the path, the subfolder flag, the file type and that datastore. The entries it
 * returns are wrapped in a DrDataList.
 */
package com.vmware.dr.restapi.srm.v2.handlers.vc;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.vc.providers.BrowseClusterProvider;
import com.vmware.dr.restapi.srm.v2.handlers.vc.providers.SearchableDatastoreProvider;
import com.vmware.dr.restapi.srm.v2.models.BrowseQueryType;
import com.vmware.dr.restapi.srm.v2.models.EnvironmentBrowserData;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "browseVcenterComputeItem", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.OK)
public class BrowseVcenterComputeResourceHandler implements SrmRequestHandler {
    private final String              _vcenterGuid;
    private final String              _computeResourceId;
    private final String              _path;
    private final BrowseQueryType     _fileType;
    private final String              _datastoreId;
    private final boolean             _subFolders;

    /**
     * Null path and file type are replaced with defaults here. The other arguments are stored
     * unchanged.
     */
    public BrowseVcenterComputeResourceHandler(String vcenterId, String computeId, String path,
                                        BrowseQueryType fileType, String datastoreId, boolean subFolders) {
        _vcenterGuid = vcenterId;
        _computeResourceId = computeId;
        // An omitted path means the root, "/".
        _path = path == null ? "/" : path;
        // An omitted file type means every file, ALL_FILES.
        _fileType = fileType == null ? BrowseQueryType.ALL_FILES : fileType;
        _datastoreId = datastoreId;
        _subFolders = subFolders;
    }

    @Override
    public Promise<DrDataList<EnvironmentBrowserData>> handle(DrData input, SrmHandlerContext context) {
        ManagedObjectReference computeResourceRef = VmodlTranslator.stringToMoref(_computeResourceId);
        ManagedObjectReference datastoreRef = VmodlTranslator.stringToMoref(_datastoreId);
        SrmServersView view = context.view();
        // The searchable-datastore lookup and browsing start only after this check resolves, so a
        // failed check ends the request before any browsing.
        return ValidationUtils.verifyAccessibleVcServerAndObjects(
                _vcenterGuid, false, context.pairSetup(), view, false, computeResourceRef, datastoreRef)
            .thenCompose(unused -> {
                SearchableDatastoreProvider sdp = new SearchableDatastoreProvider(view);
                return sdp.provideSearchableDatastores(computeResourceRef)
                        .thenCompose(searchableDatastores -> {
                            // If the requested datastore is not among the searchable ones, this is
                            // null and BrowseClusterProvider receives null. Matching uses
                            // ManagedObjectReference.equals.
                            ManagedObjectReference searchableDatastore = searchableDatastores.stream()
                                        .filter(datastore -> datastore.equals(datastoreRef))
                                        .findFirst()
                                        .orElse(null);

                            BrowseClusterProvider bcp = new BrowseClusterProvider(view, _path, _subFolders, _fileType, searchableDatastore);
                            return bcp.browseComputeResource(computeResourceRef);
                        });
            }).thenApply(DrDataList::new);
    }
}
