package com.vmware.dr.restapi.config.v2.models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.dr.restapi.infrastructure.utils.BeanValidationUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The input rules of the version 2 request bodies written for this part, checked the way
 * DrRestHandler checks a body before its handler runs.
 */
public class ConfigureV2ModelsTest {

   @Test
   public void requestBodiesRejectMissingValues() {
      assertEquals(List.of("value"), errors(new CaCertificateInfo()));
      assertEquals(List.of("uri"), errors(new ProbeSslSpec().uri("")));
      assertEquals(List.of("message"), errors(new TestMessage()));
      assertEquals(List.of(), errors(new TestMessage().message("test")));

      // A container's mount points are checked with it.
      SraContainer container = new SraContainer().containerId("c1").imageId("sha256-1")
            .mountPoints(List.of(new MountPoint().source("/opt/sra").destination(" ")));
      assertEquals(List.of("mountPoints[0].destination"), errors(container));
      container.getMountPoints().get(0).setDestination("/srm/sra");
      assertEquals(List.of(), errors(container));
   }

   /** The properties bean validation refuses, as 'name': message lines give them. */
   private static List<String> errors(Object body) {
      return BeanValidationUtils.getBeanValidationErrors(body).stream()
            .map(line -> line.substring(1, line.indexOf('\'', 1)))
            .collect(Collectors.toList());
   }
}
