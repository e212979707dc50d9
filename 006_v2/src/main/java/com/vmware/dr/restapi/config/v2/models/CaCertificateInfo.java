/*
 * One CA certificate, in PEM form, that addCaCertificates adds to or deleteCaCertificates removes
 * from the appliance's trusted authorities. The PEM value is required; whether it parses as a
 * certificate is checked by the handlers.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

@Schema(description = "Information about a CA certificate.")
public class CaCertificateInfo implements DrData {

   private String value = null;

   public CaCertificateInfo value(String value) {
      setValue(value);
      return this;
   }

   /**
    * The certificate in PEM format.
    *
    * @return value
    **/
   @Schema(required = true, description = "The CA certificate in PEM format.")
   @NotBlank
   public String getValue() {
      return value;
   }

   public void setValue(String value) {
      this.value = value;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      CaCertificateInfo that = (CaCertificateInfo) o;
      return Objects.equals(this.value, that.value);
   }

   @Override
   public int hashCode() {
      return Objects.hash(value);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("CaCertificateInfo {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("value = ", value), false));
      sb.append("\n}");
      return sb.toString();
   }
}
