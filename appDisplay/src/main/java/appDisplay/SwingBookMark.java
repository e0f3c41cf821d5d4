package appDisplay;

/**
 * A bookmark of the help browser (WebSwingBrowser): a title and the URL it opens.
 */
public class SwingBookMark {

	/**
	 * Both values are stored as given, with no check.
	 */
	public String title;
	public String urlStr;

	public SwingBookMark(String title, String urlStr) {
		this.title = title;
		this.urlStr = urlStr;
	}
}
