/*
 * Decides whether a configuration can be cleared by checking the PSC host first and then the full
 * connection. It dispatches two other named handlers in order: "isHostReachable" with only the PSC
 * host and port, and then "validateConnection" with the whole input. Their outcomes are mapped to
 * a response flag, with a fault attached when validation reports the host unreachable.
 */
package com.vmware.dr.configservice.configuration;

import com.vmware.dr.configservice.certificate.data.PscData;
import com.vmware.dr.configservice.configuration.data.ValidateClearConfigurationResponse;
import com.vmware.dr.configservice.configuration.data.ValidateConnectionData;
import com.vmware.dr.infrastructure.common.data.BooleanDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.protocol.impl.DrFaultImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.vim.binding.drConfig.fault.HostUnreachableFault;

@DrInputType(ValidateConnectionData.class)
public class ValidateClearConfigurationHandler
        implements DrRequestHandler<ValidateConnectionData, ValidateClearConfigurationResponse> {

    @Override
    public Promise<ValidateClearConfigurationResponse> handle(ValidateConnectionData input, DrRequestContext context) {
        // Only the PSC host and port are copied into PscData; credentials are not needed for the
        // reachability check.
        PscData pscData = new PscData();
        pscData.setPscHost(input.getConnection().getPscHost());
        pscData.setPscPort(input.getConnection().getPscPort());
        return context.<BooleanDrData>dispatch("isHostReachable", pscData)
                .thenCompose(reachableData -> {
                    // An unreachable host short-circuits to false with no fault attached, and
                    // validation is never attempted.
                    if (!reachableData.getValue()) {
                        return Promises.resolve(new ValidateClearConfigurationResponse(false));
                    }
                    // materialize lets the handler inspect a validation failure instead of having
                    // it fail the chain directly.
                    return context.dispatch("validateConnection", input).materialize()
                            .thenApply(validateResult -> {
                                if (validateResult.isSuccessful()) {
                                    return new ValidateClearConfigurationResponse(true);
                                } else if (validateResult.getError() instanceof HostUnreachableFault) {
                                    ValidateClearConfigurationResponse result
                                            = new ValidateClearConfigurationResponse(false);
                                    result.setError(DrFaultImpl.from(validateResult.getError()));
                                    return result;
                                } else {
                                    // Every other validation error is rethrown, which fails the
                                    // returned promise.
                                    throw Exceptions.getRuntimeException(validateResult.getError());
                                }
                            });
                });
    }
}
