package com.vmware.dr.protocol;

/**
 * Interface for an error object returned by the DR client protocol.
 *
 */
public interface DrFault {

   /**
    * May be null, e.g. when built from an exception without a message.
    */
   String getMessage();

   String getDetail();

   /**
    * A request-specific identifier so that server-side logs
    * can be correlated to a given client-side request.
    */
   String getOpId();
}
