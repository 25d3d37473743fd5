/*
 * Maps a level number to the fixed settings of that level: a sequence of integers, a target score,
 * a count of time actions, a count of choice actions and a starting row count. The constructor
 * stores the level and then runs four separate switches on it, one for each remaining final field.
 * Each switch has a default branch, so any int, including 0 or a negative, yields a full set of
 * values. After construction the getters hand the fields back, and getInitialRows switches on the
 * stored level again on each call instead of reading a stored result. The only order needed is
 * that the object is constructed before any getter is called.
 */
package com.brilelio.gemslines;

/**
 * Final, so no subclass can override the getters or add state; each instance depends only on the
 * level number passed to its constructor.
 */
public final class LevelConfig {

  /**
   * Kept after construction only because getInitialRows switches on it; the other four values are
   * all fixed once in the constructor.
   */
  private final int level;
  /**
   * Lengths vary widely between levels, from the single element of the default case to 99 elements
   * for level 17.
   */
  private final int[] pattern;
  /**
   * Not ordered by level: level 1 needs 5000 but level 2 only 1500.
   */
  private final int goal;
  /**
   * Ranges from 0 to 4; only level 67 gets 4 and only level 48 gets 3.
   */
  private final int timeActions;
  /**
   * Ranges from 0 to 2; a level named in no group of its switch gets 0.
   */
  private final int choiceActions;

