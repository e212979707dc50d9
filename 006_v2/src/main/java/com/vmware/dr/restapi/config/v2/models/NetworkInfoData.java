/*
 * Top-level network settings model: a DNS block and a list of network interfaces. It is marked
 * @DrModel, and its schema names NetworkInfoDataDrResponseEntity as a subtype, which adds the
 * _meta property when the model is returned as an entity. The interface list follows the same
 * normalisation as Ipv6Info's addresses: an empty list is stored as null and read back as an
 * empty, read-only list.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.apache.commons.collections.CollectionUtils;

@DrModel
@Schema(description = "Network settings.", subTypes = NetworkInfoDataDrResponseEntity.class)
public class NetworkInfoData extends AbstractDrModel {

   private DnsInfo dns = null;

   private List<NetworkInterfaceInfo> interfaces = null;

   public NetworkInfoData dns(DnsInfo dns) {
      setDns(dns);
      return this;
   }

   @Valid
   public DnsInfo  getDns() {
      return dns;
   }

   public void setDns(DnsInfo dns) {
      this.dns = dns;
   }

   public NetworkInfoData interfaces(List<NetworkInterfaceInfo> interfaces) {
      setInterfaces(interfaces);
      return this;
   }

   @Valid
   public List<NetworkInterfaceInfo>  getInterfaces() {
      // Never returns null. @Valid cascades into each NetworkInterfaceInfo, and through its
      // getIpv4 into the Ipv4Info constraints.
      if (CollectionUtils.isEmpty(this.interfaces)) {
         return Collections.emptyList();
      }
      return Collections.unmodifiableList(this.interfaces);
   }

   public void setInterfaces(List<NetworkInterfaceInfo> interfaces) {
      if (CollectionUtils.isEmpty(interfaces)) {
         this.interfaces = null;
      } else {
         // Stores the caller's list itself, so the caller's later changes show through
         // getInterfaces.
         this.interfaces = interfaces;
      }
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      NetworkInfoData networkInfoData = (NetworkInfoData) o;
      // Because an empty list is stored as null, an instance that set an empty list equals one
      // that set nothing.
      return Objects.equals(this.dns, networkInfoData.dns) &&
             Objects.equals(this.interfaces, networkInfoData.interfaces);
   }

   @Override
   public int hashCode() {
      return Objects.hash(dns, interfaces);
   }


   @Override
   public String toString() {
      return "NetworkInfoData {" +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("dns = ", dns), false) +
             "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("interfaces = ", interfaces), false) +
            "\n}";
   }
}
