/*
 * Runs a small Swing web browser window with navigation buttons and a URL field at the top, an
 * HtmlPanel in the centre, and loading and message fields at the bottom. Button, field, key and
 * menu events are routed to performOpenFromURLAddress or the back/forward methods, which drive
 * htmlPanel and keep urlStringField in step with the page shown. History is kept in two URL
 * stacks: opening a new address pushes the current URL onto the back stack and empties the forward
 * stack. Bookmarks are held in a Vector that is mirrored both in the Bookmarks menu and in a text
 * file in the user's home directory, one "title :: url" line per entry. The constructor must build
 * the menu bar before it reads and lists bookmarks, because the menu rebuild uses bookmarksMenu
 * and addMenu.
 */
package appDisplay;

import display.DialogManager;
import display.MenuManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Stack;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;

import jclass.JCRowColLayout;

/**
 * The frame is the listener for its own buttons, URL field, bookmark items and window, and tells
 * events apart by their source.
 */
public class WebSwingBrowser extends JFrame implements ActionListener,
KeyListener, FocusListener, WindowListener, MouseMotionListener,
ComponentListener
{
	/**
	 * Both statics are looked up once, when the class loads, from DialogManager resources.
	 */
	public static Font button_font =
		DialogManager.getFont("DialogBtnFont");
	public static String searchURL =
		DialogManager.getMiscString("WebBroswerMacSearchUrl");

	public JMenu fileMenu,
		bookmarksMenu;
	public JMenuBar mb = new JMenuBar();
	public JMenuItem closeMenu,
				printMenu,
				addMenu,
				mi;

	public JButton      backButton,
		forwardButton,
		reloadButton,
		searchButton,
		stopButton;

	public JTextField urlStringField = new JTextField(30),
			messageField = new JTextField(35),
			loadingField = new JTextField(20);

	public Toolkit toolkit = Toolkit.getDefaultToolkit();

	public JPanel
		browsePanel = null,
		bottomPanel = null,
		topPanel = null;

	public HtmlPanel htmlPanel = null;

	public boolean open = false;
	
	public Vector bookmarks = new Vector();

	/**
	 * Entries come from htmlPanel.getCurrentURL(); if a null entry is popped, previousDocument and
	 * nextDocument do nothing with it.
	 */
	public Stack backURLStack;
	public Stack forwardURLStack;

	public static URL tmpURL = null;

	/**
	 * Heights of the top and bottom panels, measured after pack(); resizeToSelf subtracts them
	 * from the frame height.
	 */
	public int topH,
		bottomH;
		
	public GeomFrame geomFrame;
	
    public WebSwingBrowser( String title )
	{
		super( title );
    }

    public WebSwingBrowser( String title, String initialURLString )
	{
		// Chains with the static tmpURL, so htmlPanel starts from tmpURL's address, or an empty
		// one if it is null, while the field shows initialURLString.
		this( title, tmpURL);
		urlStringField.setText(initialURLString);
    }

    public WebSwingBrowser( String title, URL initialURL )
	{
		super( title );
		
		addComponentListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		addFocusListener(this);
		
		// Popups become heavyweight windows, so menus are not painted beneath any heavyweight
		// component in the frame.
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);

		int max_size,
			pref_slate_size,
			maxHeight = toolkit.getScreenSize().height;
		int maxWidth = toolkit.getScreenSize().width;

		max_size = Math.min(maxWidth, maxHeight);
		// Example: a 1920x1080 screen gives max_size 1080, slate 540 and a 640x690 frame; any
		// screen under 600 on its short side gives slate 200 and a 300x350 frame.
		if (max_size < 600) {
			pref_slate_size = 200;
		} else {
			pref_slate_size = (int)(max_size * .5);
		}
		int pref_width = pref_slate_size + 100;
		int pref_height = pref_slate_size + 150;
		setSize(pref_width, pref_height);


		backButton = createButton(MenuManager.getMenuStringArray("WebBrowserBack"));
		forwardButton = createButton(MenuManager.getMenuStringArray("WebBrowserForward"));
		reloadButton = createButton(MenuManager.getMenuStringArray("WebBrowserReload"));
		searchButton = createButton(MenuManager.getMenuStringArray("WebBrowserSearch"));
		stopButton = createButton(MenuManager.getMenuStringArray("WebBrowserStop"));

		urlStringField.addActionListener(this);
		urlStringField.addKeyListener(this);
		if (initialURL != null) {
			urlStringField.setText(initialURL.toString());
		}
        // Must come before upDateBookMarkMenu, which clears and refills bookmarksMenu and re-adds
        // addMenu.
        createMenubar();

		Container contentPane = getContentPane();

		contentPane.setLayout(new BorderLayout());

		// On first run this creates the bookmark file from the still-empty list.
		readBookMarks();
		upDateBookMarkMenu();

		backURLStack = new Stack();
		forwardURLStack = new Stack();

		topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		JPanel buttonsPanel = new JPanel();

		buttonsPanel.setLayout(new JCRowColLayout(1, 3));
		buttonsPanel.add(backButton);
		buttonsPanel.add(forwardButton);
		buttonsPanel.add(reloadButton);
		buttonsPanel.add(stopButton);

		topPanel.add(buttonsPanel, BorderLayout.WEST);
		topPanel.add(urlStringField, BorderLayout.CENTER);


		if (initialURL != null) {
			htmlPanel = new HtmlPanel(this, initialURL.toString());
		} else {
			htmlPanel = new HtmlPanel(this, "");
		}
		htmlPanel.setSize(pref_width, pref_height);
		bottomPanel = new JPanel();
		bottomPanel.setLayout(new JCRowColLayout(1, 3));
		bottomPanel.add(loadingField);
		bottomPanel.add(new JLabel("   "));
		bottomPanel.add(messageField);

		contentPane.add(topPanel, BorderLayout.NORTH);
		contentPane.add(htmlPanel, BorderLayout.CENTER);
		contentPane.add(bottomPanel, BorderLayout.SOUTH);
 
		addWindowListener(this);
        
        getRootPane().setJMenuBar(mb);
		// pack() lays the panels out so their natural heights can be read; the setSize after it
		// replaces pack's size with the preferred one.
		pack();
		topH = topPanel.getSize().height;
		bottomH = bottomPanel.getSize().height;

		setSize(pref_width, pref_height);
    }

	/**
	 * btnData[0] is the label and btnData[1] a class resource path for the icon; if the resource
	 * is missing, the button shows text only. With an icon, the text sits centred below the image.
	 */
	protected JButton createButton(String[] btnData)
	{
		JButton btn;
		URL url = this.getClass().getResource(btnData[1]);
		if (url != null) {
			btn = new JButton(btnData[0], new ImageIcon(url));
			btn.setHorizontalAlignment(SwingConstants.CENTER);
			btn.setVerticalAlignment(SwingConstants.CENTER);
			btn.setHorizontalTextPosition(SwingConstants.CENTER);
			btn.setVerticalTextPosition(SwingConstants.BOTTOM);
		} else {
			btn = new JButton(btnData[0]);
		}
		btn.addActionListener(this);
		btn.setFont(button_font);
		return btn;
	}
	public void createMenubar()
	{
		/*
		 * File Menu
		 *
		 */

        fileMenu = MenuManager.createMenu("File", this);

		printMenu	= MenuManager.createMenuItem("Print",this,
                new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						printSelf();
					}
				});

		closeMenu	= MenuManager.createMenuItem("Close",this,
                new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						hideSelf();
					}
				});

		fileMenu.add(printMenu);
		fileMenu.add(closeMenu);

		mb.add(fileMenu);

		/* Bookmarks */

		bookmarksMenu = MenuManager.createMenu("WebBrowserBookmarks", this);

        addMenu = MenuManager.createMenuItem("WebBrowserAdd", this,
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addBookMark();
                }
            });
        // addMenu also notifies actionPerformed, where its command falls through to the
        // bookmark-title comparison.
        addMenu.addActionListener(this);
		bookmarksMenu.add(addMenu);
		bookmarksMenu.addSeparator();

		mb.add(bookmarksMenu);
	}

