/*
 * Turns any Throwable into an unchecked exception. It wraps checked ones in
 * Topology.TopologyException and trims the wrapper's own creation frame from the reported stack.
 */
package com.vmware.dr.restapi.topology.impl.utils;

import com.vmware.dr.restapi.topology.client.Topology;

import java.util.Arrays;

public class Exceptions {

    /**
     * RuntimeExceptions pass through unchanged. A checked Exception is wrapped once. Any other
     * Throwable, such as an Error, is first wrapped in a RuntimeException and then in a
     * TopologyException that reports the inner wrapper's trimmed trace.
     */
    public static RuntimeException getRuntimeException(Throwable e) {
        if (e instanceof RuntimeException) {
            return (RuntimeException) e;
        } else {
            if (e instanceof Exception) {
                return fixStackTrace(
                    new Topology.TopologyException((Exception) e));
            } else {
                RuntimeException wrapper = new RuntimeException(
                        e.getLocalizedMessage(), e);
                Topology.TopologyException te
                    = new Topology.TopologyException(fixStackTrace(wrapper));
                te.setStackTrace(wrapper.getStackTrace());
                return te;
            }
        }
    }

    /**
     * Removes the top frame from the exception's stack trace.
     */
    public static <E extends RuntimeException> E fixStackTrace(E e) {
        // Changes e in place and returns the same instance; an empty trace is left untouched.
        StackTraceElement[] stackTrace = e.getStackTrace();
        int length = stackTrace.length;
        if (length > 0) {
            StackTraceElement[] newTrace = Arrays.copyOfRange(
                stackTrace, 1, length);
            e.setStackTrace(newTrace);
        }
        return e;
    }
}
