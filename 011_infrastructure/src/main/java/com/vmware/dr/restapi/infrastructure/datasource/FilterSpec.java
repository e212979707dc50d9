/*
 * Pairs a property name with an array of values to filter it by.
 */
package com.vmware.dr.restapi.infrastructure.datasource;

public interface FilterSpec {

   public String getFilterProperty();

   public String[] getFilterValues();
}
