/*
 * Lets the user edit a list of colors with distance values in a table and keeps the result when OK
 * is pressed. A caller fills the table with fillColors or fillTwoColors after construction, shows
 * the dialog and reads getColors afterwards. The model keeps rows sorted, and the dialog enables
 * OK only while every row has a distance. On OK, any open cell edit is committed before the
 * model's rows are copied into the saved list. In two-color mode the distance column is read-only
 * and the Add and Remove buttons are never built.
 */
package hec.gfx2d.swing.charts.color;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

import rma.swing.RmaInsets;
import rma.swing.RmaJButton;

public class ColorConfigDialog extends JDialog {

    /**
     * Fixed at construction and decides which buttons exist, so the Add and Remove fields stay
     * null when it is true.
     */
    private final boolean _twoColor ;
    /**
     * The list handed back by getColors. Fill calls append to it and only OK replaces it, so
     * Cancel leaves it as it was.
     */
    private final List<BandedColor> _savedColors = new ArrayList<>();
    private ColorTableModel _colorTableModel ;
    private ColorTable _colorTable;
    private BandedColor _selectedColor ;
    private RmaJButton _newButton ;
    private RmaJButton _removeButton ;
    private RmaJButton _okButton ;
    private RmaJButton _cancelButton ;

    /**
     * initLayout must run before addListeners because the listeners attach to the table, model and
     * buttons it creates. pack runs before the minimum size is set, so the dialog cannot shrink
     * below its packed layout.
     */
    public ColorConfigDialog(Component parentComponent, boolean isTwoColorContour) {
        setLocationRelativeTo(parentComponent) ;
        _twoColor = isTwoColorContour ;
        initLayout();
        addListeners();
        pack();
        revalidate();
        setMinimumSize(getPreferredSize());
    }

    /**
     * Affects only later sorts, so rows already shown keep their order until the next set, add or
     * edit.
     */
    public void setBandedColorComparator(Comparator<BandedColor> comparator){
        _colorTableModel.setComparator(comparator);
    }

    public static void main(String[] args) {
        ColorConfigDialog ccd = new ColorConfigDialog(null, false) ;
        ccd.setModal(true);
        List<BandedColor> colors = new ArrayList<>() ;
        colors.add(new BandedColor(Color.YELLOW, 1.0)) ;
        colors.add(new BandedColor(Color.BLUE, 3.0)) ;
        colors.add(new BandedColor(Color.GREEN, 2.0)) ;
        ccd.fillColors(colors);
        ccd.setVisible(true);
        System.exit(0) ;
    }

    public boolean isTwoColor() {
        return _twoColor;
    }

    public List<BandedColor> getColors() {
        return _savedColors;
    }

    /**
     * Gives the colors distances 0, 100, 200 and so on in list order, so two colors become 0.0 and
     * 100.0.
     */
    public void fillTwoColors(List<Color> colors) {
        List<BandedColor> twoColors = new ArrayList<>() ;
        double d = 0.0 ;
        for (Color color : colors) {
            twoColors.add(new BandedColor(color, d)) ;
            d += 100.0 ;
        }
        _colorTableModel.setColors(twoColors);
        // Appends rather than replaces, as fillColors does, so each filled batch is added to the
        // saved list.
        _savedColors.addAll(twoColors) ;
    }

    public void fillColors(List<BandedColor> colors) {
        _colorTableModel.setColors(colors);
        _savedColors.addAll(colors) ;
    }

    private void initLayout() {
        setLayout(new GridBagLayout());
        setTitle("Configure Chart Color");
        _colorTableModel = new ColorTableModel();
        _colorTableModel.setColors(new ArrayList<>());
        _colorTableModel.setDistEditable(!_twoColor);
        _colorTable = new ColorTable(_colorTableModel);
        // The two Swing constants request a vertical scrollbar only as needed and no horizontal
        // scrollbar.
        JScrollPane scrollPane = new JScrollPane(_colorTable, 20, 31);
        GridBagConstraints constraints = new GridBagConstraints();
        // RELATIVE places each component after the previous one, and gridwidth REMAINDER ends the
        // row. The table therefore gets its own row, fills both directions and takes all extra
        // space.
        constraints.gridx = -1;
        constraints.gridy = -1;
        constraints.gridwidth = 0;
        constraints.fill = 1;
        constraints.insets = RmaInsets.INSETS5505;
        constraints.anchor = 17;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        add(scrollPane, constraints);
        if (!_twoColor) {
            buildNewRemovePanel();
        }
        buildOkCancelPanel();
    }

