package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * List of entities about: Represents the data count.
 */
@Schema(description = "List of entities about: Represents the data count."
    , extensions = @Extension(
        name = "x-dr-entity-prototype"
        , properties = @ExtensionProperty(
            name = "prototype"
            , value = "com.vmware.dr.restapi.hms.v2.models.CountData"
        )
    )
)
public final class CountDataDrResponseList extends DrResponseList<CountData>
{
}
