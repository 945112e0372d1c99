/*
 * Exercises stages made by StageFactory from a compiled stylesheet, a filter class or a filter
 * instance, and their use in a Pipeline. The tests cover parameter setting, lookup by index and by
 * id, refusal of a duplicate id and of an unknown parameter, and the TransformException of a
 * failing stage. The xml helper serializes a node without indentation, and EngineTest uses it too.
 */
package com.lorsatia.cores9api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;

import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.XdmNode;

import org.junit.Test;

public class PipelineTest {
  private final Processor processor = new Processor(false);

  private XdmNode parse(String xml) throws Exception {
    return processor.newDocumentBuilder().build(new StreamSource(new StringReader(xml)));
  }

  /** A stylesheet file and a filter class made into stages, their parameters set, run in pipeline order. */
  @Test
  public void pipelineOfStylesheetAndFilter() throws Exception {
    StageFactory factory = new StageFactory(processor, null);
    File xsl = new File(getClass().getResource("/cores9api/wrap.xsl").toURI());
    StageSpec stylesheet = new StageSpec(processor.newXsltCompiler().compile(new StreamSource(xsl)));
    stylesheet.setParameter("name", "topic");
    StageSpec filter = new StageSpec(MarkFilter.class);
    filter.setParameter("mark", "m");
    filter.setParameter("twice", "false"); // a boolean setter takes the string again as a Boolean
    Pipeline pipeline = new Pipeline();
    pipeline.add(factory.create(stylesheet, "wrap"));
    pipeline.add(factory.create(filter, "mark"));
    // A stage is found by its position or by the id it was created with.
    assertEquals("topic", pipeline.get(0).getParameter("name"));
    assertEquals(Boolean.FALSE, pipeline.get("mark").getParameter("twice"));

    XdmNode node = parse("<p>text<b/></p>");
    // Each stage gets the previous stage's output, in index order: wrap makes <topic> the new
    // root, and only then does mark run, so the mark lands on topic and not on p.
    for (int i = 0; i < pipeline.size(); i++) {
      node = pipeline.get(i).transform(node);
    }
    assertEquals("<topic mark=\"m\"><p>text<b/></p></topic>", xml(node));
  }

  @Test
  public void stageNamesAndParametersAreChecked() throws Exception {
    StageFactory factory = new StageFactory(processor, null);
    Pipeline pipeline = new Pipeline();
    pipeline.add(factory.create(MarkFilter.class, "mark"));
    try {
      // The id mark is taken by the stage added above, so this stage is refused even though it is
      // made from an instance rather than a class.
      pipeline.add(factory.create(new MarkFilter(), "mark"));
      fail();
    } catch (PipelineException e) {
      assertEquals("mark", e.getName());
    }
    try {
      pipeline.get(0).setParameter("colour", "red");
      fail();
    } catch (com.lorsatia.dita_e.DitaParameterException e) {
      // The pipeline still has one stage, so the refused add left nothing behind.
      assertEquals(1, pipeline.size());
    }
  }

  @Test
  public void failingStageThrowsTransformException() throws Exception {
    Stage stage = new StageFactory(processor, null).create(new MarkFilter(), "mark");
    // The capitalised name Mark still reaches the filter's mark setter, since transform below
    // fails with the filter's "refused".
    stage.setParameter("Mark", "!");
    try {
      stage.transform(parse("<p/>"));
      fail();
    } catch (TransformException e) {
      // The exception's stage id is the filter's canonical class name, not the id "mark" given to
      // create.
      assertEquals(MarkFilter.class.getCanonicalName(), e.getStageId());
      assertEquals("refused", e.getCause().getMessage());
    }
  }

  /** The node as XML without indentation. */
  static String xml(XdmNode node) {
    // Removes each newline together with the whitespace after it, which drops indentation;
    // whitespace inside a line stays.
    return node.toString().replaceAll("\n\\s*", "");
  }
}
