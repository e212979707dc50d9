/*
 * Builds the list of VC servers registered in the lookup service and attaches to each VC its HMS
 * server and SRM servers, along with any DR UI endpoint for those servers. Four registration
 * queries for VC, SRM, HMS and DR UI are started together, and their results are joined once all
 * four complete. The servers are matched to a VC by GUID: SRM reads the VC GUID from a service
 * attribute, while HMS parses it from its service name. The resulting promise is held in an
 * InMemoryCache, so getVcRegistrations returns the cached promise instead of querying each time.
 */
package com.vmware.dr.plugin.ls;

import com.vmware.dr.plugin.model.HmsServer;
import com.vmware.dr.plugin.model.SrmServer;
import com.vmware.dr.plugin.model.Types;
import com.vmware.dr.plugin.model.UiVersionedEndpoint;
import com.vmware.dr.plugin.model.VcServer;
import com.vmware.dr.plugin.utils.Version;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.utils.InMemoryCache;
import com.vmware.vim.binding.lookup.ServiceRegistration;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LookupServiceDiscovery implements ServiceDiscovery {
   private static final Logger LOGGER = LoggerFactory.getLogger(LookupServiceDiscovery.class);

   /**
    * Caches the promise of the assembled list rather than the list, so callers share one pending
    * or finished computation.
    */
   private final InMemoryCache<Promise<List<VcServer>>> _cache;
   private final LookupServiceQuery<ServiceRegistration.Info> _lsppConnection;

   /**
    * Represents a pair of GUIDs identifying a VC Server and an extension.
    */
   private static class ServerGuids {
      /**
       * The VC GUID is the one used to match a server to a VC, while the extension GUID becomes
       * the server's own GUID.
       */
      private final String _vcGuid;
      private final String _extGuid;

      ServerGuids(String vcGuid, String extGuid) {
         this._vcGuid = vcGuid;
         this._extGuid = extGuid;
      }

      String getVcGuid() {
         return _vcGuid;
      }

      String getExtGuid() {
         return _extGuid;
      }
   }

   public LookupServiceDiscovery(LookupServiceQuery<ServiceRegistration.Info> lookupServiceConnection) {
      this._lsppConnection = lookupServiceConnection;
      // The cache is given this method reference as its update function; any refresh the cache
      // performs runs all four lookup queries again.
      final Callable<Promise<List<VcServer>>> cacheUpdateFunction = this::getVcRegistrationsInt;
      this._cache = new InMemoryCache<>(cacheUpdateFunction);
   }

   @Override
   public Promise<List<VcServer>> getVcRegistrations() {
      // Returns the cached promise, so any failure in a query reaches every caller through that
      // promise.
      return _cache.get();
   }

   @SuppressWarnings("unchecked")
   private Promise<List<VcServer>> getVcRegistrationsInt() {
      // Do queries to LSPP in parallel
      final Promise<List<ServiceRegistration.Info>> vcNodesPromise = _lsppConnection.query(Types.LsppType.Vc.getVmodlType());
      // All four queries are issued before waiting on any of them, so the remote calls overlap.
      final Promise<List<ServiceRegistration.Info>> srmNodesPromise = _lsppConnection.query(Types.LsppType.Srm.getVmodlType());
      final Promise<List<ServiceRegistration.Info>> hmsNodesPromise = _lsppConnection.query(Types.LsppType.Hms.getVmodlType());
      final Promise<List<ServiceRegistration.Info>> uiNodesPromise = _lsppConnection.query(Types.LsppType.DrUi.getVmodlType());

      // Continues only after all four promises complete, then reads each list from the accessor by
      // its own promise.
      return Promises
            .all(new Promise<?>[] { vcNodesPromise, srmNodesPromise, hmsNodesPromise, uiNodesPromise })
            .thenApply(resultAccessor -> {

               // Unmarshal query results
               final List<ServiceRegistration.Info> vcNodes = (List<ServiceRegistration.Info>) resultAccessor.getResult(vcNodesPromise);
               final List<ServiceRegistration.Info> srmNodes = (List<ServiceRegistration.Info>) resultAccessor.getResult(srmNodesPromise);
               final List<ServiceRegistration.Info> hmsNodes = (List<ServiceRegistration.Info>) resultAccessor.getResult(hmsNodesPromise);
               final List<ServiceRegistration.Info> uiNodes = (List<ServiceRegistration.Info>) resultAccessor.getResult(uiNodesPromise);

               List<VcServer> result = new ArrayList<>();

               for (ServiceRegistration.Info vcNode : vcNodes) {
                  VcServer vc = new VcServer();
                  // The VC's service ID serves as its GUID and is the key that the HMS and SRM
                  // registrations are matched against.
                  String vcGuid = vcNode.getServiceId();
                  vc.setGuid(vcGuid);

                  // Only the first instanceName attribute is used; if there is none, the name
                  // stays unset.
                  Optional<ServiceRegistration.Attribute> instanceName = Arrays.stream(vcNode.getServiceAttributes())
                        .filter(attribute -> attribute.key.equals("com.vmware.vim.vcenter.instanceName"))
                        .findFirst();
                  instanceName.ifPresent(attribute -> vc.setName(attribute.getValue()));

                  // The host comes from the URL of the first endpoint of type com.vmware.vim;
                  // without such an endpoint the host stays unset.
                  Optional<ServiceRegistration.Endpoint> vcUrlEp = Arrays.stream(vcNode.getServiceEndpoints())
                        .filter(endpoint -> endpoint.getEndpointType().getType().equals("com.vmware.vim"))
                        .findFirst();
                  vcUrlEp.ifPresent(endpoint -> vc.setHost(endpoint.getUrl().getHost()));

                  HmsServer hmsReg = getHmsServerRegistration(hmsNodes, uiNodes, vcGuid);
                  List<SrmServer> srmRegs = getSrmsServerRegistrations(srmNodes, uiNodes, vcGuid);

                  vc.setHms(hmsReg);
                  // An empty SRM list is stored as null, so a VC without SRM servers has no SRM
                  // list at all.
                  vc.setSrmServers(srmRegs.isEmpty() ? null : srmRegs);
                  result.add(vc);
               }

               return result;
            });
   }

   /**
    * Returns a HmsServer object constructed from a corresponding LSPP registration if there exists an LSPP
    * registration for HMS server for a given VC, otherwise returns null.
    * In case of any errors while building the HmsServer object, the returned HmsServer object may miss some data,
    * e.g. uri. Those errors are logged.
    *
    * @param serverNodes - list of "high-level" LSPP registrations
    * @param uiNodes - list of "high-level" LSPP registrations for DR UI
    * @param vcGuid - the guid of the VC for which a hms server is looking for
    * @return corresponding HmsServer object if exists, otherwise null
    */
   private HmsServer getHmsServerRegistration(List<ServiceRegistration.Info> serverNodes,
         List<ServiceRegistration.Info> uiNodes, String vcGuid) {
      // A null HMS list makes every VC get a null HMS server.
      if (serverNodes == null) {
         LOGGER.debug("No Hms servers installed.");
         return null;
      }

      // Only the first HMS registration whose parsed VC GUID matches is used; any later matches
      // for the same VC are ignored.
      for (ServiceRegistration.Info info : serverNodes) {
         final LookupServiceDiscovery.ServerGuids hmsGuids = extractVcAndHmsGuid(info);
         // A service name that does not fit the HMS naming pattern is logged and skipped, so the
         // other registrations are still checked.
         if (hmsGuids == null) {
            LOGGER.warn("Invalid registration for HMS server " + info.getServiceId());
            continue;
         }

         if (!vcGuid.equals(hmsGuids.getVcGuid())) {
            continue;
         }

         HmsServer hmsServer = new HmsServer();
         hmsServer.setServerGuid(hmsGuids.getExtGuid());
         hmsServer.setVcGuid(hmsGuids.getVcGuid());
         hmsServer.setUiEndpoint(getUiEndpointByServer(uiNodes, hmsServer.getServerGuid()));

         // The build number defaults to -1 when the attribute is missing or not an integer. For
         // example, a build_number of "abc" is logged and gives version (serviceVersion, -1).
         final String actualHmsBuild = getAttribute(info, "build_number");
         int actualHmsBuildNumber = -1;
         if (actualHmsBuild != null) {
            try {
               actualHmsBuildNumber = Integer.parseInt(actualHmsBuild);
            } catch (NumberFormatException ex) {
               LOGGER.warn("HMS LSPP service contains invalid build number " + actualHmsBuild);
            }
         }
         hmsServer.setVersion(new Version(info.getServiceVersion(), actualHmsBuildNumber));
         hmsServer.setExtension("com.vmware.vcHms");

         final ServiceRegistration.Endpoint sdkEndpoint = getServiceEndpoint(info, "com.vmware.vim.hms");
         if (sdkEndpoint != null) {
            hmsServer.setUri(sdkEndpoint.getUrl());
         } else {
            LOGGER.warn("Hms LSPP service does not have SDK endpoint. HMS guid: " + hmsServer.getServerGuid());
         }

         // Only the first SSL trust entry of the health endpoint is kept, and only when the array
         // is non-empty; the health URI is set whenever the endpoint exists.
         final ServiceRegistration.Endpoint healthEndpoint = getServiceEndpoint(info, "com.vmware.hms.health");
         if (healthEndpoint != null) {
            final String[] sslTrust = healthEndpoint.getSslTrust();
            if (sslTrust != null && sslTrust.length > 0) {
               hmsServer.setSslTrust(sslTrust[0]);
            }

            hmsServer.setHealthUri(healthEndpoint.url);
         } else {
            LOGGER.warn("Hms LSPP service does not have health endpoint. HMS guid: " + hmsServer.getServerGuid());
         }

         return hmsServer;
      }

      LOGGER.debug("No Hms server installed for VC " + vcGuid);
      return null;
   }

   /**
    * Returns a list of SrmServer objects constructed from a corresponding LSPP registrations if exists LSPP
    * registrations for SRM servers with the given vcGuid, otherwise returns an empty list (never returns null).
    * In case of any errors while building any of SrmServer objects, the returned list may miss some items or
    * contain inconsistent information. Those errors are logged.
    *
    * @param serverNodes - list of "high-level" LSPP registrations
    * @param uiNodes - list of "high-level" LSPP registrations for DR UI
    * @param vcGuid - the guid of the VC that we are looking for SRM servers
    * @return corresponding SrmServer objects if they exist, otherwise an empty list
    */
   private List<SrmServer> getSrmsServerRegistrations(List<ServiceRegistration.Info> serverNodes,
         List<ServiceRegistration.Info> uiNodes, String vcGuid) {
      // Created before the null check, so a null SRM list still yields an empty list and never
      // null.
      final List<SrmServer> result = new ArrayList<>();

      if (serverNodes == null) {
         LOGGER.debug("No SRM servers installed.");
         return result;
      }

      // Unlike HMS, every SRM registration that matches the VC is added, so one VC can have
      // several SRM servers.
      for (ServiceRegistration.Info info : serverNodes) {
         final LookupServiceDiscovery.ServerGuids srmGuids = extractVcAndSrmGuid(info);
         if (srmGuids == null) {
            LOGGER.warn("Invalid registration for SRM server " + info.getServiceId());
            continue;
         }

         if (!vcGuid.equals(srmGuids.getVcGuid())) {
            continue;
         }

         // Found SRM server matching the VC
         SrmServer srmServer = new SrmServer();
         srmServer.setServerGuid(srmGuids.getExtGuid());
         srmServer.setVcGuid(srmGuids.getVcGuid());
         srmServer.setUiEndpoint(getUiEndpointByServer(uiNodes, srmServer.getServerGuid()));
         srmServer.setVersion(new Version(info.getServiceVersion()));
         // The extension comes from the extensionKey attribute and stays null when that attribute
         // is absent.
         srmServer.setExtension(getAttribute(info, "extensionKey"));

         final ServiceRegistration.Endpoint sdkEndpoint = getServiceEndpoint(info, "com.vmware.dr.vcDr");
         if (sdkEndpoint != null) {
            srmServer.setUri(sdkEndpoint.getUrl());
         } else {
            LOGGER.warn("SRM LSPP service does not have SDK endpoint. SRM guid: " + srmServer.getServerGuid());
         }

         // The presence of the configure endpoint alone marks the SRM as Linux, even when no VAMI
         // URL is found after it.
         final ServiceRegistration.Endpoint configSdkEndpoint = getServiceEndpoint(info, "com.vmware.dr.vcDr.configure");
         if (configSdkEndpoint != null) {
            srmServer.setIsLinux(true);
            final String vamiEndpoint = getEndpointAttribute(configSdkEndpoint, "configUiUrl");
            if (vamiEndpoint != null) {
               // A configUiUrl that is not a valid URI is logged, and the VAMI URI stays unset;
               // the SRM server is still added.
               try {
                  srmServer.setVamiUri(new URI(vamiEndpoint));
               } catch (URISyntaxException e) {
                  LOGGER.warn("SRM LSPP service does not have valid VAMI endpoint. SRM guid: " + srmServer.getServerGuid()
                        + ". VAMI url: " + vamiEndpoint);
               }
            } else {
               LOGGER.info("SRM LSPP service does not have VAMI url. SRM guid: " + srmServer.getServerGuid());
            }
         } else {
            LOGGER.info("SRM configurator LSPP service does not have SDK endpoint. SRM guid: " + srmServer.getServerGuid());
         }

         result.add(srmServer);
      }

      if (result.isEmpty()) {
         LOGGER.debug("No SRM server installed for VC " + vcGuid);
      }
      return result;
   }

   /**
    * Finds the DR UI registration for a server GUID and returns null when none fits. A UI node is
    * skipped when it has no dr-server-guid attribute, belongs to another server, or lacks a
    * com.vmware.dr.ui endpoint. The search goes on after a skip, so the first fully valid match is
    * returned.
    */
   private static UiVersionedEndpoint getUiEndpointByServer(List<ServiceRegistration.Info> uiNodes, String serverGuid) {
      if ((uiNodes == null) || uiNodes.isEmpty()) {
         LOGGER.debug("No DR UI clients registered!");
         return null;
      }

      for (ServiceRegistration.Info node : uiNodes) {
         String uiServerGuid = getAttribute(node, "dr-server-guid");
         if (uiServerGuid == null) {
            LOGGER.warn("No dr-server-guid defined for DR UI service: " + node.getServiceId());
            continue; // skip this node
         }

         if (!serverGuid.equals(uiServerGuid)) {
            continue; // skip, not the one looking for
         }

         // Found UI LSPP node matching the server guid
         ServiceRegistration.Endpoint drUiEndpoint = getServiceEndpoint(node, "com.vmware.dr.ui");
         if (drUiEndpoint == null) {
            LOGGER.warn("No endpoint defined for DR UI service: " + node.getServiceId());
            continue;
         }
         LOGGER.debug("Found DR UI for "
               + serverGuid
               + " with version "
               + node.serviceVersion
               + " at URL "
               + drUiEndpoint.getUrl());
         // The endpoint is paired with the UI node's service version, not the server's version.
         return new UiVersionedEndpoint(drUiEndpoint, node.serviceVersion);
      }

      LOGGER.debug("Didn't find DR UI for " + serverGuid);
      return null;
   }

   /**
    * Returns a pair of VC and SRM GUIDs instances if the LSPP registration contains corresponding VC GUID attribute.
    * Otherwise returns null.
    *
    * @param srmRegistration LSPP registration for a SRM server
    * @return instance holding VC and SRM server GUIDs
    */
   private static LookupServiceDiscovery.ServerGuids extractVcAndSrmGuid(
         ServiceRegistration.Info srmRegistration) {
      // Get VC server GUID from SRM's service attributes
      String vcGuid = getAttribute(srmRegistration, "vcInstanceUuid");
      // Without a vcInstanceUuid attribute the SRM registration cannot be tied to a VC, so the
      // caller logs it as invalid.
      if (vcGuid == null) {
         return null;
      }

      // The SRM's own GUID is its lookup service ID, unlike HMS, whose GUID is parsed from its
      // name.
      String srmGuid = srmRegistration.getServiceId();
      return new LookupServiceDiscovery.ServerGuids(vcGuid, srmGuid);
   }

   /**
    * HMS services names have the form:
    * vrms-[hmsServerGuid]--[VCGuid]
    * e.g. vrms-6577ab23-28ac-4d7e-b88b-ed1a2f5c9755--fad34185-2e78-4c48-a42b-c43972a7839b
    * Java regex are used to extract hmsServerGuid & VCGuid from serviceName.
    * This function parse serviceName of HMS server registration to extract VCguid & hmsServerGuid
    *
    * @param hmsRegistration
    * @return null if invalid HMS Registration else VCguid & hmsServerguid corresponding to hmsRegistration
    */
   private static final Pattern PATTERN = Pattern.compile("vrms-(?<hmsGuid>[\\d\\w-]+)--(?<vcGuid>[\\d\\w-]+)");
   private static LookupServiceDiscovery.ServerGuids extractVcAndHmsGuid(
         ServiceRegistration.Info hmsRegistration) {
      // matches() requires the whole default service name to fit. Because the first group is
      // greedy and also accepts hyphens, the split falls at the last "--". For example,
      // "vrms-a1-b2--c3" gives an HMS GUID of "a1-b2" and a VC GUID of "c3".
      Matcher matcher = PATTERN.matcher(hmsRegistration.getServiceNameDefault());
      if (!matcher.matches()) {
         return null;
      }
      String vcGuid = matcher.group("vcGuid");
      String hmsGuid = matcher.group("hmsGuid");

      return new LookupServiceDiscovery.ServerGuids(vcGuid, hmsGuid);
   }

   /**
    * Gets endpoint attribute value, given an endpoint and attribute key. Returns {@code null}
    * if the endpoint attribute is missing.
    *
    * @param endpoint The endpoint instance.
    * @param attributeKey The name of the endpoint attribute.
    * @return The endpoint attribute value.
    */
   private static String getEndpointAttribute(ServiceRegistration.Endpoint endpoint, String attributeKey) {
      // A null or empty attribute array returns null, the same as a missing key.
      if (endpoint.getEndpointAttributes() == null || endpoint.getEndpointAttributes().length == 0) {
         return null;
      }

      // The first attribute whose key matches wins; keys are compared by exact, case-sensitive
      // equality.
      for (ServiceRegistration.Attribute attribute : endpoint.getEndpointAttributes()) {
         if (attribute.getKey().equals(attributeKey)) {
            return attribute.getValue();
         }
      }

      return null;
   }

   /**
    * When there are possibly multiple attributes with the same name, the first one found is returned
    *
    * @param info service registration
    * @param attributeKey the attribute to search for
    * @return the attribute value for the first attribute found which name matches attributeKey,
    * <code>null</code> if no attribute is found.
    */
   private static String getAttribute(ServiceRegistration.Info info, String attributeKey) {
      // Checks for a null array before Arrays.asList, which would otherwise fail on it.
      if (info.getServiceAttributes() == null) {
         return null;
      }

      List<ServiceRegistration.Attribute> attributes = Arrays.asList(info.getServiceAttributes());
      if (attributes.isEmpty()) {
         return null;
      }

      for (ServiceRegistration.Attribute attribute : attributes) {
         if (attribute.getKey().equals(attributeKey)) {
            return attribute.getValue();
         }
      }

      return null;
   }

   /**
    * When there are multiple endpoints, the first endpoint matching the given type is returned.
    *
    * @param info service registration
    * @param type endpoint type
    * @return the endpoint found, <code>null</code> if no such a endpoint found.
    */
   private static ServiceRegistration.Endpoint getServiceEndpoint(ServiceRegistration.Info info, String type) {
      if (info.getServiceEndpoints() == null) {
         return null;
      }

      List<ServiceRegistration.Endpoint> endpoints = Arrays.asList(info.getServiceEndpoints());
      if (endpoints.isEmpty()) {
         return null;
      }

      for (ServiceRegistration.Endpoint endpoint : endpoints) {
         // Endpoints without a type are skipped; writing type.equals with the argument first means
         // an endpoint with a type but no type string simply does not match.
         if (endpoint.endpointType != null && type.equals(endpoint.endpointType.getType())) {
            return endpoint;
         }
      }

      return null;
   }
}
