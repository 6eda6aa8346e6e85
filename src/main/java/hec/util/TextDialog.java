/*
 * Shows plain text in a monospaced, searchable editor pane inside a dialog, loaded either from a
 * TextContainer or from a file on disk, with menus to save, insert a text file, change the font,
 * print and find. Construction builds the menu bar and then the content; one of the initialize
 * methods must be called afterwards to load text and set the edit mode. Saving follows one of two
 * paths: file-backed text is written back to _fileName, while container-backed text goes into a
 * clone that is handed to the parent when the parent is a SavableDataFrame. Successful saves hide
 * the dialog and set flags that callers read through saved() and savedAs(). Help-set name and
 * label are static, so every instance shares them.
 */
package hec.util;

import hec.dataTable.SavableDataFrame;
import hec.gui.DSSI18n;
import hec.io.TextContainer;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.text.Document;

import rma.swing.ButtonCmdPanel;
import rma.swing.FontChooser;
import rma.swing.SearchableJEditorPane;
import rma.swing.print.DocumentRenderer;
import rma.util.ConfigurationManager;
import rma.util.RMAIO;

/**
 * Serves as the ActionListener for every menu item; actionPerformed tells the items apart by
 * comparing the event source with each field.
 */
public class TextDialog
        extends JDialog
        implements ActionListener {
    /**
     * Used for saving only when it is a SavableDataFrame; any other parent makes container saves
     * fail and leaves the dialog open.
     */
    protected Component _parent;
    protected SearchableJEditorPane _textPane;
    /**
     * A null container means file mode: save() then writes the pane's text to _fileName instead of
     * going through the parent.
     */
    protected TextContainer _textContainer;
    protected String _fileName;

    protected javax.swing.JMenuBar _menuBar;
    protected javax.swing.JMenu _fileMenu;
    protected javax.swing.JMenuItem _saveItem;
    protected javax.swing.JMenuItem _saveAsItem;
    protected javax.swing.JMenuItem _saveAsTxtItem;
    protected javax.swing.JMenuItem _insertItem;
    protected javax.swing.JMenuItem _fontItem;
    protected javax.swing.JMenuItem _printSetupItem;
    protected javax.swing.JMenuItem _printItem;
    protected javax.swing.JMenuItem _exitItem;
    protected javax.swing.JMenuItem _findMenuItem;
    protected javax.swing.JMenuItem _findNextMenuItem;

    protected boolean _editMode = false;
    protected boolean _modal;
    /**
     * Set only after a save succeeds and just before the dialog hides, so a caller can check the
     * outcome once the dialog is gone.
     */
    protected boolean _saved = false;
    protected boolean _savedAs = false;
    protected ButtonCmdPanel _cmdPanel;
    protected javax.swing.JButton _saveButton;
    protected String _configurationManagerHelpString = null;
    protected Font _font;

    /**
     * Both become true once showMenuItems runs, and from then on setEditMode leaves the Save and
     * Save As items' visibility alone.
     */
    protected boolean _saveSet = false;
    protected boolean _saveAsSet = false;
    /**
     * printSetup and print both use this single renderer instance.
     */
    final DocumentRenderer _renderer = new DocumentRenderer();
    //  Set - Help Menu Add On
    private JMenu helpMenu = new JMenu("Help");
    private JMenuItem _helpMenuItem = new JMenuItem();
    // Set - Help Variables
    static String HELPSET_NAME = null;
    static String HELPSET_LABEL = null;
    private HelpSet _mainHS = null;
    protected HelpBroker _mainHB;

    public TextDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        _parent = parent;
        _modal = modal;
        _textContainer = null;
        _fileName = null;
        buildMenu();
        buildFrame();
    }

    public TextDialog(JDialog parent, boolean modal) {
        super(parent, modal);
        _parent = parent;
        _modal = modal;
        _textContainer = null;
        _fileName = null;
        buildMenu();
        buildFrame();
    }

    /**
     * No owner is passed to super, so this dialog has no owner window and is not modal; _parent is
     * kept only for saving.
     */
    public TextDialog(Component parent) {
        _parent = parent;
        _modal = false;
        _textContainer = null;
        _fileName = null;
        buildMenu();
        buildFrame();
    }

    /**
     * The help string has to be stored before buildMenu runs, because buildMenu builds help only
     * when it is non-null.
     */
    public TextDialog(Component parent, String helpSet) {
        _parent = parent;
        _modal = false;
        _textContainer = null;
        _fileName = null;
        _configurationManagerHelpString = helpSet;
        buildMenu();
        buildFrame();
    }

    protected void buildMenu() {
        _menuBar = new javax.swing.JMenuBar();
        _fileMenu = new javax.swing.JMenu("File");
        _fileMenu.setMnemonic('F');
        _menuBar.add(_fileMenu);
        _saveItem = new javax.swing.JMenuItem("Save", java.awt.event.KeyEvent.VK_S);
        // Ctrl+S triggers Save; the final false makes the keystroke fire on key press.
        _saveItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK, false));
        _saveItem.addActionListener(this);
        _fileMenu.add(_saveItem);
        _saveAsItem = new javax.swing.JMenuItem("Save As...");
        _saveAsItem.addActionListener(this);
        _fileMenu.add(_saveAsItem);
        _saveAsTxtItem = new javax.swing.JMenuItem("Save As .txt ...");
        _saveAsTxtItem.addActionListener(this);
        _fileMenu.add(_saveAsTxtItem);
        _fileMenu.addSeparator();

        _insertItem = new javax.swing.JMenuItem("Insert .txt file...", KeyEvent.VK_I);
        _insertItem.addActionListener(this);
        _fileMenu.add(_insertItem);
        _fileMenu.addSeparator();
        _fontItem = new javax.swing.JMenuItem("Font...", KeyEvent.VK_F);
        _fontItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F, java.awt.event.InputEvent.CTRL_MASK, false));
        _fontItem.addActionListener(this);
        _fileMenu.add(_fontItem);
        _printSetupItem = new javax.swing.JMenuItem("Print Setup...");
        _printSetupItem.addActionListener(this);
        _fileMenu.add(_printSetupItem);
        _printItem = new javax.swing.JMenuItem("Print...", java.awt.event.KeyEvent.VK_P);
        _printItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_MASK, false));

        _printItem.addActionListener(this);
        _fileMenu.add(_printItem);
        _fileMenu.addSeparator();
        _exitItem = new javax.swing.JMenuItem("Close", java.awt.event.KeyEvent.VK_C);
        // The Close item uses Ctrl+W as its accelerator even though its mnemonic is C.
        _exitItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_W, java.awt.event.InputEvent.CTRL_MASK, false));
        _exitItem.addActionListener(this);
        _fileMenu.add(_exitItem);
        javax.swing.JMenu findMenu = new javax.swing.JMenu("Find");
        _findMenuItem = new javax.swing.JMenuItem("Find", KeyEvent.VK_F);
        _findMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F, java.awt.event.InputEvent.CTRL_MASK, false));
        _findMenuItem.addActionListener(this);
        findMenu.add(_findMenuItem);
        _findNextMenuItem = new javax.swing.JMenuItem("Find Next", KeyEvent.VK_N);
        // F3 with no modifiers repeats the last search.
        _findNextMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F3, 0, false));
        _findNextMenuItem.addActionListener(this);
        findMenu.add(_findNextMenuItem);

        _menuBar.add(findMenu);

        setJMenuBar(_menuBar);

        _menuBar.setVisible(true);

        // Only the constructor that takes a help-set string reaches this branch with a non-null
        // value.
        if (_configurationManagerHelpString != null) {
            setHelpSetLabel("HEC-DSSVue - Help");
            setHelpSetName("HEC-DSSVue");
            buildHelpSet("ListSelection.HelpOverviewMenu", _configurationManagerHelpString);
        }
    }

    /**
     * textContainer must be non-null: its fullName becomes the title and its text replaces the
     * pane's contents.
     */
    public void initialize(TextContainer textContainer, boolean editable) {
        _textContainer = textContainer;
        setTitle(textContainer.fullName);
        _textPane.setText(textContainer.text);
        setEditMode(editable);
    }

    /**
     * Replaces the pane's text with the whole file. If reading fails, the reader is closed and the
     * error is rethrown wrapped, before the title and edit mode are changed.
     */
    public void initialize(String fileName, boolean editable)
            throws Exception {
        _fileName = fileName;
        FileReader in = null;
        try {
            in = new FileReader(fileName);
            _textPane.read(in, null);
            in.close();
        } catch (Exception e) {
            closeQuietly(in);
            throw new Exception(e);
        }
        setTitle(_fileName);
        setEditMode(editable);
    }

    /**
     * Shows the command panel only in edit mode. Containers whose fullName is null or shorter than
     * seven characters also get their Save button hidden; "ABCDEF" (6 characters) hides it and
     * "ABCDEFG" (7) keeps it.
     */
    public void setEditMode(boolean editMode) {
        _editMode = editMode;
        _cmdPanel.setVisible(_editMode);
        if (!_saveSet) {
            _saveAsItem.setVisible(_editMode);
        }
        if (!_saveAsSet) {
            _saveItem.setVisible(_editMode);
        }

        if (_editMode && _textContainer != null) {
            if (_textContainer.fullName == null ||
                    _textContainer.fullName.length() < 7) {
                _saveButton.setVisible(false);
            }
        }
    }

    /**
     * Overrides the visibility that setEditMode chose; the command panel's button at index 2 is
     * the one buildFrame labels "Save As...".
     */
    public void showMenuItems(
            boolean saveVisible,
            boolean saveAsVisible,
            boolean insertVisible,
            boolean printVisible) {
        _saveSet = true;
        _saveAsSet = true;
        _saveItem.setVisible(saveVisible);
        _saveButton.setVisible(saveVisible);
        _saveAsItem.setVisible(saveAsVisible);
        _cmdPanel.getButton(2).setVisible(saveAsVisible);
        _saveAsTxtItem.setVisible(saveAsVisible);
        _insertItem.setVisible(insertVisible);
        _printSetupItem.setVisible(printVisible);
        _printItem.setVisible(printVisible);
    }

    protected void buildFrame() {
        GridBagLayout gbl = new GridBagLayout();
        getContentPane().setLayout(gbl);

        // Style 0 is Font.PLAIN, so the default is 12-point plain; fontDialog and print both read
        // _font.
        _font = new Font("Courier New", 0, 12);
        _textPane = new SearchableJEditorPane();
        _textPane.setContentType("text/plain");
        _textPane.setFont(_font);

        JScrollPane scrollPane = new JScrollPane(_textPane);
        // The vertical scrollbar always shows, so the layout does not shift when the text grows
        // past one screen.
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        GridBagConstraints gbc = new GridBagConstraints();
        // The scroll pane takes all spare space in both directions and ends its row, so the
        // command panel sits on the row below.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        ((GridBagLayout) getContentPane().getLayout()).setConstraints(scrollPane, gbc);
        getContentPane().add(scrollPane);

        _cmdPanel = new ButtonCmdPanel(14);
        _cmdPanel.setApplyAlwaysOn(true);
        // Buttons at indexes 8 and 2 of the command panel are relabelled Save and Save As;
        // showMenuItems relies on the same indexes.
        _saveButton = _cmdPanel.getButton(8);
        _saveButton.setText("Save");
        _cmdPanel.getButton(2).setText("Save As...");

        // The command panel has no vertical weight and is anchored east, so on resize only the
        // text area grows.
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(2, 2, 2, 2);
        ((GridBagLayout) getContentPane().getLayout()).setConstraints(_cmdPanel, gbc);
        getContentPane().add(_cmdPanel);
        // Command-panel button presses go to the listener created here from TextDialog$1 with this
        // dialog.
        _cmdPanel.addCmdPanelListener(new TextDialog$1(this));
    }

    protected void save() {
        if (_textContainer == null) {
            FileWriter out = null;
            try {
                out = new FileWriter(_fileName);
                _textPane.write(out);
                out.close();
                // The flag is set only after both the write and the close succeed; on failure the
                // dialog stays open and shows a warning.
                _saved = true;
                cancel();
            } catch (Exception e) {
                closeQuietly(out);
                JOptionPane.showMessageDialog(this, "Unable to save file " + e,
                        "Save File", JOptionPane.WARNING_MESSAGE);
            }
            return;
        }
        // Container names that are null or shorter than seven characters cannot be saved in place
        // and go to saveAs instead, the same rule that hides the Save button.
        if (_textContainer.fullName == null || _textContainer.fullName.length() < 7) {
            saveAs();
            return;
        }

        // The edited text and the modified flag are set on the object returned by clone(), and
        // that object is what goes to the parent.
        TextContainer textContainer = (TextContainer) _textContainer.clone();
        textContainer.text = _textPane.getText();
        textContainer.modified = true;
        boolean ans = false;
        // If the parent is not a SavableDataFrame, ans stays false and the dialog is raised
        // instead of closed.
        if (_parent instanceof SavableDataFrame) {
            ans = ((SavableDataFrame) _parent).save(textContainer);
        }
        if (ans) {
            _saved = true;
            cancel();
        } else {
            this.toFront();
        }
    }

    /**
     * Without a container, Save As falls back to choosing a file on disk; with one, the parent's
     * saveAs decides the outcome.
     */
    protected void saveAs() {
        if (_textContainer == null) {
            saveAsTxt();
        } else {
            TextContainer textContainer = (TextContainer) _textContainer.clone();
            textContainer.text = _textPane.getText();
            textContainer.modified = true;
            boolean ans = false;
            if (_parent instanceof SavableDataFrame) {
                ans = ((SavableDataFrame) _parent).saveAs(textContainer);
            }
            if (ans) {
                _savedAs = true;
                cancel();
            } else {
                this.toFront();
            }
        }
    }

    public boolean saved() {
        return _saved;
    }

    public boolean savedAs() {
        return _savedAs;
    }

    protected void find() {
        _textPane.displayFindDialog();
    }

    protected void findNext() {
        _textPane.search();
    }

    /**
     * The chooser starts in the directory of _fileName when there is one, otherwise in the current
     * directory ".".
     */
    protected void saveAsTxt() {
        String userDir = ".";
        if (_fileName != null) {
            userDir = RMAIO.getDirectoryFromPath(_fileName);
        }
        JFileChooser fileChooser = new JFileChooser(userDir);
        fileChooser.setDialogTitle("Save " + _fileName + " as:");
        int result = fileChooser.showSaveDialog(this);
        // Cancelling or closing the chooser returns without writing anything and without setting
        // _savedAs.
        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File outFile = fileChooser.getSelectedFile();
        if (outFile == null) {
            return;
        }
        FileWriter out = null;
        try {
            out = new FileWriter(outFile);
            _textPane.write(out);
            out.close();
            _savedAs = true;
            cancel();
        } catch (Exception e) {
            closeQuietly(out);
            JOptionPane.showMessageDialog(this, "Unable to save file " + e,
                    "Save File", JOptionPane.WARNING_MESSAGE);
            return;
        }

    }

    /**
     * Reads the chosen file through the pane's editor kit at the caret position, so the file's
     * text is inserted there and existing text is kept.
     */
    protected void insertTxtFile() {
        String userDir = ".";
        if (_fileName != null) {
            userDir = RMAIO.getDirectoryFromPath(_fileName);
        }
        JFileChooser fileChooser = new JFileChooser(userDir);
        fileChooser.setDialogTitle("Insert");
        int result = fileChooser.showOpenDialog(this);
        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File inFile = fileChooser.getSelectedFile();
        if (inFile == null) {
            return;
        }
        FileReader in = null;
        try {
            in = new FileReader(inFile);
            Document doc = _textPane.getDocument();
            _textPane.getEditorKit().read(in, doc, _textPane.getCaretPosition());
            in.close();
        } catch (Exception e) {
            closeQuietly(in);
            JOptionPane.showMessageDialog(this, "Unable to read file " + e,
                    "Insert File", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Hides the dialog without disposing it, so saved() and savedAs() can still be queried; Close
     * goes through terminate, which disposes.
     */
    protected void cancel() {
        setVisible(false);
    }

    /**
     * Closing errors are swallowed so that the caller's own error handling (rethrow or warning
     * dialog) still runs.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    /**
     * Sources that match no field are ignored.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == _exitItem) {
            Exit_Action();
        } else if (source == _saveItem) {
            save();
        } else if (source == _saveAsItem) {
            saveAs();
        } else if (source == _saveAsTxtItem) {
            saveAsTxt();
        } else if (source == _insertItem) {
            insertTxtFile();
        } else if (source == _printSetupItem) {
            printSetup();
        } else if (source == _printItem) {
            print();
        } else if (source == _fontItem) {
            fontDialog();
        } else if (source == _findMenuItem) {
            find();
        } else if (source == _findNextMenuItem) {
            findNext();
        }
    }

    protected void Exit_Action() {
        terminate();
    }

    protected void terminate() {
        dispose();
    }

    /**
     * A null result from the chooser, which FontChooser returns when nothing is picked, leaves
     * both the pane and the print font unchanged.
     */
    protected void fontDialog() {
        Font newFont = new FontChooser(this, "Select Font", true, _font).getSelectedFont();
        if (newFont != null) {
            _font = newFont;
            _textPane.setFont(_font);
        }
    }

    /**
     * Each call starts a new thread, so print setup runs off the thread that handled the menu
     * event.
     */
    public void printSetup() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                _renderer.printSetup();
            }
        });
        thread.start();
    }

    public void print() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // Prints the pane's current document with the chosen font; the null argument is
                // passed to the renderer as is.
                _renderer.print(_font, null, _textPane.getDocument());
            }
        });
        thread.start();
    }

    /**
     * Builds help only when a help-set name has been set. A help set that cannot be found or
     * loaded makes this return silently, and an initializer error prints its cause.
     */
    protected void buildHelpSet(String label, String helpSet) {
        //  Set new name of helpsets if available
        if (getHelpSetName() != null) {
            URL url;
            String jarName = getHelpSetName();
            try {
                // The help set is located through the class loader of hec.dssgui.ListSelection.
                ClassLoader cl = hec.dssgui.ListSelection.class.getClassLoader();
                url = HelpSet.findHelpSet(cl, jarName);
                _mainHS = new HelpSet(cl, url);
            } catch (Exception ee) {
                return;
            } catch (ExceptionInInitializerError eiie) {
                System.err.println("initialization error:");
                eiie.getException().printStackTrace();
                return;
            }
            _mainHB = _mainHS.createHelpBroker("main window");
            String id = "introduction_htm";
            // Looks up the help id under the given key, with "introduction_htm" as the default; a
            // null id returns before the help key and menu are wired.
            id = ConfigurationManager.getString(helpSet, id);

            if (id == null) {
                return;
            }
            String ref = id;
            // Registers the help key on the root pane so that it opens the help id in a secondary
            // window.
            _mainHB.enableHelpKey(getRootPane(), ref, _mainHS, "javax.help.SecondaryWindow", null);

            if (helpMenu != null) {
                JMenuItem _helpMenuItem = DSSI18n.getI18n(label).createMenuItem();
                _helpMenuItem.addActionListener(new CSH.DisplayHelpFromSource(_mainHB));
                helpMenu.add(_helpMenuItem);
            }
            // With no menu bar, a new one holding only the help menu is created; otherwise the
            // help menu is added to the existing bar.
            if (getJMenuBar() == null) {
                _menuBar = new javax.swing.JMenuBar();
                _menuBar.add(helpMenu);
            } else {
                _menuBar = getJMenuBar();
                for (int i = 0; i < _menuBar.getMenuCount(); i++) {
                    if (_menuBar.getMenu(i).getText().equalsIgnoreCase("help")) {
                        continue;
                    }
                    _menuBar.add(helpMenu);
                }
            }
            setJMenuBar(_menuBar);
        }
    }

    // Set - Help
    protected void setHelpSetLabel(String helpSetLabel) {
        // Writes the static field, which affects every TextDialog instance.
        HELPSET_LABEL = helpSetLabel;
    }

    protected void setHelpSetName(String helpSetName) {
        HELPSET_NAME = helpSetName;
    }

    protected String getHelpSetLabel() {
        return HELPSET_LABEL;
    }

    protected String getHelpSetName() {
        return HELPSET_NAME;
    }

    public HelpBroker getMainHelp() {
        return _mainHB;
    }

    // Set - Help - Overview Help Information on application
    protected String getApplicationHelpSetName() {
        return null;
    }

    protected JMenuItem getAppOverviewHelpMenu() {
        return null;
    }

    protected String getAppOverviewHelpFilename() {
        return null;
    }

    public JMenu getHelpMenu() {
        return helpMenu;
    }

    // Set - Help Menu Add on
    public void addHelpMenu(JMenuItem jmenu) {
        if (jmenu == null) {
            return;
        }
        helpMenu = getHelpMenu();
        if (helpMenu != null) {
            helpMenu.setMnemonic('H');
            helpMenu.add(jmenu);
        }
    }

}
