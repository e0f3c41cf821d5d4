/*
 * Draws each table cell by restyling one shared JLabel. The focused cell gets a blue border with
 * bold blue text, and other cells are plain black. Fonts are always derived at 16 points, whatever
 * size is passed in, and the row height is measured from the bold variant so that the highlighted
 * cell fits.
 */
package unicodeUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * The renderer for the unicode table of characters.
 */
public class UnicodeTableCellRenderer extends JLabel implements TableCellRenderer {

    public UnicodeTableCellRenderer(Font f) {
    	super();
        setHorizontalAlignment(JLabel.CENTER);
        emptyBorder = BorderFactory.createEmptyBorder();
        focusBorder = BorderFactory.createLineBorder(Color.blue);
        setUnicodeFont(f);
    }

    public int getPreferredRowHeight() {
        return rowHeight;
    }

    /**
     * The same label is returned for every cell, so each call must reset the border, font, color
     * and text, or the previous cell's style carries over. A null value marks the blank cells
     * after the end of a block.
     */
    public Component getTableCellRendererComponent(JTable table,
                       Object value, boolean isSelected, boolean hasFocus,
                       int row, int column) {
        if (hasFocus) {
            setBorder(focusBorder);
            setFont(focusFont);
            setForeground(Color.blue);
        }
        else {
            setBorder(emptyBorder);
            setFont(displayFont);
            setForeground(Color.black);
        }
        if (value == null) {
            setText("");
        }
        else {
            Integer codePoint = (Integer)value;
            setText(makeCPString(codePoint.intValue()));
        }
        return this;
    }

    /**
     * Row height is measured on the bold focus font, the larger of the two, so that no cell is
     * clipped.
     */
    public void setUnicodeFont(Font f) {
        displayFont  = f.deriveFont(16.0f);
        focusFont  = displayFont.deriveFont(Font.BOLD);

        FontMetrics metrics = getFontMetrics(focusFont);
        rowHeight = metrics.getMaxAscent() + metrics.getMaxDescent();
    }

    /**
     * Code points above U+FFFF become a two-char surrogate pair, so 0x1F600 yields a string of
     * length 2.
     */
    public static String makeCPString(int codePoint) {
        StringBuffer sbuf = new StringBuffer();
        sbuf.appendCodePoint(codePoint);
        return sbuf.toString();
    }

    private Font displayFont;
    private Font focusFont;
 
    private Border emptyBorder;
    private Border focusBorder;
 
    private int rowHeight;
 }
