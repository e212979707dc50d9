/*
 * Describes one replicated storage device for display: its names, replication state, optional
 * error, local or remote role, backing datastores or RDMs, group membership and stretched-storage
 * flags. Besides plain accessors, two read-only texts are computed from the current fields on
 * every call. getDatastoreText picks a localized label from the role and the device's RDMs or
 * datastores. getStatusLabel picks a localized status from the error, the stretched flag and the
 * state. Each of the two has a setter that discards its value, so the pair looks like a read/write
 * property.
 */
package com.vmware.dr.client.shared.storageDevices.data;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class StorageDeviceData implements DrData {

   private String _deviceName;
   private String _peerDeviceName;
   private StorageDeviceReplicationState _state;
   /**
    * When non-null, getStatusLabel shows this error's localized message instead of any replication
    * state.
    */
   private Exception _error;
   /**
    * Chooses the local (true) or remote (false) main label in getDatastoreText and gates the
    * unknown fallback there.
    */
   private boolean _source;
   private String[] _datastores;
   /**
    * RDM names take precedence over datastore names in getDatastoreText when both arrays are
    * non-empty.
    */
   private String[] _rdms;
   private MoRefData _protectionGroup;
   private String _protectionGroupName;
   private String _consistencyGroup;
   /**
    * Selects the stretched set of status keys in getStatusLabel.
    */
   private boolean _stretchedStorage;
   private boolean _dynamicSitePreference;

   public String getDeviceName() {
      return _deviceName;
   }

   public void setDeviceName(String deviceName) {
      _deviceName = deviceName;
   }

   public String getPeerDeviceName() {
      return _peerDeviceName;
   }

   public void setPeerDeviceName(String peerDeviceName) {
      _peerDeviceName = peerDeviceName;
   }

   public StorageDeviceReplicationState getState() {
      return _state;
   }

   public void setState(StorageDeviceReplicationState state) {
      _state = state;
   }

   public Exception getError() {
      return _error;
   }

   public void setError(Exception error) {
      _error = error;
   }

   public boolean isSource() {
      return _source;
   }

   public void setSource(boolean source) {
      _source = source;
   }

   public String[] getDatastores() {
      return _datastores;
   }

   public void setDatastores(String[] datastores) {
      _datastores = datastores;
   }

   public String[] getRdms() {
      return _rdms;
   }

   public void setRdms(String[] rdms) {
      _rdms = rdms;
   }

   public MoRefData getProtectionGroup() {
      return _protectionGroup;
   }

   public void setProtectionGroup(MoRefData protectionGroup) {
      _protectionGroup = protectionGroup;
   }

   public String getProtectionGroupName() {
      return _protectionGroupName;
   }

   public void setProtectionGroupName(String protectionGroupName) {
      _protectionGroupName = protectionGroupName;
   }

   public String getConsistencyGroup() {
      return _consistencyGroup;
   }

   public void setConsistencyGroup(String consistencyGroup) {
      _consistencyGroup = consistencyGroup;
   }

   public boolean isStretchedStorage() {
      return _stretchedStorage;
   }

   public void setStretchedStorage(boolean stretchedStorage) {
      _stretchedStorage = stretchedStorage;
   }

   public boolean isDynamicSitePreference() {
      return _dynamicSitePreference;
   }

   public void setDynamicSitePreference(boolean dynamicSitePreference) {
      _dynamicSitePreference = dynamicSitePreference;
   }

   // CHECKSTYLE:OFF
   public String getDatastoreText() {
      // The role picks the outer message key, and the inner RDM or datastore label is passed to it
      // as an argument; for example, a source device with RDMs r1 and r2 gives the local label
      // filled with the RDM label filled with "r1, r2".
      String mainLabel;
      if (_source) {
         mainLabel = "devices.list.local.label";
      } else {
         mainLabel = "devices.list.remote.label";
      }
      // Null and empty arrays are treated alike and fall through, so a device with an empty RDM
      // array still shows its datastores.
      if (_rdms != null && _rdms.length > 0) {
         return SharedL10N.localize(
               mainLabel,
               SharedL10N.localize(
                  "devices.list.rdms.label",
                  String.join(", ", _rdms)));
      }
      if (_datastores != null && _datastores.length > 0) {
         return SharedL10N.localize(
               mainLabel,
               SharedL10N.localize(
                  "devices.list.datastores.label",
                  String.join(", ", _datastores)));
      }
      // Only a remote device in the Unknown state with neither RDMs nor datastores gets the
      // unknown text; a null state does not match, because Unknown.equals(null) is false.
      if (!_source && StorageDeviceReplicationState.Unknown.equals(_state)) {
         return SharedL10N.localize("devices.list.unknown");
      }
      // A local device with no RDMs or datastores, or a remote one in any other state, gets null
      // rather than an empty string, so callers must handle a missing text.
      return null;
   }
   // CHECKSTYLE:ON

   public void setDatastoreText(String value) {
      // property for binding purposes
   }

   /**
    * Starts as an empty string, but every path either assigns a localized text or throws, so that
    * value is never returned. The error check comes first, so the state is not read when _error is
    * set and may then be null.
    */
   public String getStatusLabel() {
      String ret = "";
      if (_error != null) {
         // getLocalizedMessage may return null for an exception created without a message; the
         // value is passed to localize as it is.
         ret = SharedL10N.localize("devices.status.error", _error.getLocalizedMessage());
      } else {
         if (_stretchedStorage) {
            // A switch on a null _state throws NullPointerException, so a device without an error
            // must have its state set before the label is read.
            switch (_state) {
               case Unknown: {
                  ret = SharedL10N.localize("devices.status.stretched.unknown");
                  break;
               }
               case Incoming: {
                  ret = SharedL10N.localize("devices.status.stretched.incoming");
                  break;
               }
               case Outgoing: {
                  ret = SharedL10N.localize("devices.status.stretched.outgoing");
                  break;
               }
               case Failover: {
                  ret = SharedL10N.localize("devices.status.stretched.failover");
                  break;
               }
               case Partial: {
                  ret = SharedL10N.localize("devices.status.stretched.partial");
                  break;
               }
               // With the five current constants this branch is unreachable; it throws only if a
               // constant is added to the enum without a matching case here.
               default: {
                  throw new IllegalArgumentException("Illegal enum value: " + _state);
               }
            }
         } else {
            // The same five states map to the non-stretched keys; for example, Failover without
            // stretching yields the devices.status.failover text.
            switch (_state) {
               case Unknown: {
                  ret = SharedL10N.localize("devices.status.unknown");
                  break;
               }
               case Incoming: {
                  ret = SharedL10N.localize("devices.status.incoming");
                  break;
               }
               case Outgoing: {
                  ret = SharedL10N.localize("devices.status.outgoing");
                  break;
               }
               case Failover: {
                  ret = SharedL10N.localize("devices.status.failover");
                  break;
               }
               case Partial: {
                  ret = SharedL10N.localize("devices.status.partial");
                  break;
               }
               default: {
                  throw new IllegalArgumentException("Illegal enum value: " + _state);
               }
            }
         }
      }
      return ret;
   }

   public void setStatusLabel(String value) {
      // property for binding purposes
   }

   @Override
   public String toString() {
      // Prints all twelve fields, passing the exception and the arrays to the formatter as they
      // are.
      return "StorageDeviceData {"
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_deviceName = ", _deviceName), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_peerDeviceName = ", _peerDeviceName), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_state = ", _state), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_error = ", _error), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_source = ", _source), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_datastores = ", _datastores), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_rdms = ", _rdms), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_protectionGroup = ", _protectionGroup), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_protectionGroupName = ", _protectionGroupName), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_consistencyGroup = ", _consistencyGroup), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_stretchedStorage = ", _stretchedStorage), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_dynamicSitePreference = ", _dynamicSitePreference), false)
            + "\n}";
   }
}
