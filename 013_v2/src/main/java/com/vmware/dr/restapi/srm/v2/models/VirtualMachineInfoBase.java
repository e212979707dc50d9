/*
 * Holds the identity and flags of a virtual machine: an MoRef ID, a display name, and the template
 * and inside-vApp booleans. Every property has a setter and a fluent method that returns this. The
 * key, template and insideVapp fluent methods write their fields directly, while name goes through
 * setName, so only names are normalized. The class and its constructor are package-private, so it
 * is used through subclasses such as VirtualMachineInfo.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.srm.v2.utils.SrmL10N;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import org.apache.commons.lang.StringUtils;

/**
 * Extends AbstractDrModel, but equals and hashCode do not call super, so only the four fields
 * declared here decide equality.
 */
abstract class VirtualMachineInfoBase extends AbstractDrModel {

   @MoRef(types = "VirtualMachine")
   private String id = null; // vim Vm MoID

   private String name = null;

   /**
    * Both primitive flags default to false when never set, whereas id and name start as null.
    */
   private boolean template;

   private boolean insideVapp;

   /**
    * Constructor of VirtualMachineInfoBase.
    */
   VirtualMachineInfoBase() {
   }

   /**
    * A fluent alias that writes the id field directly without calling setId; key and id are the
    * same field.
    */
   public VirtualMachineInfoBase key(String key) {
      this.id = key;
      return this;
   }

   /**
    * The identifier of the virtual machine.
    * @return The VirtualMachine's identifier.
    */
   @Schema(description = "The identifier of the virtual machine")
   public String getId() {
      return id;
   }

   /**
    * Set the identifier of the virtual machine.
    * @param id The VirtualMachine's identifier.
    */
   public void setId(String id) {
      this.id = id;
   }

   /**
    * Unlike key, this goes through setName, so the empty-name replacement and the unescaping also
    * apply to fluent use.
    */
   public VirtualMachineInfoBase name(String name) {
      setName(name);
      return this;
   }

   /**
    * Get the name of the virtual machine.
    * @return The VirtualMachine's name.
    */
   @Schema(description = "The name of the virtual machine")
   public String getName() {
      return name;
   }

   /**
    * Set the name of the virtual machine.
    * @param name The VirtualMachine's name.
    */
   public void setName(String name) {
      /*
       * An empty name is replaced by a localized "name not found" text; otherwise the special
       * characters escaped in vim entity names are unescaped.
       */
      this.name = StringUtils.isEmpty(name) ? SrmL10N.localize("nameNotFound.format", name)
            : MixedUtil.unescapeVimEntityNameSpecialChars(name);
   }

   /**
    * Writes the field directly, exactly as setTemplate does, so the two paths behave the same.
    */
   public VirtualMachineInfoBase template(boolean template) {
      this.template = template;
      return this;
   }

   /**
    * Get the template property of virtual machine.
    * @return The VirtualMachine's template property.
    */
   @Schema(description = "Whether this VM is a template VM")
   public boolean isTemplate() {
      return template;
   }

   /**
    * Set the template property of virtual machine.
    */
   public void setTemplate(boolean template) {
      this.template = template;
   }

   /**
    * Same pattern as template: a direct field write that returns this for chaining.
    */
   public VirtualMachineInfoBase insideVapp(boolean insideVapp) {
      this.insideVapp = insideVapp;
      return this;
   }

   /**
    * Get value for insideVapp flag.
    * @return The VirtualMachine's insideVapp flag.
    */
   @Schema(description = "Whether this VM is inside a vApp")
   public boolean isInsideVapp() {
      return insideVapp;
   }

   /**
    * Set insideVapp flag.
    */
   public void setInsideVapp(boolean insideVapp) {
      this.insideVapp = insideVapp;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      VirtualMachineInfoBase virtualMachineInfoBase = (VirtualMachineInfoBase) o;
      // Objects.equals autoboxes the two booleans and compares them by value, giving the same
      // result as ==.
      return Objects.equals(this.name, virtualMachineInfoBase.name) &&
         Objects.equals(this.id, virtualMachineInfoBase.id) &&
         Objects.equals(this.template, virtualMachineInfoBase.template) &&
         Objects.equals(this.insideVapp, virtualMachineInfoBase.insideVapp);
   }

   @Override
   public int hashCode() {
      // Hashes the same four fields that equals compares, so equal instances hash alike; the field
      // order differs from equals but does not affect the result.
      return Objects.hash(id, name, template, insideVapp);
   }

   @Override
   public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("VirtualMachineInfoBase {");
      // The utility is fully qualified because the StringUtils imported here is the commons-lang
      // one, which is used by setName; this class supplies indent and toStringMemberObject.
      sb.append(com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n"
            + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("id = ", id), false)).append(",");
      sb.append(com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n"
            + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("name = ", name), false)).append(",");
      sb.append(com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n"
            + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("template = ", template), false))
         .append(",");
      sb.append(com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n"
            + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("insideVapp = ", insideVapp), false));
      sb.append("\n}");
      return sb.toString();
   }
}
