/*
 * Runs a modal dialog that collects six coefficients and a name for an affine transform. It then
 * adds, updates or rejects that definition. The run overloads either reset the fields or fill them
 * from an existing PrimAffineTransform, then hand off to the inherited run. Okay and New both go
 * through acceptedDefinition, which calls checkVals first. That sets a through f, nameStr and
 * hasValidParams before performOkay or ConstructManager.constructAffine is called. checkInverse
 * follows the radio button and decides whether a near-zero determinant is refused.
 */
package display;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jclass.JCRowColLayout;

import garveNo.SimpleMath;

import primitives.PrimAffineTransform;

import transform.AffineTransform;

/**
 * dialog for constructing an AffineTransformation
 * @see GeomPanel
 * @see AffineTransform
 *
 **/
public class AffineTransformDialog extends OkayDialog {

	/**
	 * Static counter shared by every instance; it is appended to the default name of an unnamed
	 * transform and only ever increases.
	 */
	public static int nameNumber = 1;

	public JTextField aField, bField, cField, dField, eField, fField;
	public JTextField nameField;
	/**
	 * True only when checkVals passed and the name is new; stays false when an existing affine
	 * transform of that name was updated in place instead.
	 */
	public boolean hasValidParams = false;
	public boolean checkInverse = true;     //check for the matrix being invertible
	public String nameStr;
	public double a, b, c, d, e, f;
	/**
	 * Default text for every coefficient field; with all six at zero the determinant a*d-b*c is 0,
	 * so Okay is refused while checkInverse is on.
	 */
	static final String INIT_NUM = "0.0";

	public JRadioButton invertToggle;

	public JButton newButton;

	public AffineTransformDialog(){
		this( (Frame)null );
	}

