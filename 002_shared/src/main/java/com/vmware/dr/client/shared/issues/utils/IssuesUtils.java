/*
 * Converts two kinds of source data into IssueInfo. getCertificateIssues reads a server's
 * certificate validity entries and fetches the server's name and service-instance reference in
 * parallel. It then combines them, falling back to a reference keyed by the server guid and to the
 * host when either lookup fails, and maps each entry through the private getIssueInfo.
 * createErrorIssue builds an Issue for a failed HMS server connection, and the public getIssueInfo
 * turns any Issue into an IssueInfo, mapping its type string to a display key and its severity
 * string through getIssueStatus.
 */
package com.vmware.dr.client.shared.issues.utils;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.issues.data.IssueInfo;
import com.vmware.dr.client.shared.issues.data.IssueStatus;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.data.WarnServerType;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.certificate.CertificateValidityInfo;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.vim.binding.hms.Issue;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IssuesUtils {

   private static final Logger LOGGER = LoggerFactory.getLogger(IssuesUtils.class);

   /**
    * Issue type strings that getIssueInfo(Issue) compares against to choose a display type.
    * createErrorIssue stamps the HMS connection type.
    */
   public static final String HBR_CONNECTION_ISSUE_TYPE = "hbrConnectionIssue";

   public static final String HMS_CONNECTION_ISSUE_TYPE = "hmsConnectionIssue";

   public static final String HMS_CERTIFICATE_ISSUE_TYPE = "hmsCertificateIssue";

   public static Promise<List<IssueInfo>> getCertificateIssues(Server<?> server) {
      List<CertificateValidityInfo> issues = server.certificateIssues();
      // A null or empty list resolves at once with an empty list, without calling the server.
      if (CollectionUtils.isEmpty(issues)) {
         return Promises.resolve(Collections.emptyList());
      }

      Service<?, ?> service = server.service();
      // The host is read up front because it serves as the fallback name and appears in every
      // generated description.
      String serverHost = server.url().getHost();

      // Both lookups are materialized, so a failure arrives as an unsuccessful result value rather
      // than failing the combined promise, and the combiner below handles it.
      Promise<PromiseResult<String>> serverNamePromise = server.getName().materialize();
      Promise<PromiseResult<ManagedObjectReference>> serverRefPromise = service.getServiceInstance()
            .thenApply(ManagedObject::_getRef)
            .materialize();

      return serverNamePromise.thenCombine(serverRefPromise, (serverNameResult, serverRefResult) -> {
         // Chosen by runtime class. Any server that is neither a VcServer nor an SrmServer counts
         // as HMS, so certificate issues from here never get the unknown display type.
         WarnServerType serverType = server instanceof VcServer ? WarnServerType.VC
               : server instanceof SrmServer ? WarnServerType.SRM
                     : WarnServerType.HMS;

         MoRefData serverRef;
         String serverName;
         if (serverNameResult.isSuccessful() && serverRefResult.isSuccessful()) {
            serverRef = new MoRefData(serverRefResult.getResult());
            serverName = serverNameResult.getResult();
         } else {
            // The server name or ref couldn't be gathered, so fall back to the host
            Exception error = !serverNameResult.isSuccessful()
                  ? serverNameResult.getError()
                  : serverRefResult.getError();
            // The fallback uses the same type and value as createErrorIssue, keyed by the server
            // guid, whatever the server type.
            serverRef = new MoRefData(
                  ClientUtils.createMoRef("HmsServiceInstance", "service-instance", server.guid()));
            serverName = serverHost;
            LOGGER.error("Cannot access server '{}'", serverHost, error);
         }

         return prepareCertificateIssuesResult(
               issues, serverRef, serverName, serverHost, serverType);
      });
   }

   private static List<IssueInfo> prepareCertificateIssuesResult(
         List<CertificateValidityInfo> issues, MoRefData serverRef,
         String serverName, String serverHost, WarnServerType serverType) {

      // Returns an empty list for null or empty input, so the method also works when called
      // without the check in getCertificateIssues.
      if (CollectionUtils.isEmpty(issues)) {
         return Collections.emptyList();
      }

      return issues.stream()
            .map(info -> getIssueInfo(info, serverRef, serverName, serverHost, serverType))
            .collect(Collectors.toList());
   }

   /**
    * Builds an Issue with type HMS_CONNECTION_ISSUE_TYPE, severity "error" and the current time.
    * Its target name is the host of the HMS service URL. The server's service must be an
    * HmsService, or the cast throws ClassCastException.
    */
   public static Issue createErrorIssue(
         HmsServer hmsServer,
         Exception error) {

      ManagedObjectReference serverRef = ClientUtils.createMoRef(
            "HmsServiceInstance", "service-instance",
            hmsServer.guid());

      return new Issue(
            serverRef,
            ((HmsService)hmsServer.service()).getServerUrl().getHost(),
            Calendar.getInstance(),
            HMS_CONNECTION_ISSUE_TYPE,
            error,
            "error");
   }

   /**
    * The issue type and triggered time are dereferenced, so both must be non-null. For example,
    * "hmsConnectionIssue" maps to issues.displayTypeHmsVr, and any type that is not one of the two
    * constants maps to issues.displayTypeUnknown.
    */
   public static IssueInfo getIssueInfo(Issue issue) {
      IssueInfo issueInfo = new IssueInfo();

      issueInfo.setEntityRef(new MoRefData(issue.targetObject));
      issueInfo.setEntityName(issue.targetObjectName);
      String issueTypeRes = issue.issueType.equals(HBR_CONNECTION_ISSUE_TYPE) ? "issues.displayTypeHbrVr"
                     : issue.issueType.equals(HMS_CONNECTION_ISSUE_TYPE) ? "issues.displayTypeHmsVr"
                     : "issues.displayTypeUnknown";
      issueInfo.setTypeDisplayName(SharedL10N.localize(issueTypeRes));
      issueInfo.setTimestamp(issue.getTriggeredTime().getTime());
      issueInfo.setStatus(getIssueStatus(issue.severity));

      // The fault's localized message is used when there is one; otherwise a generic localized
      // unknown-error text is used.
      issueInfo.setDescription(issue.getFault() != null ? issue.getFault().getLocalizedMessage()
            : SharedL10N.localize("issues.status.unknownError"));

      return issueInfo;
   }

   /**
    * Matches the severity string against the constant names, ignoring case: "Warning" gives
    * warning, "ERROR" gives error, and any other string such as "info" also gives error. A null
    * string throws NullPointerException when status::equalsIgnoreCase is bound.
    */
   private static IssueStatus getIssueStatus(String status) {
      String[] statusNames = Arrays.stream(IssueStatus.class.getEnumConstants())
            .map(Enum::name)
            .toArray(String[]::new);
      if (Arrays.stream(statusNames)
            .anyMatch(status::equalsIgnoreCase)) {
         // Enum constant names are lower case
         return IssueStatus.valueOf(status.toLowerCase(Locale.ROOT));
      } else {
         return IssueStatus.error;
      }
   }

   /**
    * Turns one certificate entry into an IssueInfo for the given server, using the reference and
    * name already chosen by getCertificateIssues.
    */
   private static IssueInfo getIssueInfo(
         CertificateValidityInfo info, MoRefData serverRef, String serverName,
         String serverHost, WarnServerType serverType) {

      IssueInfo issueInfo = new IssueInfo();

      issueInfo.setEntityRef(serverRef);
      issueInfo.setEntityName(serverName);
      // Maps the server type to a display-type key. The final unknown branch is only hit for a
      // WarnServerType other than VC, HMS or SRM.
      String typeDisplayRes = serverType == WarnServerType.VC
                     ? "issues.displayTypeVc"
                     : serverType == WarnServerType.HMS
                           ? "issues.displayTypeHmsVr"
                           : serverType == WarnServerType.SRM
                                 ? "issues.displayTypeSrm" : "issues.displayTypeUnknown";

      issueInfo.setTypeDisplayName(SharedL10N.localize(typeDisplayRes));

      //Certificate issue status is informational and can be either 'warning' or 'error'.
      issueInfo.setStatus(
            info.getStatus() == CertificateValidityInfo.Status.Expired
                  || info.getStatus() == CertificateValidityInfo.Status.Error
                        ? IssueStatus.error : IssueStatus.warning);

      // An attached error's message takes precedence. Otherwise Expired uses the expired text and
      // every other status uses the about-to-expire text, both filled with the server type name,
      // the host and the validTo date.
      if (info.getError() != null) {
         issueInfo.setDescription(info.getError()
               .getLocalizedMessage());
      } else {
         String descriptionRes = info.getStatus() == CertificateValidityInfo.Status.Expired
               ? "issues.certificate.expired"
               : "issues.certificate.aboutToExpire";
         issueInfo.setDescription(
               SharedL10N.localize(
                     descriptionRes, serverType.name, serverHost, info.getValidTo()));
      }

      // An expired certificate is stamped with its validTo date. Any other status is stamped with
      // the current time, so each conversion gives such an issue a new timestamp.
      if (info.getStatus() == CertificateValidityInfo.Status.Expired) {
         issueInfo.setTimestamp(info.getValidTo());
      } else {
         issueInfo.setTimestamp(Calendar.getInstance()
               .getTime());
      }

      return issueInfo;
   }
}
