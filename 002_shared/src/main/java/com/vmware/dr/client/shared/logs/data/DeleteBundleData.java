/*
 * Mutable DrData carrier pairing a site reference with a key string, exposed only through plain
 * getters and setters that do no checking.
 */
package com.vmware.dr.client.shared.logs.data;

import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;

public class DeleteBundleData implements DrData {
   private MoRefData _siteReference;
   private String _key;

   public MoRefData getSiteReference() {
      return _siteReference;
   }

   public void setSiteReference(MoRefData siteReference) {
      _siteReference = siteReference;
   }

   public String getKey() {
      return _key;
   }

   public void setKey(String key) {
      _key = key;
   }
}
