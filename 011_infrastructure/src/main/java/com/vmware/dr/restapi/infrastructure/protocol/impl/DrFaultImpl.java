/*
 * Carries a fault as a checked Exception with its own message, detail and operation id, kept in
 * plain fields rather than in Throwable's stored message. The static from factories build it from
 * a string, from a throwable, or from both; each keeps the throwable as the cause but fills
 * message and detail differently. The operation id is read from OpIdAccessor once, when the
 * instance is built, and setOpId can replace it.
 */
package com.vmware.dr.restapi.infrastructure.protocol.impl;

import com.vmware.dr.restapi.infrastructure.protocol.DrFault;
import com.vmware.dr.ui.tools.utilities.OpIdAccessor;
import com.vmware.dr.ui.tools.utilities.StringUtils;

/**
 * Implementation of a DR protocol fault.
 */
public class DrFaultImpl extends Exception
   implements DrFault
{
   private static final String NEW_LINE_SEPARATOR = "\n";

   private String _msg;
   private String _detail;
   /**
    * Runs as a field initializer, so every constructor captures a value, including the no-argument
    * one.
    */
   private String _opId = OpIdAccessor.get();


   /**
    * Builds the detail text from the causes of ex, never from ex itself. It walks at most eight
    * getCause links and joins each non-null localized message with a newline. For ex → A("disk
    * full") → B("io") it returns "disk full\nio". It returns an empty string when ex has no cause,
    * and also for a null ex.
    */
   private static String getDetailedMessage(Throwable ex) {
      if (ex == null) {
         return "";
      }
      int depth = 8; // maximum number of causes to walk
      Throwable exceptionToProcess = ex;
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < depth; i++) {
         exceptionToProcess = exceptionToProcess.getCause();
         if (exceptionToProcess == null) {
            break;
         }
         if (exceptionToProcess.getLocalizedMessage() != null) {
            if (builder.length() > 0) {
               builder.append(NEW_LINE_SEPARATOR);
            }
            builder.append(exceptionToProcess.getLocalizedMessage());
         }
      }
      return builder.toString();
   }

   public static DrFaultImpl from(String msg) {
      // The message is also wrapped in a new RuntimeException that serves as the cause; detail
      // stays null.
      DrFaultImpl fault = new DrFaultImpl(new RuntimeException(msg));
      fault.setMessage(msg);
      return fault;
   }

   public static DrFaultImpl from(Throwable ex) {
      DrFaultImpl fault = new DrFaultImpl(ex);
      fault.setMessage(ex.getLocalizedMessage());
      fault.setDetail(getDetailedMessage(ex));
      return fault;
   }

   public static DrFaultImpl from(String msg, Throwable ex) {
      DrFaultImpl fault = new DrFaultImpl(ex);
      fault.setMessage(msg);
      // Unlike from(Throwable), the detail here is the throwable's own message, not text taken
      // from its cause chain.
      fault.setDetail(ex.getLocalizedMessage());
      return fault;
   }

   public DrFaultImpl()
   {
      // Passes a null cause, so getCause returns null; message and detail start null.
      this(null);
   }

   public DrFaultImpl(Throwable ex)
   {
      super(ex);
   }

   @Override
   public String getMessage() {
      return _msg;
   }

   public void setMessage(String msg) {
      _msg = msg;
   }

   @Override
   public String getDetail() {
      return _detail;
   }

   public void setDetail(String detail) {
      _detail = detail;
   }

   @Override
   public String getOpId() {
      return _opId;
   }

   public void setOpId(String val) {
      _opId = val;
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((_detail == null) ? 0 : _detail.hashCode());
      result = prime * result + ((_msg == null) ? 0 : _msg.hashCode());
      result = prime * result + ((getOpId() == null) ? 0 : getOpId().hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      DrFaultImpl other = (DrFaultImpl) obj;
      if (_detail == null) {
         if (other._detail != null)
            return false;
      } else if (!_detail.equals(other._detail))
         return false;
      if (_msg == null) {
         if (other._msg != null)
            return false;
      } else if (!_msg.equals(other._msg))
         return false;
      if (_opId == null) {
         if (other._opId != null)
            return false;
      } else if (!_opId.equals(other._opId))
         return false;
      return true;
   }

   @Override
   public String toString()
   {
      return "DrFaultImpl {"
             + StringUtils.indent("\n" + StringUtils.toStringMemberObject("_detail = ", this._detail), false)
             + ","
             + StringUtils.indent("\n" + StringUtils.toStringMemberObject("_msg = ", this._msg), false)
             + ","
             + StringUtils.indent("\n" + StringUtils.toStringMemberObject("_opId = ", this._opId), false)
             + "\n}";
   }
}
