/*
 * Supplies the response containers specific to HistoryReport; each call builds a new entity or
 * list and never reuses an earlier instance.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class HistoryReportDrResponseFactory implements DrResponseFactory<HistoryReport> {
    @Override
    public HistoryReportDrResponseEntity createResponseEntity() {
        return new HistoryReportDrResponseEntity();
    }

    @Override
    public HistoryReportDrResponseList createResponseList() {
        return new HistoryReportDrResponseList();
    }
}
