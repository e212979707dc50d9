/*
 * Holds one server's connectivity result for the client: address, kind, status and, for
 * unclassified failures, a fault. Setting the server kind also stores a localized display label in
 * the type field. The two stay consistent only when the kind is set through setServerType rather
 * than through setType alone.
 */
package com.vmware.dr.client.shared.connectivity.data;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrFault;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrFaultImpl;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Model for displaying data connectivity errors
 */
public class ServerConnectivityData implements DrData {

   /**
    * Host name; stays null for records built from an exception or for not-authenticated failures.
    */
   private String _address;
   private String _type;
   private ErrorServerType _serverType;
   /**
    * Null for records built from an exception, since only the fault is set there.
    */
   private ServerStatusData _statusData;
   private DrFault _fault;

   public ServerConnectivityData() {
   }

   /**
    * Produces a fault-only record in which address, kind, type and status all remain null.
    */
   public ServerConnectivityData(Exception error) {
      _fault = DrFaultImpl.from(error);
   }

   public String getAddress() {
      return _address;
   }

   public void setAddress(String address) {
      _address = address;
   }

   public String getType() {
      return _type;
   }

   public void setType(String type) {
      _type = type;
   }

   public ServerStatusData getStatusData() {
      return _statusData;
   }

   public void setStatusData(ServerStatusData statusData) {
      _statusData = statusData;
   }

   public DrFault getFault() {
      return _fault;
   }

   public void setFault(DrFault fault) {
      _fault = fault;
   }

   public ErrorServerType getServerType() {
      return _serverType;
   }

   /**
    * The field is assigned before the switch, so a null argument stores null and then throws
    * NullPointerException at the switch without updating the label.
    */
   public void setServerType(ErrorServerType serverType) {
      _serverType = serverType;

      String type = "";
      switch (serverType) {
         case VC:
            type = SharedL10N.localize("service.type.vc");
            break;
         case HMS:
            type = SharedL10N.localize("service.type.hms");
            break;
         case SRM:
            type = SharedL10N.localize("service.type.srm");
            break;
         case SERVER:
            type = SharedL10N.localize("service.type.general");
            break;
         // With the four current constants this branch is never reached, and it would leave an
         // empty label.
         default:
            break;
      }

      setType(type);
   }

   /**
    * Prints the fields in alphabetical order, each on its own indented line.
    */
   @Override
   public String toString() {
      return "ServerConnectivityData {" +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_address = ", _address), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_fault = ", _fault), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_serverType = ", _serverType), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_statusData = ", _statusData), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_type = ", _type), false) +
             "\n}";
   }
}
