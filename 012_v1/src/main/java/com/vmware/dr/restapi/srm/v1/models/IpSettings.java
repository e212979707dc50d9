/*
 * Groups the IPv4, IPv6, DNS and WINS settings of one adapter, each optional and set through a
 * setter or a chainable method. validate runs the inherited check first and then asks the IPv6 and
 * DNS parts to validate themselves, while Valid marks all four for cascading when a bean validator
 * runs. Equality and hashing use all four parts.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;

/**
 * IP settings for an adapter.
 */
@Schema(description = "IP settings for an adapter.")
public class IpSettings extends AbstractDrModel {

   /**
    * Null means the IPv4 part is absent; no default object is created.
    */
   @Valid
   private GeneralIpV4Setting ipV4 = null;
   public IpSettings ipV4(GeneralIpV4Setting ipV4) {
      this.ipV4 = ipV4;
      return this;
   }

   public GeneralIpV4Setting getIpV4() {
      return ipV4;
   }
   public void setIpV4(GeneralIpV4Setting ipV4) {
      this.ipV4 = ipV4;
   }

   @Valid
   private GeneralIpV6Setting ipV6 = null;
   public IpSettings ipV6(GeneralIpV6Setting ipV6) {
      this.ipV6 = ipV6;
      return this;
   }

   public GeneralIpV6Setting getIpV6() {
      return ipV6;
   }
   public void setIpV6(GeneralIpV6Setting ipV6) {
      this.ipV6 = ipV6;
   }

   @Valid
   private DnsSetting dns = null;
   public IpSettings dns(DnsSetting dns) {
      this.dns = dns;
      return this;
   }

   public DnsSetting getDns() {
      return dns;
   }
   public void setDns(DnsSetting dns) {
      this.dns = dns;
   }

   @Valid
   private WinsSetting wins = null;
   public IpSettings wins(WinsSetting wins) {
      this.wins = wins;
      return this;
   }

   public WinsSetting getWins() {
      return wins;
   }
   public void setWins(WinsSetting wins) {
      this.wins = wins;
   }

   /**
    * The inherited check runs first; if it throws, the nested checks below are never reached.
    */
   @Override
   public void validate() {
      super.validate();
      // Null parts are skipped, so an adapter with no IPv6 or DNS block passes this step; ipV4 and
      // wins get no explicit call here.
      if (this.ipV6 != null) {
         this.ipV6.validate();
      }
      if (this.dns != null) {
         this.dns.validate();
      }
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      // Compares all four parts by their own equals, with nulls matching nulls; the class check
      // keeps subclasses apart.
      IpSettings ipSettings = (IpSettings) o;
      return Objects.equals(ipV4, ipSettings.ipV4) &&
         Objects.equals(ipV6, ipSettings.ipV6) &&
         Objects.equals(dns, ipSettings.dns) &&
         Objects.equals(wins, ipSettings.wins);
   }

   @Override
   public int hashCode() {
      return Objects.hash(ipV4, ipV6, dns, wins);
   }

   @Override
   public String toString() {
      return "IpSettings {" +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("ipV4 = ", this.ipV4), false) + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("ipV6 = ", this.ipV6), false) + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("dns = ", this.dns), false) + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("wins = ", this.wins), false) +
         "\n}";
   }
}
