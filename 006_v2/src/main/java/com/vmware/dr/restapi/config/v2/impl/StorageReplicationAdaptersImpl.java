/*
 * Implements the storage replication adapter REST operations. None of them does the work itself:
 * each looks up a named handler in DrRequestHandlersRegistry under the "configure" group and hands
 * it a details map. Every method builds a fresh map, fetches the handler, then calls the inherited
 * handleRequest with a request body and the suspended AsyncResponse. The response is completed on
 * that shared path, not returned here. The name passed to getHandler is the only link to the code
 * that runs, so renaming one breaks the endpoint.
 */
package com.vmware.dr.restapi.config.v2.impl;

import com.vmware.dr.restapi.config.v2.interfaces.StorageReplicationAdaptersApi;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

import org.apache.commons.lang3.NotImplementedException;

public class StorageReplicationAdaptersImpl extends DrRestHandler implements StorageReplicationAdaptersApi {

	@Override
	public void hiddenEndpoint(AsyncResponse asyncResponse) {
		throw new NotImplementedException();
	}

	@Override
	public void getStorageReplicationAdapters(AsyncResponse asyncResponse) {
		// The map stays empty because listing all adapters needs no identifier, but a map is still
		// passed so every handler gets the same call shape.
		Map<String,Object>details = new HashMap<>();
		DrRequestHandler<?> handler = DrRequestHandlersRegistry
				.getHandler("getStorageReplicationAdapters",
						"configure", details);
		
		handleRequest(null, asyncResponse, handler);
	}

	@Override
	public void copyConfiguration(String repositoryTagId,
			StringDrData targetRepositoryTagId, AsyncResponse asyncResponse) {
		Map<String,Object>details = new HashMap<>();
		// The path identifier travels in details under "repositoryTagId", the same key used by
		// every per-adapter method below. Handlers that share this key therefore read it the same
		// way.
		details.put("repositoryTagId", repositoryTagId);
		
		DrRequestHandler<?> handler = DrRequestHandlersRegistry
				.getHandler("copySRAConfiguration",
						"configure", details);
		
		// This is the only method here that sends a body. The source tag is in details and the
		// target tag, as a StringDrData, is the first argument. Swapping them would copy the
		// configuration in the wrong direction.
		handleRequest(targetRepositoryTagId, asyncResponse, handler);
	}

	@Override
	public void resetConfiguration(String repositoryTagId,
			AsyncResponse asyncResponse) {
		Map<String,Object>details = new HashMap<>();
		details.put("repositoryTagId", repositoryTagId);
		
		DrRequestHandler<?> handler = DrRequestHandlersRegistry
				.getHandler("resetSRAConfiguration",
						"configure", details);
		
		handleRequest(null, asyncResponse, handler);
	}

	@Override
	public void reload(String repositoryTagId, AsyncResponse asyncResponse) {
		Map<String,Object>details = new HashMap<>();
		details.put("repositoryTagId", repositoryTagId);
		
		DrRequestHandler<?> handler = DrRequestHandlersRegistry
				.getHandler("reloadSRA",
						"configure", details);
		
		handleRequest(null, asyncResponse, handler);
	}

	@Override
	public void delete(String repositoryTagId, AsyncResponse asyncResponse) {
		Map<String,Object>details = new HashMap<>();
		details.put("repositoryTagId", repositoryTagId);
		
		DrRequestHandler<?> handler = DrRequestHandlersRegistry
				.getHandler("deleteSRA",
						"configure", details);
		
		handleRequest(null, asyncResponse, handler);
	}

	@Override
	public void downloadConfiguration(String repositoryTagId,
			AsyncResponse asyncResponse) {
		Map<String,Object>details = new HashMap<>();
		details.put("repositoryTagId", repositoryTagId);
		
		DrRequestHandler<?> handler = DrRequestHandlersRegistry
				.getHandler("downloadSRAConfiguration",
						"configure", details);
		
		handleRequest(null, asyncResponse, handler);
	}

	@Override
	public void uploadConfiguration(String repositoryTagId,
			AsyncResponse asyncResponse) {
		Map<String,Object>details = new HashMap<>();
		details.put("repositoryTagId", repositoryTagId);
		
		DrRequestHandler<?> handler = DrRequestHandlersRegistry
				.getHandler("uploadSRAConfiguration",
						"configure", details);
		
		handleRequest(null, asyncResponse, handler);
		
	}

	@Override
	public void create(AsyncResponse asyncResponse) {
		// Like the listing call, creation passes an empty details map and a null body, so the
		// handler receives no identifier from this layer.
		Map<String,Object>details = new HashMap<>();
		
		DrRequestHandler<?> handler = DrRequestHandlersRegistry
				.getHandler("createSRA",
						"configure", details);
		
		handleRequest(null, asyncResponse, handler);
			
	}
}
