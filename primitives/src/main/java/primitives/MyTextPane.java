/*
 * Text editor component embedded in a TextBox. Every key event is forwarded to the owning TextBox
 * before normal editing, and for an input box the ENTER key stops there. The pane keeps its own
 * position in text_x and text_y, which only setMyLocation sets, and it ignores ordinary
 * setLocation calls. Optional setup methods add named styles and attach popup menus; those menus
 * appear only while the TextBox is in text mode, and otherwise the popup-trigger mouse event is
 * handed to the canvas. DoStyleAction applies a named document style as a character, paragraph or
 * logical style.
 */
package primitives;

import display.DialogManager;
import display.MenuManager;
import display.PropertiesDialog;
import display.propertyPanels.PropertyData;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;

import unicodeUtils.UnicodeChooserDialog;

/** MyTextPane is a subclass of JTextPane
 * that lets its owning TextBox see key events as well.
 */
  
class MyTextPane extends JTextPane {
     /**
      * Selectors for DoStyleAction that choose whether a named style is applied to the selected
      * characters, to the paragraph, or as the logical style.
      */
     static final int CHARACTER = 1;
     static final int PARAGRAPH = 2;
     static final int LOGICAL   = 3;

     /**
      * Owning TextBox, used for key forwarding, the text mode check, fonts, property data and the
      * panel reached through tb.gp.
      */
     TextBox tb;
     /**
      * Position recorded by setMyLocation and compared by matchesLocation; Swing's setLocation
      * never changes it.
      */
     int text_x;
     int text_y;

     public MyTextPane (TextBox tb) {
         this.tb = tb;
         // Only this constructor installs the TextBoxStyledEditorKit; the constructor taking a
         // document keeps JTextPane's default kit.
         setEditorKit(new TextBoxStyledEditorKit());
     }
     
     public MyTextPane (TextBox tb, StyledDocument doc) {
    	 super(doc);
    	 this.tb = tb;
     }
     public void processKeyEvent (KeyEvent e) {
    	tb.processKeyEvent(e);          //let the textbox process the key as well as us
    	int keyCode = e.getKeyCode();
		// Skipping super for ENTER keeps the pane from inserting a line break in an input box, so
		// ENTER reaches only the TextBox.
		if (keyCode==KeyEvent.VK_ENTER && tb.isInputBox) {
		      // let containing TextBox deal with ENTERkey if this is an inputBox
		} else {
			super.processKeyEvent(e);
		}
     }
     /**
      * This is the only way to move the pane: it stores the position and calls the superclass
      * setLocation directly, bypassing the empty override below.
      */
     public void setMyLocation (int x, int y) {
         text_x = x;
         text_y = y;
         super.setLocation(x,y);
     }
     public boolean matchesLocation (int x, int y) {
	   return x==text_x && y==text_y;
     }
     /**
      * Left empty so that layout managers and other callers cannot move the pane; its position
      * changes only through setMyLocation.
      */
     public void setLocation (int x, int y) {
         // just ignore Swing's view of the world..
     }
     /**
      * Lets a caller paint the pane's text into any Graphics2D through JTextPane's own painting.
      */
     public void drawSelf (Graphics2D g2) {
         super.paintComponent(g2);
     }
     public void paintComponent (Graphics g) {
      super.paintComponent(g);
     }
     /**
      * Adds named styles to the pane's document. They become entries in createPopupStyleMenu only
      * if this runs first, because that menu lists the names present when it is built.
      */
     public void createStyles(){
         Style regular;
         
         // First, we'll create a Red style
         regular = addStyle("Red", null);
         StyleConstants.setForeground(regular, Color.red);         
         // Red Underline takes Red as its parent, so it is red as well as underlined.
         regular = addStyle("Red Underline", regular);
         StyleConstants.setUnderline(regular, true);
         
         regular = addStyle("24pts", null);
         StyleConstants.setFontSize(regular, 24);
         regular = addStyle("12pts", null);
         StyleConstants.setFontSize(regular, 12);
         
         regular = addStyle("Italics", null);
         StyleConstants.setItalic(regular, true);
         
         regular = addStyle("Bold", null);
         StyleConstants.setBold(regular, true);
     }

