/*
 * Turns the full issue list from a subclass's handleInt into a summary that holds at most five
 * issues, highest status first, plus the total count. A NotAuthenticated failure becomes an empty
 * summary instead of an error, and any other failure is passed on.
 */
package com.vmware.dr.client.shared.issues;

import com.vmware.dr.client.shared.issues.data.IssueInfo;
import com.vmware.dr.client.shared.issues.data.SummaryIssuesData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;

import java.util.Comparator;

/**
 *
 * SummaryIssuesDataHandler retrieves the full list of issues through handleInt and returns only the
 * top issues along with the total number of issues.
 */
public abstract class SummaryIssuesDataHandler implements FreeRequestHandler {

    protected static final int MAX_ISSUES_NUMBER = 5;

    @Override
    public Promise<? extends DrData> handle(DrData input, FreeHandlerContext context) {
        // materialize turns both success and failure into one result object, so the error can be
        // inspected here instead of propagating straight away.
        return handleInt(input, context).materialize().thenCompose(promiseResult -> {
            if (!promiseResult.isSuccessful()) {
                if (promiseResult.getError() instanceof NotAuthenticated) {
                    return Promises.resolve(new SummaryIssuesData());
                }
                return Promises.reject(promiseResult.getError());
            }
            final DrDataList<IssueInfo> issueInfos = promiseResult.getResult();
            // Sorts the list in place by status, in reverse natural order.
            issueInfos.sort(Comparator.comparing(IssueInfo::getStatus).reversed());
            SummaryIssuesData summaryIssuesData = new SummaryIssuesData();
            // With 8 issues, the summary holds the first 5 after sorting and a total count of 8.
            // With 3 issues, it holds all 3 and a count of 3.
            if (issueInfos.size() > MAX_ISSUES_NUMBER) {
                summaryIssuesData.setIssuesList(issueInfos.subList(0, MAX_ISSUES_NUMBER));
            }
            else {
                summaryIssuesData.setIssuesList(issueInfos);
            }
            summaryIssuesData.setTotalIssuesCount(issueInfos.size());
            return Promises.resolve(summaryIssuesData);
        });
    }

    protected abstract Promise<DrDataList<IssueInfo>> handleInt(
            DrData input, FreeHandlerContext context);
}
