package com.lorsatia.dita_h;

/**
 * The longest common subsequence of two sequences under a matcher.
 */
public class LongestCommonSubsequence {

  /**
   * @return the matched positions (1-based) as a stack: popping it gives the position in the first sequence, then
   *         the position in the second, pair by pair from the first pair on
   */
  static IntStack find(DitaSequence items1, DitaSequence items2, NodeMatcher matcher, Heartbeat heartbeat) {
    int n = items1.length();
    int m = items2.length();
    int[][] lengths = new int[n + 1][m + 1];
    for (int i = 1; i <= n; i++) {
      if (heartbeat != null) {
        heartbeat.tick();
      }
      for (int j = 1; j <= m; j++) {
        lengths[i][j] = items1.matchRange(items1, i, items2, j, matcher)
            ? lengths[i - 1][j - 1] + 1
            : Math.max(lengths[i - 1][j], lengths[i][j - 1]);
      }
    }
    IntStack pairs = new IntStack();
    int i = n;
    int j = m;
    while (i > 0 && j > 0) {
      if (lengths[i][j] == lengths[i - 1][j - 1] + 1 && items1.matchRange(items1, i, items2, j, matcher)) {
        pairs.push(j--);
        pairs.push(i--);
      } else if (lengths[i - 1][j] >= lengths[i][j - 1]) {
        i--;
      } else {
        j--;
      }
    }
    return pairs;
  }
}
