package com.vmware.dr.client.shared.utils;

import static com.vmware.dr.client.shared.SharedL10N.localize;

import com.vmware.dr.ui.tools.utilities.L10NHelper;

import java.text.NumberFormat;
import java.util.Locale;

public class UnitFormatUtil {

   /**
    * These are int values, e.g. MS_PER_DAY is 86,400,000. They are promoted to long when compared
    * with diffTime.
    */
   private static final int MS_PER_MINUTE = 60 * 1000;
   private static final int MS_PER_HOUR = 60 * MS_PER_MINUTE;
   private static final int MS_PER_DAY = 24 * MS_PER_HOUR;
   /**
    * Sentinel for targetUnit. It cannot equal any unit because all units are positive.
    */
   public static final int AUTO = -1;

   /**
    * Binary multiples: KB = 1024, MB = 1,048,576, GB = 1,073,741,824.
    */
   public static final long UNIT_FACTOR_B  = 1024l;
   public static final long B  = 1l;
   public static final long KB = UNIT_FACTOR_B * B;
   public static final long MB = UNIT_FACTOR_B * KB;
   public static final long GB = UNIT_FACTOR_B * MB;
   public static final long TB = UNIT_FACTOR_B * GB;

   /**
    * Format time span in milliseconds to a human readable form.
    *
    * @param diffTime
    * the time span in milliseconds
    * @param showMilliseconds
    * true if want to include millisecond in the returned string
    * @return
    * time span formatted to <dd> day <hh> hr <mm> min <ss> sec or <mm> min <ss>
    * sec or <ss> sec or <ss> sec <fff> ms
    */
   public static String formatTimeSpan(long diffTime, boolean showMilliseconds) {
      // Example: 90,061,000 ms splits into 1 day, 1 hr, 1 min and 1 sec. A negative span skips
      // every division step.
      long currentRemainingTime = diffTime;
      long days = 0;
      long hours = 0;
      long minutes = 0;
      long seconds = 0;
      if (currentRemainingTime >= MS_PER_DAY) {
         days = currentRemainingTime / MS_PER_DAY;
         currentRemainingTime = currentRemainingTime % MS_PER_DAY;
      }
      if (currentRemainingTime >= MS_PER_HOUR) {
         hours = currentRemainingTime / MS_PER_HOUR;
         currentRemainingTime = currentRemainingTime % MS_PER_HOUR;
      }
      if (currentRemainingTime >= MS_PER_MINUTE) {
         minutes = currentRemainingTime / MS_PER_MINUTE;
         currentRemainingTime = currentRemainingTime % MS_PER_MINUTE;
      }
      // The sub-second part is truncated, not rounded, so 1,999 ms shows as 1 sec.
      seconds = currentRemainingTime / 1000;
      String elapsedTime;
      if (days > 0) {
         elapsedTime = localize("daysStringFormat", days, hours, minutes, seconds);
      } else if (hours > 0) {
         elapsedTime = localize("hoursStringFormat", hours, minutes, seconds);
      } else if (minutes > 0) {
         elapsedTime = localize("minutesStringFormat", minutes, seconds);
      } else if (seconds > 0) {
         elapsedTime = localize("secondsStringFormat", seconds);
      } else {
         // Reached only when the whole span is under one second, e.g. 750 ms.
         if (showMilliseconds) {
            elapsedTime = localize("msStringFormat", currentRemainingTime);
         } else {
            // A span under one second prints as 0 sec.
            elapsedTime = localize("secondsStringFormat", seconds);
         }
      }
      return elapsedTime;
   }

   /**
    * Format size to a human readable form.
    *
    * @param value
    *           the size in units of valueUnit
    * @param precision
    *           the number of fraction digits
    * @param valueUnit
    *           the unit of the value to convert
    * @param targetUnit
    *           the unit to convert to, use AUTO if want to use
    *           automatically determined unit
    * @param includeLabel
    *           true if want to include unit label in the formatted string
    * @return size formatted in xx.xx gb. or xx.xx mb. or xx.xx kb. or xx.xx b.
    */
   public static String formatStorage(double value, int precision,
         long valueUnit, long targetUnit, boolean includeLabel) {

      // normalize value to the unit of byte.
      value = value * valueUnit;

      // The initial label is overwritten in both branches below.
      long unit = B;
      String label = getStorageLabel(unit);
      // AUTO picks the largest unit that does not exceed the value, e.g. 1,572,864 bytes gives MB
      // and 1.5.
      if (targetUnit == AUTO) {
         // determine unit
         if(value >= TB) {
            unit = TB;
         } else if(value >= GB) {
            unit = GB;
         } else if(value >= MB) {
            unit = MB;
         } else if(value >= KB) {
            unit = KB;
         } else {
            unit = B;
         }

         value = value / unit;
         label = getStorageLabel(unit);
      } else {
         // determine value and label using target unit.
         unit = targetUnit;
         // A targetUnit that is not one of the constants still divides, but its label becomes "?".
         // Zero gives Infinity or NaN, not an exception.
         value = value / unit;
         label = getStorageLabel(unit);
      }

      // The decimal and grouping separators follow this locale.
      Locale fmtLocale = L10NHelper.getLocale();
      NumberFormat formatter = NumberFormat.getInstance(fmtLocale);
      formatter.setMaximumFractionDigits(precision);
      // Setting both minimum and maximum pads the fraction, e.g. precision 2 turns 1.5 into
      // "1.50".
      formatter.setMinimumFractionDigits(precision);
      String returnString = formatter.format(value);
      if (includeLabel) {
         returnString += " " + label;
      }
      return returnString;
   }

   private static String getStorageLabel(long unit) {
      if (unit == TB) {
         return localize("teraByte.label");
      } else if (unit == GB) {
         return localize("gigaByte.label");
      } else if (unit == MB) {
         return localize("megaByte.label");
      } else if (unit == KB){
         return localize("kiloByte.label");
      } else if (unit == B) {
         return localize("byte.label");
      } else {
         return "?";
      }
   }
}
