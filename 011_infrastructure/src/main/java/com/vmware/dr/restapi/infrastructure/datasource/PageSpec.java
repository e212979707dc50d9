/*
 * Gives a page's start index as a long and its size as an int.
 */
package com.vmware.dr.restapi.infrastructure.datasource;

public interface PageSpec {

   public long getStartIndex();

   public int getPageSize();
}
