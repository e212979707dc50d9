/*
 * Merges a failed retrieval from one server into a PcResultImpl: the error is recorded for the
 * server's GUID, so getProperty throws it for every object of that server while the objects of
 * other servers stay readable.
 */
package com.vmware.dr.restapi.infrastructure.pc.utils;

public class ErrorPcResultItem extends PcResultItem {

   private final Exception _error;

   public ErrorPcResultItem(String guid, Exception error) {
      super(guid);
      _error = error;
   }

   public Exception getError() {
      return _error;
   }

   @Override
   public PcResultImpl applyResult(PcResultImpl pcResult) {
      pcResult.addGeneralError(getGuid(), _error);
      return pcResult;
   }
}
