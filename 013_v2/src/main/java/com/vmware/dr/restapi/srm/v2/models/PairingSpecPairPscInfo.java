/*
 * Request form of platform services controller details used inside a pairing spec. It adds no
 * fields to PscInfo, so hashCode wraps the inherited hash and toString nests the inherited text
 * under "super = ".
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "Details of a pair Platform Services Controller.")
public class PairingSpecPairPscInfo extends PscInfo
   implements DrData {

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode());
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      return super.equals(o);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("PairingSpecPairPscInfo {");
      // Indents the whole inherited description one level so it nests inside this object's braces.
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n");
      sb.append("}");
      return sb.toString();
    }
}
