/*
 * Builds a warning for an SRM server that has no placeholder datastore configured. The public
 * method resolves the server from the view. It then fetches the server's service content, creates
 * a stub for the placeholder datastore manager referenced in that content, and asks the stub for
 * the configured datastores. A failure to fetch the content is logged and turns into a null
 * result, and a non-empty datastore list also yields null. The public method filters these nulls
 * out, so callers get either an empty collection or exactly one warning.
 */
package com.vmware.dr.restapi.srm.v1.handlers.sites.summary;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.models.IssueInfo;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.PlaceholderDatastoreManager;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaceholderDatastoreIssuesProvider {

   private static final Logger LOGGER = LoggerFactory.getLogger(PlaceholderDatastoreIssuesProvider.class);

   /**
    * Returns at most one issue: the single promise is turned into a stream so that the null
    * meaning "no issue" can be dropped before collecting.
    */
   public Promise<Collection<IssueInfo>> getPlaceholderDatastoreIssues(String srmGuid, SrmServersView view) {
      return view.getSrmBy(srmGuid)
            .thenApply(Server::service)
            .thenCompose(srmService -> getPlaceholderIssue(srmService, ClientUtils.createSrmMoRef(srmGuid)))
            .toStream()
            .filter(Objects::nonNull)
            .collect();
   }

   private Promise<IssueInfo> getPlaceholderIssue(SrmService srmService, ManagedObjectReference srmMoRef) {
      return srmService.getContent()
            .materialize()
            .thenCompose(promiseResult -> {
               // Because of materialize, a failed content lookup arrives here as an unsuccessful
               // result rather than a rejection, so it is logged and the summary continues without
               // this issue.
               if (!promiseResult.isSuccessful()) {
                  LOGGER.error("Get placeholder datastore issues failed due to error in getting SRM service content. Exception:",
                               promiseResult.getError());
                  return Promises.resolve(null);
               }

               ServiceInstanceContent content = promiseResult.getResult();
               FuturePromise<PlaceholderDatastoreManager.PlaceholderDatastoreInfo[]> placeholderDatastorePromise = new FuturePromise<>();
               // The stub call is callback-style and completes the promise passed to it; the
               // content must already be resolved because the manager reference is read from it.
               PlaceholderDatastoreManager placeholderDatastoreManager = srmService.createStub(content.placeholderDatastoreManager);
               placeholderDatastoreManager.getPlaceholderDatastore(placeholderDatastorePromise);

               // An issue is reported only when no placeholder datastore is configured
               return placeholderDatastorePromise.thenApply(ArrayUtils::isNotEmpty)
                       .thenApply(isNotPlaceholderListEmpty -> {
                          if (isNotPlaceholderListEmpty) {
                             return null;
                          }
                          // The site name comes from the service content fetched above, so no
                          // second remote call is needed to label the issue.
                          IssueInfo issueInfo = new IssueInfo();
                          issueInfo.entity = VmodlTranslator.morefToString(srmMoRef);
                          issueInfo.entityName = content.siteName;
                          issueInfo.description = SrmL10N.localize("placeholderDatastores.issue");
                          issueInfo.status = IssueInfo.StatusEnum.WARNING;
                          issueInfo.issueType = IssueInfo.IssueTypeEnum.SRM;
                          return issueInfo;
                       });
            });
   }
}