/* methods for actionListener */

    public void actionPerformed(ActionEvent event)
	{
		// Any source other than the buttons or the URL field is treated as a bookmark item, whose
		// action command is its title. Every bookmark whose title matches is opened, so duplicate
		// titles open one after another.
		String command = event.getActionCommand();

		if(event.getSource() == backButton) {
			previousDocument();
		} else if(event.getSource() == forwardButton) {
			nextDocument();
		} else if(event.getSource() == reloadButton) {
			reload();
		} else if(event.getSource() == searchButton) {
			search();
		} else if(event.getSource() == stopButton) {
			stop();
		} else if(event.getSource() == urlStringField) {
			performOpenFromURLAddress(urlStringField.getText());
		} else {
			for(int i=0; i<bookmarks.size(); i++) {
				SwingBookMark bm = (SwingBookMark)bookmarks.elementAt(i);
				if (bm.title.equals(command)) {
					performOpenFromURLAddress(bm.urlStr);
				}
			}
		}
    }

	public void keyPressed(KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		char keyChar = event.getKeyChar();

		switch(keyCode) {
		case KeyEvent.VK_ENTER:
			// Enter inside the URL field already arrives as an action event, so only Enter from
			// other sources is handled here.
			if (event.getSource() != urlStringField) {
				performOpenFromURLAddress(urlStringField.getText());
			}
			break;
		}
	}
    public void keyTyped(KeyEvent event)
	{
    }
	public void keyReleased(KeyEvent event)
	{
    }
	public void focusLost(FocusEvent event)
	{
	}
	public void focusGained(FocusEvent event)
	{
	}
