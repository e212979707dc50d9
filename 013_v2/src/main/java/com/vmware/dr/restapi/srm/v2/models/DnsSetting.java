/*
 * Describes a VM's DNS configuration: how addresses are assigned, a preferred and an alternate
 * server, and an ordered list of suffixes. Instances are built through fluent methods or setters,
 * then checked by validate. validate adds one cross-field rule to the inherited checks: a STATIC
 * assignment needs a preferred server. The suffix setter turns empty input into null, so equals
 * and hashCode never tell an empty list apart from none.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.IpAddress;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Schema(description = "DNS settings")
public class DnsSetting extends AbstractDrModel {

   /**
    * Marked NotNull and required on its getter. validate reads it only to decide whether the
    * preferred server must be present.
    */
   private IpType type = null;

   /**
    * Its getter is marked IpAddress. validate also requires it to be non-blank when type is
    * STATIC.
    */
   private String preferredServer = null;

   /**
    * Never required, not even for STATIC, and validate does not check it.
    */
   private String alternateServer = null;

   private List<String> suffixes = null;

   public DnsSetting type(IpType type) {
      setType(type);
      return this;
   }

   /**
    * The type of the IP address assignment.
    *
    * @return type
   **/
   @NotNull
   @Schema(description = "The type of the IP address assignment.", required = true)
   public IpType getType() {
      return type;
   }

   public void setType(IpType type) {
      this.type = type;
   }

   public DnsSetting preferredServer(String preferredServer) {
      setPreferredServer(preferredServer);
      return this;
   }

   /**
    * The address for the preferred DNS server.
    *
    * @return preferredServer
   **/
   @IpAddress
   @Schema(description = "The address for the preferred DNS server.",
         nullable = true)
   public String getPreferredServer() {
      return preferredServer;
   }

   public void setPreferredServer(String preferredServer) {
      this.preferredServer = preferredServer;
   }

   public DnsSetting alternateServer(String alternateServer) {
      setAlternateServer(alternateServer);
      return this;
   }

   /**
    * The address of the alternate DNS server.
    *
    * @return alternateServer
   **/
   @IpAddress
   @Schema(description = "The address of the alternate DNS server.",
         nullable = true)
   public String getAlternateServer() {
      return alternateServer;
   }

   public void setAlternateServer(String alternateServer) {
      this.alternateServer = alternateServer;
   }

   public DnsSetting suffixes(List<String> suffixes) {
      setSuffixes(suffixes);
      return this;
   }

   /**
    * DNS Suffixes for this DNS setting.
    * The suffixes should be listed in order of preference.
    *
    * @return suffixes
   **/
   @Schema(
      description =
          "DNS Suffixes for this DNS setting. " +
          "The suffixes should be listed in order of preference.",
          nullable = true)
   public List<String> getSuffixes() {
      return suffixes;
   }

   /**
    * CollectionUtils.isEmpty is true for both null and an empty list, so setSuffixes(new
    * ArrayList<>()) stores null and getSuffixes then returns null rather than an empty list. A
    * non-empty list is stored by reference, in the order given, and the fluent suffixes method
    * goes through this same path.
    */
   public void setSuffixes(List<String> suffixes) {
      if (!CollectionUtils.isEmpty(suffixes)) {
         this.suffixes = suffixes;
      } else {
         this.suffixes = null;
      }
   }

   /**
    * Runs the inherited checks first and then the STATIC rule. If the inherited check throws, the
    * DNS rule is never reached.
    */
   @Override
   public void validate() {
      super.validate();
      validate(preferredServer, type);
   }

   /**
    * The parameters shadow the fields of the same name, so the rule checks whatever values the
    * public validate passes in. For example, STATIC with "  " is blank and throws, STATIC with a
    * non-blank address passes, and any other type or a null type skips the check, because null ==
    * IpType.STATIC is false.
    */
   private void validate(String preferredServer, IpType type) {
      if (type == IpType.STATIC) {
         // isBlank treats null, the empty string and whitespace-only strings alike, so any of them
         // fails here.
         if (StringUtils.isBlank(preferredServer)) {
            throw RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.UPDATE_VM_RECOVERY_SETTINGS_INVALID_DNS_PREFERRED_SERVER);
         }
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
      DnsSetting dnsSetting = (DnsSetting) o;
      // Because setSuffixes turns an empty list into null, a setting given an empty suffix list
      // equals one given null. The getClass check rules out equality with subclasses.
      return Objects.equals(this.type, dnsSetting.type) &&
          Objects.equals(this.preferredServer, dnsSetting.preferredServer) &&
          Objects.equals(this.alternateServer, dnsSetting.alternateServer) &&
          Objects.equals(this.suffixes, dnsSetting.suffixes);
   }

   @Override
   public int hashCode() {
      // Hashes the same four fields that equals compares, so the null-for-empty rule on suffixes
      // keeps the two consistent.
      return Objects.hash(type, preferredServer, alternateServer, suffixes);
   }

   @Override
   public String toString() {
      // Uses the fully qualified StringUtils from the dr utilities package, because the simple
      // name StringUtils here refers to the imported Apache commons lang3 class used by isBlank.
      StringBuilder sb = new StringBuilder();
      sb.append("DnsSetting {");
      sb.append(com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n"
          + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject(
          "type = ", type), false) + ",");
      sb.append(com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n"
          + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject(
          "preferredServer = ", preferredServer), false) + ",");
      sb.append(com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n"
          + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject(
          "alternateServer = ", alternateServer), false) + ",");
      sb.append(com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n"
          + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject(
          "suffixes = ", suffixes), false));
      sb.append("\n}");

      return sb.toString();
   }
}
