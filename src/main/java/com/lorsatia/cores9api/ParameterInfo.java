/*
 * Holds what is known about one stylesheet parameter: its value class, declared Saxon item type
 * and cardinality, and its current value, which starts null and is then replaced through setValue.
 */
package com.lorsatia.cores9api;

import net.sf.saxon.s9api.ItemType;
import net.sf.saxon.s9api.OccurrenceIndicator;

class ParameterInfo {
  private Class<?> valueClass;
  private Object value;
  private ItemType itemType;
  private OccurrenceIndicator cardinality = OccurrenceIndicator.ONE;
 
  ParameterInfo(Stage stylesheet, Class<?> cls) {
    value = null;
    valueClass = cls;
  }

  ParameterInfo(Stage stylesheet, ItemType receivedItemType, OccurrenceIndicator      receivedCardinality) {
    value = null;
    // The value class is the runtime class of the underlying Saxon item type object, not of any
    // Java value.
    valueClass = receivedItemType.getUnderlyingItemType().getClass();
    itemType = receivedItemType;
    
    cardinality = receivedCardinality;
  }

  void setValue(Object obj) {
    value = obj;
  }

  Object getValue() {
    return value;
  }

  Class<?> getValueClass() {
    return valueClass;
  }
  ItemType getItemType() {
    return itemType;
  }
}
