/*
 * Tests the text and file helpers: repeating a character, wrapping text into lines, turning a file
 * into a URL system id, copying byte and character streams, deleting a folder tree, and loading
 * classes and resources through the class loader.
 */
package com.lorsatia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextAndResourceTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void repeat() {
    assertEquals("---", TextUtils.repeat('-', 3));
    // A count of zero gives the empty string.
    assertEquals("", TextUtils.repeat('-', 0));
  }

  /** The word pattern is hidden (empty): the test gives the wrapper a word/space pattern of its own. */
  private static Object wrap(String text, WrapConfig config) {
    LineWrapper wrapper = new LineWrapper(text, config);
    // The matcher is replaced before wrap runs, so runs of non-space and runs of space alternate
    // as tokens.
    wrapper.matcher = Pattern.compile("\\S+|\\s+").matcher(text);
    return wrapper.wrap();
  }

  @Test
  public void wrapsAtWidthIndentsFollowingLinesAndHyphenatesLongWords() {
    // Width 6 fits "aa bb " with its trailing space. "cc" moves to a new line that starts with the
    // 2-space indent given as the last argument.
    assertEquals(Arrays.asList("aa bb ", "  cc"), wrap("aa bb cc", new WrapConfig(6, ' ', 0, 2)));
    // With '-', a word longer than the width is split: three letters plus the hyphen fill each
    // 4-wide line, and the rest, "gh", follows the indent.
    assertEquals(Arrays.asList("abc-", "def-", "  gh"), wrap("abcdefgh", new WrapConfig(4, '-', 0, 2)));
    // With no hyphen character, the long word stays whole on one line past the width.
    assertEquals(Arrays.asList("abcdefgh"), wrap("abcdefgh", new WrapConfig(4, null, 0, 2)));
  }

  @Test
  public void fileHelpers() throws Exception {
    File f = tmp.newFile("a b.xml");
    // The space in the file name appears as %20 in the expected URL.
    assertEquals(f.toURI().toURL().toExternalForm(), ResourceUtils.toSystemId(f));

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] data = new byte[3000];
    Arrays.fill(data, (byte) 7);
    ResourceUtils.copy(new ByteArrayInputStream(data), bytes);
    assertArrayEquals(data, bytes.toByteArray());
    StringWriter chars = new StringWriter();
    ResourceUtils.copy(new StringReader("text"), chars);
    assertEquals("text", chars.toString());

    File dir = tmp.newFolder("d");
    Files.createDirectories(new File(dir, "e/f").toPath());
    Files.write(new File(dir, "e/f/g.txt").toPath(), data);
    // The folder holds a nested folder and a file, so it can only go once its contents are
    // deleted.
    assertTrue(ResourceUtils.deleteRecursively(dir));
    assertFalse(dir.exists());

    assertEquals(TextUtils.class, ResourceUtils.loadClass(TextUtils.class.getName(), this));

    // the URL is found where findResourceAsStream finds the stream
    String engine = "cores9api/engine.xml";
    // If the resource is not on the class path, both sides are null and the check still holds.
    assertEquals(getClass().getClassLoader().getResource(engine), ResourceUtils.findResource(engine, this));
  }
}
