package com.vmware.dr.restapi.config.v1.models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.dr.restapi.infrastructure.utils.BeanValidationUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The input rules of the request bodies written for this part, checked the way DrRestHandler
 * checks a body before its handler runs, and the error a failed task reports.
 */
public class ConfigureV1ModelsTest {

   @Test
   public void requestBodiesRejectMissingValues() {
      assertEquals(List.of("value"), errors(new CaCertificateInfo().value(" ")));
      assertEquals(List.of(), errors(new CaCertificateInfo().value("-----BEGIN CERTIFICATE-----")));

      assertEquals(List.of("uri"), errors(new ProbeSslSpec()));
      assertEquals(List.of(), errors(new ProbeSslSpec().uri("https://localhost:443")));

      assertEquals(List.of("message"), errors(new TestMessage()));
      assertEquals(List.of(), errors(new TestMessage().message("")));

      assertEquals(List.of("port"),
            errors(new SyslogServerInfo().host("localhost").port(0)));
      assertEquals(List.of("port"),
            errors(new SyslogServerInfo().host("localhost").port(65536)));
      assertEquals(List.of(), errors(new SyslogServerInfo().host("localhost").port(65535)));
   }

   @Test
   public void taskErrorCarriesTheMessageAndTheCause() {
      TaskError error = new TaskError(new IllegalStateException("configure failed",
            new IllegalArgumentException("bad thumbprint")));
      assertEquals("configure failed", error.getMessage());
      assertEquals("bad thumbprint", error.getDetails());

      assertEquals("", new TaskError(new IllegalStateException("timed out")).getDetails());
   }

   /** The properties bean validation refuses, as 'name': message lines give them. */
   private static List<String> errors(Object body) {
      return BeanValidationUtils.getBeanValidationErrors(body).stream()
            .map(line -> line.substring(1, line.indexOf('\'', 1)))
            .collect(Collectors.toList());
   }
}
