/*
 * Holds fixed public int arrays grouped by name: 14 colors, 7 shadow, 4 text, 4 padding, 3 layout,
 * 2 theme, 2 size, and one each for icon and border. Within each array the values are consecutive
 * and ascending.
 */
package com.norvabex.source;

public final class StyleableIds {
  /**
   * Final but assigned in the static initializer rather than at its declaration; class
   * initialization completes before any field is read, so it is never seen unset.
   */
  public static final int[] styleableTheme;

  public static final int[] styleableColors = {
      2130771970, 
      2130771971,
      2130771972, 
      2130771973, 
      2130771974,
      2130771975, 
      2130771976, 
      2130771977, 
      2130771978, 
      2130771979, 
      2130771980, 
      2130771981, 
      2130771982, 
      2130771983
  };

  public static final int[] styleableIcon = {
    2130772050
  };  
  
  public static final int[] styleableLayout = {
    2130772052, 
    2130772053, 
    2130772054
  };  
  
  public static final int[] styleableBorder = {
    2130771991
  };  
  static {
    styleableTheme = (new int[] {
        2130771968, 2130771969
    });
  }

  public static final int[] styleablePadding = {
    2130771996, 
    2130771997, 
    2130771998, 
    2130771999
  };
  
  public static final int[] styleableShadow = {
    2130771984, 
    2130771985, 
    2130771986, 
    2130771987, 
    2130771988, 
    2130771989,
    2130771990
  }; 
  
  public static final int[] styleableText = {
    2130771992,
    2130771993, 
    2130771994,
    2130771995
  };  
  
  public static final int[] styleableSize = {
    2130772000,
    2130772001,
  };

  public StyleableIds() {
  }
}
