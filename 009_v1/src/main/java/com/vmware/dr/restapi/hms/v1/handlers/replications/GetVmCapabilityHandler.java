/*
 * Reports replication capabilities for one VM, built as an asynchronous chain in which any failed
 * step rejects the whole promise. It first checks that the vCenter is part of the pairing and that
 * the VM belongs to that vCenter. It then rejects template VMs, finds the remote site stub, and
 * asks it for capabilities. At the same time it loads VM validation data, which is applied to the
 * mapped result. If the service returns no usable entry, fixed defaults are returned instead.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.handlers.replications.providers.VmValidationProvider;
import com.vmware.dr.restapi.hms.v1.models.VmCapabilities;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.hms.ReplicationCapabilities;
import com.vmware.vim.binding.hms.ReplicationCapabilitiesKeyedValue;
import com.vmware.vim.binding.hms.VmReplicationCapability;
import com.vmware.vim.binding.hms.remote.RemoteSite;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles fetching replication capabilities for VM
 *
 */
@ApiEndpointHandler(name = "getVmCapability", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetVmCapabilityHandler implements HmsRequestHandler {
   private static final Logger LOGGER = LoggerFactory.getLogger(GetVmCapabilityHandler.class);
   private final UUID _vcGuid;
   private final String _vmId;

   public GetVmCapabilityHandler(UUID vcenterId, String vmId) {
      _vcGuid = vcenterId;
      _vmId = vmId;
   }

   @Override
   public Promise<VmCapabilities> handle(DrData input, HmsHandlerContext context) {
      // The VM id is turned into a managed object reference once and reused by every later step of
      // the chain.
      ManagedObjectReference vmMor = VmodlTranslator.stringToMoref(_vmId);
      String vcGuid = _vcGuid.toString();

      // The pairing check is synchronous, so an unknown vCenter is rejected before any remote call
      // is made.
      if(!RequestValidationUtils.isVcPartOfPairing(vcGuid, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      // Membership of the VM in this vCenter is checked asynchronously. A false result becomes
      // resource-not-found, so a VM from another vCenter looks the same as one that does not
      // exist.
      return RequestValidationUtils.isObjectPartOfServer(vmMor, vcGuid, context.view())
         .thenCompose(validationResult -> {
            if (!validationResult) {
               return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
            }

            // Only the template flag is fetched, to keep the property collector request small.
            return PCUtil.retrieveProperties(context.view(), vmMor,
               new String[]{VIRTUAL_MACHINE.CONFIG_.TEMPLATE});
         })
         .thenApply(pcResult -> {
            Boolean isTemplateVm = (Boolean) pcResult.tryGetProperty(vmMor, VIRTUAL_MACHINE.CONFIG_.TEMPLATE);
            // A missing property gives null, which passes this check, so only an explicit true
            // rejects the request with a bad-request error.
            if(Boolean.TRUE.equals(isTemplateVm)) {
               throw RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.VM_CAPABILITIES_TEMPLATE_VM_NOT_SUPPORTED);
            }

            // The null is only a signal to continue the chain; the next step ignores it.
            return null;
         })
         .thenCompose(aVoid -> {
            return getRemoteSite(vcGuid, (HmsPairSetup) context.pairSetup());
         })
         .thenCompose(remoteSite -> {
            return getVmCapabilities(remoteSite, (HmsServersView) context.view(), vmMor);
         });
   }

   /**
    * Picks the local HMS server when the requested vCenter is the local server's vCenter, and
    * otherwise fetches the pair server. In both cases the stub is created for pairServerVmomiRef.
    */
   private Promise<RemoteSite> getRemoteSite(String vcGuid, HmsPairSetup pairSetup) {
      Promise<HmsServer> hmsServerPromise;

      if (StringUtils.equals(vcGuid, ((HmsServer)pairSetup.server()).vc().guid())) {
         hmsServerPromise = Promises.resolve((HmsServer) pairSetup.server());
      } else {
         hmsServerPromise = pairSetup.getPairServer();
      }

      return hmsServerPromise
         .thenApply(Server::service)
         .thenApply(hmsService -> (RemoteSite) hmsService.createStub(
            pairSetup.pairServerVmomiRef())
         );
   }

   /**
    * Starts the remote capability query and the validation data load together, then joins them
    * with thenCombine.
    */
   private Promise<VmCapabilities> getVmCapabilities(RemoteSite remoteSite, HmsServersView view,
                                                     ManagedObjectReference vmRef) {
      // make both calls in parallel
      FuturePromise<ReplicationCapabilitiesKeyedValue[]> fpCapabilities = new FuturePromise<>();
      // The FuturePromise serves as the completion callback for the asynchronous VMODL call. Only
      // one reference is sent, so only result[0] is read.
      remoteSite.getVmReplicationCapabilities(new ManagedObjectReference[]{vmRef}, fpCapabilities);

      VmValidationProvider vmValidationProvider =
         new VmValidationProvider(view, vmRef);

      return fpCapabilities
         .thenCombine(vmValidationProvider.getVmValidationData(),
            (result, validationConsumer) -> {
               // An empty array or a null value for the first key falls back to the defaults. On
               // that path the validation consumer is never applied.
               if (ArrayUtils.isEmpty(result) || result[0].getValue() == null) {
                  LOGGER.warn("Cannot get VM replication capabilities for {}, group might have been destroyed.",
                     vmRef);
                  return toDefaultVmCapabilities(vmRef);
               }

               VmCapabilities capabilities = toVmCapabilities(result[0]);
               // The validation consumer may change the mapped capabilities in place before they
               // are returned.
               validationConsumer.accept(capabilities);

               return capabilities;
            });
   }

   private VmCapabilities toVmCapabilities(ReplicationCapabilitiesKeyedValue replCapKV) {
      ReplicationCapabilities replCapabilities = replCapKV.value;

      VmCapabilities data = new VmCapabilities();
      data.setVmId(VmodlTranslator.morefToString(replCapKV.getKey()));
      // Quiescing counts as supported unless the reported mode equals the QuiesceMode none name,
      // ignoring case. For example, "NONE" gives false, and any other mode, or null, gives true.
      data.setQuiescingSupported(!VmReplicationCapability.QuiesceMode.none
         .name().equalsIgnoreCase(replCapabilities.getSupportedQuiesceMode()));
      data.setNetworkCompressionSupported(replCapabilities.isCompressionSupported());
      data.setMpitSupported(replCapabilities.isMpitSupported());
      // toIntExact throws ArithmeticException if the reported minimum RPO does not fit in an int.
      data.setMinRpoMins(Math.toIntExact(replCapabilities.getMinRpo()));
      // The nullable Boolean fields map to false when they are absent.
      data.setLwdEncryptionSupported(Boolean.TRUE.equals(replCapabilities.getLwdEncryptionSupported()));
      data.setVmCryptSupported(Boolean.TRUE.equals(replCapabilities.getVmCryptSupported()));
      data.setVmEncrypted(Boolean.TRUE.equals(replCapabilities.getIsVmEncrypted()));
      data.setAutoReplicateNewDisksSupported(
         Boolean.TRUE.equals(replCapabilities.getSupportsAutoReplicateNewDisks()));
      // A null reasons array becomes an empty list, so clients never see null here.
      data.setReplicationNotSupportedReasons(replCapabilities.getReplicationNotSupportedReasons() != null ?
         Arrays.asList(replCapabilities.getReplicationNotSupportedReasons()) : Collections.emptyList());
      data.setNvmeDiskControllerSupported(
         Boolean.TRUE.equals(replCapabilities.getNvmeDiskControllersSupported()));
      data.setDsClusterAsTargetSupported(
         Boolean.TRUE.equals(replCapabilities.getDsClusterAsTargetSupported()));
      data.setReconfigureVmDisksSupported(
         Boolean.TRUE.equals(replCapabilities.getReconfigureVmDisksSupported()));
      data.setVmEncryptionKeyProviderType(replCapabilities.vmEncryptionKeyProviderType);
      return data;
   }

   /**
    * The defaults are a 5-minute minimum RPO, MPIT, compression and quiescing supported,
    * encryption unsupported, and no reasons. Every other field keeps its default from
    * VmCapabilities.
    */
   private VmCapabilities toDefaultVmCapabilities(ManagedObjectReference vmMor) {
      VmCapabilities data = new VmCapabilities();
      data.setVmId(VmodlTranslator.morefToString(vmMor));
      data.setLwdEncryptionSupported(false);
      data.setVmCryptSupported(false);
      data.setMinRpoMins(5);
      data.setMpitSupported(true);
      data.setNetworkCompressionSupported(true);
      data.setQuiescingSupported(true);
      data.setReplicationNotSupportedReasons(Collections.emptyList());
      return data;
   }
}
