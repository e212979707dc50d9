/*
 * Describes one site as a DrData payload: its vCenter id and name, one HMS extension server and a
 * list of SRM extension servers, with accessors and a toString over all four fields.
 */
package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Collections;
import java.util.List;

public class SiteDetailsData  implements DrData {
   private String _vcGuid;


   private String _vcName;

   /**
    * No initializer, so getHms returns null for a site where setHms was never called.
    */
   private ExtensionServerInfo _hms;

   /**
    * Starts as the shared immutable empty list, so getSrms returns an empty list rather than null
    * when unset; adding to it throws UnsupportedOperationException, so a new list goes in through
    * setSrms.
    */
   private List<ExtensionServerInfo> _srms = Collections.emptyList();


   public String getVcGuid() {
      return _vcGuid;
   }

   public String getVcName() {
      return _vcName;
   }

   public ExtensionServerInfo getHms() {
      return _hms;
   }

   public List<ExtensionServerInfo> getSrms() {
      return _srms;
   }

   public void setVcGuid(String serviceGuid) {
      _vcGuid = serviceGuid;
   }

   public void setVcName(String serviceName) {
      _vcName = serviceName;
   }

   public void setHms(ExtensionServerInfo hms) {
      _hms = hms;
   }

   /**
    * Stores the reference as given, so passing null makes getSrms return null.
    */
   public void setSrms(List<ExtensionServerInfo> srms) {
      _srms = srms;
   }

   @Override
   public String toString() {
      return "SiteDetailsData {" +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_vcGuid = ", _vcGuid), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_vcName = ", _vcName), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_hms = ", _hms), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_srms = ", _srms), false) +
             "\n}";
   }
}
