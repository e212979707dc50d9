/*
 * Carries a single session ID string as a DrData payload. It has a fluent setter and a bean-style
 * setter, and equality and hashing are based on that string alone.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Data including the new session ID.
 */
@Schema(description = "Data including the new session ID.")
public class SessionIdData implements DrData  {
    /**
     * Starts null; no format check is done on assignment.
     */
    private String sessionId = null;

    /**
     * Returns the set sessionId for this SessionIdData.
     */
    public SessionIdData sessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    /**
     * Session ID
     * @return sessionId
     **/
    @Schema(description = "Session ID")
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Returns true if both objects are equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The exact-class check above guarantees that this cast cannot fail.
        SessionIdData serverInfo = (SessionIdData) o;
        return Objects.equals(this.sessionId, serverInfo.sessionId);
    }


    /**
     * Returns the hash code for the given object.
     */
    @Override
    public int hashCode() {
        // Objects.hash of one element is 31 plus its hash, so every instance with a null sessionId
        // hashes to 31.
        return Objects.hash(sessionId);
    }

    /**
     * Returns the string presentation of the object.
     */
    @Override
    public String toString() {
        // Produces the class name and one labelled sessionId line inside braces.
        return "SessionIdData {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("sessionId = ", sessionId), false) +
                "\n" +
                "}";
    }

}
