/*
 * Mirrors the DR UI plugin registration from the Lookup Service into a VC ExtensionManager. The VC
 * entry holding the given server and the list of DR UI plugin services are fetched in parallel.
 * When both are found and the VC major version is at least MIN_VC_VERSION, the extension is
 * registered or updated with one client entry and one server entry per DR server. Otherwise any
 * existing extension is unregistered. Entries are built from each DR server's matching UI service
 * endpoint, looked up by the dr-server-guid attribute, and servers without a complete endpoint are
 * left out.
 */
package com.vmware.dr.client.shared.utils;

import com.vmware.dr.client.shared.pairing.utils.LsppUtils;
import com.vmware.dr.client.shared.pairing.utils.LsppUtils.VcAndExtensions;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.Version;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.LsppHelper;
import com.vmware.dr.restapi.topology.impl.lspp.LsppNegotiator;
import com.vmware.dr.restapi.topology.impl.lspp.Types;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppServiceEndpoint;
import com.vmware.dr.restapi.topology.impl.sso.CertificateUtils;
import com.vmware.dr.restapi.topology.impl.utils.PluginVersion;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.vc.VcServiceImpl;
import com.vmware.vim.binding.vim.Description;
import com.vmware.vim.binding.vim.Extension;
import com.vmware.vim.binding.vim.ExtensionManager;
import com.vmware.vim.binding.vim.ServiceInstanceContent;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtManagerHelper {
   private static final Logger LOGGER = LoggerFactory.getLogger(ExtManagerHelper.class);
    // required attributes
   public static final String NAME = "Example Site Recovery";
   public static final String DESCRIPTION = "Site Recovery Web Client Plugin";
   /**
    * Key used to find, register, update and unregister the extension, so all those calls act on
    * the same entry.
    */
   public static final String DR_PLUGIN_EXT_KEY = "com.vmware.drui.plugin";
   /**
    * Only endpoints of exactly this type on a UI service are used to build the plugin URLs.
    */
   public static final String DR_UI_EP_TYPE = "com.vmware.dr.ui";
   public static final String MANIFEST_SERVER_TYPE = "MANIFEST_SERVER";
   public static final String REMOTE_PLUGIN_TYPE = "vsphere-client-remote";
   public static final String PLUGIN_REST_PATH = "drplugin/";
   public static final String PLUGIN_MANIFEST_FILE_NAME = "plugin.json.zip";
   /**
    * Attribute on a DR UI service naming the DR server it belongs to; it must equal that server's
    * id for getDrUiEp to find it.
    */
   public static final String DR_SERVER_GUID_KEY = "dr-server-guid";
   public static final String DR_SERVER_ADMIN_EMAIL_KEY = "adminEmail";
   public static final String NO_REPLY_EMAIL = "noreply@vendor.example";
   private static final String COMPANY = "Example Vendor, Inc.";
   /**
    * Compared against the parsed major version only; for example, major 7 is rejected and major 8
    * or higher is accepted.
    */
   private static final int MIN_VC_VERSION = 8;

   public static Promise<Void> mirrorRegistrationToVcExtManager(
         TokenProvider tp, String adminEmail, URI pscUrl, String pscThumbprint, String serverGuid
   ) {
      Promise<VcAndExtensions> vexPromise = getVcAndExtensions(pscUrl, pscThumbprint, serverGuid);
      // The negotiator is only needed for the listing, so closing it is chained onto drUisPromise
      // rather than done here.
      LsppNegotiator ln = new LsppNegotiator(pscUrl, pscThumbprint);
      Promise<Map<Types.LsppType, Set<LsppService>>> drUisPromise = LsppHelper.listServers(ln,
            new Types.LsppType[] {Types.LsppType.DrUiPlugin});
      // close the negotiator once drUisPromise completes
      drUisPromise.materialize().onSuccess(unused -> ln.close());
      // Runs only after both the VC lookup and the UI service listing have finished, and receives
      // both results.
      return vexPromise.thenCombineCompose(drUisPromise, (vcAndExtensions, drUisSetMap) -> {
         // Null comes from getVcAndExtensions when no VC entry holds the server, so there is
         // nothing to mirror and the call ends with a null result.
         if (vcAndExtensions == null) {
            LOGGER.info("No Lookup Service registration found for server {}.", serverGuid);
            return Promises.resolve(null);
         }
         Set<LsppService> drUiServices = drUisSetMap.get(Types.LsppType.DrUiPlugin);
         Map<String, LsppService> drUiRegByServerGuid;
         if (drUiServices != null) {
            // Keys each UI service by its dr-server-guid attribute; Collectors.toMap throws
            // IllegalStateException if two services carry the same guid.
            drUiRegByServerGuid = drUiServices.stream().collect(
               Collectors.toMap(service -> (String) service.getAttributes().get(DR_SERVER_GUID_KEY), Function.identity()));
         } else {
            // A null map is only reached when drUiServices is null, and that case never reaches
            // doExtensionRegistration, so getDrUiEp always gets a non-null map.
            drUiRegByServerGuid = null;
         }
         VcServiceImpl vcService = LsppUtils.createVcService(vcAndExtensions.vc, tp, null);
         Promise<Void> result = vcService.getContent().thenCompose(sic -> {
            ExtensionManager em = (ExtensionManager) vcService.createStub(sic.getExtensionManager());
            // get existing plugin registration (searches by the key)
            FuturePromise<Extension> fpExt = new FuturePromise<>();
            em.findExtension(DR_PLUGIN_EXT_KEY, fpExt);
            return fpExt.thenCompose(extension -> {
               // Registration needs both a VC of major version at least 8 and a UI service
               // listing; any other case falls through to removal.
               if (isVcRemotePluginCompatible(sic) && drUiServices != null) {
                  return doExtensionRegistration(vcAndExtensions, drUiRegByServerGuid, adminEmail, em, extension);
               }
               if (drUiServices == null) {
                  LOGGER.info(
                     "No Dr UI Lookup Service registration found in {}, will remove plugin extension registration.",
                     pscUrl
                  );
               } else {
                  LOGGER.info(
                     "VC version {} is not compatible with DR remote plugin, skipping registration.",
                     sic.getAbout().getVersion()
                  );
               }
               // unregister the plugin, if no remote plugin is requested or
               // the VC version is not compatible with it (and it was already registered)
               if (extension != null) {
                  // Removes the existing extension by its own key; when no extension exists, the
                  // result just resolves with null.
                  FuturePromise<Void> fpExtReg = new FuturePromise<>();
                  em.unregisterExtension(extension.key, fpExtReg);
                  return fpExtReg;
               } else {
                  return Promises.resolve(null);
               }
            });
            // log errors
         }).onError(err -> LOGGER.error("Failed to mirror plugin registration to VC ExtensionManager.", err));
         // and dispose VcServiceImpl when all done
         result.materialize().onSuccess(unused -> vcService.dispose());
         return result;
      });
   }

   public static Promise<VcAndExtensions> getVcAndExtensions(
         URI pscUrl, String pscThumbprint, String serverGuid
   ) {
      return LsppUtils.list(pscUrl, pscThumbprint).thenApply(vexs -> {
         // Picks the first VC whose hms id or any srm id equals serverGuid; serverGuid must not be
         // null, since equals is called on it.
         Optional<VcAndExtensions> vcAndExtensions = vexs.stream().filter(
            vex -> (vex.hms != null && serverGuid.equals(vex.hms.getId()))
                  || vex.srms.stream().anyMatch(srm -> serverGuid.equals(srm.getId()))
         ).findFirst();
         return vcAndExtensions.orElse(null);
      });
   }

   public static boolean isVcRemotePluginCompatible(String vcVersion) {
      try {
         // Any parse failure is caught below and counted as incompatible, so a bad version string
         // never stops the caller.
         Version vcVer = new Version(vcVersion);
         return vcVer.major >= MIN_VC_VERSION;
      } catch (Exception vex) {
         LOGGER.error("Failed to parse VC version {}.", vcVersion, vex);
         return false;
      }
   }

   private static boolean isVcRemotePluginCompatible(ServiceInstanceContent sic) {
      try {
         // Same rule as the public String overload, but it reads the version from the VC's about
         // info.
         Version vcVersion = new Version(sic.getAbout().getVersion());
         // don't use remote plugin for less than VC 8
         return vcVersion.major >= MIN_VC_VERSION;
      } catch (Exception vex) {
         LOGGER.error(
            "Failed to parse VC version {}, cannot safely register DR remote plugin.", sic.getAbout().getVersion(), vex
         );
         return false;
      }
   }

   private static Promise<Void> doExtensionRegistration(
         VcAndExtensions vcAndExtensions, Map<String, LsppService> drUiRegByServerGuid,
         String adminEmail, ExtensionManager em, Extension ext
   ) {
      // all the DR servers associated with this VC
      Collection<LsppService> drServices = new ArrayList<>(vcAndExtensions.srms);
      if (vcAndExtensions.hms != null) {
         drServices.add(vcAndExtensions.hms);
      }
      // remember whether the plugin was previously registered
      boolean noPrevExtReg = ext == null;
      if (noPrevExtReg) {
         ext = getDefaultExtension();
      } else {
         // Update heartbeat for existing extensions
         ext.setLastHeartbeatTime(Calendar.getInstance());
      }
      FuturePromise<Void> fpExtReg = new FuturePromise<>();
      ServerByUiVersion comparator = new ServerByUiVersion(drUiRegByServerGuid);
      // list servers with highest UI plugin version first
      ext.client = drServices.stream().sorted(comparator)
         .map(drService -> createRemotePluginClientInfo(drService, drUiRegByServerGuid))
         .filter(Objects::nonNull).toArray(Extension.ClientInfo[]::new);
      ext.server = drServices.stream().sorted(comparator)
         .map(
            drService -> createRemotePluginServerInfo(drService, drUiRegByServerGuid, adminEmail)
         )
         .filter(Objects::nonNull).toArray(Extension.ServerInfo[]::new);
      // An empty server list means no DR server has a usable UI endpoint, so the extension is
      // removed rather than written with no servers.
      if (ArrayUtils.isEmpty(ext.server)) {
         em.unregisterExtension(ext.key, fpExtReg);
      } else if (noPrevExtReg) {
         em.registerExtension(ext, fpExtReg);
      } else {
         em.updateExtension(ext, fpExtReg);
      }
      return fpExtReg;
   }

   /**
    * Builds a fresh extension under DR_PLUGIN_EXT_KEY with the current plugin version and a
    * heartbeat set to now; it is used only when VC has none.
    */
   private static Extension getDefaultExtension() {
      Extension ext = new Extension();
      ext.setCompany(COMPANY);
      ext.setDescription(new Description(NAME, DESCRIPTION));
      ext.setKey(DR_PLUGIN_EXT_KEY);
      ext.setVersion(PluginVersion.getVersion());
      ext.setLastHeartbeatTime(Calendar.getInstance());
      return ext;
   }

   private static Extension.ServerInfo createRemotePluginServerInfo(
         LsppService service, Map<String, LsppService> drUiRegByServerGuid, String adminEmail
   ) {
      Extension.ServerInfo info = new Extension.ServerInfo();
      info.setType(MANIFEST_SERVER_TYPE);
      info.setCompany(COMPANY);
      info.setDescription(new Description(NAME, DESCRIPTION));
      // Falls back to the no-reply address when adminEmail is null or empty, so the array always
      // holds exactly one address.
      info.setAdminEmail(new String[] {
         StringUtils.isNotEmpty(adminEmail) ? adminEmail : NO_REPLY_EMAIL
      });
      Tuple2<Optional<LsppServiceEndpoint>, String> drUiEpTuple = getDrUiEp(service, drUiRegByServerGuid);
      Optional<LsppServiceEndpoint> drUiEp = drUiEpTuple.getFirst();
      if (drUiEp.isEmpty()) {
         return null;
      }
      // getDrUiEp has already ensured that sslTrust has a non-empty first element, and only that
      // first certificate is used for the thumbprint.
      String sslTrust = drUiEp.get().sslTrust[0];
      try {
         info.setServerThumbprint(CertificateUtils.getThumbprint(sslTrust));
      } catch (UnsupportedEncodingException | CertificateException | NoSuchAlgorithmException certEx) {
         LOGGER.error("Invalid DR UI endpoint sslTrust", certEx);
         // A certificate that cannot be hashed drops this server from the server array, while its
         // client entry may still be built.
         return null;
      }
      String drUiHostUrl = extractPluginHostUrl(drUiEp.get().url);
      info.setUrl(getPluginManifestUrl(drUiHostUrl));
      return info;
   }

   private static String extractPluginHostUrl(URI drUiUri) {
      // Keeps only the scheme and the host:port authority and drops any path or query, so the
      // manifest path is always placed at the host root.
      String scheme = drUiUri.getScheme();
      String authority = drUiUri.getAuthority();
      return String.format("%s://%s", scheme, authority);
   }

   private static Extension.ClientInfo createRemotePluginClientInfo(
         LsppService service, Map<String, LsppService> drUiRegByServerGuid
   ) {
      Extension.ClientInfo info = new Extension.ClientInfo();
      info.setType(REMOTE_PLUGIN_TYPE);
      info.setCompany(COMPANY);
      info.setDescription(new Description(NAME, DESCRIPTION));
      Tuple2<Optional<LsppServiceEndpoint>, String> drUiEpTuple = getDrUiEp(service, drUiRegByServerGuid);
      Optional<LsppServiceEndpoint> drUiEp = drUiEpTuple.getFirst();
      // The client entry's version is the UI service's version, not the plugin version set on the
      // extension.
      String uiServiceVersion = drUiEpTuple.getSecond();
      if (drUiEp.isEmpty()) {
         return null;
      }
      String drUiHostUrl = extractPluginHostUrl(drUiEp.get().url);
      info.setUrl(getPluginManifestUrl(drUiHostUrl));
      info.setVersion(uiServiceVersion);
      return info;
   }

    /**
     * Retrieves the DR UI endpoint info from Lookup Service
     * @param service the DR server
     * @param drUiRegByServerGuid a map containing DR UI plugin service info fetched from LS
     * @return the DR UI endpoint and the DR UI service version.
     */
    private static Tuple2<Optional<LsppServiceEndpoint>, String> getDrUiEp(
            LsppService service, Map<String, LsppService> drUiRegByServerGuid) {
        // Matches on the DR server id against the dr-server-guid keys built in
        // mirrorRegistrationToVcExtManager.
        LsppService uiService = drUiRegByServerGuid.get(service.getId());
        if (uiService == null) {
            LOGGER.error("Missing DR UI endpoint registration for service {}", service.getId());
            return new Tuple2<>(Optional.empty(), null);
        }
        Optional<LsppServiceEndpoint> drUiEp = uiService.getEndpoints().stream().filter(
            lsppServiceEndpoint -> DR_UI_EP_TYPE.equals(lsppServiceEndpoint.type)
        ).findFirst();
        // An endpoint is usable only if it has the DR UI type, a non-empty sslTrust array with a
        // non-empty first entry, and a non-null URL with non-empty text.
        if (drUiEp.isEmpty() || ArrayUtils.isEmpty(drUiEp.get().sslTrust)
            || StringUtils.isEmpty(drUiEp.get().sslTrust[0]) || drUiEp.get().url == null
            || StringUtils.isEmpty(drUiEp.get().url.toString())) {
            LOGGER.error("Missing or incomplete DR UI endpoint registration for service {}", uiService.getId());
            return new Tuple2<>(Optional.empty(), null);
        }
        return new Tuple2<>(drUiEp, uiService.getServiceVersion());
    }

    private static String getPluginManifestUrl(String drUiHostUrl) {
      // Null or empty input is returned unchanged instead of becoming a bare manifest path.
      if (StringUtils.isEmpty(drUiHostUrl)) {
         return drUiHostUrl;
      }
      // Adds a slash only when one is missing, so a host URL with or without a trailing slash gets
      // exactly one before drplugin/plugin.json.zip.
      return (drUiHostUrl + (drUiHostUrl.endsWith("/") ? "" : "/") + PLUGIN_REST_PATH + PLUGIN_MANIFEST_FILE_NAME);
   }
}
