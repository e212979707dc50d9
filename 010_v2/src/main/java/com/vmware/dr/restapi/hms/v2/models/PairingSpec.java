/*
 * Request body naming the remote side of a pairing: the remote vCenter Server ID plus the
 * connection details of its Platform Services Controller. Values are set through fluent methods or
 * setters, and bean validation on the getters checks them: pairPscInfo must be non-null and
 * pairVcId non-blank. equals, hashCode and toString all cover the same two fields.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * Pairing information.
 */
@Schema(description = "Pairing information.")

public class PairingSpec implements DrData {
    
    /**
     * The information about the Platform Services Controller pair.
     */
    private PairingSpecPairPscInfo pairPscInfo;
    
    /**
     * The ID of the remote vCenter Server.
     */
    private String pairVcId;
    
    public PairingSpec() {
    }
    
    /**
     * Fluent form of setPairPscInfo that stores the reference as given, so later changes to that
     * object show through this spec.
     */
    public PairingSpec pairPscInfo(PairingSpecPairPscInfo pairPscInfo) {
        this.pairPscInfo = pairPscInfo;
        return this;
    }
    
    /**
     * The information about the Platform Services Controller pair.
     * @return pairPscInfo
     */
    @NotNull
    @Schema(description = "The information about the Platform Services Controller pair.", required = true)
    public PairingSpecPairPscInfo getPairPscInfo() {
        return pairPscInfo;
    }

    public void setPairPscInfo(PairingSpecPairPscInfo pairPscInfo) {
        this.pairPscInfo = pairPscInfo;
    }
    
    /**
     * Fluent form of setPairVcId with no check here, so a blank or null value stays until
     * validation reads getPairVcId.
     */
    public PairingSpec pairVcId(String pairVcId) {
        this.pairVcId = pairVcId;
        return this;
    }
    
    /**
     * The ID of the remote vCenter Server.
     * @return pairVcId
     */
    @NotBlank
    @Schema(description = "The ID of the remote vCenter Server.")
    public String getPairVcId() {
        return pairVcId;
    }

    public void setPairVcId(String pairVcId) {
        this.pairVcId = pairVcId;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing with getClass rather than instanceof means a subclass instance never equals a
        // plain PairingSpec, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PairingSpec pairingSpec = (PairingSpec) o;
        return Objects.equals(this.pairPscInfo, pairingSpec.pairPscInfo) &&
                Objects.equals(this.pairVcId, pairingSpec.pairVcId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pairPscInfo, pairVcId);
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PairingSpec {");
        // Each member starts on a new line passed through StringUtils.indent, and a comma follows
        // every member except the last.
        sb.append(StringUtils.indent("\n" + 
                StringUtils.toStringMemberObject("pairPscInfo = ", pairPscInfo), false)).append(",");
        sb.append(StringUtils.indent("\n" + 
                StringUtils.toStringMemberObject("pairVcId = ", pairVcId), false));
        sb.append("\n}");
        
        return sb.toString();
    }
}
