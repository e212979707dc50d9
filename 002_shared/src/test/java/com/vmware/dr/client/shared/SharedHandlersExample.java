/*
 * A main program: it logs in through StandIns, prints the toString of what four handlers answer,
 * then starts the log server and fetches one bundle for each server type, printing sizes or status
 * codes. The available services and connectivity handlers run with the free context. The site name
 * and VC URL handlers need an SRM context bound to site 0's SRM. Each getSync blocks until its
 * handler answers, so the sections print in order.
 */
package com.vmware.dr.client.shared;

import com.vmware.dr.client.shared.connectivity.ServersConnectionDataHandler;
import com.vmware.dr.client.shared.home.AvailableServicesDataHandler;
import com.vmware.dr.client.shared.navigation.SrmVcUrlInfoHandler;
import com.vmware.dr.client.shared.siteName.VcSiteInfoDataHandler;
import com.vmware.dr.restapi.infrastructure.data.BooleanDrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestContext;
import com.vmware.dr.restapi.topology.impl.common.SyncUtils;
import com.vmware.dr.restapi.topology.impl.core.TopologyImpl;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Server;

/**
 * Runs a few of the shared handlers the way a UI server does: brings up the stand-in servers,
 * logs in (the topology of servers found through the lookup service), builds the handler context
 * and prints what each handler's handle answers; then hosts DownloadLogServlet, logs the user in
 * to it and downloads a log bundle of this site's SRM and of its HMS through it.
 */
public final class SharedHandlersExample {

   public static void main(String[] args) throws Exception {
      try (StandIns standIns = new StandIns()) {
         TopologyImpl topology = standIns.login();
         try {
            DrRequestContext context = StandIns.context(topology);
            print("Available services (home)",
                  SyncUtils.getSync(new AvailableServicesDataHandler().handle(null, context.getFreeContext())));
            print("Connectivity of the servers",
                  SyncUtils.getSync(new ServersConnectionDataHandler().handle(null, context.getFreeContext())));
            DrRequestContext srmContext = StandIns.srmContext(topology,
                  standIns.site(0).get("srm").get("uuid").asText());
            // The handler receives true as its BooleanDrData input, the same value
            // SharedHandlersTest passes when it reads this site's VC name.
            print("VC site name of this site's SRM",
                  SyncUtils.getSync(new VcSiteInfoDataHandler().handle(new BooleanDrData(true), srmContext.getSrmContext())));
            print("VC URLs of the SRM pair",
                  SyncUtils.getSync(new SrmVcUrlInfoHandler().handle(null, srmContext.getSrmContext())));
            Server logs = standIns.logServer(topology);
            try {
               // The cookie manager keeps the session cookie that /login sets, so later requests
               // through this client count as logged in.
               HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
               StandIns.get(http, logs, "/login");
               System.out.println("== Log bundles through DownloadLogServlet");
               for (String server : new String[] { "srm", "hms" }) {
                  String guid = standIns.site(0).get(server).get("uuid").asText();
                  // Takes the first key listed for that server type in the data, so the first
                  // bundle listed is the one downloaded.
                  String key = standIns.logBundles(server).fieldNames().next();
                  HttpResponse<byte[]> bundle =
                        StandIns.get(http, logs, "/" + server + "-logs?GUID=" + guid + "&KEY=" + key);
                  // A status other than 200 is printed instead of failing, so one refused download
                  // does not stop the others.
                  System.out.println("log bundle " + key + " of " + guid + ": " + (bundle.statusCode() == 200
                        ? bundle.body().length + " bytes" : "status " + bundle.statusCode()));
               }
               // Asks for an SRM bundle without a KEY and prints the status the servlet answers.
               System.out.println("without KEY: " + StandIns.get(http, logs, "/srm-logs?GUID="
                     + standIns.site(0).get("srm").get("uuid").asText()).statusCode());
            } finally {
               // Stopping the log server in finally frees its port even when a download throws.
               logs.stop();
            }
         } finally {
            topology.destroy();
         }
      }
      // Exits explicitly, so no thread still running after the cleanup can keep the JVM alive.
      System.exit(0);
   }

   private static void print(String title, DrData result) {
      System.out.println("== " + title);
      System.out.println(result);
   }
}
