/*
 * Reads the repositories configured on the update manager and returns the first one as
 * UpdateRepoInfoData. The chain builds the UpdateManager stub, calls getRepositories, and
 * materializes the outcome. A failed call is therefore treated as having no repositories. Both a
 * failure and an empty result produce a blank UpdateRepoInfoData instead of a rejected promise.
 */
package com.vmware.dr.configservice.update;

import com.vmware.dr.configservice.update.data.UpdateRepoInfoData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.UpdateManager;
import com.vmware.vim.binding.drConfig.UpdateRepoInfo;

import org.apache.commons.lang.ArrayUtils;

/**
 * This handler is used to retrieve the update repository information from
 * update manager. This handler will return the first repository information
 * from update manager. If no repository, it will return an empty object.
 */
@DrInputType
public class CurrentUpdateRepositoryHandler implements
        DrRequestHandler<NoInputDrData, UpdateRepoInfoData> {


    /**
     * Failures from getRepositories are absorbed below, but a failure from getContent or from stub
     * creation still rejects the result before materialize is reached.
     */
    @Override
    public Promise<UpdateRepoInfoData> handle(NoInputDrData input,
            DrRequestContext context) {
        VmomiService service = context.service();
        Promise<ServiceInstanceContent> siContent = service.getContent();

        return siContent
            .thenApply(
                    siC -> (UpdateManager) service.createStub(siC.updateManager))
                            .thenCompose(updateManager -> {
                                FuturePromise<UpdateRepoInfo[]> futurePromise = new FuturePromise<>();
                                updateManager.getRepositories(futurePromise);
                                return futurePromise;
                            }).materialize().thenApply(result -> {
                                // A successful call yields the array. Any error is swallowed and
                                // becomes null, so the caller cannot tell a failure apart from an
                                // empty repository list.
                                if (result.isSuccessful()) {
                                    return (UpdateRepoInfo[]) result.getResult();
                                } else {
                                    return null;
                                }
                            }).thenApply(updateRepoInfoList -> {
                                // ArrayUtils.isEmpty is true for both null and a zero-length
                                // array, so both cases return a new UpdateRepoInfoData with null
                                // url, username and password and mountedIso false.
                                if (ArrayUtils.isEmpty(updateRepoInfoList)) {
                                  return new UpdateRepoInfoData();
                                } else {
                                    // Only index 0 is converted, and any further repositories are
                                    // ignored.
                                    return UpdateRepoInfoData.fromVmodl(
                                            updateRepoInfoList[0]);
                                }
                            });
    }
}
