/*
 * Lists the connection parameters a storage replication adapter asks for, grouped per connection
 * prompt. The SRM server and the adapter reference first pass the access check. The handler then
 * resolves the SRM server, creates a stub for the adapter and requests its connection prompts
 * through a FuturePromise callback. toConnectionParamGroup maps each prompt into one group of
 * typed parameters, and the resulting list is wrapped in a DrDataList.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.models.ConnectionParam;
import com.vmware.dr.restapi.srm.v2.models.ConnectionParamGroup;
import com.vmware.dr.restapi.srm.v2.models.ConnectionParamType;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.storage.AdapterConnectionPrompt;
import com.vmware.vim.binding.dr.storage.StorageAdapter;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DrInputType
@ApiEndpointHandler(
        name = "getStorageAdapterConnectionParams",
        version = HandlerVersion.DEFAULT,
        module = "srm"
)
public class GetStorageReplicationAdapterConnectionParamsHandler implements SrmRequestHandler {

    /**
     * Used only for trace output that reports how many address and opaque entries each prompt has.
     */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(GetStorageReplicationAdapterConnectionParamsHandler.class);

    public GetStorageReplicationAdapterConnectionParamsHandler(String srmId,
                                                               String storageAdapterId) {
        _srmId = srmId;
        _storageAdapterId = storageAdapterId;
    }

    @Override
    public Promise<DrDataList<ConnectionParamGroup>> handle(DrData input,
                                                            SrmHandlerContext context) {
        // Converted once and reused for both the access check and the stub, so the adapter that is
        // queried is the one that was checked.
        ManagedObjectReference storageAdapterRef = VmodlTranslator.stringToMoref(_storageAdapterId);
        SrmServersView view = (SrmServersView) context.view();

        return ValidationUtils.verifyAccessibleExtServerAndObjects(
                _srmId,
                false,
                context.pairSetup(),
                view,
                false,
                storageAdapterRef)
        .thenCompose(aVoid -> TopologyUtil.getSrmServer(view, _srmId, false))
        .thenCompose(srmServer -> {
            // These casts hold only if the server's service is an SrmService and the reference
            // names a storage adapter.
            StorageAdapter storageAdapter =
                    (StorageAdapter) ((SrmService) srmServer.service()).createStub(storageAdapterRef);

            // getConnectionPrompt is given this promise as its callback, and the chain below
            // continues from the prompts it delivers.
            FuturePromise<AdapterConnectionPrompt[]> adapterResult = new FuturePromise<>();
            storageAdapter.getConnectionPrompt(adapterResult);
            // Each prompt becomes exactly one group, and the groups keep the order in which the
            // adapter returned the prompts.
            return adapterResult
                    .thenApply(MixedUtil::toList)
                    .thenApply(adapterConnectionPrompts -> adapterConnectionPrompts.stream()
                            .map(this::toConnectionParamGroup)
                            .collect(Collectors.toList()));
        })
        .thenApply(DrDataList::new);
    }

    /**
     * Parameters are appended in a fixed order: address, opaque, username, password. A null
     * section is skipped. For example, a prompt with two address entries, one opaque entry and
     * both credentials gives five parameters, while a prompt with only a password gives one.
     */
    private ConnectionParamGroup toConnectionParamGroup(AdapterConnectionPrompt connPrompt) {
        List<ConnectionParam> connectionParams = new ArrayList<>();
        if (connPrompt.address != null) {
            LOGGER.trace("Adapter connection prompt with name [{}] has {} address parameters.",
                    connPrompt.name.key, connPrompt.address.length);
            connectionParams.addAll(Arrays.stream(connPrompt.address)
                    .map(keyedDataPrompt -> new ConnectionParam()
                            .key(keyedDataPrompt.key)
                            .name(keyedDataPrompt.name.text)
                            .hint(keyedDataPrompt.hint.text)
                            .type(ConnectionParamType.ADDRESS))
                    .collect(Collectors.toList()));
        }
        // Only opaque parameters carry the optional flag taken from the prompt.
        if (connPrompt.opaque != null) {
            LOGGER.trace("Adapter connection prompt with name [{}] has {} opaque parameters.",
                    connPrompt.name.key, connPrompt.opaque.length);
            connectionParams.addAll(Arrays.stream(connPrompt.opaque)
                    .map(opaquePrompt -> new ConnectionParam()
                            .key(opaquePrompt.key)
                            .name(opaquePrompt.name.text)
                            .hint(opaquePrompt.hint.text)
                            .optional(opaquePrompt.optional)
                            .type(ConnectionParamType.OPAQUE))
                    .collect(Collectors.toList()));
        }
        // Username and password use fixed keys instead of a key supplied by the adapter. Only the
        // password entry is marked as a password parameter.
        if (connPrompt.username != null) {
            connectionParams.add(new ConnectionParam()
                    .key("username")
                    .name(connPrompt.username.name.text)
                    .hint(connPrompt.username.hint.text)
                    .type(ConnectionParamType.USER_NAME));
        }
        if (connPrompt.password != null) {
            connectionParams.add(new ConnectionParam()
                    .key("password")
                    .name(connPrompt.password.name.text)
                    .hint(connPrompt.password.hint.text)
                    .passwordParam(true)
                    .type(ConnectionParamType.PASSWORD));
        }

        // The group hint becomes null when blank and is trimmed otherwise, so " Array A " becomes
        // "Array A". The group name is copied without trimming.
        return new ConnectionParamGroup()
                .name(connPrompt.name.name.text)
                .hint(StringUtils.isBlank(connPrompt.name.hint.text) ? null : connPrompt.name.hint.text.trim())
                .key(connPrompt.name.key)
                .connectionParams(connectionParams);
    }

    /**
     * Set once in the constructor and read only by handle.
     */
    private final String _srmId;
    private final String _storageAdapterId;
}
