package com.vmware.dr.restapi.bootloader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.dr.restapi.bootloader.versions.ApplicationContextService;
import com.vmware.dr.restapi.bootloader.versions.data.ApiVersionData;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

/**
 * The started application (one per deployment type, see the pom) and plain HTTP calls to it:
 * the APIs it deployed, a login, and requests with the session header.
 */
@SpringBootTest(classes = ServletInitializer.class,
      webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class RestApiClient {
   /** The user of the stand-ins' SSO (stubs' standin/standins.json (sites)). */
   static final String SSO_USER = "administrator@vsphere.local";
   /** The user of the appliance config service stand-in (standin/standins.json (drconfig-service)). */
   static final String APPLIANCE_USER = "admin";
   static final String PASSWORD = "Admin!23";
   static final String SESSION_HEADER = "x-dr-session";

   static final ObjectMapper JSON = new ObjectMapper();
   private static final HttpClient HTTP = HttpClient.newHttpClient();

   @LocalServerPort
   int _port;

   /** The deployed APIs: "product/version". */
   static List<String> deployedApis() {
      List<String> apis = new ArrayList<>();
      for (List<ApiVersionData> versions : ApplicationContextService.getDeployedVersions().values()) {
         for (ApiVersionData version : versions) {
            apis.add(version.getProduct() + "/" + version.getVersionName());
         }
      }
      return apis;
   }

   static String user(String api) {
      return api.startsWith("configure/") ? APPLIANCE_USER : SSO_USER;
   }

   static String basic(String user, String password) {
      return "Basic " + Base64.getEncoder()
            .encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
   }

   /** Logs in to the API and answers the session id. */
   String login(String api) throws Exception {
      HttpResponse<String> login = send("POST", "/" + api + "/session", null, basic(user(api), PASSWORD));
      assertEquals(200, login.statusCode(), api + " login: " + login.body());
      return JSON.readTree(login.body()).get("session_id").asText();
   }

   HttpResponse<String> send(String method, String path, String session, String authorization)
         throws Exception {
      HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + _port + path))
            .method(method, HttpRequest.BodyPublishers.noBody());
      if (session != null) {
         request.header(SESSION_HEADER, session);
      }
      if (authorization != null) {
         request.header("Authorization", authorization);
      }
      return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString());
   }

   /** GET with the session; the answer must be 200. */
   JsonNode get(String path, String session) throws Exception {
      HttpResponse<String> response = send("GET", path, session, null);
      assertEquals(200, response.statusCode(), path + ": " + response.body());
      return JSON.readTree(response.body());
   }
}
