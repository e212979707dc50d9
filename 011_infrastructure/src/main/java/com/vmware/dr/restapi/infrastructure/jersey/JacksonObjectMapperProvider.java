/*
 * Supplies one shared Jackson mapper for all JAX-RS JSON reading and writing. It also applies the
 * same snake_case naming and toString enum output to the mappers Swagger uses for the OpenAPI
 * document, so the spec shows the property names the endpoints actually emit.
 */
package com.vmware.dr.restapi.infrastructure.jersey;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.SerializationFeature;

import io.swagger.v3.oas.integration.api.ObjectMapperProcessor;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

@Provider
public class JacksonObjectMapperProvider  implements ContextResolver<ObjectMapper>,
        ObjectMapperProcessor {

  /**
   * global default object mapper
   */
  private static final ObjectMapper defaultObjectMapper = new ObjectMapper()
      .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
      .enable(SerializationFeature.WRITE_ENUMS_USING_TO_STRING)
      .setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE);

  @Override
  public ObjectMapper getContext(Class<?> type) {
    // The type argument is ignored, so every class is read and written with the same settings.
    return defaultObjectMapper;
  }

  @Override
  public void processJsonObjectMapper(ObjectMapper mapper) {
    mapper.setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE)
            .enable(SerializationFeature.WRITE_ENUMS_USING_TO_STRING);
  }

  @Override
  public void processYamlObjectMapper(ObjectMapper mapper) {
    mapper.setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE)
            .enable(SerializationFeature.WRITE_ENUMS_USING_TO_STRING);
  }

}
