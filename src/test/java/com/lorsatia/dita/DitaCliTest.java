package com.lorsatia.dita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DitaCli started as a program. Its command words and messages are hidden strings (empty), so the
 * command "compare topic" is the two arguments "" "" and every message prints as an empty text.
 */
public class DitaCliTest {

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  private final String nl = System.lineSeparator();
  private String out;
  private String err;

  private int run(String... args) throws Exception {
    List<String> command = new ArrayList<String>(Arrays.asList(
        new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("java.class.path"), DitaCli.class.getName()));
    command.addAll(Arrays.asList(args));
    File stdout = dir.newFile(), stderr = dir.newFile();
    Process process = new ProcessBuilder(command).directory(dir.getRoot())
        .redirectOutput(stdout).redirectError(stderr).start();
    int exitCode = process.waitFor();
    out = new String(Files.readAllBytes(stdout.toPath()), StandardCharsets.UTF_8);
    err = new String(Files.readAllBytes(stderr.toPath()), StandardCharsets.UTF_8);
    return exitCode;
  }

  /** What printUsage ends in: the provider's class name (FactoryProvider picks the command text) is hidden. */
  private String endsAtTheHiddenProvider() {
    return "Exception in thread \"main\" " + com.lorsatia.dita_b.WrappedError.class.getName() + ": " + nl;
  }

  // No arguments: the header (3 lines), then the usage, which ends at the hidden provider class name before
  // printing anything, so the licence check after it (mode License) is never reached: exit code 1.
  @Test
  public void noArgumentsEndsInTheUsageBeforeTheLicenceCheck() throws Exception {
    assertEquals(1, run());
    assertEquals(" " + nl + nl + nl, out);
    assertTrue(err, err.startsWith(endsAtTheHiddenProvider()));
  }

  // "" "" is "compare topic": the second input is missing, so its name is reported and the program ends in the
  // usage (1) before anything is read or written.
  @Test
  public void compareWithAMissingInputIsRefusedBeforeAnythingRuns() throws Exception {
    File a = dir.newFile("a.dita");
    File result = new File(dir.getRoot(), "result.dita");
    assertEquals(1, run("", "", a.getPath(), "missing.dita", result.getPath()));
    assertTrue(err, err.startsWith("missing.dita" + nl + endsAtTheHiddenProvider()));
    assertFalse(result.exists());
  }

  // three file arguments where four are needed ("" a a): the (empty) message, then the usage (1)
  @Test
  public void compareWithTooFewFilesIsRefused() throws Exception {
    File a = dir.newFile("a.dita");
    assertEquals(1, run("", "", a.getPath(), a.getPath()));
    assertTrue(err, err.startsWith(nl + endsAtTheHiddenProvider()));
  }
}
