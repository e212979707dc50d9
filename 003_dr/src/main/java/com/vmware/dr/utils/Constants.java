package com.vmware.dr.utils;

/**
 * Class to store application level constants.
 * Make sure that variables with the same meaning have
 * the same name to avoid oversharpening.
 */
public class Constants {
   /**
    * Every lookup of this key should use the constant, so that writers and readers agree on the
    * name.
    */
   public static final String DR_REQ_PATH_KEY = "drRequestPath";
}
