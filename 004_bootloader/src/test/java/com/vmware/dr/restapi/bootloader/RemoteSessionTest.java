package com.vmware.dr.restapi.bootloader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Job A4: the session on the paired site (srm v2, vr v1 and v2): none before the login there,
 * then the remote user.
 */
class RemoteSessionTest extends RestApiClient {
   @Test
   void remoteSessionOfAPairing() throws Exception {
      List<String> apis = deployedApis().stream()
            .filter(api -> api.equals("srm/v2") || api.startsWith("vr/"))
            .collect(Collectors.toList());
      for (String api : apis) {
         String session = login(api);
         String pairing = get("/" + api + "/pairings", session).get("list").get(0)
               .get("pairing_id").asText();
         String remote = "/" + api + "/pairings/" + pairing + "/remote-session";

         assertEquals(401, send("GET", remote, session, null).statusCode(), api);
         assertEquals(401, send("POST", remote, session, basic(SSO_USER, "wrong")).statusCode(), api);
         assertEquals(204, send("POST", remote, session, basic(SSO_USER, PASSWORD)).statusCode(), api);
         assertEquals(SSO_USER, get(remote, session).get("username").asText(), api);
      }
   }
}
