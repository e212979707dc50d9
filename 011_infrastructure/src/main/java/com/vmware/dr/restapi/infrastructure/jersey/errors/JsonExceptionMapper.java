/*
 * Converts Jackson JsonMappingException failures during request-body binding into HTTP 400
 * responses. An invalid value for an enum-typed field gets GENERAL_INVALID_BODY_INVALID_ENUM with
 * the list of allowed constants. Every other mapping failure gets GENERAL_INVALID_BODY with
 * Jackson's original message. @Priority(1) is the smallest priority value, which JAX-RS ranks
 * highest.
 */
package com.vmware.dr.restapi.infrastructure.jersey.errors;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.vmware.dr.restapi.infrastructure.exceptions.BadRequestException;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;

import java.util.StringJoiner;

import javax.annotation.Priority;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Provider
@Priority(1)
public class JsonExceptionMapper extends ErrorCodeBaseExceptionMapper implements ExceptionMapper<JsonMappingException> {

   private static final Logger LOGGER = LoggerFactory.getLogger(JsonExceptionMapper.class);


   public Response toResponse(JsonMappingException throwable)  {
      LOGGER.error("Bad request", throwable);

      BadRequestException badRequestException = null;
      if (throwable instanceof InvalidFormatException) {
         InvalidFormatException ife = (InvalidFormatException) throwable;
         // A null rejected value becomes an empty string, so the message never shows the text
         // "null".
         String value = ife.getValue() == null ? "" : ife.getValue().toString();
         if (ife.getTargetType().isEnum()) {
            // For example, "FAST" sent for an enum whose constants are LOW and HIGH gives the
            // arguments "FAST" and "LOW, HIGH"; each constant's toString is used, so an overridden
            // toString shows instead of the name.
            StringJoiner joiner = new StringJoiner(", ");
            Object[] enumValues = ife.getTargetType().getEnumConstants();
            for (Object enumValue : enumValues) {
               joiner.add(enumValue.toString());
            }
            badRequestException = RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_INVALID_ENUM,
                  value, joiner.toString());
         }
      }
      // This branch is reached for errors that are not InvalidFormatException and for format
      // errors on non-enum targets, such as text sent for a number field.
      if (badRequestException == null) {
         // getOriginalMessage gives Jackson's message without the source location it appends.
         badRequestException = RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY,
               throwable, throwable.getOriginalMessage());
      }
      return Response.status(Response.Status.BAD_REQUEST).
            entity(getEntity(badRequestException)).type(MediaType.APPLICATION_JSON).build();
   }
}
