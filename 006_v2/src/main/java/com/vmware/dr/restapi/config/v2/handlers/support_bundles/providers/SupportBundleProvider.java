/*
 * Reads the system log bundles from the diagnostic manager through the config service and turns
 * each one into a SupportBundleInfo. The single-bundle lookup reuses the full list call and
 * filters it, so both share the same error handling. A SystemError from the remote call gives an
 * empty list, so a single lookup then fails with not-found. Any other remote error reaches the
 * caller as a rejected promise.
 */
package com.vmware.dr.restapi.config.v2.handlers.support_bundles.providers;

import com.vmware.dr.restapi.config.v2.models.SupportBundleInfo;
import com.vmware.dr.restapi.config.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.drConfig.DiagnosticManager;
import com.vmware.vim.binding.drConfig.SystemLogBundleInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.SystemError;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.Validate;

public class SupportBundleProvider {

   public Promise<SupportBundleInfo> getSupportBundleInfo(
      final DrConfigService service,
      final String supportBundleKey) {

      // The key must be non-null. The service is checked inside getSupportBundleInfos.
      Validate.notNull(supportBundleKey);

      // Keys match case-insensitively and the first match wins if several bundles share a key. No
      // match, including an empty list, rejects with the resource-not-found exception.
      return getSupportBundleInfos(service)
               .thenApply(sbInfos -> sbInfos.stream()
                        .filter(sbInfo -> sbInfo.getKey().equalsIgnoreCase(supportBundleKey))
                        .findFirst().orElseThrow(() -> RestExceptionsFactory.getResourceNotFoundException()));
   }

   public Promise<List<SupportBundleInfo>> getSupportBundleInfos(final DrConfigService service) {
      Validate.notNull(service);

      // The diagnostic manager reference is read from the service content on every call, so
      // nothing is cached between calls.
      return service.getContent().thenCompose(sic -> {
         ManagedObjectReference dmRef = sic.diagnosticManager;
         DiagnosticManager diagnosticManager =
            (DiagnosticManager)service.createStub(dmRef);

         FuturePromise<SystemLogBundleInfo[]> slBundleInfosFp = new FuturePromise<>();

         // The remote call completes the FuturePromise. materialize turns success or failure into
         // a result value, so the next stage can branch on the error type instead of failing
         // straight away.
         diagnosticManager.getSystemLogBundles(slBundleInfosFp);
         return slBundleInfosFp
                  .materialize()
                  .thenCompose(result -> {
                     if (result.isSuccessful()) {
                        return Promises.<SystemLogBundleInfo[]> resolve(result.getResult());
                     }
                     else if (result.getError() instanceof SystemError) {
                        // A system error yields an empty bundle list instead of a failure
                        return Promises.<SystemLogBundleInfo[]> resolve(new SystemLogBundleInfo[0]);
                     }

                     // Errors of any type other than SystemError keep the promise rejected with
                     // the original error.
                     return Promises.<SystemLogBundleInfo[]> reject(result.getError());
                   }).thenApply(slBundleInfos ->  {
                        // Bundles are translated one by one in their original order. An empty
                        // array gives an empty list.
                        final Stream<SupportBundleInfo> slBundleStream =
                            MixedUtil.toList(slBundleInfos).stream()
                            .map(VmodlTranslator::fromSystemLogBundleInfo);

                        return slBundleStream.collect(Collectors.toList());
                    });
       });
   }
}
