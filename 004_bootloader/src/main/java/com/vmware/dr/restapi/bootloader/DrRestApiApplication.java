/*
 * Starts the REST API: runs ServletInitializer's Spring Boot application in an embedded servlet
 * container (`mvn spring-boot:run` or `java -jar`). The deployment type and the servers come from
 * dr-rest-api.properties on the class path.
 */
package com.vmware.dr.restapi.bootloader;

import org.springframework.boot.SpringApplication;

public class DrRestApiApplication {
   public static void main(String[] args) {
      SpringApplication.run(ServletInitializer.class, args);
   }
}
