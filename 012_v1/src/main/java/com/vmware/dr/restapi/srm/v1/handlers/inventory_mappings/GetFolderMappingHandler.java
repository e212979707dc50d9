/*
 * Answers the "getFolderMapping" endpoint, returning one folder mapping chosen by a mapping id for
 * a server id; both ids are fixed at construction. handle rejects the request when the server id
 * is not part of the context's pair setup. Otherwise it returns the FolderMappingProvider's
 * promise as is, with no list wrapping.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.FolderMappingProvider;
import com.vmware.dr.restapi.srm.v1.models.FolderMapping;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

@ApiEndpointHandler(name = "getFolderMapping", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetFolderMappingHandler implements SrmRequestHandler {
    private final String _srmGuid;
    /**
     * Passed unchanged to the provider, which does the lookup; this class does not check it.
     */
    private final String _lookupMappingId;

    public GetFolderMappingHandler(String srmId, String mappingId) {
        _srmGuid = srmId;
        _lookupMappingId = mappingId;
    }

    @Override
    public Promise<FolderMapping> handle(DrData input, SrmHandlerContext context) {

        if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
            // Failure is reported through a rejected promise carrying a not-found error, and the
            // provider is never called.
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }

        return new FolderMappingProvider().getFolderMapping(_srmGuid, (SrmServersView) context.view(), _lookupMappingId);
    }
}
