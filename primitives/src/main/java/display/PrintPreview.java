/*
 * Shows a print preview by hiding the window that holds a GeomPanel and putting a preview frame in
 * its place, with the same size and position. A background thread draws each page of the panel's
 * canvas into an image and hands it to the event thread, where it is added as a scaled page panel
 * to a vertical list. Zooming only changes a shared scale that each page panel reads when it is
 * laid out again. Closing interrupts the thread, shows the original window again and undoes any
 * fit-to-page on the canvas.
 */
package display;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class PrintPreview {
    
    /**
     * Panel being previewed. It is set by showPreview and used later by close, print and fit.
     */
    private GeomPanel gp;
    /**
     * Nearest enclosing Window of the panel, found in showPreview. It is the window hidden while
     * the preview is shown and shown again on close.
     */
    private Container gpHost;
    private final JPanel previewPane;
    private final JFrame previewHost;
    /**
     * Non-null while a preview is open. showPreview does nothing while it is set, and closePreview
     * uses it to tell whether a preview is open.
     */
    private Thread previewThread=null;
    
    /**
     * Margin in pixels around each page image, filled with the pane background.
     */
    private final static int GAP=5;
    
    /**
     * Factor applied to page image sizes. Each zoom step multiplies or divides it by 1.1, so 0.75
     * becomes 0.825 and then returns to 0.75.
     */
    private double previewScale=0.75;
    
    private final Action printComponent = new AbstractAction(MenuManager.getMenuTitle("PrintPreviewPrint")) {
        public void actionPerformed(ActionEvent e) {
            printComponent();
        }
    };
    
    private final Action zoomIn = new AbstractAction(MenuManager.getMenuTitle("PrintPreviewZoomIn")) {
        public void actionPerformed(ActionEvent e) {
            setScale(previewScale*1.1);
        }
    };
    
    private final Action zoomOut = new AbstractAction(MenuManager.getMenuTitle("PrintPreviewZoomOut")) {
        public void actionPerformed(ActionEvent e) {
            setScale(previewScale/1.1);
        }
    };
    
    private final Action closePreview = new AbstractAction(MenuManager.getMenuTitle("PrintPreviewClose")) {
        public void actionPerformed(ActionEvent e) {
            closePreview();
        }
    };
    
    private final Action fitToPage = new AbstractAction(MenuManager.getMenuTitle("PrintPreviewFitPage")) {
        public void actionPerformed(ActionEvent e) {
            fitToPage();
        }
    };
    
    @SuppressWarnings("deprecation")
    private final static KeyStroke PRINT_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK);
    @SuppressWarnings("deprecation")
    private final static KeyStroke ZOOM_IN_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, InputEvent.CTRL_MASK);
    @SuppressWarnings("deprecation")
    private final static KeyStroke ZOOM_OUT_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_MASK);
    @SuppressWarnings("deprecation")
    private final static KeyStroke CLOSE_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK);
    @SuppressWarnings("deprecation")
    private final static KeyStroke FIT_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);
    private final static KeyStroke ESCAPE_KEY = KeyStroke.getKeyStroke('\u001b');
    
    @SuppressWarnings("static-access")
    private void generatePreview() {
        Printable p = gp.canvas;
        
        // Every page uses a fresh default PageFormat, so images have its full paper size and not
        // the printer's chosen format.
        PageFormat f = new PageFormat();
        
        int width = (int)f.getWidth();
        int height = (int)f.getHeight();
        
        int n = 0;
        
        while(!Thread.currentThread().isInterrupted()) {
            final Image pageImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics g = pageImage.getGraphics();
            
            try {
                if (p.print(g, f, n) != p.PAGE_EXISTS) break;
            }
            catch(Exception e) {
                break;
            }
            
            // Swing components may only be changed on the event thread, so the finished image is
            // passed there instead of added here.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    addPage(pageImage);
                };
            });
            
            n++;
        }
    }
    
    @SuppressWarnings("serial")
    private void addPage(Image pageImage) {
        JPanel p = new JPanel() {
            Image scaled = null;
            Dimension d = new Dimension();
            
            @Override
            public Dimension getPreferredSize() {
                int w = (int)(pageImage.getWidth(null)*previewScale);
                int h = (int)(pageImage.getHeight(null)*previewScale);
                
                // d holds the size of the cached copy. With a 600-pixel-wide page at scale 0.75, w
                // is 450 and the preferred width becomes 460 once GAP is added on both sides.
                if (d.width!=w || d.height!=h) {
                    Image image = pageImage;
                    d.width = w;
                    d.height = h;
                    scaled = image.getScaledInstance(w, h, Image.SCALE_SMOOTH);
                    setPreferredSize(new Dimension(d.width+GAP*2, d.height+GAP*2));
                }
                
                return super.getPreferredSize();
            }
            
            // Minimum and maximum equal the preferred size so BoxLayout never stretches or
            // squeezes a page.
            @Override
            public Dimension getMinimumSize() {
                return getPreferredSize();
            }
            
            @Override
            public Dimension getMaximumSize() {
                return getPreferredSize();
            }
            
            @Override
            public void paintComponent(Graphics g) {
                g.setColor(previewPane.getBackground());
                g.fillRect(0, 0, d.width+GAP*2, d.height+GAP*2);
                g.setColor(Color.WHITE);
                g.fillRect(GAP, GAP, d.width, d.height);
                if (scaled!=null) {
                    g.drawImage(scaled, GAP, GAP, d.width, d.height, null);
                }
            }
        };
        
        previewPane.add(p);
        
        // Revalidate makes the layout ask for the new panel's size. That call is what first builds
        // its scaled image.
        previewPane.revalidate();
        previewPane.repaint();
    }
    
    /**
     * Shows nothing while a preview is already open or when the panel has no visible enclosing
     * window.
     */
    public void showPreview(GeomPanel gp) {
        this.gp = gp;
        
        if (previewThread==null) {
            for (gpHost = gp.getParent(); gpHost!=null && !(gpHost instanceof Window); gpHost = gpHost.getParent());
            
            if (gpHost!=null && gpHost.isVisible()) {
                // Clears pages left over from an earlier preview before new ones arrive.
                previewPane.removeAll();
                replaceContainer(gpHost, previewHost);
                previewThread = new Thread(new Runnable() {
                    public void run() {
                        generatePreview();
                    }
                });
                previewThread.start();
            }
        }
    }
    
    /**
     * Clearing the thread reference lets showPreview open a new preview later.
     */
    public void closePreview() {
        if (previewThread!=null) {
            previewThread.interrupt();
            previewThread = null;
            replaceContainer(previewHost, gpHost);
            gp.canvas.undoFitToPage();
        }
    }
    
    public void printComponent() {
        if (gp!=null) {
            gp.printSelf(AppletApplicationCoordinator.getApplicationFrame());
            gp.canvas.undoFitToPage();
        }
    }
    
    public void fitToPage() {
        // Closing first stops the old thread and undoes any earlier fit. The canvas is then
        // fitted, and showPreview draws every page again with the fit applied.
        closePreview(); // the pages are drawn again, fitted
        gp.canvas.fitToPage();
        showPreview(gp);
    }
    
    /**
     * No pages are drawn again here. Revalidating makes each page panel compare its cached size
     * with the new scale and rescale its image.
     */
    public void setScale(double scale) {
        previewScale = scale;
        
        previewPane.revalidate();
        previewPane.repaint();
    }
    
    public void deletePreview() {
        closePreview();
        previewHost.dispose();
    }
    
    /**
     * Gives the target the source's bounds before swapping, so the user sees one window replaced
     * in place.
     */
    private void replaceContainer(Container from, Container to) {
        to.setSize(from.getSize());
        to.setLocation(from.getLocation());
        to.setVisible(true);
        from.setVisible(false);
    }
    
    @SuppressWarnings("serial")
    public PrintPreview() {
        previewPane = new JPanel();
        
        previewPane.setLayout(new BoxLayout(previewPane, BoxLayout.Y_AXIS));
        // Escape closes the preview only while the page pane has keyboard focus.
        previewPane.registerKeyboardAction(closePreview, ESCAPE_KEY, JComponent.WHEN_FOCUSED);
        
        // Menu
        JMenu menu = new JMenu(MenuManager.getMenuTitle("PrintPreview"));
        menu.setMnemonic(KeyEvent.VK_P);
        
        menu.add(createMenuItem(printComponent, KeyEvent.VK_P, PRINT_KEY));
        menu.add(createMenuItem(zoomIn, KeyEvent.VK_I, ZOOM_IN_KEY));
        menu.add(createMenuItem(zoomOut, KeyEvent.VK_O, ZOOM_OUT_KEY));
        menu.add(createMenuItem(fitToPage, KeyEvent.VK_F, FIT_KEY));
        menu.add(createMenuItem(closePreview, KeyEvent.VK_C, CLOSE_KEY));
        
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        
        previewHost = new JFrame(MenuManager.getMenuTitle("PrintPreview")) {
            @Override
            protected void processWindowEvent(WindowEvent e) {
                super.processWindowEvent(e);
                
                if (e.getID()==WindowEvent.WINDOW_CLOSING) {
                    closePreview();
                }
            };
        };
        
        previewHost.setJMenuBar(menuBar);
        previewHost.add(new JScrollPane(previewPane));
    }
    
    private JMenuItem createMenuItem(Action a, int mnemonic, KeyStroke accel) {
        JMenuItem item = new JMenuItem(a);
        
        item.setMnemonic(mnemonic);
        item.setAccelerator(accel);
        
        return item;
    }
    
}
// public class PrintPreview
