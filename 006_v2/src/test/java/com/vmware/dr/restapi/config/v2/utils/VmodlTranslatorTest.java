/*
 * Builds config-service binding objects by setting their public fields, passes them through
 * VmodlTranslator's static mappings and checks the REST models that come out. The first test
 * covers configuration tasks: status, times, error and result list, plus the round trip from a
 * task id back to a reference through stringToMoref. The second test maps one PEM certificate to
 * the appliance and CA certificate models and checks them against the JDK's own parse of the same
 * text. The third covers ConfigurationInfo to ConfigurationSpec and log bundle info to
 * SupportBundleInfo. The calendar helper turns epoch milliseconds into Calendar inputs so that
 * times can be compared as plain longs.
 */
package com.vmware.dr.restapi.config.v2.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.dr.restapi.config.v2.models.ApplianceX509Certificate;
import com.vmware.dr.restapi.config.v2.models.CaX509Certificate;
import com.vmware.dr.restapi.config.v2.models.ConfigurationInfo;
import com.vmware.dr.restapi.config.v2.models.ConnectionSpecData;
import com.vmware.dr.restapi.config.v2.models.Credentials;
import com.vmware.dr.restapi.config.v2.models.SupportBundleInfo;
import com.vmware.dr.restapi.config.v2.models.Task;
import com.vmware.dr.restapi.config.v2.models.UpdateInfo;
import com.vmware.vim.binding.drConfig.CertificateInfo;
import com.vmware.vim.binding.drConfig.ConfigurationSpec;
import com.vmware.vim.binding.drConfig.ConfigurationTaskInfo;
import com.vmware.vim.binding.drConfig.SystemLogBundleInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * The version 2 mappings between the config service's binding types and the REST models.
 */
public class VmodlTranslatorTest {

   /** A self-signed certificate (CN=localhost, O=Example). */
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
    * One ConfigurationTaskInfo is changed step by step and translated again after each change, so
    * the order matters. Complete with no error gives SUCCESS, and adding an error gives ERROR.
    * Setting cancelled while the error is still set gives CANCELLED. Clearing cancelled and
    * complete gives RUNNING, even though the error is still set.
    */
   @Test
   public void configurationTasksMapToTasksWithTimesInMilliseconds() {
      ManagedObjectReference ref = new ManagedObjectReference("DrConfigConfigurationTask", "task-7");
      com.vmware.vim.binding.drConfig.UpdateInfo update = new com.vmware.vim.binding.drConfig.UpdateInfo();
      update.version = "8.5.0.1";
      update.type = "FIX";
      update.severity = "IMPORTANT";
      // A release date of 1_700_000_000_000 ms must come out as the same long, which shows that
      // dates are mapped to epoch milliseconds unchanged.
      update.releaseDate = calendar(1_700_000_000_000L);

      ConfigurationTaskInfo info = new ConfigurationTaskInfo();
      info.type = "retrieveUpdate";
      info.complete = true;
      info.startTime = calendar(1_000L);
      info.completeTime = calendar(2_000L);
      // The binding result is an array; the test expects it as a List of REST UpdateInfo.
      info.result = new com.vmware.vim.binding.drConfig.UpdateInfo[] {update};

      Task task = VmodlTranslator.getTaskInfo(ref, info);
      // The expected id is the reference's type and value joined by colons, with a trailing colon.
      assertEquals("DrConfigConfigurationTask:task-7:", task.getId());
      assertEquals(Task.StatusEnum.SUCCESS, task.getStatus());
      assertEquals(1_000L, task.getStartTime());
      assertEquals(2_000L, task.getCompleteTime());
      // No progress is set on info, yet a completed task is expected to report 0.
      assertEquals(0, task.getProgress());
      UpdateInfo result = ((List<UpdateInfo>) task.getResult()).get(0);
      assertEquals("8.5.0.1", result.getVersion());
      assertEquals(1_700_000_000_000L, result.getReleaseDate());
      // rebootRequired is never set on the binding update, so false is expected.
      assertFalse(result.isRebootRequired());

      // The exception's own message is expected as the error message and its cause's message as
      // the details.
      info.error = new IllegalStateException("install failed", new RuntimeException("no space"));
      task = VmodlTranslator.getTaskInfo(ref, info);
      assertEquals(Task.StatusEnum.ERROR, task.getStatus());
      assertEquals("install failed", task.getError().getMessage());
      assertEquals("no space", task.getError().getDetails());

      info.cancelled = true;
      assertEquals(Task.StatusEnum.CANCELLED, VmodlTranslator.getTaskInfo(ref, info).getStatus());
      info.cancelled = false;
      // completeTime is cleared as well, so an unfinished task must give a null complete time
      // rather than 0.
      info.complete = false;
      info.completeTime = null;
      task = VmodlTranslator.getTaskInfo(ref, info);
      assertEquals(Task.StatusEnum.RUNNING, task.getStatus());
      assertNull(task.getCompleteTime());

      // A task id is parsed back to the reference; an unknown type is refused.
      ManagedObjectReference parsed = VmodlTranslator.stringToMoref(task.getId());
      // The id of the running task, trailing colon included, still parses back to the same type
      // and value.
      assertEquals("DrConfigConfigurationTask", parsed.getType());
      assertEquals("task-7", parsed.getValue());
      assertThrows(IllegalArgumentException.class,
            () -> VmodlTranslator.stringToMoref("NoSuchType:task-7"));
   }

