package hec.dataui.summary.awt;

import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.db.DataAccessFactory;
import hec.dssmapgui.client.QualityColorBar;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecTime;
import hec.heclib.util.booleanContainer;
import hec.io.TimeSeriesContainer;
import hec.login.ServerLoginFacade;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A window that shows how complete a list of data sets is over a time window: for each data set,
 * named "file.dss:/A/B/C/D/E/F/" or by its database id, a bar of its values' quality, how many are
 * missing and the time of the last one (blue when it is before the window's end); the gaps of the
 * selected data set are listed below. Data sets are added by typing them, or chosen from a DSS
 * file's catalog or the connected database. The list is kept in a text file, one data set a line.
 */
public class DataStatusSummary extends JFrame
{
  Vector<DataSetInfo> _dataSetList = new Vector<>();
  boolean _insertMode = false;
  boolean _editable;
  boolean _dataListChanged = false;
  JMenuItem _saveMenu = new JMenuItem("Save List");

  protected final File _listFile;
  protected final DataStatusTableModel _tableModel = new DataStatusTableModel(this);
  protected final JTable _table = new JTable(_tableModel);
  protected final Vector<JLabel[]> _missingRows = new Vector<>();
  protected final MissingDataTableModel _missingModel = new MissingDataTableModel(this, _missingRows);
  protected final JTable _missingTable = new JTable(_missingModel);
  protected final JLabel _statusLabel = new JLabel(" ");
  protected final DataStatusTimeWindowDialog _timeWindowDialog;
  protected final HecTime _startTime = new HecTime();
  protected final HecTime _endTime = new HecTime();
  protected Thread _retrieval;

  /**
   * @param listFile the list of data sets, read when it exists
   * @param editable true to let the user change the list
   * @param preferences where the time window is kept
   */
  public DataStatusSummary(File listFile, boolean editable, Preferences preferences) throws IOException
  {
    super("Data Status Summary - " + listFile.getName());
    _listFile = listFile;
    _editable = editable;
    if (listFile.isFile())
    {
      for (String line : Files.readAllLines(listFile.toPath()))
      {
        if (line.trim().length() > 0)
          _dataSetList.add(new DataSetInfo(this, line.trim()));
      }
    }
    // the present constructor's two flags: preferences node when none is given, no water-year panel
    _timeWindowDialog = new DataStatusTimeWindowDialog(this, this, "Time Window", preferences, true, false);
    _timeWindowDialog.addObserver((o, arg) -> timeWindowChanged());
    timeWindowChanged();

    JMenuBar menuBar = new JMenuBar();
    JMenu fileMenu = new JMenu("File");
    _saveMenu.setEnabled(false);
    _saveMenu.addActionListener(e -> saveList());
    fileMenu.add(_saveMenu);
    JMenuItem close = new JMenuItem("Close");
    close.addActionListener(e -> dispose());
    fileMenu.add(close);
    menuBar.add(fileMenu);
    setJMenuBar(menuBar);

    LabelRenderer renderer = new LabelRenderer(this);
    _table.setDefaultRenderer(JLabel.class, renderer);
    _table.setRowHeight(22);
    _table.getColumnModel().getColumn(0).setPreferredWidth(320);
    // the Data Set cell shows the short form, and its edit starts from the full name
    _table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JTextField())
    {
      @Override
      public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int col)
      {
        return super.getTableCellEditorComponent(table, row < _dataSetList.size() ? _dataSetList.get(row).name : value,
            selected, row, col);
      }
    });
    _table.getSelectionModel().addListSelectionListener(e -> showGaps());
    _missingTable.setDefaultRenderer(JLabel.class, renderer);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    buttons.add(button("Insert", e -> insertRows(), editable));
    buttons.add(button("Delete", e -> deleteRows(), editable));
    buttons.add(button("Browse DSS...", new DssBrowseListener(this), editable));
    buttons.add(button("Browse Database...", new OracleBrowseListener(this), editable));
    buttons.add(button("Time Window...", e -> _timeWindowDialog.setVisible(true), true));
    buttons.add(button("Retrieve", e -> retrieve(), true));

    MissScrollPanel missPanel = new MissScrollPanel(this, this);
    missPanel.setLayout(new BorderLayout());
    missPanel.add(_missingTable.getTableHeader(), BorderLayout.NORTH);
    missPanel.add(_missingTable, BorderLayout.CENTER);
    JPanel tables = new JPanel(new GridLayout(2, 1));
    tables.add(new JScrollPane(_table));
    tables.add(new JScrollPane(missPanel));
    getContentPane().add(buttons, BorderLayout.NORTH);
    getContentPane().add(tables, BorderLayout.CENTER);
    getContentPane().add(_statusLabel, BorderLayout.SOUTH);
    setSize(760, 520);
  }

  private static JButton button(String text, java.awt.event.ActionListener listener, boolean enabled)
  {
    JButton button = new JButton(text);
    button.addActionListener(listener);
    button.setEnabled(enabled);
    return button;
  }

  /** takes the window the time-window dialog holds */
  protected void timeWindowChanged()
  {
    _timeWindowDialog.getTimeWindow(_startTime, _endTime, new booleanContainer());
    _statusLabel.setText(_startTime.isDefined() ? "Time window " + _timeWindowDialog.getTimeWindowString(104)
        : "No time window");
  }

  protected void insertRows()
  {
    _tableModel.insertRows(_table.getSelectedRows());
  }

  protected void deleteRows()
  {
    _table.removeEditor();
    _tableModel.deleteRows(_table.getSelectedRows());
  }

  protected void saveList()
  {
    List<String> lines = new ArrayList<>();
    for (DataSetInfo dsi : _dataSetList)
    {
      if (dsi.name.length() > 0)
        lines.add(dsi.name);
    }
    try
    {
      Files.write(_listFile.toPath(), lines);
      _dataListChanged = false;
      _saveMenu.setEnabled(false);
    }
    catch (IOException e)
    {
      JOptionPane.showMessageDialog(this, "Cannot save " + _listFile + ": " + e.getMessage(), "Save List",
          JOptionPane.WARNING_MESSAGE);
    }
  }

  /** adds data sets of those names at the end of the list */
  protected void addDataSets(List<String> names)
  {
    if (names.isEmpty())
      return;
    for (String name : names)
      _dataSetList.add(new DataSetInfo(this, name));
    _dataListChanged = true;
    _saveMenu.setEnabled(_editable);
    _tableModel.fireTableDataChanged();
  }

  /** lets the user pick among the names; nothing when canceled */
  protected List<String> choose(String title, String[] names)
  {
    JList<String> list = new JList<>(names);
    JScrollPane pane = new JScrollPane(list);
    pane.setPreferredSize(new java.awt.Dimension(420, 240));
    int answer = JOptionPane.showConfirmDialog(this, pane, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    return answer == JOptionPane.OK_OPTION ? list.getSelectedValuesList() : new ArrayList<>();
  }

  /** chooses a DSS file, then records of its catalog */
  void browseDss()
  {
    JFileChooser chooser = new JFileChooser(_listFile.getAbsoluteFile().getParentFile());
    chooser.setFileFilter(new FileNameExtensionFilter("DSS files", "dss"));
    if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
      return;
    String file = chooser.getSelectedFile().getPath();
    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(file);
    List<String> names = new ArrayList<>();
    for (String pathname : choose("Records of " + file, dss.getCatalog(true, "")))
      names.add(file + ":" + pathname);
    addDataSets(names);
  }

  /** chooses among the time series of the connected database */
  void browseOracle()
  {
    DataAccessFactory factory = ServerLoginFacade.getDataAccessFactory();
    if (factory == null)
    {
      JOptionPane.showMessageDialog(this, "No database is connected. Sign in to the server first.",
          "Browse Database", JOptionPane.WARNING_MESSAGE);
      return;
    }
    try
    {
      addDataSets(choose("Time series of the database", factory.getTimeSeriesIds().toArray(new String[0])));
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(this, e.getMessage(), "Browse Database", JOptionPane.WARNING_MESSAGE);
    }
  }

  /** retrieves every data set of the list in the time window on a thread of its own */
  protected void retrieve()
  {
    Vector<DataSetTxTemplate> templates = new Vector<>();
    for (DataSetInfo dsi : _dataSetList)
    {
      if (dsi.name.length() > 0)
        templates.add(new DataSetTxTemplate(new DataSetTx(dsi.name), _startTime, _endTime));
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    _retrieval = new DataStatusRetriever(this, ServerLoginFacade.getDataAccessFactory(), templates, 0).start();
  }

  /** the row of a retrieved series: its file and pathname, or its database id */
  protected DataSetInfo findRow(TimeSeriesContainer tsc)
  {
    String name = tsc.fileName == null ? tsc.fullName : tsc.fileName + ":" + tsc.fullName;
    for (DataSetInfo dsi : _dataSetList)
    {
      String file = new DataSetTx(dsi.name).getDssFileName();
      String dsiName = file == null ? dsi.name : new File(file).getAbsolutePath() + dsi.name.substring(file.length());
      if (dsiName.equalsIgnoreCase(name) || dsi.name.equalsIgnoreCase(name))
        return dsi;
    }
    return null;
  }

  /** takes a retrieved series into its row: the quality bar, missing count and last time */
  void updateRowData(TimeSeriesContainer tsc)
  {
    SwingUtilities.invokeLater(() -> {
      DataSetInfo dsi = findRow(tsc);
      if (dsi == null)
        return;
      dsi.container = tsc;
      dsi.missingCount = 0;
      dsi.lastTime.setUndefined();
      for (int i = 0; i < tsc.numberValues; i++)
      {
        if (QualityColorBar.isMissing(tsc.values[i]))
          dsi.missingCount++;
        else
          dsi.lastTime.set(tsc.times[i]);
      }
      dsi.qualityBar.setData(tsc);
      dsi.hasInfo = true;
      _tableModel.fireTableDataChanged();
    });
  }

  /** marks in blue the last times before the end of the window retrieved */
  void updateStatus(Vector retrievedTimes)
  {
    SwingUtilities.invokeLater(() -> {
      HecTime end = retrievedTimes.size() > 1 ? (HecTime) retrievedTimes.get(1) : new HecTime();
      for (DataSetInfo dsi : _dataSetList)
        dsi.highlighted = dsi.hasInfo && end.isDefined() && dsi.lastTime.isDefined() && dsi.lastTime.lessThan(end);
      _tableModel.fireTableDataChanged();
      _statusLabel.setText("Retrieved " + _dataSetList.size() + " data sets");
      showGaps();
      resetCursor();
    });
  }

  void resetCursor()
  {
    setCursor(Cursor.getDefaultCursor());
  }

  /** lists the runs of missing values of the selected data set */
  protected void showGaps()
  {
    _missingRows.clear();
    int row = _table.getSelectedRow();
    if (row >= 0 && row < _dataSetList.size())
    {
      TimeSeriesContainer tsc = _dataSetList.get(row).container;
      int first = -1;
      for (int i = 0; i <= tsc.numberValues; i++)
      {
        boolean missing = i < tsc.numberValues && QualityColorBar.isMissing(tsc.values[i]);
        if (missing && first < 0)
          first = i;
        else if (!missing && first >= 0)
        {
          addGap(tsc, first, i - 1);
          first = -1;
        }
      }
    }
    _missingModel.fireTableDataChanged();
  }

  private void addGap(TimeSeriesContainer tsc, int first, int last)
  {
    int step = tsc.numberValues > 1 ? tsc.times[1] - tsc.times[0] : 60;
    double hours = (tsc.times[last] - tsc.times[first] + step) / 60.0;
    _missingRows.add(new JLabel[] {new JLabel(Integer.toString(last - first + 1)),
        new JLabel(hours == Math.rint(hours) ? Integer.toString((int) hours) : Double.toString(hours)),
        new JLabel(new HecTime(tsc.times[first], 1).toString(104)),
        new JLabel(new HecTime(tsc.times[last], 1).toString(104))});
  }
}
