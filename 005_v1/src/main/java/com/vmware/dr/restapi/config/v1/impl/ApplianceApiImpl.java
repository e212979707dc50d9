/*
 * Exposes the appliance configuration REST operations by turning each call into a lookup of a
 * named request handler, followed by a hand-off to the inherited handleRequest. Every method
 * builds a fresh property map and adds any path or query values under fixed keys. It then asks
 * DrRequestHandlersRegistry for the handler registered under an operation key and the "configure"
 * argument. Finally it passes the request body, or null, together with the AsyncResponse. No
 * method writes the response itself; the result reaches the client only through the handler and
 * handleRequest. The class keeps no fields, so calls share no state here and need no particular
 * order.
 */
package com.vmware.dr.restapi.config.v1.impl;

import com.vmware.dr.restapi.config.v1.interfaces.ApplianceApi;
import com.vmware.dr.restapi.config.v1.models.CaCertificateInfo;
import com.vmware.dr.restapi.config.v1.models.CertificateSigningRequestInputData;
import com.vmware.dr.restapi.config.v1.models.CheckExtensionKeyRegistrationSpec;
import com.vmware.dr.restapi.config.v1.models.ConfigurationInfo;
import com.vmware.dr.restapi.config.v1.models.Credentials;
import com.vmware.dr.restapi.config.v1.models.DnsInfo;
import com.vmware.dr.restapi.config.v1.models.InstallCertificateSpec;
import com.vmware.dr.restapi.config.v1.models.ListVcServicesSpec;
import com.vmware.dr.restapi.config.v1.models.ProbeSslSpec;
import com.vmware.dr.restapi.config.v1.models.ReplicationServerSettings;
import com.vmware.dr.restapi.config.v1.models.SyslogServerInfo;
import com.vmware.dr.restapi.config.v1.models.TestMessage;
import com.vmware.dr.restapi.config.v1.models.UpdateDbPasswordSpec;
import com.vmware.dr.restapi.config.v1.models.UpdateNetworkInterfaceInfoSpec;
import com.vmware.dr.restapi.config.v1.models.UpdatePasswordSpec;
import com.vmware.dr.restapi.config.v1.models.UpdateTimeSettingsSpec;
import com.vmware.dr.restapi.config.v1.models.UpdatesRepository;
import com.vmware.dr.restapi.config.v1.models.VcConnectionSpec;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

import org.apache.commons.lang3.NotImplementedException;

/**
 * Inherits handleRequest from DrRestHandler. Each override below is a thin adapter whose only job
 * is to choose the handler key and shape the data passed to it.
 */
public class ApplianceApiImpl extends DrRestHandler implements ApplianceApi {
	
	/**
	 * Wraps the incoming list in a DrDataList so a collection body travels as a single DrData
	 * value through handleRequest, the same way single models do.
	 */
	@Override
	public void addCaCertificates(java.util.List<CaCertificateInfo> caCertificateList, AsyncResponse asyncResponse) {
		// A new map on every call keeps the properties of concurrent requests apart. Here it stays
		// empty because the list itself carries all the input.
		Map<String,Object> propertyMap = new HashMap<>();
		// The string key must match the name the handler was registered under. Renaming the Java
		// method does not change which handler runs.
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("addCaCertificates",
				"configure", propertyMap);
		handleRequest(new DrDataList(caCertificateList), asyncResponse, requestHandler);
	}

	/**
	 * The registry key here is "changeUpdateRepository". It is spelled differently from the method
	 * name and from the "getUpdatesRepository" key used by the read operation, so any change to
	 * either string must be mirrored where the handler is registered.
	 */
	@Override
	public void changeUpdatesRepository(UpdatesRepository body, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("changeUpdateRepository",
				"configure", propertyMap);
		handleRequest(body, asyncResponse, requestHandler);
	}

	/**
	 * Operations that accept a ResultModifierParam store it under "resultModifierParam" before
	 * getHandler is called, since the map is handed over at that point. The body spec is passed
	 * separately as the request data.
	 */
	@Override
	public void checkExtensionKey(ResultModifierParam provider, CheckExtensionKeyRegistrationSpec spec, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		propertyMap.put("resultModifierParam", provider);
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("checkExtensionKey",
				"configure", propertyMap);
		handleRequest(spec, asyncResponse, requestHandler);
	}

