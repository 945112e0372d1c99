package com.lorsatia.dita;

/**
 * An object that can be displayed in a user interface.
 */
public interface DitaCompareDisplayable {

  /**
   * Used to return a short String to display on buttons and other small display areas.
   * @return the short display name of the object.
   */
  public String getDisplayName();

  /**
   * Used to return a longer String description.
   * @return a longer description of the object.
   */
  public String getDisplayDescription();
}
