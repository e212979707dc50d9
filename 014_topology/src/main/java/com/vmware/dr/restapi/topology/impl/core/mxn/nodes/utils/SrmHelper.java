/*
 * Reads an SRM service's remote-site pairing details through its property collector and turns them
 * into a flat PairInfo value. getPairInfoFor first fetches the service content. It then builds a
 * filter spec that walks from the site manager's remoteSiteList to the remote-site objects and
 * runs retrieveContents asynchronously through a FuturePromise. Finally it maps the first returned
 * object to PairInfo. The result tells apart a pair that needs repair, which carries only the site
 * reference and UUID, from a working pair with lookup service, vCenter and SRM addresses.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.utils.Exceptions;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.dr.site.ConnectionSpec;
import com.vmware.vim.binding.dr.site.EndpointSslInfo;
import com.vmware.vim.binding.dr.site.ServiceSslInfo;
import com.vmware.vim.binding.dr.site.SiteInfo;
import com.vmware.vim.binding.impl.vmodl.TypeNameImpl;
import com.vmware.vim.binding.vmodl.DynamicProperty;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.FilterSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectContent;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.PropertySpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.SelectionSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.TraversalSpec;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;

public class SrmHelper {

   /**
    * Mutable result holder filled only by createInfoFromPcResult. When no remote site is returned,
    * every field stays null and repairNeeded is false. When repair is needed, only remoteSiteRef,
    * srmUuid and repairNeeded are set.
    */
   public static class PairInfo {
      
      public boolean repairNeeded;
      public URI lsppUrl;
      public String lsppThumbprint;
      public URI vcUrl;
      public String vcUuid;
      public String vcName;
      public URI srmUrl;
      public String srmUuid;
      public String serviceTypeId;
      public String srmName;
      public ManagedObjectReference remoteSiteRef;
      
      @Override
      public String toString() {
         // Places each member on its own indented line after a newline, with commas between
         // members and the closing brace on a final line.
         return 
            "PairInfo {" +
               StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("repairNeeded = ", repairNeeded),
                  false) + "," +  
               StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("lsppUrl = ", lsppUrl),
                  false) + "," +  
               StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("lsppThumbprint = ", lsppThumbprint),
                  false) + "," +  
               StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("vcUrl = ", vcUrl),
                  false) + "," +  
               StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("vcUuid = ", vcUuid),
                  false) + "," +  
               StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("vcName = ", vcName),
                  false) + "," +  
               StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("srmUrl = ", srmUrl),
                  false) + "," +  
               StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("srmUuid = ", srmUuid),
                  false) + "," +
               StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("serviceTypeId = ", serviceTypeId),
                  false) + "," +
               StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("srmName = ", srmName),
                  false) + "," +
               StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("remoteSiteRef = ", remoteSiteRef),
                  false) + 
            "\n}";
      }


   }
   
   /**
    * The service content supplies both the site manager reference and the property collector
    * reference, and a stub is created for the collector. The mapping step only runs once the
    * asynchronous retrieval answers.
    */
   public static Promise<PairInfo> getPairInfoFor(SrmService service) {
      
      Promise<PairInfo> pairInfo =
         service.getContent()
         .thenCompose(content -> {
            PropertyCollector.FilterSpec fs = getRemoteSiteSpec(content.getSiteManager());
            PropertyCollector pc = (PropertyCollector) service.createStub(content.getPropertyCollector());
            // Passed as the callback to retrieveContents, so the composed chain continues with the
            // collector's answer.
            FuturePromise<PropertyCollector.ObjectContent[]> rcResult = new FuturePromise<>();
            pc.retrieveContents(new FilterSpec[] { fs }, rcResult);
            return rcResult;
         })
         .thenApply(SrmHelper::createInfoFromPcResult);
      return pairInfo;
   }
   

   
   /**
    * The ObjectSpec starts at the site manager with skip set, so the manager's own properties are
    * not reported. The traversal follows its remoteSiteList property to the remote sites, which
    * are reported because the traversal does not skip them.
    */
   private static FilterSpec getRemoteSiteSpec(ManagedObjectReference siteManager) {
      TraversalSpec toRemoteSiteList = 
            new TraversalSpec(
                  "toRemoteSite",
                  getTypeName("DrSiteSiteManager"),
                  "remoteSiteList",
                  false,
                  null);
      
      ObjectSpec os = new ObjectSpec(siteManager, true, new SelectionSpec[] { toRemoteSiteList });
      
      // These names must match the string checks in createInfoFromPcResult. Because the
      // PropertySpec does not ask for all properties, anything left out of this list is never
      // returned.
      String[] pathset = 
         new String[] { "connectionSpec", "reconfigureConnectionNeeded", "host", "port", "uuid", 
                        "serviceTypeId", "name", "info"};
      PropertySpec ps = new PropertySpec(getTypeName("DrSiteRemoteSite"), false, pathset);
      
      return new FilterSpec(new PropertySpec[] { ps }, new ObjectSpec[] { os }, false);
   }
   
   /**
    * Only the first returned object is used, and any further remote sites are ignored. An empty or
    * null array yields an empty PairInfo rather than an error.
    */
   private static PairInfo createInfoFromPcResult(ObjectContent[] objContent) {
      
      if (ArrayUtils.isEmpty(objContent)) {
         return new PairInfo();
      }
      
      ObjectContent content = objContent[0];
      // A non-empty missing set means a requested property could not be read. The first fault is
      // rethrown as a runtime exception, which fails the whole lookup.
      if (ArrayUtils.isNotEmpty(content.getMissingSet())) {
         Exception err = content.getMissingSet()[0].getFault();
         throw Exceptions.getRuntimeException(err);
      }
      
      ConnectionSpec spec = null;
      Boolean repairNeeded = null;
      String srmHost = null;
      Integer srmPort = null;
      String srmUuid = null;
      String srmName = null;
      String serviceTypeId = null;      
      String vcName = null;      
            
      // Property names not listed here are ignored. Each cast assumes the type that the
      // remote-site object reports for that property.
      for (DynamicProperty dp : content.getPropSet()) {
         String propName = dp.getName();
         Object propValue = dp.getVal();
         
         if ("connectionSpec".equals(propName)) {
            spec = (ConnectionSpec) propValue;            
         } else if ("host".equals(propName)) {
            srmHost = (String) propValue;
         } else if ("port".equals(propName)) {
            srmPort = (Integer) propValue;
         } else if ("uuid".equals(propName)) {
            srmUuid = (String) propValue;
         } else if ("serviceTypeId".equals(propName)) {
            serviceTypeId = (String) propValue;
         } else if ("name".equals(propName)) {
            srmName = (String) propValue;
         } else if ("reconfigureConnectionNeeded".equals(propName)) {
            repairNeeded = (Boolean) propValue;
         } else if ("info".equals(propName)) {
            vcName = ((SiteInfo)propValue).getVcName();
         }
      }

      PairInfo info = new PairInfo();
      info.remoteSiteRef = content.getObj();
      info.srmUuid = srmUuid;
      // A pair needing repair returns early, so its connection spec, host and port are never read
      // and need not be present.
      if (repairNeeded) {
         info.repairNeeded = true;
         return info;
      }
      
      // Throws IllegalArgumentException naming connectionSpec when that property was not returned.
      Validate.notNull(spec, "connectionSpec");
      try {
         info.lsppUrl = 
            new URI("https", 
                    null, 
                    spec.getAddress(), 
                    spec.getPort() == null ? 443/*HTTPS_PORT*/ : spec.getPort().intValue(), 
                    "/lookupservice/sdk", 
                    null, 
                    null);
      } catch (URISyntaxException e) {
         throw Exceptions.getRuntimeException(e);
      }
      info.lsppThumbprint = spec.getThumbprint();
      info.vcUuid = spec.getVcInstanceId();
      info.vcUrl = getVcURI(spec);

      try {
         info.srmUrl = new URI("https", null, srmHost, srmPort, null, null, null);
      } catch (URISyntaxException e) {
         throw Exceptions.getRuntimeException(e);
      }

      info.serviceTypeId = serviceTypeId;
      info.srmName = srmName;
      info.vcName = vcName;
      
      return info;
   }
   
   /**
    * Resolves a WSDL type name through the global vmodl type map and wraps the result as the
    * TypeName that the traversal and property specs require.
    */
   private static TypeName getTypeName(String wsdlType) {
      VmodlType type = VmodlTypeMap.Factory.getTypeMap().getVmodlType(wsdlType);
      return new TypeNameImpl(type); 
   }

   
   /**
    * Returns the URL of the first endpoint whose protocol is vmomi and type is com.vmware.vim. If
    * there is no such endpoint, or no SSL info at all, it returns the URI unknown:443.
    */
   private static URI getVcURI(ConnectionSpec spec) {
      URI result = URI.create("unknown" + ":" + 443);
      if (ArrayUtils.isNotEmpty(spec.sslInfo)) {
         for (ServiceSslInfo sslInfo : spec.sslInfo) {
            // Services without endpoint entries are skipped so the search continues with the next
            // service.
            if (ArrayUtils.isEmpty(sslInfo.endpointSslInfo)) {
               continue;
            }
            for (EndpointSslInfo ep : sslInfo.endpointSslInfo) {
               if ("vmomi".equals(ep.protocol) && "com.vmware.vim".equals(ep.type)) {
                  result = URI.create(ep.url);
                  return result;
               }
            }
         }
      }
      
      return result;  
   }

  
   
}
