/*
 * PscInfo subtype that adds no fields; it is used as the type of PairingSpec's pairPscInfo so that
 * it carries its own schema description. Equality requires the exact same class, so a plain
 * PscInfo with identical values is never equal to it.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * The pscInfo type represents the information that is required to connect to a
 * PSC server.
 */
@Schema(description = "Information about the pair Platform Services Controller.")

public class PairingSpecPairPscInfo extends PscInfo implements DrData {

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      PairingSpecPairPscInfo pairingSpecPairPscInfo = (PairingSpecPairPscInfo) o;
      return super.equals(pairingSpecPairPscInfo);
   }

   @Override
   public int hashCode() {
      // Objects.hash wraps the parent hash as 31 plus that hash, so a parent hash of 100 becomes
      // 131, and equal objects still hash alike.
      return Objects.hash(super.hashCode());
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("PairingSpecPairPscInfo {");
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");
      return sb.toString();
   }
}
