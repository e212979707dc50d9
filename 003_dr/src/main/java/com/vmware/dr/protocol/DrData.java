package com.vmware.dr.protocol;

/**
 * Interface for a data object returned by the DR client protocol.
 */
public interface DrData {

   /**
    * Validates the DrData object, if it does not pass, it will throw dr exception.
    *
    * The default implementation is following the null pattern definition and will always pass.
    */
   default void validate() {
   }

   /**
    * Returns a string representation of the data object.
    */
   @Override
   String toString();

   /////////////////////////////////////////////////////////
   //
   // Section 1: A null pattern implementation.
   //
   /////////////////////////////////////////////////////////

   /**
    * An empty DrData object, to be used for operations that return
    * successful but do not return any result.
    */
   public static final DrData EMPTY = new DrData() {

   };
}
