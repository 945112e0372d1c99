/*
 * Tests Href over local files and URLs: resolving references against a base, splitting off
 * fragments, relativizing in both directions, refusing input a factory cannot take, opening
 * streams, checking write access and relinking a reference to a new base folder. Each failure case
 * expects its own exception type: HrefSyntaxException, HrefStateException or HrefInputException.
 */
package com.lorsatia.util.href;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

public class HrefTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void referencesResolveAgainstTheBaseFolderAndRelativizeBack() throws Exception {
    File dir = tmp.newFolder("maps");
    Href map = LocalHrefFactory.INSTANCE.create(new File(dir, "m.ditamap").getPath(), false);
    // The reference resolves against the folder of the map, not the map file, and the part after #
    // becomes the fragment.
    Href topic = map.getFactory().create("topics/a b.dita#t1", map);
    assertEquals(new File(dir, "topics/a b.dita").getPath(), topic.getFilePath());
    assertEquals("t1", topic.getFragment());
    // The parent is the folder as a URI, ending in a slash.
    assertEquals(dir.toURI().toString(), map.getParent().toExternalForm());
    // Relativizing keeps the fragment and writes the space as %20, and the next line checks that
    // the round trip gives back an equal Href.
    assertEquals("topics/a%20b.dita#t1", map.relativize(topic, false));
    assertEquals(topic, map.getFactory().create(map.relativize(topic, false), map));
    assertEquals("../m.ditamap", topic.relativize(map, false));
    // The "." step is dropped and ".." climbs out of maps, so the target lands in the sibling
    // folder other.
    Href other = map.getFactory().create("../other/./x.dita", map);
    assertEquals(new File(dir.getParentFile(), "other/x.dita").getPath(), other.getFilePath());
    assertEquals("../maps/m.ditamap", other.relativize(map, false));
    assertEquals(topic, map.resolve(topic, true));
  }

  @Test
  public void urlFactoryTakesUrlsAndPlainPathsTheLocalFactoryOnlyFiles() throws Exception {
    Href page = UrlHrefFactory.INSTANCE.create("http://example.org/a/b.xml", false);
    // A plain name replaces the last segment b.xml, while a leading slash starts from the host
    // root.
    assertEquals("http://example.org/a/c.xml", page.getFactory().create("c.xml", page).toExternalForm());
    assertEquals("http://example.org/c.xml", page.getFactory().create("/c.xml", page).toExternalForm());
    assertEquals("http://example.org/", page.getRoot().toExternalForm());
    // No relative form exists across a different host or scheme, so relativize gives null.
    assertNull(page.relativize(UrlHrefFactory.INSTANCE.create("http://example.com/a/c.xml"), false));
    assertNull(page.relativize(UrlHrefFactory.INSTANCE.create("ftp://example.org/a/c.xml"), false));
    try {
      page.getFilePath();
      fail();
    } catch (HrefSyntaxException expected) {
    }
    try {
      LocalHrefFactory.INSTANCE.create("http://example.org/a/b.xml");
      fail();
    } catch (HrefSyntaxException expected) {
    }
    File f = new File("x.xml");
    // The default factory turns a relative path into the absolute file URI under the working
    // directory.
    assertEquals(f.getAbsoluteFile().toURI().toString(), Hrefs.getFactory().create(f.getPath()).toExternalForm());
  }

  @Test
  public void writeReadAndCheckAccess() throws Exception {
    File dir = tmp.getRoot();
    Href out = LocalHrefFactory.INSTANCE.create(new File(dir, "x/y/out.xml").getPath());
    try {
      // Access fails while x/y does not exist. After getParent().mkdir() the stream opens, so
      // mkdir creates both levels.
      out.checkAccess();
      fail();
    } catch (HrefStateException expected) {
    }
    out.getParent().mkdir();
    try (OutputStream os = out.openOutputStream()) {
      os.write("<a/>".getBytes(StandardCharsets.UTF_8));
    }
    out.checkAccess();
    InputSource in = out.openInputSource();
    assertEquals(out.toExternalForm(), in.getSystemId());
    try (InputStream is = in.getByteStream()) {
      assertEquals("<a/>", new String(is.readAllBytes(), StandardCharsets.UTF_8));
    }
    // For a local file, describe gives the platform path rather than the URL.
    assertEquals(new File(dir, "x/y/out.xml").getPath(), Hrefs.describe(out));
    try {
      LocalHrefFactory.INSTANCE.create(new File(dir, "missing/z.xml").getPath()).openStream();
      fail();
    } catch (HrefInputException expected) {
    }
  }

  @Test
  public void relinkHrefFindsTheTargetBesideTheNewBase() throws Exception {
    File from = tmp.newFolder("from");
    File to = tmp.newFolder("to");
    Files.write(new File(to, "t.xml").toPath(), new byte[0]);
    // t.xml exists under the new base, so its file URI there is returned. u.xml exists nowhere and
    // comes back unchanged.
    assertEquals(new File(to, "t.xml").toURI().toString(), SaxonHref.relinkHref("t.xml", from.getPath(), to.getPath()));
    assertEquals("u.xml", SaxonHref.relinkHref("u.xml", from.getPath(), to.getPath()));
  }
}
