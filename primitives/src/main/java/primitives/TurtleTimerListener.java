/*
 * Each timer tick makes the turtle interpret its next symbol; the event itself is ignored, as
 * TurtleTimer passes null.
 */
package primitives;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TurtleTimerListener implements ActionListener 
  {
    private Turtle turtle;
    
    public TurtleTimerListener(Turtle t)
      { turtle = t;
      }
      
    public void actionPerformed (ActionEvent e)
      { turtle.interpretSymbol();
      }
  }