	/**
	 * Mirrors addCaCertificates: the list is wrapped into a DrDataList in the same way, and only
	 * the handler key differs.
	 */
	@Override
	public void deleteCaCertificates(java.util.List<CaCertificateInfo> caCertificateList, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("deleteCaCertificates",
				"configure", propertyMap);
		handleRequest(new DrDataList(caCertificateList), asyncResponse, requestHandler);
	}

	/**
	 * The Credentials object is the only input. The handler keyed "deleteConfiguration" receives
	 * it as the request data, and the map stays empty.
	 */
	@Override
	public void deleteConfiguration(Credentials spec, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("deleteConfiguration",
				"configure", propertyMap);
		handleRequest(spec, asyncResponse, requestHandler);
	}

	@Override
	public void generateCsr(CertificateSigningRequestInputData csrInputData, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("generateCsr",
				"configure", propertyMap);
		handleRequest(csrInputData, asyncResponse, requestHandler);
	}

	/**
	 * Read operations with no body pass null as the data argument. All of their input, if any, is
	 * in the property map.
	 */
	@Override
	public void getAllNetworkInterfacesSettings(ResultModifierParam provider, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		propertyMap.put("resultModifierParam", provider);
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getAllNetworkInterfacesSettings",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	/**
	 * Unlike getAllNetworkInterfacesSettings, this takes no ResultModifierParam, so the map handed
	 * to the registry is empty.
	 */
	@Override
	public void getAllNetworkSettings(AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getAllNetworkSettings",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	@Override
	public void getApplianceCaCertificates(ResultModifierParam provider, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		propertyMap.put("resultModifierParam", provider);
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getApplianceCaCertificates",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	@Override
	public void getApplianceCertificate(AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getApplianceCertificate",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	@Override
	public void getApplianceDisks(ResultModifierParam provider, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		propertyMap.put("resultModifierParam", provider);
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getApplianceDisks",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	@Override
	public void getApplianceInfo(AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getApplianceInfo",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	@Override
	public void getConfiguration(AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getConfiguration",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	@Override
	public void getReplicationServerSettings(AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getReplicationServerSettings",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	@Override
	public void getNetworkDnsSettings(AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getNetworkDnsSettings",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	/**
	 * The path value is stored under "interfaceName". updateNetworkInterfaceSettings uses the same
	 * key, so both handlers can read the interface the same way.
	 */
	@Override
	public void getNetworkInterfaceSettings(String interfaceName, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		propertyMap.put("interfaceName", interfaceName);
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getNetworkInterfaceSettings",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	@Override
	public void getReconfigureRequired(AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getReconfigureRequired",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	@Override
	public void getSyslogServers(ResultModifierParam provider, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		propertyMap.put("resultModifierParam", provider);
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getSyslogServers",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	@Override
	public void getTimeSettings(AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getTimeSettings",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	@Override
	public void getTimeZones(ResultModifierParam provider, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		propertyMap.put("resultModifierParam", provider);
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getTimeZones",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	@Override
	public void getUpdates(AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getUpdates",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	@Override
	public void getUpdatesRepository(AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getUpdatesRepository",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	/**
	 * The version to install arrives only through the "updateVersion" map entry; the data argument
	 * is null.
	 */
	@Override
	public void installUpdate(String updateVersion, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		propertyMap.put("updateVersion", updateVersion);
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("installUpdate",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	/**
	 * Like checkExtensionKey, this has both a map entry and a body. The provider goes into the map
	 * and the spec becomes the request data.
	 */
	@Override
	public void listVcServices(ResultModifierParam provider, ListVcServicesSpec spec, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		propertyMap.put("resultModifierParam", provider);
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("listVcServices",
				"configure", propertyMap);
		handleRequest(spec, asyncResponse, requestHandler);
	}

	@Override
	public void probeSsl(ProbeSslSpec sslSpec, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("probeSsl",
				"configure", propertyMap);
		handleRequest(sslSpec, asyncResponse, requestHandler);
	}

	/**
	 * Restart and shutdown pass no data and no properties. What the operation does is decided
	 * entirely by the handler key.
	 */
	@Override
	public void restartAppliance(AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("restartAppliance",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	@Override
	public void sendSyslogTestMessage(TestMessage testMessage, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("sendSyslogTestMessage",
				"configure", propertyMap);
		handleRequest(testMessage, asyncResponse, requestHandler);
	}

	@Override
	public void shutdownAppliance(AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("shutdownAppliance",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	/**
	 * Certificate install, password, configuration and network updates all follow one shape: an
	 * empty map, an operation key, and the spec as the request data.
	 */
	@Override
	public void updateApplianceCertificate(InstallCertificateSpec installCertificateSpec, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("updateApplianceCertificate",
				"configure", propertyMap);
		handleRequest(installCertificateSpec, asyncResponse, requestHandler);
	}

	@Override
	public void updateAppliancePassword(UpdatePasswordSpec passwordSpec, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("updateAppliancePassword",
				"configure", propertyMap);
		handleRequest(passwordSpec, asyncResponse, requestHandler);
	}

	@Override
	public void updateConfiguration(ConfigurationInfo applianceConfig, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("updateConfiguration",
				"configure", propertyMap);
		handleRequest(applianceConfig, asyncResponse, requestHandler);
	}

	@Override
	public void updateDatabasePassword(UpdateDbPasswordSpec databasePasswordSpec, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("updateDatabasePassword",
				"configure", propertyMap);
		handleRequest(databasePasswordSpec, asyncResponse, requestHandler);
	}

	/**
	 * getReplicationServerSettings and updateReplicationServerSettings use separate keys, so
	 * reading and writing these settings are looked up as distinct handlers.
	 */
	@Override
	public void updateReplicationServerSettings(ReplicationServerSettings replicationServerSettings, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("updateReplicationServerSettings",
				"configure", propertyMap);
		handleRequest(replicationServerSettings, asyncResponse, requestHandler);
	}

	@Override
	public void updateNetworkDnsSettings(DnsInfo dnsInfo, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("updateNetworkDnsSettings",
				"configure", propertyMap);
		handleRequest(dnsInfo, asyncResponse, requestHandler);
	}

	/**
	 * Combines a path value with a body. The interface name goes into the map under
	 * "interfaceName" and the spec becomes the data, so the handler receives the two from
	 * different places.
	 */
	@Override
	public void updateNetworkInterfaceSettings(String interfaceName, UpdateNetworkInterfaceInfoSpec udpateNetworkInterfaceInfoSpec, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		propertyMap.put("interfaceName", interfaceName);
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("updateNetworkInterfaceSettings",
				"configure", propertyMap);
		handleRequest(udpateNetworkInterfaceInfoSpec, asyncResponse, requestHandler);
	}

	@Override
	public void updateSyslogServers(java.util.List<SyslogServerInfo> syslogServerInfoList, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("updateSyslogServers",
				"configure", propertyMap);
		// A null list is replaced with DrDataList.empty(), so the handler always receives a DrData
		// value. For example, a request with no body reaches the handler as an empty list, while a
		// list of two servers is wrapped into a two-element DrDataList.
		DrData drData = DrDataList.empty();
		// Only a non-null list replaces the empty default. An empty list that is passed in is
		// still wrapped itself, not swapped for DrDataList.empty().
		if (syslogServerInfoList != null) {
			drData = new DrDataList(syslogServerInfoList);
		}
		handleRequest(drData, asyncResponse, requestHandler);
	}

	@Override
	public void updateTimeSettings(UpdateTimeSettingsSpec updateTimeSettingsSpec, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("updateTimeSettings",
				"configure", propertyMap);
		handleRequest(updateTimeSettingsSpec, asyncResponse, requestHandler);
	}

	/**
	 * Forwards the VcConnectionSpec as data under its own key. Like the other update-style calls,
	 * it adds nothing to the map.
	 */
	@Override
	public void validateConnection(VcConnectionSpec connectionSpec, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("validateConnection",
				"configure", propertyMap);
		handleRequest(connectionSpec, asyncResponse, requestHandler);
	}

	@Override
    public void hiddenEndpoint(AsyncResponse asyncResponse) {
        throw new NotImplementedException();
    }
}
