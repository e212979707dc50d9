/*
 * Holds the details of one VcInfo entry, copied from ConfigurationManager.VcInfo, and adds the
 * host name parsed out of its URL. It can render them as multi-line text. fromVmodl fills all five
 * fields at once, while the setters let each one be set on its own.
 */
package com.vmware.dr.configservice.configuration.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.net.URI;

public class VcInfoData implements DrData {

   public static VcInfoData fromVmodl(ConfigurationManager.VcInfo vcInfo) {
      VcInfoData data = new VcInfoData();
      data.setNodeId(vcInfo.nodeId);
      data.setProductVersion(vcInfo.productVersion);
      data.setUrl(vcInfo.url);
      // URI.create throws IllegalArgumentException for a malformed URL and also fails on a null
      // one. A bad url therefore aborts the whole conversion and no object is returned, even
      // though setUrl and setNodeId have already run on the discarded instance.
      URI hostUri = URI.create(vcInfo.url);
      // getHost keeps only the host part, dropping the scheme, port and path. It yields null when
      // the URL has no parseable host, as with a relative path.
      data.setHost(hostUri.getHost());
      data.setServiceId(vcInfo.serviceId);
      return data;
   }

   private String _url;

   private String _nodeId;

   private String _productVersion;

   private String _host;

   private String _serviceId;

   public String getUrl() {
      return _url;
   }

   public void setUrl(String url) {
      _url = url;
   }

   public String getNodeId() {
      return _nodeId;
   }

   public void setNodeId(String nodeId) {
      _nodeId = nodeId;
   }

   public String getProductVersion() {
      return _productVersion;
   }

   public void setProductVersion(String productVersion) {
      _productVersion = productVersion;
   }

   public String getHost() {
      return _host;
   }

   public void setHost(String host) {
      _host = host;
   }

   public String getServiceId() {
      return _serviceId;
   }

   public void setServiceId(String serviceId) {
      _serviceId = serviceId;
   }

   @Override
   public String toString() {
      // Prints the five fields in declaration order, each on its own indented line, with commas
      // between them.
      return "VcInfoData {"
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_url = ", _url), false)
         + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_nodeId = ", _nodeId), false)
         + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_productVersion = ", _productVersion), false)
         + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_host = ", _host), false)
         + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_serviceId = ", _serviceId), false)
         + "\n}";
   }
}
