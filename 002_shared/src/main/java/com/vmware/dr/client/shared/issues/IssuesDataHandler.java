/*
 * Gathers every issue category into one flat list for a single request. The same input is
 * dispatched to five issue handlers by path, so all five requests start before any result is
 * awaited; Promises.all then joins them, and the callback flattens the results. Site issues arrive
 * as one object holding three arrays, any of which may be null. The other four categories come
 * back as lists that are appended whole.
 */
package com.vmware.dr.client.shared.issues;

import com.vmware.dr.client.shared.issues.data.IssueInfo;
import com.vmware.dr.client.shared.issues.data.SiteIssuesData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.data.BooleanDrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;

import java.util.Arrays;

/**
 * Data handler that combines site, protection group, recovery plan, storage manager SRA
 * and placeholder datastore issues.
 */
@DrInputType(BooleanDrData.class)
public class IssuesDataHandler implements SrmRequestHandler {

   @Override
   public Promise<? extends DrDataList> handle(DrData input, SrmHandlerContext context) {

      Promise<SiteIssuesData> srmSiteIssuesPromise =
         context.dispatch("getSrmSiteIssues", input);

      Promise<DrDataList<IssueInfo>> groupIssuesPromise =
         context.dispatch("getProtectionGroupIssues", input);

      Promise<DrDataList<IssueInfo>> planIssuesPromise =
         context.dispatch("getRecoveryPlanIssues", input);

      Promise<DrDataList<IssueInfo>> storageManagerSraIssuesPromise =
         context.dispatch("getStorageManagerSraIssues", input);

      Promise<DrDataList<IssueInfo>> placeholderDatastoreIssuesPromise =
         context.dispatch("getPlaceholderDatastoreIssues", input);

      // The order of the arguments does not decide how results are read: each result is fetched
      // below through its own promise.
      return Promises.all(srmSiteIssuesPromise, groupIssuesPromise, planIssuesPromise,
         storageManagerSraIssuesPromise, placeholderDatastoreIssuesPromise)
         .thenApply(resultAccessor -> {
            // The resulting order is client connection errors, SRM server connection errors and
            // certificate issues, then protection group, recovery plan, storage manager SRA and
            // placeholder datastore issues.
            DrDataList<IssueInfo> resultDataList = new DrDataList<>();

            SiteIssuesData srmSiteIssues = resultAccessor.getResult(srmSiteIssuesPromise);
            // A null array means there are no issues of that kind, so it is skipped rather than
            // passed to Arrays.asList.
            if (srmSiteIssues.getClientConnectionErrors() != null) {
               resultDataList.addAll(Arrays.asList(srmSiteIssues.getClientConnectionErrors()));
            }
            if (srmSiteIssues.getSrmServerConnectionErrors() != null) {
               resultDataList.addAll(Arrays.asList(srmSiteIssues.getSrmServerConnectionErrors()));
            }
            if (srmSiteIssues.getSrmCertificateIssues() != null) {
               resultDataList.addAll(Arrays.asList(srmSiteIssues.getSrmCertificateIssues()));
            }

            resultDataList.addAll(resultAccessor.getResult(groupIssuesPromise));
            resultDataList.addAll(resultAccessor.getResult(planIssuesPromise));
            resultDataList.addAll(resultAccessor.getResult(storageManagerSraIssuesPromise));
            resultDataList.addAll(resultAccessor.getResult(placeholderDatastoreIssuesPromise));
            return resultDataList;
         });
   }
}
