package com.lorsatia.pipe.filters.dx2.wbw;

import com.lorsatia.pipe.filters.dx2.ChangeType;

import org.xml.sax.SAXException;

/**
 * This outfilter splits sequences of unchanged words into orphaned changes
 * based on parameters to the module.
 */
public final class OrphanedWordOutfilter extends WordByWordOutfilter {
  
  public static final int DEFAULT_ORPHANED_WORD_LIMIT = 2;
  public static final int DEFAULT_ORPHANED_THRESHOLD_PERCENTAGE = 20;

  // Default setting for the orphaned word limit i.e. the maximum length of a sequence to be considered
  // orphaned.
  protected int lengthLimit = DEFAULT_ORPHANED_WORD_LIMIT;
  
  // Default setting for the orphaned word threshold percentage i.e. the maximum percentage of unchanged
  // words, relative to the surrounding changes, for a sequence of unchanged words to be marked as orphaned.
  protected int thresholdPercentage = DEFAULT_ORPHANED_THRESHOLD_PERCENTAGE;

  private boolean verbose = false;
  
  /** Default Constructor. */
  public OrphanedWordOutfilter() {
    super(true);
  }
  
  /**
   * Identifies any isolated words in the list and marks them as modified.
   */
  @Override
  protected void reworkRun() {
    if (WordToken.flag != 0) { // Nothing is marked while the flag is set.
      return;
    }
    if (getTokenCount() == 0) { // No tokens - therefore nothing can be orphaned!
      return;
    }
    
    for (int i = 0; i < getTokenCount(); i++) { // For Every Token
      WordToken currentToken = getToken(i);
      if (currentToken.getType().equals(ChangeType.UNCHANGED)
          && (currentToken.getElementName().equals(strings[10]) || currentToken
              .getElementName().equals(strings[7]))) { // If Unchanged then Parse!
        
        int count = 1;
        int j = 1; // The position relative to the first unchanged word (the counting variable)
        WordToken nextToken = i+j >= getTokenCount() ? null : getToken(i + j);
        
        // Read forward until we have either run out of words or encounter a changed word.
        while (nextToken != null
            && (nextToken.getType().equals(ChangeType.UNCHANGED) || nextToken
                .getElementName().equals(strings[8]))) {
          if (!(nextToken.getElementName().equals(strings[10])
              || nextToken.getElementName().equals(strings[7]))) { // Other tokens are not counted
            j++;
            if (i+j >= getTokenCount()) { 
              nextToken = null;
            } else {
              nextToken = getToken(i+j);
            }
            continue;
          }
          count++;
          j++;
          if (i+j >= getTokenCount()) {
            nextToken = null;
          } else {
            nextToken = getToken(i+j);
          }
        }

        if (count <= lengthLimit) {
          // For Each Rule to be Satisfied:
          // 1. There must be some changes both before and after the sequence of unchanges.
          // 2. The share of unchanges must not exceed the threshold percentage.
          // 3. The number of unchanges must not exceed the length limit.

          int hitsLimit = (int) (count * 100.0 / thresholdPercentage);
          int changedBefore = countBefore(i, hitsLimit);
          int changedAfter = countAfter(i, j, hitsLimit);
          int threshold = (int) (100 * ((double) count / (changedBefore + changedAfter + count)));
          
          // 1. There must be some changes both before and after the sequence of unchanges.
          boolean ruleOne = (count > 0 && changedBefore > 0 && changedAfter > 0);
          // 2. The share of unchanges must not exceed the threshold percentage.
          boolean ruleTwo = (threshold <= thresholdPercentage);
          // 3. The number of unchanges must not exceed the length limit.
          boolean ruleThree = (count <= lengthLimit);
          
          boolean isOrphan = ruleOne && ruleTwo && ruleThree;
          
          if (verbose) {
            System.out.println(strings[6]);
            System.out.println(strings[3] + hitsLimit);
            System.out.println(strings[0] + count);
            System.out.println(strings[1] + changedBefore);
            System.out.println(strings[9] + changedAfter);
            System.out.println(strings[4] + threshold);
            System.out.println(strings[5] + thresholdPercentage);
            System.out.println(strings[2] + lengthLimit);
            System.out.println(strings[11] + isOrphan);
          }

          // Apply Changes
          if (isOrphan) {
            markRun(i, j);
          }
        }
        i = i + j;
      }
    }
  }

  /**
   * Search backwards in the word list to determine how many changes occur before the
   * string of unchanged words, examining at most the given number of counted tokens. 
   * 
   * @param index The index of the first orphaned word.
   * @param limit The maximum number of counted tokens to examine.
   * @return The number of changed words before this sequence.
   */
  private int countBefore(int index, int limit) {
    int sum = 0;
    int beforeIndex = 1;
    int examined = 0; // Number of counted tokens examined so far.

    while (index - beforeIndex >= 0 && examined < limit) {
      WordToken currentToken = getToken(index - beforeIndex);
      
      if (!(currentToken.getElementName().equals(strings[10]) 
          || currentToken.getElementName().equals(strings[7]))) { // Skip over other tokens.
        beforeIndex++;
        continue;
      }
      
      examined++;
      if (currentToken.getType().equals(ChangeType.UNCHANGED)) {
        break;
      } else {
        sum++;
        if (currentToken.getType().equals(ChangeType.MODIFIED)) { // Modifications count twice as much.
          sum++;
        }
      }
      
      beforeIndex++;
    }
    return sum;
  }

