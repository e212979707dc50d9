/*
 * Marker for payloads; validate does nothing unless overridden, as with EMPTY.
 */
package com.vmware.dr.restapi.infrastructure.protocol;

public interface DrData {
   public static final DrData EMPTY = new DrData(){};

   default public void validate() {};
}
