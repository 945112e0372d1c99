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
    dita_a config = new dita_a();
    assertNull(config.dita_a("dir", "fixed", true));
    File props = tmp.newFile("c.properties");
    Files.write(props.toPath(), Arrays.asList("dir=loaded", "out=${dir}/out", "flag=true", "miss=${none}"));
    assertTrue(config.dita_a(props));
    assertFalse(config.dita_a(new File(tmp.getRoot(), "absent.properties")));
    assertEquals("fixed", config.dita_a("dir"));
    assertEquals("fixed", config.dita_a("dir", "other", false));
    config.dita_b();
    assertEquals("fixed/out", config.dita_a("out"));
    assertEquals("${none}", config.dita_a("miss"));
    assertTrue(config.dita_b("flag"));
    assertTrue(config.dita_a("unset", true));
    assertEquals("x", config.dita_a("unset", "x"));
    assertEquals("fixed/out", new dita_a(config).dita_a("out"));
  }
}
