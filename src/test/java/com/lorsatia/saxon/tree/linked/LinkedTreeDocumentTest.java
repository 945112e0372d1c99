package com.lorsatia.saxon.tree.linked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import net.sf.saxon.s9api.Processor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LinkedTreeDocumentTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static final Processor PROCESSOR = new Processor(false);

  // LinkedTinyTreeApiFactory loads the version class by a hidden name: put the class it would load in its cache.
  @SuppressWarnings("unchecked")
  private static Map<String, LinkedTinyTreeSaxonVersionAPI> apiCache() throws Exception {
    Field cache = LinkedTinyTreeApiFactory.class.getDeclaredField("apiCache");
    cache.setAccessible(true);
    return (Map<String, LinkedTinyTreeSaxonVersionAPI>) cache.get(null);
  }

  @BeforeClass
  public static void seedVersionApi() throws Exception {
    apiCache().put(PROCESSOR.getSaxonProductVersion(),
        new com.lorsatia.saxon.tree.linked.saxon_9_4.LinkedTinyTreeSaxonVersionImpl(null));
  }

  @AfterClass
  public static void clearVersionApi() throws Exception {
    apiCache().clear();
  }

  // The doctype is read by util's DoctypeFilter, whose lexical-handler property name is hidden, and written
  // with a serializer whose output method is hidden (empty: Saxon refuses it), so only the tree survives.
  @Test
  public void loadsALinkedTreeAndSaveEndsAtTheHiddenOutputMethod() throws Exception {
    File file = folder.newFile("in.xml");
    Files.write(file.toPath(), "<!DOCTYPE doc [<!ENTITY e 'E'>]><doc a='1'>x&e;</doc>".getBytes(StandardCharsets.UTF_8));
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    LinkedTreeDocument<Exception> document =
        new LinkedTreeDocument<Exception>(PROCESSOR, null, factory.newSAXParser().getXMLReader(), file);
    assertEquals("<doc a=\"1\">xE</doc>", document.asXdmNode().toString().trim());
    assertEquals(file.getPath(), document.getSystemId());
    try {
      document.save(new ByteArrayOutputStream(), "out.xml");
      fail();
    } catch (StringIndexOutOfBoundsException e) {
      // SaxonOutputKeys checks the empty method name
    }
    // a save to a file that fails leaves no file open
    File open = new File("/proc/self/fd");
    int before = open.list().length;
    try {
      document.save(folder.newFile("out.xml"));
      fail();
    } catch (StringIndexOutOfBoundsException e) {
    }
    assertEquals(before, open.list().length);
  }

  @Test
  public void buildsTheDocumentElementThroughTheVersionApi() throws Exception {
    LinkedTreeDocument<Exception> document = new LinkedTreeDocument<Exception>(PROCESSOR, null, "mem.xml");
    document.build(LinkedTreeElements.elementConfig(document, "root"));
    assertEquals("<root/>", document.asXdmNode().toString().trim());
  }
}
