/*
 * Builds the dashboard's list of vCenter entries by asking the lookup service for registered VCs
 * and turning each one into an item that carries its SRM and VR (HMS) entries. handle wraps the
 * request's service in a discovery object and, when the VC registrations arrive, calls
 * tryBuildVcListItem for each VC, drops nulls, sorts the rest and wraps them in a DrDataList.
 * tryBuildVcListItem delegates to getSrmListItem and getVrListItem, and both use getServiceStatus
 * to compare the installed version with a minimum. Each handle call fills its own list, so
 * requests share only the static logger.
 */
package com.vmware.dr.plugin.handlers.dashboard;

import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.LsRequestHandler;
import com.vmware.dr.init.Config;
import com.vmware.dr.plugin.handlers.dashboard.data.ServiceStatus;
import com.vmware.dr.plugin.handlers.dashboard.data.SrmListItem;
import com.vmware.dr.plugin.handlers.dashboard.data.VcListItem;
import com.vmware.dr.plugin.handlers.dashboard.data.VrListItem;
import com.vmware.dr.plugin.ls.LookupServiceConnection;
import com.vmware.dr.plugin.ls.LookupServiceDiscovery;
import com.vmware.dr.plugin.ls.ServiceDiscovery;
import com.vmware.dr.plugin.model.HmsServer;
import com.vmware.dr.plugin.model.SrmServer;
import com.vmware.dr.plugin.model.VcServer;
import com.vmware.dr.plugin.utils.Comparators;
import com.vmware.dr.plugin.utils.Version;
import com.vmware.dr.protocol.impl.DrDataList;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.Constants;
import com.vmware.dr.vmomi.drplugin.LsVmomiService;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DrInputType
public class LocalVcListHandler implements
                               LsRequestHandler<NoInputDrData, DrDataList<VcListItem>> {

   private static final Logger LOGGER = LoggerFactory.getLogger(LocalVcListHandler.class);

   @Override
   public Promise<DrDataList<VcListItem>> handle(NoInputDrData input,
                                                 DrRequestContext<LsVmomiService> context) {
      // Logs the identity hash so log lines show which handler instance served the request.
      LOGGER.debug("Service instance: " + getClass().getName() + " @ "
                   + System.identityHashCode(this));
      // Filled inside the thenApply callback below; it is local to this call, so concurrent
      // requests never write to the same list.
      final List<VcListItem> localVcs = new ArrayList<>();
      // A new discovery over a new connection is built from context.service() on every request.
      final ServiceDiscovery lsppDiscovery = new LookupServiceDiscovery(new LookupServiceConnection(
               context.service()));

      // query LS for registered VCs
      return lsppDiscovery.getVcRegistrations().thenApply((vcServers) -> {
         // for each VC check services
         for (final VcServer vc : vcServers) {
            LOGGER.info("Get services statuses for VC: " + vc.getGuid());
            // A null item means the VC has neither SRM nor HMS, and the VC is left out of the
            // result.
            VcListItem vcListItem = tryBuildVcListItem(vc);
            if (vcListItem == null) {
               continue;
            }
            localVcs.add(vcListItem);
            LOGGER.debug("Added VC list item: " + vcListItem);
         }

         // sort items
         localVcs.sort(new Comparators.VcStatusComparator(Config.get().getVcGuid()));

         return new DrDataList<>(localVcs);
      });
   }

   /**
    * Returns null when the item has no error, no VR and no SRM array; this method never sets an
    * error, so that check reads whatever VcListItem holds on its own.
    */
   private VcListItem tryBuildVcListItem(VcServer vc) {
      final VcListItem vcListItem = new VcListItem();
      vcListItem.setVcGuid(vc.getGuid());
      vcListItem.setVcName(getVcName(vc));

      // fill out SRM
      LOGGER.debug("Get SRM service status.");
      // A null or empty SRM list leaves srms unset (null), which the check below counts as "no
      // SRM".
      if ((vc.getSrmServers() != null) && !vc.getSrmServers().isEmpty()) {
         final List<SrmListItem> srms = new ArrayList<>();
         for (SrmServer srm : vc.getSrmServers()) {
            SrmListItem srmListItem = getSrmListItem(srm);
            srms.add(srmListItem);
         }
         // SRM entries are sorted by the extension comparator before being copied to the array, so
         // their order does not depend on discovery order.
         srms.sort(new Comparators.SrmExtensionComparator());
         vcListItem.setSrms(srms.toArray(new SrmListItem[srms.size()]));
      } else {
         LOGGER.debug("No SRM servers found.");
      }

      // fill out HMS
      LOGGER.debug("Get HMS service status.");
      final HmsServer hms = vc.getHms();

      if (hms != null) {
         final VrListItem vr = getVrListItem(hms);
         vcListItem.setVr(vr);
      } else {
         LOGGER.debug("No HMS found.");
      }

      // One SRM with no HMS, or an HMS with no SRM, is enough to keep the VC; only when both are
      // absent is it dropped.
      if ((vcListItem.getError() == null) && (vcListItem.getVr() == null)
               && (vcListItem.getSrms() == null)) {
         LOGGER.info("Skipping VC list item '" + vc.getGuid()
                      + "' since there are no SRM and no HMS installed.");
         return null;
      } else {
         return vcListItem;
      }
   }

   /**
    * A thumbprint failure is only logged, and the item is still returned without a thumbprint.
    */
   private VrListItem getVrListItem(HmsServer hms) {
      final VrListItem vr = new VrListItem();
      vr.setServerGuid(hms.getServerGuid());
      vr.setStatus(getServiceStatus(hms.getVersion(), Constants.MIN_SUPPORTED_VR_VERSION,
               Constants.SUPPORT_DETAILED_VR_STATUS));
      vr.setVersion(hms.getVersion().toString());
      vr.setUrl(hms.getUri().getHost());
      try {
         vr.setServerThumbprint(hms.getThumbprint());
      } catch (CertificateException | UnsupportedEncodingException | NoSuchAlgorithmException ex) {
         LOGGER.warn("Cannot retrieve HMS thumbprint for :" + hms.getServerGuid(), ex);
      }

      if (hms.getHealthUri() != null) {
         try {
            final URL healthUrl = hms.getHealthUri().toURL();
            vr.setHealthServiceUrl(healthUrl + "?ui=1");
         } catch (MalformedURLException e) {
            LOGGER.error("Invalid HMS health URL: " + hms.getHealthUri(), e);
         }
      }
      if (hms.getUri() != null) {
         String vamiUrl = String.format("https://%s:5480", hms.getUri().getHost());
         vr.setVamiUrl(vamiUrl);
      }
      return vr;
   }

   /**
    * Copies identity, version and addresses from the SRM model; the VMOMI URL is the full URI
    * string, while url holds only its host.
    */
   private SrmListItem getSrmListItem(SrmServer srm) {
      final SrmListItem srmListItem = new SrmListItem();
      srmListItem.setServerGuid(srm.getServerGuid());
      srmListItem.setExtensionKey(srm.getExtension());
      srmListItem.setStatus(getServiceStatus(srm.getVersion(),
               Constants.MIN_SUPPORTED_SRM_VERSION, Constants.SUPPORT_DETAILED_SRM_STATUS));
      srmListItem.setVersion(srm.getVersion().toString());
      srmListItem.setUrl(srm.getUri().getHost());
      srmListItem.setIsLinux(srm.getIsLinux());
      srmListItem.setVmomiServiceUrl(srm.getUri().toString());
      URI vamiUri = srm.getVamiUri();
      // The VAMI URL is optional and stays unset when the server reports none.
      if (vamiUri != null) {
         srmListItem.setVamiUrl(vamiUri.toString());
      }
      return srmListItem;
   }

   /**
    * At or above the minimum, the result is ok, or unknown when detailed status is supported;
    * below the minimum it is notCompatible. An installed version equal to the minimum gives
    * compareTo 0 and passes.
    */
   private ServiceStatus getServiceStatus(Version installedVersion,
                                          Version minSupportedVersion,
                                          boolean supportDetailedStatus) {
      if (installedVersion.compareTo(minSupportedVersion) >= 0) {
         return supportDetailedStatus ? ServiceStatus.unknown : ServiceStatus.ok;
      } else {
         LOGGER.info("Service version is not supported. Currently installed: "
                      + installedVersion + ". Minimum required: " + minSupportedVersion);
         return ServiceStatus.notCompatible;
      }
   }

   /**
    * Falls back from name to host to an empty string, so the VC name is never null.
    */
   private String getVcName(VcServer vc) {
      return ((vc.getName() != null) ? vc.getName()
               : ((vc.getHost() != null) ? vc.getHost()
                        : ""));
   }

}
