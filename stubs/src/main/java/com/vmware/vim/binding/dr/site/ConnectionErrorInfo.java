/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.site.ConnectionErrorInfo,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.site;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.MethodFault;
import java.util.Calendar;

public class ConnectionErrorInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String serviceProduct;
   public String serviceType;
   public String serviceUrl;
   public Calendar date;
   public MethodFault error;

   /**
    * Only serviceType and error get setters here; the library class has a setter for each field.
    */
   public String getServiceProduct() {
      return serviceProduct;
   }

   public String getServiceType() {
      return serviceType;
   }

   public void setServiceType(String serviceType) {
      this.serviceType = serviceType;
   }

   public String getServiceUrl() {
      return serviceUrl;
   }

   public Calendar getDate() {
      return date;
   }

   public MethodFault getError() {
      return error;
   }

   public void setError(MethodFault error) {
      this.error = error;
   }
}
