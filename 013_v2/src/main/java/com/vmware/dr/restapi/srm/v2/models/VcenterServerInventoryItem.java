/*
 * Models a vCenter Server inventory object by adding a path and a parent reference to the state
 * inherited from VcenterObject. The fluent methods path and parentRef delegate to the setters and
 * return this, so calls can be chained. equals, hashCode and toString each call their super
 * version, so the inherited fields take part in comparison and output. The schema lists
 * VcenterServerInventoryItemDrResponseEntity as its subtype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@DrModel
@Schema(
      description = "Details about a vCenter Server inventory object",
      subTypes = {
            VcenterServerInventoryItemDrResponseEntity.class
      })
public class VcenterServerInventoryItem extends VcenterObject implements DrData {

   private String path = null;

   // Marked @MoRef, so it holds a managed-object ID string; it stays null until set, and the
   // schema declares it nullable.
   @MoRef
   private String parent = null;

   public VcenterServerInventoryItem path(String path) {
      setPath(path);
      return this;
   }

   @Schema(description = "Path to the object")
   public String getPath() {
      return path;
   }

   public void setPath(String path) {
      this.path = path;
   }

   // The fluent name is parentRef while the field and accessors use parent; both routes end in
   // setParent.
   public VcenterServerInventoryItem parentRef(String parentRef) {
      setParent(parentRef);
      return this;
   }

   @Schema(description = "ID of the parent object", nullable = true)
   public String getParent() {
      return parent;
   }

   public void setParent(String parent) {
      this.parent = parent;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      // The exact class check means an item never equals its DrResponseEntity subclass, even when
      // every field matches.
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      VcenterServerInventoryItem that = (VcenterServerInventoryItem) o;

      return   Objects.equals(this.path, that.path) &&
               Objects.equals(this.parent, that.parent);
   }

   @Override
   public int hashCode() {
      // Includes super.hashCode() because equals also defers to super.equals, which keeps equal
      // objects hashing alike.
      return Objects.hash(super.hashCode(), path, parent);
   }

   @Override
   public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("VcenterServerInventoryItem {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("path = ", path), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("parent = ", parent), false));
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");
      return sb.toString();
   }
}
