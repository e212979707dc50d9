/*
 * Carries telemetry settings as a mutable bean. It holds a master flag, separate on/off flags for
 * each reporting channel, and flags for a cloud deploy and a dev environment. It also holds the
 * strings the channels use: an app URL, an instance id, a version, a build and a hashed user. It
 * only stores and returns values; nothing here makes a channel flag agree with the master flag or
 * checks that a channel's strings are set.
 */
package com.vmware.dr.client.shared.telemetry.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class TelemetryStatus implements DrData {
   /**
    * Master flag, read and written only through isCIPEnabled and setCIPEnabled rather than
    * accessors named after the field.
    */
   private boolean _enabled;
   private boolean _segmentEnabled;
   private boolean _phonehomeEnabled;
   private boolean _intercomEnabled;
   /**
    * Stored apart from _phonehomeEnabled; setting one never changes the other.
    */
   private boolean _phonehomeDevEnv;

   /**
    * Written by setIsVmwareCloudDeploy and read by isVmwareCloudDeploy, so the setter and getter
    * do not share one property name.
    */
   private boolean _isVmwareCloudDeploy;
   private String _segmentAppUrl;
   private String _instanceId;
   private String _version;
   private String _build;
   /**
    * Stored exactly as given; this class does no hashing of its own.
    */
   private String _intercomHashedUser;

   public String getSegmentAppUrl() {
      return _segmentAppUrl;
   }

   public void setSegmentAppUrl(String segmentAppUrl) {
      this._segmentAppUrl = segmentAppUrl;
   }

   public String getInstanceId() {
      return _instanceId;
   }

   public void setInstanceId(String instanceId) {
      this._instanceId = instanceId;
   }

   public boolean isPhonehomeDevEnv() {
      return _phonehomeDevEnv;
   }

   public void setPhonehomeDevEnv(boolean phonehomeDevEnv) {
      this._phonehomeDevEnv = phonehomeDevEnv;
   }

   public void setSegmentEnabled(boolean enabled) {
      _segmentEnabled = enabled;
   }

   public boolean isSegmentEnabled() {
      return _segmentEnabled;
   }

   public void setIsVmwareCloudDeploy(boolean enabled) {
      _isVmwareCloudDeploy = enabled;
   }

   public boolean isVmwareCloudDeploy() {
      return _isVmwareCloudDeploy;
   }

   public void setPhonehomeEnabled(boolean enabled) {
      _phonehomeEnabled = enabled;
   }

   public boolean isPhonehomeEnabled() {
      return _phonehomeEnabled;
   }

   /**
    * Returns _enabled, the master flag, despite the different name.
    */
   public boolean isCIPEnabled() {
      return _enabled;
   }

   /**
    * Changes only the master flag; the per-channel flags keep their own values.
    */
   public void setCIPEnabled(boolean enabled) {
      _enabled = enabled;
   }

   public String getVersion() {
      return _version;
   }

   public void setVersion(String version) {
      _version = version;
   }

   public String getIntercomHashedUser() {
      return _intercomHashedUser;
   }

   public void setIntercomHashedUser(String intercomHashedUser) {
      this._intercomHashedUser = intercomHashedUser;
   }

   public boolean isIntercomEnabled() {
      return _intercomEnabled;
   }

   public void setIntercomEnabled(boolean intercomEnabled) {
      this._intercomEnabled = intercomEnabled;
   }

   public String getBuild() {
      return _build;
   }

   public void setBuild(String build) {
      this._build = build;
   }

   @Override
   public String toString() {
      // Fields appear in a different order from their declarations, starting with the master flag.
      // Each one sits on its own indented line, prefixed with its field name.
      return "TelemetryStatus {"
            + StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_enabled = ", _enabled), false)
            + ","
            + StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_instanceId = ", _instanceId), false)
            + ","
            + StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_version = ", _version), false)
            + ","
            + StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_build = ", _build), false)
            + ","
            + StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_segmentEnabled = ", _segmentEnabled), false)
            + ","
            + StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_segmentAppUrl = ", _segmentAppUrl), false)
            + ","
            + StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_phonehomeEnabled = ", _phonehomeEnabled), false)
            + ","
            + StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_isVmwareCloudDeploy = ", _isVmwareCloudDeploy), false)
            + ","
            + StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_instanceId = ", _instanceId), false)
            + ","
            + StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_phonehomeDevEnv = ", _phonehomeDevEnv), false)
            + ","
            + StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_intercomHashedUser = ", _intercomHashedUser), false)
            + ","
            + StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_intercomEnabled = ", _intercomEnabled), false)
            + "\n}";
   }
}
