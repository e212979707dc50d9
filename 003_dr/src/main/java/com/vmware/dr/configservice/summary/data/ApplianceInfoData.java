/*
 * Holds five string fields that describe the DR appliance (UI URL, hostname, product, build and
 * version) in a mutable DrData bean. Each field has one plain getter and setter with no
 * validation, so any field may stay null until it is set. SummaryInfoData inherits these fields
 * and reuses this class's toString.
 */
package com.vmware.dr.configservice.summary.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Class represents DR appliance info data.
 *
 */
public class ApplianceInfoData implements DrData {

   /*
    * Stores DR product server's URL
    */
   private String _drUiUrl;

   /*
    * Stores DR product server's hostname
    */
   private String _drHostname;

   /*
    * Stores DR product name
    */
   private String _drProduct;

   /*
    * Stores DR product build number
    */
   private String _drBuild;

   /*
    * Store DR product version
    */
   private String _drVersion;

   public String getDrUiUrl() {
      return _drUiUrl;
   }
   public String getDrHostname() {
      return _drHostname;
   }
   public String getDrProduct() {
      return _drProduct;
   }
   public void setDrProduct(String drProduct) {
      this._drProduct = drProduct;
   }
   public String getDrBuild() {
      return _drBuild;
   }
   public void setDrUiUrl(String drUiUrl) {
      this._drUiUrl = drUiUrl;
   }
   public void setDrHostname(String hostname) {
      this._drHostname = hostname;
   }
   public void setDrBuild(String build) {
      this._drBuild = build;
   }
   public String getDrVersion() {
      return _drVersion;
   }
   public void setDrVersion(String drVersion) {
      this._drVersion = drVersion;
   }

   /**
    * Builds a multi-line dump with one labeled entry per field. Each entry starts with a newline,
    * is formatted by StringUtils.toStringMemberObject and is passed through StringUtil.indent, and
    * commas join the entries. The print order (hostname, URL, build, product, version) differs
    * from the order the fields are declared in.
    */
   @Override
   public String toString() {
       return "ApplianceInfoData {" +
                   StringUtil.indent("\n" + StringUtils.toStringMemberObject("_drHostname = ", _drHostname), false) +
                   "," +
                   StringUtil.indent("\n" + StringUtils.toStringMemberObject("_drUiUrl = ", _drUiUrl), false) +
                   "," +
                   StringUtil.indent("\n" + StringUtils.toStringMemberObject("_drBuild = ", _drBuild), false) +
                   "," +
                   StringUtil.indent("\n" + StringUtils.toStringMemberObject("_drProduct = ", _drProduct), false) +
                   "," +
                   StringUtil.indent("\n" + StringUtils.toStringMemberObject("_drVersion = ", _drVersion), false) +
                   "\n" +
               "}";
   };
}