/* windowListener methods */
	public void windowActivated(WindowEvent e)
	{
	}
    public void windowClosed(WindowEvent e)
	{
	}
    public void windowClosing(WindowEvent e)
	{
		hideSelf();
	}
    public void windowDeactivated(WindowEvent e)
	{
	}
    public void windowDeiconified(WindowEvent e)
	{
	}
    public void windowIconified(WindowEvent e)
	{
	}
    public void windowOpened(WindowEvent e)
	{
	}

	public void openURLString(String urlString)
	{
		performOpenFromURLAddress(urlString);
	}

/* component listener methods */
	public void componentResized(ComponentEvent evt)
	{
		resizeToSelf();
	}
	public void componentMoved(ComponentEvent evt)
	{
	}
	public void componentShown(ComponentEvent evt)
	{
	}
	public void componentHidden(ComponentEvent evt)
	{
	}
/* MouseMotion listener methods */

	public void mouseMoved(MouseEvent evt)
	{
	}

	public void mouseDragged(MouseEvent evt)
	{
	}

	public void performOpenFromURLAddress(String urlAddressStr)
	{
		redoHistoryStackOnNewLink();
		if(urlAddressStr.startsWith("www.")) {
			urlAddressStr = "http://" + urlAddressStr;
		}
		htmlPanel.openURLfromAddress(urlAddressStr);
		urlStringField.setText(urlAddressStr);
    }

	public void setURLString(URL url)
	{
		// A null URL leaves the field as it is.
		if (url == null) return;
		urlStringField.setText(url.toExternalForm());
	}

	public void setLoadingMessage(String msg)
	{
		loadingField.setText(msg);
	}
	public void setMessage(String msg)
	{
		messageField.setText(msg);
	}
	public void printSelf()
	{
		PrintJob	pjob = getToolkit().getPrintJob(this,
			DialogManager.getDialogString("PrintTitle"), null);
        if (pjob != null) {
            Graphics pg = pjob.getGraphics();
            if (pg != null) {
                RepaintManager rm =
                    RepaintManager.currentManager(this);
                // Double buffering is turned off while painting to the printer Graphics and turned
                // back on afterwards.
                rm.setDoubleBufferingEnabled(false);
                htmlPanel.html.paint(pg);
                rm.setDoubleBufferingEnabled(true);
                pg.dispose();	// flush page
            }
            pjob.end();
        }
	}

	public void showSelf()
	{
		open = true;
		setVisible(true);
	}
	public void setVisible(boolean val)
	{
		super.setVisible(val);
		if(val) toFront();
	}
	public void hideSelf()
	{
		setVisible(false);
	}
	public void resizeToSelf()
	{
		// Example: a 640x690 frame with topH 40 and bottomH 30 gives newHeight 620 and an
		// htmlPanel of 630x560. The floor of 60 keeps the panel height at 0 or more.
		int newWidth = (int)( (double) getSize().width);

		int newHeight =  (int)( (double) getSize().height - topH - bottomH);
		if(newHeight < 60) newHeight = 60;
		if(htmlPanel != null) htmlPanel.setSize(newWidth - 10, newHeight - 60);
		doLayout();
	}
	public void dispose()
	{
        super.dispose();
	}

	public void search()
	{
		urlStringField.setText(WebSwingBrowser.searchURL);
		openURLString(WebSwingBrowser.searchURL);
	}
	public void reload()
	{
		openURLString(urlStringField.getText());
	}

	public void stop()
	{
		htmlPanel.stopLoading();
	}

	public void previousDocument()
	{
		if(backURLStack.empty()) {
			return;
		}
		// The current page is pushed onto the forward stack only when the popped URL is non-null
		// and actually opened.
		URL url = (URL)backURLStack.pop();
		URL curURL = htmlPanel.getCurrentURL();
		if (url != null) {
			htmlPanel.openURL(url);
			urlStringField.setText(url.toExternalForm());
			forwardURLStack.push(curURL);
		}
	}
	public void nextDocument()
	{
		if(forwardURLStack.empty()) {
			return;
		}
		// Mirror of previousDocument: the page being left goes onto the back stack.
		URL url = (URL)forwardURLStack.pop();
		URL curURL = htmlPanel.getCurrentURL();
		if (url != null) {
			htmlPanel.openURL(url);
			urlStringField.setText(url.toExternalForm());
			backURLStack.push(curURL);
		}
	}
	public void redoHistoryStackOnNewLink()
	{
		// Any new navigation throws away the forward history.
		backURLStack.push(htmlPanel.getCurrentURL());
		forwardURLStack.removeAllElements();
	}
	public void addBookMark()
	{
		// The bookmark title is the URL's file part (path and query). The menu and the file are
		// rewritten even when no URL was current and nothing was added.
		URL curURL = htmlPanel.getCurrentURL();
		if(curURL != null) {
			bookmarks.addElement(new SwingBookMark(curURL.getFile(),
												   curURL.toExternalForm()));
		}
		upDateBookMarkMenu();
		writeBookMarks();
	}
	
	
	public void writeBookMarks()
	{
		// The file sits in the user's home directory and is rewritten in full on every save.
		String filename = System.getProperty("user.home") +
			System.getProperty("file.separator") +
			"gex-bookmarks";
		String writeStr = "";

		File f = new File(filename);
		for(int i=0; i<bookmarks.size(); i++) {
			if (bookmarks.elementAt(i) != null) {
				SwingBookMark bm = (SwingBookMark)bookmarks.elementAt(i);
				// Each entry becomes one line, "title :: url" followed by a newline; null entries
				// are skipped.
				writeStr = writeStr + bm.title + " :: " + bm.urlStr + "\n";
			}
		}
		try {
			FileOutputStream fileOut = new FileOutputStream(f);
			byte [] data = writeStr.getBytes();
			fileOut.write(data);
			fileOut.close();
		} catch (IOException exc) {
			// Write failures are shown in a dialog and not rethrown, so the in-memory list and the
			// menu stay as they are.
			showError(DialogManager.getErrorString("IO") + " " + filename);
		}
	}
	public void readBookMarks()
	{
		String filename = System.getProperty("user.home") +
			System.getProperty("file.separator") +
			"gex-bookmarks";

		File f = new File(filename);
		// A missing file is created from the current list instead of being read.
		if(!f.exists()) {
			writeBookMarks();
			return;
		}

		try {
			FileInputStream fileIn = new FileInputStream(f);
			int filesize = (int)f.length();
			// The buffer is sized to the file length and decoded with the platform default
			// charset.
			byte [] data = new byte[filesize];
			fileIn.read(data, 0, filesize);
			String fileText = new String(data);
			parseBookMarkStr(fileText);
		} catch(FileNotFoundException exc) {
			showError(DialogManager.getErrorString("FileNotFound") + " " + filename);
		} catch(IOException exc) {
			showError(DialogManager.getErrorString("IO") + " " + filename);
		}
	}
	public void parseBookMarkStr(String bookmarkText)
	{
		String title;
		String urlStr;
		String bookMarkStr;
		int titleBreak;
		int i;

		// Parsing replaces the whole list. Only newline-terminated lines are taken, so a trailing
		// line without a newline is dropped.
		bookmarks.removeAllElements();
		while((i = bookmarkText.indexOf('\n')) != -1) {
			bookMarkStr = bookmarkText.substring(0, i);
			if (bookMarkStr != "") {
				titleBreak = bookMarkStr.indexOf(" :: ");
				if(titleBreak != -1) {
					title =  bookMarkStr.substring(0,titleBreak);
					urlStr = bookMarkStr.substring(titleBreak + 4);
					bookmarks.addElement(new SwingBookMark(title, urlStr));
				}
			}
			bookmarkText = bookmarkText.substring(i+1);
		}
	}
    public void upDateBookMarkMenu()
	{

		// Removes every item, separator included, so the add item and the separator can be placed
		// back at the top before the list is rebuilt.
		while (bookmarksMenu.getItemCount() > 0) {
			bookmarksMenu.remove(0);
		}

		bookmarksMenu.add(addMenu);
		bookmarksMenu.addSeparator();

		for(int i=0; i<bookmarks.size(); i++) {
			if (bookmarks.elementAt(i) != null) {
				SwingBookMark bm = (SwingBookMark)bookmarks.elementAt(i);
				// The item text doubles as its action command, which actionPerformed matches
				// against bookmark titles.
				JMenuItem mi = new JMenuItem(bm.title);
				mi.addActionListener(this);
				bookmarksMenu.add(mi);
			}
		}
	}
	public void showError(String errStr)
	{
		// The message starts with the "Base" error string and is shown with an empty dialog title.
		JOptionPane.showMessageDialog(this,
                DialogManager.getErrorString("Base") + errStr ,
                "",
                JOptionPane.ERROR_MESSAGE);
	}
}
