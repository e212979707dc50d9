/*
 * Extends X509Certificate with one flag that says whether the appliance certificate is trusted.
 * The flag is folded into equality, hashing and text output after the inherited parts.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * ApplianceX509Certificate
 */

@DrModel
@Schema(description = "Appliance certificate in X509 format.", subTypes = ApplianceX509CertificateDrResponseEntity.class)
public class ApplianceX509Certificate extends X509Certificate {

   /**
    * The field is primitive, so it defaults to false and can never be null. The JavaBeans property
    * derived from isTrusted and setTrusted is named trusted.
    */
   private boolean isTrusted;

   @Schema(description = "Whether this certificate is trusted.")
   public boolean isTrusted() {
      return isTrusted;
   }

   public void setTrusted(boolean trusted) {
      isTrusted = trusted;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      // Inherited state is compared first through X509Certificate.equals, and the flag is checked
      // only if that matches.
      if (!super.equals(o))
         return false;
      ApplianceX509Certificate that = (ApplianceX509Certificate) o;
      return isTrusted == that.isTrusted;
   }

   @Override
   public int hashCode() {
      // Combines the inherited hash with the flag, in line with what equals compares.
      return Objects.hash(super.hashCode(), isTrusted);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("ApplianceX509Certificate {");
      // The flag is printed first, with no comma, and the whole inherited toString follows, nested
      // under super =.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("isTrusted = ", isTrusted), false));

      sb.append(StringUtils.indent(
            "\n" + "super = " + super.toString(), false));

      sb.append("\n}");
      return sb.toString();
   }
}
