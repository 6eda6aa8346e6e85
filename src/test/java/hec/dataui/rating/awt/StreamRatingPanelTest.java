/*
 * Tests the stream rating editor panel end to end. A rating is written to a DSS file through the
 * proxy, loaded into the panel, and edited through its tree, value table, offset fields and popup
 * menus. It is then saved and read back through a new proxy, which shows that each edit reached
 * the file. The helpers drive the tree as a user would: path builds a tree path from the panel's
 * own model, edit opens an in-place editor and commits it, and menu clicks a popup item by its
 * label. The last two tests need no screen and check the proxy's shift ordering and the date
 * parser directly.
 */
package hec.dataui.rating.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.data.ParamDouble;
import hec.data.usgsRating.DssStreamRatingProxy;
import hec.data.usgsRating.RatingException;
import hec.data.usgsRating.SimpleRatingProxy;
import hec.util.Screens;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.swing.RmaJDecimalField;
import rma.swing.RmaJIntegerField;

class StreamRatingPanelTest {
    /**
     * Every test uses this pathname, each in its own file, so records from different tests never
     * meet.
     */
    static final String PATH = "/RIVER/GAGE/STAGE-FLOW/01JAN2020/USGS/RATING/";

    @TempDir
    Path dir;

    /**
     * The path is built from the panel's tree model, so it is the same path the tree uses for
     * editing, bounds and popups.
     */
    static TreePath path(StreamRatingPanel p, TreeNode node) {
        return new TreePath(p._treeModel.getPathToRoot(node));
    }

    /** edits the node in the tree: the editor's field gets the text, then the edit stops */
    static <T extends JTextField> void edit(StreamRatingPanel p, TreeNode node, Class<T> field, String text) {
        // The typed field is found inside the tree only after editing starts, because the editor
        // component exists only while an edit is open; stopEditing commits the text, whereas
        // cancelEditing in the second test discards it.
        p._tree.startEditingAtPath(path(p, node));
        Screens.find(p._tree, field).setText(text);
        p._tree.stopEditing();
    }

