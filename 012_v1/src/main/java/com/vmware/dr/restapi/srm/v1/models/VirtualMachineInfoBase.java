/*
 * Holds the shared state of a virtual machine model: its managed object id, a display name, and
 * the template and vApp flags. Fluent methods and setters fill the fields. The name is normalised
 * on every write, while the other fields are stored as given. The class is abstract and
 * package-private, so other code uses it through subclasses such as VirtualMachineInfo.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import org.apache.commons.lang.StringUtils;

abstract class VirtualMachineInfoBase extends AbstractDrModel
{

   /**
    * This is annotated as a reference to a VirtualMachine managed object. It is set through key or
    * setId, neither of which checks the value.
    */
   @MoRef(types = "VirtualMachine")
   private String id = null;
   private String name = null;
   private boolean template;
   private boolean insideVapp;

   /**
    * Despite its name, this writes the id field. It returns VirtualMachineInfoBase, so
    * subclass-specific calls cannot follow it in a chain.
    */
   public VirtualMachineInfoBase key(String key)
   {
      this.id = key;
      return this;
   }

   /**
    * The identifier of the virtual machine
    * @return id
   **/
   @Schema(description = "The identifier of the virtual machine")
   public String getId()
   {
      return id;
   }

   public void setId(String id)
   {
      this.id = id;
   }

   /**
    * This delegates to setName so that the fluent form gets the same normalisation.
    */
   public VirtualMachineInfoBase name(String name)
   {
      this.setName(name);
      return this;
   }

   /**
    * The name of the virtual machine
    * @return name
   **/
   @Schema(description = "The name of the virtual machine")
   public String getName()
   {
      return name;
   }

   /**
    * Null or empty input, as tested by commons-lang isEmpty, is replaced by the localized
    * nameNotFound.format text formatted with that input. Any other name goes through
    * MixedUtil.unescapeVimEntityNameSpecialChars. So setName(null) or setName("") stores the
    * localized text rather than the raw value.
    */
   public void setName(String name)
   {
      this.name =
            StringUtils.isEmpty(name) ? SrmL10N.localize("nameNotFound.format",
                  name) : MixedUtil.unescapeVimEntityNameSpecialChars(name);
   }

   public VirtualMachineInfoBase template(boolean template)
   {
      this.template = template;
      return this;
   }

   /**
    * Whether this VM is a template VM
    * @return template
   **/
   @Schema(description = "Whether this VM is a template VM")
   public boolean isTemplate()
   {
      return template;
   }

   public void setTemplate(boolean template)
   {
      this.template = template;
   }

   public VirtualMachineInfoBase insideVapp(boolean insideVapp)
   {
      this.insideVapp = insideVapp;
      return this;
   }

   /**
    * Whether this VM is inside a vApp
    * @return insideVapp
   **/
   @Schema(description = "Whether this VM is inside a vApp")
   public boolean isInsideVapp()
   {
      return insideVapp;
   }

   public void setInsideVapp(boolean insideVapp)
   {
      this.insideVapp = insideVapp;
   }

   @Override
   public boolean equals(Object o)
   {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      VirtualMachineInfoBase other = (VirtualMachineInfoBase) o;

      // Objects.equals on the booleans autoboxes them, which amounts to ==. super.equals is not
      // called, so any state held by AbstractDrModel plays no part.
      return (Objects.equals(this.name, other.name))
            && (Objects.equals(this.id, other.id))
            && (Objects.equals(this.template, other.template))
            && (Objects.equals(this.insideVapp, other.insideVapp));
   }

   @Override
   public int hashCode()
   {
      // This hashes the same four fields that equals compares, so equal objects hash alike.
      return Objects.hash(id, name, template, insideVapp);
   }

   @Override
   public String toString()
   {

      StringBuilder sb = new StringBuilder();
      sb.append("VirtualMachineInfoBase {");

      // The ui StringUtils is written out in full because the simple name StringUtils refers to
      // the imported commons-lang class that setName uses. No super section is added here.
      sb.append(
            com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n"
                  + com.vmware.dr.ui.tools.utilities.StringUtils
                        .toStringMemberObject("id = ", this.id), false))
            .append(",");
      sb.append(com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n"
            + com.vmware.dr.ui.tools.utilities.StringUtils
                  .toStringMemberObject("name = ", this.name), false))
            .append(",");
      sb.append(com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n"
            + com.vmware.dr.ui.tools.utilities.StringUtils
                  .toStringMemberObject("template = ", this.template),
            false)).append(",");
      sb.append(com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n"
            + com.vmware.dr.ui.tools.utilities.StringUtils
                  .toStringMemberObject("insideVapp = ", this.insideVapp),
            false));
      sb.append("\n}");
      return sb.toString();
   }

}
