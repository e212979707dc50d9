/*
 * Resolves the certificate issues for the SRM-VC pair identified by a VC GUID and returns them
 * asynchronously. It first checks site authentication through SiteAuthenticatedProvider. Only when
 * that succeeds does it look up the pair setup in the ServersView and ask IssuesUtils for its
 * certificate issues. Any failure along either path yields an empty collection rather than a
 * failed promise.
 */
package com.vmware.dr.restapi.srm.v1.handlers.shared.issues;

import com.vmware.dr.restapi.srm.v1.handlers.infrastructure.authentication.SiteAuthenticatedProvider;
import com.vmware.dr.restapi.srm.v1.models.IssueInfo;
import com.vmware.dr.restapi.srm.v1.utils.IssuesUtils;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.Collection;
import java.util.Collections;

/**
 * Provide SRM issues related to SRM-VC pair certificates.
 *
 */
public class VcCertificateIssuesProvider {
   public VcCertificateIssuesProvider() {

   }

   public Promise<Collection<IssueInfo>> getVcCertificateIssues(String vcGuid, ServersView view) {
      // First, fetch SiteAuthenticated to determine if certificate was established
      return new SiteAuthenticatedProvider().
         getSiteAuthenticated(vcGuid, view).
         materialize().
         thenApply(r -> r.isSuccessful() && r.getResult()).
         thenCompose(siteAuthenticated -> {
            // If certificate was not established then we cant get issues
            if (!siteAuthenticated) {
               return Promises.resolve(Collections.emptyList());
            } else {
               return view.getServerBy(vcGuid).
                  thenCompose(pairSetup -> IssuesUtils.getCertificateIssues(pairSetup)).
                  materialize().
                  thenApply(r -> r.isSuccessful() ? r.getResult() : Collections.emptyList());
            }
         });
   }
}
