/*
 * Immutable sort request built from the sort_by and order_by query parameters. It holds the
 * snake_case property name, which is converted to a bean property only when the response processor
 * reads it, and the direction as a SortOrder.
 */
package com.vmware.dr.restapi.infrastructure.datasource.impl;

import com.vmware.dr.restapi.infrastructure.datasource.SortOrder;
import com.vmware.dr.restapi.infrastructure.datasource.SortSpec;

class SortDataImpl implements SortSpec {
    private final String _sortProperty;
    private final SortOrder _sortOrder;

    public SortDataImpl(String sortProperty, SortOrder sortOrder) {
        _sortProperty = sortProperty;
        _sortOrder = sortOrder;
    }

    @Override
    public String getSortProperty() {
        return _sortProperty;
    }

    @Override
    public SortOrder getSortOrder() {
        return _sortOrder;
    }
}
