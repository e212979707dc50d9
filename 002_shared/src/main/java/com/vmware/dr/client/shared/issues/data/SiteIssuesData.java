/*
 * Groups the issues found for one site into three arrays: client connection errors, SRM server
 * connection errors and SRM certificate issues. It is a plain holder. The setters store the
 * caller's array itself and the getters return that same array, so changing an element after set
 * changes what readers see. After the no-arg constructor every array is null until set, so readers
 * must handle null as well as empty.
 */
package com.vmware.dr.client.shared.issues.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class SiteIssuesData implements DrData {

   private IssueInfo[] _clientConnectionErrors;

   private IssueInfo[] _srmServerConnectionErrors;

   private IssueInfo[] _srmCertificateIssues;

   public SiteIssuesData() {
   }

   public IssueInfo[] getClientConnectionErrors() {
      return _clientConnectionErrors;
   }

   public void setClientConnectionErrors(IssueInfo[] clientConnectionErrors) {
      _clientConnectionErrors = clientConnectionErrors;
   }

   public IssueInfo[] getSrmServerConnectionErrors() {
      return _srmServerConnectionErrors;
   }

   public void setSrmServerConnectionErrors(IssueInfo[] srmServerConnectionErrors) {
      _srmServerConnectionErrors = srmServerConnectionErrors;
   }

   public IssueInfo[] getSrmCertificateIssues() {
      return _srmCertificateIssues;
   }

   public void setSrmCertificateIssues(IssueInfo[] srmCertificateIssues) {
      _srmCertificateIssues = srmCertificateIssues;
   }

   @Override
   public String toString() {
      // Prints each array through toStringMemberObject on its own indented line, with commas
      // between members and none after the last.
      StringBuilder buffer = new StringBuilder("SiteIssuesData {");
      buffer.append(StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_clientConnectionErrors = ", _clientConnectionErrors), false)
            + ",");
      buffer.append(StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_srmServerConnectionErrors = ", _srmServerConnectionErrors), false)
            + ",");
      buffer.append(StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_srmCertificateIssues = ", _srmCertificateIssues), false));
      buffer.append("\n}");
      return buffer.toString();
   }

}
