/*
 * Serves as the template for handlers that list the issues of one kind of SRM object on either the
 * local or the paired SRM server. handle reads the local/remote flag. getSrmObjectIssues fetches
 * the objects from the subclass's dispatch path, asks the subclass for one IssueInfo promise per
 * object and drops null results from the collected list. Subclasses supply only getDispatchPath
 * and createIssueInfo.
 */
package com.vmware.dr.client.shared.issues;

import com.vmware.dr.client.shared.issues.data.IssueInfo;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.restapi.infrastructure.data.BooleanDrData;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Base data handler for SRM object issues
 *
 */
@DrInputType(BooleanDrData.class)
public abstract class SrmObjectIssueDataHandler<T extends DrData> implements SrmRequestHandler {

   @Override
   public Promise<? extends DrDataList<IssueInfo>> handle(DrData input, SrmHandlerContext context) {
      // The input is taken as the BooleanDrData declared by @DrInputType: true selects the local
      // server and false the paired one.
      boolean isLocal = ((BooleanDrData)input).getValue();

      // get a promise for the issues list, which will be resolved when the server returns it
      Promise<DrDataList<IssueInfo>> srmObjectIssuesPromise = getSrmObjectIssues(isLocal, context);

      return ExceptionUtil.checkNotAuthenticated(srmObjectIssuesPromise);
   }

   /**
    * Returns the list of srm object issues of the local or the paired SRM server,
    * skipping objects without an issue.
    */
   private Promise<DrDataList<IssueInfo>> getSrmObjectIssues(boolean isLocal, SrmHandlerContext context) {
      // This view is handed to every createIssueInfo call for the objects returned below.
      SrmServersView view = (SrmServersView)context.view();
      // The target server is chosen only through the guid in this service-instance moRef: either
      // the local server's own guid or the pair's server guid.
      MoRefData moref = new MoRefData(ClientUtils.createMoRef(
            "DrServiceInstance",
            "DrServiceInstance",
            isLocal ? ((SrmServer)context.extServer()).guid() : ((SrmPairSetup)context.pairSetup()).pairServerGuid()));

      final Promise<DrDataList<T>> srmObjectPromise = context.dispatch(getDispatchPath(), moref);

      return srmObjectPromise.thenCompose(srmObjects -> {
         List<Promise<IssueInfo>> issueInfoPromiseList = srmObjects.stream()
               .map(srmObject -> createIssueInfo(view, srmObject, isLocal)).collect(Collectors.toList());
         // Streams.from takes the promises as an array, hence the raw array copy; collect() below
         // gathers their results into one list.
         Stream<IssueInfo> issueInfoRequests = Streams.from(issueInfoPromiseList.toArray(new Promise[issueInfoPromiseList.size()]));
         // Collect all the non-null info objects in a DrDataList and return it as promise.
         return issueInfoRequests.collect().thenApply(issueInfo -> {
            DrDataList<IssueInfo> result = new DrDataList<>();
            // A null IssueInfo stands for an object with no issue, so it is dropped from the
            // result.
            issueInfo.stream().filter(Objects::nonNull).collect(Collectors.toList()).forEach(item -> result.add(item));
            return result;
         });
      });
   }

   /**
    * The path is dispatched with the service-instance moRef and must answer with a DrDataList of
    * T.
    */
   protected abstract String getDispatchPath();

   /**
    * Called once per returned object; it may resolve to null for an object that has no issue.
    */
   protected abstract Promise<IssueInfo> createIssueInfo(SrmServersView view, T srmObject, boolean isLocal);

}
