/*
 * Lists health conditions, each pairing a readable message with an integer code, both fixed at
 * construction and read through get and getMsg.
 */
package com.vmware.dr.restapi.bootloader.versions.health.data;

/**
 * Status info
 * ***Important***
 *   Make sure the status maps to bitwise shift
 *   of an integer
 */
public enum Status {
  /**
   * Zero sets no bit, so it leaves any combined mask unchanged and looks the same as an empty one.
   */
  UNKNOWN("Unknown configuration error occurred.", 0),
  /**
   * Codes run from 1 << 0 up to 1 << 7, one distinct bit each; for example, CONFIG_ERROR with
   * PSC_ERROR combines to 2 | 64 = 66.
   */
  OK("OK" , 1),
  //general
  CONFIG_ERROR("Unable to read configuration.", 2),
  //DR configure API Server
  CONFIG_API_NOT_CONFIGURED("Configuration of configure API is not valid.", 4),
  //DR solution API Server
  SOLUTION_API_NOT_CONFIGURED("Configuration of DR solution API is not valid.", 8),
  //configure API
  CONFIG_API_CONNECTION_ERROR("Configure API connection error.", 16),
  //DR solution API
  SOLUTION_API_CONNECTION_ERROR("DR solution API connection error.", 32),
  PSC_ERROR("Unable to connect to PSC service.", 64),
  SOLUTION_API_NO_SOLUTION_WITH_GUID_ERROR("Configured serverGuid does not correspond "
      + "to a DR solution in the given PSC.", 128);
  
  private final String _msg;
  
  private final int _status;
  
  Status(String msg, int status) {
  	_msg = msg;
  	_status = status;
  }
  
  public int get() {
    return _status;
  }
  
  public String getMsg() {
    return _msg;
  }

}
