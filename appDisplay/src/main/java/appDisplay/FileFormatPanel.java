/*
 * Builds mutually exclusive format checkboxes from a comma-separated list in the dialog strings,
 * and tracks the chosen format in formatTypeStr. Entries with a dash after their first character
 * become checkboxes labelled with the text before the dash; other entries become plain labels.
 */
package appDisplay;

import display.DialogManager;
import display.StringUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclass.JCRowColLayout;

/**
 * Panel appearing in image "save as" dialog. Contains checkboxes allowing user to
 * select image format.
 */
class FileFormatPanel extends JPanel implements ActionListener {

    public boolean formatIsOK = true;
    private String formatUnparsedStr = DialogManager.getMiscString("ImageChooserFormatTypes", false);
    private String[] formatTypes = StringUtilities.fixCommas(formatUnparsedStr.split(","));
    public String formatTypeStr = "";
    public ButtonGroup typesGroup = new ButtonGroup();

    public FileFormatPanel() {
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new JCRowColLayout(6, 2));
        for (int i = 0; i < formatTypes.length; i++) {
            // Only a dash at position 1 or later counts, e.g. "png-Portable" gives a checkbox
            // reading png, while an entry with no dash becomes a label.
            int index = formatTypes[i].indexOf("-");
            if (index > 0) {
                String extStr = formatTypes[i].substring(0, index);
                JCheckBox jcb = new JCheckBox(extStr);
                typesGroup.add(jcb);
                centerPanel.add(jcb);
                jcb.addActionListener(this);
                // An entry containing jpg is preselected and sets formatTypeStr to "jpg" itself;
                // if several match, the ButtonGroup keeps only the last one selected.
                if (formatTypes[i].indexOf("jpg") > -1) {
                    formatTypeStr = "jpg";
                    jcb.setSelected(true);
                } else {
                    jcb.setSelected(false);
                }
                jcb.setEnabled(true);
            } else {
                // Labels are inserted at index 0, so each goes before every component added so far
                // rather than in list order.
                centerPanel.add(new JLabel(formatTypes[i]), 0);
            }
        }

        setBorder(BorderFactory.createEtchedBorder());
        setLayout(new BorderLayout());
        add(centerPanel, BorderLayout.CENTER);
    }

    public void actionPerformed(ActionEvent event) {
        JCheckBox jcb = (JCheckBox) event.getSource();
        // The checkbox text is the part before the dash, so choosing a box replaces the jpg
        // default with that extension.
        formatTypeStr = jcb.getText();
    }
} //end of FileFormatPanel
