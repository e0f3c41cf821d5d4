/*
 * Defines custom character attribute keys for overline, double arrow, left arrow, right arrow and
 * arc decorations. It also defines static helpers that read or write each one as a Boolean in an
 * attribute set. Each key is a CharacterConstants instance, so Swing treats it as a
 * character-level attribute. Keys are compared by object identity, so the static instances must be
 * used wherever these attributes are read or written.
 */
package primitives;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;

public class TextBoxStyleConstants {

  /**
   * Kept as the key's label; no method here reads it.
   */
  private String representation;

  /**
   * Creates a constant with the specified representation.
   * This is package protected, creates the keys for the constants.
   */
  TextBoxStyleConstants(String representation) {
    this.representation = representation;
  }

  public static final Object Overline = new CharacterConstants("overline");

  public static final Object OverDoubleArrow = new CharacterConstants("overdoublearrow");

  public static final Object OverLeftArrow = new CharacterConstants("overleftarrow");

  public static final Object OverRightArrow = new CharacterConstants("overrightarrow");

  public static final Object OverArc = new CharacterConstants("overarc");
  
  public static boolean isOverline(AttributeSet a) {
    // A missing attribute reads as false, so text without the key shows no overline.
    Boolean overline = (Boolean)a.getAttribute(Overline);
    if (overline != null) {
      return overline.booleanValue();
    }
    return false;
  }
  
  public static void setOverline(MutableAttributeSet a, boolean b) {
    // Stores the shared Boolean constants rather than allocating new objects.
    a.addAttribute(Overline, b? Boolean.TRUE : Boolean.FALSE);
  }

  public static boolean isOverDoubleArrow(AttributeSet a) {
    Boolean val = (Boolean)a.getAttribute(OverDoubleArrow);
    if (val != null) {
      return val.booleanValue();
    }
    return false;
  }

  public static void setOverDoubleArrow(MutableAttributeSet a, boolean b) {
    a.addAttribute(OverDoubleArrow, b? Boolean.TRUE : Boolean.FALSE);
  }

  public static boolean isOverLeftArrow(AttributeSet a) {
    Boolean val = (Boolean)a.getAttribute(OverLeftArrow);
    if (val != null) {
      return val.booleanValue();
    }
    return false;
  }

  public static void setOverLeftArrow(MutableAttributeSet a, boolean b) {
    a.addAttribute(OverLeftArrow, b? Boolean.TRUE : Boolean.FALSE);
  }

  public static boolean isOverRightArrow(AttributeSet a) {
    Boolean val = (Boolean)a.getAttribute(OverRightArrow);
    if (val != null) {
      return val.booleanValue();
    }
    return false;
  }

  public static void setOverRightArrow(MutableAttributeSet a, boolean b) {
    a.addAttribute(OverRightArrow, b? Boolean.TRUE : Boolean.FALSE);
  }

  public static boolean isOverArc(AttributeSet a) {
    Boolean val = (Boolean)a.getAttribute(OverArc);
    if (val != null) {
      return val.booleanValue();
    }
    return false;
  }

  public static void setOverArc(MutableAttributeSet a, boolean b) {
    a.addAttribute(OverArc, b? Boolean.TRUE : Boolean.FALSE);
  }
  

  /**
   * Lists only the Overline key.
   */
  static Object[] keys = { Overline };

  /**
   * Marks the keys as character attributes; the private constructor means instances are created
   * only inside this class.
   */
  static public class CharacterConstants extends TextBoxStyleConstants
  implements AttributeSet.CharacterAttribute {
    private CharacterConstants(String representation) {
      super(representation);
    }
  }
}
