package primitives;

import display.GeomPanel;

import transform.Transform;

/**
 * The image of a text box under a transform: a text box showing the same
 * (shared) styled text, placed at the image of the position of the original.
 */
public class TextBoxTransform extends TextBox {
   public static TextBoxTransform classObject = new TextBoxTransform();

   public TextBox tb;
   public PrimTransform transform;

   public TextBoxTransform() {
   }

   public TextBoxTransform(GeomPanel gp, TextBox tb, PrimTransform transform) {
      super(gp, tb.positionPt.getX(), tb.positionPt.getY(), false);
      this.tb = tb;
      this.transform = transform;
      // The image and the original share one document, so an edit in either text shows in both.
      text.setStyledDocument(tb.getStyledDocument());
      setParents();
      update();
   }

   public void setParents() {
      setOneParent(tb);
      setOneParent(transform);
   }

   /** Follows the original: its position under the transform. */
   public void update() {
      super.update();
      // A new point is made from the original each time; applying the transform to tb.positionPt
      // itself would move the original.
      positionPt = new VirtPoint(tb.positionPt.getX(), tb.positionPt.getY());
      transform.getTransform().apply(positionPt);
   }

   /** Moving the image moves the original. */
   public void transform(Transform t) {
      // The flag stops one move from being applied twice when it reaches this box by more than one
      // path.
      if (isTransformed())
         return;
      // Only the original is moved; this box's position follows it on the next update().
      if (!tb.isTransformed())
         tb.transform(t);
      setTransformed(true);
      if (group != null)
         group.transform(t);
   }

   public String userFriendlyString() {
      return getLocaleStr("TextBoxXfrmUser1") + " " + tb.getLabelString() + " "
         + getLocaleStr("TextBoxXfrmUser2") + " " + transform.getLabelString() + "\n";
   }

   /** textbox(original, transform) */
   public String toBaseString() {
      // Both arguments are written as object references by their IDs, original first.
      return name + "(" + primtype() + "(" + tb.getPrimID() + "), "
         + primtype() + "(" + transform.getPrimID() + "))";
   }

   public static String getClassName() {
      return classObject.getClass().getName();
   }
}