  /**
   * Accepts any int without a check. Every switch below ends in a default branch, and Java needs
   * that here: each field is final and must be assigned on every path through the constructor, so
   * dropping a default would leave unmatched levels with an unassigned field and fail to compile.
   * Example: level 0 gets pattern {36}, goal 9999, no time or choice actions and one initial row.
   */
  public LevelConfig(int level) {
    // Stored before the switches because each of them reads this.level.
    this.level = level;
    // pattern
    switch (this.level) {
      // Each case creates a new array, so two LevelConfig objects for the same level hold separate
      // arrays.
      case 1:
        this.pattern = new int[] { 36, 43, 49 };
        break;
      case 2:
        this.pattern = new int[] { 36, 43, 46, 49 };
        break;
      case 3:
        this.pattern = new int[] { 36, 43, 48, 49 };
        break;
      case 4:
        this.pattern = new int[] { 5, 36, 48, 49 };
        break;
      // Repeats the triple 5, 38, 48 twice and ends with 49, for seven values; level 6 below
      // repeats the triple three times and ends with 50 instead, for ten.
      case 5:
        this.pattern = new int[] { 5, 38, 48, 5, 38, 48, 49 };
        break;
      case 6:
        this.pattern = new int[] { 5, 38, 48, 5, 38, 48, 5, 38, 48, 50 };
        break;
      case 7:
        this.pattern = new int[] { 1, 5, 40, 1, 5, 40, 1, 5, 40, 1, 5, 50 };
        break;
      case 8:
        this.pattern = new int[] { 1, 5, 40, 41, 41, 41 };
        break;
      case 9:
        this.pattern = new int[] { 1, 5, 40, 48, 41, 41, 41, 41 };
        break;
      case 10:
        this.pattern = new int[] { 1, 5, 40, 11, 1, 5 };
        break;
      // Four rows of ten values; three rows end in 79 and the last ends in 70, 40 values in all.
      case 11:
        this.pattern = new int[] { 1, 5, 40, 1, 5, 40, 1, 5, 40, 79,
        		                   1, 5, 40, 1, 5, 40, 1, 5, 40, 79,
        		                   1, 5, 40, 1, 5, 40, 1, 5, 40, 79,
        		                   1, 5, 40, 1, 5, 40, 1, 5, 40, 70 };
        break;
      // The block 1, 40, 11, 109 recurs, mostly followed by 1, 109, and the array closes with 119,
      // as the long patterns of levels 17, 19, 23, 32, 43 and 66 also do.
      case 12:
        this.pattern = new int[] { 1, 40, 11, 109, 1, 109, 1, 40, 11, 109,  1, 109, 1, 40, 11, 109, 1, 109, 1, 40, 11, 109,  1, 109, 1, 40, 11, 109, 1, 109, 1, 40, 11, 109,
        					       1, 109, 1, 40, 11, 109, 1, 109, 1, 40, 11, 109, 1, 109, 1, 40, 11, 109, 1, 109, 1, 40, 11, 109, 1, 109, 1, 40, 11, 109,
        					       1, 109, 1, 40, 11, 109, 1, 109, 1, 40, 11, 109, 1, 40, 11, 109, 1, 40, 11, 109, 1, 40, 11, 109,
        					       119 };
        break;
      case 13:
        this.pattern = new int[] { 1, 11, 40, 109, 1, 11, 40, 109, 69, 
        		                   1, 11, 40, 109, 69 };
        break;
      case 14:
        this.pattern = new int[] { 28, 40, 49, 91 };
        break;
      // Four blocks of 1, 109, 41, 41, 41 and a closing 2: 21 values.
      case 15:
        this.pattern = new int[] { 1, 109, 41, 41, 41, 
        		                   1, 109, 41, 41, 41, 
        		                   1, 109, 41, 41, 41, 
        		                   1, 109, 41, 41, 41, 2 };
        break;
      case 16:
        this.pattern = new int[] { 1, 109, 1, 109, 69, 41, 41, 41, 41, 41 };
        break;
      // Seven blocks of fourteen (1, 109 three times, then 70, then seven 41s) plus a closing 119:
      // 7 × 14 + 1 = 99 values.
      case 17:
        this.pattern = new int[] { 1, 109, 1, 109, 1, 109, 70, 41, 41, 41, 41, 41, 41, 41, 
        		                   1, 109, 1, 109, 1, 109, 70, 41, 41, 41, 41, 41, 41, 41, 
        		                   1, 109, 1, 109, 1, 109, 70, 41, 41, 41, 41, 41, 41, 41, 
        		                   1, 109, 1, 109, 1, 109, 70, 41, 41, 41, 41, 41, 41, 41, 
        		                   1, 109, 1, 109, 1, 109, 70, 41, 41, 41, 41, 41, 41, 41,
        		                   1, 109, 1, 109, 1, 109, 70, 41, 41, 41, 41, 41, 41, 41,
        		                   1, 109, 1, 109, 1, 109, 70, 41, 41, 41, 41, 41, 41, 41,
        		                   119 };
        break;
      case 18:
        this.pattern = new int[] { 5, 6, 79, 89, 111 };
        break;
      // Four blocks of seven, each made of two copies of 91, 110, 114 and then 113, followed by
      // 119: 29 values.
      case 19:
        this.pattern = new int[] { 91, 110, 114, 91, 110, 114, 113,
        		                   91, 110, 114, 91, 110, 114, 113,
        		                   91, 110, 114, 91, 110, 114, 113,
        		                   91, 110, 114, 91, 110, 114, 113, 119 };
        break;
      case 20:
        this.pattern = new int[] { 5, 6, 111, 41, 41, 
        		                   5, 6, 111, 41, 41, 
        		                   5, 6, 111, 41, 41, 
        		                   5, 6, 111, 41, 41, 41, 69 };
        break;
      case 21:
        this.pattern = new int[] { 30, 76, 2, 41, 2, 41, 41 };
        break;
      // Four blocks of 45, 110 and four 68s, then 50: 25 values.
      case 22:
        this.pattern = new int[] { 45, 110, 68, 68, 68, 68, 
        		                   45, 110, 68, 68, 68, 68, 
        		                   45, 110, 68, 68, 68, 68, 
        		                   45, 110, 68, 68, 68, 68, 50 };
        break;
      // Eighteen blocks of 45, 110, 68, 68, 68, with 113 after every third block and 119 at the
      // end: 90 + 6 + 1 = 97 values.
      case 23:
        this.pattern = new int[] { 45, 110, 68, 68, 68, 
        		                   45, 110, 68, 68, 68, 
        		                   45, 110, 68, 68, 68, 113, 
        		                   45, 110, 68, 68, 68, 
        		                   45, 110, 68, 68, 68, 
        		                   45, 110, 68, 68, 68, 113, 
        		                   45, 110, 68, 68, 68, 
        		                   45, 110, 68, 68, 68, 
        		                   45, 110, 68, 68, 68, 113, 
        		                   45, 110, 68, 68, 68, 
        		                   45, 110, 68, 68, 68, 
        		                   45, 110, 68, 68, 68, 113, 
        		                   45, 110, 68, 68, 68, 
        		                   45, 110, 68, 68, 68, 
        		                   45, 110, 68, 68, 68, 113, 
        		                   45, 110, 68, 68, 68, 
        		                   45, 110, 68, 68, 68, 
        		                   45, 110, 68, 68, 68, 113, 
        		                   119 };
        break;
      case 24:
        this.pattern = new int[] { 27, 45, 91, 27, 45, 91, 27, 45, 91, 113 };
        break;
      case 25:
        this.pattern = new int[] { 129, 28, 109, 114, 114, 28, 109, 114, 114 };
        break;
      // Eight pairs of 30, 76, followed by 69, 70, 89: 19 values.
      case 26:
        this.pattern = new int[] { 30, 76, 30, 76, 30, 76, 30, 76, 30, 76, 30, 76, 30, 76, 30, 76, 69, 70, 89 };
        break;
      case 27:
        this.pattern = new int[] { 2, 41, 123, 50, 50 };
        break;
      // Eight blocks of six and a shorter closing block of 30, 76, 108, 54: 48 + 4 = 52 values.
      case 28:
        this.pattern = new int[] { 30, 76, 108, 68, 68, 68, 
        		                   30, 76, 108, 68, 68, 68, 
        		                   30, 76, 108, 68, 68, 68, 
        		                   30, 76, 108, 68, 68, 68, 
        		                   30, 76, 108, 68, 68, 68,
        		                   30, 76, 108, 68, 68, 68,
        		                   30, 76, 108, 68, 68, 68,
        		                   30, 76, 108, 68, 68, 68,
        		                   30, 76, 108, 54 };
        break;
      case 29:
        this.pattern = new int[] { 25, 34, 47, 50, 68, 68, 68 };
        break;
      case 30:
        this.pattern = new int[] { 84, 85, 86, 87, 88, 84, 87, 88 };
        break;
      case 31:
        this.pattern = new int[] { 13, 8, 86, 84, 84 };
        break;
      case 32:
        this.pattern = new int[] { 4, 57, 55, 86,  4, 4, 57, 55, 86,  4, 113, 4, 57, 55, 86,  4, 4, 57, 55, 86,  4, 113, 4, 57, 55, 86,  4, 4, 57, 55, 86,  4, 113, 4, 57, 55, 86,  4, 4, 57, 55, 86,  4, 113, 4, 57, 55, 86,  4, 4, 57, 55, 86,  4, 113,
        		                   4, 57, 55, 86,  4, 4, 57, 55, 86,  4, 113, 4, 57, 55, 86,  4, 4, 57, 55, 86,  4, 113, 4, 57, 55, 86,  4, 57, 55, 86,  4, 113, 4, 57, 55, 86,  4, 57, 55, 86,  4,
        		                   119 };
        break;
      case 33:
        this.pattern = new int[] { 8, 87, 57, 86, 8, 57 };
        break;
      case 34:
        this.pattern = new int[] { 8, 132, 87, 62, 62, 132, 132 };
        break;
      case 35:
        this.pattern = new int[] { 34, 47, 50, 50, 34, 47, 50, 50, 50, 21 };
        break;
      case 36:
        this.pattern = new int[] { 8, 132, 87, 62, 100, 132, 100, 100 };
        break;
      case 37:
        this.pattern = new int[] { 17, 18, 19, 100, 
        		                   17, 18, 19, 17, 
        		                   18, 19, 19, 17, 18, 19, 
        		                   17, 18, 19, 19 };
        break;
      case 38:
        this.pattern = new int[] { 17, 18, 19, 21, 17, 18, 19, 17, 18, 17 };
        break;
      case 39:
        this.pattern = new int[] { 17, 18, 19, 21, 100,
        		                   17, 18, 19, 21, 17, 18, 19,  17, 18 };
        break;
      case 40:
        this.pattern = new int[] { 50, 72, 71, 45, 112,
        		                   50, 72, 71, 45, 50, 72, 71, 50, 72, 50 };
        break;
      case 41:
        this.pattern = new int[] { 76, 108, 26, 30, 26,
        		                   26, 26, 108 };
        break;
      case 42:
        this.pattern = new int[] { 76, 108, 26, 26, 76, 108, 26, 26,
        		                   26, 26, 108, 76, 108, 26, 26, 76, 108, 26, 26, 26, 26, 108, 
        		                   100 };
        break;
      case 43:
        this.pattern = new int[] { 76, 108, 32, 76, 108, 32,
        		                   32, 32, 108, 76, 108, 32, 32, 76, 108, 32, 32, 32, 108, 100,
        		                   76, 108, 32, 76, 108, 32,
        		                   32, 32, 108, 76, 108, 32, 32, 76, 108, 32, 32, 32, 108, 100,
        		                   76, 108, 32, 76, 108, 32,
        		                   32, 32, 108, 76, 108, 32, 32, 76, 108, 32, 32, 32, 108, 
        		                   100, 119 };
        break;
      case 44:
        this.pattern = new int[] { 65, 98, 21,
        		                   54, 65, 98, 54 };
        break;
      // Element values are not confined to the range of the others: 10101 appears here and in
      // levels 46, 47, 50, 51 and 52, and 9901 appears in level 59.
      case 45:
        this.pattern = new int[] { 98, 19, 10101,
        		                   14, 10101, 14 };
        break;
      case 46:
        this.pattern = new int[] { 98, 19, 10101,
        		                   14, 21, 98, 19, 98 };
        break;
      case 47:
        this.pattern = new int[] { 98, 19, 14,
        		                   10101, 21, 98, 19,  10101, 14, 21, 100 };
        break;
      case 48:
        this.pattern = new int[] { 70, 2, 133,
        		                   75, 70, 2, 133, 70, 2, 70 };
        break;
      case 49:
        this.pattern = new int[] { 83, 112, 75,
        		                   83, 133, 133, 133 };
        break;
      case 50:
        this.pattern = new int[] { 10101,
        		                   60, 21 };
        break;
      case 51:
        this.pattern = new int[] { 96, 10101, 94,
        		                   97, 94, 96, 10101, 94,
        		                   97, 94, 97 };
        break;
      case 52:
        this.pattern = new int[] { 96, 10101, 94,
        		                   97, 98, 98, 98, 98, 98, 98, 98, 98, 98, 98, 96, 10101, 94, 97, 98, 98, 98, 98,
        		                   98, 98, 98, 98, 98, 98, 100 };
        break;
      case 53:
        this.pattern = new int[] { 125, 67, 26,
        		                   80, 125, 67, 26, 80, 125, 67, 26, 125, 67, 125 };
        break;
      case 54:
        this.pattern = new int[] { 67, 26, 124,
        		                   32, 67, 124 };
        break;
      case 55:
        this.pattern = new int[] { 67, 26, 124,
        		                   32, 79, 48, 67, 124, 79, 67, 124, 79, 67, 124, 79,
        		                   67, 124, 79, 67, 124, 79, 67, 124, 79, 67, 124, 79,
        		                   67, 124, 79, 67, 124, 79 };
        break;
      case 56:
        this.pattern = new int[] { 124, 63, 32,
        		                   17, 124, 63, 32, 124, 63, 124, 124, 63, 124, 124 };
        break;
      case 57:
        this.pattern = new int[] { 34, 63, 32,
        		                   17, 34, 63, 32, 34, 63, 34, 63, 34, 63, 34, 34, 34, 34 };
        break;
      case 58:
        this.pattern = new int[] { 59, 65, 64,
        		                   13, 59, 65, 65 };
        break;
      case 59:
        this.pattern = new int[] { 59, 65, 64,
        		                   13, 9901, 59, 65, 65, 65 };
        break;
      case 60:
        this.pattern = new int[] { 125, 81, 111,
        		                   23, 125, 81, 111, 125, 81, 125, 125 };
        break;
      case 61:
        this.pattern = new int[] { 81, 23, 92,
        		                   31, 113, 81, 23, 92, 31, 81, 92, 81, 92 };
        break;
      case 62:
        this.pattern = new int[] { 92, 31, 46,
        		                   112, 46, 92, 50, 46, 92, 50, 46, 92, 50, 50, 50, 50, 50 };
        break;
      case 63:
        this.pattern = new int[] { 63, 32, 92,
        		                   31, 46, 112, 92, 31, 46, 112,
        		                   92, 92, 46, 46, 63, 92, 92, 46, 46, 63, 92, 92, 46, 46, 63,
        		                   92, 92, 46, 46, 63, 92, 92, 46, 46, 63 };
        break;
      case 64:
        this.pattern = new int[] { 75, 32, 112,
        		                   83, 125, 125, 125 };
        break;
      case 65:
        this.pattern = new int[] { 41, 123, 83,
        		                   75, 41, 123, 41, 123, 83, 41, 123, 41, 123 };
        break;
      case 66:
        this.pattern = new int[] { 83, 23, 75,
        		                   31, 65, 31, 65, 65, 83, 75, 65, 31, 65, 65, 
        		                   83, 75, 65, 31, 65, 65, 83, 23, 75, 31, 65, 31, 65, 65, 
        		                   83, 75, 31, 65, 31, 65, 65, 83, 23, 75, 31, 65, 31, 65, 65, 
        		                   83, 75, 65, 31, 65, 65, 83, 75, 65, 31, 65, 65, 
        		                   83, 23, 75, 31, 65, 31, 65, 65, 
        		                   83, 75, 31, 65, 31, 65, 65, 
        		                   119 };
        break;
      case 67:
        this.pattern = new int[] { 84, 23, 75, 31, 22,
        		                   65, 84, 22 };
        break;
      // Starts 84, 23, 75, 31, 22, 65 and then repeats 23, 75, 31 eleven times: 6 + 33 = 39
      // values.
      case 68:
        this.pattern = new int[] { 84, 23, 75, 31, 22,
        		                   65, 23, 75, 31, 
        		                   23, 75, 31, 
        		                   23, 75, 31, 
        		                   23, 75, 31, 
        		                   23, 75, 31, 
        		                   23, 75, 31, 
        		                   23, 75, 31, 
        		                   23, 75, 31, 
        		                   23, 75, 31, 
        		                   23, 75, 31, 
        		                   23, 75, 31 };
        break;
      case 69:
        this.pattern = new int[] { 11, 62, 95,
        		                   22, 22, 22, 11, 22 };
        break;
      case 70:
        this.pattern = new int[] { 62, 95, 22,
        		                   84, 85, 86, 87, 88, 62, 95, 22,
        		                   62, 95, 22, 62, 95, 22, 62, 95, 22, 62, 95, 22, 62, 95, 22, 62, 95, 22,
        		                   62, 95, 22, 62, 95, 22, 62, 95, 22, 62, 95, 22, 62, 95, 22, 62, 95, 22 };
        break;
      case 71:
        this.pattern = new int[] { 70, 89, 129,
        		                   133, 63, 70, 89, 129,
        		                   133, 63, 133, 63, 129, 133, 63 };
        break;
      case 72:
        this.pattern = new int[] { 125, 135, 133,
        		                   127, 125, 125, 125, 133 };
        break;
      // Any level outside 1 to 72 lands here, including 0 and negatives, and gets a one-element
      // array.
      default:
        this.pattern = new int[] { 36 };
        break;
    }
    // goal
    switch (this.level) {
      // Goals are scores to reach. They range from 1000 (level 30) to
      // 100000 (level 50).
      case 1:
        // Because goal is final, Java rejects any path that assigns it twice, so a missing break
        // between two of these cases fails to compile rather than silently taking the next level's
        // value.
        this.goal = 5000; break;
      case 2:
        this.goal = 1500; break;
      case 3:
        this.goal = 2100; break;
      case 4:
        this.goal = 2700; break;
      case 5:
        this.goal = 2000; break;
      case 6:
        this.goal = 2800; break;
      case 7:
        this.goal = 3600; break;
      case 8:
        this.goal = 6500; break;
      case 9:
        this.goal = 1200; break;
      case 10:
        this.goal = 4500; break;
      case 11:
        this.goal = 2000; break;
      case 12:
        this.goal = 3500; break;
      case 13:
        this.goal = 1100; break;
      case 14:
        this.goal = 1900; break;
      case 15:
        this.goal = 20000; break;
      case 16:
        this.goal = 5700; break;
      case 17:
        this.goal = 5500; break;
      case 18:
        this.goal = 1600; break;
      case 19:
        this.goal = 2900; break;
      case 20:
        this.goal = 3600; break;
      case 21:
        this.goal = 7800; break;
      case 22:
        this.goal = 50000; break;
      case 23:
        this.goal = 11100; break;
      case 24:
        this.goal = 3800; break;
      case 25:
        this.goal = 9500; break;
      case 26:
        this.goal = 14400; break;
      case 27:
        this.goal = 4200; break;
      case 28:
        this.goal = 9700; break;
      case 29:
        this.goal = 3300; break;
      case 30:
        this.goal = 1000; break;
      case 31:
        this.goal = 6000; break;
      case 32:
        this.goal = 4900; break;
      case 33:
        this.goal = 9900; break;
      case 34:
        this.goal = 7700; break;
      case 35:
        this.goal = 18500; break;
      case 36:
        this.goal = 3800; break;
      case 37:
        this.goal = 25000; break;
      case 38:
        this.goal = 15500; break;
      case 39:
        this.goal = 4500; break;
      case 40:
        this.goal = 1800; break;
      case 41:
        this.goal = 18100; break;
      case 42:
        this.goal = 33300; break;
      case 43:
        this.goal = 12600; break;
      case 44:
        this.goal = 9400; break;
      case 45:
        this.goal = 12500; break;
      case 46:
        this.goal = 5700; break;
      case 47:
        this.goal = 1800; break;
      case 48:
        this.goal = 19900; break;
      case 49:
        this.goal = 22200; break;
      case 50:
        this.goal = 100000; break;
      case 51:
        this.goal = 17500; break;
      case 52:
        this.goal = 9600; break;
      case 53:
        this.goal = 13500; break;
      case 54:
        this.goal = 15000; break;
      case 55:
        this.goal = 7100; break;
      case 56:
        this.goal = 37500; break;
      case 57:
        this.goal = 19500; break;
      case 58:
        this.goal = 22200; break;
      case 59:
        this.goal = 8600; break;
      case 60:
        this.goal = 26600; break;
      case 61:
        this.goal = 6400; break;
      case 62:
        this.goal = 16400; break;
      case 63:
        this.goal = 5700; break;
      case 64:
        this.goal = 7200; break;
      case 65:
        this.goal = 65000; break;
      case 66:
        this.goal = 3600; break;
      case 67:
        this.goal = 2800; break;
      case 68:
        this.goal = 12800; break;
      case 69:
        this.goal = 32100; break;
      case 70:
        this.goal = 7700; break;
      case 71:
        this.goal = 3900; break;
      case 72:
        this.goal = 25000; break;
      default:
        // No level from 1 to 72 has a goal of 9999, so this value shows up only for a level that
        // matched no case.
        this.goal = 9999; break;
    }
    // time actions
    switch (this.level) {
      // Levels not named anywhere in this switch, such as 1, 2, 11 and 72, get 0 from
      // the default branch.
      case 3: // fall through
      // Level 3 above and every label down to level 71 fall through to one shared assignment.
      case 4: // fall through
      case 5: // fall through
      case 6: // fall through
      case 7: // fall through
      case 8: // fall through
      case 9: // fall through
      case 14: // fall through
      case 17: // fall through
      case 20: // fall through
      case 21: // fall through
      case 23: // fall through
      case 24: // fall through
      case 25: // fall through
      case 26: // fall through
      case 27: // fall through
      case 29: // fall through
      case 32: // fall through      
      case 34: // fall through
      case 35: // fall through
      case 36: // fall through
      case 38: // fall through
      case 40: // fall through
      case 42: // fall through
      case 43: // fall through
      case 46: // fall through
      case 49: // fall through
      case 51: // fall through
      case 53: // fall through
      case 54: // fall through
      case 56: // fall through
      case 60: // fall through
      case 61: // fall through
      case 62: // fall through
      case 63: // fall through
      case 65: // fall through
      case 66: // fall through
      case 68: // fall through
      case 69: // fall through
      case 70: // fall through
      case 71:
        // Reached from every label in the run above through fall-through. A break added after one
        // of those labels would leave timeActions unassigned on that path, which Java rejects for
        // a final field.
        this.timeActions = 1;
        break;
      case 10: // fall through
      case 12: // fall through
      case 13: // fall through
      case 18: // fall through
      case 19: // fall through
      case 39: // fall through
      case 47: // fall through
      case 59: // fall through
      case 64:
        // Levels 39 and 47 land here with 2 time actions and also get 2 choice actions in the next
        // switch.
        this.timeActions = 2;
        break;
      case 48:
        // Level 48 alone gets 3; its choice count is 0 because it is named in neither choice
        // group.
        this.timeActions = 3;
        break;
      case 67:       
        // Level 67 alone gets 4, the highest count; it also gets 1 choice action and 1 initial
        // row.
        this.timeActions = 4;
        break;
      default:
        // Example: level 28 gets 0 time actions here but 2 choice actions below.
        this.timeActions = 0;
        break;
    }
    // choice actions
    switch (this.level) {
      // Levels named in neither group below get 0.
      case 6: // fall through
      // Level 6 above and every label down to level 71 share the assignment of 1.
      case 7: // fall through
      case 9: // fall through
      case 11: // fall through
      case 12: // fall through
      case 14: // fall through
      case 16: // fall through
      case 18: // fall through
      case 20: // fall through
      case 22: // fall through
      case 24: // fall through
      case 25: // fall through
      case 26: // fall through
      case 29: // fall through
      case 30: // fall through
      case 32: // fall through
      case 33: // fall through
      case 36: // fall through
      case 37: // fall through
      case 41: // fall through
      case 42: // fall through
      case 45: // fall through
      case 49: // fall through      
      case 52: // fall through
      case 55: // fall through
      case 57: // fall through
      case 61: // fall through
      case 62: // fall through
      case 64: // fall through
      case 65: // fall through
      case 66: // fall through
      case 67: // fall through
      case 68: // fall through
      case 70: // fall through
      case 71:
        // Every label in the run above falls through to this assignment; level 22, for example,
        // gets 1 here while its time count stays 0.
        this.choiceActions = 1;
        break;
      // A level can sit in only one group, because Java rejects a duplicate case label in one
      // switch. Moving a level between groups therefore changes its count.
      case 28: // fall through
      case 39: // fall through
      case 47: // fall through
      case 58: // fall through
      case 63: 
        // Of these five levels, 39, 47 and 63 also have time actions (2, 2 and 1), while 28 and 58
        // have none.
        this.choiceActions = 2;
        break;
      default:
        // Level 50 ends here. It also has no time actions, the largest goal (100000) and the most
        // initial rows (6).
        this.choiceActions = 0;
        break;
    }
  }

