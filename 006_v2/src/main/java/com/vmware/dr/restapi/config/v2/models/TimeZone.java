/*
 * One time zone the appliance supports, by name, as getTimeZones lists them.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Wraps a single zone name; the chainable name method delegates to setName and returns this, so
 * entries can be built in one expression. equals, hashCode and toString all derive from the name
 * alone, so two entries with the same name collapse into one in a hash-based set.
 */
@DrModel
@Schema(description = "Information about a time zone.", subTypes = TimeZoneDrResponseEntity.class)
public class TimeZone extends AbstractDrModel {

   private String name = null;

   public TimeZone name(String name) {
      setName(name);
      return this;
   }

   /**
    * Name of the time zone.
    *
    * @return name
    **/
   @Schema(description = "Name of the time zone.", example = "Europe/Sofia")
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      TimeZone that = (TimeZone) o;
      return Objects.equals(this.name, that.name);
   }

   @Override
   public int hashCode() {
      // Objects.hash over one field gives 31 plus the name's hash code, or exactly 31 for a null
      // name, which keeps it consistent with equals.
      return Objects.hash(name);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("TimeZone {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false));
      sb.append("\n}");
      return sb.toString();
   }
}
