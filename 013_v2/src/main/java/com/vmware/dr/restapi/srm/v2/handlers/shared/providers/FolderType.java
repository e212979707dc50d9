package com.vmware.dr.restapi.srm.v2.handlers.shared.providers;

/**
 * The set of folder types we support.
 */
public enum FolderType {

   /**
    * Folder in recovery plans inventory
    */
   PLAN,

   /**
    * Folder in protection groups inventory
    */
   GROUP;
}
