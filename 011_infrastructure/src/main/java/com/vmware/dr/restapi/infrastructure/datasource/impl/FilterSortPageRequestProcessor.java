/*
 * Turns the query parameters of an HTTP request into filter, sort and page specifications that
 * FilterSortPageResponseProcessor consumes. process calls the three parsers independently. Filter
 * and sort specs exist only when their property parameter is given, while paging falls back to
 * default values when offset or limit is absent. A non-numeric number surfaces as
 * NumberFormatException and an out-of-range one as IllegalArgumentException, both before any data
 * is touched.
 */
package com.vmware.dr.restapi.infrastructure.datasource.impl;

import com.vmware.dr.restapi.infrastructure.datasource.FilterSpec;
import com.vmware.dr.restapi.infrastructure.datasource.PageSpec;
import com.vmware.dr.restapi.infrastructure.datasource.SortOrder;
import com.vmware.dr.restapi.infrastructure.datasource.SortSpec;
import com.vmware.dr.restapi.topology.impl.init.Config;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.ArrayUtils;

public class FilterSortPageRequestProcessor {
    /**
     * Immutable bundle of the three specs; filterSpec and sortSpec are null when their parameters
     * are absent, and the response processor skips any stage whose spec is null.
     */
    public static final class FilterSortPageSpec {
        public final FilterSpec filterSpec;
        public final SortSpec sortSpec;
        public final PageSpec pageSpec;

        FilterSortPageSpec(FilterSpec filterSpec, SortSpec sortSpec, PageSpec pageSpec) {
            this.filterSpec = filterSpec;
            this.sortSpec = sortSpec;
            this.pageSpec = pageSpec;
        }
    }

    /**
     * Used when filter_property is given without any filter values; the response processor treats
     * an empty list as no filtering at all.
     */
    public static final String[] DEFAULT_FILTER = new String[0];
    public static final long DEFAULT_START_INDEX = 0;

    /**
     * Inspects the http request object for sort/filer/page query parameters
     * and extracts the relative info into FilterSortPageSpec object
     */
    public FilterSortPageSpec process(HttpServletRequest request) throws NumberFormatException{
        FilterSpec filterSpec = processFilterSpec(request);
        SortSpec sortSpec = processSortSpec(request);
        PageSpec pageSpec = processPageSpec(request);

        // A null result makes the response processor return the data unchanged.
        if (filterSpec == null && sortSpec == null && pageSpec == null) {
            return null;
        } else {
            return new FilterSortPageSpec(filterSpec, sortSpec, pageSpec);
        }
    }

    FilterSpec processFilterSpec(HttpServletRequest request) {
        String filterProperty = request.getParameter("filter_property");
        if (filterProperty == null) {
            return null;
        }

        String[] filters = request.getParameterValues("filter");
        // ArrayUtils.isEmpty covers both a missing parameter, which yields null, and an empty
        // array.
        if (ArrayUtils.isEmpty(filters)) {
            filters = DEFAULT_FILTER;
        }

        return new FilterSpecImpl(filterProperty, filters);
    }

    SortSpec processSortSpec(HttpServletRequest request) {
        String sortProperty = request.getParameter("sort_by");
        if (sortProperty == null) {
            return null;
        }

        String orderBy = request.getParameter("order_by");
        // order_by is optional; when it is missing, SortOrder.getValue receives null.
        return new SortDataImpl(sortProperty, SortOrder.getValue(orderBy));
    }

    PageSpec processPageSpec(HttpServletRequest request) {
        String startIndexAsString = request.getParameter("offset");
        // Long.parseLong throws NumberFormatException for a non-numeric offset such as "abc",
        // which process declares.
        long startIndex = (startIndexAsString != null) ? Long.parseLong(startIndexAsString) : DEFAULT_START_INDEX;
        if (startIndex < 0) {
            throw new IllegalArgumentException("request query parameter 'offset' should be non-negative integer number");
        }

        String pageSizeAsString = request.getParameter("limit");
        // Integer.parseInt keeps the page size within int range; when limit is absent the
        // configured default is used, and that default also goes through the positive check below.
        int pageSize = (pageSizeAsString != null) ? Integer.parseInt(pageSizeAsString) :
                Config.get().getDefaultResponsePageSize();
        // Rejects values such as limit=0 or limit=-5.
        if (pageSize <= 0) {
            throw new IllegalArgumentException("request query parameter 'limit' should be positive integer number");
        }

        return new PageSpecImpl(startIndex, pageSize);
    }
}
