/*
 * Reports a VR health service URL, a ServiceStatus that starts as unknown, and a message id with
 * string parameters for the status text.
 */
package com.vmware.dr.plugin.handlers.dashboard.data;

import com.vmware.dr.protocol.DrData;

import java.util.Arrays;

public class VrHealthStatus implements DrData
{
   private String _vrHealthServiceUrl;

   private ServiceStatus _vrStatus = ServiceStatus.unknown;

   private String _msgId;

   /**
    * Stored and returned by reference, without copying.
    */
   private String[] _params;

   public String getVrHealthServiceUrl()
   {
      return _vrHealthServiceUrl;
   }

   public void setVrHealthServiceUrl(String vrHealthServiceUrl)
   {
      this._vrHealthServiceUrl = vrHealthServiceUrl;
   }

   public ServiceStatus getVrStatus()
   {
      return _vrStatus;
   }

   public void setVrStatus(ServiceStatus vrStatus)
   {
      this._vrStatus = vrStatus;
   }

   public String getMsgId()
   {
      return _msgId;
   }

   public void setMsgId(String msgId)
   {
      this._msgId = msgId;
   }

   public String[] getParams()
   {
      return _params;
   }

   public void setParams(String[] params)
   {
      this._params = params;
   }

   @Override
   public String toString()
   {
      // Builds the text by plain concatenation instead of the shared helpers. Arrays.toString
      // prints a null array as null and {"a","b"} as [a, b], so that line reads _params='[a, b]'.
      return "VrHealthStatus{" + "_vrHealthServiceUrl='" + _vrHealthServiceUrl + "',\n"
             + "_vrStatus=" + _vrStatus + ",\n" + "_msgId='" + _msgId + "',\n" + "_params='"
             + Arrays.toString(_params) + "'\n" + '}';
   }
}