    private void buildNewRemovePanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        _newButton = new RmaJButton();
        _newButton.setText("Add");
        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.gridx = -1;
        constraints1.gridy = -1;
        constraints1.anchor = 17;
        constraints1.insets = RmaInsets.INSETS5505;
        constraints1.weightx = 0.0;
        constraints1.weighty = 0.0;
        buttonPanel.add(_newButton, constraints1);
        _removeButton = new RmaJButton();
        _removeButton.setText("Remove");
        GridBagConstraints constraints2 = new GridBagConstraints();
        constraints2.gridx = -1;
        constraints2.gridy = -1;
        constraints2.anchor = 17;
        constraints2.insets = RmaInsets.INSETS5505;
        constraints2.weightx = 0.0;
        constraints2.weighty = 0.0;
        buttonPanel.add(_removeButton, constraints2);
        GridBagConstraints constraints3 = new GridBagConstraints();
        constraints3.gridx = -1;
        constraints3.gridy = -1;
        // The default gridwidth leaves this panel on the row below the table. Its weightx of 1
        // takes the spare width, so the OK panel added after it is pushed to the right.
        constraints3.fill = 3;
        constraints3.anchor = 18;
        constraints3.insets = RmaInsets.INSETS5555;
        constraints3.weightx = 1.0;
        constraints3.weighty = 0.0;
        add(buttonPanel, constraints3) ;
    }

    private void buildOkCancelPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        _okButton = new RmaJButton();
        _okButton.setText("OK");
        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.gridx = -1;
        constraints1.gridy = -1;
        constraints1.anchor = 17;
        constraints1.weightx = 0.0;
        constraints1.weighty = 0.0;
        constraints1.insets = RmaInsets.INSETS5505;
        buttonPanel.add(_okButton, constraints1);
        _cancelButton = new RmaJButton();
        _cancelButton.setText("Cancel");
        GridBagConstraints constraints2 = new GridBagConstraints();
        constraints2.gridx = -1;
        constraints2.gridy = -1;
        constraints2.anchor = 17;
        constraints2.weightx = 0.0;
        constraints2.weighty = 0.0;
        constraints2.insets = RmaInsets.INSETS5505;
        buttonPanel.add(_cancelButton, constraints2);
        GridBagConstraints constraints3 = new GridBagConstraints();
        constraints3.gridx = -1;
        constraints3.gridy = -1;
        constraints3.gridwidth = 0;
        constraints3.fill = 3;
        constraints3.weightx = 0.0;
        constraints3.weighty = 0.0;
        constraints3.insets = RmaInsets.INSETS5555;
        // An EAST anchor with REMAINDER width puts OK and Cancel at the right end of the same row
        // as Add and Remove.
        constraints3.anchor = 13;
        add(buttonPanel, constraints3) ;
    }

    private void updateOkButton() {
        // An empty table counts as valid, so OK is enabled when no rows exist.
        boolean canSave = _colorTableModel.isValidForSave() ;
        _okButton.setEnabled(canSave) ;
        String toolTip = null ;
        if (!canSave) {
            toolTip = "% must be entirely filled before saving." ;
        }
        _okButton.setToolTipText(toolTip);
    }

    private void addListeners() {
        if (!_twoColor) {
            _newButton.addActionListener(this::onNew) ;
            _removeButton.addActionListener(this::onRemove) ;
        }
        _okButton.addActionListener(this::onOk);
        _cancelButton.addActionListener(this::onCancel) ;
        // Selection changes drive the Remove button, and model changes drive the OK button.
        _colorTable.getSelectionModel().addListSelectionListener(this::onSelectionChanged);
        _colorTableModel.addTableModelListener(this::onTableChanged);
    }

    private void updateSelection() {
        int row = _colorTable.getSelectedRow() ;
        if (row < 0 || row >= _colorTable.getRowCount()) {
            _selectedColor = null ;
            // The Remove button is null in two-color mode, hence the checks.
            if (_removeButton != null) {
                _removeButton.setEnabled(false);
            }
            return ;
        }
        _selectedColor = _colorTableModel.getColorAt(row) ;
        if (_removeButton != null) {
            _removeButton.setEnabled(true);
        }
    }

    private void saveColors() {
        _savedColors.clear();
        _savedColors.addAll(_colorTableModel.getColors()) ;
    }

    private void onTableChanged(TableModelEvent evt) {
        updateOkButton();
    }

    private void onSelectionChanged(ListSelectionEvent evt) {
        // Skips the intermediate events of a drag so the selection is read only once it settles.
        if (evt.getValueIsAdjusting()) {
            return ;
        }
        updateSelection();
    }

    private void onCancel(ActionEvent evt) {
        setVisible(false);
    }

    private void onOk(ActionEvent evt) {
        // Commits any cell still being edited so the validity check and the save both see its
        // value.
        _colorTable.commitEdit(true) ;
        if(_colorTableModel.isValidForSave()){
            saveColors();
            setVisible(false);
        }
    }

    private void onRemove(ActionEvent evt) {
        // The selection is read before commitEdit because a commit refires model changes, which
        // can reset the table selection and clear this field through onSelectionChanged.
        BandedColor bandedColor = _selectedColor ;
        _colorTable.commitEdit(true) ;
        _colorTableModel.removeColor(bandedColor);
    }

    private void onNew(ActionEvent evt) {
        // A new row has no distance, so it sorts last and OK stays disabled until a distance is
        // entered.
        BandedColor bandedColor = new BandedColor(Color.WHITE, null) ;
        _colorTable.commitEdit(true);
        _colorTableModel.addColor(bandedColor) ;
    }
}
