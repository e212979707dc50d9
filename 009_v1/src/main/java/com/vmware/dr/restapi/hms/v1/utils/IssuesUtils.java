/*
 * Turns issues reported for replication servers into IssueInfo objects for the REST API.
 * getCertificateIssues reads a server's certificate problems and, only when there are some, waits
 * on the server's name and managed object reference together. When either lookup fails it falls
 * back to the host name or to a reference built from the guid, then maps each certificate entry
 * into one IssueInfo. createErrorIssue wraps a connection failure into an Issue whose type and
 * severity getIssueInfo later maps to VRMS and ERROR. No state is shared beyond the logger.
 */
package com.vmware.dr.restapi.hms.v1.utils;

import com.vmware.dr.restapi.hms.v2.utils.HmsL10N;
import com.vmware.dr.restapi.hms.v1.models.IssueInfo;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.certificate.CertificateValidityInfo;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.hms.Issue;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IssuesUtils {

   private static final Logger LOGGER =
      LoggerFactory.getLogger(IssuesUtils.class);

   // Issue types
   public static final String HBR_CONNECTION_ISSUE_TYPE = "hbrConnectionIssue";
   public static final String HMS_CONNECTION_ISSUE_TYPE = "hmsConnectionIssue";
   public static final String HMS_CERTIFICATE_ISSUE_TYPE =
                                  "hmsCertificateIssue";

   public static Promise<Set<IssueInfo>>
      getCertificateIssues(Server<?> server) {
      // A null or empty list resolves at once to an empty set without contacting the server.
      List<CertificateValidityInfo> issues = server.certificateIssues();
      if (CollectionUtils.isEmpty(issues)) {
         return Promises.resolve(new HashSet<>());
      }
      Service<?, ?> service = server.service();
      // Read up front so it can stand in for the name and appear in each description.
      String serverHost = server.url().getHost();
      Promise<String> serverNamePromise = server.getName();
      Promise<ManagedObjectReference> serverRefPromise =
         service.getServiceInstance()
         .thenApply(ManagedObject::_getRef);

      // Each lookup's outcome is read separately below, so a failed lookup falls back to a default
      // and is only logged, never passed on to the caller.
      return Promises.allWithException(serverNamePromise, serverRefPromise)
         .thenApply(resultAccessor -> {
            PromiseResult<String> serverNameResult =
               resultAccessor.getResult(serverNamePromise);
            PromiseResult<ManagedObjectReference> serverRefResult =
               resultAccessor.getResult(serverRefPromise);

            String serverName;
            if (!serverNameResult.isSuccessful()) {
               serverName = serverHost;
               LOGGER.error("Cannot access server '{}'", serverHost,
                  serverNameResult.getError());
            } else {
               serverName = serverNameResult.getResult();
            }

            ManagedObjectReference serverRef;
            if (!serverRefResult.isSuccessful()) {
               // The fallback reference is built from the server guid, so the entity still
               // identifies the server.
               serverRef = ClientUtils.createHmsMoRef(server.guid());
               LOGGER.error("Cannot access server '{}'", serverHost,
                  serverRefResult.getError());
            } else {
               serverRef = serverRefResult.getResult();
            }

            return prepareCertificateIssuesResult(
               issues, serverRef, serverName, serverHost);
         });
   }

   private static Set<IssueInfo> prepareCertificateIssuesResult(
      List<CertificateValidityInfo> issues, ManagedObjectReference serverRef,
      String serverName, String serverHost) {
      if (CollectionUtils.isEmpty(issues)) {
         return new HashSet<>();
      }

      // Each certificate entry becomes one IssueInfo.
      return issues.stream()
         .map(info -> getIssueInfo(info, serverRef, serverName, serverHost))
         .collect(Collectors.toSet());
   }

   public static Issue createErrorIssue(HmsServer hmsServer, Exception error) {
      // The host comes from the server's HmsService URL, so the cast throws ClassCastException if
      // the service is of another kind; the severity "error" later maps to StatusEnum.ERROR and
      // the type to VRMS.
      return new Issue(
         ClientUtils.createHmsMoRef(hmsServer.guid()),
         ((HmsService) hmsServer.service()).getServerUrl().getHost(),
         Calendar.getInstance(),
         HMS_CONNECTION_ISSUE_TYPE,
         error,
         "error");
   }

   public static IssueInfo getIssueInfo(Issue issue) {
      IssueInfo issueInfo = new IssueInfo();
      issueInfo.setEntity(VmodlTranslator.morefToString(issue.targetObject));
      issueInfo.setEntityName(issue.targetObjectName);
      // Only the two connection types are recognized; hmsCertificateIssue and any other type
      // become UNKNOWN.
      IssueInfo.IssueTypeEnum issueType =
         issue.issueType.equals(IssuesUtils.HBR_CONNECTION_ISSUE_TYPE) ?
         IssueInfo.IssueTypeEnum.VRS :
         issue.issueType.equals(IssuesUtils.HMS_CONNECTION_ISSUE_TYPE) ?
         IssueInfo.IssueTypeEnum.VRMS :
         IssueInfo.IssueTypeEnum.UNKNOWN;
      issueInfo.setIssueType(issueType);
      issueInfo.setTimestamp(issue.getTriggeredTime().getTime());
      issueInfo.setStatus(getIssueStatus(issue.severity));
      // Falls back to a localized generic message when the issue carries no fault.
      issueInfo.setDescription(issue.getFault() != null ?
         issue.getFault().getLocalizedMessage() :
         HmsL10N.localize("issues.status.unknownError"));
      return issueInfo;
   }

   private static IssueInfo.StatusEnum getIssueStatus(String status) {
      // Matches the severity against the enum constant names ignoring case, so "error" gives
      // ERROR; a null or unrecognized severity also gives ERROR rather than failing.
      return Arrays.stream(IssueInfo.StatusEnum.class.getEnumConstants())
         .map(Enum::name)
         .filter(statusName -> statusName.equalsIgnoreCase(status))
         .map(IssueInfo.StatusEnum::valueOf)
         .findFirst()
         .orElse(IssueInfo.StatusEnum.ERROR);
   }

   private static IssueInfo getIssueInfo(CertificateValidityInfo info,
                                         ManagedObjectReference serverRef,
                                         String serverName,
                                         String serverHost) {
      IssueInfo issueInfo = new IssueInfo();
      issueInfo.setEntity(VmodlTranslator.morefToString(serverRef));
      issueInfo.setEntityName(serverName);
      issueInfo.setIssueType(IssueInfo.IssueTypeEnum.VRMS);
      // Expired and Error count as errors; every other status, such as a certificate that is about
      // to expire, is a warning.
      issueInfo.setStatus(
         info.getStatus() == CertificateValidityInfo.Status.Expired ||
         info.getStatus() == CertificateValidityInfo.Status.Error ?
         IssueInfo.StatusEnum.ERROR : IssueInfo.StatusEnum.WARNING);
      if (info.getError() != null) {
         issueInfo.setDescription(info.getError().getLocalizedMessage());
      } else {
         // Any status other than Expired uses the about-to-expire text, filled with the product
         // label, the host and the validTo date.
         String descriptionRes =
            info.getStatus() == CertificateValidityInfo.Status.Expired ?
            "issues.certificate.expired" :
            "issues.certificate.aboutToExpire";
         issueInfo.setDescription(
            HmsL10N.localize(descriptionRes, "vSphere Replication",
               serverHost, info.getValidTo()));
      }
      // An expired certificate is dated at its expiry time; any other issue is dated now, when it
      // was computed.
      if (info.getStatus() == CertificateValidityInfo.Status.Expired) {
         issueInfo.setTimestamp(info.getValidTo());
      } else {
         issueInfo.setTimestamp(
            Calendar.getInstance().getTime());
      }
      return issueInfo;
   }
}
