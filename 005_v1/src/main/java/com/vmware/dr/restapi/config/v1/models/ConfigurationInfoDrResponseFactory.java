/*
 * Supplies fresh, empty containers for ConfigurationInfo responses. Each call returns a new
 * ConfigurationInfoDrResponseEntity for one item or a new ConfigurationInfoDrResponseList for
 * many, with no caching or shared state between calls.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Factory class for create DrResponse entities, related to ConfigurationInfo.
 */
public final class ConfigurationInfoDrResponseFactory implements DrResponseFactory<ConfigurationInfo> {

    @Override
    public ConfigurationInfoDrResponseEntity createResponseEntity() {
        return new ConfigurationInfoDrResponseEntity();
    }

    @Override
    public ConfigurationInfoDrResponseList createResponseList() {
        return new ConfigurationInfoDrResponseList();
    }
}
