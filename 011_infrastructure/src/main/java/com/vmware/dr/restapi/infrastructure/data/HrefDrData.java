/*
 * A single link of a response, such as the next, self or previous page of a list, holding its URL
 * as text. Two links are equal when their URLs are equal.
 */
package com.vmware.dr.restapi.infrastructure.data;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "Link to an entity.")
public class HrefDrData implements DrData {

   private String _href;

   public HrefDrData() {}

   public HrefDrData(String href) {
      _href = href;
   }

   @Schema(description = "The URL of the entity.")
   public String getHref() {
      return _href;
   }

   public void setHref(String href) {
      _href = href;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      return Objects.equals(_href, ((HrefDrData) o)._href);
   }

   @Override
   public int hashCode() {
      return Objects.hashCode(_href);
   }

   @Override
   public String toString() {
      return "HrefDrData {"
         + ( StringUtils.indent(
            ("\n" + StringUtils.toStringMemberObject("_href = ", _href)),
         false) ) + "\n"
      + "}";
   }
}
