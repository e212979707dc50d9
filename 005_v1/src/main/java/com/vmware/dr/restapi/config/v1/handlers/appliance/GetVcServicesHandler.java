/*
 * Lists the vc services registered with the PSC named in a ListVcServicesSpec, for the
 * listVcServices endpoint. handle casts the input to the spec and checks that its PSC URI parses
 * before doing any remote work. It then builds a ConfigurationManager stub and passes the URI,
 * thumbprint and service id to listVcServices. Each returned ConfigurationManager.VcInfo is
 * translated by VmodlTranslator.fromVcInfo, and a null array gives an empty list.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.config.v1.models.ListVcServicesSpec;
import com.vmware.dr.restapi.config.v1.models.VcInfo;
import com.vmware.dr.restapi.config.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ConfigurationManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * API to list the vc services registered in the psc mentioned in the ListVcServicesSpec
 */
@SuppressWarnings("PMD.ImplicitFunctionalInterface")
@ConfigApiEndpointHandler(
   apiEndpoint = @ApiEndpointHandler(
      name = "listVcServices",
      module = "configure"
   )
)
@DrInputType(ListVcServicesSpec.class)
public class GetVcServicesHandler implements DrConfigRequestHandler
{
   @Override
   public Promise<DrDataList<VcInfo>> handle(DrData input, DrConfigHandlerContext context)
   {
      // The class annotation declares ListVcServicesSpec as this endpoint's input type, which is
      // the type this cast expects.
      ListVcServicesSpec listVcServicesSpec = (ListVcServicesSpec) input;

      // Validation runs synchronously before getContent. A malformed URI therefore throws out of
      // handle itself, and no call reaches the appliance.
      validate(listVcServicesSpec);

      final DrConfigService service = context.service();
      return service
         .getContent()
         .thenApply(content -> (ConfigurationManager) service.createStub(content.cfgManager))
         .thenCompose(
            cfgManager -> {
               FuturePromise<ConfigurationManager.VcInfo[]> promise =
                  new FuturePromise<>();
               // The arguments go in this order: PSC URI, thumbprint, service id, then the
               // callback promise. Only the URI has been validated.
               cfgManager.listVcServices(listVcServicesSpec.getPscUri(),
                                         listVcServicesSpec.getPscThumbprint(),
                                         listVcServicesSpec.getServiceId(), promise);
               return promise;
            }
         )
         .thenApply(
            vcInfos -> {
               // A null array from the appliance becomes an empty list instead of a
               // NullPointerException in Arrays.stream.
               if (vcInfos == null) {
                  return DrDataList.<VcInfo>empty();
               }

               return Arrays.stream(vcInfos)
                            .map(VmodlTranslator::fromVcInfo)
                            .collect(DrDataList::new, ArrayList::add, ArrayList::addAll);
            }
         );
   }

   /** validation */
   private void validate(ListVcServicesSpec listVcServicesSpec)
   {
      String pscUri = listVcServicesSpec.getPscUri();
      try {
         // The URI object is created only to test parsing and is then discarded. Only syntax is
         // checked: a relative string like "abc" passes, while "a b" throws URISyntaxException. A
         // null pscUri makes the constructor throw NullPointerException, which this catch does not
         // handle.
         new URI(pscUri);

      } catch (URISyntaxException e) {
         // Syntax failures become a bad request with the GENERAL_INVALID_BODY_INVALID_URL code,
         // carrying the rejected string.
         throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_INVALID_URL,
                                                            pscUri);
      }
   }
}
