/*
 * The SSO side of the lookup service: SSO registrations are read through the lookup service's
 * bindings, so the VMODL packages SSO discovery needs are those of LsppServiceImpl, and this
 * initializer is that one.
 */
package com.vmware.dr.restapi.topology.impl.sso;

import com.vmware.dr.restapi.topology.impl.lspp.LsppServiceImpl;
import com.vmware.dr.vmomi.VmodlContextInitializer;

public class SsoServiceImpl {
   public static final VmodlContextInitializer VMODL_INIT = LsppServiceImpl.VMODL_INIT;
}
