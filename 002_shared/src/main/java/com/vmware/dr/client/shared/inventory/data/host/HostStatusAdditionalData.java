/*
 * Derives a host's status icon and label from its connection state, overall status, power state,
 * advanced options and mode flags. The seven-argument constructor first looks in the options for a
 * witness-appliance flag. It then runs an ordered if/else chain in which the first matching
 * condition wins. Witness hosts get only an icon, while other hosts may also get a label, and two
 * later checks can overwrite that label. The no-argument constructor keeps the defaults ok and
 * empty.
 */
package com.vmware.dr.client.shared.inventory.data.host;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.option.OptionValue;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Hashtable;

/**
 * Additional data describing the status icon and label of a host.
 */
public class HostStatusAdditionalData implements DrData {

   /**
    * Option key whose value, when present and non-zero, marks the host as a witness appliance. The
    * field is static but not final.
    */
   private static String VSAN_WITNESS_HOST_KEY = "Misc.vsanWitnessVirtualAppliance";

   /**
    * These defaults stay in place when no branch matches. For example, a connected, green,
    * powered-on host ends up with ok and empty.
    */
   private HostStatusIcon _hostStatusIcon = HostStatusIcon.ok;
   private HostStatusLabel _hostStatusLabel = HostStatusLabel.empty;

   public HostStatusAdditionalData() {
   }

   /**
    * @param powerState:
    *           - Standby status for non-vsan host.
    * @param isInMaintenanceMode:
    *           - Maintenance status for non-vsan host.
    * @param isInQuarantine:
    *           - Quarantine status for non-vsan host.
    * @param rebootRequired:
    *           - rebootRequired status for non-vsan host.
    */
   public HostStatusAdditionalData(HostSystem.ConnectionState connectionState, ManagedEntity.Status overallStatus,
                                   HostSystem.PowerState powerState, OptionValue[] optionValues, boolean isInMaintenanceMode,
                                   boolean isInQuarantine, boolean rebootRequired) {
      boolean isVsanWitnessHost = false;
      // A null or empty option array skips the lookup, so the host is handled as a regular one.
      if (optionValues!=null && optionValues.length>0) {
         isVsanWitnessHost = checkVSanWitnessHost(optionValues);
      }

      // For a witness host the label always stays empty. Disconnection is checked before
      // maintenance, which counts only while connected, and both come before the red or yellow
      // status. For example, a disconnected host with red status shows witnessDisconnected.
      if (isVsanWitnessHost) {
         if (HostSystem.ConnectionState.disconnected == connectionState) {
            this._hostStatusIcon = HostStatusIcon.witnessDisconnected;
         } else if (HostSystem.ConnectionState.connected == connectionState && isInMaintenanceMode) {
            this._hostStatusIcon = HostStatusIcon.witnessInMaintenance;
         } else if (ManagedEntity.Status.red == overallStatus) {
            this._hostStatusIcon = HostStatusIcon.witnessError;
         } else if (ManagedEntity.Status.yellow == overallStatus) {
            this._hostStatusIcon = HostStatusIcon.witnessWarning;
         } else {
            this._hostStatusIcon = HostStatusIcon.witnessOk;
         }
      } else {
         // Checks run in priority order: disconnected first, then maintenance and quarantine (both
         // only while connected), then standby, then red or yellow status. The error and warning
         // branches set only the icon. For example, a connected host in maintenance with red
         // status gets the inMaintenance icon and label.
         if (HostSystem.ConnectionState.disconnected == connectionState) {
            this._hostStatusIcon = HostStatusIcon.disconnected;
            this._hostStatusLabel = HostStatusLabel.disconnected;
         } else if (HostSystem.ConnectionState.connected == connectionState && isInMaintenanceMode) {
            this._hostStatusIcon = HostStatusIcon.inMaintenance;
            this._hostStatusLabel = HostStatusLabel.inMaintenance;
         } else if (HostSystem.ConnectionState.connected == connectionState && isInQuarantine) {
            this._hostStatusIcon = HostStatusIcon.inQuarantine;
            this._hostStatusLabel = HostStatusLabel.inQuarantine;
         } else if (HostSystem.PowerState.standBy == powerState) {
            this._hostStatusIcon = HostStatusIcon.standby;
            this._hostStatusLabel = HostStatusLabel.standby;
         } else if (ManagedEntity.Status.red == overallStatus) {
            this._hostStatusIcon = HostStatusIcon.error;
         } else if (ManagedEntity.Status.yellow == overallStatus) {
            this._hostStatusIcon = HostStatusIcon.warning;
         }

         // This runs after the chain and can replace the label it set. For example, a connected
         // host in quarantine that needs a reboot keeps the inQuarantine icon, but its label
         // becomes rebootRequired. Maintenance mode and standby block this label.
         if (HostSystem.ConnectionState.connected == connectionState &&
            HostSystem.PowerState.standBy != powerState && !isInMaintenanceMode &&
             rebootRequired) {
            this._hostStatusLabel = HostStatusLabel.rebootRequired;
         }

         // The chain has no notResponding branch, so a non-responding host gets its icon from
         // status alone, for example error for red. Its label becomes notResponding unless the
         // host is in standby, in which case it keeps the standby icon and label.
         if (HostSystem.ConnectionState.notResponding == connectionState &&
            HostSystem.PowerState.standBy != powerState) {
            this._hostStatusLabel = HostStatusLabel.notResponding;
         }

      }
   }

   public HostStatusIcon getHostStatusIcon() {
      return _hostStatusIcon;
   }

   public void setHostStatusIcon(HostStatusIcon hostStatusIcon) {
      this._hostStatusIcon = hostStatusIcon;
   }

   public HostStatusLabel getHostStatusLabel() {
      return _hostStatusLabel;
   }

   public void setHostStatusLabel(HostStatusLabel hostStatusLabel) {
      this._hostStatusLabel = hostStatusLabel;
   }

   private boolean checkVSanWitnessHost(OptionValue[] values) {
      // Copies the options into a table keyed by option key, so with duplicate keys the last value
      // wins. Hashtable.put throws NullPointerException on a null key or value.
      Hashtable<String, Object> optionsTable = new Hashtable<String, Object>(values.length);

      for (OptionValue item : values) {
         optionsTable.put(item.key, item.value);
      }

      Object witnessHost = optionsTable.get(VSAN_WITNESS_HOST_KEY);
      // A present value is cast to Long, so a value of another type throws ClassCastException.
      // Zero means the host is not a witness, and any other number means it is.
      return witnessHost != null && ((Long) witnessHost).longValue() != 0L;
   }

   @Override
   public String toString() {
      return "HostStatusAdditionalData {" +
               StringUtil.indent("\n" + StringUtils.toStringMemberObject(
                                          "_hostStatusIcon = ", _hostStatusIcon), false) +
               StringUtil.indent("\n" + StringUtils.toStringMemberObject("_hostStatusLabel = ",
                             _hostStatusLabel), false) +
               "\n}";
   }
}
