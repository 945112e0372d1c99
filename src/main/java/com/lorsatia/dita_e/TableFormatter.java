package com.lorsatia.dita_e;

import java.util.Formatter;
import java.util.Iterator;
import java.util.Objects;

import com.lorsatia.util.TextUtils;

/**
 * Formats the key, value and text of each SortableItem of an Iterable into a three-column text
 * table, preceded by a header row and a row of dashes. Cells that do not fit their column are
 * wrapped onto further rows.
 */

public class TableFormatter {

  private final Iterable<? extends SortableItem<?>> items;
  
  private int maxWidth1 = HEADER_1.length();
  private int maxLength1 = maxWidth1;
  
  private int maxWidth2 = FORMAT_PARTS[5].length();
  private int maxLength2 = HEADER_2.length();
  
  private int maxWidth3 = HEADER_3.length();
  private int maxLength3 = maxWidth3;
  
  private int width1, width2, width3;
  
  private static final String HEADER_1 = xorString(toSeedChars(""));
  
  private static final String HEADER_2 = xorString(toSeedChars(""));
  
  private static final String HEADER_3 = xorString(toSeedChars(""));
  
  public TableFormatter(Iterable<? extends SortableItem<?>> items) {
    this.items = items;
    measure();
  }

  private void measure() {
    for(SortableItem<?> item : items) {
      final String keyString = item.getKey();
      final String valueString = Objects.toString(item.getValue(), "");
      final String textString = item.getText().replaceAll(FORMAT_PARTS[2], " ");
      int tempWidth = TextUtils.maxLineLength(keyString);
      int tempLength = keyString.length();
      if(tempWidth > maxWidth1) {
        maxWidth1 = tempWidth;
      }
      if(tempLength > maxLength1) {
        maxLength1 = tempLength;
      }
      tempWidth = TextUtils.maxLineLength(valueString);
      tempLength = valueString.length();
      if(tempWidth > maxWidth2) {
        maxWidth2 = tempWidth;
      }
      if(tempLength > maxLength2) {
        maxLength2 = tempLength;
      }
      tempWidth = TextUtils.maxLineLength(textString);
      tempLength = textString.length();
      if(tempWidth > maxWidth3) {
        maxWidth3 = tempWidth;
      }
      if(tempLength > maxLength3) {
        maxLength3 = tempLength;
      }
    }
  }

  /**
   * Get the largest measured width for column 1 (key), including the header.
   */
  public int getMaxWidth1() {
    return maxWidth1;
  }

  /**
   * Get the (String) length of the longest key in column 1, including the header.
   */
  public int getMaxLength1() {
    return maxLength1;
  }

  /**
   * Get the largest measured width for column 2 (value).
   */
  public int getMaxWidth2() {
    return maxWidth2;
  }

  /**
   * Get the (String) length of the longest value in column 2, including the header.
   */
  public int getMaxLength2() {
    return maxLength2;
  }

  /**
   * Get the largest measured width for column 3 (text), including the header.
   */
  public int getMaxWidth3() {
    return maxWidth3;
  }

  /**
   * Get the (String) length of the longest text string in column 3, including the header.
   */
  public int getMaxLength3() {
    return maxLength3;
  }

  /**
   * Obtains the sum of the maximum widths of the three columns plus two separators of the given
   * width.
   * 
   * @return the total width
   */
  public int totalWidth(int separatorWidth) {
      return maxWidth1 + maxWidth2 + maxWidth3 + 2*separatorWidth;
  }

  /**
   * Obtains the sum of the maximum length for each column in this table, plus two separators of the
   * given width.
   * 
   * @return the total maximum length
   */
  public int totalLength(int separatorWidth) {
    return maxLength1 + maxLength2 + maxLength3 + 2*separatorWidth;
  }

  private static final String SEPARATOR = xorString(toSeedChars(""));
  
  private static final String[] FORMAT_PARTS = new String[] { 
      xorString(toSeedChars("")),
      xorString(toSeedChars("")),
      xorString(toSeedChars("")),
      xorString(toSeedChars("")),
      xorString(toSeedChars("")),
      xorString(toSeedChars(""))
  };

  private static final int SEPARATOR_LENGTH = SEPARATOR.length();

