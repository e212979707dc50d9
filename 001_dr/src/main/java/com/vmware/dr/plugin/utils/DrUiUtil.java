/*
 * Picks which DR UI a vCenter should use, and converts urn object IDs into managed object
 * references. findDrClient collects the HMS and SRM registrations that carry a versioned UI
 * endpoint and sorts them newest first. It then builds one health request per registration, sends
 * them all in parallel, maps each reply to a UiServiceStatus and stops at the first healthy UI.
 */
package com.vmware.dr.plugin.utils;

import com.vmware.dr.plugin.handlers.dashboard.data.DrUiLocation;
import com.vmware.dr.plugin.model.ServerRegistration;
import com.vmware.dr.plugin.model.SrmServer;
import com.vmware.dr.plugin.model.UiServiceStatus;
import com.vmware.dr.plugin.model.UiVersionedEndpoint;
import com.vmware.dr.plugin.model.VcServer;
import com.vmware.dr.protocol.impl.DrDataList;
import com.vmware.dr.utils.DrHttpConnection;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DrUiUtil {

   private static final Log LOGGER = LogFactory.getLog(DrUiUtil.class);

   /**
    * Target type for the JSON health reply; status holds the integer that is later mapped through
    * UiServiceStatus.valueOf.
    */
   private static class UiHealth {

      public String msg;
      public int status;
   }

   /**
    * Keeps the registration next to its request, so each response in the map returned by the
    * parallel call can be traced back to its server.
    */
   private static class ServerRegConnectionRequest extends
            DrHttpConnection.ConnectionRequest<UiHealth> {

      private final ServerRegistration _reg;

      public ServerRegConnectionRequest(URL url, String thumbprint,
               ServerRegistration reg) {
         super(url, thumbprint, UiHealth.class);
         _reg = reg;
      }
   }

   /**
    * Find DrUi endpoint from a VcServer.
    *
    * If there are more than one Drs istances the latest version will be used.
    * If the latest is not available the next "installed" one is tried.
    *
    * If there is no UI available then empty list is returned.
    *
    * For the endpoint the Drs status will be also returned.
    *
    * @param vc
    *
    * @throws URISyntaxException
    * @throws InterruptedException
    */
   public static DrDataList<DrUiLocation> findDrClient(DrHttpConnection drHttpConnection,
            VcServer vc) throws URISyntaxException, InterruptedException {

      List<ServerRegistration> extRegs = new ArrayList<>();

      if (vc.getHms() != null) {
         addIfUiIsAvailable(extRegs, vc.getHms());
      }

      if (vc.getSrmServers() != null) {
         for (SrmServer srmServer : vc.getSrmServers()) {
            addIfUiIsAvailable(extRegs, srmServer);
         }
      }

      if (extRegs.size() == 0) {
         return DrDataList.empty();
      }

      extRegs.sort(new Comparators.ServerRegistrationByUiVersion());

      // After the descending sort the first entry holds the newest UI version; every later entry
      // is compared with it to decide whether it is the latest.
      Version latestUiVersion = extRegs.get(0).getUiEndpoint().getVersion();
      if (latestUiVersion == null) {
         return DrDataList.empty();
      }

      // Registrations whose health URL or thumbprint cannot be built are dropped at this step, so
      // requests may be shorter than extRegs.
      List<ServerRegConnectionRequest> requests = buildRequests(extRegs);
      Map<ServerRegConnectionRequest, DrHttpConnection.DrHttpResponse<UiHealth>> requestsToResponses =
            drHttpConnection.connectParallel(requests, true);

      DrDataList<DrUiLocation> uiLocations = new DrDataList<>();
      boolean healthyUiFound = false;

      // Iteration follows the order of the returned map, and that order decides which healthy UI
      // is met first. Every unhealthy UI met before it is still recorded with its status.
      for (Map.Entry<ServerRegConnectionRequest, DrHttpConnection.DrHttpResponse<UiHealth>> entry : requestsToResponses
               .entrySet()) {

         ServerRegistration reg = entry.getKey()._reg;
         UiVersionedEndpoint ui = reg.getUiEndpoint();
         UiServiceStatus healthStatus = convertResponse(entry.getValue());
         // Equal versions mean this UI is among the newest; with a newest version of 8.3, a UI at
         // 8.1 is older and is recorded as not latest.
         boolean isOlderUi = latestUiVersion.compareTo(ui.getVersion()) != 0;

         // A healthy UI is recorded as the chosen one even when it is older, and it ends the loop,
         // so entries not yet visited get no DrUiLocation.
         if (healthStatus == UiServiceStatus.OK) {
            LOGGER.info("DR UI registered for " + reg.getServerGuid() +
                        " is healthy and will be used as primary UI at " +
                        ui.getUiUrl() + (isOlderUi ? " although it's not the latest!" : ""));
            uiLocations.add(new DrUiLocation(reg.getServerGuid(), ui.getUiUrl(),
                                             healthStatus, !isOlderUi, true));
            healthyUiFound = true;
            break;    // consider only the first healthy UI
         }
         LOGGER.info("DR UI registered for " + reg.getServerGuid() + " is not healthy!");
         uiLocations.add(new DrUiLocation(reg.getServerGuid(), ui.getUiUrl(),
                                          healthStatus, !isOlderUi, false));
      }

      if (!healthyUiFound) {
         LOGGER.warn("No healthy DR UI found for VC " + vc.getGuid() + ", requests size: "
             + requests.size());
      }

      return uiLocations;


   }

   /** Converts urn representation to ManagedObjectReference */
   public static ManagedObjectReference urnToMoRef(String objectId) {
      // Expects exactly five colon-separated parts, the first two being urn and vmomi. For
      // urn:vmomi:VirtualMachine:vm-12:abc, the last three parts are passed to the reference in
      // order. A part that itself contains a colon produces more than five parts and is rejected.
      Validate.notEmpty(objectId, "objectId");
      String[] objectIdParts = objectId.split(":");
      Validate.isTrue(
               objectIdParts.length == 5 && objectIdParts[0].equals("urn") &&
                                        objectIdParts[1].equals("vmomi"),
               "Invalid objectId format: " + objectId);
      return new ManagedObjectReference(objectIdParts[2], objectIdParts[3], objectIdParts[4]);
   }

   private static void addIfUiIsAvailable(List<ServerRegistration> extRegs,
            ServerRegistration extReg) {
      // Registrations without a UI endpoint, or whose endpoint has no version, are left out, so
      // the comparator and the version checks in findDrClient never see them.
      if (extReg.getUiEndpoint() == null || extReg.getUiEndpoint().getVersion() == null) {
         LOGGER.debug("No DR UI registered for " + extReg.getServerGuid());
         return;
      }

      extRegs.add(extReg);
   }

   private static List<ServerRegConnectionRequest> buildRequests(
            List<ServerRegistration> extRegs) {
      List<ServerRegConnectionRequest> requests = new ArrayList<>();

      for (ServerRegistration reg : extRegs) {
         UiVersionedEndpoint ui = reg.getUiEndpoint();

         try {
            URL url = new URL(ui.getUiHealthUrl());
            // Both the URL and the thumbprint are computed before the request is added, so a
            // failure in either skips this registration and only logs it.
            requests.add(new ServerRegConnectionRequest(url, ui.getThumbprint(), reg));
         } catch (MalformedURLException | CertificateException |
                  UnsupportedEncodingException | NoSuchAlgorithmException e) {
            LOGGER.warn("Unable to construct connection request for UI with health URL: '" +
                        ui.getUiHealthUrl() + "', server guid: '" +
                        reg.getServerGuid() + "', VC guid: '" + reg.getVcGuid() + "'.", e);
         }
      }

      return requests;
   }

   private static UiServiceStatus convertResponse(DrHttpConnection.DrHttpResponse<UiHealth> drHttpResponse) {
      // Any state other than completed maps to UNKNOWN without reading the body. A completed reply
      // with an unlisted status code, for example 3, also ends up as UNKNOWN.
      if (DrHttpConnection.DrHttpResponse.ResponseState.completed != drHttpResponse.getState()) {
         return UiServiceStatus.UNKNOWN;
      }

      UiHealth uiHealth = drHttpResponse.getResponse();

      return UiServiceStatus.valueOf(uiHealth.status);
   }
}
