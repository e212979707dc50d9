/*
 * Holds one network interface's status, MAC address, name and IPv4 and IPv6 details, and converts
 * to and from the Vmodl InterfaceInfo. fromVmodl copies the string fields and passes the address
 * parts to Ipv4InfoData and Ipv6InfoData. toVmodl does the reverse but converts an address part
 * only when it is set. toString lists the fields in alphabetical order rather than declaration
 * order.
 */
package com.vmware.dr.configservice.networking.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.InterfaceInfo;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class InterfaceInfoData implements DrData {
   private String _interfaceStatus;
   private String _mac;
   private String _name;
   private Ipv4InfoData _ipv4;
   private Ipv6InfoData _ipv6;

   /**
    * The info argument must not be null, since its fields are read directly. A missing ipv4
    * becomes null through Ipv4InfoData.fromVmodl's own null check.
    */
   public static InterfaceInfoData fromVmodl(InterfaceInfo info) {
      InterfaceInfoData data = new InterfaceInfoData();
      data._interfaceStatus = info.interfaceStatus;
      data._mac = info.mac;
      data._name = info.name;
      data._ipv4 = Ipv4InfoData.fromVmodl(info.ipv4);
      data._ipv6 = Ipv6InfoData.fromVmodl(info.ipv6);
      return data;
   }

   public String getInterfaceStatus() {
      return _interfaceStatus;
   }
   public void setInterfaceStatus(String interfaceStatus) {
      _interfaceStatus = interfaceStatus;
   }
   public String getMac() {
      return _mac;
   }
   public void setMac(String mac) {
      _mac = mac;
   }
   public String getName() {
      return _name;
   }
   public void setName(String name) {
      _name = name;
   }
   public Ipv4InfoData getIpv4() {
      return _ipv4;
   }
   public void setIpv4(Ipv4InfoData ipv4) {
      _ipv4 = ipv4;
   }
   public Ipv6InfoData getIpv6() {
      return _ipv6;
   }
   public void setIpv6(Ipv6InfoData ipv6) {
      _ipv6 = ipv6;
   }

   /**
    * Address parts left null stay unset on the result instead of being converted. For example, an
    * interface with only IPv4 data gives an InterfaceInfo with ipv4 filled and ipv6 left at its
    * default.
    */
   public InterfaceInfo toVmodl() {
      InterfaceInfo result = new InterfaceInfo();
      result.interfaceStatus = _interfaceStatus;
      result.mac = _mac;
      result.name = _name;
      if (_ipv4 != null) {
         result.ipv4 = _ipv4.toVmodl();
      }
      if (_ipv6 != null) {
         result.ipv6 = _ipv6.toVmodl();
      }
      return result;
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("InterfaceInfoData {");
      // The leading newline puts each member on its own line before StringUtil.indent is applied,
      // and commas separate the members.
      sb.append(StringUtil.indent("\n" + StringUtils.
            toStringMemberObject("_interfaceStatus = ", _interfaceStatus), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.
            toStringMemberObject("_ipv4 = ", _ipv4), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.
            toStringMemberObject("_ipv6 = ", _ipv6), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.
            toStringMemberObject("_mac = ", _mac), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.
            toStringMemberObject("_name = ", _name), false));
      sb.append("\n}");
      return sb.toString();
   }
}
