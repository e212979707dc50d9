package com.vmware.dr.restapi.bootloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * Job A3: on every deployed API a wrong password is refused (401 with its challenge), the data
 * file's user logs in, the session reads back and logs out.
 */
class SessionsTest extends RestApiClient {
   @Test
   void loginReadAndLogout() throws Exception {
      for (String api : deployedApis()) {
         HttpResponse<String> refused =
               send("POST", "/" + api + "/session", null, basic(user(api), "wrong"));
         assertEquals(401, refused.statusCode(), api + ": " + refused.body());
         assertNotNull(refused.headers().firstValue("WWW-Authenticate").orElse(null), api);

         String session = login(api);
         assertEquals(user(api), get("/" + api + "/session", session).get("username").asText(), api);

         HttpResponse<String> logout = send("DELETE", "/" + api + "/session", session, null);
         assertEquals(204, logout.statusCode(), api + ": " + logout.body());
         assertEquals(401, send("GET", "/" + api + "/session", session, null).statusCode(), api);
      }
   }
}
