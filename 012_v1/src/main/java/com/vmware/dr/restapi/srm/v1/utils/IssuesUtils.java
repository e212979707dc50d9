/*
 * Turns a server's certificate validity problems into API issue records. getCertificateIssues
 * fetches the server's display name and service-instance reference in parallel. If either fetch
 * fails, it falls back to the URL host or to a reference built by ClientUtils, then maps each
 * certificate entry through getIssueInfo. getIssueInfo takes the issue type and product name from
 * the server's concrete class via getRelatedItemsFor, derives ERROR or WARNING from the
 * certificate status, and builds a localized description through SrmL10N.
 */
package com.vmware.dr.restapi.srm.v1.utils;

import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;

import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.srm.v1.models.IssueInfo;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.certificate.CertificateValidityInfo;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IssuesUtils {
   private static final Logger LOGGER = LoggerFactory.getLogger(IssuesUtils.class);

   public static Promise<Collection<IssueInfo>> getCertificateIssues(Server<?> server) {
      List<CertificateValidityInfo> certIssues = server.certificateIssues();
      // With no certificate issues no remote call is made at all, and the promise resolves at once
      // to an empty set.
      if (CollectionUtils.isEmpty(certIssues)) {
         return Promises.resolve(Collections.emptySet());
      }

      final Promise<String> serverNamePromise = server.getName();
      final Promise<ManagedObjectReference> serverRefPromise =
         server.service().getServiceInstance().thenApply(ManagedObject::_getRef);

      // Both lookups are awaited together and each result is read separately, so one failing
      // lookup does not discard the other; failures are only logged and replaced by the fallbacks
      // below.
      return Promises.allWithException(serverNamePromise, serverRefPromise)
         .thenApply(resultAccessor -> {
            final PromiseResult<String> serverNameResult = resultAccessor.getResult(serverNamePromise);
            final PromiseResult<ManagedObjectReference> serverRefResult = resultAccessor.getResult(serverRefPromise);

            final String serverHost = server.url().getHost();
            String serverName;
            if (serverNameResult.isSuccessful()) {
               serverName = serverNameResult.getResult();
            } else {
               // The URL host stands in as the entity name, so the issue stays identifiable even
               // when the server cannot be reached.
               serverName = serverHost;
               LOGGER.error("Cannot access server '{}'. Error is '{}'", serverHost, serverNameResult.getError());
            }
            ManagedObjectReference serverRef;
            if (serverRefResult.isSuccessful()) {
               serverRef = serverRefResult.getResult();
            } else {
               serverRef = ClientUtils.createServerMoRef(server);
               LOGGER.error("Cannot access server '{}'. Error is '{}'", serverHost, serverRefResult.getError());
            }

            // Every issue built here shares the same entity reference, name and host; they differ
            // only in status, description and timestamp, and are collected into a set.
            return certIssues.stream()
               .map(info -> getIssueInfo(info, server, serverRef, serverName, serverHost))
               .collect(Collectors.toSet());
         });
   }

   private static IssueInfo getIssueInfo(CertificateValidityInfo info, Server<?> server,
      ManagedObjectReference serverRef, String serverName, String serverHost) {

      // The type and product name depend only on the server, so every certificate of one server
      // yields the same pair.
      final Tuple2<IssueInfo.IssueTypeEnum, String> items = getRelatedItemsFor(server);
      final IssueInfo.IssueTypeEnum issueType = items.getFirst();
      final String serverProductName = items.getSecond();

      final IssueInfo issueInfo = new IssueInfo();
      issueInfo.setEntity(VmodlTranslator.morefToString(serverRef));
      issueInfo.setEntityName(serverName);
      issueInfo.setIssueType(issueType);
      // Expired and Error both map to ERROR; any other status, such as a certificate about to
      // expire, maps to WARNING.
      issueInfo.setStatus(info.getStatus() == CertificateValidityInfo.Status.Expired ||
         info.getStatus() == CertificateValidityInfo.Status.Error ? IssueInfo.StatusEnum.ERROR : IssueInfo.StatusEnum.WARNING);
      // A certificate error's own localized message wins over the resource text. Without one, only
      // Expired selects the expired text and every other status uses the about-to-expire text. The
      // resource receives the product name, the host and the validity end, in that order.
      if(info.getError() != null) {
         issueInfo.setDescription(info.getError().getLocalizedMessage());
      } else {
         String descriptionRes = info.getStatus() == CertificateValidityInfo.Status.Expired ?
            "issues.certificate.expired" :
            "issues.certificate.aboutToExpire";

         issueInfo.setDescription(SrmL10N.localize(descriptionRes, serverProductName, serverHost, info.getValidTo()));
      }

      // An expired certificate is dated at its validity end, the moment it lapsed; any other issue
      // is dated at the time it is built, so its timestamp changes on every call.
      if (info.getStatus() == CertificateValidityInfo.Status.Expired) {
         issueInfo.setTimestamp(info.getValidTo());
      } else {
         issueInfo.setTimestamp(Calendar.getInstance().getTime());
      }

      return issueInfo;
   }

   /**
    * SrmServer is tested first, then HmsServer, then VcServer. Any other server class raises
    * IllegalArgumentException, thrown while the mapping in getCertificateIssues runs rather than
    * when that method is called.
    */
   private static Tuple2<IssueInfo.IssueTypeEnum, String> getRelatedItemsFor(Server<?> server){
      if (server instanceof SrmServer) {
         return new Tuple2<>(IssueInfo.IssueTypeEnum.SRM, "Site Recovery Manager");
      } else if (server instanceof HmsServer) {
         return new Tuple2<>(IssueInfo.IssueTypeEnum.VRS, "vSphere Replication");
      } else if (server instanceof VcServer) {
         return new Tuple2<>(IssueInfo.IssueTypeEnum.VC, "vCenter Server");
      } else {
         throw new IllegalArgumentException("Value [" + server.getClass().getName() + "] is not expected.");
      }
   }
}
