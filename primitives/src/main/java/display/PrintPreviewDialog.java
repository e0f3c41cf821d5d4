/*
 * Opens a dialog over the GeomPanel's frame that previews the canvas as pages, using the canvas
 * itself as the Pageable. A toolbar offers printing through the canvas print job, an editable zoom
 * box, a portrait or landscape choice, and a close button. Each zoom or orientation change updates
 * the Preview, repacks the dialog and caps its size to part of the screen. The dialog is built,
 * placed and shown within its constructor.
 */
package display;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

@SuppressWarnings("serial")

public class PrintPreviewDialog extends BaseDialog implements ActionListener {

  private static final double DEFAULT_ZOOM_FACTOR_STEP = 0.1;

  protected Pageable pageable;
  protected JComboBox scaleCombo, landscapeCombo;

  protected GeomPanel gp;
  
  protected Preview preview;


  public PrintPreviewDialog(GeomPanel gp) {
    super(gp.getFrame(), MenuManager.getMenuTitle("PrintPreviewTitle"), true);

    this.pageable = pageable ;
    this.gp = gp;

    pageable = gp.canvas;

    // 0.75 matches the "75 %" entry selected below, so the box and the first view agree.
    preview = new Preview(pageable, 0.75);
    JScrollPane scrollPane = new JScrollPane(preview);
    this.getContentPane().add(scrollPane, BorderLayout.CENTER);
    JToolBar toolbar = new JToolBar();

    toolbar.add(getButton(MenuManager.getMenuTitle("PrintPreviewPrint"),
              MenuManager.getMenuTitle("PrintPreviewPrintImg"),
              new ActionListener() {
                      public void actionPerformed(ActionEvent e) {
                        System.out.println("ok to here 0");
                        GeomPanel gp = PrintPreviewDialog.this.gp;
                        System.out.println("ok to here 1");
                        PrinterJob printJob = gp.canvas.getPrintJob();
                        System.out.println("ok to here 2");
                        // Nothing is printed when there is no print job or when the user cancels
                        // the print dialog. The dialog closes only after print returns without an
                        // exception, and the cursor is reset in either case.
                        if (printJob != null && printJob.printDialog()) {
                            printJob.setPrintable(gp.canvas, gp.canvas.format);
                        System.out.println("ok to here 4");
                            PrintPreviewDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            try { printJob.print(); performClose(); } 
                            catch (Exception PrintException) { PrintException.printStackTrace();}
                            PrintPreviewDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                      }
              }));

    toolbar.add(new JToolBar.Separator());

    String[] scales = { "25 %", "50 %", "75 %", "100 %", "150 %", "200 %"};
    scaleCombo = new JComboBox(scales);
    // Index 2 is "75 %".
    scaleCombo.setSelectedIndex(2);
    scaleCombo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                  Preview preview = PrintPreviewDialog.this.preview;
                  // The box holds percentages, so "150 %" sets a scale of 1.5.
                  preview.setScale(PrintPreviewDialog.this.getDisplayScale()/100.0);
                  PrintPreviewDialog.this.pack();
                  PrintPreviewDialog.this.checkMaxSize();
                  PrintPreviewDialog.this.setVisible(true); // now refresh
                }
    });
    // Capping the size at the preferred size keeps the toolbar from stretching the box.
    scaleCombo.setMaximumSize(scaleCombo.getPreferredSize());
    // Editable, so the user may type any value. getDisplayScale reads what was typed.
    scaleCombo.setEditable(true);
    toolbar.add(scaleCombo);
    toolbar.add(new JToolBar.Separator());

    String[] orientations = { MenuManager.getMenuTitle("PrintPreviewPortrait"), 
                              MenuManager.getMenuTitle("PrintPreviewLandscape")};
    landscapeCombo = new JComboBox(orientations);
    PrinterJob printJob = gp.canvas.getPrintJob();

    PageFormat format = null;
    // The printer's default orientation sets the first choice. With no print job, landscape is
    // selected.
    if (printJob != null) { format = printJob.defaultPage(); }
    if ((format != null) && (format.getOrientation() == PageFormat.PORTRAIT)) { landscapeCombo.setSelectedIndex(0); }
    else landscapeCombo.setSelectedIndex(1);
    landscapeCombo.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            GeomPanel gp = PrintPreviewDialog.this.gp;
            PrinterJob printJob = gp.canvas.getPrintJob();
            printJob.defaultPage();
            Preview preview = PrintPreviewDialog.this.preview;
            int s = PrintPreviewDialog.this.landscapeCombo.getSelectedIndex();
            // Index 0 is portrait, and any other index is landscape.
            if (s == 0) preview.setOrientation(PageFormat.PORTRAIT);
            else preview.setOrientation(PageFormat.LANDSCAPE);
            PrintPreviewDialog.this.pack();
            PrintPreviewDialog.this.checkMaxSize();
            PrintPreviewDialog.this.setVisible(true); // now refresh
          }
    });
    landscapeCombo.setMaximumSize(landscapeCombo.getPreferredSize());
    toolbar.add(landscapeCombo);
    toolbar.add(new JToolBar.Separator());

    toolbar.add(getButton(MenuManager.getMenuTitle("PrintPreviewClose"), 
                          MenuManager.getMenuTitle("PrintPreviewCloseImg"), 
          new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                PrintPreviewDialog.this.performClose();
              }
      }));
    this.getContentPane().add(toolbar, BorderLayout.NORTH);

    this.pack();
    Frame frame = gp.getFrame();
    if (frame != null) {
      Rectangle r = frame.getBounds();
      // Places the dialog one tenth of the frame's width and height in from its corner. A frame at
      // (100, 50) sized 1000 by 800 puts it at (200, 130).
      this.setLocation(r.x + (int)(r.width/10.0), r.y + (int)(r.height/10.0));
    }

    checkMaxSize();
    this.setVisible(true);
    System.gc();

  } 


  /**
   * Only shrinks, never grows. Width is capped at 80% of the screen and height at 90%, so a 1920
   * by 1080 screen allows at most 1536 by 972.
   */
  public void checkMaxSize() {
    int screenWidth = (int)Toolkit.getDefaultToolkit().getScreenSize().width;
    int screenHeight = (int)Toolkit.getDefaultToolkit().getScreenSize().height;
    int maxD = Math.min(screenWidth, screenHeight); // UNUSED
    int curW = this.getWidth();
    int curH = this.getHeight();
    if (curW > (int)(0.8 * screenWidth)) curW = (int)(0.8 * screenWidth);
    if (curH > (int)(0.9 * screenHeight)) curH = (int)(0.9 * screenHeight);
    this.setSize(curW, curH);
  }

  public void performClose() {
    this.setVisible(false);
    this.dispose();
  }


  /**
   * Drops a trailing "%" and spaces, so "150 %" and "150" both give 150. Text that is not a whole
   * number, including empty text, gives 25.
   */
  public int getDisplayScale() {
    String str = scaleCombo.getSelectedItem().toString();
    if (str.endsWith("%")) str = str.substring(0, str.length() - 1);
    str = str.trim();
    int scale = 0;
    try { 
      scale = Integer.parseInt(str); 
      return scale;
    } catch (NumberFormatException ex) { 
      return 25; 
    }
  }

  /**
   * Pageable with a fixed page count that returns the same printable and format for every index.
   * Indexes at or above the count throw IndexOutOfBoundsException.
   */
  private static class MyPageable implements Pageable {
    private Printable printable;
    private PageFormat format;
    private int pages;
    public MyPageable(Printable printable, PageFormat format, int pages) {
      this.printable = printable; this.format = format; this.pages = pages;
    }
    public int getNumberOfPages() {
      return pages;
    }
    public Printable getPrintable(int index) {
      if (index >= pages) throw new IndexOutOfBoundsException();
      return printable;
    }
    public PageFormat getPageFormat(int index) {
      if (index >= pages) throw new IndexOutOfBoundsException();
      return format;
    }
  }

  //-----------------------------------------------------
  private JButton getButton(String iconName) { return getButton(null, iconName, null); }
  
  /**
   * The icon is loaded from the application's resources using the given name. The listener is
   * attached only when one is passed.
   */
  private JButton getButton(String name, String iconFileStr, ActionListener action) {
    JButton result = null;

    AppletApplicationCoordinator.getEvalGP();
    ImageIcon icon = new ImageIcon(AppletApplicationCoordinator.getResource(iconFileStr));

    if (icon != null) { result = new JButton(name, icon); }
    else result = new JButton(name);
    if (action != null) { result.addActionListener(action); }
    return result;
  }

  /**
   * The dialog's own listener closes it by disposing it.
   */
  public void actionPerformed(ActionEvent e) { this.dispose(); }

} 
// public class ..
