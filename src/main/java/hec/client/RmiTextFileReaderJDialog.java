package hec.client;

import hec.csinterface.RmiFileManager;
import hec.gui.HelpFrame;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;
import hec.login.ServerLoginFacade;
import hec.properties.HECGlobalProperties;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;

import rma.swing.FontChooser;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJObjectMenuItem;
import rma.swing.SearchableJEditorPane;
import rma.swing.event.ReflectMultiListener;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * A Frame used to display text files.
 */
public class RmiTextFileReaderJDialog extends HelpFrame
        implements Printable {

  /**
   * Name of text font property.
   */
  public static final String FONT_PROP = "textFileReader.font";
  /**
   * Name of text background color property.
   */
  private static final String BACKGROUND_PROP =
    "textFileReader.background";
  /**
   * Name of text foreground color property.
   */
  private static final String FOREGROUND_PROP =
    "textFileReader.foreground";

  /**
   * Searchable text component.
   */
  protected SearchableJEditorPane jTA_text = new SearchableJEditorPane();
  /**
   * A JScrollPane used for scrolling text.
   */
  JScrollPane jSP_sPane;
  /**
   * Filename text area.
   */
  protected JTextArea jTxtFileName = new JTextArea();
  /**
   * "Filename" label.
   */
  JLabel jLblFileName = new JLabel("Filename:");
  /**
   * Menu for text search commands.
   */
  JMenu _searchMenu;
  /**
   * Menu for text format commands (fonts, colors ).
   * Null if not a client side app.
   */
  JMenu _formatMenu;
  /**
   * Menu item to print the text.
   */
  JMenuItem _printMenuItem;
  /**
   * Menu item to reload the file.
   */
  JMenuItem _refreshMenuItem;
  /**
   * Dialog used to query the user for search text.
   */
  FindTextJDialog _findDialog = null;
  /**
   * Whether search should be case sensitive.
   */
  boolean _matchCase;
  /**
   * Whether this object is initialized
   */
  boolean _initd;
  /**
   * Whether the file is being refreshed.
   */
  boolean _refresh = false;
  /**
   * Search direction.
   */
  int _searchDirection;
  /**
   * The last text searched for.
   */
  String _searchText = "";
  Identifier _id = null;
  boolean _remote = true;
  boolean _useHttp = false;
  ReflectMultiListener _listener;
  private String _printDateStr;
  StringTokenizer _printTokenizer;
  protected boolean _readFile;
  protected int _readAttempts;
  private RmaJObjectMenuItem _viewPreviousItem;
  private RmaJObjectMenuItem _viewCurrentItem;
  /**
   * Used to cache page text for a print job.
   */
  private Hashtable<Integer, Vector<String> > m_printCache = new Hashtable<>();

  /**
   * Constructs an RmiTextFileReaderJDialog object.
   *
   * @param parent the parent frame.
   * @param modal whether the dialog is modal.
   */
  public RmiTextFileReaderJDialog(Dialog parent, boolean modal) {
    buildControls();
  }

  /**
   * Constructs an RmiTextFileReaderJDialog object.
   *
   * @param parent the parent frame.
   * @param modal whether the dialog is modal.
   * @param title the title of the frame.
   */
  public RmiTextFileReaderJDialog(Dialog parent, boolean modal, String title) {
    this(parent, modal);

    setTitle(title.trim());
  }

  /**
   * Constructs an RmiTextFileReaderJDialog object.
   *
   * @param parent the parent frame.
   * @param modal whether the dialog is modal.
   */
  public RmiTextFileReaderJDialog(Frame parent, boolean modal) {
    buildControls();
  }

  /**
   * Constructs an RmiTextFileReaderJDialog object.
   *
   * @param parent the parent frame.
   * @param modal whether the dialog is modal.
   * @param title the title of the frame.
   */
  public RmiTextFileReaderJDialog(Frame parent, boolean modal, String title) {
    this(parent, modal);

    setTitle(title.trim());
  }

  /**
   * Builds the GUI.
   */
  @SuppressWarnings("deprecation")
  protected void buildControls() {
    JMenuBar menuBar;
    JMenu menu;
    JMenuItem menuItem;
    JMenuItem findItem;
    JMenuItem findNextItem;

    setSize(700, 400);
    setLocation();

    _listener = new ReflectMultiListener();

    Insets insets = new Insets(5, 5, 5, 5);

    // build menu

    menuBar = new JMenuBar();

    menu = new JMenu("File");
    menu.setMnemonic('f');

    _refreshMenuItem = new JMenuItem("Refresh", 'r');

    menu.add(_refreshMenuItem);

    _viewPreviousItem = new RmaJObjectMenuItem("Previous Version", null);
    _viewPreviousItem.setMnemonic('V');
    _viewPreviousItem.setVisible(false);
    menu.add(_viewPreviousItem);

    _viewCurrentItem = new RmaJObjectMenuItem("Current Version", null);
    _viewCurrentItem.setMnemonic('C');
    _viewCurrentItem.setVisible(false);
    menu.add(_viewCurrentItem);

    _printMenuItem = new JMenuItem("Print", 'p');

    menu.add(_printMenuItem);
    menu.addSeparator();

    menuItem = new JMenuItem("Close", 'c');
    menu.add(menuItem);

    menuBar.add(menu);

    _searchMenu = new JMenu("Search");
    _searchMenu.setMnemonic('S');

    findItem = new JMenuItem("Find", 'F');
    findItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Event.
      CTRL_MASK, false));
    _searchMenu.add(findItem);

    findNextItem = new JMenuItem("Find Next", 'N');
    findNextItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false));
    _searchMenu.add(findNextItem);

    menuBar.add(_searchMenu);

    setJMenuBar(menuBar);
    // buildFormatMenu adds itself through getJMenuBar(), so it must run after setJMenuBar. When it
    // is skipped, _formatMenu stays null, which setHTTPText allows for.
    if (ClientAppCheck.haveClientApp()) {
      buildFormatMenu();
    }

    jSP_sPane = new JScrollPane(jTA_text,
      JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
      JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

    jTA_text.setEditable(false);
    jTA_text.setMargin(new Insets(5, 5, 5, 5));

    jTxtFileName.setEditable(false);

    // The file name field takes the content pane background so that it reads as a label beside
    // "Filename:".
    jTxtFileName.setBackground(getContentPane().getBackground());

    getContentPane().setLayout(new GridBagLayout());

    // Layout includes file name row
    Insets tempInsets = new Insets(insets.top + 3, insets.left, insets.bottom,
      insets.right);
    getContentPane().add(jLblFileName,
        new RmaGridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                  GridBagConstraints.NONE, tempInsets, 0, 0));
    getContentPane().add(jTxtFileName,
        new RmaGridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                                  GridBagConstraints.HORIZONTAL, insets, 0, 0));

    getContentPane().add(jSP_sPane,
            new RmaGridBagConstraints(0, 1, 2, 1, 1, 1,
                                      GridBagConstraints.CENTER,
                                      GridBagConstraints.BOTH, insets, 0, 0));

    // These listeners find their targets by method name. Renaming jB_Ok_actionPerformed,
    // printFile, displayFindDialog or search breaks the menu item without a compile error.
    menuItem.addActionListener(_listener.add(this, menuItem, "jB_Ok_actionPerformed"));
    _refreshMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // The flag must be set before fillForm runs so that the reload keeps the title and file
        // name.
        _refresh = true;
        fillForm(_id, _remote);
      }
    });

    _printMenuItem.addActionListener(_listener.add(this, _printMenuItem, "printFile"));
    findItem.addActionListener(_listener.add(this, findItem, "displayFindDialog"));
    findNextItem.addActionListener(_listener.add(this, findNextItem, "search"));

    // Set end-of-line string for the file name document
    jTxtFileName.getDocument().putProperty(
      "DefaultEditorKit.EndOfLineStringProperty",
      "\n");
    _viewPreviousItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        viewPreviousFileAction();
      }
    });
    _viewCurrentItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        viewCurrentFileAction();
      }
    });
  }

  /**
   * Sets various properties of the text component.
   */
  private void applyTextProperties() {
    // While _initd is true, stored font and colour preferences are not applied again.
    if (_initd) {
      return;
    }

    Font font, decodedFont;
    Color bkgrnd, fgrnd;
    String fontProp, backgroundProp, foregroundProp;

    if (ClientAppCheck.haveClientApp()) {

      HECGlobalProperties globalProps =
        ClientApp.app().getGlobalProperties();

      // get text font
      fontProp = globalProps.getProp(FONT_PROP);
      font = UIManager.getFont("TextField.font");
      if (fontProp != null) {
        decodedFont = Font.decode(fontProp);
        if (decodedFont != null) {
          font = decodedFont;
        }
      }

      // get background
      backgroundProp = globalProps.getProp(BACKGROUND_PROP);
      // Colours are stored as the decimal value of Color.getRGB(). For example, white is stored as
      // "-1" and new Color(-1) restores white. The background falls back to white and the
      // foreground to the look-and-feel colour.
      if (backgroundProp == null) {
        bkgrnd = Color.white;
      }
      else {
        bkgrnd = new Color(RMAIO.parseInt(backgroundProp));
      }

      // get foreground
      foregroundProp = globalProps.getProp(FOREGROUND_PROP);
      if (foregroundProp == null) {
        fgrnd = UIManager.getColor("TextArea.foreground");
      }
      else {
        fgrnd = new Color(RMAIO.parseInt(foregroundProp));
      }

      if (bkgrnd != null) {
        jTA_text.setBackground(bkgrnd);
      }

      if (fgrnd != null) {
        jTA_text.setForeground(fgrnd);
      }

      if (font != null) {
        jTA_text.setFont(font);
      }
    }
  }

  protected void buildFormatMenu() {
    JMenuItem menuItem;
    JMenu menu, subMenu;

    _formatMenu = new JMenu("Format");

    menuItem = new JMenuItem("Font", 'F');
    menuItem.addActionListener(_listener.add(this, menuItem, "selectFont"));
    _formatMenu.add(menuItem);

    subMenu = new JMenu("Colors");
    subMenu.setMnemonic('C');
    _formatMenu.add(subMenu);

    menuItem = new JMenuItem("Foreground");
    menuItem.addActionListener(_listener.add(this, menuItem,
      "selectForeground"));
    subMenu.add(menuItem);

    menuItem = new JMenuItem("Background");
    menuItem.addActionListener(_listener.add(this, menuItem,
      "selectBackground"));
    subMenu.add(menuItem);

    getJMenuBar().add(_formatMenu);

    setHelpSetLabel("HEC-DSSVue - Help");
    setHelpSetName("HEC-DSSVue");
    buildHelpSet("ListSelection.HelpOverviewMenu", "consoleOutputHelp");
  }

  /**
   * Standard method for displaying a text file.
   *
   * @param text the text to display.
   */
  public void fillForm(String text) {

    jTxtFileName.setVisible(false);
    jLblFileName.setVisible(false);
    _refreshMenuItem.setVisible(false);
    setHTTPText(false);

    _readFile = true;

    Document doc = jTA_text.getDocument();

    try {
      // The text is inserted at offset 0, so any text already in the document follows it. The file
      // name row and Refresh are hidden because no file backs this text.
      doc.insertString(0, text, null);
    }
    catch (BadLocationException exc) {
      System.out.println(exc);
    }
  }

  /**
   * Standard method for displaying a text file.
   *
   * @param identifier DSS Identifier of the text file.
   */
  public void fillForm(Identifier identifier) {
    fillForm(identifier, true);
  }

  /**
   * Standard method for displaying a text file.
   *
   * @param identifier DSS Identifier of the text file.
   * @param remote whether the file is local or remote to the client.
   */
  public void fillForm(Identifier identifier, boolean remote) {

    HecFile file;
    BufferedReader reader;

    // The flag is cleared first so that any early return below leaves the dialog unable to show;
    // setVisible(true) ignores the request until a read succeeds.
    _readFile = false;

    if (identifier == null) {
      return;
    }

    _id = identifier;
    _remote = remote;

    // A refresh keeps the current title and file name field and only reloads the text, unless the
    // previous version is shown. The flag is cleared right away so that a failed reload cannot
    // leave it set.
    if (!_refresh || _viewCurrentItem.isVisible()) {
      setTitle(RMAIO.getFileFromPath(_id.getPath()));
      jTxtFileName.setText(identifier.getPath());
    }

    _refresh = false;

    // Identifier is for remote app, so get HecFile over RMI
    long dataSize = 1024;
    if (remote) {
      // When the identifier carries no HecFile, the file is opened through the remote opener. A
      // null result there, or a null file afterwards, ends the load with a message.
      if (_id.getFile() == null) {
        Identifier remoteId = ServerLoginFacade.getRemoteFileOpener().openFile(identifier, false);
        if (remoteId == null) {
          JOptionPane.showMessageDialog(getParent(),
                                        "Can't find file " +
                                        identifier.getPath());
          return;
        }
        file = remoteId.getFile();
      }
      else {
        file = _id.getFile();
      }

      if (file == null) {
        JOptionPane.showMessageDialog(getParent(),
                                      "Can't find file " +
                                      identifier.getPath());
        return;
      }

      _viewCurrentItem.setObject(file);
      _viewCurrentItem.setVisible(false);
      _viewPreviousItem.setVisible(false);
      // A sibling file with ".bak" appended to the path is offered as the previous version. The
      // menu item becomes visible only if that file exists and opens.
      checkPreviousFile(file.getPath().concat(".bak"));

      reader = file.getBufferedReader();
      dataSize = file.length();
      readFile(reader, dataSize);
    }
    else {
      try {
        reader = new BufferedReader(new FileReader(identifier.getPath()));
        dataSize = (new File(identifier.getPath())).length();
      }
      catch (FileNotFoundException fnfe) {
        System.out.println("fillForm: FileNotFoundException " + fnfe);
        JOptionPane.showMessageDialog(getParent(),
                                      "Can't find file " +
                                      identifier.getPath());
        return;
      }

      readFile(reader, dataSize);
    }
  }

  /**
   * Read a file with the given BufferedReader and of the given
   * size and display it in jTA_text.
   *
   * @param br a BufferedReader to read.
   * @param fileLen the length of the file.
   * @return whether the read was successful.
   */
  protected boolean readFile(BufferedReader br, long fileLen) {
    String s = null;

    // The counter is reset whenever a reader is supplied, so it counts consecutive null readers
    // only. The half-second pause happens only on the first of these.
    _readAttempts++;

    if (br != null) {
      _readAttempts = 0;
      boolean loaded = false;
      try {
        if (!_useHttp) {
          // update text buffer
          StringBuffer sb = new StringBuffer((int)fileLen + 20);
          while((s = br.readLine()) != null) {
            sb.append(s);
            sb.append("\n");
          }
          jTA_text.setText(sb.toString());
        }
        else {
          // In HTML mode, the reader is parsed into a fresh HTMLDocument instead of being loaded
          // as plain lines.
          jTA_text.read(br, new HTMLDocument());
        }
        // _readFile becomes true only when the text was loaded, and only then does this method
        // return true.
        _readFile = true;
        loaded = true;
      }
      catch (Exception ex) {
        System.out.println("Exception: " + ex.getMessage());
      }

      try {
        br.close();
      }
      catch (IOException e) {
        System.out.println("Failed to close reader " + e);
      }
      jTA_text.setCaretPosition(0);
      return loaded;
    }
    else {
      if (_readAttempts < 2) {
        try {
          Thread.sleep(500);  // wait for a half second
        }
        catch (InterruptedException ie) {
        }
      }
    }
    return false;
  }

  /**
   * Reads and displays the current file version.
   */
  protected void viewCurrentFileAction() {
    Object obj = _viewCurrentItem.getObject();
    if (obj instanceof HecFile) {
      HecFile hf = (HecFile) obj;
      if (readFile(hf.getBufferedReader(), hf.length())) {
        setTitle(RMAIO.getFileFromPath(hf.getPath()));

        jTxtFileName.setText(hf.getPath());

        // After a successful switch, only the item that leads back to the other version stays
        // visible.
        _viewPreviousItem.setVisible(true);
        _viewCurrentItem.setVisible(false);
      }
    }
    else {
      // An item whose object is not a HecFile is simply hidden.
      _viewCurrentItem.setVisible(false);
    }
  }

  /**
   * Reads and displays the previous file version.
   */
  protected void viewPreviousFileAction() {
    Object obj = _viewPreviousItem.getObject();
    if (obj instanceof HecFile) {
      HecFile hf = (HecFile) obj;
      if (readFile(hf.getBufferedReader(), hf.length())) {
        setTitle(RMAIO.getFileFromPath(hf.getPath()));
        jTxtFileName.setText(hf.getPath());
        _viewCurrentItem.setVisible(true);
        _viewPreviousItem.setVisible(false);
      }
    }
    else {
      _viewPreviousItem.setVisible(false);
    }
  }

  /**
   * Checks for the existence of the previous file backup.
   */
  private void checkPreviousFile(String prevFile) {
    // Without a file manager, no previous version is offered. A RemoteException is printed and
    // also leaves the item unchanged.
    RmiFileManager fm = ServerLoginFacade.getFileManager();
    if (fm == null) {
      return;
    }

    Identifier id = null;
    try {
      if (fm.fileExists(prevFile)) {
        Identifier rid = new Identifier(prevFile);
        id = ServerLoginFacade.getRemoteFileOpener().openFile(rid, false);
        if (id != null) {
          HecFile hf = id.getFile();
          _viewPreviousItem.setObject(hf);
          _viewPreviousItem.setVisible(true);
        }
      }
    }
    catch (RemoteException re) {
      System.out.println(
        "checkPreviousFileRemote:Error checking for previous file " + re);
    }
  }

  /**
   * Makes file name text box and label visible or not.
   *
   * @param visible whether the file name text box and label should be
   * visible.
   */
  public void setFileNameFieldVisible(boolean visible) {
    jLblFileName.setVisible(visible);
    jTxtFileName.setVisible(visible);
  }

  @Override
  public void setVisible(boolean visible) {

    // The dialog refuses to appear until some text has been loaded. Hiding is always passed
    // through.
    if (visible && !_readFile) {
      return;
    }
    else if (visible) {
      applyTextProperties();
      // The caret reset is queued so that it runs after pending events. This keeps the view
      // scrolled to the top when the dialog opens.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          jTA_text.setCaretPosition(0);
        }
      });
    }

    super.setVisible(visible);
  }

  public void jB_Ok_actionPerformed() {
    hideDialog();
  }

  void hideDialog() {
    setVisible(false);
  }

  /**
   * Displays dialog used to query user for search text.
   */
  public void displayFindDialog() {
    jTA_text.displayFindDialog();
  }

  /**
   * Searches for text, as indicated by search criteria, set from user's
   * entries on the search text dialog.
   */
  public void search() {
    jTA_text.search();
  }

  public void setHTTPText(boolean value) {
    _useHttp = value;
    // HTML mode hides search and format commands but keeps printing. Plain mode shows them all,
    // and the format menu appears only if it was built.
    if (_useHttp) {
      jTA_text.setContentType("text/html");
      _searchMenu.setVisible(false);
      _printMenuItem.setVisible(true);
      if (_formatMenu != null) {
        _formatMenu.setVisible(false);
      }
    }
    else {
      jTA_text.setContentType("text/plain");
      _searchMenu.setVisible(true);
      _printMenuItem.setVisible(true);
      if (_formatMenu != null) {
        _formatMenu.setVisible(true);
      }
    }
  }

  public void selectForeground() {
    Color color = JColorChooser.showDialog(this, "Select Foreground Color",
      jTA_text.getForeground());

    if (color == null) {
      return;
    }

    jTA_text.setForeground(color);

    // Choices are stored in the global properties only when a client app exists. Otherwise they
    // last only for this dialog.
    if (ClientAppCheck.haveClientApp()) {
      HECGlobalProperties globalProps =
        ClientApp.app().getGlobalProperties();
      globalProps.setProp(FOREGROUND_PROP, (color.getRGB() + ""));
    }
  }

  public void selectBackground() {
    Color color = JColorChooser.showDialog(this, "Select Background Color",
      jTA_text.getBackground());

    if (color == null) {
      return;
    }

    jTA_text.setBackground(color);

    if (ClientAppCheck.haveClientApp()) {
      HECGlobalProperties globalProps =
        ClientApp.app().getGlobalProperties();
      globalProps.setProp(BACKGROUND_PROP, (color.getRGB() + ""));
    }
  }

  public void selectFont() {
    // A null font means the chooser was dismissed, and the current font is kept.
    Font font = new FontChooser(this, "Select Font", true,
                                jTA_text.getFont()).getSelectedFont();

    if (font == null) {
      return;
    }

    jTA_text.setFont(font);

    if (ClientAppCheck.haveClientApp()) {
      HECGlobalProperties globalProps =
        ClientApp.app().getGlobalProperties();
      // The saved font string is later read back with Font.decode in applyTextProperties.
      globalProps.setProp(FONT_PROP, RMAUtil.getFontString(font));
    }
  }

  /**
   * Prints the displayed text.
   */
  public void printFile() {
    try {
      PrinterJob printJob = PrinterJob.getPrinterJob();

      printJob.setPrintable(this);

      if (!printJob.printDialog()) {
        return;
      }

      // Per-job state is reset only after the user accepts the print dialog, so cancelling leaves
      // it untouched. The tokenizer must be rebuilt for every job because print() consumes it.
      _printDateStr = null;
      m_printCache.clear();
      // StringTokenizer merges consecutive "\n" delimiters, so each blank line is given a single
      // space to keep it as a printed line.
      _printTokenizer = new StringTokenizer(jTA_text.getText().replaceAll("(?m)^$", " "), "\n");
      printJob.print();
    }
    catch (PrinterException exc) {
      exc.printStackTrace();
      System.err.println("Printing error: " + exc.toString());
    }
  }

  /**
   * Callback print function, called by the print job.
   */
  @Override
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
    throws PrinterException {
    // The header names the file, or for text given by fillForm(String) the window's title.
    String file = _id != null ? RMAIO.getFileFromPath(_id.getPath()) : getTitle();

    if (_printDateStr == null) {
      _printDateStr = (new Date().toString()).substring(4);
    }

    // The print job may call this method more than once for the same page index, but the tokenizer
    // can be read only once. The first call for a page records its lines under that index, and
    // later calls redraw the same lines from the cache. Once the tokenizer has no lines left, a
    // page not in the cache does not exist.
    Vector v = m_printCache.get(new Integer(pageIndex));
    if (v == null && !_printTokenizer.hasMoreTokens()) {
      return Printable.NO_SUCH_PAGE;
    }

    Graphics2D g2 = (Graphics2D)graphics;
    g2.setColor(Color.black);

    Font font = new Font("Helvetica", Font.PLAIN, 10);
    g2.setFont(font);
    int fontHt = g2.getFontMetrics().getHeight();

    double textHeight = pageFormat.getImageableHeight() - fontHt;
    double textWidth = pageFormat.getImageableWidth();
    double panelWidth = jTA_text.getWidth();
    double scale = 1;

    if (panelWidth >= textWidth) {
      scale = textWidth / panelWidth;
    }

    // yPos holds the horizontal offset and xStart the vertical baseline, despite their names. Text
    // starts 10 points in from the imageable left edge, and the header sits 12 points below the
    // imageable top.
    int yPos = (int)pageFormat.getImageableX() + 10;
    int xStart = (int)pageFormat.getImageableY() + 12;

    graphics.drawString("File: " + file + ", Page: " + (pageIndex + 1), yPos,
                        xStart);

    // The body starts 36 points below the header baseline, and each line advances by a fixed 12
    // points.
    xStart += 36;

    double xIndex = pageFormat.getImageableY() + pageFormat.getImageableHeight();

    int i;

    if (v == null) {
      Vector add = new Vector();
      m_printCache.put(new Integer(pageIndex), add);
      // A line is drawn only while the next baseline stays above the imageable bottom. Example:
      // with imageable Y 72 and height 648, the bottom is 720. The first body line is at
      // 72+12+36=120, and lines continue up to baseline 708, so a page holds 49 lines.
      while (((xStart + 12) < (xIndex)) && _printTokenizer.hasMoreTokens()) {
        String tmpStr = _printTokenizer.nextToken();
        add.addElement(tmpStr);
        graphics.drawString(tmpStr, yPos, xStart);
        xStart += 12;
      }
    }
    else {
      for (i = 0; i < v.size(); i++) {
        graphics.drawString((String)v.elementAt(i), yPos, xStart);
        xStart += 12;
      }
    }

    return Printable.PAGE_EXISTS;
  }
}
