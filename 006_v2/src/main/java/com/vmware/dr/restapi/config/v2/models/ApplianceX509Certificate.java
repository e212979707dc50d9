/*
 * Extends the X509 certificate model with one flag that says whether the appliance certificate is
 * trusted. That flag is added to the inherited equality, hashing and string form.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@DrModel
@Schema (description = "Appliance certificate in X509 format.", subTypes = {ApplianceX509CertificateDrResponseEntity.class})
public class ApplianceX509Certificate extends X509Certificate {

    // A primitive boolean, so it reads false until set. The getter isTrusted and the setter
    // setTrusted form a bean property named trusted.
    private boolean isTrusted;

    @Schema (description = "Whether this certificate is trusted.")
    public boolean isTrusted(){
        return this.isTrusted;
    }

    public void setTrusted(boolean isTrusted){
        this.isTrusted = isTrusted;
    }

    // Checks the exact class first, then requires the superclass comparison to pass before
    // comparing the flag, so the inherited fields must match too.
    @Override
    public boolean equals(Object o){
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ApplianceX509Certificate that = (ApplianceX509Certificate) o;
        return isTrusted == that.isTrusted;
    }

    @Override
    public int hashCode(){
        return Objects.hash(super.hashCode(), isTrusted);
    }

    @Override
    public String toString(){
        return "ApplianceX509Certificate {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("isTrusted = ", isTrusted), false) +
                StringUtils.indent("\nsuper = " + super.toString(), false) + "\n}";
    }
}
