/*
 * Read-only view of a fault: message, detail and operation id.
 */
package com.vmware.dr.restapi.infrastructure.protocol;

public interface DrFault {
   public String getMessage();
   public String getDetail();
   public String getOpId();
}
