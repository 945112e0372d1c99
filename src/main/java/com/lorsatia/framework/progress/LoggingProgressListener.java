/*
 * Reports pipeline progress to a java.util.logging logger. stages() records the total stage count,
 * then each started() call logs at FINE and each completed() call logs at INFO. Each message joins
 * fixed message parts, the stage number, that total and the operation name.
 */
package com.lorsatia.framework.progress;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggingProgressListener implements IPipelineProgressListener {

  private Logger logger;
  /**
   * Set only by stages() and 0 until it is called; the messages print this value, not the of
   * argument.
   */
  private int stages;

  public LoggingProgressListener() {
    // The no-argument form logs through the logger returned by FrameworkLogger.INSTANCE.
    this(com.lorsatia.framework.FrameworkLogger.INSTANCE.getLogger());
  }

  public LoggingProgressListener(Logger logger) {
    super();
    this.logger = logger;
  }

  @Override
  public void stages(int stages) {
    this.stages = stages;
  }

  @Override
  public void started(int stage, int of, String operation) {
    logger.log(Level.FINE, new StringBuilder().append(strings[0]).append(stage).append(strings[1]).append(stages).append(strings[2]).append(operation).append("").toString());
  }

  @Override
  public void completed(int stage, int of, String operation) {
    logger.log(Level.INFO, new StringBuilder().append(strings[3]).append(stage).append(strings[1]).append(stages).append(strings[2]).append(operation).append("").toString());
  }

  // Single-character texts get an extra mask on their first character.
  private static char[] prepare(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x31;
    }
    return chars;
  }

  // Removes the rotating five-value XOR mask from the message parts.
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 54;
          break;
        case 1:
          key = 23;
          break;
        case 2:
          key = 53;
          break;
        case 3:
          key = 3;
          break;
        default:
          key = 49;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Static initialization runs before any instance exists, so the array is filled before started()
   * or completed() index it, even though it is declared last.
   */
  private static final String[] strings = new String[] { decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")) };

}
