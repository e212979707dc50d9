/*
 * Runs the configure jobs end to end without the REST layer. logIn registers
 * DrConfigServiceStandIn for localhost:18443, creates a DrConfigService, logs in once and wraps
 * the service in a handler context. Each test then calls handlers directly with that context and
 * blocks on their promises through get. Write steps are checked by reading the value back with the
 * matching get handler. The service and context are static and shared by all tests, and dispose
 * releases them after the last one.
 */
package com.vmware.dr.restapi.config.v1.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.dr.restapi.config.v1.handlers.appliance.GetAllTimeZonesHandler;
import com.vmware.dr.restapi.config.v1.handlers.appliance.GetApplianceInfoHandler;
import com.vmware.dr.restapi.config.v1.handlers.appliance.GetSyslogServersInfoHandler;
import com.vmware.dr.restapi.config.v1.handlers.appliance.GetTimeSettingsHandler;
import com.vmware.dr.restapi.config.v1.handlers.appliance.SendSyslogTestMessageHandler;
import com.vmware.dr.restapi.config.v1.handlers.appliance.UpdateSyslogServersInfoHandler;
import com.vmware.dr.restapi.config.v1.handlers.appliance.settings.GetAllNetworkInterfaceSettingsHandler;
import com.vmware.dr.restapi.config.v1.handlers.appliance.settings.GetNetworkDnsSettingsHandler;
import com.vmware.dr.restapi.config.v1.handlers.appliance.settings.UpdateNetworkDnsSettingsHandler;
import com.vmware.dr.restapi.config.v1.handlers.certificates.AddCaCertificatesHandler;
import com.vmware.dr.restapi.config.v1.handlers.certificates.GetApplianceCertificateHandler;
import com.vmware.dr.restapi.config.v1.handlers.certificates.GetCaCertificatesHandler;
import com.vmware.dr.restapi.config.v1.handlers.services.GetAllServicesHandler;
import com.vmware.dr.restapi.config.v1.handlers.services.GetServiceDetailsHandler;
import com.vmware.dr.restapi.config.v1.handlers.services.StopServiceHandler;
import com.vmware.dr.restapi.config.v1.models.CaCertificateInfo;
import com.vmware.dr.restapi.config.v1.models.CaX509Certificate;
import com.vmware.dr.restapi.config.v1.models.DnsInfo;
import com.vmware.dr.restapi.config.v1.models.NetworkInterfaceInfo;
import com.vmware.dr.restapi.config.v1.models.ServiceInfo;
import com.vmware.dr.restapi.config.v1.models.SyslogServerInfo;
import com.vmware.dr.restapi.config.v1.models.TestMessage;
import com.vmware.dr.restapi.config.v1.models.TimeZone;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.topology.impl.common.SyncUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.standin.drconfig.DrConfigServiceStandIn;
import com.vmware.vim.vmomi.client.impl.StandInRegistry;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The appliance (A27), certificate (A28), networking (A29), syslog and time (A30) and service
 * (A33) jobs, run by the version 1 handlers (which version 2 shares) against the config service
 * stand-in, which the default dr-rest-api.properties point at (localhost:18443).
 */
public class ConfigureV1JobsTest {

   /** A self-signed CA certificate (CN=localhost, O=Example). */
   private static final String PEM = "-----BEGIN CERTIFICATE-----\n"
         + "MIIBoTCCAUegAwIBAgIUO4awvPRD+EtUf4Xuj5POQmjLd9IwCgYIKoZIzj0EAwIw\n"
         + "JjESMBAGA1UEAwwJbG9jYWxob3N0MRAwDgYDVQQKDAdFeGFtcGxlMB4XDTI2MTIx\n"
         + "NzAxMDUyN1oXDTM2MTIxNDAxMDUyN1owJjESMBAGA1UEAwwJbG9jYWxob3N0MRAw\n"
         + "DgYDVQQKDAdFeGFtcGxlMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEYx8QJsUP\n"
         + "hVQ+84Ye2LIoWw04mJ5O/Gd4sYZR3h44UlEa+1zFf621evDz2xrgSHtdWf0ZhFhe\n"
         + "32vRmDymkYBYuqNTMFEwHQYDVR0OBBYEFFABRXdBQDXdrV1tNmmJPrgV0ZktMB8G\n"
         + "A1UdIwQYMBaAFFABRXdBQDXdrV1tNmmJPrgV0ZktMA8GA1UdEwEB/wQFMAMBAf8w\n"
         + "CgYIKoZIzj0EAwIDSAAwRQIgbCwEFWjqVkYYUWLpy98so1Hd02z5yK7YtHx+cqwO\n"
         + "ssgCIQDWhjD+NbTAwjfqY7fLxhzP1/x4+I65laqBNVwGqgrVig==\n"
         + "-----END CERTIFICATE-----\n";

   /**
    * Shared by every test; set once in logIn and released in dispose.
    */
   private static DrConfigService _service;
   /**
    * The context handed to every handler; of its two methods only service() gives a usable result.
    */
   private static DrConfigHandlerContext _context;

