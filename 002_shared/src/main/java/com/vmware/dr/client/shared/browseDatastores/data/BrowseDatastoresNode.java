/*
 * Carries one datastore for display: its reference, name and path, plus capacity and free space
 * already formatted as strings. The five-argument constructor does the formatting, while the
 * no-argument constructor and the setters fill the fields directly.
 */
package com.vmware.dr.client.shared.browseDatastores.data;

import com.vmware.dr.client.shared.utils.UnitFormatUtil;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/*
 * This class represents a datastore together with its
 * formatted capacity and free space
 */
public class BrowseDatastoresNode implements DrData {

   // the name of the datastore
   private String _name;

   /**
    * Formatted text, not a byte count, built from the Long passed to the constructor, as is
    * _capacity.
    */
   private String _freeSpace;

   private String _capacity;

   private MoRefData _ref;

   // the full path of the datastore
   private String _path;

   /**
    * Leaves every field null until the setters fill them.
    */
   public BrowseDatastoresNode() {

   }

   /**
    * Formats capacity and free space with the same formatStorage arguments that
    * BrowseDatastoresFileNode uses for file sizes, so both views show sizes alike; the name and
    * path are stored unchanged.
    */
   public BrowseDatastoresNode(MoRefData ref, String name, String path, Long capacity, Long freeSpace) {
      this._ref = ref;
      this._name = name;
      this._path = path;
      this._capacity = UnitFormatUtil.formatStorage(capacity, 1, 1L, -1L, true);
      this._freeSpace = UnitFormatUtil.formatStorage(freeSpace, 1, 1L, -1L, true);
   }

   public MoRefData getRef() {
      return _ref;
   }
   public void setRef(MoRefData ref) {
      this._ref = ref;
   }

   public String getCapacity() {
      return _capacity;
   }

   public void setCapacity(String capacity) {
      this._capacity = capacity;
   }

   public String getFreeSpace() {
      return _freeSpace;
   }

   public void setFreeSpace(String freeSpace) {
      this._freeSpace = freeSpace;
   }

   public String getName() {
      return _name;
   }

   public void setName(String name) {
      this._name = name;
   }

   public String getPath() {
      return _path;
   }

   public void setPath(String path) {
      this._path = path;
   }

   @Override
   public String toString() {
      // Prints name, free space, capacity, ref and path in that order, each on its own indented
      // line.
      return "BrowseDatastoresNode {"
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_name = ", _name), false) + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_freeSpace = ", _freeSpace), false) + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_capacity = ", _capacity), false) + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_ref = ", _ref), false) + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_path = ", _path), false)
            + "\n" + "}";
   }
}
