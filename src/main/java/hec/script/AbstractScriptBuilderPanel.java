package hec.script;

import hec.client.FindTextJDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowFocusListener;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**
 * Panel for writing a Jython script: a tree of the script API beside a Python text area. A node
 * of the tree goes into the script by a double click, by drag and drop or by Ctrl+C and paste.
 * The script can also be edited in an external editor, and is read back when that editor exits
 * or the window regains focus after the file changed. Subclasses name the XML resource the tree
 * is built from.
 */
public abstract class AbstractScriptBuilderPanel extends JPanel
{
  /** key of the external editor's command in the preferences of this package */
  static final String EXTERNAL_EDITOR_KEY = "externalEditor";

  protected AbstractScriptBuilderPanel$ScriptTextArea _scriptText;
  protected AbstractScriptBuilderPanel$DraggableTree _tree;
  protected JButton _externalEditorBtn;
  protected JLabel _externalEditorLabel;
  /** shows the file that the external editor edits */
  protected RmaJTextField _externalFileField;
  protected JPopupMenu _scriptPopup;
  protected FindTextJDialog _findDialog;

  private File _externalScriptFile;
  private long _externalScriptTime;
  private Process _editorProcess;
  private WindowFocusListener _focusListener = new AbstractScriptBuilderPanel$17(this);

  public AbstractScriptBuilderPanel()
  {
    super(new BorderLayout());
    buildControls();
    new AbstractScriptBuilderPanel$TreeBuilder(this, getTreeFileName()).buildTree();
    // Changing the text area tab size for Jython once the area is shown.
    SwingUtilities.invokeLater(new AbstractScriptBuilderPanel$3(this));
  }

  /**
   * @return the name of the XML resource that the tree is built from: node elements with the
   * attributes name, type, Class, tooltip and objName
   */
  protected abstract String getTreeFileName();