   @BeforeAll
   public static void logIn() {
      // The registration comes before the service is created, so calls to localhost:18443 reach
      // DrConfigServiceStandIn.
      StandInRegistry.register("localhost", 18443,
            new DrConfigServiceStandIn("http://localhost:18443"));
      _service = new DrConfigService();
      // login reports through the FuturePromise, and returning it from thenCompose lets getSync
      // wait for the login itself, not just for the service instance, before any test runs.
      SyncUtils.getSync(_service.getServiceInstance().thenCompose(instance -> {
         FuturePromise<Void> login = new FuturePromise<>();
         instance.login("admin", "Admin!23", "en", login);
         return login;
      }));
      // Handlers under test only need service(); dispatch throws UnsupportedOperationException
      // with the API name, so a handler that tries to dispatch to another API fails its test.
      _context = new DrConfigHandlerContext() {
         @Override
         public DrConfigService service() {
            return _service;
         }

         @Override
         public <P extends DrData> Promise<P> dispatch(String apiName,
               Map<String, Object> parameters, URI target, DrData inputdata) {
            throw new UnsupportedOperationException(apiName);
         }
      };
   }

   @AfterAll
   public static void dispose() {
      // Runs in the reverse order of logIn: the service is disposed first, then the registration
      // for localhost:18443 is removed.
      _service.dispose();
      StandInRegistry.unregister("localhost", 18443);
   }

   @Test
   public void applianceAndCertificates() {
      // Handlers that take no body are given null input.
      assertEquals("localhost", get(new GetApplianceInfoHandler().handle(null, _context)).getHostname());

      assertTrue(get(new GetApplianceCertificateHandler().handle(null, _context)).getSubjectDN()
            .contains("CN=localhost"));

      get(new AddCaCertificatesHandler().handle(
            new DrDataList<>(List.of(new CaCertificateInfo().value(PEM))), _context));
      // The add step returns nothing that is checked; the read-back expects the first listed CA
      // certificate to be a root.
      assertTrue(((CaX509Certificate) get(new GetCaCertificatesHandler().handle(null, _context))
            .get(0)).isRoot());
   }

   @Test
   public void networking() {
      // Expects STATIC before the update, so this depends on the starting DNS mode of the shared
      // service.
      assertEquals(DnsInfo.ModeEnum.STATIC,
            get(new GetNetworkDnsSettingsHandler().handle(null, _context)).getMode());
      get(new UpdateNetworkDnsSettingsHandler().handle(new DnsInfo().mode(DnsInfo.ModeEnum.DHCP)
            .hostname("localhost").servers(List.of("127.0.0.1", "127.0.0.2")), _context));
      // A fresh read confirms the update: mode DHCP and both servers, in the order they were sent.
      DnsInfo dns = get(new GetNetworkDnsSettingsHandler().handle(null, _context));
      assertEquals(DnsInfo.ModeEnum.DHCP, dns.getMode());
      assertEquals(List.of("127.0.0.1", "127.0.0.2"), dns.getServers());

      // get(0) assumes at least one interface is listed, with eth0 first.
      NetworkInterfaceInfo eth0 =
            get(new GetAllNetworkInterfaceSettingsHandler().handle(null, _context)).get(0);
      assertEquals("eth0", eth0.getName());
      assertEquals(NetworkInterfaceInfo.StatusEnum.UP, eth0.getStatus());
   }

   @Test
   public void syslogAndTime() {
      get(new UpdateSyslogServersInfoHandler().handle(new DrDataList<>(List.of(new SyslogServerInfo()
            .host("localhost").port(1514).protocol(SyslogServerInfo.ProtocolEnum.TCP))), _context));
      // The update sent a single server, so the first entry read back is expected to be it.
      SyslogServerInfo server = get(new GetSyslogServersInfoHandler().handle(null, _context)).get(0);
      assertEquals(1514, server.getPort());
      assertEquals(SyslogServerInfo.ProtocolEnum.TCP, server.getProtocol());
      get(new SendSyslogTestMessageHandler().handle(new TestMessage().message("test"), _context));

      // Only the zone names are compared, gathered into a list.
      List<String> zones = get(new GetAllTimeZonesHandler().handle(null, _context)).stream()
            .map(TimeZone::getName).collect(Collectors.toList());
      // On failure the message gives only how many zones came back.
      assertTrue(zones.contains("Etc/UTC"), "zones: " + zones.size());
      // The current time setting is expected to use the same zone, Etc/UTC.
      assertEquals("Etc/UTC", get(new GetTimeSettingsHandler().handle(null, _context)).getZone());
   }

   @Test
   public void services() {
      // Service entries are reduced to their ids before the membership checks.
      List<String> ids = get(new GetAllServicesHandler().handle(null, _context)).stream()
            .map(ServiceInfo::getId).collect(Collectors.toList());
      assertTrue(ids.contains("srm-server"), "services: " + ids);
      // sshd must not appear in the listing, while srm-server must.
      assertFalse(ids.contains("sshd"), "services: " + ids);

      get(new StopServiceHandler("dr-client").handle(null, _context));
      // The details read after the stop must report dr-client as not running.
      assertFalse(get(new GetServiceDetailsHandler("dr-client").handle(null, _context)).isIsRunning());
   }

   /**
    * Blocks until the handler's promise completes and returns its value, so every assertion works
    * on a finished result.
    */
   private static <T> T get(Promise<T> promise) {
      return SyncUtils.getSync(promise);
   }
}
