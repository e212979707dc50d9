/*
 * Replacement of the vendor library's RequestContextImpl, written from this project's callers: a
 * request context that may also carry the data a login request is signed with.
 */
package com.vmware.vim.vmomi.core.impl;

import com.vmware.vim.vmomi.core.RequestContext;
import com.vmware.vim.vmomi.core.security.impl.SignInfoImpl;

import java.util.concurrent.ConcurrentHashMap;

public class RequestContextImpl extends ConcurrentHashMap<String, Object>
      implements RequestContext {
   private static final long serialVersionUID = 1L;

   private volatile SignInfoImpl _signInfo;

   public SignInfoImpl getSignInfo() {
      return _signInfo;
   }

   public void setSignInfo(SignInfoImpl signInfo) {
      _signInfo = signInfo;
   }
}