  /**
   * Formats the table rows into the specified StringBuilder. Nothing is written when there are no
   * items.
   * 
   * @param sb  The StringBuilder to which the table is appended.
   * @param width The maximum row width. A positive width below the total length narrows the
   *                    columns, and cell text is wrapped within its column.
   * @param indentation The number of spaces put before each row.
   */
  public void appendTo(StringBuilder sb, int width, int indentation) {
    applyWidths(width);
    StringBuilder padding = new StringBuilder();
    padding.append(TextUtils.repeat(' ', indentation));
    Formatter f = new Formatter(sb);
    String dataFormat = padding.toString()+FORMAT_PARTS[4]+width1+""+SEPARATOR+FORMAT_PARTS[1]+width2+""+SEPARATOR+FORMAT_PARTS[0]+width3+FORMAT_PARTS[3];
    boolean firstItem = true;
    for(SortableItem<?> item : items) {
      if(firstItem) {
        formatRow(f, dataFormat, HEADER_1, HEADER_2, HEADER_3);
        f.format(dataFormat, dashes(width1), dashes(width2), dashes(width3));
        firstItem = false;
      }
      formatRow(f, dataFormat, item.getKey(), Objects.toString(item.getValue(), ""), item.getText().replaceAll(FORMAT_PARTS[2], " "));
    }
    f.flush();
  }
  
  private static String dashes(int n) {
    return TextUtils.repeat('-', n);
  }
  
  private void formatRow(Formatter f, String row, String key, String value, String data ) {
    Iterator<?> keyItr = TextUtils.wrap(key, width1, Character.valueOf(' ')).iterator();
    Iterator<?> valueItr = TextUtils.wrap(value, width2, Character.valueOf(' ')).iterator();
    Iterator<?> textItr = TextUtils.wrap(data, width3, Character.valueOf(' ')).iterator();
    boolean nextKey = keyItr.hasNext();
    boolean nextValue = valueItr.hasNext();
    boolean nextData = textItr.hasNext();
    while (nextKey || nextValue || nextData) {
      String keyStr = nextKey ? (String) keyItr.next() : "";
      String valueStr = nextValue ? (String) valueItr.next() : "";
      String dataStr = nextData ? (String) textItr.next() : "";
      f.format(row, keyStr, valueStr, dataStr);
      nextKey = keyItr.hasNext();
      nextValue = valueItr.hasNext();
      nextData = textItr.hasNext();
    }
  }

  /*
   * Starts from the maximum column lengths. When a positive width below the total length is given,
   * the columns are narrowed to fit: the key column takes about a quarter and the value column
   * about a third of the remaining space, the text column the rest.
   */
  private void applyWidths(int width){
    width1 = getMaxLength1();
    width2 = getMaxLength2();
    width3 = getMaxLength3();
    if (width > 0 && width < totalLength(SEPARATOR_LENGTH)) {
      int margin = width - totalWidth(SEPARATOR_LENGTH);
      if (margin < 0) {
        width = width - 2*SEPARATOR_LENGTH;
        int widthRemain = width / 4;
        if (width1 > widthRemain) width1 = widthRemain;
        widthRemain = (width - width1) / 3;
        if (width2 > widthRemain) width2 = widthRemain;
        width3 = width - (width1 + width2);
      }
      else {
        final int quarter = margin / 4; 
        int offset = margin - quarter;
        if (width1 > getMaxWidth1() + quarter) {
          width1 = getMaxWidth1() + quarter;
          offset += (getMaxWidth1() + quarter - width1);
        }
        else {
          offset += (getMaxWidth1() + quarter - width1);
        }
        final int third = offset / 3;
        offset -= third;
        if (width2 > getMaxWidth2() +  third) {
          width2 = getMaxWidth2() +  third;
          offset += (getMaxWidth2() +  third - width2);
        }
        else {
          offset += (getMaxWidth2() +  third - width2);
        }
        width3 = getMaxWidth3() +  offset;
      }
    }
  }

  /**
   * Creates a String holding the formatted table. 
   * @see #appendTo(StringBuilder, int, int)
   */
  public String render(int width, int indentation) {
    StringBuilder sb = new StringBuilder();
    appendTo(sb, width, indentation);
    return sb.toString();
  }

  @Override
  public String toString() {
    return render(80, 0);
  }
  
  private static char[] toSeedChars(String s) {
    // a string shorter than two characters gets its first character XORed
    final char[] chars = s.toCharArray();
    if(chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 20);
    }
    return chars;
  }
  
  private static String xorString(char[] chars) {
    // XORs each character with a repeating five-character key
    final char[] keyChars = new char[] {'\u0012', '\u001b', '"', '\n', '\u0014'};
    for(int i=0, len=chars.length; i<len; i++) {
      char x = chars[i];
      x = (char)(x ^ keyChars[i % 5]);
      chars[i] = x;
    }
    return new String(chars).intern();
  }
}
