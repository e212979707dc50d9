/*
 * Rebuilds the pairing between a local VC's SRM and HMS servers and those registered for a pair VC
 * at the pair site's PSC. Local site details come from the view. Pair site details come from
 * listing the pair LSPP and reading each registration through a token provider authenticated with
 * the request's credentials. process matches the two sides by pair server GUIDs into at most one
 * response. The whole chain runs in ErrorContext, so errors recorded along the way are returned as
 * faults next to the matches.
 */
package com.vmware.dr.client.shared.pairing;

import com.vmware.dr.client.shared.pairing.data.AllPairServicesResponseData;
import com.vmware.dr.client.shared.pairing.data.ExtensionServerInfo;
import com.vmware.dr.client.shared.pairing.data.PairServicesInfo;
import com.vmware.dr.client.shared.pairing.data.PairServicesResponseData;
import com.vmware.dr.client.shared.pairing.data.RepairPairServicesRequestData;
import com.vmware.dr.client.shared.pairing.data.ServerType;
import com.vmware.dr.client.shared.pairing.data.SiteDetailsData;
import com.vmware.dr.client.shared.pairing.utils.ErrorContext;
import com.vmware.dr.client.shared.pairing.utils.LsppUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrFault;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrFaultImpl;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.impl.core.authentication.RemoteTokenProvider;
import com.vmware.dr.restapi.topology.impl.init.Config;

