/*
 * Builds a summary of an SRM server's link to its paired remote site: whether it is paired, the
 * remote site's name, whether the pair server can be opened without an authentication failure, and
 * whether the remote site reports itself as connected. getSrmConnectedData looks up the server by
 * GUID and then runs two chains that do not depend on each other. The pair chain fills paired,
 * name and authentication. The property collector chain supplies the connected flag. thenCombine
 * merges the two into one SrmConnectedData. getRemoteSiteConnected reuses the connectivity query
 * for a server that is found through a managed object reference.
 */
package com.vmware.dr.restapi.srm.v2.utils;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.SERVICE_INSTANCE;
import com.vmware.vim.vmomi.core.util.StringUtil;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectivityUtil {

   private static final Logger LOGGER =
         LoggerFactory.getLogger(ConnectivityUtil.class);

   /**
    * Result holder that is filled only by ConnectivityUtil, which can write its private fields
    * because it encloses this class; callers read it through the getters. The defaults (false,
    * false, null, false) describe a server with no pair.
    */
   public static final class SrmConnectedData {
      private boolean _paired = false;
      private boolean _remoteSiteConnected = false;

      private String _remoteSiteName;
      private boolean _authenticated = false;

      /**
       * A private constructor means callers cannot create instances, so every instance comes from
       * getSrmConnectedData or retrievePairSetupData.
       */
      private SrmConnectedData() {};

      public boolean isPaired() {
         return _paired;
      }

      public boolean isRemoteSiteConnected() {
         return _remoteSiteConnected;
      }

      public String getRemoteSiteName() {
         return _remoteSiteName;
      }

      public boolean isAuthenticated() {
         return _authenticated;
      }

      @Override
      public String toString() {
         return "SrmConnectedData {" +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_paired = ", _paired), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_remoteSiteConnected = ",
                   _remoteSiteConnected), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_remoteSiteName = ",
                   _remoteSiteName), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_authenticated = ",
                   _authenticated), false) + "\n}";
      }
   }

   /**
    * The returned promise completes only after both the pair chain and the connectivity query have
    * finished. A failure in either chain, or in the GUID lookup, fails the whole result.
    */
   public static Promise<SrmConnectedData> getSrmConnectedData(
         String srmGuid,
         SrmServersView serversView) {

      // Validate.notNull throws NullPointerException with the given message, so a null argument
      // fails synchronously before any promise is created.
      Validate.notNull(srmGuid, "srmGuid");
      Validate.notNull(serversView, "serversView");

      LOGGER.trace("Preparing SrmConnectedData for SRM server [{}]", srmGuid);
      return serversView.getSrmBy(srmGuid)
         .thenCompose(srm -> {
            // This is built from the server's service and does not wait for the pair lookup, so
            // the remote connection is checked even for an unpaired server.
            Promise<Boolean> remoteSiteConnectedPromise =
               isRemoteSiteConnected((SrmService) ((SrmServer) srm).service(), serversView);

            Promise<SrmConnectedData> pairInfoPromise =
               ((SrmServer) srm).getPair()
               .thenCompose(pairSetup -> {
                  // With no pair the default object is returned, with paired and authenticated
                  // false and a null name. The connected flag is still filled in by the combine
                  // step below.
                  if (pairSetup == null) {
                     return Promises.resolve(new SrmConnectedData());
                  }

                  return retrievePairSetupData((SrmPairSetup) pairSetup);
               });

            // The combine step is the only place where _remoteSiteConnected is set. It writes onto
            // whichever object the pair chain produced, new or populated.
            return pairInfoPromise.thenCombine(remoteSiteConnectedPromise,
               (srmConnectedData, isConnected) -> {
                  srmConnectedData._remoteSiteConnected = (boolean) isConnected;
                  return srmConnectedData;
               }
            );
         });
   }

   /**
    * Walks from the SRM service instance through its content's site manager to remoteSiteList and
    * asks the property collector for the "connected" property of DrSiteRemoteSite objects. The
    * result is false when no object comes back; otherwise it is the first object's value.
    */
   public static Promise<Boolean> isRemoteSiteConnected(SrmService svc, ServersView serversView) {

      return svc
         .getServiceInstance()
         .thenCompose(srmServiceInstance -> {
            ObjectSpecBuilder builder = new ObjectSpecBuilder(srmServiceInstance._getRef(), true);
            builder
               .traverseTo(SERVICE_INSTANCE.CONTENT_.SITE_MANAGER, true)
               .traverseTo("remoteSiteList");
            PropertyCollector.FilterSpec filter = PCUtil.createFilterSpec(builder.build(),
                  new PropertyCollector.PropertySpec[] {
                     PCUtil.createPropertySpec("DrSiteRemoteSite",
                        new String[] {
                           "connected"
                        })});

            Promise<PcResult> pcResultPromise = PCUtil.retrieveProperties(serversView,
                  new PropertyCollector.FilterSpec[] {filter});

            return pcResultPromise.thenApply(pcResult -> {
               // An empty result (no remote site found) is reported as not connected rather than
               // as an error.
               if (pcResult.getMoRefs().isEmpty()) return false;

               // Only the first reference returned is read, so with several remote sites the
               // iteration order of getMoRefs decides which flag is used.
               ManagedObjectReference remoteSiteMoref =
                     pcResult.getMoRefs().iterator().next();

               return (Boolean) pcResult.getProperty(remoteSiteMoref,
                     "connected");
            });
         }
      );
   };

   /**
    * Marks the data as paired and copies the pair server name before any remote call, so both are
    * set whatever the materialize outcome is.
    */
   private static Promise<SrmConnectedData> retrievePairSetupData(SrmPairSetup pair) {
      Validate.notNull(pair, "pair");
      SrmConnectedData srmConnectedData = new SrmConnectedData();

      srmConnectedData._paired = true;
      srmConnectedData._remoteSiteName = pair.pairServerName();

      // Materialize the pair server to find out whether the remote site accepts the session
      return pair.getPairServer().materialize()
         .thenApply(pairSrmResult -> {
            if (pairSrmResult.isSuccessful()) {
               srmConnectedData._authenticated = true;
            } else {
               // Only the cause is tested, not ex itself. A failure whose cause is, for example, a
               // timeout leaves _authenticated true, and so does a NotAuthenticated thrown
               // directly as ex.
               Exception ex = pairSrmResult.getError();

               /* Only a NotAuthenticated cause marks the pair as unauthenticated */
               srmConnectedData._authenticated = !(ex.getCause() instanceof NotAuthenticated);
            }

            return srmConnectedData;
         });
   }

   /**
    * Resolves the SRM server from the reference's server GUID and then runs the same remote site
    * query as getSrmConnectedData, returning only the connected flag.
    */
   public static Promise<Boolean> getRemoteSiteConnected(
         ManagedObjectReference moRef,
         SrmServersView serversView) {
      Promise <SrmServer> srmPromise =
            serversView.getSrmBy(moRef.getServerGuid());

      return srmPromise.thenCompose(srm -> {
         return  isRemoteSiteConnected((SrmService) ((SrmServer) srm).service(), serversView);
      });
   }
}
