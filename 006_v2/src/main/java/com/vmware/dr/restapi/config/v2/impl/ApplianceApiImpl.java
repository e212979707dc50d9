/*
 * Serves the appliance configuration REST operations by handing each call to a request handler
 * found by name. Every method builds a new property map and puts in it any path or query values it
 * received. It then asks DrRequestHandlersRegistry for the handler registered under an operation
 * name in the "configure" group; some methods also pin HandlerVersion.V2. Finally it passes the
 * request body (or null when there is none), the AsyncResponse and that handler to the inherited
 * handleRequest. Nothing is shared between calls: the map and the handler are locals, and every
 * method returns void, leaving the reply to handleRequest and the AsyncResponse it receives.
 */
package com.vmware.dr.restapi.config.v2.impl;

import com.vmware.dr.restapi.config.v2.interfaces.ApplianceApi;
import com.vmware.dr.restapi.config.v2.models.CaCertificateInfo;
import com.vmware.dr.restapi.config.v2.models.CertificateSigningRequestInputData;
import com.vmware.dr.restapi.config.v2.models.CheckExtensionKeyRegistrationSpec;
import com.vmware.dr.restapi.config.v2.models.ConfigurationInfo;
import com.vmware.dr.restapi.config.v2.models.Credentials;
import com.vmware.dr.restapi.config.v2.models.DnsInfo;
import com.vmware.dr.restapi.config.v2.models.InstallCertificateSpec;
import com.vmware.dr.restapi.config.v2.models.ListVcServicesSpec;
import com.vmware.dr.restapi.config.v2.models.ProbeSslSpec;
import com.vmware.dr.restapi.config.v2.models.ReplicationServerSettings;
import com.vmware.dr.restapi.config.v2.models.SyslogServerInfo;
import com.vmware.dr.restapi.config.v2.models.TestMessage;
import com.vmware.dr.restapi.config.v2.models.UpdateDbPasswordSpec;
import com.vmware.dr.restapi.config.v2.models.UpdateNetworkInterfaceInfoSpec;
import com.vmware.dr.restapi.config.v2.models.UpdatePasswordSpec;
import com.vmware.dr.restapi.config.v2.models.UpdateTimeSettingsSpec;
import com.vmware.dr.restapi.config.v2.models.UpdatesRepository;
import com.vmware.dr.restapi.config.v2.models.VcConnectionSpec;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

import org.apache.commons.lang3.NotImplementedException;

/**
 * Every method here follows the same three steps: fill a map, look up a handler, call
 * handleRequest. A new operation is added by choosing its registry name, the map entries and the
 * body to pass.
 */
public class ApplianceApiImpl extends DrRestHandler implements ApplianceApi {

   @Override
   public void addCaCertificates(java.util.List<CaCertificateInfo> caCertificateInfos, AsyncResponse asyncResponse) {
      // The map travels with the handler lookup, so anything put into it reaches the chosen
      // handler as a request parameter. This operation has no path or query values, so the map
      // stays empty.
      Map<String, Object> propertyMap = new HashMap<>();
      // No HandlerVersion is given, so the registry's unversioned overload picks the handler. The
      // name string, not the method name, decides which handler runs.
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("addCaCertificates", "configure", propertyMap);
      // The list is wrapped in DrDataList, the same DrData list type that updateSyslogServers
      // builds, so it reaches handleRequest as a single body value. There is no null check here,
      // so a null list is handed to the DrDataList constructor as is.
      handleRequest(new DrDataList(caCertificateInfos), asyncResponse, handler);
   }

   @Override
   public void changeUpdatesRepository(UpdatesRepository body, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      // The registry name is "changeUpdateRepository", without the "s" of the method name. Lookup
      // uses this exact string, so it must match the handler's registration, not the Java method
      // name.
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("changeUpdateRepository", "configure", propertyMap);
      handleRequest(body, asyncResponse, handler);
   }

