/*
 * Collects the issues of a vSphere Replication pairing from both sides and returns them as one
 * list. handle runs getIssues twice: once with the local extension server as source and the remote
 * pair server as peer, and once with the roles swapped. getIssues checks the server's version,
 * then gathers three things together: certificate issues, the server's own site issues and, unless
 * the pairing is ROBO, the peer's site issues. getMergedIssues then filters the two site arrays
 * and joins them. Failures on the remote side are logged or dropped instead of failing the
 * request.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.models.IssueInfo;
import com.vmware.dr.restapi.hms.v2.utils.HmsL10N;
import com.vmware.dr.restapi.hms.v1.utils.IssuesUtils;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.vmomi.version.VersionUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.hms.Issue;
import com.vmware.vim.binding.hms.remote.SiteManager;
import com.vmware.vim.binding.hms.version.internal.version14;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler responsible for extracting the issues on a vSphere Replication pairing.
 */
@ApiEndpointHandler(name = "getVrPairingIssues", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetPairingIssuesHandler implements HmsRequestHandler {

   private static final Logger LOGGER = LoggerFactory.getLogger(GetPairingIssuesHandler.class);
   /**
    * Marker searched for in a remote server reference value; getRemoteHmsGuid takes the text after
    * it as that server's GUID.
    */
   private static final String REMOTE_HMS_PREFIX = "HMSSRV-";
   /**
    * Shared zero-length array, used as the default when a site issues query is skipped or yields
    * nothing.
    */
   private static final Issue[] EMPTY_ISSUES_ARRAY = new Issue[] {};

   @Override
   public Promise<DrDataList<IssueInfo>> handle(DrData input, HmsHandlerContext context) {
      // True when the pair setup's vCenter GUID equals the local extension server's vCenter GUID;
      // getPeerSiteIssues then skips the peer query.
      final boolean isRobo = Objects.equals(context.extServer().vc().guid(),
            context.pairSetup().pairVcGuid());
      final HmsServer localServer = context.extServer();
      final Promise<HmsServer> remoteServerPromise = context.pairSetup().getPairServer();

      // The remote server promise is materialized so that local issues are still gathered when the
      // remote server cannot be reached. In that case remoteServer stays null, and getIssues
      // treats the peer as absent.
      final Promise<Set<IssueInfo>> localIssuesPromise = remoteServerPromise.materialize()
            .thenCompose(remoteServerResult -> {
         HmsServer remoteServer = null;
         if (remoteServerResult.isSuccessful()) {
            remoteServer = remoteServerResult.getResult();
         } else {
            LOGGER.warn(
                  "Cannot access remote vSphere Replication server.",
                  remoteServerResult.getError());
         }

         // The peer GUID comes from the pair setup rather than from remoteServer, so local
         // connection issues can still be filtered when the remote server is unreachable.
         final String peerHmsGuid = context.pairSetup().pairServerGuid();
         return getIssues(localServer, remoteServer, peerHmsGuid, isRobo);
      });

      // Runs only when the remote server resolves. The roles are swapped: the local server becomes
      // the peer, and its GUID filters the remote server's connection issues.
      final Promise<Set<IssueInfo>> remoteIssuesPromise = remoteServerPromise.thenCompose(
            remoteServer -> getIssues(remoteServer, localServer, localServer.guid(), isRobo));

      final Set<IssueInfo> issueInfoList = new HashSet<>();
      // Remote issues are materialized, so a failure there only drops them while local issues are
      // always kept. Both sets go into one HashSet, which collapses duplicates according to
      // IssueInfo equality.
      return localIssuesPromise.thenCombine(
            remoteIssuesPromise.materialize(), (localIssues, remoteIssuesResult) -> {
               issueInfoList.addAll(localIssues);
               if (remoteIssuesResult.isSuccessful()) {
                  issueInfoList.addAll(remoteIssuesResult.getResult());
               }
               return issueInfoList;
            }).thenApply(DrDataList<IssueInfo>::new);

   }

   /**
    * Returns the text after the first HMSSRV- marker, or null when the value is null, empty or has
    * no marker. For example, "site-HMSSRV-abc" gives "abc" and "site-abc" gives null.
    */
   protected static String getRemoteHmsGuid(String refValue) {
      if (StringUtils.isEmpty(refValue)) {
         return null;
      }
      final int prefixStart = refValue.indexOf(REMOTE_HMS_PREFIX);
      if (prefixStart < 0) {
         return null;
      }
      return refValue.substring(prefixStart + REMOTE_HMS_PREFIX.length());
   }

   /**
    * Resolves to the issues of hmsServer. peerHmsServer may be null and is used only to query the
    * peer's site issues; peerHmsGuid selects which remote connection issues are kept.
    */
   protected Promise<Set<IssueInfo>> getIssues(final HmsServer hmsServer,
         final HmsServer peerHmsServer,
         final String peerHmsGuid,
         final boolean isRobo) {
      final HmsService service = (HmsService) hmsServer.service();
      final HmsService peerService = (peerHmsServer != null) ? (HmsService) peerHmsServer.service() : null;
      // Validate throws if the version14 lookup yields null, so the call fails before any remote
      // query.
      final VmodlVersion v14 = VersionUtils.getHmsVmodlVersion(version14.class);
      Validate.notNull(v14, "hms version14");

      final Promise<VmodlVersion> currentVersionPromise = service.getVersion();
      return currentVersionPromise.thenCompose(currentVersion -> {
         // A server not compatible with version14 yields an empty set, which skips the certificate
         // issues as well as the site issues.
         if (!currentVersion.isCompatible(v14)) {
            LOGGER.trace("Can't get HMS site issues with {}",
                  currentVersion.getVersionId());
            return Promises.resolve(Collections.emptySet());
         }

         final Promise<Set<IssueInfo>> serverCertificateIssues = IssuesUtils
               .getCertificateIssues(hmsServer);

         final Promise<Issue[]> siteIssues = getSiteIssues(service);
         final Promise<Issue[]> peerSiteIssues = getPeerSiteIssues(isRobo, peerService);

         // The three queries run together, and each outcome is read through its own PromiseResult,
         // so one failed query does not discard the others.
         return Promises.allWithException(serverCertificateIssues, siteIssues, peerSiteIssues)
         .thenApply(promiseResultAccessor -> {
               final PromiseResult<Set<IssueInfo>> certificateIssuesResult = promiseResultAccessor
                     .getResult(serverCertificateIssues);
               final PromiseResult<Issue[]> siteIssuesResult = promiseResultAccessor
                     .getResult(siteIssues);
               final PromiseResult<Issue[]> peerSiteIssuesResult = promiseResultAccessor
                     .getResult(peerSiteIssues);

               Issue[] mergedSiteIssues = getMergedIssues(siteIssuesResult, peerSiteIssuesResult, peerHmsGuid, hmsServer);

               final Set<IssueInfo> issues = prepareSiteIssuesResult(mergedSiteIssues);
               // A failed certificate query becomes an error issue for hmsServer, so the result
               // still shows that something went wrong.
               if (certificateIssuesResult.isSuccessful()) {
                  issues.addAll(certificateIssuesResult.getResult());
               } else {
                  final Issue errorIssue = IssuesUtils.createErrorIssue(hmsServer,
                        certificateIssuesResult.getError());
                  issues.add(IssuesUtils.getIssueInfo(errorIssue));
                  LOGGER.error(
                        "Cannot retrieve vSphere Replication site certificate issues.",
                        certificateIssuesResult.getError());
               }
               return issues;
            });
      });
   }

   private Promise<Issue[]> getPeerSiteIssues(final boolean isRobo, final HmsService peerService) {
      if (isRobo) {
         // Peer site issues are not queried for ROBO pairings
         return Promises.resolve(new Issue[0]);
      }
      // When the remote server was unreachable, peerService is null and getSiteIssues resolves to
      // an empty array without a remote call.
      return getSiteIssues(peerService);
   }

   /**
    * Site issues of the queried server are filtered by getFilteredSiteIssues, and a failed query
    * is replaced by a single localized error issue. Peer site issues are reduced to
    * hbrConnectionIssue entries, and a failed peer query is ignored. Null results count as empty,
    * and site issues come before peer issues in the returned array.
    */
   private Issue[] getMergedIssues(PromiseResult<Issue[]> siteIssuesResult, PromiseResult<Issue[]> peerSiteIssuesResult, String peerHmsGuid, HmsServer hmsServer) {
      Issue[] siteIssues = EMPTY_ISSUES_ARRAY;
      if (siteIssuesResult.isSuccessful()) {
         if (siteIssuesResult.getResult() != null) {
            siteIssues = getFilteredSiteIssues(siteIssuesResult.getResult(), peerHmsGuid);
         }
      } else {
         siteIssues = new Issue[] { IssuesUtils.createErrorIssue(hmsServer, ExceptionUtil.getRuntimeException(HmsL10N.localize("issues.site.retrieve.error"), siteIssuesResult.getError()))};
         LOGGER.error(HmsL10N.localize("issues.site.retrieve.error"), siteIssuesResult.getError());
      }

      Issue[] peerSiteIssues = EMPTY_ISSUES_ARRAY;
      if (peerSiteIssuesResult.isSuccessful()) {
         if (peerSiteIssuesResult.getResult() != null) {
            peerSiteIssues = Arrays.stream(peerSiteIssuesResult.getResult())
                  .filter(issue -> issue.issueType.equals("hbrConnectionIssue")).toArray(Issue[]::new);
         }
      }

      // addAll builds its result with the component type of the first array, which is always an
      // Issue[] here, so the cast holds.
      return (Issue[]) ArrayUtils.addAll(siteIssues, peerSiteIssues);
   }

   /**
    * Reads the service content, creates a SiteManager stub from the reference it holds and asks
    * that stub for its issues. A null service resolves to the empty array.
    */
   private Promise<Issue[]> getSiteIssues(final HmsService service) {
      if(service == null) {
         return Promises.resolve(EMPTY_ISSUES_ARRAY);
      }else {
         return service.getContent().thenApply(
               sic -> service.<SiteManager> createStub(sic.getSiteManager()))
                     .thenCompose(siteManager -> {
                        final FuturePromise<Issue[]> siteIssuesFuture = new FuturePromise<>();
                        // The FuturePromise is passed to the stub as its callback and completes
                        // when the asynchronous getIssues call returns.
                        siteManager.getIssues(null, siteIssuesFuture);
                        return siteIssuesFuture;
                     });
      }
   }

   /**
    * Drops every hmsCertificateIssue, because getIssues gathers certificate issues separately
    * through IssuesUtils. An hmsConnectionIssue about a remote HMS server is kept only when the
    * GUID in its target reference matches peerHmsGuid, ignoring case. All other issues pass
    * through.
    */
   private Issue[] getFilteredSiteIssues(Issue[] issues, String peerHmsGuid) {
      Validate.notNull(issues, "issues");
      // peerHmsGuid must be non-empty; otherwise Validate throws inside the promise chain.
      Validate.notEmpty(peerHmsGuid, "peerHmsGuid");
      return Arrays.stream(issues).filter(issue -> {
         if (issue.issueType.equals("hmsCertificateIssue")) {
            return false;
         } else if (issue.issueType.equals("hmsConnectionIssue")
               && issue.targetObject != null
               && issue.targetObject.getType().equals("HmsRemoteHmsServer")) {
            // For example, a target value "x-HMSSRV-ABC" matches the peer GUID "abc", while a
            // value without the marker yields null and the issue is dropped.
            final String remoteHmsGuid = getRemoteHmsGuid(issue.targetObject.getValue());
            return remoteHmsGuid != null && remoteHmsGuid.equalsIgnoreCase(peerHmsGuid);
         }
         return true;
      }).toArray(Issue[]::new);
   }

   /**
    * Converts each Issue through IssuesUtils.getIssueInfo. A null or empty array gives a fresh
    * HashSet, so getIssues can still add certificate issues to it.
    */
   private Set<IssueInfo> prepareSiteIssuesResult(final Issue[] issues) {
      if (ArrayUtils.isEmpty(issues)) {
         return new HashSet<>();
      }
      return Arrays.stream(issues).map(issue -> IssuesUtils.getIssueInfo(issue))
            .collect(Collectors.toSet());
   }
}
