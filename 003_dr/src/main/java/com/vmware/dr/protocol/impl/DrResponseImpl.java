/*
 * Implements DrResponse as a mutable holder with public setters. Its three create factories set
 * the fields consistently: a success carries data and no fault, and a failure carries a fault and
 * no data. A success needs non-null data, so an operation with no result should pass DrData.EMPTY.
 */
package com.vmware.dr.protocol.impl;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.protocol.DrFault;
import com.vmware.dr.protocol.DrResponse;

public class DrResponseImpl implements DrResponse {

   /////////////////////////////////////////////////////////
   //
   // Section 1: Factory methods to create this class
   //
   /////////////////////////////////////////////////////////

   public static DrResponseImpl create(final DrData data) {
      // Rejecting null keeps the rule that a successful response always has data.
      if (data == null) {
         throw new IllegalArgumentException("No data.");
      }

      final DrResponseImpl result = new DrResponseImpl();

      result.setData(data);
      result.setIsSuccessful(true);

      return result;
   }

   /**
    * Goes through DrFaultImpl.from(Exception), so the fault detail lists the cause-chain messages
    * rather than ex's own message.
    */
   public static DrResponseImpl create(final Exception ex) {
      final DrResponseImpl result = new DrResponseImpl();

      result.setIsSuccessful(false);

      final DrFaultImpl fault = DrFaultImpl.from(ex);
      result.setFault(fault);

      return result;
   }

   public static DrResponseImpl create(final String faultMsg, final String faultDetail) {
      final DrResponseImpl result = new DrResponseImpl();

      result.setIsSuccessful(false);

      // Neither argument is checked, so the message or detail may be null; the operation id still
      // comes from DrFaultImpl's field initializer.
      final DrFaultImpl fault = new DrFaultImpl();

      fault.setMessage(faultMsg);
      fault.setDetail(faultDetail);

      result.setFault(fault);

      return result;
   }

   /////////////////////////////////////////////////////////
   //
   // Section 2: Class instance.
   //
   /////////////////////////////////////////////////////////

   //
   // Fields
   //

   private boolean _isSuccessful;
   /**
    * Until a setter runs, _data and _fault are null and _isSuccessful is false.
    */
   private DrData _data;
   private DrFault _fault;

   @Override
   public boolean isSuccessful() {
      return _isSuccessful;
   }

   public void setIsSuccessful(boolean isSuccessful) {
      this._isSuccessful = isSuccessful;
   }

   @Override
   public DrData getData() {
      return _data;
   }

   public void setData(DrData data) {
      this._data = data;
   }

   @Override
   public DrFault getFault() {
      return _fault;
   }

   public void setFault(DrFault fault) {
      this._fault = fault;
   }
}