    /**
     * Every item whose text matches is clicked, so a label that matches nothing does nothing here
     * and only the later assertions fail.
     */
    static void menu(StreamRatingPanel p, TreeNode node, String item) {
        for (Component c : p.buildPopupMenu(path(p, node)).getComponents()) {
            if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
                ((JMenuItem) c).doClick();
            }
        }
    }

    /**
     * Round trip: three stage/flow pairs are saved, reopened in the panel, changed through each
     * part of the panel, saved again and reread from the file.
     */
    @Test
    void editsARatingOfADssFileAndReadsItBack() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        String file = dir.resolve("rating.dss").toString();
        // A separate proxy writes and saves the base record first, so the proxy shown in the panel
        // reads an existing rating rather than an empty one.
        DssStreamRatingProxy first = new DssStreamRatingProxy(file, PATH);
        first.addValues(1, 10);
        first.addValues(2, 40);
        first.addValues(3, 90);
        first.save();

        DssStreamRatingProxy proxy = new DssStreamRatingProxy(file, PATH);
        StreamRatingPanel p = new StreamRatingPanel();
        JFrame frame = new JFrame("Rating");
        frame.add(p);
        frame.setSize(700, 450);
        frame.setVisible(true);
        p.setRating(proxy);
        StreamRatingNode root = p._ratingNode;
        assertEquals(6, root.getChildCount());
        // The effective date shown matches the date in PATH, written time first: "0000 01Jan2020".
        assertEquals("0000 01Jan2020", root._effectiveDateNode._dateNode.getUserObject());
        assertEquals(3, p._valueTable.getRowCount());
        assertEquals("Flow", p._valueTable.getColumnName(1));
        // Row 1, column 1 is the flow of the second pair, 40, which becomes 45; getRatedValue(1)
        // checks it after the save.
        p._valueTable.setValueAt(new ParamDouble(45, -1), 1, 1);

        edit(p, root._activatedDateNode._dateNode, JTextField.class, "0600 05Jan2020");
        // The effective date takes the edit text but keeps its value, as the next assertion shows,
        // while the activated date edit above is stored.
        edit(p, root._effectiveDateNode._dateNode, JTextField.class, "0600 05Feb2020");
        assertEquals("0000 01Jan2020", root._effectiveDateNode._dateNode.getUserObject());
        edit(p, root._gageDatumNode.getChildAt(0), RmaJDecimalField.class, "512.25");
        edit(p, root._serialNumberNode.getChildAt(0), RmaJIntegerField.class, "7");

        // The handler is registered before the menu click because the dialog is modal and blocks
        // inside doClick; its field takes date-then-time form, unlike the tree's time-then-date
        // form.
        Screens.whenShown(w -> w instanceof NewShiftDialog, w -> {
            ((NewShiftDialog) w)._effectiveField.setText("01Feb2020 0600");
            Screens.button(w, "OK").doClick();
        });
        menu(p, root._shiftsNode, "New Shift...");
        // After OK the new shift node is selected, and the value table switches to a Shift column.
        ShiftNode shift = root.getShiftNode("01Feb2020 0600");
        assertEquals(shift, p._tree.getSelectionPath().getLastPathComponent());
        assertEquals("Shift", p._valueTable.getColumnName(1));
        assertEquals(2, p._valueTable.getRowCount());
        p._valueTable.setValueAt(new ParamDouble(0.2, -1), 0, 1);

        // The constant offset reaches the proxy only through the Apply button.
        p._constantOffsetField.setText("0.5");
        p._applyButton.doClick();
        VariableOffsetTableModel offsets = (VariableOffsetTableModel) p._variableOffsetTable.getModel();
        // addRow(null) appends the table's first row; column 0 then gets stage 2.5 and column 1
        // offset 0.1.
        offsets.addRow(null);
        offsets.setValueAt(new ParamDouble(2.5, -1), 0, 0);
        offsets.setValueAt(new ParamDouble(0.1, -1), 0, 1);
        p._saveButton.doClick();

        // A fresh proxy reads the file, so the values checked come from disk and not from the
        // panel's proxy.
        DssStreamRatingProxy back = new DssStreamRatingProxy(file, PATH);
        assertEquals(45, back.getRatedValue(1));
        assertEquals(512.25, back.getDatumElevation());
        assertEquals(7, back.getSerialNumber());
        assertEquals(0.5, back.getConstantOffset());
        assertEquals(RatingUtil.parseDate("05Jan2020 0600").getTime(), back.getActivatedTimeLong());
        assertEquals(0.1, back.getVariableOffset().getRatedValue(0));
        assertEquals("01Feb2020 0600", back.getShiftEffectiveTimeString(0));
        assertEquals(0.2, back.getShift(0).getRatedValue(0));

        // Deleting the shift updates both the proxy and the tree, and Close leaves the panel with
        // no rating node.
        menu(p, shift, "Delete Shift");
        assertEquals(0, proxy.getShiftCount());
        assertEquals(0, root._shiftsNode.getChildCount());
        menu(p, root, "Close");
        assertNull(p._ratingNode);
        frame.dispose();
    }

    /**
     * Checks how an in-place edit ends: Escape stores nothing, Enter commits, and blank values
     * stay blank. It also checks that the edited date row widens to fit its text and that an empty
     * offset table takes a popup.
     */
    @Test
    void treeEditsEndOnEnterOrEscapeAndShowAndTheFirstOffsetCanBeAppended() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        DssStreamRatingProxy proxy = new DssStreamRatingProxy(dir.resolve("e.dss").toString(), PATH);
        proxy.addValues(1, 10);
        StreamRatingPanel p = new StreamRatingPanel();
        JFrame frame = new JFrame("Rating");
        frame.add(p);
        frame.setSize(700, 450);
        frame.setVisible(true);
        p.setRating(proxy);
        StreamRatingNode root = p._ratingNode;
        TreeNode datum = root._gageDatumNode.getChildAt(0);
        // With no datum set the node shows blank, and the proxy reports -Float.MAX_VALUE, as
        // checked below.
        assertEquals("", datum.toString(), "no datum shows blank");

        p._tree.startEditingAtPath(path(p, datum));
        Screens.find(p._tree, RmaJDecimalField.class).setText("12.5");
        p._tree.cancelEditing();
        assertEquals(-Float.MAX_VALUE, proxy.getDatumElevation(), "Escape stores nothing");
        p._tree.startEditingAtPath(path(p, datum));
        Screens.find(p._tree, RmaJDecimalField.class).setText("12.5");
        // postActionEvent acts as Enter in the field; the edit ends, 12.5 is stored and the node
        // shows it with two decimals as "12.50".
        Screens.find(p._tree, RmaJDecimalField.class).postActionEvent();
        assertFalse(p._tree.isEditing(), "Enter ends the edit");
        assertEquals(12.5, proxy.getDatumElevation());
        assertEquals("12.50", datum.toString());
        TreeNode serial = root._serialNumberNode.getChildAt(0);
        p._tree.startEditingAtPath(path(p, serial));
        assertEquals("", Screens.find(p._tree, RmaJIntegerField.class).getText(), "no serial number shows blank");
        Screens.find(p._tree, RmaJIntegerField.class).postActionEvent();
        assertEquals("", serial.toString(), "Enter keeps it blank");
        p._tree.startEditingAtPath(path(p, serial));
        Screens.find(p._tree, RmaJIntegerField.class).setText("7");
        Screens.find(p._tree, RmaJIntegerField.class).postActionEvent();
        assertEquals(7, proxy.getSerialNumber());
        assertEquals("7", serial.toString());

        TreeNode activated = root._activatedDateNode._dateNode;
        edit(p, activated, JTextField.class, "0600 05Jan2020");
        // The row's bounds must be wider than the pixel width of the date text, so the row is
        // resized after the edit and the date is not cut off.
        assertTrue(p._tree.getPathBounds(path(p, activated)).width
                > p._tree.getFontMetrics(p._tree.getFont()).stringWidth("0600 05Jan2020"), "the row shows the date");

        // Even an empty offset table needs a nonzero height, or the right-click at (5, 5) below
        // would land outside it.
        assertTrue(p._variableOffsetTable.getHeight() > 0, "an empty offset table can be right-clicked");
        p._variableOffsetTable.dispatchEvent(new MouseEvent(p._variableOffsetTable, MouseEvent.MOUSE_PRESSED,
                0, MouseEvent.META_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
        // The popup's Append Row adds one value to the proxy's variable offset, and the new row's
        // value shows blank.
        Screens.button(frame, "Append Row").doClick();
        assertEquals(1, proxy.getVariableOffset().getValueCount());
        assertEquals("", p._variableOffsetTable.getValueAt(0, 1).toString(), "a new row's values show blank");
        frame.dispose();
    }

    /**
     * Shifts must come after the rating's effective time and after any earlier shift. At the
     * effective time one is refused; one hour later (3600000 ms) it is accepted; one minute later
     * (60000 ms) it is refused because it precedes the existing shift.
     */
    @Test
    void shiftsTakeEffectInOrderAndOnlyTheirOwnAreDeleted() throws Exception {
        DssStreamRatingProxy proxy = new DssStreamRatingProxy(dir.resolve("r.dss").toString(), PATH);
        long effective = proxy.getEffectiveTimeLong();
        assertThrows(RatingException.class, () -> proxy.addConstantShift(effective, Long.MIN_VALUE, 0));
        proxy.addConstantShift(effective + 3600000, Long.MIN_VALUE, 0);
        assertThrows(RatingException.class, () -> proxy.addConstantShift(effective + 60000, Long.MIN_VALUE, 0));
        // A shift built on its own, not taken from this proxy, cannot be deleted from it.
        assertThrows(RatingException.class, () -> proxy.deleteShift(new SimpleRatingProxy("Stage", "Shift", proxy)));
        // A day that does not exist in the month parses to null.
        assertNull(RatingUtil.parseDate("31Feb2020"));
    }

    @Test
    void aTimeInAnotherFormIsRefusedNotCutToItsDay() {
        // A time written with a colon makes the whole string fail to parse; the date part alone is
        // not taken.
        assertNull(RatingUtil.parseDate("01Jan2020 06:00"));
    }
}
