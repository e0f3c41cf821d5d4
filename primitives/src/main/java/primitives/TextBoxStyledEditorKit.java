package primitives;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The editor kit of the text pane of a text box: a StyledEditorKit whose
 * runs of text are shown by TextBoxLabelView, which draws the overlines,
 * arrows and arcs that text boxes allow above the text.
 */
public class TextBoxStyledEditorKit extends StyledEditorKit {

  /**
   * The factory holds no fields, so one instance is shared by every kit.
   */
  private static final ViewFactory factory = new TextBoxViewFactory();

  public ViewFactory getViewFactory() {
    return factory;
  }

  /**
   * A fresh kit rather than a field copy; the only view-related state is the static factory, which
   * is shared anyway.
   */
  public Object clone() {
    return new TextBoxStyledEditorKit();
  }

  /** Makes the same views as StyledEditorKit, except for text runs. */
  static class TextBoxViewFactory implements ViewFactory {
    public View create(Element elem) {
      String kind = elem.getName();
      if (AbstractDocument.ParagraphElementName.equals(kind))
        return new ParagraphView(elem);
      if (AbstractDocument.SectionElementName.equals(kind))
        return new BoxView(elem, View.Y_AXIS);
      if (StyleConstants.ComponentElementName.equals(kind))
        return new ComponentView(elem);
      if (StyleConstants.IconElementName.equals(kind))
        return new IconView(elem);
      // Content runs, and any element name not matched above, get TextBoxLabelView, so the
      // over-marks can appear on every run of text.
      return new TextBoxLabelView(elem);
    }
  }
}
