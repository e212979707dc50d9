/*
 * Carries a point in time as DrData. It is built from a Calendar but keeps only the Date returned
 * by getTime(), so the calendar's time zone and locale are dropped.
 */
package com.vmware.dr.infrastructure.common.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

public class CalendarDrData implements DrData {
   public CalendarDrData() {
   }

   /**
    * A null calendar throws NullPointerException here and in setDate; the no-argument constructor
    * leaves the date null.
    */
   public CalendarDrData(Calendar calendar) {
      _date = calendar.getTime();
   }

   public Date getDate() {
      return _date;
   }
   public void setDate(Calendar _calendar) {
      _date = _calendar.getTime();
   }

   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder();
      sb.append("CalendarDrData {");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("_calendar = ", _date), false));
      sb.append("\n}");
      return sb.toString();
   }

   private Date _date;
}
