/*
 * Jackson fills the three public fields straight from the request JSON, and unknown JSON
 * properties are ignored so that they don't fail deserialization.
 */
package com.vmware.dr.plugin.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicItemsRequestModel {
   // DO NOT WRITE SETTERS FOR THE FIELDS BELOW!
   public String apiVersion;
   public List<String> objectIds;
   public String locale;
}