  /**
   * Count how many changed words occur after the orphaned sequence.
   * 
   * @param index The index of the first orphaned word.
   * @param wordCount The length of the orphaned sequence.
   * @param limit The maximum number of counted tokens to examine.
   * @return The number of changed words after this sequence.
   */
  private int countAfter(int index, int wordCount, int limit) {
    int sum = 0;
    int afterCounter = 0; // Position relative to the end of the sequence.
    int examined = 0; // Number of counted tokens examined so far.

    while (index+wordCount+afterCounter < getTokenCount() && examined < limit) {
      WordToken currentToken = getToken(index+wordCount+afterCounter);
      
      if (!(currentToken.getElementName().equals(strings[10]) || currentToken.getElementName().equals(strings[7]))) {
        // Skip over other tokens.
        afterCounter++;
        continue;
      }
      
      examined++;
      if (currentToken.getType().equals(ChangeType.UNCHANGED)) {
        break;
      } else {
        sum++;
        if (currentToken.getType().equals(ChangeType.MODIFIED)) { // Modifications count twice as much.
          sum++;
        }
      }

      afterCounter++;
    }
    return sum;
  }
  
  /**
   * Apply the changes required to the list of words.
   * @param index The index of the first isolated word.
   * @param shift The length of sequence of orphaned words
   */
  private void markRun(int index, int shift) {
    for (int r = index; r < index + shift; r++) { // Over the whole sequence
      WordToken currentToken = getToken(r);
      
      if (!(currentToken.getElementName().equals(strings[10]) 
          || currentToken.getElementName().equals(strings[7]))) { // Other tokens are left as they are.
        continue;
      } else {
        currentToken.setType(ChangeType.MODIFIED);
        currentToken.setDisplayText(currentToken.getSourceText());
        currentToken.setAlternateText(currentToken.getSourceText());
      }
    }
  }
  
  /**
   * Set method for the "orphaned word limit" parameter or error with improper format. 
   * @param orphanedLengthLimit The new orphaned word length limit as a string.
   * @throws SAXException An exception for if the parameter was of the wrong format or was rejected for the
   * word length limit.
   */
  public void setorphanedLengthLimit(String orphanedLengthLimit) throws SAXException {
    try {
      int newOrphanedWordLimit = Integer.parseInt(orphanedLengthLimit);
      if (newOrphanedWordLimit >= 0 && WordToken.flag == 0) {
        lengthLimit = newOrphanedWordLimit;
      } else {
        lengthLimit = DEFAULT_ORPHANED_WORD_LIMIT;
        throw new SAXException(strings[13]);
      }
    } catch (NumberFormatException e) {
      lengthLimit = DEFAULT_ORPHANED_WORD_LIMIT;
      throw new SAXException(strings[12], e);
    }
  }

  /**
   * Set method for the "orphaned threshold percentage" parameter or error for improper format.
   * @param orphanedThresholdPercentage The new orphaned threshold percentage parameter.
   * @throws SAXException An exception for if the parameter was of the wrong format or was rejected for the
   * threshold percentage.
   */
  public void setorphanedThresholdPercentage(String orphanedThresholdPercentage)
      throws SAXException {
    try {
      int newOrphanedThresholdPercentage = Integer.parseInt(orphanedThresholdPercentage);
      if (newOrphanedThresholdPercentage >= 0 && WordToken.flag == 0) {
        thresholdPercentage = newOrphanedThresholdPercentage;
      } else {
        thresholdPercentage = DEFAULT_ORPHANED_THRESHOLD_PERCENTAGE;
        throw new SAXException(strings[15]);
      }
    } catch (NumberFormatException e) {
      thresholdPercentage = DEFAULT_ORPHANED_THRESHOLD_PERCENTAGE;
      throw new SAXException(strings[14], e);
    }
  }
  
  private static final String[] strings = {decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars(""))};
  private static char[] toChars(String s) {
  	char[] c = s.toCharArray();
  	if (c.length == 1) {
  	  c[0] = (char) (c[0] ^ 2);
  	}
  	return c;
  }
  
  private static String decode(char[] a) {
  	for (int i = 0, l = a.length; i < l; i++) {
  	  a[i] = (char) (a[i] ^ (i % 5 == 0 ? 78 : i % 5 == 1 ? 103 : i % 5 == 2 ? 79 : i % 5 == 3 ? 55 : 2));
  	}
  	return new String(a).intern();
  }
  
}
