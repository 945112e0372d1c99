/*
 * Checks Config: a value set as fixed survives a file load and a later non-fixed set, and
 * resolveProperties replaces ${name} references with stored values while an unknown reference
 * stays as written.
 */
package com.lorsatia.dita_d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void fileLoadKeepsFixedValuesAndReferencesResolve() throws Exception {
    Config config = new Config();
    // Null means nothing was stored under "dir" before; the true argument marks the value as
    // fixed.
    assertNull(config.setProperty("dir", "fixed", true));
    File props = tmp.newFile("c.properties");
    Files.write(props.toPath(), Arrays.asList("dir=loaded", "out=${dir}/out", "flag=true", "miss=${none}"));
    assertTrue(config.loadPropsFile(props));
    assertFalse(config.loadPropsFile(new File(tmp.getRoot(), "absent.properties")));
    assertEquals("fixed", config.getProperty("dir"));
    assertEquals("fixed", config.setProperty("dir", "other", false));
    config.resolveProperties();
    // Only after resolveProperties: ${dir} takes the fixed value, not the loaded one.
    assertEquals("fixed/out", config.getProperty("out"));
    assertEquals("${none}", config.getProperty("miss"));
    assertTrue(config.getBoolean("flag"));
    assertTrue(config.getBoolean("unset", true));
    assertEquals("x", config.getProperty("unset", "x"));
    // The copy is expected to keep the resolved value.
    assertEquals("fixed/out", new Config(config).getProperty("out"));
  }
}
