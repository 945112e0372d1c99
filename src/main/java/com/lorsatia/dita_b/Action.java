package com.lorsatia.dita_b;

/**
 * An action that can be executed.
 */
public interface Action {
  /**
   * Perform the action represented by this object.
   */
  void execute();
}
