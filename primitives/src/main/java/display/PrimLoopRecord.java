/*
 * Holds a loop's given primitives and renders them two ways: as a labelled list for the recorder
 * window, and as a loop command binding each given to a variable a0, a1 and so on by its type and
 * id.
 */
package display;

import java.util.Vector;

import primitives.LabeledPrimitive;

/** A record for a looping macro.  The
  * toString() method is intended to be a
  * valid user command that can replay the loop.
  */

public class PrimLoopRecord {

  /**
   * Element 0 is read without a size check by both methods, so the vector must not be empty.
   */
  public Vector loopGivens;

  public PrimLoopRecord(Vector loopGivens) {
    this.loopGivens = loopGivens;
  }

  public String userFriendlyString() {
   String str = "";
   str += DialogManager.getMiscString("RecorderLoopMessage") + " { ";
   LabeledPrimitive lp = (LabeledPrimitive)loopGivens.elementAt(0);
   str += lp.getLabelString();
   if (loopGivens.size()>1) {
     for ( int i=1; i<loopGivens.size(); i++) {
       lp = (LabeledPrimitive)loopGivens.elementAt(i);
       str += ", "+lp.getLabelString();
     }
   }
   return str+" }\n";
  }


  public String toString() {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append("loop:= {" );
    int size = 0;
    // a0=primtype(id);
    LabeledPrimitive lp = (LabeledPrimitive)loopGivens.elementAt(0);
    // Each primitive is in record mode only while its primtype and id are read, then switched
    // back.
    lp.setInRecordMode(true);
    sbuf.append("a0=");
    sbuf.append( ""+lp.primtype()+"("+lp.getPrimID()+");");
    sbuf.append("a0;");
    lp.setInRecordMode(false);

    if (loopGivens.size() > 1) {
      size = loopGivens.size();
      for ( int i=1; i<size; i++) {
        lp = (LabeledPrimitive)loopGivens.elementAt(i);
        lp.setInRecordMode(true);
        // With two givens of ids 4 and 7, the text grows to "loop:= {a0=T(4);a0;a1=U(7);a1;" where
        // T and U are their primtype values.
        sbuf.append("a"+i+"=");
        sbuf.append( ""+lp.primtype()+"("+lp.getPrimID()+");");
        sbuf.append("a"+i+";");
        lp.setInRecordMode(false);
      }
    }
    sbuf.append("}\n");
    return sbuf.toString();
  }
}
