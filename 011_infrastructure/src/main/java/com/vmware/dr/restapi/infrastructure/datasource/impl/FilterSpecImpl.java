/*
 * Immutable pair of a filter property name and its accepted values, built by
 * FilterSortPageRequestProcessor; the values array is stored and returned without copying, so
 * callers share it.
 */
package com.vmware.dr.restapi.infrastructure.datasource.impl;

import com.vmware.dr.restapi.infrastructure.datasource.FilterSpec;

class FilterSpecImpl implements FilterSpec {
    private final String _filterProperty;
    private final String[] _filterValues;

    public FilterSpecImpl(String filterProperty, String[] filterValues) {
        _filterProperty = filterProperty;
        _filterValues = filterValues;
    }

    @Override
    public String getFilterProperty() {
        return _filterProperty;
    }

    @Override
    public String[] getFilterValues() {
        return _filterValues;
    }
}
