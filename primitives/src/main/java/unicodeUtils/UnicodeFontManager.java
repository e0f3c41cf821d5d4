/*
 * Keeps a static table from family name to Font for fonts registered through myRegisterFont.
 * getAvailableFontFamilyNames merges these names with the system's families, and getFont prefers a
 * registered font, deriving the requested style and size from it. Applets skip loading local
 * fonts.
 */
package unicodeUtils;

import display.AppletApplicationCoordinator;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *
 * A static class that keeps track of locally registered fonts.
 */
public class UnicodeFontManager {


    private static Hashtable fontTable = new Hashtable();

    /**
     * Returns without loading when running as an applet.
     */
    public static void loadLocalFonts() {
        boolean isApplet = AppletApplicationCoordinator.isApplet();
        if (isApplet)
            return;
        AppletApplicationCoordinator.loadLocalFonts();
    }

    public static void myRegisterFont(Font font) {
        GraphicsEnvironment.getLocalGraphicsEnvironment();
        // A later font with the same family replaces the earlier one.
        fontTable.put(font.getFamily(), font);
    }

    /**
     * Combines the system families with the registered ones and sorts them. A family present in
     * both appears twice.
     */
    public static String[] getAvailableFontFamilyNames() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] familyNames = ge.getAvailableFontFamilyNames();
        int l1 = familyNames.length;
        int l2 = fontTable.size();
        String[] allFamilyNames = new String[l1+l2];
        int i=0;
        for (i=0; i < l1; i++)
            allFamilyNames[i] = familyNames[i];
        i = 0;
        for (Enumeration e = fontTable.keys(); e.hasMoreElements() ;) {
            allFamilyNames[l1+i] = (String)e.nextElement();
            // Stops after l2 keys, which is exactly the number of slots reserved for registered
            // names.
            if(++i == l2)
                break;
        }
        Arrays.sort(allFamilyNames);
        return allFamilyNames;
    }

    /**
     * A registered font is resized and restyled. Any other name goes to the AWT Font constructor.
     */
    public static Font getFont(String name, int style, int size) {
        if (fontTable.containsKey(name)) {
            Font f = (Font) fontTable.get(name);
            return f.deriveFont(style, (float)size);
        }
        else
            return new Font(name, style, size);
    }
}
