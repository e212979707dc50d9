/*
 * Bundles the inputs of a test-network lookup, namely the recovery site, the recovery plan and
 * whether the local or the remote server is asked, as a plain mutable bean.
 */
package com.vmware.dr.client.shared.testNetworks.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * This class contains all the information for retrieving test network data.
 */
public class TestNetworkRequestData implements DrData {
   /**
    * Null until set; no check ties it to the plan reference.
    */
   private MoRefData _recoverySiteRef;
   /**
    * Stored as given; null is accepted.
    */
   private MoRefData _planRef;
   /**
    * Defaults to false, which reads as the remote server until setLocalServer(true) is called.
    */
   private boolean _localServer;

   /**
    * Gets the recovery Site reference
    *
    * @return the recovery site reference
    */
   public MoRefData getRecoverySiteRef() {
      return _recoverySiteRef;
   }
   /**
    * Sets the recovery site reference
    *
    * @param recoverySiteRef object reference
    */
   public void setRecoverySiteRef(MoRefData recoverySiteRef) {
      _recoverySiteRef = recoverySiteRef;
   }
   /**
    * Gets the plan reference
    *
    * @return the plan reference
    */
   public MoRefData getPlanRef() {
      return _planRef;
   }
   /**
    * Sets the plan reference
    *
    * @param planRef object reference
    */
   public void setPlanRef(MoRefData planRef) {
      _planRef = planRef;
   }
   /**
    * Set to true, if its local server, otherwise its remote server
    *
    * @param localServer
    */
   public void setLocalServer(boolean localServer) {
      _localServer = localServer;
   }
   /**
    * Gets if Local/Remote. True->local, False-> remote
    *
    * @return localServer status
    */
   public boolean isLocalServer() {
      return _localServer;
   }

   @Override
   public String toString() {
      // Prints the site ref, then the plan ref, then the local flag, each on its own indented
      // line, comma-separated inside braces.
      return "TestNetworkRequestData {"
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_recoverySiteRef = ", _recoverySiteRef), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_planRef = ", _planRef), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_localServer = ", _localServer), false)
            + "\n}";
   }
}
