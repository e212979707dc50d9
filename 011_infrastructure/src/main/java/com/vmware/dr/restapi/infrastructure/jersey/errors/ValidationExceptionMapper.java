/*
 * Converts Bean Validation failures into JSON HTTP 400 responses, or into bodiless 404 responses
 * when the failed constraint is a MoRef with inUrl set. For a ConstraintViolationException it
 * reports the first violation that has a property path, and puts the property name before the
 * message unless the leaf name starts with "arg". Any other ValidationException keeps its own
 * message.
 */
package com.vmware.dr.restapi.infrastructure.jersey.errors;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;

import java.text.MessageFormat;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.ValidationException;
import javax.validation.metadata.ConstraintDescriptor;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.hibernate.validator.internal.engine.path.PathImpl;
import org.hibernate.validator.internal.metadata.descriptor.ConstraintDescriptorImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exception mapper for javax.validation.ValidationException.
 */
@Provider
public class ValidationExceptionMapper extends ErrorCodeBaseExceptionMapper
                                       implements ExceptionMapper<ValidationException> {
   private static final Logger LOGGER =
         LoggerFactory.getLogger(ValidationExceptionMapper.class);

   // when annotation is on method, all property names without '.' is automatically transformed by lib
   // to arg[Number].
   private static final String ARG_NAME = "arg";

   @Override
   public Response toResponse(ValidationException exception) {
      LOGGER.error("Bad request error occurred", exception);
      // This default message is kept when the exception is not a ConstraintViolationException, has
      // no violations, or has no violation with a path.
      String message = exception.getMessage();
      boolean isNotFound = false;

      if (exception instanceof ConstraintViolationException) {
         ConstraintViolationException ex = (ConstraintViolationException) exception;
         if (!ex.getConstraintViolations().isEmpty()) {
            // The set's iteration order decides which violation is reported when several fail; the
            // rest are dropped.
            ConstraintViolation<?> constraintViolation = ex.getConstraintViolations().stream()
                  .filter(s -> s.getPropertyPath() != null)
                  .findFirst().orElse(null);
            if (constraintViolation != null) {
               // Only Hibernate Validator's PathImpl is read; any other Path implementation leaves
               // the exception's own message.
               if (constraintViolation.getPropertyPath() != null &&
                   (constraintViolation.getPropertyPath() instanceof PathImpl)) {
                  PathImpl path = (PathImpl) constraintViolation.getPropertyPath();
                  if (path.getLeafNode().getName().startsWith(ARG_NAME)) {
                     message = constraintViolation.getMessage();
                  } else {
                     // For example, property "name" with message "must not be null" gives "'name':
                     // must not be null"; a doubled quote is MessageFormat's escape for one
                     // literal quote.
                     message = MessageFormat.format("''{0}'': {1}", path.getLeafNode().getName(), constraintViolation.getMessage());
                  }
               }
               // The descriptor check runs even when the message could not be rebuilt from the
               // path.
               ConstraintDescriptor<?> constraintDescriptor = constraintViolation.getConstraintDescriptor();
               if (constraintDescriptor instanceof ConstraintDescriptorImpl) {
                  ConstraintDescriptorImpl<?> constraintDescriptorImpl = (ConstraintDescriptorImpl<?>) constraintDescriptor;
                  constraintDescriptorImpl.getConstraintLocationKind();
                  if (constraintDescriptorImpl.getAnnotation() instanceof MoRef) {
                     // A MoRef constraint whose inUrl() returns true switches the response to 404;
                     // inUrl false, or any other annotation, keeps it at 400.
                     isNotFound = ((MoRef)constraintDescriptorImpl.getAnnotation()).inUrl();
                  }
               }
            }
         }
      }

      if (isNotFound) {
         // The message reaches only the log, because the 404 response has no body.
         LOGGER.warn("Resource not found, because validation error occurred. Details: {}" , message);
         return Response.status(Status.NOT_FOUND).
               type(MediaType.APPLICATION_JSON).build();
      }

      // Every case that is not a 404 reports GENERAL_INVALID_BODY_PARAM with the derived message.
      return Response.status(Status.BAD_REQUEST).
            entity(getEntity(RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_PARAM,
                  message))).type(MediaType.APPLICATION_JSON).
                        build();
   }
}
