/*
 * Adds an inventory path and a parent reference to the data inherited from VcenterObject, and
 * serves as the base for inventory models such as VcenterDatastoreItem. Fluent methods, getters
 * and setters manage the two fields, and equals, hashCode and toString combine them with the
 * superclass's results.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@DrModel
@Schema(description = "Details about a vCenter Server inventory object",
   subTypes = { VcenterServerInventoryItemDrResponseEntity.class })
public class VcenterServerInventoryItem
      extends
         VcenterObject
      implements
         DrData
{

   private String path = null;
   // MoRef marks parent as a managed object reference, but here it is only stored as a String.
   @MoRef
   private String parent = null;

   public VcenterServerInventoryItem path(String path)
   {
      this.path = path;
      return this;
   }

   /**
    * Path to the object
    * @return path
   **/
   @Schema(description = "Path to the object")
   public String getPath()
   {
      return path;
   }

   public void setPath(String path)
   {
      this.path = path;
   }

   // The fluent method is named parentRef while the getter and setter use parent; all of them read
   // or write the same field. It returns VcenterServerInventoryItem, so a subclass's fluent calls
   // cannot follow it in a chain without a cast.
   public VcenterServerInventoryItem parentRef(String parentRef)
   {
      this.parent = parentRef;
      return this;
   }

   /**
    * ID of the parent object
    * @return parent
   **/
   @Schema(description = "ID of the parent object")
   public String getParent()
   {
      return parent;
   }

   public void setParent(String parent)
   {
      this.parent = parent;
   }

   @Override
   public boolean equals(Object o)
   {
      if (this == o)
      {
         return true;
      }
      // Because this is an exact class match, subclasses such as VcenterDatastoreItem only equal
      // objects of their own class.
      if (o == null || getClass() != o.getClass())
      {
         return false;
      }
      if (!super.equals(o))
      {
         return false;
      }
      VcenterServerInventoryItem that = (VcenterServerInventoryItem) o;
      return Objects.equals(path, that.path)
            && Objects.equals(parent, that.parent);
   }

   @Override
   public int hashCode()
   {
      // This agrees with equals: the superclass hash plus path and parent, both hashed safely when
      // null.
      return Objects.hash(super.hashCode(), path, parent);
   }

   @Override
   public String toString()
   {

      StringBuilder sb = new StringBuilder();
      sb.append("VcenterServerInventoryItem {");

      sb.append(StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("path = ", path), false))
            .append(",");
      sb.append(StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("parent = ", parent),
            false));
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");
      return sb.toString();
   }

}
