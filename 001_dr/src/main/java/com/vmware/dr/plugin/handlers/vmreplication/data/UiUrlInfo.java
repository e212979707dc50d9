/*
 * Carries a UI URL and an error message as a DrData value. The URL can be set through the
 * one-argument constructor or its setter, and the error message only through its setter. toString
 * prints both fields, and a field that was never set appears as the text null.
 */
package com.vmware.dr.plugin.handlers.vmreplication.data;

import com.vmware.dr.protocol.DrData;

public class UiUrlInfo implements DrData {

   private String _url;

   private String _errorMessage;

   public String getUrl() {
      return _url;
   }

   public void setUrl(String uiUrl) {
      _url = uiUrl;
   }

   public String getErrorMessage() {
      return _errorMessage;
   }

   public void setErrorMessage(String errorMessage) {
      _errorMessage = errorMessage;
   }

   public UiUrlInfo() {
   }

   public UiUrlInfo(String url) {
      this._url = url;
   }

   @Override
   public String toString() {
      return "UiUrlInfo{" +
             "_url='" + _url + '\'' +
             ", _errorMessage='" + _errorMessage + '\'' +
             '}';
   }
}
