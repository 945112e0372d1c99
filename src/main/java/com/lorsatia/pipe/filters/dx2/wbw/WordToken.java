package com.lorsatia.pipe.filters.dx2.wbw;

import com.lorsatia.pipe.filters.dx2.ChangeType;

/**
 * Represents a token with a change type. 
 *
 */
public abstract class WordToken {
  
  private ChangeType type;
  private String displayText;
  private String alternateText;
  private String sourceText;
  
  public static int flag = 0;
  
  /**
   * Default Constructor.
   */
  public WordToken() {

  }
  
  /**
   * Construct a simple word token with a predefined type.
   * @param type The change type of the word token.
   */
  public WordToken(ChangeType type) {
    this.type = type;
  }

  /**
   * Get the name of the element for output purposes.
   * @return The name of the element.
   */
  public abstract String getElementName();

  /**
   * Returns change type of the token. 
   * @return The change type of the token. 
   */
  public ChangeType getType() {
    return type;
  }
  
  /**
   * Set the change type of this token.
   * @param changeType The new change type for the token.
   */
  public void setType(ChangeType changeType) {
    type = changeType;
  }
  
  /**
   * Get the alternative text field.
   * @return The alternative text field.
   */
  public String getAlternateText() {
    return alternateText;
  }
  
  /** 
   * Set the alternative text field.
   * @param alternateText The new alternative text field.
   */ 
  public void setAlternateText(String alternateText) {
    this.alternateText = alternateText;
  }
  
  /**
   * Get the display text field.
   * @return The display text.
   */
  public String getDisplayText() {
    return displayText;
  }
  
  /** 
   * Set the display text field.
   * @param displayText The new display text field. 
   */ 
  public void setDisplayText(String displayText) {
    this.displayText = displayText;
  }
  
  /** 
   * Get the source text field.
   * @return The source text field. 
   */ 
  public String getSourceText() {
    return sourceText;
  }
  
  /** 
   * Set the source text field.
   * @param sourceText The new source text field.
   */ 
  public void setSourceText(String sourceText) {
    this.sourceText = sourceText;
  }
}
