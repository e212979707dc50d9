/*
 * Reads the pairings of an HMS server through its VMOMI site manager and turns them into PairInfo
 * values. getPairInfos chains three asynchronous steps: it fetches the service content, asks the
 * site manager stub for its keyed server infos, then keeps only HMS entries and converts each into
 * a PairInfo. Each PairInfo records the remote LSPP URL and thumbprint, the remote HMS identity,
 * the paired VC and the managed object reference of the remote server.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.HmsNode;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.hms.remote.ForeignSiteParams;
import com.vmware.vim.binding.hms.remote.HmsServer;
import com.vmware.vim.binding.hms.remote.ServerInfo;
import com.vmware.vim.binding.hms.remote.SiteManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HmsHelper {

   /**
    * Immutable description of one paired remote HMS; all fields are final and set once in the
    * constructor.
    */
   public static final class PairInfo {

      public final URI lsppUrl;

      public final String lsppThumbprint;

      public final String hmsUuid;

      public final String name;

      public final String vcGuid;

      public final String vcName;

      /**
       * The key of the keyed value returned by the site manager, referring to the remote server
       * object.
       */
      public final ManagedObjectReference remoteServerVmomiRef;

      PairInfo(
            String lsppUrl,
            String lsppThumbprint,
            String hmsUuid,
            String name,
            String vcGuid,
            String vcName,
            ManagedObjectReference remoteServerVmomiRef
      ) throws URISyntaxException {
         // The LSPP address arrives as a string and is parsed here; a malformed value throws
         // URISyntaxException and no PairInfo is created.
         this.lsppUrl = new URI(lsppUrl);
         this.lsppThumbprint = lsppThumbprint;
         this.hmsUuid = hmsUuid;
         this.name = name;
         this.vcGuid = vcGuid;
         this.vcName = vcName;
         this.remoteServerVmomiRef = remoteServerVmomiRef;
      }

      @Override
      public String toString() {
         // Prints each field on its own indented line, in declaration order.
         return "PairInfo {"
               + StringUtil.indent("\n" + StringUtils.toStringMemberObject("lsppUrl = ", lsppUrl), false)
               + ","
               + StringUtil.indent("\n" + StringUtils.toStringMemberObject("lsppThumbprint = ", lsppThumbprint), false)
               + ","
               + StringUtil.indent("\n" + StringUtils.toStringMemberObject("hmsUuid = ", hmsUuid), false)
               + ","
               + StringUtil.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)
               + ","
               + StringUtil.indent("\n" + StringUtils.toStringMemberObject("vcGuid = ", vcGuid), false)
               + ","
               + StringUtil.indent("\n" + StringUtils.toStringMemberObject("vcName = ", vcName), false)
               + ","
               + StringUtil.indent("\n" + StringUtils.toStringMemberObject("remoteServerVmomiRef = ", remoteServerVmomiRef), false)
               + "\n"
               + "}";
      }
   }

   private static final Logger LOGGER = LoggerFactory.getLogger(HmsNode.class);

   /**
    * The returned promise fails if fetching content, the site manager call or any URI parsing
    * fails. A single bad entry fails the whole list; it is not skipped.
    */
   public static Promise<List<PairInfo>> getPairInfos(HmsService service) {
      // get content vmomi object
      return service.getContent()
            .thenCompose(content -> {
               // get site manager
               SiteManager siteManager = (SiteManager)service.createStub(content.getSiteManager());
               // getHmsInfo reports through a callback, so a FuturePromise serves as the callback
               // and is returned to continue the chain.
               FuturePromise<SiteManager.ServerInfoKeyedValue[]> result = new FuturePromise<>();
               siteManager.getHmsInfo(null, result);
               return result;
            })
            .thenApply(keyInfos -> {
               // A null or empty array from the server yields an empty list.
               if (ArrayUtils.isEmpty(keyInfos)) {
                  return Collections.emptyList();
               }

               List<HmsHelper.PairInfo> result = new ArrayList<>(keyInfos.length);

               for (int i = 0; i < keyInfos.length; i++) {
                  SiteManager.ServerInfoKeyedValue keyValue = keyInfos[i];
                  ServerInfo serverInfo = keyValue.getValue();
                  // Only entries whose info is an HmsServer.Info are converted; any other
                  // ServerInfo kind is skipped.
                  if (HmsServer.Info.class.isInstance(serverInfo)) {
                     HmsServer.Info hmsInfo = (HmsServer.Info)serverInfo;

                     // The VC GUID is known only for ForeignSiteParams connections; for any other
                     // parameter type the placeholder "unknownPairVcGuid" is kept.
                     String vcGuid = "unknownPairVcGuid";
                     if (hmsInfo.getConnectionParams() instanceof ForeignSiteParams) {
                        vcGuid = ((ForeignSiteParams)hmsInfo.getConnectionParams()).getVcUuid();
                     }
                     String vcName = hmsInfo.getPairedVcSiteName();
                     // A missing paired VC name is logged and replaced with an empty string, so
                     // PairInfo never holds a null vcName.
                     if (vcName == null) {
                        LOGGER.warn("Hms server at '{}' returned empty remote Vc name: '{}", service.getServerUrl(),
                              hmsInfo);
                        vcName = "";
                     }
                     HmsHelper.PairInfo info;
                     try {
                        info =
                              new HmsHelper.PairInfo(hmsInfo.getConnectionParams().getUri(),
                                    hmsInfo.getConnectionParams().getThumbprint(),
                                    hmsInfo.getUuid(),
                                    hmsInfo.getName(),
                                    vcGuid,
                                    vcName,
                                    keyValue.getKey()
                              );
                     } catch (URISyntaxException e) {
                        // The checked parsing error is rethrown unchecked, which fails the
                        // thenApply stage and so the returned promise.
                        throw Exceptions.getRuntimeException(e);
                     }
                     result.add(info);
                  }
               }
               return result;
            });
   }
}
