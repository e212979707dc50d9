/*
 * Closed set of four IP customization modes exposed in the API schema, ranging from evaluating
 * subnet mapping rules to leaving IP settings untouched.
 */
package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * IP customization modes:
 * <ul>
 *   <li>Auto (AUTO)
 *     <ul>
 *       <li>If the advanced setting 'recovery.useIpMapperAutomatically' is set to True - Site Recovery Manager evaluates the IP subnet mapping rules during recovery to customize the virtual machines.</li>
 *       <li>If the advanced setting 'recovery.useIpMapperAutomatically' is set to False - Site Recovery Manager does not evaluate the IP subnet mapping rules during recovery.</li>
 *     </ul></li>
 *   <li>Use IP customization rules if applicable (NETWORK_MAPPING_LEVEL)
 *     <ul>
 *       <li>Site Recovery Manager will evaluate the IP subnet mapping rules during recovery of the concrete VM regardless of the advanced setting value of recovery.useIpMapperAutomatically.</li>
 *     </ul></li>
 *   <li>Manual IP customization (MANUAL)
 *     <ul>
 *       <li>Manually set up explicit recovery IP settings per VM.</li>
 *     </ul></li>
 *   <li>No IP customization (NO_CUSTOMIZATION)
 *     <ul>
 *       <li>Do not change VM IP settings during recovery.</li>
 *     </ul></li>
 * </ul>
 */
@Schema(description = "IP customization modes:"
      + "<ul>"
      + "<li>Auto (AUTO)"
      + "  <ul>"
      + "    <li>If the advanced setting 'recovery.useIpMapperAutomatically' is set to True"
      + " - Site Recovery Manager evaluates the IP subnet mapping rules during recovery to"
      + " customize the virtual machines.</li>"
      + "    <li>If the advanced setting 'recovery.useIpMapperAutomatically' is set to False"
      + " - Site Recovery Manager does not evaluate the IP subnet mapping rules during recovery."
      + "</li>"
      + "  </ul>"
      + "</li>"
      + "<li>Use IP customization rules if applicable (NETWORK_LEVEL)"
      + "  <ul>"
      + "    <li>Site Recovery Manager will evaluate the IP subnet mapping rules during recovery"
      + " of the concrete VM regardless of the advanced setting value of"
      + " recovery.useIpMapperAutomatically.</li>"
      + "  </ul>"
      + "</li>"
      + "<li>Manual IP customization (MANUAL)"
      + "  <ul>"
      + "    <li>Manually set up explicit recovery IP settings per VM.</li>"
      + "  </ul>"
      + "</li>"
      + "<li>No IP customization (NO_CUSTOMIZATION)"
      + "  <ul>"
      + "    <li>Do not change VM IP settings during recovery.</li>"
      + "  </ul>"
      + "</li>"
      + "</ul>")
public enum IpCustomizationType {
   /**
    * Declaration order fixes ordinal(): AUTO is 0 and NO_CUSTOMIZATION is 3, so reordering the
    * constants changes any ordinal-based use.
    */
   AUTO,
   /**
    * Constants carry no fields or methods and serialize by their Java name under Jackson's default
    * enum handling, so renaming one changes the value clients send and receive.
    */
   NETWORK_MAPPING_LEVEL,
   MANUAL,
   /**
    * The semicolon ends the constant list; the enum declares no constructor, fields or methods
    * after it.
    */
   NO_CUSTOMIZATION;
}
