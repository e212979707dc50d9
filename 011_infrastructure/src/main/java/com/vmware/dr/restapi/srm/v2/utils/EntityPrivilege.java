/*
 * Records, for one managed object, whether each named privilege is granted, plus a DrFault when
 * the privilege lookup for that object failed. It can be filled by the constructors or by the
 * setters. One setter converts vim AuthorizationManager results into this type's own
 * PrivilegeAvailability entries.
 */
package com.vmware.dr.restapi.srm.v2.utils;

import com.vmware.dr.restapi.infrastructure.protocol.DrFault;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrFaultImpl;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Arrays;

/**
 * An EntityPrivilege records the privilege availabilities on a single entity object.
 */
public class EntityPrivilege {
   /* Entity MoRef */
   private ManagedObjectReference _moRef;

   /* An array of Privilege Availabilities (Privilege name and availability) */
   private PrivilegeAvailability[] _privilegeAvailabilities;

   /* Contains DrFault in case there was an error while retrieving privileges
    * tied to this entity.
    */
   private DrFault _error;

   /**
    * Default constructor
    */
   public EntityPrivilege() {}

   /**
    * @param moRef Managed Object Reference instance of DR entity
    * @param entityPrivileges array of Privilege availabilities
    */
   public EntityPrivilege(ManagedObjectReference moRef,
         PrivilegeAvailability[] entityPrivileges) {
      this._moRef = moRef;
      // The array is stored as given, not copied, so later changes to the caller's array show
      // through this object.
      this._privilegeAvailabilities = entityPrivileges;
   }

   /**
    * @param moRef Managed Object Reference instance of DR entity
    * @param entityPrivileges array of Privilege availabilities
    * @param exception An error which occurred during evaluation of privileges
    */
   public EntityPrivilege(ManagedObjectReference moRef,
          PrivilegeAvailability[] entityPrivileges,
          Exception exception) {
      // Delegates first so that the reference and privileges are set the same way as in the
      // two-argument form; only the error is added here.
      this(moRef, entityPrivileges);

      // The exception is converted into a DrFault through DrFaultImpl.from, so the stored error is
      // a DrFault and not the raw exception.
      this._error = DrFaultImpl.from(exception);
   }

   /**
    * @return Returns instance of an DR entity MoRef
    */
   public ManagedObjectReference getMoRef() {
      return _moRef;
   }

   /**
    * @param moRef Managed Object Reference instance of DR entity
    */
   public void setMoRef(ManagedObjectReference moRef) {
      this._moRef = moRef;
   }

   /**
    * @return an array of Privilege availabilities
    */
   public PrivilegeAvailability[] getPrivilegeAvailabilities() {
      // Returns the stored array itself, so writes into it change this object's state.
      return _privilegeAvailabilities;
   }

   /**
    * @param privilegeAvailabilities array of Privilege availabilities
    */
   public void setPrivilegeAvailabilities(
         PrivilegeAvailability[] privilegeAvailabilities) {
      this._privilegeAvailabilities = privilegeAvailabilities;
   }

   /**
    * @param availabilities array of vim.authorization.PrivilegeAvailability
    */
   public void setPrivilegeAvailabilities(AuthorizationManager.PrivilegeAvailability[] availabilities) {
      // Each vim entry becomes a PrivilegeAvailability built from its privId and isGranted value,
      // in the same order, and the result replaces any earlier array. A null argument makes
      // Arrays.stream throw NullPointerException.
      _privilegeAvailabilities = Arrays.stream(availabilities)
         .map(item -> new PrivilegeAvailability(item.getPrivId(), item.isIsGranted()))
         .toArray(PrivilegeAvailability[]::new);
   }

   /**
    * @return Returns description for an occurred error
    */
   public DrFault getError() {
      return _error;
   }

   /**
    * @param error fault raised while retrieving privileges
    */
   public void setError(DrFault error) {
      this._error = error;
   }

   @Override
   public String toString() {
      return "EntityPrivilege {" +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_moRef = ", _moRef), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_privilegeAvailabilities = ",
                _privilegeAvailabilities), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_error = ", _error), false) +
             ",\n}";
   }
}
