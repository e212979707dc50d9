/*
 * Supplies the response containers for HistoryReport: one method makes a single entity, the other
 * a list.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class HistoryReportDrResponseFactory implements DrResponseFactory<HistoryReport> {

   /**
    * Returns a new, empty instance on every call, so nothing is shared between responses.
    */
   @Override
   public HistoryReportDrResponseEntity createResponseEntity(){
      return new HistoryReportDrResponseEntity();
   }

   @Override
   public HistoryReportDrResponseList createResponseList(){
      return new HistoryReportDrResponseList();
   }

}
