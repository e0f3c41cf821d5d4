/*
 * Shows the Unicode characters that one font can display. They are grouped by Unicode block in a
 * sorted list of block names and laid out in a 16-column table for the chosen block, with a large
 * preview and the hex code of the character under the pointer. Each call to run applies the font,
 * rescans every code point to rebuild the block map, refills the list and shows the first block.
 * Choosing a block reloads the table. Hovering updates the preview, and each click adds that
 * character at the caret of the text field. Insert copies the field's text into the component
 * given to setInsertText and hides the dialog. If no component was set, Insert does nothing.
 */
package unicodeUtils;

import display.AppletApplicationCoordinator;
import display.BaseDialog;
import display.DialogManager;
import display.GeomPanel;
import display.StringUtilities;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.DefaultListModel;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.JTextComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import primitives.LabeledPrimitive;

/**
 *
 * A dialog to choose and insert Unicode characters into a text component.
 */
public class UnicodeChooserDialog extends BaseDialog implements MouseListener,
                                                                MouseMotionListener, WindowListener {
    /**
     * Creates a new modal Unicode chooser dialog.
     */
    public UnicodeChooserDialog(Frame parent) {
        // Opens modal by default.
        this(parent, true);
    }

    public UnicodeChooserDialog(Frame parent, boolean modal) {
        super(parent, modal);
        // Builds the widgets only. The block list and table stay empty until run supplies a font.
        initComponents();
    }

    /**
     * Field initializers run before this, so listModel and curFont are already set when they are
     * used below.
     */
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        blockList = new javax.swing.JList();
        jPanel1 = new javax.swing.JPanel();
        javax.swing.JPanel jPanel2 = new javax.swing.JPanel();
        charPreviewPanel = new javax.swing.JPanel();
        unicodeCharLabel = new javax.swing.JLabel();
        unicodeCharLabel.setHorizontalAlignment(SwingConstants.CENTER);
        hexCodeLabel = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        unicodeTable = new javax.swing.JTable();
        selectedTextField = new javax.swing.JTextField();
        insertButton = new javax.swing.JButton();
        clearButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setTitle(DialogManager.getDialogString("UnicodeTitle"));
        blockList.setBorder(javax.swing.BorderFactory.createTitledBorder(DialogManager.getDialogString("UnicodeBlock")));
        blockList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // The list shows whatever populateBlockList puts in this shared model, so row i of the
        // list is unicodeBlocks[i].
        blockList.setModel(listModel);
        blockList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                // getSelectedIndex gives -1 when nothing is selected, and setTableToBlock maps
                // that to block 0.
                blockListValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(blockList);

        charPreviewPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(DialogManager.getDialogString("UnicodeCharacter")));
        GroupLayout charPreviewPanelLayout = new GroupLayout(charPreviewPanel);
        charPreviewPanel.setLayout(charPreviewPanelLayout);
        charPreviewPanelLayout.setHorizontalGroup(
            charPreviewPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(charPreviewPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(unicodeCharLabel, GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE)
                    .addContainerGap())
        );
        charPreviewPanelLayout.setVerticalGroup(
            charPreviewPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(charPreviewPanelLayout.createSequentialGroup()
                    .add(unicodeCharLabel, GroupLayout.DEFAULT_SIZE, 51, Short.MAX_VALUE)
                    .addContainerGap())
        );
        hexCodeLabel.setText(DialogManager.getDialogString("UnicodeCode") + ": ");
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                    .add(21, 21, 21)
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(charPreviewPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(hexCodeLabel))
                    .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                    .add(charPreviewPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(hexCodeLabel))
        );

        model = new UnicodeTableModel(this);
        unicodeTable.setModel(model);
        // The renderer starts with the initial curFont; run later gives it the chosen font. The
        // row height depends on the renderer's font, so it must be read again after every font
        // change.
        renderer = new UnicodeTableCellRenderer(curFont);
        unicodeTable.setRowHeight(renderer.getPreferredRowHeight());
        Integer i= new Integer(0);
        // UnicodeTableModel.getColumnClass returns Integer for every column, so registering the
        // renderer for Integer makes it draw every cell.
        unicodeTable.setDefaultRenderer(i.getClass(), renderer);
        // Single-cell selection lets the hover code in mouseMoved mark exactly one cell.
        unicodeTable.setCellSelectionEnabled(true);
        unicodeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        unicodeTable.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        unicodeTable.getTableHeader().setReorderingAllowed(false);
        unicodeTable.setShowGrid(false);
        // Reordering is switched off on the old header before the header is removed, so the table
        // shows a bare grid of characters.
        unicodeTable.setTableHeader(null);
        // The dialog itself handles mouse events: moving the pointer updates the preview and
        // clicking adds a character.
        unicodeTable.addMouseListener(this);
        unicodeTable.addMouseMotionListener(this);
        jScrollPane2.setViewportView(unicodeTable);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                    .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 239, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(13, Short.MAX_VALUE))
        );
        selectedTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectedTextFieldActionPerformed(evt);
            }
        });

        insertButton.setText(DialogManager.getDialogString("UnicodeInsert"));
        insertButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertButtonActionPerformed(evt);
            }
        });

        clearButton.setText(DialogManager.getDialogString("UnicodeClear"));
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });

        cancelButton.setText(DialogManager.getDialogString("UnicodeCancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                            .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 297, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(selectedTextField, GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE)
                        .add(jPanel2, GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE)
                        .add(layout.createSequentialGroup()
                            .add(74, 74, 74)
                            .add(insertButton)
                            .add(38, 38, 38)
                            .add(clearButton)
                            .add(44, 44, 44)
                            .add(cancelButton)))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jScrollPane1, 0, 0, Short.MAX_VALUE)
                        .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(selectedTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cancelButton)
                    .add(clearButton)
                    .add(insertButton))
                )
        );
        // Sizes the dialog from the preferred sizes set up above.
        pack();
    }

    private void blockListValueChanged(ListSelectionEvent evt) {
       int index = blockList.getSelectedIndex();
       setTableToBlock(index);
    }

    private void selectedTextFieldActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Runs only when a target component was set. Otherwise the click is ignored and the dialog
     * stays open.
     */
    private void insertButtonActionPerformed(ActionEvent evt) {
        if (insertText != null) {
            // The selection start must be read before replaceSelection, because the replacement
            // moves the caret and clears the selection.
            int insertStart = insertText.getSelectionStart();
            insertText.replaceSelection(selectedTextField.getText());
            if (insertText instanceof JTextPane) {
                JTextPane text = (JTextPane)insertText;
                StyledDocument doc = text.getStyledDocument();
                MutableAttributeSet ma = new SimpleAttributeSet();
                StyleConstants.setFontFamily(ma, curFont.getFamily());
                StyleConstants.setFontSize(ma, curFont.getSize());
                int startPos = insertStart;
                // The length counts UTF-16 units, matching document offsets, so a character above
                // U+FFFF counts as 2. For example, start 5 with two such characters covers offsets
                // 5 to 9.
                int endPos = insertStart + selectedTextField.getText().length();
                // false merges the family and size into the existing attributes, so styles such as
                // bold on that range are kept.
                doc.setCharacterAttributes(startPos, endPos-startPos, ma, false);
            }
            performClose();
            return;
        }
    }

    private void clearButtonActionPerformed(ActionEvent evt) {
        selectedTextField.setText("");
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        performClose();
    }

    /**
     * The dialog is only hidden, not disposed, so the block map, target and placement state remain
     * for the next run.
     */
    private void performClose() {
        setVisible(false);
    }

    @Override
    public void run(GeomPanel gp, Object data) {
        if (data != null && data instanceof LabeledPrimitive) {
        run(gp, (LabeledPrimitive)data);
        }
        else {
                run(AppletApplicationCoordinator.getApplicationFrame(),
                        DialogManager.getFont("DefaultFont"));
        }
    }
    /**
     * Uses the primitive's label font and places the dialog against the application frame.
     */
    public void run(GeomPanel gp, LabeledPrimitive lp) {
        Font f = lp.getLabelFont();
        Frame frame = AppletApplicationCoordinator.getApplicationFrame();
        run(frame, f);
    }

    /**
     * Only the first call positions the dialog, and later calls keep wherever it was left. With a
     * parent at (100,50) and size 800x600, it goes to (200,125). With no parent on a 1920x1080
     * screen, it goes to (640,180).
     */
    public void run(Frame f, Font font) {
        if (f != null && firstTime) {
            Rectangle r = f.getBounds();
            setLocation(r.x + (int)(r.width/8.0),
                        r.y + (int)(r.height/8.0));
            firstTime = false;
        }
        else if (firstTime) {
            int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
            int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
            setLocation((int)(screenWidth/3.0),
                        (int)(screenHeight/6.0));
            firstTime = false;
        }
        // The same font drives the table cells, the collected text and the 64-point preview, so
        // inserted characters look as they did in the table.
        renderer.setUnicodeFont(font);
        selectedTextField.setFont(font);
        curFont = font;
        previewFont = curFont.deriveFont(64.0f);
        unicodeCharLabel.setFont(previewFont);             
        // Must follow setUnicodeFont, because the renderer computes its row height from the new
        // font.
        unicodeTable.setRowHeight(renderer.getPreferredRowHeight());
        // Rebuilt on every run, because which characters appear in each block depends on the font.
        initUnicodeBlockMap(curFont);
        unicodeBlocks = getUnicodeBlocks();
        populateBlockList();
        // Always starts on the first sorted block. When the dialog is modal, setVisible(true)
        // returns only after the dialog is hidden.
        setTableToBlock(0);
        pack();
        setVisible(true);
    }

    /**
     * Sets the component that Insert writes into. null makes Insert do nothing.
     */
    public void setInsertText(JTextComponent text) {
        insertText = text;
    }

    public void setInsertLabelOnPrim(LabeledPrimitive lp) {
        //not yet implemented
    }

    /**
     * Block names come out in alphabetical order, and this order fixes the indices shared by the
     * list and setTableToBlock.
     */
    public String[] getUnicodeBlocks() {
        Set keyset = blockNameCharListMap.keySet();
        SortedSet sortedKeys = new TreeSet(keyset);
        String[] blocks = (String[])(String[])sortedKeys.toArray(new String[0]);
        return blocks;
    }

    /**
     * Groups every code point the font can display by its Unicode block name.
     */
    public void initUnicodeBlockMap(Font font) {
        // Cleared first so blocks found only in a previous font do not linger.
        blockNameCharListMap.clear();
        // Code points are visited in ascending order, so each block's list is sorted and the table
        // fills in code point order.
        for (int i=0; i < 1114111; i++) {
            if (font.canDisplay(i)) {
                Character.UnicodeBlock block = Character.UnicodeBlock.of(i);
                // Code points that belong to no defined block give null and are skipped.
                if (block != null) {
                    String blockName = block.toString();
                    Integer codePoint = new Integer(i);
                    ArrayList storedList = (ArrayList)blockNameCharListMap.get(blockName);
                    // A list is created only when its first code point is added, so every stored
                    // block has at least one entry.
                    if (storedList == null)
                        storedList = new ArrayList();
                    storedList.add(codePoint);
                    blockNameCharListMap.put(blockName, storedList);
                }
            }
        }
    }

    /**
     * Called after unicodeBlocks is assigned, which keeps the list rows in step with that array.
     */
    public void populateBlockList() {
        listModel.removeAllElements();
        for (int i=0; i < unicodeBlocks.length; i++) {
            listModel.addElement(unicodeBlocks[i]);
        }
    }

    /**
     * An index outside the array, including -1, falls back to block 0.
     */
    public void setTableToBlock(int blockIndex) {
        if (blockIndex < 0 || blockIndex >= unicodeBlocks.length)
            blockIndex = 0;
        ArrayList unicodeBlock = (ArrayList)blockNameCharListMap.get(unicodeBlocks[blockIndex]);
        // The model keeps this same list object from the map rather than a copy.
        model.setUnicodeChars(unicodeBlock);
        // Every stored block is non-empty, so cell (0,0) always exists to select.
        unicodeTable.setColumnSelectionInterval(0,0);
        unicodeTable.setRowSelectionInterval(0,0);
        pack();
        repaint();
    }

    /**
     * Returns null outside the grid, where rowAtPoint and columnAtPoint return -1. It also returns
     * null for the blank cells at the end of the last row: in a 20-character block, row 1 column 4
     * maps to index 20, which is empty.
     */
    public Integer getCharacterAtPoint(Point p) {
        int row = unicodeTable.rowAtPoint(p);
        int col = unicodeTable.columnAtPoint(p);
        Integer cp = null;
        if (col >= 0 && row >= 0) {
            cp = (Integer)unicodeTable.getModel().getValueAt(row, col);
         }
        return cp;
    }

    /**
     * Out-of-range values blank the preview and reset the code label.
     */
    public void setCharacter(int codePoint) {
        if (codePoint < 0 || codePoint > 1114111) {
            unicodeCharLabel.setText(" ");
            hexCodeLabel.setText(DialogManager.getDialogString("UnicodeCode") + ": ");
        }
        else {
            unicodeCharLabel.setText(StringUtilities.makeCPString(codePoint));
            String hexString = Integer.toHexString(codePoint);
            // Pads to at least four lowercase hex digits: 0x41 becomes "0041", and 0x1F600 stays
            // "1f600".
            while (hexString.length() < 4)
                hexString = "0" + hexString;
            hexCodeLabel.setText(DialogManager.getDialogString("UnicodeCharHex") + " - " + hexString);
            pack();
            repaint();
        }
    }

    /**
     * Replaces the field's selection, or inserts at its caret when nothing is selected, so
     * characters collect where the caret sits.
     */
    public void insertCharacter(int codePoint) {
        selectedTextField.replaceSelection(StringUtilities.makeCPString(codePoint));
    }

    public void mousePressed(MouseEvent event) {
    }

    /**
     * A drag is treated as a move, so the preview follows the pointer while a button is held.
     */
    public void mouseDragged(MouseEvent event) {
        mouseMoved(event);
    }

    public void mouseReleased(MouseEvent event) {
    }

    public void mouseClicked(MouseEvent event) {
        Point p = event.getPoint();
        Integer codePoint = getCharacterAtPoint(p);
        // Clicks on blank or outside cells add nothing.
        if (codePoint != null) {
            insertCharacter(codePoint.intValue());
        }
    }

    public void mouseMoved(MouseEvent event) {
        Point p = event.getPoint();
        int row = unicodeTable.rowAtPoint(p);
        int col = unicodeTable.columnAtPoint(p);
        if (row >= 0 && col >= 0) {
            // JTable marks the lead cell as focused only while the table owns focus. Requesting
            // focus here lets the renderer highlight the hovered cell.
            unicodeTable.requestFocus();
            unicodeTable.setRowSelectionInterval(row, row);
            unicodeTable.setColumnSelectionInterval(col, col);
            Integer codePoint = getCharacterAtPoint(p);
            if (codePoint != null) {
                setCharacter(codePoint.intValue());
            }
        }
    }

    public void mouseEntered(MouseEvent event) {

    }

    public void mouseExited(MouseEvent event) {
    }

    public void windowActivated(WindowEvent event) {
    }

    public void windowClosed(WindowEvent event) {
    }

    /**
     * Closing the window hides the dialog, the same as Cancel.
     */
    public void windowClosing(WindowEvent event) {
        performClose();
    }

    public void windowDeactivated(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowIconified(WindowEvent event) {
    }

    public void windowOpened(WindowEvent event) {
    }

    private javax.swing.JLabel hexCodeLabel;
    private javax.swing.JPanel charPreviewPanel;
    private javax.swing.JLabel unicodeCharLabel;
    private javax.swing.JTextField selectedTextField;
    private javax.swing.JButton insertButton;
    private javax.swing.JButton clearButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JList blockList;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * null until setInsertText is called.
     */
    private JTextComponent insertText = null;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTable unicodeTable;
    private UnicodeTableCellRenderer renderer;
    private UnicodeTableModel model;
    /**
     * Sorted block names, assigned in run. Index i matches row i of blockList.
     */
    private String[] unicodeBlocks;
    /**
     * The current font derived at 64 points for the preview label.
     */
    private Font previewFont;
    /**
     * Initialized before initComponents runs, because the renderer needs it when it is
     * constructed.
     */
    private Font curFont = DialogManager.getFont("DefaultFont");
    /**
     * Maps each block name to an ArrayList of Integer code points in ascending order.
     */
    private HashMap blockNameCharListMap = new HashMap();
    private DefaultListModel listModel = new DefaultListModel();
}