import java.net.URI;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DrInputType(RepairPairServicesRequestData.class)
public class RepairPairServicesRequestHandler implements FreeRequestHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(RepairPairServicesRequestHandler.class);

    @Override
    public Promise<? extends DrData> handle(DrData input, FreeHandlerContext context) {
        RepairPairServicesRequestData request = (RepairPairServicesRequestData)input;
        ExtensionServersView view = (ExtensionServersView)context.view();
        // Runs the chain in ErrorContext so that ErrorContext.getErrors can report, at the end,
        // the errors recorded while it ran.
        return ErrorContext.executeInContext(() -> handle(request, view));
    }

    private Promise<AllPairServicesResponseData> handle(
            RepairPairServicesRequestData request, ExtensionServersView view) {

        // Loads the local site details for the requested VC, passing the pair VC GUID along.
        Promise<SiteDetailsData> thisSite = view.getVcBy(request.getVcGuid())
                .thenCompose(vc -> RepairSiteDetailsRequestHandler.getSiteDetails(
                        view, vc, request.getPairVcGuid()));
        // The pair LSPP URL is built inside the promise chain, so the listing runs only after the
        // URL has been created.
        Promise<List<LsppUtils.VcAndExtensions>> listPairSiteLspp = Promises
                .<URI, Exception>from(
                        () -> Config.createLsppUrl(request.getHost(), request.getPort()))
                .thenCompose(lsppUrl -> LsppUtils
                            .list(lsppUrl, request.getThumbprint())
                            .onSuccess(vexes -> LOGGER.info(
                                    "Found the following servers in LSPP '{}':\n'{}'",
                                    lsppUrl, vexes)));
        // Authenticates against the pair PSC; the token is needed to read details from the servers
        // found in the pair LSPP.
        Promise<RemoteTokenProvider> tokenProvider = PairServicesRequestHandler.getTokenProvider(
                request.getHost(), request.getPort(), request.getThumbprint(),
                request.getUsername(), request.getPassword());
        // Needs both the listing and the token provider before pair site details can be read.
        Promise<List<SiteDetailsData>> pairSite = listPairSiteLspp.thenCombineCompose(
                tokenProvider, PairServicesRequestHandler::getSiteDetailsDatas);
        // Release the token provider once the pair site details are known
        pairSite.materialize()
                .thenCombine(tokenProvider, (unused, tp) -> {
                    tp.dispose();
                    return null;
                });
        // Matches the two sides, wraps the result as a DrDataList and attaches the faults
        // collected so far.
        return thisSite
                .thenCombine(pairSite, (site1, site2) -> process(site1, site2, request.getPairVcGuid()))
                .thenApply(DrDataList<PairServicesResponseData>::new)
                .thenApply((DrDataList<PairServicesResponseData> psData) -> {
                    AllPairServicesResponseData result = new AllPairServicesResponseData();
                    result.setPairServices(psData);
                    List<DrFault> faults = ErrorContext.getErrors().stream()
                            .map(DrFaultImpl::from)
                            .collect(Collectors.toList());
                    result.setFaults(faults);
                    return result;
                });
    }

    /**
     * Returns an empty list or a single response for the pair VC. It picks the first pair site
     * whose VC GUID equals pairVcGuid, adds an HMS entry if the HMS pair GUIDs match, then adds
     * one SRM entry for each remote SRM that a local SRM names as its pair.
     */
    Collection<PairServicesResponseData> process(
            SiteDetailsData thisData, List<SiteDetailsData> pairDatas, String pairVcGuid) {

        // Nothing can be paired without at least one local SRM or an HMS.
        if (thisData.getSrms().isEmpty() && thisData.getHms() == null) {
            LOGGER.info("No local SRM or HMS servers found.");
            return Collections.emptyList();
        }
        if (pairDatas.isEmpty()) {
            LOGGER.info("No remote SRM or HMS servers found.");
            return Collections.emptyList();
        }
        SiteDetailsData pairData = null;
        for (SiteDetailsData sdd : pairDatas) {
            if (sdd.getVcGuid().equals(pairVcGuid)) {
                pairData = sdd;
                break;
            }
        }
        if (pairData == null) {
            LOGGER.info(
                    "No matching servers found for pair VC with GUID '{}'", pairVcGuid);
            return Collections.emptyList();
        }
        PairServicesResponseData response = null;
        ExtensionServerInfo thisHmsInfo = thisData.getHms();
        // HMS servers match when the local HMS records the remote HMS's GUID as its pair server.
        if (thisHmsInfo != null
                && pairData.getHms() != null
                && thisHmsInfo.getPairServerGuid().equals(pairData.getHms().getGuid())) {
            LOGGER.info("Matching local HMS '{}' with remote HMS '{}'",
                    thisHmsInfo, pairData.getHms());
            response = new PairServicesResponseData();
            response.setPairVcGuid(pairData.getVcGuid());
            response.setPairVcName(pairData.getVcName());
            PairServicesInfo psi = new PairServicesInfo();
            psi.setServiceType(ServerType.HMS);
            psi.setServiceGuid(thisHmsInfo.getGuid());
            psi.setServiceName(thisHmsInfo.getName());
            psi.setPairServiceGuid(pairData.getHms().getGuid());
            psi.setPairServiceName(pairData.getHms().getName());
            psi.setExtKey(thisHmsInfo.getExtKey());
            response.getServicesInfos().add(psi);
        }
        // Indexes local SRMs by the GUID of their pair server; Collectors.toMap throws
        // IllegalStateException if two local SRMs name the same pair server.
        Map<String, ExtensionServerInfo> thisSrmByPairGuid =
                thisData.getSrms().stream().collect(Collectors.toMap(
                        ExtensionServerInfo::getPairServerGuid, Function.identity()));

        // With no local SRMs, the result depends only on whether the HMS matched.
        if (thisSrmByPairGuid.isEmpty()) {
            return response == null
                    ? Collections.emptyList()
                    : Collections.singletonList(response);
        }

        // For example, local SRMs A paired to X and B paired to Y, with remote SRMs X and Z, yield
        // one SRM entry, A with X; Z has no local partner and is skipped.
        for (ExtensionServerInfo pairEsi : pairData.getSrms()) {
            ExtensionServerInfo thisEsi = thisSrmByPairGuid.get(pairEsi.getGuid());
            if (thisEsi == null) {
                continue;
            }
            // The response is created only on the first match, so an unmatched site returns an
            // empty list rather than a response with no services.
            if (response == null) {
                response = new PairServicesResponseData();
            }
            LOGGER.info("Matching local SRM '{}' with remote SRM '{}'", thisEsi, pairEsi);

            // The pair VC fields are set on every match, always with the same values from
            // pairData.
            response.setPairVcGuid(pairData.getVcGuid());
            response.setPairVcName(pairData.getVcName());
            PairServicesInfo psi = new PairServicesInfo();
            psi.setServiceType(ServerType.SRM);
            psi.setServiceGuid(thisEsi.getGuid());
            psi.setServiceName(thisEsi.getName());
            psi.setPairServiceGuid(pairEsi.getGuid());
            psi.setPairServiceName(pairEsi.getName());
            psi.setExtKey(thisEsi.getExtKey());
            response.getServicesInfos().add(psi);
        }
        return response == null
                ? Collections.emptyList()
                : Collections.singletonList(response);
    }
}
