/*
 * Replacement of the vendor library's vim IPSettings, written from this project's callers: the IP
 * settings of one network adapter for guest customization.
 */
package com.vmware.vim.binding.vim.vm.customization;

import com.vmware.vim.binding.vmodl.DynamicData;

/**
 * Holds the IPv4 address, subnet mask, gateways, IPv6 addresses, DNS servers and WINS servers of
 * one network adapter as public fields, each read and written directly by its getter and setter.
 */
public class IPSettings extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** The IPv6 addresses and gateways of an adapter. */
   public static class IpV6AddressSpec extends DynamicData {
      private static final long serialVersionUID = 1L;

      public IpV6Generator[] ip;
      public String[] gateway;

      public IpV6Generator[] getIp() {
         return ip;
      }

      public void setIp(IpV6Generator[] ip) {
         this.ip = ip;
      }

      public String[] getGateway() {
         return gateway;
      }

      public void setGateway(String[] gateway) {
         this.gateway = gateway;
      }
   }

   public IpGenerator ip;
   public String subnetMask;
   public String[] gateway;
   public IpV6AddressSpec ipV6Spec;
   public String[] dnsServerList;
   public String primaryWINS;
   public String secondaryWINS;

   public IpGenerator getIp() {
      return ip;
   }

   public void setIp(IpGenerator ip) {
      this.ip = ip;
   }

   public String getSubnetMask() {
      return subnetMask;
   }

   public void setSubnetMask(String subnetMask) {
      this.subnetMask = subnetMask;
   }

   public String[] getGateway() {
      return gateway;
   }

   public void setGateway(String[] gateway) {
      this.gateway = gateway;
   }

   public IpV6AddressSpec getIpV6Spec() {
      return ipV6Spec;
   }

   public void setIpV6Spec(IpV6AddressSpec ipV6Spec) {
      this.ipV6Spec = ipV6Spec;
   }

   public String[] getDnsServerList() {
      return dnsServerList;
   }

   public void setDnsServerList(String[] dnsServerList) {
      this.dnsServerList = dnsServerList;
   }

   public String getPrimaryWINS() {
      return primaryWINS;
   }

   public void setPrimaryWINS(String primaryWINS) {
      this.primaryWINS = primaryWINS;
   }

   public String getSecondaryWINS() {
      return secondaryWINS;
   }

   public void setSecondaryWINS(String secondaryWINS) {
      this.secondaryWINS = secondaryWINS;
   }
}