  private void buildControls()
  {
    _tree = new AbstractScriptBuilderPanel$DraggableTree(this);
    _tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("Root")));
    _tree.setRootVisible(false);
    _tree.setShowsRootHandles(true);
    _tree.addMouseListener(new AbstractScriptBuilderPanel$13(this));
    JButton treeHelp = new JButton(new AbstractScriptBuilderPanel$10(this));
    treeHelp.setText("?");
    treeHelp.setToolTipText("How to use the tree");
    JPanel treePanel = new JPanel(new BorderLayout());
    JPanel treeTop = new JPanel(new BorderLayout());
    treeTop.add(new JLabel("Script API"), BorderLayout.WEST);
    treeTop.add(treeHelp, BorderLayout.EAST);
    treePanel.add(treeTop, BorderLayout.NORTH);
    treePanel.add(new JScrollPane(_tree), BorderLayout.CENTER);

    _scriptText = new AbstractScriptBuilderPanel$2(this, 20, 60);
    _scriptText.addPropertyChangeListener(new AbstractScriptBuilderPanel$4(this));
    _scriptPopup = new JPopupMenu();
    _scriptPopup.add(new AbstractScriptBuilderPanel$5(this, "Copy"));
    _scriptPopup.add(new AbstractScriptBuilderPanel$6(this, "Cut"));
    _scriptPopup.add(new AbstractScriptBuilderPanel$7(this, "Paste"));
    _scriptPopup.add(new AbstractScriptBuilderPanel$8(this, "Select All"));
    _scriptPopup.addSeparator();
    _scriptPopup.add(new AbstractScriptBuilderPanel$12(this, "Go To Line..."));
    JMenuItem find = new JMenuItem("Find...");
    find.addActionListener(e -> displayFindDialog());
    _scriptPopup.add(find);
    _scriptPopup.add(new AbstractScriptBuilderPanel$9(this, "Print..."));
    _scriptPopup.add(new AbstractScriptBuilderPanel$11(this, "Reset External Editor"));
    _scriptText.setPopupMenu(_scriptPopup);

    _externalEditorBtn = new JButton("External Editor...");
    _externalEditorBtn.addActionListener(new AbstractScriptBuilderPanel$14(this));
    _externalEditorLabel = new JLabel("Edit in an external editor:");
    _externalEditorLabel.addMouseListener(new AbstractScriptBuilderPanel$15(this));
    _externalFileField = new AbstractScriptBuilderPanel$1(this);
    _externalFileField.setColumns(30);
    _externalFileField.setEnabled(false);
    JPanel external = new JPanel(new FlowLayout(FlowLayout.LEFT));
    external.add(_externalEditorLabel);
    external.add(_externalFileField);
    external.add(_externalEditorBtn);

    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel,
        new JScrollPane(_scriptText));
    split.setDividerLocation(250);
    add(split, BorderLayout.CENTER);
    add(external, BorderLayout.SOUTH);
  }

  /**
   * Adds a node for each public method of the class under node; a node's function string calls
   * the method on objName, or on the class when objName is null.
   */
  public void addPublicMethods(FolderNode node, Class c, String objName)
  {
    String prefix = objName != null ? objName : c.getSimpleName();
    List<Method> methods = new ArrayList<Method>();
    for (Method m : c.getMethods())
    {
      if (m.getDeclaringClass() != Object.class)
      {
        methods.add(m);
      }
    }
    methods.sort(Comparator.comparing(Method::getName)
        .thenComparing(m -> Arrays.toString(m.getParameterTypes())));
    for (Method m : methods)
    {
      StringBuilder params = new StringBuilder();
      for (Class p : m.getParameterTypes())
      {
        if (params.length() > 0)
        {
          params.append(", ");
        }
        params.append(p.getSimpleName());
      }
      String call = m.getName() + "(" + params + ")";
      String tip = (Modifier.isStatic(m.getModifiers()) ? "static " : "")
          + m.getReturnType().getSimpleName() + " " + call;
      node.add(new ScriptTreeNode(call, prefix + "." + call, tip));
    }
  }

  /**
   * @return the line and column under the mouse
   */
  public String getScriptTextToolTip(MouseEvent e)
  {
    int pos = _scriptText.viewToModel(e.getPoint());
    try
    {
      int line = _scriptText.getLineOfOffset(pos);
      return "Line " + (line + 1) + ", Column " + (pos - _scriptText.getLineStartOffset(line) + 1);
    }
    catch (BadLocationException ex)
    {
      return null;
    }
  }

  public void copy()
  {
    _scriptText.copy();
  }

  public void cut()
  {
    _scriptText.cut();
  }

  public void paste()
  {
    _scriptText.paste();
  }

  public void selectAll()
  {
    _scriptText.selectAll();
  }

  public void print()
  {
    try
    {
      _scriptText.print();
    }
    catch (PrinterException e)
    {
      JOptionPane.showMessageDialog(this, "Cannot print the script: " + e.getMessage(), "Print",
          JOptionPane.ERROR_MESSAGE);
    }
  }

  public void displayTreeHelp()
  {
    JOptionPane.showMessageDialog(this,
        "Double-click an entry to insert it at the caret, drag it into the script,\n"
        + "or select it and press Ctrl+C (or right-click, Copy) to copy it.\n"
        + "Hold the mouse over an entry for its description.",
        "Script API", JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Asks for a line number and moves the caret to the start of that line.
   */
  public void gotoLineAction()
  {
    String answer = JOptionPane.showInputDialog(this, "Line number:", "Go To Line",
        JOptionPane.QUESTION_MESSAGE);
    if (answer == null)
    {
      return;
    }
    try
    {
      int offset = _scriptText.getLineStartOffset(RMAIO.parseInt(answer.trim()) - 1);
      _scriptText.setCaretPosition(offset);
      _scriptText.requestFocusInWindow();
    }
    catch (BadLocationException e)
    {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  /**
   * Opens the find dialog over the script text.
   */
  public void displayFindDialog()
  {
    if (_findDialog == null)
    {
      _findDialog = new FindTextJDialog(SwingUtilities.windowForComponent(this),
          new AbstractScriptBuilderPanel$16(this));
      _findDialog.setLocationRelativeTo(this);
    }
    _findDialog.setVisible(true);
  }

  /**
   * Puts the function string of the selected tree node at the caret.
   */
  public void insertNodeInScript()
  {
    ScriptTreeNode node = _tree.getSelectedNode();
    if (node == null || node.getFunctionString() == null)
    {
      return;
    }
    _scriptText.replaceSelection(node.getFunctionString());
    _scriptText.setModified(true);
    _scriptText.requestFocusInWindow();
  }

  /**
   * Loads the script text and puts the caret at the top.
   */
  public void setScriptTextReader(Reader reader) throws IOException
  {
    StringBuilder text = new StringBuilder();
    char[] buf = new char[4096];
    int n;
    while ((n = reader.read(buf)) > 0)
    {
      text.append(buf, 0, n);
    }
    _scriptText.setText(text.toString());
    _scriptText.setModified(false);
    SwingUtilities.invokeLater(new AbstractScriptBuilderPanel$19(this));
  }

  /**
   * Writes the script to a file and opens it in the external editor, whose command is asked for
   * once and kept in the preferences.
   */
  public void launchExternalEditor()
  {
    if (_editorProcess != null)
    {
      return;
    }
    String editor = getExternalEditor();
    if (editor == null)
    {
      return;
    }
    try
    {
      if (_externalScriptFile == null)
      {
        _externalScriptFile = File.createTempFile("script", ".py");
        _externalScriptFile.deleteOnExit();
      }
      Files.writeString(_externalScriptFile.toPath(), _scriptText.getText());
      _externalScriptTime = _externalScriptFile.lastModified();
      List<String> command = new ArrayList<String>();
      if (new File(editor).isFile())
      {
        command.add(editor);
      }
      else
      {
        StringTokenizer tok = new StringTokenizer(editor);
        while (tok.hasMoreTokens())
        {
          command.add(tok.nextToken());
        }
      }
      command.add(_externalScriptFile.getPath());
      _editorProcess = new ProcessBuilder(command).start();
    }
    catch (IOException e)
    {
      JOptionPane.showMessageDialog(this, "Cannot start the external editor " + editor + ": "
          + e.getMessage(), "External Editor", JOptionPane.ERROR_MESSAGE);
      return;
    }
    _externalFileField.setText(_externalScriptFile.getPath());
    _externalEditorBtn.setEnabled(false);
    Window window = SwingUtilities.windowForComponent(this);
    if (window != null)
    {
      window.addWindowFocusListener(_focusListener);
    }
    new AbstractScriptBuilderPanel$18(this, "ExternalEditorWait", _editorProcess).start();
  }

  /**
   * @return the command of the external editor, asked for when none is kept; null when the user
   * gives none
   */
  protected String getExternalEditor()
  {
    Preferences prefs = Preferences.userNodeForPackage(AbstractScriptBuilderPanel.class);
    String editor = prefs.get(EXTERNAL_EDITOR_KEY, null);
    if (editor == null || editor.trim().isEmpty())
    {
      editor = JOptionPane.showInputDialog(this, "Command of the external editor:",
          "External Editor", JOptionPane.QUESTION_MESSAGE);
      if (editor == null || editor.trim().isEmpty())
      {
        return null;
      }
      prefs.put(EXTERNAL_EDITOR_KEY, editor.trim());
    }
    return editor.trim();
  }

  /**
   * Forgets the external editor, so that the next launch asks for one.
   */
  private void resetExternalEditor()
  {
    Preferences.userNodeForPackage(AbstractScriptBuilderPanel.class).remove(EXTERNAL_EDITOR_KEY);
  }

  /**
   * Reads the script back from the file of the external editor.
   */
  public void loadScriptFromExternalFile()
  {
    try
    {
      _scriptText.setText(Files.readString(_externalScriptFile.toPath()));
      _externalScriptTime = _externalScriptFile.lastModified();
      _scriptText.setModified(true);
    }
    catch (IOException e)
    {
      JOptionPane.showMessageDialog(this, "Cannot read " + _externalScriptFile + ": "
          + e.getMessage(), "External Editor", JOptionPane.ERROR_MESSAGE);
    }
    SwingUtilities.invokeLater(new AbstractScriptBuilderPanel$20(this));
  }

  static void resetExternalEditor(AbstractScriptBuilderPanel panel)
  {
    panel.resetExternalEditor();
  }

  static File getExternalScriptFile(AbstractScriptBuilderPanel panel)
  {
    return panel._externalScriptFile;
  }

  static long getExternalScriptTime(AbstractScriptBuilderPanel panel)
  {
    return panel._externalScriptTime;
  }

  static void setEditorProcess(AbstractScriptBuilderPanel panel, Process process)
  {
    panel._editorProcess = process;
  }

  static WindowFocusListener getFocusListener(AbstractScriptBuilderPanel panel)
  {
    return panel._focusListener;
  }
}
