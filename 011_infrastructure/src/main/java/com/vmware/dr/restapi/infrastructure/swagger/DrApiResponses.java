package com.vmware.dr.restapi.infrastructure.swagger;

import com.vmware.dr.restapi.infrastructure.data.DrResponseError;

/**
 * 
 * Defines generic http status codes.
 *
 */
public class DrApiResponses {

   public static final class DrResponse200 {
      public static final String CODE = "200";
   }

   public static final class DrResponse202 {
      public static final String CODE = "202";
   }

   public static final class DrResponse204 {
      public static final String CODE = "204";
   }

   /*
    * Used to report invalid api request
    */
   public static final class DrResponse400 {
      public static final String CODE = "400";
      public static final String DESCRIPTION = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content";
      public static final Class<?> SCHEMA = DrResponseError.class;
   }

   /*
    * Used to report authentication issue
    */
   public static final class DrResponse401 {
      public static final String CODE = "401";
      public static final String DESCRIPTION = "Unauthorized - the client must authenticate itself to get the requested response";
   }

   /*
    * Used to report insufficient privileges to perform an api command
    */
   public static final class DrResponse403 {
      public static final String CODE = "403";
      public static final String DESCRIPTION = "Forbidden - not sufficient access rights to fulfill the request";
   }

   /*
    * Used to report object not found in api command
    */
   public static final class DrResponse404 {
      public static final String CODE = "404";
      public static final String DESCRIPTION = "Not Found - server cannot find the requested in URL resource";
   }

   /*
    * Used to report server error in api command
    */
   public static final class DrResponse500 {
      public static final String CODE = "500";
      public static final String DESCRIPTION = "Internal server error - unexpected condition prevents fulfilling the request";
      public static final Class<?> SCHEMA = DrResponseError.class;
   }
}
