/*
 * Tests the parameter framework on a small Owner bean: StringParameter, BooleanParameter and an
 * EnumParameter subclass bind to Owner's getters and setters by name, a TestPipeline lists them,
 * and its runners write override or default values into an Owner through applyOverrides. It also
 * checks lookup of enum values by label, by name and by constant, the error for a missing
 * accessor, the refusal of a URI resolver when support is off, and that ComparisonRunner closes
 * all three streams it opens when its compare throws.
 */
package com.lorsatia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.lorsatia.framework.parameters.BooleanParameter;
import com.lorsatia.framework.parameters.EnumParameter;
import com.lorsatia.framework.parameters.Parameter;
import com.lorsatia.framework.parameters.ParameterValue;
import com.lorsatia.framework.parameters.StringParameter;
import com.lorsatia.framework.parameters.ParameterMode;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

import com.lorsatia.framework.exception.FrameworkException;

public class PipelineRunnerTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  public enum Speed { FAST, SLOW }

  /**
   * The fields are read directly by the asserts; name starts as "unset", so a default written by
   * applyOverrides shows.
   */
  public static class Owner {
    String name = "unset";
    boolean flag;
    Speed speed;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isFlag() { return flag; }
    public void setFlag(boolean flag) { this.flag = flag; }
    public Speed getSpeed() { return speed; }
    public void setSpeed(Speed speed) { this.speed = speed; }
  }

  /**
   * Maps the Speed constants to the labels fast-mode and slow-mode; the constructor names Owner's
   * accessors and gives FAST as default.
   */
  static class SpeedParameter extends EnumParameter<Speed> {
    SpeedParameter() {
      super(Owner.class, ParameterMode.OPTIONAL, Speed.class, "speed", "", "getSpeed", "setSpeed", Speed.FAST);
    }

    @Override
    protected List<ParameterValue<Speed>> loadValues() {
      // Each ParameterValue pairs a label with a constant; getValue is expected to find the same
      // object by label, by constant name or by the constant itself.
      return Arrays.asList(new ParameterValue<Speed>("fast-mode", "", Speed.FAST),
          new ParameterValue<Speed>("slow-mode", "", Speed.SLOW));
    }
  }

  static final StringParameter NAME =
      new StringParameter(Owner.class, ParameterMode.OPTIONAL, "name", "", "getName", "setName", "default");
  /**
   * HIDDEN with default true; the first test gives FLAG no override yet expects the flag set to
   * true.
   */
  static final BooleanParameter FLAG =
      new BooleanParameter(Owner.class, ParameterMode.HIDDEN, "flag", "", "isFlag", "setFlag", true);
  static final SpeedParameter SPEED = new SpeedParameter();

  static class TestPipeline extends Pipeline {
    TestPipeline() {
      super("test", Arrays.<Parameter<?>>asList(NAME, FLAG, SPEED), "xml");
    }

    @Override
    public PipelineRunner newRunnerInstance(Map<Parameter<?>, Object> overrides) {
      // Both resolver supports are off, which the second test relies on for setURIResolver to
      // throw UnsupportedOperationException.
      return new PipelineRunner(this, overrides) {
        @Override
        public boolean hasEntityResolverSupport() { return false; }
        @Override
        public boolean hasURIResolverSupport() { return false; }
      };
    }
  }

  @Test
  public void overridesAndDefaultsReachTheSetters() {
    Map<Parameter<?>, Object> overrides = new HashMap<Parameter<?>, Object>();
    overrides.put(NAME, "given");
    // The override value is the ParameterValue found by label, not the Speed constant.
    overrides.put(SPEED, SPEED.getValue("slow-mode"));
    Owner owner = new Owner();
    new TestPipeline().newRunnerInstance(overrides).applyOverrides(owner);
    assertEquals("given", owner.name);
    assertEquals(true, owner.flag);
    assertSame(Speed.SLOW, owner.speed);

    Owner defaults = new Owner();
    // The no-argument runner has no overrides, so name and speed are expected to take their
    // defaults.
    new TestPipeline().newRunnerInstance().applyOverrides(defaults);
    assertEquals("default", defaults.name);
    assertSame(Speed.FAST, defaults.speed);
  }

  @Test
  public void parametersFindTheOwnersMethodsAndValues() throws Exception {
    assertEquals(Owner.class.getMethod("setFlag", boolean.class), FLAG.getSetMethod());
    assertEquals(Owner.class.getMethod("getSpeed"), SPEED.getGetMethod());
    assertSame(SPEED.getValue("slow-mode"), SPEED.getValue("SLOW"));
    assertSame(SPEED.getValue(Speed.SLOW), SPEED.getValue("SLOW"));
    assertNull(SPEED.getValue("medium"));
    try {
      // Owner has no getX, so the constructor is expected to throw an Error caused by
      // NoSuchMethodException.
      new StringParameter(Owner.class, ParameterMode.OPTIONAL, "x", "", "getX", null, null);
      fail();
    } catch (Error expected) {
      assertEquals(NoSuchMethodException.class, expected.getCause().getClass());
    }
    try {
      new TestPipeline().newRunnerInstance().setURIResolver(null, true);
      fail();
    } catch (UnsupportedOperationException expected) {
    }
  }

  @Test
  public void fileCompareClosesItsStreamsWhenTheCompareFails() throws Exception {
    final List<Closeable> streams = new ArrayList<Closeable>();
    // compare(File, File, File) opens the streams and calls this InputSource overload, which
    // records them and then fails.
    ComparisonRunner runner = new ComparisonRunner(new TestPipeline(), new HashMap<Parameter<?>, Object>()) {
      @Override
      public boolean hasEntityResolverSupport() { return false; }
      @Override
      public boolean hasURIResolverSupport() { return false; }
      @Override
      public void compare(InputSource oldInput, InputSource newInput, StreamResult output) throws FrameworkException {
        streams.add(oldInput.getByteStream());
        streams.add(newInput.getByteStream());
        streams.add(output.getOutputStream());
        throw new FrameworkException("refused", null);
      }
    };
    File input = folder.newFile("a.xml");
    try {
      runner.compare(input, input, new File(folder.getRoot(), "out.xml"));
      fail();
    } catch (FrameworkException expected) {
    }
    // One stream for each input and one for the output, though both inputs are the same file.
    assertEquals(3, streams.size());
    for (Closeable stream : streams) {
      try {
        // A read or write on a closed file stream throws IOException, so reaching fail means a
        // stream was left open.
        if (stream instanceof FileInputStream) ((FileInputStream) stream).read(); else ((FileOutputStream) stream).write(0);
        fail();
      } catch (IOException closed) {
      }
    }
  }
}
