package com.vmware.dr.client.shared.siteName;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.siteName.data.PairSitesNames;
import com.vmware.dr.client.shared.siteName.data.VcSiteName;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.vim.binding.vim.ServiceInstanceContent;

import java.util.function.Consumer;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Read VC site name and moRef of root folder.
 * 
 */
public class VcSiteNameProvider {

   private static final Logger LOGGER = LoggerFactory
         .getLogger(VcSiteNameProvider.class);

   /**
    * The name is read first, then the service content. A failure in either fails the returned
    * promise.
    */
   public static Promise<VcSiteName> getVcName(ExtensionServer extensionServer) {
      LOGGER.debug("Getting local VCenter server name and moRef for: [{}].", extensionServer.guid());

      VcServer vcServer = extensionServer.vc();

      return vcServer
            .getName()
            .thenCompose(name -> {
               // Created in the name stage and completed with the root folder ref in the next
               // stage.
               VcSiteName vcSiteName = new VcSiteName();
               vcSiteName.setSiteName(name);
               return ((VcService) vcServer.service()).getContent()
                              .thenApply(ServiceInstanceContent::getRootFolder)
                              .thenApply(ref -> {
                                 vcSiteName.setRootFolderRef(new MoRefData(ref));
                                 return vcSiteName;
                              });
            });
   }

   /**
    * All four lookups are started before any is awaited. Each consumer sets a different field, so
    * the stream order does not change the result.
    */
   public static Promise<PairSitesNames> getVcNames(VcServer localVcServer, VcServer remoteVcServer) {
      Promise<Consumer<PairSitesNames>> localVcRefConsumer = getLocalVcRefConsumer(localVcServer);
      Promise<Consumer<PairSitesNames>> remoteVcRefConsumer = getRemoteVcRefConsumer(remoteVcServer);
      Promise<Consumer<PairSitesNames>> localVcNameConsumer = getVcLocalSiteNameConsumer(localVcServer);
      Promise<Consumer<PairSitesNames>> remoteVcNameConsumer = getVcRemoteSiteNameConsumer(remoteVcServer);
      Stream<Consumer<PairSitesNames>> stream = Streams.from(
            localVcNameConsumer, remoteVcNameConsumer, localVcRefConsumer, remoteVcRefConsumer);

      // apply all consumers on PairSiteNames
      PairSitesNames siteName = new PairSitesNames();
      // A single instance is mutated and passed along; the reduce never creates a new
      // PairSitesNames.
      return stream.reduce(siteName, (data, consumer) -> {
         consumer.accept(data);
         return data;
      });
   }

   /**
    * Prepares async retrieval of local VC root folder MoRef Data.
    *
    * @param server the local VC server for retrieving root folder MoRef Data.
    * @return Promise with the consumer which sets root folder MoRef Data into PairSitesNames.
    */
   private static Promise<Consumer<PairSitesNames>> getLocalVcRefConsumer(VcServer server) {
      return ((VcService) server.service())
                   .getContent()
                   .thenApply(ServiceInstanceContent::getRootFolder)
                   .thenApply(ref -> pairSiteNames -> pairSiteNames.setLocalSiteRef(new MoRefData(ref)));
   }

   /**
    * Prepares async retrieval of remote VC root folder MoRef Data.
    *
    * @param server the remote VC server for retrieving root folder MoRef Data.
    * @return Promise with the consumer which sets root folder MoRef Data into PairSitesNames.
    */
   private static Promise<Consumer<PairSitesNames>> getRemoteVcRefConsumer(VcServer server) {
      return ((VcService) server.service())
            .getContent()
            .thenApply(content -> content.rootFolder)
            .thenApply(ref -> pairSiteNames -> pairSiteNames.setRemoteSiteRef(new MoRefData(ref)));
   }

   /**
    * Prepares async name retrieval of local VC.
    *
    * @param server the local VC server for retrieving name of.
    * @return Promise with the consumer which sets VC name to PairSitesNames.
    */
   private static Promise<Consumer<PairSitesNames>> getVcLocalSiteNameConsumer(VcServer server) {
      return server.getName()
                   .thenApply(name -> pairSiteNames -> pairSiteNames.setLocalSiteName(name));
   }

   /**
    * Prepares async name retrieval of remote VC.
    *
    * @param server the remote VC server for retrieving name of.
    * @return Promise with the consumer which sets VC name to PairSitesNames.
    */
   private static Promise<Consumer<PairSitesNames>> getVcRemoteSiteNameConsumer(VcServer server) {
      return server.getName()
                   .thenApply(name -> pairSiteNames -> {
                      // Only the remote name gets a placeholder; the local name is set as
                      // received.
                      String remoteName = name;

                      //fall back to a localized placeholder when the name is empty
                      if (StringUtils.isEmpty(name)) {
                         // StringUtils.isEmpty is also true for null, so a null name gets the
                         // placeholder too.
                         remoteName = SharedL10N.localize("notAvailable");
                      }

                      pairSiteNames.setRemoteSiteName(remoteName);
                   });
   }
}
