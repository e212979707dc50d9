/*
 * Holds a preferred and an alternate WINS server address as a mutable REST model whose fields
 * start null. Each getter carries @IpV4Address, and each field has a fluent method that calls its
 * setter and returns this. equals, hashCode and toString cover both addresses.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.IpV4Address;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "WINS setting", nullable = true)
public class WinsSetting extends AbstractDrModel {


   /**
    * Either address may be null, since the schema marks both nullable, and two settings whose
    * primary servers are both null count as equal there under Objects.equals.
    */
   private String primaryServer = null;
   private String alternateServer = null;

   /**
    * Fluent form of setPrimaryServer; the setter stores the string as given and does no checking
    * of its own.
    */
   public WinsSetting primaryServer(final String primaryServer) {
      setPrimaryServer(primaryServer);
      return this;
   }

   /**
    * The address of the preferred WINS server.
    **/
   @IpV4Address
   @Schema(nullable = true, description = "The address of the preferred WINS server.")
   public String getPrimaryServer() {
      return primaryServer;
   }

   public void setPrimaryServer(final String primaryServer) {
      this.primaryServer = primaryServer;
   }

   public WinsSetting alternateServer(final String alternateServer) {
      setAlternateServer(alternateServer);
      return this;
   }

   /**
    * The address of the alternate WINS server.
    **/
   @IpV4Address
   @Schema(nullable = true, description = "The address of the alternate WINS server.")
   public String getAlternateServer() {
      return alternateServer;
   }

   public void setAlternateServer(final String alternateServer) {
      this.alternateServer = alternateServer;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      final WinsSetting winsSetting = (WinsSetting) o;
      // Addresses compare as exact strings, so a value with a leading space does not equal the
      // same address without it.
      return Objects.equals(primaryServer, winsSetting.primaryServer) && Objects.equals(alternateServer,
            winsSetting.alternateServer);
   }

   @Override
   public int hashCode() {
      // Hashes the same two fields that equals compares.
      return Objects.hash(primaryServer, alternateServer);
   }

   @Override
   public String toString() {
      return "WinsSetting {"
            + StringUtils.indent('\n' + StringUtils.toStringMemberObject("primaryServer = ", primaryServer), false)
            + ',' + StringUtils.indent('\n' + StringUtils.toStringMemberObject("alternateServer = ", alternateServer), false) + '\n'
            + '}';
   }

}
