/*
 * Looks up the vCenter Server whose guid arrives as the StringDrData input. It then fetches that
 * server's certificate issues through IssuesUtils and returns them wrapped in a DrDataList.
 */
package com.vmware.dr.client.shared.issues;

import com.vmware.dr.client.shared.issues.data.IssueInfo;
import com.vmware.dr.client.shared.issues.utils.IssuesUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.vim.binding.hms.Issue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * VcCertificateIssuesDataHandler prepares the list of certificate issues
 * of a vCenter Server
 *
 */
@DrInputType(StringDrData.class)
public class VcCertificateIssuesDataHandler implements FreeRequestHandler {

   private static final Logger LOGGER = LoggerFactory
         .getLogger(VcCertificateIssuesDataHandler.class);

   private static final Issue[] EMPTY_ISSUES_ARRAY = new Issue[0];

   @Override
   public Promise<DrDataList<IssueInfo>> handle(DrData input, FreeHandlerContext context) {

      final StringDrData vcGuid = (StringDrData) input;

      // The cast assumes the guid names a vCenter Server. The issues are fetched only after the
      // lookup resolves.
      return context.view().getServerBy(vcGuid.getValue())
            .thenCompose(server -> IssuesUtils
                  .getCertificateIssues((VcServer) server)
                  .thenApply(DrDataList::new));
   }
}
