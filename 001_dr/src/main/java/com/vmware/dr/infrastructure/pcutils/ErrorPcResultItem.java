/*
 * Carries a failed property retrieval of one server and merges it into a PcResultImpl: the error
 * is recorded for the server's GUID, so reading any object of that server gives the error.
 */
package com.vmware.dr.infrastructure.pcutils;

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
