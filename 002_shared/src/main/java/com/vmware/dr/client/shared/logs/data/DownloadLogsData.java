/*
 * Mutable DrData carrier for a key, type, size, offset, URL and site reference; its accessors
 * store and return values with no validation or conversion.
 */
package com.vmware.dr.client.shared.logs.data;

import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;

/**
 * Data for downloading logs.
 *
 */
public class DownloadLogsData implements DrData {

   private String _key;
   private String _type;
   /**
    * Has no initializer, so it is 0 until set; the setter accepts any long, negatives included.
    */
   private long _size;
   /**
    * The explicit 0 matches the field default, so an unset offset means reading from the start.
    */
   private long _offset = 0L;

   /**
    * Kept as a plain string and never parsed or checked as a URI here.
    */
   private String _url;

   private MoRefData _siteReference;

   public String getKey() {
      return _key;
   }

   public void setKey(String key) {
      this._key = key;
   }

   public String getType() {
      return _type;
   }

   public void setType(String type) {
      this._type = type;
   }

   public long getSize() {
      return _size;
   }

   public void setSize(long size) {
      this._size = size;
   }

   public MoRefData getSiteReference() {
      return _siteReference;
   }

   public void setSiteReference(MoRefData siteReference) {
      this._siteReference = siteReference;
   }

   public long getOffset() {
      return _offset;
   }

   public void setOffset(long offset) {
      this._offset = offset;
   }

   public String getUrl() {
      return _url;
   }

   public void setUrl(String url) {
      this._url = url;
   }
}