  /**
   * Returns the array held by this object rather than a copy, so a change made through the
   * returned reference is seen by every later call on this instance.
   */
  public final int[] getPattern() {
    return pattern;
  }

  public final int getGoal() {
    return goal;
  }

  /**
   * Zero for any level that has no case in the time switch.
   */
  public final int getTimeActions() {
    return timeActions;
  }

  public final int getChoiceActions() {
    return choiceActions;
  }

  /**
   * The rows a game starts with come from their own table, not from the pattern, goal or actions.
   * Results run from 1 to 6. 1 is returned for levels 9, 13, 18, 30, 36, 40, 47, 67 and 70, and
   * for every level outside 1 to 72, because none of them match a case.
   */
  public final int getInitialRows() {
    // No case needs a break: each returns directly, so grouped labels share one return and control
    // leaves the switch only for an unmatched level.
    switch (level) {
      case 1:
      case 3:
      case 6:
      case 11:
      case 14:
      case 16:
      case 20:
      case 21:
      case 23:
      case 24:
      case 27:
      case 32:
      case 34:
      case 38:
      case 41:
      case 43:
      case 45:
      case 48:
      case 51:
      case 53:
      case 54:
      case 58:
      case 62:
      case 64:
      case 68:
      case 72:
        // Example: level 72 returns 3 here; its pattern has eight values and its goal is 25000.
        return 3;
      case 2:
      case 4:
      case 10:
      case 12:
      case 17:
      case 25:
      case 28:
      case 29:
      case 31:
      case 33:
      case 35:
      case 39:
      case 44:
      case 46:
      case 52:
      case 55:
      case 59:
      case 61:
      case 63:
      case 71:
        // Example: level 63 returns 2, with a goal of 5700, one time action and two choice
        // actions.
        return 2;
      case 8:
      case 19:
      case 26:
      case 37:
      case 42:
      case 49:
      case 56:
      case 57:
      case 65:
      case 66:
      case 69:
        // Example: level 8 returns 4; its pattern ends with three 41s and its time count is 1.
        return 4;
      // Gives the same 4 as the group above, so moving a level between these two groups keeps its
      // rows.
      case 5:
      case 15:
        return 4;
      case 7:
      case 22:
      case 60:
        // Example: level 22 returns 5, with a goal of 50000, one choice action and no time
        // actions.
        return 5;
      // The only level with 6 rows.
      case 50:
        return 6;
    }
    // Level 0, negative levels and levels above 72 all reach this line, which matches the default
    // branches of the constructor's switches.
    return 1;
  }

}
