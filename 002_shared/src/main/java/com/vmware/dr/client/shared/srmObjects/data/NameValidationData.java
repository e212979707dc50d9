/*
 * Carries the inputs of a name-validation request: the proposed name, references to an object and
 * a location, a target type string and an edit-mode flag. Setters store values as given without
 * checks, so any reference or string that is never set stays null and the flag stays false.
 * toString lists all five fields but puts the flag first, not in declaration order, so the output
 * order must be updated by hand when a field is added.
 */
package com.vmware.dr.client.shared.srmObjects.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Request to validate name of SRM object.
 */
public class NameValidationData implements DrData {

   private String _name;
   private MoRefData _moRef;
   private MoRefData _locationRef;
   private String _targetType;
   /**
    * Defaults to false until setEditMode is called; its accessors are named isEditMode and
    * setEditMode, without the underscore-is prefix of the field.
    */
   private boolean _isEditMode;

   public MoRefData getLocationRef() {
      return _locationRef;
   }

   public void setLocationRef(MoRefData locationRef) {
      _locationRef = locationRef;
   }

   public MoRefData getMoRef() {
      return _moRef;
   }

   public void setMoRef(MoRefData moRef) {
      _moRef = moRef;
   }

   public String getName() {
      return _name;
   }

   public void setName(String name) {
      _name = name;
   }

   public boolean isEditMode() {
      return _isEditMode;
   }

   public void setEditMode(boolean editMode) {
      _isEditMode = editMode;
   }

   public String getTargetType() {
      return _targetType;
   }

   public void setTargetType(String targetType) {
      _targetType = targetType;
   }

   @Override
   public String toString() {
      // The flag is printed first, ahead of the name and both references.
      return "NameValidationData {"
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_isEditMode = ", _isEditMode), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_name = ", _name), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_moRef = ", _moRef), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_locationRef = ", _locationRef), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_targetType = ", _targetType), false)
            + "\n}";
   }
}
