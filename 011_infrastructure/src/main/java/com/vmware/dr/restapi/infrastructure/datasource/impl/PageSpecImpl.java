/*
 * Holds the paging request, a start index and a page size; FilterSortPageRequestProcessor checks
 * that they are non-negative and positive before construction, and this class adds no checks.
 */
package com.vmware.dr.restapi.infrastructure.datasource.impl;

import com.vmware.dr.restapi.infrastructure.datasource.PageSpec;

class PageSpecImpl implements PageSpec {
    private final long _startIndex;
    private final int _pageSize;

    public PageSpecImpl(long startIndex, int pageSize) {
        _startIndex = startIndex;
        _pageSize = pageSize;
    }

    @Override
    public long getStartIndex() {
        return _startIndex;
    }

    @Override
    public int getPageSize() {
        return _pageSize;
    }
}
