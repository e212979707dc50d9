/*
 * Carries a DR fault as a message, a detail and an operation id, and builds one from a string, an
 * exception, or both. The factories differ in the detail they set. from(Exception) joins the
 * messages of the cause chain, from(String, Exception) takes only the exception's own message, and
 * from(String) leaves detail null. The operation id is taken from OpIdAccessor when the object is
 * created, and equals and hashCode compare all three fields.
 */
package com.vmware.dr.protocol.impl;

import com.vmware.dr.protocol.DrFault;
import com.vmware.dr.ui.tools.utilities.OpIdAccessor;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class DrFaultImpl implements DrFault {

   private static final String NEW_LINE_SEPARATOR = "\n";

   /**
    * Walks the cause chain starting below ex, so ex's own message is never included. It reads up
    * to eight causes, skips those whose localized message is null, and joins the rest with
    * newlines. For ex caused by A("disk"), caused by B(null), caused by C("io"), the result is
    * "disk\nio"; with no cause it is an empty string.
    */
   private static String getDetailedMessage(final Exception ex) {
      if (ex == null) {
         return "";
      }

      // We don't know what the chain size is, so we will read to the 8th level.
      // Beyond that, it's beyond our debugging control.
      final int depth = 8;
      Throwable exceptionToProcess = ex;

      final StringBuilder builder = new StringBuilder();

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

   public static DrFaultImpl from(final String msg) {
      final DrFaultImpl fault = new DrFaultImpl();
      fault.setMessage(msg);

      return fault;
   }

   /**
    * ex must not be null, since its localized message is read directly; that message may itself be
    * null.
    */
   public static DrFaultImpl from(final Exception ex) {
      final DrFaultImpl fault = new DrFaultImpl();
      fault.setMessage(ex.getLocalizedMessage());
      fault.setDetail(getDetailedMessage(ex));
      return fault;
   }

   /**
    * Unlike from(Exception), the detail here is only ex's own message, with no cause chain; ex
    * must not be null.
    */
   public static DrFaultImpl from(final String msg, final Exception ex) {
      final DrFaultImpl fault = new DrFaultImpl();
      fault.setMessage(msg);
      fault.setDetail(ex.getLocalizedMessage());
      return fault;
   }

   private String _msg;
   private String _detail;
   /**
    * Captured once per object at construction; setOpId replaces it afterwards.
    */
   private String _opId = OpIdAccessor.get();

   @Override
   public String getMessage() {
      return _msg;
   }

   public void setMessage(String msg) {
      this._msg = msg;
   }

   @Override
   public String getDetail() {
      return _detail;
   }

   public void setDetail(String detail) {
      this._detail = detail;
   }

   @Override
   public String getOpId() {
      return _opId;
   }

   public void setOpId(String val) {
      this._opId = val;
   }

   /**
    * Built from the same three fields that equals compares, so equal faults get equal hash codes.
    */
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
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      if (getClass() != obj.getClass()) {
         return false;
      }
      DrFaultImpl other = (DrFaultImpl) obj;
      if (_detail == null) {
         if (other._detail != null) {
            return false;
         }
      }
      else if (!_detail.equals(other._detail)) {
         return false;
      }
      if (_msg == null) {
         if (other._msg != null) {
            return false;
         }
      }
      else if (!_msg.equals(other._msg)) {
         return false;
      }
      if (_opId == null) {
         if (other._opId != null) {
            return false;
         }
      }
      else if (!_opId.equals(other._opId)) {
         return false;
      }

      return true;
   }

   @Override
   public String toString() {
      // Each field goes on its own line after the opening brace, with commas between them and the
      // closing brace on a final line.
      return "DrFaultImpl {" +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_detail = ", _detail), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_msg = ", _msg), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_opId = ", _opId), false) +
            "\n}";
   }
}
