/*
 * Exposes support bundle operations: list, generate, download info and delete. Each one looks up a
 * named handler in the "configure" group and passes it to the inherited handleRequest with a null
 * body. Any input from the request goes into the details map, and the AsyncResponse is completed
 * downstream rather than here.
 */
package com.vmware.dr.restapi.config.v2.impl;

import com.vmware.dr.restapi.config.v2.interfaces.SupportBundlesApi;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class SupportBundlesApiImpl extends DrRestHandler implements
		SupportBundlesApi {

	@Override
	public void deleteSupportBundle(String supportBundleKey,
			AsyncResponse asyncResponse) {
		Map<String,Object> details = new HashMap<>();
		// The key is stored under "supportBundleKey", the same name downloadSupportBundleInfo
		// uses, so both handlers find the bundle id under one key.
		details.put("supportBundleKey", supportBundleKey);
		DrRequestHandler<?> handler = DrRequestHandlersRegistry
				.getHandler("deleteSupportBundle", "configure", details);
		handleRequest(null, asyncResponse, handler);
	}

	@Override
	public void generateSupportBundle(AsyncResponse asyncResponse) {
		// Generation takes no input, so details is left empty.
		Map<String,Object> details = new HashMap<>();
		DrRequestHandler<?> handler = DrRequestHandlersRegistry
				.getHandler("generateSupportBundle", "configure", details);
		
		handleRequest(null, asyncResponse, handler);		
	}

	@Override
	public void downloadSupportBundleInfo(String supportBundleKey,
			AsyncResponse asyncResponse) {
		Map<String,Object> details = new HashMap<>();
		details.put("supportBundleKey", supportBundleKey);
		DrRequestHandler<?> handler = DrRequestHandlersRegistry
				.getHandler("downloadSupportBundleInfo", "configure", details);
		handleRequest(null, asyncResponse, handler);	
	}

	@Override
	public void getSupportBundleInfos(ResultModifierParam resultModifierParam,
			AsyncResponse asyncResponse) {
		Map<String,Object> details = new HashMap<>();
		// The whole ResultModifierParam bean goes in as one entry, not unpacked, so the handler
		// reads its fields itself.
		details.put("resultModifierParam", resultModifierParam);
		DrRequestHandler<?> handler = DrRequestHandlersRegistry
				.getHandler("getSupportBundleInfos", "configure", details);
		handleRequest(null, asyncResponse, handler);	
	}

}
