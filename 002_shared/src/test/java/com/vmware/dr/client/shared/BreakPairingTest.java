/*
 * Logs in to the two sites of standins.json through StandIns and asks BreakPairingRequestHandler
 * to break site 0's SRM from site 1's SRM. It then polls the returned task's info until the task
 * leaves running and queued, and refreshes the topology to check that the local SRM has no pair.
 * try-with-resources closes StandIns, and the finally block destroys the topology even when an
 * assertion fails.
 */
package com.vmware.dr.client.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.dr.client.shared.breakPairing.BreakPairingRequestHandler;
import com.vmware.dr.client.shared.breakPairing.data.BreakPairingSpec;
import com.vmware.dr.client.shared.pairing.data.PairServicesInfo;
import com.vmware.dr.client.shared.pairing.data.ServerType;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.common.SyncUtils;
import com.vmware.dr.restapi.topology.impl.core.TopologyImpl;
import com.vmware.vim.binding.vim.TaskInfo;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * E2: breaking the pairing of this site's SRM with its peer, through the SRM's task; afterwards
 * the SRM has no pair. A class of its own: it changes the stand-ins' pairing.
 */
class BreakPairingTest {

   @Test
   void breakingThePairingLeavesTheSrmUnpaired() throws Exception {
      try (StandIns standIns = new StandIns()) {
         TopologyImpl topology = standIns.login();
         try {
            JsonNode site = standIns.site(0);
            String srmGuid = site.get("srm").get("uuid").asText();
            PairServicesInfo srm = new PairServicesInfo();
            srm.setServiceType(ServerType.SRM);
            srm.setServiceGuid(srmGuid);
            // Site 1's SRM is named as the pair, so the spec describes the pairing that site 0's
            // SRM belongs to.
            srm.setPairServiceGuid(standIns.site(1).get("srm").get("uuid").asText());
            BreakPairingSpec spec = new BreakPairingSpec();
            spec.setServices(Collections.singletonList(srm));

            // handle answers a plain DrData, so the cast to a list of task references is unchecked
            // and the warning is suppressed.
            @SuppressWarnings("unchecked")
            DrDataList<MoRefData> tasks = (DrDataList<MoRefData>) SyncUtils.getSync(
                  new BreakPairingRequestHandler().handle(spec,
                        StandIns.context(topology).getFreeContext()), 30000);
            // The single service in the spec is expected to give exactly one task.
            assertEquals(1, tasks.size());

            TaskInfo info = null;
            // Polls up to 100 times, 100 ms apart, which is about 10 seconds. It stops once the
            // state is neither running nor queued, and a null info forces at least one read.
            for (int i = 0; i < 100 && (info == null || info.state == TaskInfo.State.running
                  || info.state == TaskInfo.State.queued); i++) {
               Thread.sleep(100);
               info = SyncUtils.getSync(PCUtil.<TaskInfo>retrieveProperty(topology.getView(), tasks.get(0), "info"), 30000);
            }
            assertNotNull(info);
            assertEquals(TaskInfo.State.success, info.state);

            // Refreshing makes the view show the pairing as it is now rather than as it was at
            // login.
            topology.refresh();
            SrmServer local = SyncUtils.getSync(((SrmServersView) topology.getView()).getSrmBy(srmGuid), 30000);
            // A pair that resolves to null means the SRM is no longer paired.
            assertNull(SyncUtils.getSync(local.getPair(), 30000));
         } finally {
            topology.destroy();
         }
      }
   }
}