   @Override
   public void checkExtensionKey(ResultModifierParam resultModifierParam, CheckExtensionKeyRegistrationSpec body, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      // resultModifierParam is forwarded unchanged under the key "resultModifierParam", even when
      // null, since HashMap accepts null values. Every method that takes this parameter uses the
      // same key.
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("checkExtensionKey", "configure", propertyMap);
      handleRequest(body, asyncResponse, handler);
   }

   @Override
   public void deleteCaCertificates(java.util.List<CaCertificateInfo> caCertificateInfos, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("deleteCaCertificates", "configure", propertyMap);
      // As in addCaCertificates, the list is wrapped without a null check and becomes the single
      // body value.
      handleRequest(new DrDataList(caCertificateInfos), asyncResponse, handler);
   }

   @Override
   public void deleteConfiguration(Credentials body, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      // HandlerVersion.V2 selects the version-specific deleteConfiguration handler. The
      // Credentials body is passed on untouched.
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("deleteConfiguration", HandlerVersion.V2, "configure", propertyMap);
      handleRequest(body, asyncResponse, handler);
   }

   @Override
   public void generateCsr(CertificateSigningRequestInputData body, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("generateCsr", "configure", propertyMap);
      handleRequest(body, asyncResponse, handler);
   }

   @Override
   public void getAllNetworkInterfacesSettings(ResultModifierParam resultModifierParam, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getAllNetworkInterfacesSettings", "configure", propertyMap);
      // This read has no body, so null is passed and the handler's only input is the map, e.g.
      // {resultModifierParam=<value>}.
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getAllNetworkSettings(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getAllNetworkSettings", "configure", propertyMap);
      // Neither a body nor parameters are sent; the handler name alone defines the request.
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getApplianceCaCertificates(ResultModifierParam resultModifierParam, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("resultModifierParam", resultModifierParam);
      // Combines a V2 lookup with the result modifier entry; the body is null.
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getApplianceCaCertificates", HandlerVersion.V2, "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getApplianceCertificate(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getApplianceCertificate", HandlerVersion.V2, "configure", propertyMap);
      // A V2 read with an empty map and no body.
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getApplianceDisks(ResultModifierParam resultModifierParam, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getApplianceDisks", HandlerVersion.V2, "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getApplianceInfo(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getApplianceInfo", "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getConfiguration(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getConfiguration", HandlerVersion.V2, "configure", propertyMap);
      // The configuration is read through the V2 handler, the same version that
      // updateConfiguration and deleteConfiguration use.
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getReplicationServerSettings(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getReplicationServerSettings", "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getNetworkDnsSettings(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getNetworkDnsSettings", "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getNetworkInterfaceSettings(String interfaceName, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      // The interface name goes in the map, e.g. "eth0" gives {interfaceName=eth0}. With a null
      // body, the map is the only place the handler can learn which interface to read.
      propertyMap.put("interfaceName", interfaceName);
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getNetworkInterfaceSettings", "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getReconfigureRequired(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getReconfigureRequired", "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getSyslogServers(ResultModifierParam resultModifierParam, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getSyslogServers", "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getTimeSettings(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getTimeSettings", HandlerVersion.V2, "configure", propertyMap);
      // Time settings are read through the V2 handler, while updateTimeSettings looks up its
      // handler without a version.
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getTimeZones(ResultModifierParam resultModifierParam, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getTimeZones", "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getUpdates(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getUpdates", HandlerVersion.V2, "configure", propertyMap);
      // A V2 lookup with no body or parameters.
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getUpdatesRepository(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getUpdatesRepository", "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void installUpdate(String updateVersion, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      // The requested version string is the only input, carried in the map as
      // {updateVersion=<value>} with a null body. The V2 handler is selected.
      propertyMap.put("updateVersion", updateVersion);
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("installUpdate", HandlerVersion.V2, "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void listVcServices(ResultModifierParam resultModifierParam, ListVcServicesSpec body, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("listVcServices", "configure", propertyMap);
      // This method uses both channels: the result modifier goes in the map and the
      // ListVcServicesSpec goes in the body.
      handleRequest(body, asyncResponse, handler);
   }

   @Override
   public void probeSsl(ProbeSslSpec body, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("probeSsl", HandlerVersion.V2, "configure", propertyMap);
      // The ProbeSslSpec body is forwarded to the V2 handler, with an empty map.
      handleRequest(body, asyncResponse, handler);
   }

   @Override
   public void restartAppliance(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("restartAppliance", "configure", propertyMap);
      // No body and no parameters; the effect depends entirely on the handler registered as
      // "restartAppliance".
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void sendSyslogTestMessage(TestMessage body, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("sendSyslogTestMessage", "configure", propertyMap);
      handleRequest(body, asyncResponse, handler);;
   }

   @Override
   public void shutdownAppliance(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("shutdownAppliance", "configure", propertyMap);
      // Like restartAppliance, this sends only the operation name, with an empty map and a null
      // body.
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void updateApplianceCertificate(InstallCertificateSpec body, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("updateApplianceCertificate", "configure", propertyMap);
      // The InstallCertificateSpec goes through as the body; unlike the certificate reads, the
      // lookup gives no version.
      handleRequest(body, asyncResponse, handler);
   }

   @Override
   public void updateAppliancePassword(UpdatePasswordSpec body, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("updateAppliancePassword", "configure", propertyMap);
      handleRequest(body, asyncResponse, handler);;
   }

   @Override
   public void updateConfiguration(ConfigurationInfo body, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("updateConfiguration", HandlerVersion.V2, "configure", propertyMap);
      // Goes through the V2 handler, matching getConfiguration.
      handleRequest(body, asyncResponse, handler);
   }

   @Override
   public void updateDatabasePassword(UpdateDbPasswordSpec body, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("updateDatabasePassword", "configure", propertyMap);
      handleRequest(body, asyncResponse, handler);
   }

   @Override
   public void updateReplicationServerSettings(ReplicationServerSettings body, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("updateReplicationServerSettings", "configure", propertyMap);
      handleRequest(body, asyncResponse, handler);
   }

   @Override
   public void updateNetworkDnsSettings(DnsInfo body, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("updateNetworkDnsSettings", "configure", propertyMap);
      // The DnsInfo body is passed as is; the map stays empty.
      handleRequest(body, asyncResponse, handler);
   }

   @Override
   public void updateNetworkInterfaceSettings(String interfaceName, UpdateNetworkInterfaceInfoSpec body, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      // The interface name travels in the map and the new settings in the body, so the handler
      // receives both through separate channels.
      propertyMap.put("interfaceName", interfaceName);
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("updateNetworkInterfaceSettings", "configure", propertyMap);
      handleRequest(body, asyncResponse, handler);
   }

   @Override
   public void updateSyslogServers(List<SyslogServerInfo> syslogServerInfoList, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("updateSyslogServers", "configure", propertyMap);
      // Starting from DrDataList.empty() means a null list becomes an empty list body rather than
      // null. The CA certificate methods, by contrast, wrap whatever list they get.
      DrData body = DrDataList.empty();
      // For example, a list of two syslog servers becomes a two-element DrDataList, while a null
      // list leaves the empty body unchanged.
      if(syslogServerInfoList != null) {
         body = new DrDataList(syslogServerInfoList);
      }
      handleRequest(body, asyncResponse, handler);
   }

   @Override
   public void updateTimeSettings(UpdateTimeSettingsSpec body, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("updateTimeSettings", "configure", propertyMap);
      // The UpdateTimeSettingsSpec body is forwarded to an unversioned handler lookup.
      handleRequest(body, asyncResponse, handler);
   }

   @Override
   public void validateConnection(VcConnectionSpec body, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("validateConnection", "configure", propertyMap);
      handleRequest(body, asyncResponse, handler);;
   }

   @Override
   public void hiddenEndpoint(AsyncResponse asyncResponse) {
      // No handler is looked up here; the call throws NotImplementedException before asyncResponse
      // is used.
      throw new NotImplementedException();
   }
}
