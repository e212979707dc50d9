/*
 * Request spec for listing VC services. It takes a required PSC URI, an optional PSC certificate
 * thumbprint and an optional service ID that narrows the search. It implements DrData directly
 * rather than extending AbstractDrModel like the other models here. All three fields are plain
 * strings with chaining setters, and equals, hashCode and toString cover all three.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotEmpty;

@Schema(description = "Spec to list VC services.",
        extensions = @Extension(name = "x-dr-deployment", properties =
        @ExtensionProperty(name = "type", value = "HMS, SRM")))
public class ListVcServicesSpec implements DrData {

   // Null until set. @NotEmpty on the getter rejects both null and "", but a string of spaces
   // passes because NotEmpty does not trim.
   private String pscUri = null;

   // Nullable. The getter has no format or length constraint, so validation accepts any string
   // here.
   private String pscThumbprint = null;

   // Nullable and carries no validation constraint.
   private String serviceId = null;

   public ListVcServicesSpec pscUri(String pscUri) {
      setPscUri(pscUri);
      return this;
   }

   /**
    * Platform Service Controller URI.
    * @return pscUri
    **/
   @NotEmpty
   @Schema(required = true, description = "Platform Service Controller URI.")
   public String  getPscUri() {
      return pscUri;
   }

   public void setPscUri(String pscUri) {
      this.pscUri = pscUri;
   }

   public ListVcServicesSpec pscThumbprint(String pscThumbprint) {
      setPscThumbprint(pscThumbprint);
      return this;
   }

   /**
    * Thumbprint of the PSC node's certificate. When the correct value is provided all security checks of the
    * certificate are off.
    * @return pscThumbprint
    **/
   @Schema(description = "Thumbprint of the PSC node's certificate. When the correct value is provided all "
         + "security checks of the certificate are off.", nullable = true)
   public String  getPscThumbprint() {
      return pscThumbprint;
   }

   public void setPscThumbprint(String pscThumbprint) {
      this.pscThumbprint = pscThumbprint;
   }

   public ListVcServicesSpec serviceId(String serviceId) {
      setServiceId(serviceId);
      return this;
   }

   /**
    * Optionally narrow VC search to a specific service ID.
    * @return serviceId
    **/
   @Schema(description = "Optionally narrow VC search to a specific service ID.", nullable = true)
   public String  getServiceId() {
      return serviceId;
   }

   public void setServiceId(String serviceId) {
      this.serviceId = serviceId;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      ListVcServicesSpec listVcServicesSpec = (ListVcServicesSpec) o;
      // Compares all three strings null-safely and case-sensitively, so thumbprints that differ
      // only in letter case are not equal.
      return Objects.equals(this.pscUri, listVcServicesSpec.pscUri) &&
             Objects.equals(this.pscThumbprint, listVcServicesSpec.pscThumbprint) &&
             Objects.equals(this.serviceId, listVcServicesSpec.serviceId);
   }

   @Override
   public int hashCode() {
      // Hashes the same three fields that equals compares.
      return Objects.hash(pscUri, pscThumbprint, serviceId);
   }

   @Override
   public String toString() {
      return "ListVcServicesSpec {" +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("pscUri = ", pscUri), false) +
             "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("pscThumbprint = ", pscThumbprint), false) +
             "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("serviceId = ", serviceId), false) +
            "\n}";
   }
}
