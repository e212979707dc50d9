package com.vmware.dr.restapi.infrastructure.swagger;

/**
 * Defines additional elements related to remote authentication 
 */
public class DrApiRemoteAuthentication {
   
   /**
    * Should be used in describing all api operations that use remote authentication. Value should be set to the site paireing mechanism used by data provider
    */
   public static class DrRemoteSiteConnectivityContract{
      public static final String EXTENSION = "x-dr-remote-site-connectivity-contract"; 
   }
   
   
   /**
    * Should be used to define http status code 401 Unauthorized response to api operations that require remote authentication
    */
   public static class DrNotAuthenticatedContract {
      public static final String NAME  = "not-authenticated"; 
   }
   
   /**
    * Should be used to define http status code 500 server down response to api operations that require remote authentication
    */
   public static class DrServerDownContract {
      public static final String NAME  = "server-down";
   }
   
   /**
    * Should be used to describe use of remote authentication appears in document query or operation capability function
    */
   public static class DrDataContract{
      public static final String FULL_DATA = "FULL_DATA"; 
      public static final String PARTIAL_DATA = "PARTIAL_DATA";
      public static final String DEPENDS_ON_PROVIDED_PARAMS = "DEPENDS_ON_PROVIDED_PARAMS";
      public static final String ERROR = "ERROR";
   }

   /**
    * Should be used to describe use of remote authentication appears in create, update or delete document function
    */
   public static class DrDataMutationContract{
      public static final String OK = "OK"; 
      public static final String DEPENDS_ON_PROVIDED_PARAMS = "DEPENDS_ON_PROVIDED_PARAMS";
      public static final String ERROR = "ERROR";
   }
}
