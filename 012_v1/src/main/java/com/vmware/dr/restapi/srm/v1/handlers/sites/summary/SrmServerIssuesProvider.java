/*
 * Collects the warnings shown for one SRM server in a site summary. After checking that the server
 * belongs to the current pairing, it starts two independent lookups. One gets certificate issues
 * for the server; the other is a property-collector query that walks from the service instance
 * through the site manager to its remote sites, reading the site name and the local and remote
 * connection errors. The two result streams are merged and reduced into one list. A query failure
 * becomes a single warning, except an authentication cause inside a pair-setup error, which is
 * rethrown; a missing remote site becomes a not-paired warning; and each connection error that
 * carries an error object becomes its own timestamped warning.
 */
package com.vmware.dr.restapi.srm.v1.handlers.sites.summary;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.srm.v1.models.IssueInfo;
import com.vmware.dr.restapi.srm.v1.utils.IssuesUtils;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.lspp.Types;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.site.ConnectionErrorInfo;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.SERVICE_INSTANCE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;

public class SrmServerIssuesProvider {

   /**
    * An SRM id outside the pairing is rejected as not found before any remote call is made. Both
    * lookups are started before merging, and reduce appends each arriving collection to the one
    * accumulator list, so certificate and connection issues may appear in either order.
    */
   public Promise<Collection<IssueInfo>> getSrmIssues(String srmId, SrmHandlerContext context) {
      if (!ValidationUtils.isExtensionServerPartOfPairing(srmId, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      ManagedObjectReference srmMoRef = ClientUtils.createSrmMoRef(srmId);
      Stream<Collection<IssueInfo>> srmCertIssuesStream = getSrmCertificateIssues(srmMoRef, context);
      Stream<Collection<IssueInfo>> srmIssuesStream = getSrmIssues(srmMoRef, context.view());

      return srmCertIssuesStream
            .merge(srmIssuesStream)
            .reduce(new ArrayList<>(), (list, srmIssues) -> {
               list.addAll(srmIssues);
               return list;
            });
   }

   private Stream<Collection<IssueInfo>> getSrmCertificateIssues(ManagedObjectReference srmMoRef, SrmHandlerContext context) {
      // The cast requires the context's view to be an SRM servers view; any other view type throws
      // ClassCastException here.
      return ((SrmServersView) context.view())
            .getSrmBy(srmMoRef.getServerGuid())
            .thenCompose(IssuesUtils::getCertificateIssues)
            .toStream();
   }

   private Stream<Collection<IssueInfo>> getSrmIssues(ManagedObjectReference srmMoRef, ServersView view) {
      ObjectSpecBuilder builder = new ObjectSpecBuilder(srmMoRef);
      // The traversal reaches the service instance, its site manager and each remote site in
      // remoteSiteList. Each property spec below reads one property per managed type, and
      // createSrmConnectionIssues later sorts the results by these same type names.
      builder.traverseTo(SERVICE_INSTANCE.CONTENT_.SITE_MANAGER).traverseTo("remoteSiteList");

      PropertyCollector.FilterSpec spec = PCUtil.createFilterSpec(
            builder.build(),
            PCUtil.createPropertySpec("DrServiceInstance", SERVICE_INSTANCE.CONTENT_.SITE_NAME),
            PCUtil.createPropertySpec("DrSiteSiteManager", "localConnectionErrors"),
            PCUtil.createPropertySpec("DrSiteRemoteSite", "connectionErrors")
      );

      return PCUtil
            .retrieveProperties(view, spec)
            .materialize()
            .thenApply(pcPromiseResult -> {
               // A failed retrieval as a whole still resolves, as one warning carrying the error
               // message, instead of failing the merged summary.
               if (!pcPromiseResult.isSuccessful()) {
                  return onPcResultNotSuccessful(srmMoRef, pcPromiseResult);
               }

               PcResult pcResult = pcPromiseResult.getResult();
               // The result can hold errors for several servers; only the error recorded for this
               // SRM's guid marks the query as failed.
               Exception pcResultErrorForSrm = pcResult.getErrorForGuid(srmMoRef.getServerGuid());
               if (pcResultErrorForSrm != null) {
                  return onPcResultErrorForSrm(srmMoRef, pcResultErrorForSrm);
               }

               return createSrmConnectionIssues(pcResult, srmMoRef);
            })
            .toStream();
   }

   private List<IssueInfo> onPcResultNotSuccessful(ManagedObjectReference srmMoRef, PromiseResult<?> pcPromiseResult) {
      IssueInfo srmIssue = new IssueInfo();
      srmIssue.entity = VmodlTranslator.morefToString(srmMoRef);
      srmIssue.description = pcPromiseResult.getError().getMessage();
      srmIssue.status = IssueInfo.StatusEnum.WARNING;
      srmIssue.issueType = IssueInfo.IssueTypeEnum.SRM;

      return Collections.singletonList(srmIssue);
   }

   private List<IssueInfo> onPcResultErrorForSrm(ManagedObjectReference srmMoRef, Exception pcResultErrorForSrm) {
      // Authentication failures are propagated instead of being reported as issues
      if (pcResultErrorForSrm instanceof ExtensionServersView.ServerByPairSetupException) {
         ExtensionServersView.ServerByPairSetupException serverByPairSetupEx = (ExtensionServersView.ServerByPairSetupException) pcResultErrorForSrm;
         // Every pair setup is checked, and the first cause that is NotAuthenticated is thrown
         // from inside the thenApply callback instead of being turned into an issue.
         for (PairSetup<?> pairSetup : serverByPairSetupEx.getPairSetups()) {
            if (serverByPairSetupEx.getCause(pairSetup) instanceof NotAuthenticated) {
               throw (NotAuthenticated) serverByPairSetupEx.getCause(pairSetup);
            }
         }
      }

      // Any other error, including a pair-setup error without an authentication cause, becomes one
      // warning with the exception's message.
      IssueInfo srmIssue = new IssueInfo();
      srmIssue.entity = VmodlTranslator.morefToString(srmMoRef);
      srmIssue.description = pcResultErrorForSrm.getMessage();
      srmIssue.status = IssueInfo.StatusEnum.WARNING;
      srmIssue.issueType = IssueInfo.IssueTypeEnum.SRM;

      return Collections.singletonList(srmIssue);
   }

   private Collection<IssueInfo> createSrmConnectionIssues(PcResult pcResult, ManagedObjectReference srmMoRef) {
      // These stay null when the result holds no object of the matching type. If several remote
      // sites come back, the last one seen supplies both the reference and the remote errors.
      String siteName = null;
      ConnectionErrorInfo[] localConnErrors = null;
      ManagedObjectReference remoteSiteMoRef = null;
      ConnectionErrorInfo[] remoteConnErrors = null;

      for (ManagedObjectReference pcResultMoRef : pcResult.getMoRefs()) {
         if ("DrServiceInstance".equals(pcResultMoRef.getType())) {
            siteName = pcResult.getProperty(pcResultMoRef, SERVICE_INSTANCE.CONTENT_.SITE_NAME);
         } else if ("DrSiteSiteManager".equals(pcResultMoRef.getType())) {
            localConnErrors = pcResult.getProperty(pcResultMoRef, "localConnectionErrors");
         } else if ("DrSiteRemoteSite".equals(pcResultMoRef.getType())) {
            remoteSiteMoRef = pcResultMoRef;
            remoteConnErrors = pcResult.getProperty(pcResultMoRef, "connectionErrors");
         }
      }

      List<IssueInfo> siteIssues = new ArrayList<>();
      // No remote site object means the site manager lists no remote site, so the site is reported
      // as not paired. Connection errors are still added below; for example, a not-paired site
      // with two local errors yields three issues.
      if (remoteSiteMoRef == null) {
         IssueInfo srmIssue = new IssueInfo();
         srmIssue.entity = VmodlTranslator.morefToString(srmMoRef);
         srmIssue.entityName = siteName;
         srmIssue.description = SrmL10N.localize("siteIssue.notPaired");
         srmIssue.status = IssueInfo.StatusEnum.WARNING;
         srmIssue.issueType = IssueInfo.IssueTypeEnum.SRM;

         siteIssues.add(srmIssue);
      }

      siteIssues.addAll(getSrmConnectionIssues(remoteConnErrors, srmMoRef, siteName));
      siteIssues.addAll(getSrmConnectionIssues(localConnErrors, srmMoRef, siteName));
      return siteIssues;
   }

   private List<IssueInfo> getSrmConnectionIssues(ConnectionErrorInfo[] connErrorInfos, ManagedObjectReference srmMoRef, String siteName) {
      // A null or empty array yields no issues. Entries whose error is null are skipped, so three
      // infos with one null error give two warnings.
      if (ArrayUtils.isEmpty(connErrorInfos)) {
         return Collections.emptyList();
      }
      return Arrays.stream(connErrorInfos)
            .filter(info -> Objects.nonNull(info.getError()))
            .map(info -> {
               // The product and type pair tells getServerType which kind of service failed. The
               // localized message then combines that name with the service URL and the error's
               // localized text.
               ServiceRegistration.ServiceType serviceType = new ServiceRegistration.ServiceType(info.getServiceProduct(), info.getServiceType());
               String description = SrmL10N.localize("siteIssue.connectErr", getServerType(serviceType), info.getServiceUrl(), info.getError().getLocalizedMessage());

               IssueInfo srmIssue = new IssueInfo();
               srmIssue.entity = VmodlTranslator.morefToString(srmMoRef);
               srmIssue.entityName = siteName;
               srmIssue.description = description;
               // The error's date (the Date of its Calendar) becomes the issue timestamp.
               srmIssue.setTimestamp(info.getDate().getTime());
               srmIssue.status = IssueInfo.StatusEnum.WARNING;
               srmIssue.issueType = IssueInfo.IssueTypeEnum.SRM;
               return srmIssue;
            })
            .collect(Collectors.toList());
   }

   /**
    * Maps a service type to a localized display name by comparing it against each known type in
    * turn; a type that matches none falls back to the unknown label instead of failing.
    */
   private String getServerType(ServiceRegistration.ServiceType type) {
      if (Types.areEqual(Types.SSO, type)) {
         return SrmL10N.localize("service.type.sso");
      } else if (Types.areEqual(Types.VC, type)) {
         return SrmL10N.localize("service.type.vc");
      } else if (Types.areEqual(Types.IS, type)) {
         return SrmL10N.localize("service.type.is");
      } else if (Types.areEqual(Types.SRM, type)) {
         return SrmL10N.localize("service.type.srm");
      } else if (Types.areEqual(Types.HMS, type)) {
         return SrmL10N.localize("service.type.hms");
      } else if (Types.areEqual(Types.AUTHZ, type)) {
         return SrmL10N.localize("service.type.authz");
      } else if (Types.areEqual(Types.LKP, type)) {
         return SrmL10N.localize("service.type.lkp");
      }  else if (Types.areEqual(Types.LICENSE, type)){
         return SrmL10N.localize("service.type.license");
      } else {
         return SrmL10N.localize("service.type.unknown");
      }
   }
}
