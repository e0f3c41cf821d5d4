/*
 * Scrollable single-selection list of strings that feeds a Calculator. A double press on an entry
 * makes the calculator add the selected list term to its expression and then refresh itself.
 * Entries are added and cleared through the DefaultListModel.
 */
package display;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

public class CalculatorList extends JPanel implements MouseListener {
    
    private Calculator calc;

    public JList list;
    public DefaultListModel model;
	
    public CalculatorList(Calculator calc) {

	model = new DefaultListModel();

	setBorder(BorderFactory.createEtchedBorder());
	setLayout(new BorderLayout());
	list = new JList();
	JScrollPane scroller = new JScrollPane(
					       list, 
					       ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					       ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	add(new JScrollPane(scroller), "Center");
	list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	list.setModel(model);
	list.setVisibleRowCount(10);
	// The blank 23-space prototype fixes every cell's width and height, so the list does not
	// measure each entry.
	list.setPrototypeCellValue(new String("                       "));

	this.calc = calc;
	list.addMouseListener(this);
    }

    public void mouseClicked(MouseEvent event) {};
    public void mouseEntered(MouseEvent event) {};
    public void mouseExited(MouseEvent event) {};
    public void mousePressed(MouseEvent event) {
	// Acting in mousePressed means the second press of a quick pair triggers the insert.
	// getClickCount counts presses made in quick succession.
	if (event.getClickCount() == 2) {
	    calc.addListTermToExpr();
	    calc.updateSelf();
	}
    }

    public void addElement(String str) { model.addElement(str); } 
    public void removeAllElements() {model.removeAllElements(); } 

    public void mouseReleased(MouseEvent event) {};

}
