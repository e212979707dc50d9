/*
 * Supplies empty ServerInfo response containers, one entity or one list, and narrows the return
 * types to the concrete final classes.
 */
package com.vmware.dr.restapi.srm.v1.models;

public final class ServerInfoDrResponseFactory implements com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory<ServerInfo> {
    @java.lang.Override
    public ServerInfoDrResponseEntity createResponseEntity() {
        return new ServerInfoDrResponseEntity();
    }
    @java.lang.Override
    public ServerInfoDrResponseList createResponseList() {
        return new ServerInfoDrResponseList();
    }
}