     /**
      * Builds a two-item popup with font properties and special character, then adds a mouse
      * listener that shows it.
      */
     public void createSimplePopupMenu () {
    	 JPopupMenu menu = new JPopupMenu();
    	 JMenuItem fontmenu = MenuManager.createMenuItem ("Font", tb.gp.getFrame(),
 					            new ActionListener() {
		    						public void actionPerformed (ActionEvent e) {
		    							PropertiesDialog pd = (PropertiesDialog) DialogManager.getDialog(143);
		    							// run in the fonts tab mode
		    							pd.run(tb.gp, tb,  4);
		    						}
 					            } 
    	 );
    	 menu.add(fontmenu);
    	 JMenuItem charmenu = MenuManager.createMenuItem ("SpecialChar", tb.gp.getFrame(),
    	            new ActionListener() {
		    					public void actionPerformed (ActionEvent e) {
		    						// Property data is captured before and after the chooser runs,
		    						// and the pair is registered as one undoable property change.
		    						PropertyData beforeData = tb.getPropertyData();
			    					UnicodeChooserDialog ucd = (UnicodeChooserDialog) DialogManager.getDialog(146);
			    					ucd.setInsertText(MyTextPane.this); // remember this textfield that we're attached to
			    					ucd.run(tb.gp.getFrame(), tb.getPrimFont());
		    						PropertyData afterData = tb.getPropertyData();
		    						// register the change for undo
		    						tb.gp.registerPropertyChange(beforeData, afterData);
		    					}
	    			    } 
    	 );
    	 menu.add(charmenu);
    	 addMouseListener (new MouseAdapter() {
        		  public void mousePressed(MouseEvent evt) {
        			  int x = evt.getX();
        			  int y = evt.getY();
        			  
        			  // The popup trigger is checked on both press and release because platforms
        			  // differ on which event carries it. Only trigger events are acted on, and
        			  // outside text mode they go to the canvas instead of opening the menu.
        			  if (evt.isPopupTrigger()) {
						      if (tb.gpTextMode) 
			                menu.show(evt.getComponent(),evt.getX(), evt.getY());
        			      else tb.passMouseEventToCanvas(evt);              
	    		  }
      	      }
        	  public void mouseReleased(MouseEvent evt) {
        	      if (evt.isPopupTrigger()) {
		              if (tb.gpTextMode) {
		                menu.show(evt.getComponent(),evt.getX(), evt.getY());
		              }
        	      else {
        		    tb.passMouseEventToCanvas(evt);
        	      }
        	}
        }});
     }

    public void createPopupStyleMenu () {

      // The cast assumes a DefaultStyledDocument; any other document type throws
      // ClassCastException here.
      DefaultStyledDocument doc = (DefaultStyledDocument)getDocument();
      // get style names populated so that we can create popup items for them
	  List l = new ArrayList();
	  Enumeration nameEnum = doc.getStyleNames();
	  while (nameEnum.hasMoreElements()) {
	   		l.add(nameEnum.nextElement());
	  }
	  // Sorting puts the names in alphabetical menu order. Each name then appears once in each of
	  // the three submenus, so five style names yield fifteen items.
	  Collections.sort(l);

	  JPopupMenu menu = new JPopupMenu();
	  JMenu submenu = new JMenu("Character");
	  for (int i=0; i<l.size(); i++) {
		// The action is named after the style, and that name becomes the item's label and the
		// action command that DoStyleAction later looks up.
		submenu.add(new JMenuItem(new DoStyleAction((String) l.get(i), CHARACTER)));
	  }
	  menu.add(submenu);
	  submenu = new JMenu("Paragraph");
	   for (int i=0; i<l.size(); i++) {
		submenu.add(new JMenuItem(new DoStyleAction((String) l.get(i), PARAGRAPH)));
	  }
	  menu.add(submenu);
	  submenu = new JMenu("Logical");
	   for (int i=0; i<l.size(); i++) {
		submenu.add(new JMenuItem(new DoStyleAction((String) l.get(i), LOGICAL)));
	  }
	  menu.add(submenu);
      // Uses the same trigger handling as createSimplePopupMenu: the style menu opens only in text
      // mode.
      addMouseListener (new MouseAdapter() {
        	  public void mousePressed(MouseEvent evt) {
        	      if (evt.isPopupTrigger()) {
        	    if (tb.gpTextMode) {
                  menu.show(evt.getComponent(),evt.getX(), evt.getY());
        	    }
        	    else {
        		  tb.passMouseEventToCanvas(evt);
        	    }
        	}
      }
        	  public void mouseReleased(MouseEvent evt) {
        	      if (evt.isPopupTrigger()) {
        	    if (tb.gpTextMode) {
                  menu.show(evt.getComponent(),evt.getX(), evt.getY());
        	    }
        	    else {
        		  tb.passMouseEventToCanvas(evt);
        	    }
        	}
      }});
     }





  /**
   * Action that reads the style name from the event's action command and applies that style to the
   * editor the event came from.
   */
  public static class DoStyleAction extends StyledEditorKit.StyledTextAction {
	  int type;
	  
      public DoStyleAction (String styleName, int type) {
          super(styleName);
          this.type = type;
      }
      public void actionPerformed (ActionEvent e) {
            // A null editor means there is no text component to act on, so nothing is done.
            JTextPane c = (JTextPane) getEditor(e);
            if (c != null) {
                String styleName = e.getActionCommand();
                StyledDocument doc = (StyledDocument)c.getDocument();
                // The replace flag true discards the range's existing attributes instead of
                // merging with them; a type outside the three constants does nothing.
                switch (type) {
                case CHARACTER:
               	 c.setCharacterAttributes(doc.getStyle(styleName), true);
               	 break;
                case PARAGRAPH:
               	 c.setParagraphAttributes(doc.getStyle(styleName), true);
               	 break;
                case LOGICAL:
               	 c.setLogicalStyle(doc.getStyle(styleName));
            }
          }
    }
  }
}
