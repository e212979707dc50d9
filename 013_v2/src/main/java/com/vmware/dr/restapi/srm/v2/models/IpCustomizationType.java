/*
 * Enumerates how a virtual machine's IP settings are handled during recovery, ranging from
 * applying subnet mapping rules to manual per-VM settings or no change at all. The detailed
 * behaviour of each mode, including its dependence on an advanced setting, is given in the schema
 * text.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * IP customization modes:<ul><li>Auto (AUTO)  <ul>    <li>If the advanced
 * setting 'recovery.useIpMapperAutomatically' is set to True - Site Recovery
 * Manager evaluates the IP subnet mapping rules during recovery to customize
 * the virtual machines.</li>    <li>If the advanced setting
 * 'recovery.useIpMapperAutomatically' is set to False - Site Recovery Manager
 * does not evaluate the IP subnet mapping rules during recovery.</li>
 * </ul></li><li>Use IP customization rules if applicable (NETWORK_LEVEL)
 * <ul>    <li>Site Recovery Manager will evaluate the IP subnet mapping
 * rules during recovery of the concrete VM regardless of the advanced
 * setting value of recovery.useIpMapperAutomatically.</li>  </ul></li><li>
 * Manual IP customization (MANUAL)  <ul>    <li>Manually set up explicit
 * recovery IP settings per VM.</li>  </ul></li><li>No IP customization (NO_CUSTOMIZATION)
 * <ul>    <li>Do not change VM IP settings during recovery.</li>  </ul></li></ul>
 */

@Schema(description = "IP customization modes:<ul><li>Auto (AUTO)  <ul>    <li>If the advanced setting 'recovery.useIpMapperAutomatically' is set to True - Site Recovery Manager evaluates the IP subnet mapping rules during recovery to customize the virtual machines.</li>    <li>If the advanced setting 'recovery.useIpMapperAutomatically' is set to False - Site Recovery Manager does not evaluate the IP subnet mapping rules during recovery.</li>  </ul></li><li>Use IP customization rules if applicable (NETWORK_LEVEL)  <ul>    <li>Site Recovery Manager will evaluate the IP subnet mapping rules during recovery of the concrete VM regardless of the advanced setting value of recovery.useIpMapperAutomatically.</li>  </ul></li><li>Manual IP customization (MANUAL)  <ul>    <li>Manually set up explicit recovery IP settings per VM.</li>  </ul></li><li>No IP customization (NO_CUSTOMIZATION)  <ul>    <li>Do not change VM IP settings during recovery.</li>  </ul></li></ul>")
public enum IpCustomizationType {

    /**
     * Whether subnet mapping rules are applied in this mode depends on the
     * recovery.useIpMapperAutomatically advanced setting. Declaration order fixes each constant's
     * ordinal, so reordering or inserting constants changes ordinal() and compareTo results for
     * any code relying on them.
     */
    AUTO,
    /**
     * The mode the schema text lists second, which evaluates subnet mapping rules for a VM
     * regardless of the advanced setting.
     */
    NETWORK_MAPPING_LEVEL,
    /**
     * Recovery IP settings are set up explicitly for each VM.
     */
    MANUAL,
    /**
     * VM IP settings are left unchanged during recovery.
     */
    NO_CUSTOMIZATION;
}
