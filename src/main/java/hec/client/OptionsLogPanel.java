/*
 * A panel that shows every Logger flag and its level in a table and, when the app is not
 * networked, a field for the HEC-DSS library message level. fillPanel loads the current values
 * from Logger's table and the "HecLib.mlevel" global property. savePanel commits table edits,
 * writes the DSS level to that property and to the library, then stores each flag level and saves
 * Logger. Both methods allow for the DSS field being absent.
 */
package hec.client;

import hec.heclib.dss.HecDataManager;
import hec.heclib.util.Heclib;
import hec.lang.Logger;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTable;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * GUI Panel for setting the logging level
 *
 */
public class OptionsLogPanel extends DefaultJPanel {

    /**
     * Column 0 holds the flag names and column 1 the Integer level, chosen from a combo of 0 to
     * 10.
     */
    private RmaJTable _debugTable;
    /**
     * Stays null when the app is networked, because the field is built only otherwise.
     */
    private RmaJIntegerField _dssLibDbgFld;

    public OptionsLogPanel() {
        setLayout(new GridBagLayout());  // change the layout

        // build the debug table
        _debugTable = new RmaJTable(this, new String[]{"Log Flag", "Level"}) {
            // Expand the table vertically
            public Dimension getPreferredScrollableViewportSize() {
                Dimension dim = super.getPreferredScrollableViewportSize();
                // The preferred height is always 11 rows, however many flags there are; the width
                // comes from the superclass.
                dim.height = 11 * getRowHeight();
                return dim;
            }
        };
        // Set the Jtable Properties
        _debugTable.setComboBoxEditor(1, new Object[]{
                new Integer(0), new Integer(1), new Integer(2),
                new Integer(3), new Integer(4), new Integer(5),
                new Integer(6), new Integer(7), new Integer(8), new Integer(9), new Integer(10)
        }, false);
        _debugTable.setPopupMenuEnabled(false);
        // Column 0 is disabled so only levels can change; savePanel reads the names back as Logger
        // keys.
        _debugTable.setColumnEnabled(false, 0);
        _debugTable.setCellSelectionEnabled(false);
        _debugTable.setColumnSelectionAllowed(false);
        _debugTable.setRowSelectionAllowed(true);

        // Add the JTable
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0d;
        gbc.weighty = 1.0d;
        gbc.insets = new Insets(5, 5, 5, 5);
        add(_debugTable.getScrollPane(), gbc);

        //Add the HEC-Dss Debug Level
        if (!ClientApp.app().isNetworked()) {
            JLabel label = new JLabel("HEC-DSS Debug Level:");
            label.setDisplayedMnemonic('H');
            gbc.gridy = 1;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0d;
            gbc.weighty = 0.0d;
            gbc.gridwidth = 1;
            add(label, gbc);
            // The field starts at the library's current message level and is limited to 0 to 16.
            int dbg_level = HecDataManager.getMessageLevel();
            _dssLibDbgFld = new RmaJIntegerField(dbg_level, 10);
            label.setLabelFor(_dssLibDbgFld);
            _dssLibDbgFld.setToolTipText("The MLEVEL setting for the HEC-DSS Library");
            _dssLibDbgFld.setMinValue(0);
            _dssLibDbgFld.setMaxValue(16);
            gbc.gridx = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 0.5d;
            add(_dssLibDbgFld, gbc);
        }
    }

    public void fillPanel() {
        // Rows are cleared first so repeated fills do not pile up; rows follow the Hashtable's key
        // order, which is unspecified.
        _debugTable.deleteCells();
        Hashtable table = Logger.getLogTable();
        Enumeration keys = table.keys();
        while (keys.hasMoreElements()) {
            Vector row = new Vector(2);
            String key = (String) keys.nextElement();
            Integer value = (Integer) table.get(key);
            row.add(key);
            row.add(value);
            _debugTable.appendRow(row);
        }
        if (_dssLibDbgFld != null) {
            int dbg_level = HecDataManager.getMessageLevel();
            String default_prop_value = Integer.toString(dbg_level);
            // The saved property overrides the library's current level, which serves only as the
            // default.
            String prop_value = ClientApp.app().getGlobalProperties().getProp("HecLib.mlevel", default_prop_value);
            _dssLibDbgFld.setValue(RMAIO.parseInt(prop_value));
        }
    }

    public boolean savePanel() {
        // Committing first makes sure a level still being edited in a combo is included in the
        // save.
        _debugTable.commitEdit(true);
        if (_dssLibDbgFld != null) {
            int value = _dssLibDbgFld.getValueUndefined();
            // An undefined field value leaves both the property and the library level unchanged.
            if (!RMAConst.isUndefinedValue(value)) {
                ClientApp.app().getGlobalProperties().setProp("HecLib.mlevel", String.valueOf(value));
                // Applies the new level to the DSS library right away, as well as storing it for
                // later sessions.
                Heclib.zset("MLEVEL", "", value);
            }
        }
        // Column 1 must hold Integer values for the cast; each row's level is set on Logger under
        // its flag name.
        for (int row = 0; row < _debugTable.getRowCount(); row++) {
            String key = (String) _debugTable.getCell(row, 0);
            Integer value = (Integer) _debugTable.getCell(row, 1);
            Logger.setDebugFlag(key, value);
        }
        // Logger is saved only once, after every flag has been set; the method always reports
        // success.
        Logger.save();
        return true;
    }
}
