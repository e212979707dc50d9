/*
 * Replacement of the vendor library's MethodFault, written from this project's callers: the base
 * of every fault a VMODL method reports, thrown as an unchecked exception and delivered through
 * futures.
 */
package com.vmware.vim.binding.vmodl;

public class MethodFault extends RuntimeException implements DataObject {
   private static final long serialVersionUID = 1L;

   public MethodFault faultCause;
   public LocalizableMessage[] faultMessage;
   private String _message;

   public MethodFault() {
   }

   public MethodFault(String message) {
      super(message);
   }

   public MethodFault(String message, Throwable cause) {
      super(message, cause);
   }

   /** Replaces the message the fault was made with. */
   public void setMessage(String message) {
      _message = message;
   }

   @Override
   public String getMessage() {
      return _message != null ? _message : super.getMessage();
   }

   public MethodFault getFaultCause() {
      return faultCause;
   }

   public void setFaultCause(MethodFault faultCause) {
      this.faultCause = faultCause;
   }

   public LocalizableMessage[] getFaultMessage() {
      return faultMessage;
   }

   public void setFaultMessage(LocalizableMessage[] faultMessage) {
      this.faultMessage = faultMessage;
   }
}
