/*
 * The endpoint whose SSL certificate probeSsl fetches: a URI, required. ProbeSslHandler rejects
 * a URI that does not parse before any remote call.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

@Schema(description = "Spec for probing the SSL certificate of an endpoint.")
public class ProbeSslSpec implements DrData {

   private String uri = null;

   public ProbeSslSpec uri(String uri) {
      setUri(uri);
      return this;
   }

   /**
    * URI of the endpoint to be probed.
    *
    * @return uri
    **/
   @Schema(required = true, description = "URI of the endpoint to be probed.", example = "https://vc.example.com:443")
   @NotBlank
   public String getUri() {
      return uri;
   }

   public void setUri(String uri) {
      this.uri = uri;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      ProbeSslSpec that = (ProbeSslSpec) o;
      return Objects.equals(this.uri, that.uri);
   }

   @Override
   public int hashCode() {
      return Objects.hash(uri);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("ProbeSslSpec {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("uri = ", uri), false));
      sb.append("\n}");
      return sb.toString();
   }
}
