package com.lorsatia.framework.parameters;

/**
 * The mode of a parameter: offered to the user, or hidden from the help.
 */
public enum ParameterMode {
  OPTIONAL, HIDDEN
}
