/*
 * Builds Swing menus and menu items from localized resource strings of the form "name,key,image"
 * (a comma-separated list). Strings come from a bundle for the application's locale, which is
 * loaded once and cached. When a key is missing there, the code falls back to a US bundle and
 * finally to the key itself. createMenu and createMenuItem split the string into parts and apply
 * them in the same way: the name is required, a letter becomes a Ctrl accelerator (for items) or a
 * mnemonic (for menus), and an image name becomes an icon when its resource is found.
 */
package display;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class MenuManager {
	public static final String FILE = "File";
	
		/**
		 * Loaded lazily with the locale current at the first lookup and kept afterwards; a later
		 * locale change takes effect only if this field is set back to null.
		 */
		public static ResourceBundle rb = null;
		public static ResourceBundle defaultRb = ResourceBundle.getBundle("resources/gui/menu", Locale.US);

	public static final String[] accelStrings = {
		"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k",
		"l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", 
		"w", "x", "y", "z"};
	
	static Hashtable accelKeys = new Hashtable();
	
	static {
		// Maps "a" through "z" to consecutive AWT key codes starting at VK_A, so "c" maps to
		// VK_A+2, which is VK_C.
		int startKeyA = KeyEvent.VK_A;
		
		for (int i = 0; i < 26; i++) {
			accelKeys.put(new String(accelStrings[i]), new Integer(startKeyA+i));
		}
	}
	
	public static String getMenuTitle(String menuKey) {
		String menuString = getMenuStringForCurrentLocale(menuKey);
		String[] menuVals = StringUtilities.fixCommas(menuString.split(","));
		// Only the first comma-separated field is kept: a string "Open,o,open.gif" yields "Open".
		return menuVals[0];
	}
		
	public static String getMenuStringForCurrentLocale(String menuKey) {
	  	Locale locale = AppletApplicationCoordinator.getLocale();
	  
	if (rb == null) {
        rb = ResourceBundle.getBundle("resources/gui/menu",locale);
  	}
	
		// Lookup order is the locale bundle, then the US bundle, then the key itself, so an
		// unknown key such as "Foo" is shown as "Foo" and no exception reaches the caller.
		try {
	  		return(rb.getString(menuKey));
		} catch (MissingResourceException e) {
		  	// Fall back to the default locale.
			try {
	  			String str = defaultRb.getString(menuKey);
	  			return str;
			} catch (MissingResourceException exc) {
	   			return menuKey;
	   		}
		}
	}
	
	public static String[] getMenuStringArray(String menuKey) {		
		String arrayStr = getMenuStringForCurrentLocale(menuKey);
		return StringUtilities.fixCommas(arrayStr.split(","));
	}
	
	public static JMenuItem createMenuItem (String menuKey) {
		return createMenuItem(menuKey, null, null);
	}
	
	public static JMenuItem createMenuItem (String menuKey, Object o, ActionListener al) {
		String menuString = MenuManager.getMenuStringForCurrentLocale(menuKey);
		// The result of split is passed through StringUtilities.fixCommas before the array form
		// builds the item.
		String[] menuVals = StringUtilities.fixCommas(menuString.split(","));
		int numVals = menuVals.length;
		return createMenuItem (menuVals, o, al);
	}
	
	/* create a menu item - object argument is either a frame, an applet, or a
	 * GeomToolManager holding a frame.  The action listener, if given, is added
	 * to the item.
	 * 
	 * index/value pairs are (0,name), (1,key value), (2,image name).
	 */

	public static JMenuItem createMenuItem (String[] menuStuff, Object o, ActionListener al) {
		// A GeomToolManager is replaced by its frame, so later checks only see a Frame, an applet
		// or some other object.
		if (o instanceof GeomToolManager)
		 	o = ((GeomToolManager) o).getFrame();
		
		/* Mandatory arguments */
		if ((menuStuff[0] == null) || (menuStuff[0] == "")) return null;
		
		JMenuItem mi;
		// Reaching here means a name was present; with no name the method returns null, and
		// callers must allow for that.
		mi = new JMenuItem (menuStuff[0]);	
		if (o instanceof Frame) {		
			Frame frame = (Frame) o;		
		}
		
		if (al != null) 
			mi.addActionListener(al);
					
		// Accelerator key
		if (menuStuff.length >= 2) {
			if ((menuStuff[1] != null) || (menuStuff[1] != "")) {
			
				// The key field is looked up as written in accelKeys, so only a value that is
				// exactly one of the stored single-letter strings yields a key code; anything else
				// leaves the item without an accelerator.
				Integer keyInt = (Integer) accelKeys.get(menuStuff[1]);
				if (keyInt != null) {
					KeyStroke ks;
					char accelChar = menuStuff[1].charAt(0); 
				if (Character.isUpperCase(accelChar)) {
					// When the key text starts with an uppercase letter, Shift is added to Ctrl;
					// otherwise the accelerator is Ctrl plus the letter.
					ks = KeyStroke.getKeyStroke(keyInt.intValue(),InputEvent.CTRL_MASK+InputEvent.SHIFT_MASK); 
				} else {
					ks = KeyStroke.getKeyStroke(keyInt.intValue(),InputEvent.CTRL_MASK);  		
	   			}
	   			
	   			mi.setAccelerator(ks);
	   			}
			}
			
		}
		
	
	if (menuStuff.length >= 3) {
	   	if ((menuStuff[2] != null) || (menuStuff[2] != "")) {
	   		URL url;
			if (o instanceof Frame) {		
				Frame frame = (Frame) o;
				// All three branches resolve the image through the same
				// AppletApplicationCoordinator.getResource call; the type of o only decides which
				// branch runs.
				url = AppletApplicationCoordinator.getResource(menuStuff[2]);		
			}
			else if (o instanceof JApplet) {
				JApplet applet = (JApplet) o;
				url = AppletApplicationCoordinator.getResource(menuStuff[2]);
			}
			else 
				{ url = AppletApplicationCoordinator.getResource(menuStuff[2]); }
	
			// An image name that resolves to no resource leaves the item text-only rather than
			// failing.
			if (url != null) {
			mi.setHorizontalTextPosition(SwingConstants.RIGHT);
			mi.setIcon(new ImageIcon(url));
	    	}
	   }
	 }
	   
	   return mi;
	}
		   
	public static JMenu createMenu(String menuKey, Object o) {
		String menuString = getMenuStringForCurrentLocale(menuKey);
		String[] menuVals = StringUtilities.fixCommas(menuString.split(","));
		int numVals = menuVals.length;
		return createMenu(menuVals, o);
	}
	
	/* create a menu - object argument is either a frame, an applet, or a
	 * GeomToolManager holding a frame.
	 * 
	 * index/value pairs are (0,name), (1,key value), (2,image name).
	 */

	public static JMenu createMenu(String[] menuStuff, Object o) {
		if (o instanceof GeomToolManager)
		 	o = ((GeomToolManager) o).getFrame();
		
		/* Mandatory arguments */
		if ((menuStuff[0] == null) || (menuStuff[0] == "")) return null;
		
		JMenu menu;
		// Menus follow the same null-name rule as items: a missing name makes the method return
		// null.
		menu = new JMenu(menuStuff[0]);
					
		if (menuStuff.length >= 2) {
			if ((menuStuff[1] != null) || (menuStuff[1] != "")) {
			
				Integer keyInt = (Integer) accelKeys.get(menuStuff[1]);
				if (keyInt != null) {
					KeyStroke ks;
					char accelChar = menuStuff[1].charAt(0); 
				if (Character.isUpperCase(accelChar)) {
					ks = KeyStroke.getKeyStroke(keyInt.intValue(),InputEvent.CTRL_MASK+InputEvent.SHIFT_MASK); 
				} else {
					ks = KeyStroke.getKeyStroke(keyInt.intValue(),InputEvent.CTRL_MASK);  		
	   			}
	   			// For a menu, the key letter becomes a mnemonic from the keystroke's key code, so
	   			// the Ctrl and Shift modifiers chosen above have no effect here.
	   			menu.setMnemonic(ks.getKeyCode());
	   			}
			}
			
		}
		
	
	if (menuStuff.length >= 3) {
	   	if ((menuStuff[2] != null) || (menuStuff[2] != "")) {
	   		URL url;
			if (o instanceof Frame) {		
				Frame frame = (Frame) o;
				url = AppletApplicationCoordinator.getResource(menuStuff[2]);		
			}
			else if (o instanceof JApplet) {
				JApplet applet = (JApplet) o;
				url = AppletApplicationCoordinator.getResource(menuStuff[2]);
			}
			else 
				{ url = AppletApplicationCoordinator.getResource(menuStuff[2]); }
	
			// The icon sits to the left of the menu text, because the text is placed to the right
			// of it.
			if (url != null) {
			menu.setHorizontalTextPosition(SwingConstants.RIGHT);
			menu.setIcon(new ImageIcon(url));
	    	}
	   }
	 }
	   
	   return menu;
	}
	
}
