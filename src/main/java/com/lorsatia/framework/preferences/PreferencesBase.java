/*
 * Holds a per-user preferences node, found or created under the path each subclass passes in.
 */
package com.lorsatia.framework.preferences;

import java.util.prefs.Preferences;

public class PreferencesBase {

  private Preferences preferences;

  protected PreferencesBase(String prefName) {
    preferences = Preferences.userRoot().node(prefName);
  }

  public Preferences getPreferences() {
    return preferences;
  }

}
