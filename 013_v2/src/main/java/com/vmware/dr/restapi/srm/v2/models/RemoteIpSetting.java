/*
 * Narrows the IP settings of a remote subnet rule. The IPv4 part is always read as a
 * SubnetRuleIpV4Setting, and whatever the base class holds is converted on the first read. The
 * IPv6 part always reads as null and is left out of JSON and the schema. toString only wraps the
 * base output.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Subnet rule IP settings for a remote system.
 *
 * This class extends IpSettings, ensuring that we only expose the features that we support:
 *  a) IPv4 configuration is IP rule specific
 *    (this is acquired by overriding implementation and ignoring the base class fields)
 *  b) IPv6 configuration is not supported
 *    (this is accomplished by a getter that returns null <strong>and</strong> hiding the IPv6 field)
 */
@Schema(
    description = "Remote IP settings for a subnet rule.",
    nullable = true
)
public class RemoteIpSetting extends IpSettings {

  /**
   * Accepts only the subnet-rule type but delegates to the base fluent method, so a chain
   * continues with IpSettings methods.
   */
  public IpSettings ipV4(SubnetRuleIpV4Setting ipV4) {
    // Super return type is IpSettings, thus the return type cannot be changed.
    return super.ipV4(ipV4);
  }

  /**
   * Converts lazily: when the stored value is not yet a SubnetRuleIpV4Setting, the result of
   * SubnetRuleIpV4Setting.from is written back, so later reads skip the conversion. A read can
   * therefore change state. A stored null also fails instanceof and is passed to from.
   */
  @Override
  public SubnetRuleIpV4Setting getIpV4() {
    // Override root getter so we can return specific definition.
    // This also ensures that any serialization follows SubnetRuleIpV4Setting.
    if (!(super.getIpV4() instanceof SubnetRuleIpV4Setting)) {
      super.setIpV4(SubnetRuleIpV4Setting.from(
          super.getIpV4())
      );
    }

    return (SubnetRuleIpV4Setting) super.getIpV4();
  }

  /**
   * Passing null stores null, which the next getIpV4 call hands to SubnetRuleIpV4Setting.from.
   */
  public void setIpV4(SubnetRuleIpV4Setting ipV4) {
    // Stored through the base setter, which keeps the base value type.
    super.setIpV4(ipV4);
  }

  /**
   * IPv6 is not supported; always returns null and is hidden from the API.
   * @return always null
   */
  @Override
  @Hidden
  @JsonIgnore
  public GeneralIpV6Setting getIpV6() {
    return null;
  }

  @Override
  public String toString() {
    // Wraps the base toString output under a "super = " label and lists no fields of its own.
    return "RemoteIpSetting {"
      + StringUtils.indent("\n"
        + "super = "
        + super.toString(), false)
      + "\n"
      + "}";
  }
}
