/*
 * Lists the local and paired site names and references of every SRM server the view returns for a
 * vCenter GUID. Each server is mapped to a record built from its name and its pair setup. Records
 * that come back null are filtered out before the list is collected, so a server whose pair cannot
 * be read is skipped instead of failing the whole request.
 */
package com.vmware.dr.client.shared.siteName;

import com.vmware.dr.client.shared.siteName.data.PairSitesNames;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.Publisher;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Access SRM sites name.
 */
@DrInputType(StringDrData.class)
public class AllSrmSitesNameDataHandler implements FreeRequestHandler {
   private static final Logger LOGGER =
         LoggerFactory.getLogger(AllSrmSitesNameDataHandler.class);

   /**
    * {@inheritDoc}
    */
   @Override
   public Promise<? extends DrData> handle(DrData input, FreeHandlerContext context) {
      StringDrData vcGuidData = (StringDrData) input;
      SrmServersView srmServersView = (SrmServersView) context.view();
      return srmServersView
            .getSrmsFor(vcGuidData.getValue())
            .flatMap(this::toPairSitesNames)
            .filter(Objects::nonNull)
            .collect()
            .thenApply(DrDataList::new);
   }

   private Publisher<? extends PairSitesNames> toPairSitesNames(SrmServer srmServer) {
      Promise<String> srmNamePromise = srmServer.getName();
      // materialize wraps the pair outcome in a PromiseResult, so a failed pair lookup still
      // reaches the combiner as a result rather than failing the combined promise; the name
      // promise is obtained first and combined once both complete.
      return srmServer.getPair()
            .materialize()
            .thenCombine(srmNamePromise, (PromiseResult<SrmPairSetup> pairResult, String srmName) ->
                  toPairSitesNames(srmServer, pairResult, srmName));
   }

   private PairSitesNames toPairSitesNames(SrmServer srmServer,
                                           PromiseResult<SrmPairSetup> pairResult,
                                           String srmName) {
      // A failure is logged with the server GUID and the error, and yields null so the stream
      // filter drops this server.
      if (!pairResult.isSuccessful()) {
         LOGGER.error("Couldn't retrieve pair SRM for {}", srmServer.guid(), pairResult.getError());
         return null;
      }
      PairSitesNames result = new PairSitesNames();
      result.setLocalSiteName(srmName);
      result.setLocalSiteRef(new MoRefData("DrServiceInstance", "DrServiceInstance", srmServer.guid()));
      SrmPairSetup pairSetup = pairResult.getResult();
      // A successful lookup with no pair setup also yields null, which discards the local fields
      // already set above.
      if (pairSetup == null) {
         return null;
      }
      result.setRemoteSiteName(pairSetup.pairServerName());
      result.setRemoteSiteRef(new MoRefData(pairSetup.pairServerVmomiRef()));
      return result;
   }
}
