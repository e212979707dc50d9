/*
 * Looks up HMS pair setups, SRM servers and their services, and vCenter servers and versions
 * through chained asynchronous Promise calls, and runs remote logins to paired HMS and SRM sites.
 * Every SRM lookup starts from a server GUID; when peer is true it goes from the local server to
 * its pair setup and then to the pair's server. The moref overloads only read the moref's server
 * GUID and pass it to the GUID overloads. Missing or unpaired entries are thrown from inside the
 * chain's callbacks, not when the method is first called. All methods are static and share no
 * state.
 */
package com.vmware.dr.restapi.infrastructure.utils;

import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import java.util.ArrayList;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TopologyUtil {
   private static final Logger LOGGER =
         LoggerFactory.getLogger(TopologyUtil.class);

   /**
    * Finds the single pair whose partner matches the GUID and runs its remote login. The pair
    * server's moref is returned only after the login completes, and the login's own result is
    * dropped.
    */
   public static Promise<ManagedObjectReference> loginRemoteHms(HmsServer sourceHmsServer,
                                                                String targetHmsGuid) {
      Validate.notNull(sourceHmsServer, "sourceHmsServer");
      Validate.notEmpty(targetHmsGuid, "targetHmsGuid");
      return findHmsPairSetup(sourceHmsServer, targetHmsGuid).
            thenCompose(pair -> pair.remoteLogin()
                  .thenApply(unused -> pair.pairServerVmomiRef()));

   }

   public static Promise<HmsPairSetup> findHmsPairSetup(HmsServer sourceHmsServer, String targetHmsGuid) {
      Validate.notNull(sourceHmsServer, "sourceHmsServer");
      Validate.notEmpty(targetHmsGuid, "targetHmsGuid");
      // The reduce collects every matching pair instead of stopping at the first one, so that
      // duplicates can be detected in the next step.
      return sourceHmsServer.getPairs()
            .reduce(new ArrayList<HmsPairSetup>(), (pairs, pair) -> {
               if (pair.pairServerGuid().equals(targetHmsGuid)) {
                  pairs.add(pair);
               }
               return pairs;
            })
            .thenApply(pairSetups -> {
               // Exactly one match is required. Zero matches throws "missing pair" and two or more
               // throws "multiple pairs"; both cases are logged with the target GUID.
               if (pairSetups.size() == 0) {
                  LOGGER.error("Cannot find remote HMS server for {}", targetHmsGuid);
                  throw new IllegalStateException("missing pair");
               }
               if (pairSetups.size() > 1) {
                  LOGGER.error("Multiple pairs found for {}", targetHmsGuid);
                  throw new IllegalStateException("multiple pairs");
               }
               return pairSetups.get(0);
            });
   }

   /**
    * The cast fails with ClassCastException if the server found for the GUID is not a VcServer.
    */
   public static Promise<VmodlVersion> getVcVersion(ServersView serversView, String vcGuid) {
      Validate.notNull(serversView, "serversView");
      Validate.notEmpty(vcGuid, "vcGuid");
      return serversView.getServerBy(vcGuid)
            .thenApply(VcServer.class::cast)
            .thenApply(Server::service)
            .thenCompose(Service::getVersion);
   }

   /**
    * Resolves the local server (peer false) from the moref's server GUID, then logs in through
    * that server's pair.
    */
   public static Promise<Void> loginRemoteSrmSite(SrmServersView srmServersView,
                                                  ManagedObjectReference localSrmMoRef) {
      return getSrmServer(srmServersView, localSrmMoRef, false)
            .thenCompose(TopologyUtil::loginRemoteSrmSite);
   }

   public static Promise<SrmServer> getSrmServer(SrmServersView srmServersView,
                                                 ManagedObjectReference moref,
                                                 boolean peer) {
      // The moref must be non-null because its server GUID is read here without validation, unlike
      // the HMS methods.
      return getSrmServer(srmServersView, moref.getServerGuid(), peer);
   }

   public static Promise<Void> loginRemoteSrmSite(SrmServer localSrmServer) {
      return localSrmServer.getPair()
            .thenCompose(pairSetup -> {
               // A null pair setup means the local server is not paired, so the not-paired
               // exception names the local server's GUID.
               if (pairSetup == null) {
                  throw ExceptionUtil.getSrmNotPairedException(localSrmServer.guid());
               }
               return pairSetup.remoteLogin();
            });
   }

   public static Promise<SrmServer> getSrmServer(SrmServersView srmServersView,
                                                 String serverGuid,
                                                 boolean peer) {
      // The peer path makes two hops: local server to its pair setup, then the setup to the pair
      // server. If unpaired, the exception names the local GUID that was passed in.
      if (peer) {
         return srmServersView.getSrmBy(serverGuid)
               .thenCompose(SrmServer::getPair)
               .thenCompose(pairSetup -> {
                  if (pairSetup == null) {
                     throw ExceptionUtil.getSrmNotPairedException(serverGuid);
                  }
                  return pairSetup.getPairServer();
               });
      }
      // With peer false, whatever getSrmBy yields is returned unchanged, with no pairing check.
      return srmServersView.getSrmBy(serverGuid);
   }

   /**
    * The SRM server of the handler's context (peer false) or its pair's server (peer true).
    */
   public static Promise<SrmServer> getSrmServer(SrmHandlerContext context, boolean peer) {
      return getSrmServer(context.view(), context.extServer().guid(), peer);
   }

   public static Promise<SrmService> getSrmService(SrmServersView srmServersView,
                                                   String serverGuid,
                                                   boolean peer) {
      return getSrmServer(srmServersView, serverGuid, peer)
            .thenApply(srmService -> {
               // This null check covers a null server from either branch. It reports not-paired
               // even when peer was false, and the cast below assumes the server's service is an
               // SrmService.
               if (srmService == null) {
                  throw ExceptionUtil.getSrmNotPairedException(serverGuid);
               }
               return (SrmService) srmService.service();
            });
   }

   public static Promise<SrmService> getSrmService(SrmServersView srmServersView,
                                                   ManagedObjectReference moref,
                                                   boolean peer) {
      return getSrmServer(srmServersView, moref, peer)
            .thenApply(srmService -> {
               if (srmService == null) {
                  throw ExceptionUtil.getSrmNotPairedException(moref.getServerGuid());
               }
               return (SrmService) srmService.service();
            });
   }

   public static Promise<VcServer> getVc(SrmServersView srmServersView,
                                         ManagedObjectReference moRef,
                                         boolean peer) {
      // Unlike getSrmService, there is no null check here, so vc() is called directly on whichever
      // server was resolved.
      return getSrmServer(srmServersView, moRef, peer)
            .thenApply(ExtensionServer::vc);
   }

   public static Promise<VcServer> getVc(SrmServersView srmServersView,
                                         String serverGuid,
                                         boolean peer) {
      return getSrmServer(srmServersView, serverGuid, peer)
            .thenApply(ExtensionServer::vc);
   }
}
