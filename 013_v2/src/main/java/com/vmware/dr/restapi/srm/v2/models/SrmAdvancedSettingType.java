/*
 * Lists the value types an advanced setting can have and implements DrData. The schema description
 * documents each constant, and the constants carry no fields or values of their own.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Data type of Site Recovery Manager advanced setting value:<ul>" +
        "<li>BOOL - Logical data type." +
        "<li>CHOICE - Enumeration data type." +
        "<li>FLOAT - Fractional number data type." +
        "<li>INTEGER - Whole number data type." +
        "<li>LONG - Whole number data type." +
        "<li>STRING - String data type." +
        "</ul>")
public enum SrmAdvancedSettingType implements DrData {

    BOOL,
    CHOICE,
    FLOAT,
    INTEGER,
    LONG,
    STRING
}
