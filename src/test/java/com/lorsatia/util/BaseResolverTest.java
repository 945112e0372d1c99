/*
 * Tests the order in which BaseResolver tries its user slot and its createDelegate slot, each of
 * which can be switched off per channel. Fake resolvers put their own id into the system id they
 * return, so each assertion shows which slot answered, and null means none did.
 */
package com.lorsatia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.xml.transform.Source;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class BaseResolverTest {

  /** Answers every request with a system id naming itself. */
  static final class Fake implements URIResolver, EntityResolver {
    private final String id;

    Fake(String id) {
      this.id = id;
    }

    @Override
    public Source resolve(String href, String base) {
      // For example, Fake("user") given "a.xml" yields the system id "user:a.xml".
      return new StreamSource(id + ":" + href);
    }

    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
      return new InputSource(id + ":" + systemId);
    }
  }

  private static Object delegate;

  /**
   * Stores the catalog in the static field before building the resolver, and createDelegate
   * returns that field. Each call overwrites it, so it holds the catalog of the last resolver
   * built.
   */
  private static BaseResolver resolver(Object catalog) {
    delegate = catalog;
    return new BaseResolver() {
      @Override
      protected Object createDelegate() {
        return delegate;
      }
    };
  }

  private static String uri(BaseResolver r) throws Exception {
    Source s = r.resolve("a.xml", null);
    return s == null ? null : s.getSystemId();
  }

  private static String entity(BaseResolver r) throws Exception {
    InputSource s = r.resolveEntity(null, "a.dtd");
    return s == null ? null : s.getSystemId();
  }

  @Test
  public void firstEnabledSlotThatAnswersWins() throws Exception {
    BaseResolver r = resolver(new Fake("catalog"));
    assertEquals("catalog:a.xml", uri(r));
    assertEquals("catalog:a.dtd", entity(r));

    r.setUriResolver(new Fake("user"));
    r.setEntityResolver(new Fake("user"));
    assertEquals("user:a.xml", uri(r));
    assertEquals("user:a.dtd", entity(r));

    // Per these expectations, the user slot sits on CHANNEL_B for URIs and on CHANNEL_A for
    // entities, so switching those off lets the catalog answer again.
    r.setUriResolverEnabled(ResolverSettings.CHANNEL_B, false);
    r.setEntityResolverEnabled(ResolverSettings.CHANNEL_A, false);
    assertEquals("catalog:a.xml", uri(r));
    assertEquals("catalog:a.dtd", entity(r));

    // Switching off the catalog slots as well (CHANNEL_C for URIs, CHANNEL_B for entities) leaves
    // no slot to answer.
    r.setUriResolverEnabled(ResolverSettings.CHANNEL_C, false);
    r.setEntityResolverEnabled(ResolverSettings.CHANNEL_B, false);
    assertNull(uri(r));
    assertNull(entity(r));
  }

  @Test
  public void withoutDelegateOnlyTheUserSlotsAnswer() throws Exception {
    BaseResolver r = resolver(null);
    assertNull(uri(r));
    assertNull(entity(r));
    r.setUriResolver(new Fake("user"));
    assertEquals("user:a.xml", uri(r));
    // Only a URI resolver was set, so the entity side still has nothing that answers.
    assertNull(entity(r));
  }
}
