/*
 * Carries a list of issues together with a total issue count. The count is stored separately from
 * the list: setting the list does not update it, and nothing here keeps the count equal to the
 * list size. Both start unset, meaning a null list and a count of zero.
 */
package com.vmware.dr.client.shared.issues.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.List;

public class SummaryIssuesData implements DrData {

   private List<IssueInfo> _issuesList;

   private int _totalIssuesCount;

   public SummaryIssuesData() {
   }

   public List<IssueInfo> getIssuesList() {
      return _issuesList;
   }

   public void setIssuesList(List<IssueInfo> issuesList) {
      _issuesList = issuesList;
   }

   public int getTotalIssuesCount() {
      return _totalIssuesCount;
   }

   public void setTotalIssuesCount(int totalIssuesCount) {
      _totalIssuesCount = totalIssuesCount;
   }

   @Override
   public String toString() {
      StringBuilder buffer = new StringBuilder("SummaryIssuesData {");
      // The int count is boxed when it is passed to toStringMemberObject and, as the last member,
      // gets no trailing comma.
      buffer.append(StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_issuesList = ", _issuesList), false)
            + ",");
      buffer.append(StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_totalIssuesCount = ", _totalIssuesCount), false));
      buffer.append("\n}");
      return buffer.toString();
   }

}