	public AffineTransformDialog(Frame parent){
		// The third argument makes the dialog modal.
		super( parent , DialogManager.getDialogString ("AffineXfrmTitle"), true);

		aField = new JTextField (5);
		bField = new JTextField (5);
		cField = new JTextField (5);
		dField = new JTextField (5);
		eField = new JTextField (5);
		fField = new JTextField (5);
		nameField = new JTextField (10);

		JPanel xfrmPanel = new JPanel ();
		xfrmPanel.setBorder (BorderFactory.createEtchedBorder());
		xfrmPanel.setLayout (new JCRowColLayout (7,1));
		xfrmPanel.add (new JLabel (" "));

			JPanel formPanel = new JPanel();	 //form of the affine transform
			formPanel.setLayout (new JCRowColLayout (1,2) );
			JPanel comStPanel = new JPanel ();
			comStPanel.setLayout (new JCRowColLayout (2,1));
			comStPanel.add (new JLabel (DialogManager.getDialogString ("AffineXfrmForm")));
			comStPanel.add (new JLabel (DialogManager.getDialogString ("AffineXfrmDet")));
			formPanel.add (comStPanel);

			JPanel eqnPanel = new JPanel ();
			eqnPanel.setLayout (new JCRowColLayout (2,1));
			eqnPanel.add (new JLabel (DialogManager.getDialogString ("AffineXEqn")));
			eqnPanel.add (new JLabel (DialogManager.getDialogString ("AffineYEqn")));
			formPanel.add (eqnPanel);

		xfrmPanel.add (formPanel);

		xfrmPanel.add (new JLabel (" "));

		// Fields a, b, e share the first row and c, d, f the second; checkVals treats a, b, c, d
		// as the 2x2 part whose determinant must be nonzero.
		JPanel constPanel1 = new JPanel ();   //rows holding the constants
		constPanel1.setLayout (new JCRowColLayout (1,6) );
		constPanel1.add (new JLabel (" a: "));
		constPanel1.add (aField);
		constPanel1.add (new JLabel ("  b: "));
		constPanel1.add (bField);
		constPanel1.add (new JLabel ("  e: "));
		constPanel1.add (eField);
		xfrmPanel.add (constPanel1);

		JPanel constPanel2 = new JPanel ();
		constPanel2.setLayout (new JCRowColLayout (1,6) );
		constPanel2.add (new JLabel (" c: "));
		constPanel2.add (cField);
		constPanel2.add (new JLabel ("  d: "));
		constPanel2.add (dField);
		constPanel2.add (new JLabel ("  f: "));
		constPanel2.add (fField);
		xfrmPanel.add (constPanel2);

		JPanel namePanel = new JPanel ();	//name of the transformation
		namePanel.setBorder (BorderFactory.createEtchedBorder());
		namePanel.setLayout (new JCRowColLayout (1, 3));
		namePanel.add (new JLabel (DialogManager.getDialogString ("AffineXfrmName")));
		namePanel.add (nameField);
		nameField.addKeyListener (this);
  
		invertToggle = new JRadioButton(DialogManager.getDialogString("CheckInvert"), true );
		// Keeps checkInverse in step with the toggle so checkVals reads the user's current choice.
		invertToggle.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
				checkInverse = invertToggle.isSelected();
				}
			});
		invertToggle.setFont(DialogManager.getFont("DialogFont"));
	
		JPanel toggleHolder = new JPanel();
		toggleHolder.setBorder (BorderFactory.createEtchedBorder());
		toggleHolder.add ( invertToggle);
		namePanel.add (invertToggle);

		xfrmPanel.add (namePanel);

		contentPane.add ("Center", xfrmPanel);		
	
		// The New button accepts the current definition and constructs it without closing the
		// dialog.
		newButton = new JButton(DialogManager.getDialogString("NewButtonLabel"));
	        newButton.addActionListener (this);
		newButton.setFont(DialogManager.getFont("DialogFont"));

		setSelectOnFocus (aField);
		setSelectOnFocus (bField);
		setSelectOnFocus (cField);
		setSelectOnFocus (dField);
		setSelectOnFocus (eField);
		setSelectOnFocus (fField);
		setSelectOnFocus (nameField);

		setInitialFocusComponent (aField);

		bottomButtonsPanel.add (newButton);

	}

	/**
	 * handle button clicks
	 **/
	public void actionPerformed(ActionEvent e) {
		String buttonText = e.getActionCommand ();
		// Buttons are told apart by comparing the action command with the localized label strings,
		// so these must match the button texts.
		if (buttonText.equals( DialogManager.getDialogString("OkayButtonLabel") ) ) {
			// On failure the dialog stays open; checkVals or acceptedDefinition has already shown
			// the error.
			if ( acceptedDefinition() ) {
				// The name was already copied into nameStr, so clearing the field here loses
				// nothing.
				nameField.setText("");
				performOkay();
				setVisible ( false );
			} else {
				return;
			}
		} else if (buttonText.equals( DialogManager.getDialogString("CancelButtonLabel") )) {
			// Cancel clears the name and validity so no stale definition is read afterwards.
			nameStr = "";
			nameField.setText("");
			performCancel();
			hasValidParams = false;
			setVisible (false);
		} else if (buttonText.equals( DialogManager.getDialogString("NewButtonLabel") )) {
			if (acceptedDefinition()) {
				// After constructing, the fields are reset and focus returns to a for the next
				// transform.
				ConstructManager.constructAffine(gp);
				initSelf();
				aField.requestFocus();
			}
		} else {
			hasValidParams = false;
		}
	}

	/**
	 * react to keys pressed
	 **/
	public void keyPressed (KeyEvent ke) {
		String textStr = "";
		int keyPressed = ke.getKeyCode();
		char ch = ke.getKeyChar();
		// Every key code reaches default and returns, so key presses cause no action here.
		switch (keyPressed) {
			default:
				return;
		}
	}

	/**
	 * Resets the fields and validity but not checkInverse; the run methods reset that themselves.
	 */
	public void initSelf () {
		aField.setText (INIT_NUM);
		bField.setText (INIT_NUM);
		cField.setText (INIT_NUM);
		dField.setText (INIT_NUM);
		eField.setText (INIT_NUM);
		fField.setText (INIT_NUM);
		nameField.setText ("");
		hasValidParams = false;
	}

	/**
	 * make the dialog visible with all the constants reset to their initial value
	 * @param GeomPanel the panel to view
	 **/
	public void run (GeomPanel gp) {
		// Without a panel the dialog is not shown at all.
		if (gp == null ) return;
		initSelf ();
		// Reset on every run so an unchecked toggle from a previous use does not carry over.
		checkInverse = true;
		invertToggle.setSelected (true);
		super.run (gp);
	}

	/**
	*	set up the dialog from the input params,
	*       show the dialog, wait for user to click
	*	okay or cancel
	*	@param Object data a PrimAffineTransform with
     * the constants for this AffineTransform
	* @param GeomPanel gp the geompanel to which to add this affine transform
	*/
	public void run (GeomPanel gp, Object data) {
		// Anything that is not a PrimAffineTransform, null included, opens a blank dialog instead.
		if (data != null && data instanceof PrimAffineTransform) {
			run (gp, (PrimAffineTransform)data);
		} else {
			run (gp);
		}
	}

	public void run (GeomPanel gp, PrimAffineTransform pct) {
		// A primitive wrapping some other transform type returns without showing the dialog.
		if ( !( pct.transform instanceof AffineTransform) ) return;
		if (gp == null ) return;
		AffineTransform at = (AffineTransform)pct.transform;
		this.gp = gp;
		// Each field is prefilled with the string form of the existing coefficient, along with its
		// name.
		aField.setText ("" + at.a);
		bField.setText ("" + at.b);
		cField.setText ("" + at.c);
		dField.setText ("" + at.d);
		eField.setText ("" + at.e);
		fField.setText ("" + at.f);
		nameField.setText (at.nameStr);
		hasValidParams = false;
		checkInverse = true;
		invertToggle.setSelected (true);
		super.run (gp);
	}

	public boolean checkVals (){
		// Each field is evaluated by the panel's evaluator and reduced to a real value; the check
		// below treats NaN as a failed entry.
		a = SimpleMath.realVal( gp.getEvaluator().evaluate (aField.getText() ) );
		b = SimpleMath.realVal( gp.getEvaluator().evaluate (bField.getText() ) );
		c = SimpleMath.realVal( gp.getEvaluator().evaluate (cField.getText() ) );
		d = SimpleMath.realVal( gp.getEvaluator().evaluate (dField.getText() ) );
		e = SimpleMath.realVal( gp.getEvaluator().evaluate (eField.getText() ) );
		f = SimpleMath.realVal( gp.getEvaluator().evaluate (fField.getText() ) );

		if (Double.isNaN(a) || Double.isNaN(b) || Double.isNaN(c) || Double.isNaN(d) || Double.isNaN(e) || Double.isNaN(f) ) {
			this.showError( DialogManager.getErrorString("InvalidNum") );
			hasValidParams = false;
			return false;
		}
		if (checkInverse) {
			// Example: a=1, b=2, c=2, d=4 gives 4-4=0 and is refused; a=d=1, b=c=0 gives 1 and
			// passes.
			if (Math.abs(a*d-b*c) < 0.0000001) {
				this.showError (DialogManager.getErrorString ("ZeroDet"));
				hasValidParams = false;
				return false;
			}
		}
		hasValidParams = true;
		return true;
	}

	/**
	 * True when any transform, affine or not, already uses the name.
	 */
	public boolean nameInUse (String name) {
		if ( gp.transformMaster.getTransformForName (name) != null ) return true;
		else return false;
	}

	public boolean nameAffine (String name) {
		if ( gp.transformMaster.getAffineTransformForName (name) != null ) return true;
		else return false;
	}

	public boolean acceptedDefinition () {
		if ( !checkVals () ) return false;
		nameStr = nameField.getText().trim ();
		// A blank or all-space name gets a generated one, e.g. the unnamed label plus 1, after
		// which nameNumber becomes 2.
		if (nameStr == "" || nameStr.length () == 0) {
			nameStr = DialogManager.getDialogString("UnamedXfrm") + nameNumber;
			nameNumber++;
		}
		// An existing affine name is updated in place and returns true with hasValidParams false;
		// an existing non-affine name is an error; a new name returns true with hasValidParams
		// true.
		if (nameInUse (nameStr)) {
			if (nameAffine (nameStr)) {
				gp.transformMaster.updateAffineTransformWithName (nameStr, a, b, c, d, e, f);
				hasValidParams = false;
			} else {
				showError ( DialogManager.getErrorString("CmpdTransfName"));
				return false;
			}
		} else {
			hasValidParams = true;
		}
		return true;
	}

}
