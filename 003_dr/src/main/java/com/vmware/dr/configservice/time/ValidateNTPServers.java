/*
 * Sends a time request to each NTP server named in the input and returns the names of the servers
 * that failed. Names are first put into a set, so a server listed twice is tried once and reported
 * at most once. Each check is materialized, so a failing server becomes a reported name instead of
 * failing the whole request. An empty list therefore means every server answered.
 */
package com.vmware.dr.configservice.time;

import com.vmware.dr.configservice.time.data.TimeSyncInfoData;
import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.init.Config;
import com.vmware.dr.protocol.impl.DrDataList;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DrInputType(TimeSyncInfoData.class)
public class ValidateNTPServers implements DrRequestHandler<TimeSyncInfoData, DrDataList<StringDrData>> {
   private static final Logger LOGGER = LoggerFactory.getLogger(ValidateNTPServers.class);

   @Override
   public Promise<DrDataList<StringDrData>> handle(TimeSyncInfoData input, DrRequestContext ctx) {
      Set<String> servers = new HashSet<>(Arrays.asList(input.getNtpServers()));
      // Collects the servers that could not be queried for time
      return Streams.from(servers)
            .flatMap(server ->
                  Promises.from(() -> testServer(server))
                        .materialize()
                        .thenApply(p -> {
                           // Success maps to null, which the later nonNull filter drops. Failure
                           // logs the error and keeps the name.
                           if (p.isSuccessful()) {
                              return null;
                           } else {
                              LOGGER.error("Failed to get time for {}", server, p.getError());
                              return server;
                           }
                        })
            )
            .filter(Objects::nonNull)
            .map(StringDrData::new)
            .collect()
            .thenApply(DrDataList::new);
   }

   /**
    * Resolves the name, opens a UDP client with the configured connect timeout, and asks for the
    * time. Resolution, timeout and network errors surface as IOException, and the finally block
    * closes the client in every case.
    */
   private Void testServer(String server) throws IOException {
      InetAddress hostAddr = InetAddress.getByName(server);
      NTPUDPClient client = new NTPUDPClient();
      client.setDefaultTimeout((int) Config.get().getConnectTimeout());
      client.open();
      try {
         client.getTime(hostAddr);
      } finally {
         client.close();
      }
      return null;
   }
}
