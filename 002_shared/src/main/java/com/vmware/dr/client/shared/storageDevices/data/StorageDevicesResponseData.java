/*
 * Carries the result of a storage device query: a flag set while discovery is still running, the
 * per-device entries and a list of error strings. Lists are stored and returned as the same
 * references, so a caller that changes a list obtained from a getter changes this object's
 * contents. Any list that is never set stays null, and toString passes all three fields to the
 * formatter as they are.
 */
package com.vmware.dr.client.shared.storageDevices.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.List;

public class StorageDevicesResponseData implements DrData {

   /**
    * Explicitly false, which is also Java's default for a boolean field.
    */
   private boolean _discoveringDevices = false;
   private List<StorageDeviceData> _storageDevicesData;
   private List<String> _errors;

   public boolean isDiscoveringDevices() {
      return _discoveringDevices;
   }

   public void setDiscoveringDevices(boolean discoveringDevices) {
      _discoveringDevices = discoveringDevices;
   }

   public List<StorageDeviceData> getStorageDevicesData() {
      return _storageDevicesData;
   }

   public void setStorageDevicesData(List<StorageDeviceData> storageDevicesData) {
      _storageDevicesData = storageDevicesData;
   }

   public List<String> getErrors() {
      return _errors;
   }

   public void setErrors(List<String> errors) {
      _errors = errors;
   }

   @Override
   public String toString() {
      return "StorageDevicesResponseData {"
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_discoveringDevices = ", _discoveringDevices), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_storageDevicesData = ", _storageDevicesData), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_errors = ", _errors), false)
            + "\n}";
   }
}
