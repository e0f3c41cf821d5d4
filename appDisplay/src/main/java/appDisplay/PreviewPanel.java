package appDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The accessory of the image file chooser: the preview of the chosen image
 * (an ImagePreviewer) with a message line below it.
 */
public class PreviewPanel extends JPanel {

	/**
	 * The preview is a square of this many pixels on each side.
	 */
	public static final int PREVIEW_SIZE = 150;

	private JLabel messageLabel = new JLabel(" ");

	public PreviewPanel(ImagePreviewer previewer) {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());
		previewer.setPreferredSize(new Dimension(PREVIEW_SIZE, PREVIEW_SIZE));
		// The back reference lets the previewer write to the message line below it.
		previewer.previewPanel = this;
		add(previewer, BorderLayout.CENTER);
		add(messageLabel, BorderLayout.SOUTH);
	}

	public void setMessage(String str) {
		// Unlike MessageArea.setMessage, null and empty text are passed on as they are.
		messageLabel.setText(str);
	}
}
