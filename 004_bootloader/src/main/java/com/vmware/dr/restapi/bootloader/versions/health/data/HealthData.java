/*
 * Holds a status code and message pair that the constructor sets and either setter can later
 * replace, so anyone sharing this instance sees each change.
 */
package com.vmware.dr.restapi.bootloader.versions.health.data;

/**
 * Class that represents health data with status and message
 */
public class HealthData {

	private int _status;
	private String _msg;
	
	public HealthData (int status, String msg) {
		super();
		_status = status;
		_msg = msg;
	}
	
	public int getStatus() {
	   return _status;
	}
	
	public String getMsg() {
	   return _msg;
	}
	
	public void setStatus(int status) {
	   _status = status;
	}
	
	public void setMsg(String msg) {
	   _msg = msg;
	}
}
