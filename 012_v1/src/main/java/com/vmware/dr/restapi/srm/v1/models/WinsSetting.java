/*
 * Carries the preferred and alternate WINS server addresses as strings. The fluent methods go
 * through the setters, so a setter override also applies to chained calls. equals and hashCode use
 * both addresses.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.IpV4Address;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * WINS setting
 */
@Schema(
      description =
            "WINS setting"
)
public class WinsSetting extends AbstractDrModel {

   /**
    * Both addresses start null. A setting given only a primary server keeps alternateServer null.
    */
   private String primaryServer = null;
   private String alternateServer = null;

   /**
    * The address of the preferred WINS server.
    --*/
   public WinsSetting primaryServer(String primaryServer) {
      // Delegates to the setter rather than assigning the field directly, unlike the fluent
      // methods of the vVols models.
      this.setPrimaryServer(primaryServer);
      return this;
   }

   /**
    * The address of the preferred WINS server.
    *
    * @return The IPv4 address of the preferred WINS server.
    --*/
   @IpV4Address
   @Schema(
         description =
               "The address of the preferred WINS server."
      )
   public String getPrimaryServer() {
      return primaryServer;
   }

   /**
    * The IpV4Address annotation is on the getter. The setters themselves store any string
    * unchanged, including null.
    */
   public void setPrimaryServer(String primaryServer) {
      this.primaryServer = primaryServer;
   }

   /**
    * The address of the alternate WINS server.
    --*/
   public WinsSetting alternateServer(String alternateServer) {
      this.setAlternateServer(alternateServer);
      return this;
   }

   /**
    * The address of the alternate WINS server.
    *
    * @return The IPv4 address of the alternate WINS server.
    --*/
   @IpV4Address
   @Schema(
         description =
               "The address of the alternate WINS server."
      )
   public String getAlternateServer() {
      return alternateServer;
   }

   public void setAlternateServer(String alternateServer) {
      this.alternateServer = alternateServer;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      WinsSetting winsSetting = (WinsSetting) o;
      // Compares the addresses as exact strings, so a difference in case or surrounding whitespace
      // makes two settings unequal. Swapping primary and alternate also gives an unequal setting.
      return Objects.equals(this.primaryServer, winsSetting.primaryServer) &&
             Objects.equals(this.alternateServer, winsSetting.alternateServer);
   }

   @Override
   public int hashCode() {
      return Objects.hash(primaryServer, alternateServer);
   }

   @Override
   public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("WinsSetting {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("primaryServer = ", primaryServer), false) + ",");
      // The last field ends with a newline instead of a comma, before the closing brace.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("alternateServer = ", alternateServer), false) + "\n");
      sb.append("}");
      return sb.toString();
   }
}
