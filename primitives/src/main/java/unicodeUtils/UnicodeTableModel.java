/*
 * Lays a flat list of code points out row by row in 16 columns. Cell (row, col) holds element
 * row*16+col, and cells past the end of the list return null. setUnicodeChars swaps in a new list
 * and fires a structure change so the table rebuilds itself.
 */
package unicodeUtils;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * A two dimensional table model for Unicode characters.
 */
public class UnicodeTableModel extends AbstractTableModel {

    public UnicodeTableModel(UnicodeChooserDialog ud) {
        this.ud = ud;
    }
    
    public void setUnicodeChars(ArrayList chars) {
       this.chars = chars;
       // A structure change makes the JTable re-query the row and column counts and redraw.
       fireTableStructureChanged();
    }

    @Override
    public Class getColumnClass(int col) {
        Integer i = new Integer(0);
        return i.getClass();
    }

    public int getRowCount() {
        int size = chars.size();
        // Rows are rounded up: 32 characters need 2 rows, and 20 characters also need 2 rows, the
        // second one partly blank.
        if (size == 0)
            return 0;
        int cols = getColumnCount();
        if (size % cols == 0)
            return size/cols;
        return size/cols + 1;
    }

    public int getColumnCount() {
        return numCols;
    }

    public Object getValueAt(int row, int col) {
        int size = chars.size();
        // Row-major index: row 1, column 4 gives 1*16+4 = 20, which is beyond the end of a
        // 20-entry list and so returns null.
        int index = row * getColumnCount() + col;
        if (index >= size) {
            return null;
        }
        return chars.get(index);
    }

     public boolean isEditable(int row, int col) {
        return false;
    }

    protected int numCols = 16;
    protected int numRows = 0;
    protected ArrayList chars = new ArrayList();
    protected UnicodeChooserDialog ud;
}
