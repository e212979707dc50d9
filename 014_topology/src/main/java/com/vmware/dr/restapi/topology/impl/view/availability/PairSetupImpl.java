/*
 * Describes one pairing between a local extension server and a remote one. It carries the remote
 * side's names, GUIDs, LSPP endpoint and managed object reference, plus a pairing ID derived from
 * the remote VC and server GUIDs. Discovery is modelled by a single promise holding a deferred
 * remote-login action: complete(Supplier) resolves it and complete(Exception) fails it.
 * getPairServer, getComplete, getCommonVmodlVersion and remoteLogin all chain off that promise, so
 * none of them resolves before discovery completes. The login action is invoked only through
 * remoteLogin, never when discovery completes.
 */
package com.vmware.dr.restapi.topology.impl.view.availability;

import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.version.VersionUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.utilities.ExecuteOnceOpWrapper;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * Subclasses add only server-type-specific data; all pairing state and the discovery lifecycle
 * live here.
 */
public abstract class PairSetupImpl<T extends ExtensionServer<?>> implements PairSetup<T> {
   /** The view this pair belongs to */
   private final ServersViewImpl _view;
   /** The local extension server where this pair originates */
   private final T _server;

   /** The name of the remote extension server */
   private final String _pairServerName;
   /** The URL of the remote LSPP services */
   private final URI _pairLsppUrl;
   /** The thumbprint for the remote lsppUrl. */
   private final String _pairLsppThumbprint;

   /** The GUID of the remote extension server */
   private final String _pairServerGuid;
   /** The GUID of the remote VC server */
   private final String _pairVcGuid;
   /** The Name of the remote VC server */
   private final String _pairVcName;
   /** The Vmomi ref of the remote extension server managed object */
   private final ManagedObjectReference _pairServerVmomiRef;
   /** The pairing Id of this pair */
   private final String _pairingId;

   /** CompletePromise that represents whether this pair has been discovered.
    * When the Supplier function called, the executed promise represents
    * whether remote login has completed. By using a function instead of a Promise
    * directly allows this code to delay performing the remoteLogin operation
    * allowing the creator of the PairSetupImpl to perform the operation.
    */
   private final PromiseImpl<Supplier<Promise<Void>>> _completePromise =
         new PromiseImpl<>();

   /** Runs the remote login at most once once this pair has been discovered */
   private final ExecuteOnceOpWrapper<Promise<Void>> _remoteLoginWrapper =
         new ExecuteOnceOpWrapper<>(() ->
                        _completePromise.thenCompose(Supplier::get));

   /**
    * @param view Parent view this setup belongs to
    * @param server
    *    The server that this pair belongs to
    * @param pairLsppUrl
    *    The LSPP URL of the pair extension server
    * @param pairLsppThumbprint
    *    LSS Proxy centric:Thumbprint of pair lssproxy service cert:
    *    lssPproxy proxy centric:lsproxy service ssl cert of pair extension server
    * @param pairServerName
    *    The name of the pair extension entity
    * @param pairServerGuid
    *    The guid of the pair extension entity
    * @param pairVcGuid
    *    The GUID of the pair VC
    * @param pairVcName
    *    The name of the pair VC
    * @param pairServerVmomiRef
    *    The vmomiRef of the pair extension entity
    */
   public PairSetupImpl(ServersViewImpl view, T server, URI pairLsppUrl,
         String pairLsppThumbprint, String pairServerName, String pairServerGuid,
         String pairVcGuid, String pairVcName, ManagedObjectReference pairServerVmomiRef) {
      super();

      _view = view;
      _server = server;
      _pairLsppUrl = pairLsppUrl;
      _pairLsppThumbprint = pairLsppThumbprint;
      _pairServerName = pairServerName;
      _pairServerGuid = pairServerGuid;
      _pairVcGuid = pairVcGuid;
      _pairVcName = pairVcName;
      _pairServerVmomiRef = pairServerVmomiRef;

      // PairingId is derived from a combination of the vc GUID and the server GUID
      String pairingIdSeed = String.join(":", _pairVcGuid, _pairServerGuid);
      // nameUUIDFromBytes hashes the seed into a name-based UUID, so the same GUID strings always
      // yield the same ID; for example, VC GUID "vc-1" and server GUID "srv-9" give the seed
      // "vc-1:srv-9". A null GUID is joined as the text "null".
      _pairingId = UUID.nameUUIDFromBytes(pairingIdSeed.getBytes()).toString();
   }

