/*
 * Pairs a property name with the SortOrder to sort it in.
 */
package com.vmware.dr.restapi.infrastructure.datasource;

public interface SortSpec {

   public String getSortProperty();

   public SortOrder getSortOrder();
}
