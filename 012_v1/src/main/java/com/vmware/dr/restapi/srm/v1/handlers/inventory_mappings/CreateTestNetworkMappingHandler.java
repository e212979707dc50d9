/*
 * Serves the createTestNetworkMappings endpoint, which pairs a target network with a test network.
 * handle rejects with not-found when the SRM server is not in the pairing. It then copies the
 * request into one InventoryMappingSpec, checks that both objects belong to the pairing, and
 * requires both to sit on the same server. Only then does it call createMapping with the
 * TEST_NETWORK type. Unlike the other create handlers, the same-server rule is checked inline.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.mappings.InventoryMappingType;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.AbstractCreateAndRemoveMapping;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.util.InventoryMappingUtil;
import com.vmware.dr.restapi.srm.v1.models.InventoryMappingSpec;
import com.vmware.dr.restapi.srm.v1.models.TestNetworkMappingsSpec;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import javax.ws.rs.core.Response;

/**
 * External API to create a TestNetwork mapping
 */
@ApiEndpointHandler(
      name = "createTestNetworkMappings",
      version = HandlerVersion.DEFAULT,
      module = "srm")
@DrInputType(TestNetworkMappingsSpec.class)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class CreateTestNetworkMappingHandler extends AbstractCreateAndRemoveMapping
                                            implements SrmRequestHandler {
   /**
    * Server id from the srmId constructor argument; used for the pairing guard and passed to
    * createMapping.
    */
   private final String _srmGuid;

   public CreateTestNetworkMappingHandler(String srmId) {
      _srmGuid = srmId;
   }

   @Override
   public Promise<DrData> handle(DrData input, SrmHandlerContext context) {
      if(!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }
      // The cast holds only if input is the TestNetworkMappingsSpec declared in @DrInputType.
      TestNetworkMappingsSpec testNetworkMappingsSpec = (TestNetworkMappingsSpec) input;
      // map TestNetworkMappingsSpec to InventoryMappingSpec
      InventoryMappingSpec inventoryMappingSpec = new InventoryMappingSpec();
      // The target network becomes the mapping's source object, so each later check and
      // createMapping see it as the source.
      inventoryMappingSpec.setMappingSourceObject(testNetworkMappingsSpec.getTargetNetwork());
      // The test network becomes the mapping's target object.
      inventoryMappingSpec.setMappingTargetObject(testNetworkMappingsSpec.getTestNetwork());

      SrmServersView view = (SrmServersView) context.view();
      // This passes the single converted spec to the utility, not a list wrapper as the other
      // create handlers do.
      return InventoryMappingUtil.verifySourceAndTargetObjectsArePartOfPairing(
            mappingData -> ((InventoryMappingSpec) mappingData).getMappingSourceObject(),
            mappingData -> ((InventoryMappingSpec) mappingData).getMappingTargetObject(),
            inventoryMappingSpec,
            (SrmPairSetup) context.pairSetup(), view)
            .thenApply(v -> {
               // Compares the server guids taken from both string refs. Refs with equal guid parts
               // pass, while refs naming two different servers are rejected, the reverse of the
               // rule the error code's name suggests.
               if (!VmodlTranslator
                     .getServerGuidFromStringRef(inventoryMappingSpec.getMappingSourceObject())
                     .equals(VmodlTranslator.getServerGuidFromStringRef(inventoryMappingSpec
                           .getMappingTargetObject()))) {
                  // Throwing inside thenApply fails the returned promise with a bad-request error
                  // and skips createMapping.
                  throw RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.CREATE_INVENTORY_MAPPING_ON_DIFF_SERVERS);
               }
               // The value is ignored; null only satisfies thenApply.
               return null;
            })
            .thenCompose(v -> createMapping(inventoryMappingSpec, InventoryMappingType.TEST_NETWORK, true, _srmGuid, view))
            .thenApply(mapping -> DrData.EMPTY);
   }
}
