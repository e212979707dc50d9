/*
 * Each exception mapper answers with its HTTP status; error statuses carry a JSON body with the
 * operation id, the message and, for the project's own exceptions, the error code.
 */
package com.vmware.dr.restapi.infrastructure.jersey.errors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vmware.dr.restapi.infrastructure.data.DrResponseError;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.exceptions.BadRequestException;
import com.vmware.dr.restapi.infrastructure.exceptions.ForbiddenException;
import com.vmware.dr.restapi.infrastructure.exceptions.InternalServerErrorException;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.ui.tools.utilities.OpIdAccessor;

import java.util.UUID;
import java.util.concurrent.Callable;

import javax.validation.ConstraintViolationException;
import javax.validation.Validation;
import javax.ws.rs.NotAuthorizedException;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;

/**
 * Each mapper is built directly and its toResponse called inside an operation-id scope, so error
 * bodies can carry that id.
 */
class ExceptionMappersTest {

   /**
    * Each instance sets one field to "bad" and leaves the other null, so which mapper status comes
    * out depends on whether the failing field has inUrl set.
    */
   static final class TaskRequest {
      @MoRef(inUrl = true)
      final String taskId;

      @MoRef
      final String entityId;

      TaskRequest(String taskId, String entityId) {
         this.taskId = taskId;
         this.entityId = entityId;
      }
   }

   @Test
   void mapsEachExceptionToItsStatus() throws Exception {
      // A random id makes the op-id assertion prove the value came from the surrounding scope.
      String opId = UUID.randomUUID().toString();
      inOperation(opId, () -> {
         // The body is a DrResponseError whose message is built from the error code's text and the
         // argument "limit".
         Response badRequest = new BadRequestExceptionMapper().toResponse(
               RestExceptionsFactory.getBadRequestException(
                     RestExceptionsFactory.ERROR_CODE.INVALID_QUERY_PARAM, "limit"));
         assertEquals(400, badRequest.getStatus());
         DrResponseError error = (DrResponseError) badRequest.getEntity();
         assertEquals(RestExceptionsFactory.ERROR_CODE.INVALID_QUERY_PARAM.getCode(),
               error.getErrorCode());
         assertEquals(opId, error.getOpId().toString());
         assertEquals("Invalid query parameter: limit", error.getMessage());

         // These mappers are checked for their status only.
         assertEquals(403, new ForbiddenExceptionMapper().toResponse(
               new ForbiddenException("no", "3.1")).getStatus());
         assertEquals(404, new ResourceNotFoundExceptionMapper().toResponse(
               RestExceptionsFactory.getResourceNotFoundException("gone")).getStatus());
         assertEquals(500, new InternalServerErrorExceptionMapper().toResponse(
               new InternalServerErrorException("boom", "2.99.2")).getStatus());
         // An arbitrary runtime exception with no mapper of its own becomes 500 through the
         // generic mapper.
         assertEquals(500, new GenericExceptionMapper().toResponse(
               new IllegalStateException("boom")).getStatus());

         // The mapper keeps the status the exception carries and passes on its WWW-Authenticate
         // challenge.
         Response unauthorized = new WebApplicationExceptionMapper().toResponse(
               new NotAuthorizedException("Not authorized", "Basic realm=\"REST API\""));
         assertEquals(401, unauthorized.getStatus());
         assertEquals("Basic realm=\"REST API\"",
               unauthorized.getHeaderString(HttpHeaders.WWW_AUTHENTICATE));

         // A malformed reference from the URL means the resource does not exist; in a body it is
         // a bad request.
         Response notFound = new ValidationExceptionMapper().toResponse(
               violations(new TaskRequest("bad", null)));
         assertEquals(404, notFound.getStatus());
         // A 404 from validation is sent with no body.
         assertNull(notFound.getEntity());
         assertEquals(400, new ValidationExceptionMapper().toResponse(
               violations(new TaskRequest(null, "bad"))).getStatus());
         // Callable<Void> requires a return value, so null is returned.
         return null;
      });
   }

   /**
    * The default validator checks the bean, and the set of violations it returns is wrapped as the
    * exception the mapper expects.
    */
   private static ConstraintViolationException violations(Object bean) {
      return new ConstraintViolationException(Validation.buildDefaultValidatorFactory()
            .getValidator().validate(bean));
   }

   /**
    * OpIdAccessor.withOpId wraps the body, and calling the wrapper runs it with opId as the
    * current operation id.
    */
   private static void inOperation(String opId, Callable<Void> body) throws Exception {
      OpIdAccessor.withOpId(body, opId).call();
   }
}
