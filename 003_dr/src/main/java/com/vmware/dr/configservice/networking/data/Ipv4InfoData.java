/*
 * Mirrors the Vmodl IPv4Info with an interface name, mode, address, prefix length and default
 * gateway, converting between the two forms field by field. fromVmodl returns null for null input,
 * so InterfaceInfoData can pass an absent IPv4 part straight through. toVmodl builds a new
 * IPv4Info on each call and copies every field as it is, nulls included.
 */
package com.vmware.dr.configservice.networking.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.IPv4Info;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class Ipv4InfoData implements DrData {
   private String _interfaceName;
   private String _mode;
   private String _address;
   /**
    * Boxed, so a prefix that was never set stays null rather than defaulting to zero.
    */
   private Integer _prefix;
   private String _defaultGateway;

   /**
    * Convert from Vmodl IPv4Info to Data object
    * representation.
    * @param info the IPv4Info to convert
    * @return the converted representation
    */
   public static Ipv4InfoData fromVmodl(IPv4Info info) {
      // A null IPv4Info maps to null rather than to an empty object. This lets
      // InterfaceInfoData.fromVmodl call this method for interfaces that have no IPv4
      // configuration.
      if (info == null) {
         return null;
      }
      Ipv4InfoData data = new Ipv4InfoData();
      data._address = info.address;
      data._defaultGateway = info.defaultGateway;
      data._interfaceName = info.interfaceName;
      data._mode = info.mode;
      data._prefix = info.prefix;
      return data;
   }

   public String getInterfaceName() {
      return _interfaceName;
   }

   public void setInterfaceName(String interfaceName) {
      _interfaceName = interfaceName;
   }

   public String getMode() {
      return _mode;
   }
   public void setMode(String mode) {
      _mode = mode;
   }
   public String getAddress() {
      return _address;
   }
   public void setAddress(String address) {
      _address = address;
   }
   public Integer getPrefix() {
      return _prefix;
   }
   public void setPrefix(Integer prefix) {
      _prefix = prefix;
   }
   public String getDefaultGateway() {
      return _defaultGateway;
   }
   public void setDefaultGateway(String defaultGateway) {
      _defaultGateway = defaultGateway;
   }

   /**
    * Convert from the Data object representation to the Vmodl
    * IPv4Info representation.
    * @return the converted representation
    */
   public IPv4Info toVmodl() {
      // Unset fields are copied as null without checks. A round trip through fromVmodl and then
      // toVmodl therefore gives back the same five values.
      IPv4Info result = new IPv4Info();
      result.address = _address;
      result.defaultGateway = _defaultGateway;
      result.interfaceName = _interfaceName;
      result.mode = _mode;
      result.prefix = _prefix;
      return result;
   }

   @Override
   public String toString() {
      // Fields print alphabetically: address, defaultGateway, interfaceName, mode, prefix. Each
      // sits on its own indented line, and the output ends with a closing brace on a new line.
      StringBuilder sb = new StringBuilder();
      sb.append("Ipv4InfoData {");
      sb.append(StringUtil.indent("\n" + StringUtils.
            toStringMemberObject("_address = ", _address), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.
            toStringMemberObject("_defaultGateway = ", _defaultGateway), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.
            toStringMemberObject("_interfaceName = ", _interfaceName), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.
            toStringMemberObject("_mode = ", _mode), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.
            toStringMemberObject("_prefix = ", _prefix), false));
      sb.append("\n}");
      return sb.toString();
   }
}
