/*
 * Groups one vCenter's host, name and GUID with its HMS registration and its SRM registrations;
 * DrUiUtil.findDrClient null-checks both the HMS and the SRM list before reading them.
 */
package com.vmware.dr.plugin.model;

import java.util.List;

public class VcServer {
   private String _host;
   private String _name;
   private String _guid;
   private HmsServer _hms;
   /**
    * The setter stores the list as given, without copying it, so later changes made by the caller
    * show through here.
    */
   private List<SrmServer> _srmServers;
   

   //Getters and setters
   public String getHost() {
      return _host;
   }
   public void setHost(String host) {
      this._host = host;
   }
   public String getName() {
      return _name;
   }
   public void setName(String name) {
      this._name = name;
   }
   public String getGuid() {
      return _guid;
   }
   public void setGuid(String guid) {
      this._guid = guid;
   }
   public HmsServer getHms() {
      return _hms;
   }
   public void setHms(HmsServer hms) {
      this._hms = hms;
   }
   public List<SrmServer> getSrmServers() {
      return _srmServers;
   }
   public void setSrmServers(List<SrmServer> srmServers) {
      this._srmServers = srmServers;
   }

}
