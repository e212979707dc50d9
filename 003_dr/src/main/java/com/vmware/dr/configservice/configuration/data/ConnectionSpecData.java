/*
 * Holds the connection details for a PSC host, plus the vCenter instance id and thumbprints, and
 * converts them to and from the ConnectionSpec binding object. fromVmodl splits the spec's single
 * uri string into host and port, and toVmodl joins them again through NetworkUtils.getUriAddress.
 * The thumbprint and instance fields pass through unchanged in both directions. Only host and port
 * are kept from the parse, so the path, query and scheme of the incoming uri are dropped.
 */
package com.vmware.dr.configservice.configuration.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.utils.NetworkUtils;
import com.vmware.vim.binding.drConfig.ConnectionSpec;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.net.URI;

public class ConnectionSpecData implements DrData {
   private String  _pscHost;
   private Integer _pscPort;
   private String  _thumbprint;
   private String  _vcInstanceId;
   private String  _vcThumbprint;

   public static ConnectionSpecData fromVmodl(ConnectionSpec connection) {
      ConnectionSpecData data = new ConnectionSpecData();

      // connection.uri must be a parsable URI string, or URI.create throws
      // IllegalArgumentException.
      URI uri = URI.create(connection.uri);
      data.setPscHost(uri.getHost());

      int port = uri.getPort();
      // getPort returns -1 when the uri names no port. In that case an https uri gets the default
      // 443 and any other scheme keeps -1; an explicit port is always kept. For example, an https
      // uri with no port gives 443, one ending in :7444 gives 7444, and an http uri with no port
      // gives -1. The scheme is read only when the port is missing, and it must be present then.
      data.setPscPort((port < 0) ? (uri.getScheme().equals("https") ? 443 : port) : port);

      data.setThumbprint(connection.thumbprint);
      data.setVcInstanceId(connection.vcInstanceId);
      data.setVcThumbprint(connection.vcThumbprint);
      return data;
   }

   public String getPscHost() {
      return _pscHost;
   }

   public void setPscHost(String pscHost) {
      this._pscHost = pscHost;
   }

   public Integer getPscPort() {
      return _pscPort;
   }

   public void setPscPort(Integer pscPort) {
      this._pscPort = pscPort;
   }

   public String getThumbprint() {
      return _thumbprint;
   }

   public void setThumbprint(String thumbprint) {
      this._thumbprint = thumbprint;
   }

   public String getVcInstanceId() {
      return _vcInstanceId;
   }

   public void setVcInstanceId(String vcInstanceId) {
      this._vcInstanceId = vcInstanceId;
   }

   public String getVcThumbprint() {
      return _vcThumbprint;
   }

   public void setVcThumbprint(String vcThumbprint) {
      this._vcThumbprint = vcThumbprint;
   }

   public ConnectionSpec toVmodl() {
      ConnectionSpec data = new ConnectionSpec();
      data.uri = NetworkUtils.getUriAddress(_pscHost, _pscPort);
      data.thumbprint = _thumbprint;
      data.vcInstanceId = _vcInstanceId;
      data.vcThumbprint = _vcThumbprint;
      return data;
   }

   @Override
   public String toString() {
      return "ConnectionSpecData {" +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_pscHost = ",
                        _pscHost), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_pscPort = ",
                        _pscPort), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_thumbprint = ",
                        _thumbprint), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_vcInstanceId = ",
                        _vcInstanceId), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_vcThumbprint = ",
                        _vcThumbprint), false) + "\n}";
   }
}