   /*
    * Public methods
    */

   @Override
   public T server() {
      return _server;
   }

   @Override
   public ManagedObjectReference pairServerVmomiRef() {
      return _pairServerVmomiRef;
   }

   @Override
   public String pairServerName() {
      return _pairServerName;
   }

   @Override
   public String pairServerGuid() {
      return _pairServerGuid;
   }

   @Override
   public String pairVcGuid() {
      return _pairVcGuid;
   }

   @Override
   public String pairVcName() {
      return _pairVcName;
   }

   public URI pairLsppUrl() {
      return _pairLsppUrl;
   }

   public String pairLsppThumbprint() {
      return _pairLsppThumbprint;
   }

   @Override
   public Promise<T> getPairServer() {
      // The remote server is looked up in the view by its GUID only after discovery resolves; the
      // stored login action is ignored here.
      return _completePromise.thenCompose(c -> _view.getServerByInternal(_pairServerGuid));
   }

   @Override
   public String getPairingId() {
      return _pairingId;
   }

   @Override
   public Promise<Void> remoteLogin() {
      // NB: We can only call get after calling invoke
      return _remoteLoginWrapper.invoke().get();
   }

   @Override
   public Promise<VmodlVersion> getCommonVmodlVersion() {

      // The pair's version can only arrive after discovery, because it is fetched through
      // getPairServer.
      Promise<VmodlVersion> serverVersion = server().service().getVersion();
      Promise<VmodlVersion> pairServerVersion = getPairServer()
               .thenApply(Server::service)
               .thenCompose(Service::getVersion);

      return serverVersion.thenCombine(
               pairServerVersion, (v1, v2) -> {
                  // The pair's version v2 wins whenever isCompatible accepts (v1, v2); only if
                  // that fails is the order flipped and the local version v1 returned.
                  if (VersionUtils.isCompatible(v1, v2)) {
                     return v2;
                  } else if (VersionUtils.isCompatible(v2, v1)) {
                     return v1;
                  } else {
                     // Neither order is accepted, so the combined promise fails; toString supplies
                     // the server, LSPP URL, thumbprint and server GUID for the message.
                     String msg =
                           "No common vmodl version found for pair setup '"
                           + this + "'. Version: " + v1 + ". Pair version: " + v2 + ".";
                     throw new RuntimeException(msg);
                  }
               });
   }

   /**
    * Whether this pair has been discovered. This pair is discovered
    * once discovery of the pair server has completed.
    *
    * @param doRemoteLogin The remoteLogin task to run when remoteLogin requested
    */
   public void complete(Supplier<Promise<Void>> doRemoteLogin) {
      // Stores the login action without running it; only remoteLogin ever calls it.
      _completePromise.setResult(doRemoteLogin);
   }

   /**
    * Fails the discovery of this pair.
    *
    * @param err
    *    The cause of the failure
    */
   public void complete(Exception err) {
      // The stored error is a PairSetupException wrapping err, not err itself.
      _completePromise.setError(new PairSetupException(err));
   }

   /**
    * @return
    *    A promise that represents whether this pair has been discovered.
    *    This would complete when discovery of the remote pair has been
    *    done, but remoteLogin has not been called.
    */
   public Promise<Void> getComplete() {
      // Drops the stored login action, so callers can wait for discovery without being able to
      // trigger the login.
      return _completePromise.thenApply(c -> null);
   }

   @Override
   public String toString() {
      // Only identifying members are included; the names, VC GUID and vmomi reference are left
      // out.
      Map<String, Object> members = new HashMap<>();
      members.put("_server", _server);
      members.put("_pairLsppUrl", _pairLsppUrl);
      members.put("_pairLsppsThumbprint", _pairLsppThumbprint);
      members.put("_pairServerGuid", _pairServerGuid);
      return StringUtils.getToStringValue("PairSetupImpl", members);
   }

}
