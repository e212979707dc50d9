/*
 * Holds the raw filter, sort and paging query parameters of a list request as public fields that
 * JAX-RS can fill from the query string, while the @Parameter annotations describe them in the
 * generated OpenAPI document. The name constants feed the @QueryParam bindings and can be reused
 * by code that builds or reads these URLs. No field is parsed or checked here, so absent
 * parameters stay null and numbers stay text.
 */
package com.vmware.dr.restapi.infrastructure.jersey.params;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.QueryParam;

/**
 * Groups the query parameters which modifies the result of GET requests
 */
public class ResultModifierParam {
   /** Name of the filter property query param {@value}.
    * Must be used in combination with {@value ResultModifierParam#FILTER_QUERY_PARAM}.
    * Supports for nested fields.
    * Example: https://dr-server/api/vms?filter_property=name&filter=vm-1
    */
   public static final String FILTER_PROPERTY_QUERY_PARAM = "filter_property";

   /** Name of the filter query param {@value}.
    * Must be used in combination with {@value ResultModifierParam#FILTER_PROPERTY_QUERY_PARAM}.
    * Supports for nested fields.
    * Example: https://dr-server/api/vms?filter_property=name&filter=vm-1&filter=vm-2
    */
   public static final String FILTER_QUERY_PARAM = "filter";

   /**
    * Name of the sort field query param {@value}.
    */
   public static final String SORT_BY_QUERY_PARAM = "sort_by";

   /**
    * Name of the order by query param {@value}.
    * Order to set on sort.
    * Must be used in combination with {@value ResultModifierParam#SORT_BY_QUERY_PARAM}.
    */

   public static final String ORDER_BY_QUERY_PARAM = "order_by";

   /**
    * Name of the page offset query param {@value}.
    */
   public static final String PAGE_OFFSET_QUERY_PARAM = "offset";
   /**
    * Name of the page size query param {@value}.
    */
   public static final String PAGE_SIZE_QUERY_PARAM = "limit";

   /**
    * Names the field to match; it is paired with filter, which supplies the accepted values.
    */
   @Parameter(
         in = ParameterIn.QUERY,
         description = "The name of the field by which to filter the result " +
               "data. Must be used in combination with filter parameter. " +
               "Supports for nested fields. " +
               "Example: https://dr-server/api/vms?filter_property=name&filter=vm-1"
   )
   @QueryParam(FILTER_PROPERTY_QUERY_PARAM)
   public String filterProperty;

   /**
    * An array so that a repeated filter parameter collects every value; for example,
    * filter=vm-1&filter=vm-2 gives two elements, and an absent parameter leaves null.
    */
   @Parameter(
         in = ParameterIn.QUERY,
         description = "The filter value by which to filter the result data. " +
               "Must be used in combination with filter_prop parameter. " +
               "Supports for nested fields. " +
               "Example: https://dr-server/api/vms?filter_property=name&filter=vm-1&filter=vm-2"
   )
   @QueryParam(FILTER_QUERY_PARAM)
   public String[] filter;

   /**
    * Field to sort on; without order_by the documented default is ascending.
    */
   @Parameter(
         in = ParameterIn.QUERY,
         description = "Define desired sort by field of the result data. " +
               "If order_by is not specified, ascending is used as default.",
         example = "name")
   @QueryParam(SORT_BY_QUERY_PARAM)
   public String sortBy;

   /**
    * Raw order text; the description lists asc, ascending, desc and descending, but nothing here
    * rejects other values.
    */
   @Parameter(
         in = ParameterIn.QUERY,
         description = "Define desired sort order by field of the result data. " +
               "Must be used in combination with sort_by. " +
               "Supported values: asc, ascending, desc, descending.")
   @QueryParam(ORDER_BY_QUERY_PARAM)
   public String orderBy;

   /**
    * Kept as a String, so a value such as 10 must be parsed wherever paging is applied; the quoted
    * example shows it as a string.
    */
   @Parameter(
         in = ParameterIn.QUERY,
         description = "Specify the limit size of the result data. " +
               "In combination with offset parameter provides paging functionality. " +
               "If none - configuration property 'defaultResponsePageSize' in REST API " +
               "configuration file is taken into account. If configuration property is not defined - " +
               "default value of 100 is taken into account.",
         example = "\"10\""
   )
   @QueryParam(PAGE_SIZE_QUERY_PARAM)
   public String limit;

   /**
    * Number of elements to skip, also kept as text; with limit=10, offset=10 asks for the second
    * page of ten.
    */
   @Parameter(
         in = ParameterIn.QUERY,
         description = "The amount of elements to skip in the response. " +
               "In combination with limit parameter provides paging functionality. " +
               "Must be used in combination with limit parameter. " +
               "If none - default value of 0 is taken into account. " +
               "Example: https://dr-server/api/vms?limit=10&offset=10",
         example = "\"10\""
   )
   @QueryParam(PAGE_OFFSET_QUERY_PARAM)
   public String offset;
}
