package hec.admin;

import hec.model.WatershedLocation;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaColor;
import rma.swing.RmaJColorChooserButton;
import rma.swing.RmaJDialog;

/**
 * A modal dialog that edits a watershed location: its name, its folder and the colour it is shown
 * in. OK saves the form into the location and closes; Cancel closes and leaves it as it was.
 */
public class WatershedLocationDialog extends RmaJDialog {
    private final WatershedLocation _location;
    private final JTextField _nameField = new JTextField(25);
    private final JTextField _folderField = new JTextField(25);
    private final RmaJColorChooserButton _colorButton = new RmaJColorChooserButton();
    private boolean _canceled = true;

    public WatershedLocationDialog(Window owner, WatershedLocation location) {
        super(owner);
        setTitle("Watershed Location");
        setModal(true);
        _location = location;
        getContentPane().setLayout(new GridBagLayout());
        place(new JLabel("Name:"), 0, 0);
        place(_nameField, 1, 0);
        place(new JLabel("Folder:"), 0, 1);
        place(_folderField, 1, 1);
        place(new JLabel("Color:"), 0, 2);
        place(_colorButton, 1, 2);
        ButtonCmdPanel buttonPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON_PRESSED | ButtonCmdPanel.CANCEL_BUTTON_PRESSED);
        buttonPanel.addCmdPanelListener(new WatershedLocationButtonListener(this));
        place(buttonPanel, 1, 3);
        fillForm();
        pack();
        setLocation();
    }

    private void place(JComponent component, int x, int y) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.weightx = x;
        constraints.anchor = component instanceof ButtonCmdPanel ? GridBagConstraints.EAST : GridBagConstraints.WEST;
        constraints.fill = component instanceof JTextField ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        constraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(component, constraints);
    }

    private void fillForm() {
        _nameField.setText(_location.getName());
        _folderField.setText(_location.getDirectory());
        if (_location.getColor() != null)
            _colorButton.setColor(_location.getColor());
    }

    /**
     * Saves the form into the location.
     * @return false, with a message, when the name is empty or the folder is not there
     */
    boolean saveForm() {
        String name = _nameField.getText().trim();
        String folder = _folderField.getText().trim();
        if (name.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please enter a name for the watershed.", getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (folder.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please enter the folder of the watershed.", getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (!new File(folder).isDirectory()) {
            JOptionPane.showMessageDialog(this, "The folder " + folder + " does not exist.", getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        _location.setName(name);
        _location.setDirectory(folder);
        _location.setColor(RmaColor.color2String(_colorButton.getColor()));
        return true;
    }

    static void setCanceled(WatershedLocationDialog dialog, boolean canceled) {
        dialog._canceled = canceled;
    }

    /** @return true unless the dialog was closed with OK */
    public boolean isCanceled() {
        return _canceled;
    }

    /**
     * Edits the location given as arguments: name, folder and colour (a name or r,g,b), then prints
     * it, or "Canceled".
     */
    public static void main(String[] args) {
        WatershedLocation location = new WatershedLocation(args.length > 0 ? args[0] : "", args.length > 1 ? args[1] : "",
                args.length > 2 ? args[2] : "black", true);
        WatershedLocationDialog dialog = new WatershedLocationDialog(null, location);
        dialog.setVisible(true);
        System.out.println(dialog.isCanceled() ? "Canceled" : location.getName() + " " + location.getDirectory() + " "
                + location.getColorString());
        System.exit(0);
    }
}
