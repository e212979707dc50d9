/*
 * Holds the appliance's DNS settings and interface list, converting both ways against the Vmodl
 * NetworkInfo. Each direction converts the DNS part through DnsInfoData. The interface array is
 * mapped element by element through InterfaceInfoData, which keeps its order and length.
 */
package com.vmware.dr.configservice.networking.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.InterfaceInfo;
import com.vmware.vim.binding.drConfig.NetworkInfo;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Arrays;
import java.util.stream.Collectors;

public class NetworkInfoData implements DrData {
   private DnsInfoData _dns;
   private InterfaceInfoData[] _interfaces;

   /**
    * A null interfaces array stays null rather than becoming empty, while DNS is handed to
    * DnsInfoData.fromVmodl unchecked. For two Vmodl interfaces, the stream yields a list of two
    * converted items, which is then copied into an array of length two.
    */
   public static NetworkInfoData fromVmodl(NetworkInfo info) {
      NetworkInfoData data = new NetworkInfoData();
      data._dns = DnsInfoData.fromVmodl(info.dns);
      if (info.interfaces != null) {
         data._interfaces = Arrays.stream(info.interfaces).
               map(InterfaceInfoData::fromVmodl).collect(Collectors.
               toList()).toArray(new InterfaceInfoData[info.interfaces.length]
               );
      }
      return data;
   }

   public DnsInfoData getDns() {
      return _dns;
   }
   public void setDns(DnsInfoData dns) {
      _dns = dns;
   }
   public InterfaceInfoData[] getInterfaces() {
      return _interfaces;
   }
   public void setInterfaces(InterfaceInfoData[] interfaces) {
      _interfaces = interfaces;
   }

   public NetworkInfo toVmodl() {
      NetworkInfo result = new NetworkInfo();
      // Unlike the interface array, DNS is converted without a null check, so this method requires
      // _dns to be set.
      result.dns = _dns.toVmodl();

      if (_interfaces != null) {
         result.interfaces = Arrays.stream(_interfaces).
            map(InterfaceInfoData::toVmodl).collect(Collectors.
            toList()).toArray(new InterfaceInfo[_interfaces.length]);
      }
      return result;
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("NetworkInfoData {");
      sb.append(StringUtil.indent("\n" + StringUtils.
            toStringMemberObject("_dns = ", _dns), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.
            toStringMemberObject("_interfaces = ", _interfaces), false));
      sb.append("\n}");
      return sb.toString();
   }
}