   /**
    * The expected values come from the JDK's parse of the same PEM, so no serial number, date or
    * signature is written into the test.
    */
   @Test
   public void certificatesMapWithDecimalSerialMillisecondsAndBase64Signature() throws Exception {
      X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(PEM.getBytes(StandardCharsets.US_ASCII)));

      CertificateInfo info = new CertificateInfo();
      info.certificate = PEM;
      info.isTrusted = true;
      ApplianceX509Certificate appliance = VmodlTranslator.toCertificateInfo(info);
      // The serial number is compared as the decimal text of the BigInteger.
      assertEquals(cert.getSerialNumber().toString(), appliance.getSerialNumber());
      // Validity dates are compared as epoch milliseconds through Date.getTime.
      assertEquals(cert.getNotAfter().getTime(), appliance.getNotAfter());
      assertEquals(cert.getNotBefore().getTime(), appliance.getNotBefore());
      // The raw signature bytes are expected as standard Base64 text.
      assertEquals(Base64.getEncoder().encodeToString(cert.getSignature()), appliance.getSignature());
      assertEquals(cert.getSubjectDN().getName(), appliance.getSubjectDN());
      // The PEM text and the isTrusted flag are expected to pass through unchanged.
      assertEquals(PEM, appliance.getCertificate());
      assertTrue(appliance.isTrusted());

      CaX509Certificate ca = VmodlTranslator.toX509Certificates(new String[] {PEM}).get(0);
      // For this self-signed certificate, the test expects root to be true and the trusted issuer
      // to equal the certificate's own subject DN.
      assertTrue(ca.isRoot());
      assertEquals(ca.getSubjectDN(), ca.getTrustedIssuer());
   }

   @Test
   public void configurationAndBundlesMapFieldByField() {
      // A random UUID is compared through its toString, because the spec carries the vcInstanceId
      // as text.
      UUID vc = UUID.randomUUID();
      // The nested Credentials are flattened onto the spec itself. The PSC URI and thumbprint land
      // in spec.connection's uri and thumbprint, beside the VC fields.
      ConfigurationSpec spec = VmodlTranslator.toConfigurationSpec(new ConfigurationInfo()
            .siteName("site-a")
            .extensionKey("com.vmware.vcDr")
            .clockToleranceSeconds(5L)
            .credentials(new Credentials().adminUser("admin").adminPassword("secret"))
            .connection(new ConnectionSpecData().pscUri("localhost:443").pscThumbprint("AB:CD")
                  .vcInstanceId(vc).vcThumbprint("EF:01")));
      assertEquals("site-a", spec.siteName);
      assertEquals("com.vmware.vcDr", spec.extensionKey);
      assertEquals(5, spec.clockToleranceSeconds);
      assertEquals("admin", spec.adminUser);
      assertEquals("secret", spec.adminPassword);
      assertEquals("localhost:443", spec.connection.uri);
      assertEquals("AB:CD", spec.connection.thumbprint);
      assertEquals(vc.toString(), spec.connection.vcInstanceId);
      assertEquals("EF:01", spec.connection.vcThumbprint);

      SystemLogBundleInfo bundle = new SystemLogBundleInfo();
      bundle.key = "bundle-1";
      bundle.size = 42;
      bundle.md5 = "0cc175b9c0f1b6a831c399e269772661";
      // 3_000 ms set here must come back as getTimeCreated 3_000.
      bundle.timeCreated = calendar(3_000L);
      SupportBundleInfo info = VmodlTranslator.fromSystemLogBundleInfo(bundle);
      assertEquals("bundle-1", info.getKey());
      assertEquals(42, info.getSize());
      assertEquals("0cc175b9c0f1b6a831c399e269772661", info.getMd5());
      assertEquals(3_000L, info.getTimeCreated());
   }

   /**
    * setTimeInMillis fixes the instant whatever the default time zone is, so getTimeInMillis gives
    * back the same millis in any environment.
    */
   private static Calendar calendar(long millis) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(millis);
      return calendar;
   }
}
