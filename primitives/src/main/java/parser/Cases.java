/*
 * Collects integer case values in a growable array and Point values in a Vector, and supports
 * reset, equality testing and text output. Only the first caseCt slots of the array are
 * meaningful.
 */
package parser;

import java.awt.Point;
import java.util.Vector;

import jgl.JGLObject;

public class Cases extends JGLObject
{
  //for integers
  private  int[] cases = new int[1];

  //for points
  private Vector casePairs = new Vector();

  private int caseCt = 0, casePairCt = 0;

  public void clear()
  {
    caseCt = 0;
    casePairCt = 0;
    // The integer array keeps its size; old entries past caseCt are simply ignored afterwards.
    casePairs.removeAllElements();
  }

  public void addCase(int nSize)
  {
    if(caseCt == cases.length)
    {
      int[] temp = new int[2*caseCt];
      System.arraycopy(cases, 0, temp, 0, caseCt);
      cases = temp;
    }
    cases[caseCt++] = nSize;
  }

  public void addCase( Point pt )
  {
     casePairs.addElement(pt);
     casePairCt ++;
  }

  /**
   * This overloads rather than overrides Object.equals. Counts are compared first, then the used
   * integers, then points by x and y in order.
   */
  public boolean equals(Cases c)
  {
    //first check if they are the same number of data points
    if(c.caseCt != this.caseCt)
      return (false);

    //..check if we have same number of pts
    if(c.casePairs.size() != this.casePairs.size())
      return (false);

    for(int i = 0; i < this.caseCt; i++)
  {
      if(c.cases[i] != this.cases[i])
      return false;
    }

    //..now loop through comparing points
    for( int j = 0; j < this.casePairs.size(); j++)
    {
      Point cpt = (Point)c.casePairs.elementAt(j);
      Point pt = (Point) this.casePairs.elementAt(j);

      if( cpt.x != pt.x )
      return( false );
      else if ( cpt.y != pt.y )
      return(false);
    }

     return(true);
  }

  public String toString()
  {
    String info = "case = {";
    // Only the integer cases are listed, each followed by two spaces; for example {3  5  }.
    for( int i =0; i < caseCt; i++)
    info += cases[i] + "  ";

    info += "}";
    return(info);
  }
}
