/*
 * Supplies empty SrmInfo response containers, one entity or one list, and narrows the return types
 * to the concrete final classes.
 */
package com.vmware.dr.restapi.srm.v1.models;

  public final class SrmInfoDrResponseFactory implements com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory<SrmInfo> {
    @java.lang.Override
    public SrmInfoDrResponseEntity createResponseEntity() {
        return new SrmInfoDrResponseEntity();
    }
    @java.lang.Override
    public SrmInfoDrResponseList createResponseList() {
        return new SrmInfoDrResponseList();
    }
}
