/*
 * Shows read-only properties of a file or folder in a small Swing dialog. buildComponents runs
 * once from either constructor and lays out a General tab as a two-column GridBagLayout grid, with
 * captions in column 0, value labels in column 1 and a Close button below the tabs. fillForm
 * clears the form and then copies name, size, modification time, attributes, icon, type and
 * location from an Identifier into those labels. clearForm can also be called on its own to blank
 * the form. main builds one for a sample path so the dialog can be shown by itself.
 */
package hec.io;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDialog;

/** A dialog showing the properties of a file or folder.
 *
 */
public class FilePropertiesJDialog extends RmaJDialog
{
    /**
     * index 0 is .ext and index 1 is the type of file having that ext
     */
    final static public String[][] FILE_TYPES = {{".dss", "HEC DSS File"},
                                                {".wksp", "Watershed Configuration File"},{".conf", "Child workspace Configuration File"},
        {".tsl","Time Series Location Set File"}};
     /**
      * Value labels written by fillForm and blanked by clearForm; both constructors call
      * buildComponents so these exist before either method runs.
      */
     JLabel fileTypeIcon;
     JLabel fileName;
     JLabel size;
     JLabel modified;
     JLabel type;
     JLabel location;
     /**
      * Read Only and Hidden are disabled check boxes, so they show the state set by fillForm but
      * the user can't toggle them.
      */
     RmaJCheckBox readOnly;
     RmaJCheckBox hidden;

    public FilePropertiesJDialog(Dialog parent, boolean modal)
    {
        super(parent, modal);
        buildComponents();
    }
    public FilePropertiesJDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        buildComponents();
    }

    private void buildComponents()
    {
        getContentPane().setLayout(new GridBagLayout());
        // Starting size only; fillForm ends with pack, which resizes the dialog to fit the
        // filled-in text.
        setSize(350,250);
        setLocation();
        registerEscapeKey(true);
        setCancelButtonSearchString("Close");

        // Shared 5-pixel top and left gap for most cells; the Hidden check box uses a 15-pixel
        // left gap instead.
        Insets insets = new Insets(5,5,0,0);

        JTabbedPane generalTab = new JTabbedPane();
        // A new GridBagConstraints is made for each component so settings such as gridwidth 2 or
        // weighty 1 from one cell don't carry into the next.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = insets;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0D;
        getContentPane().add(generalTab,c);
        JPanel generalPanel = new JPanel(new GridBagLayout());
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = insets;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0D;
        generalTab.addTab("General",generalPanel);
        // Row 0 of the General panel holds the file-type icon in column 0 and the file name in
        // column 1.
        fileTypeIcon = new JLabel();
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = insets;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0D;
        generalPanel.add(fileTypeIcon,c);
        fileName = new JLabel("");
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.insets = insets;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0D;
        generalPanel.add(fileName,c);

        // gridwidth 2 with HORIZONTAL fill stretches the separator across both columns.
        JSeparator sep = new JSeparator();
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.insets = insets;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0D;
        generalPanel.add(sep,c);

        // Rows 2 to 5 each pair a caption in column 0 with the value label fillForm sets in column
        // 1: type, location, size and last modified.
        JLabel label = new JLabel("Type:");
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.insets = insets;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0D;
        generalPanel.add(label,c);
        type = new JLabel("");
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 2;
        c.insets = insets;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0D;
        generalPanel.add(type,c);
        label = new JLabel("Location:");
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 3;
        c.insets = insets;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0D;
        generalPanel.add(label,c);
        location = new JLabel("");
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 3;
        c.insets = insets;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0D;
        generalPanel.add(location,c);
        label = new JLabel("Size:");
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 4;
        c.insets = insets;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0D;
        generalPanel.add(label,c);
        size = new JLabel("");
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 4;
        c.insets = insets;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0D;
        generalPanel.add(size,c);
        label = new JLabel("Last Modified:");
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 5;
        c.insets = insets;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0D;
        generalPanel.add(label,c);
        modified = new JLabel("");
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 5;
        c.insets = insets;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0D;
        generalPanel.add(modified,c);

        sep = new JSeparator();
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 6;
        c.insets = insets;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0D;
        generalPanel.add(sep,c);
        label = new JLabel("Attributes:");
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 6;
        c.insets = insets;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0D;
        generalPanel.add(label,c);

        // Row 7 spans both columns and has weighty 1, so it takes the spare vertical space and
        // keeps the rows above packed to the top.
        JPanel attributesPanel = new JPanel(new GridBagLayout());
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 7;
        c.insets = insets;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1.0D;
        c.weighty = 1.0D;
        generalPanel.add(attributesPanel,c);
        readOnly = new RmaJCheckBox("Read Only");
        readOnly.setEnabled(false);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = insets;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1.0D;
        attributesPanel.add(readOnly,c);
        hidden = new RmaJCheckBox("Hidden");
        hidden.setEnabled(false);
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        // The wider left gap separates Hidden from Read Only on the same row.
        c.insets = new Insets(5,15,0,0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1.0D;
        c.weighty = 1.0D;
        attributesPanel.add(hidden,c);

        // Placed in the content pane below the tabbed pane; SOUTHWEST with weighty 1 keeps it at
        // the lower left.
        JButton closeButton = new JButton("Close");
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.insets = insets;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.SOUTHWEST;
        c.weightx = 1.0D;
        c.weighty = 1.0D;
        getContentPane().add(closeButton,c);
        closeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Hides the dialog and then disposes it, releasing its native window resources.
                setVisible(false);
                dispose();
            }
        });
    }

    
    /**
     * Blanks the icon and the value labels after the inherited clear; fillForm relies on this to
     * leave the type label empty before its lookup.
     */
    @Override
    public void clearForm()
    {
        super.clearForm();
        fileTypeIcon.setIcon(null);
        fileName.setText("");
        size.setText("");
        modified.setText("");
        type.setText("");
        location.setText("");
    }

    /**
     * Fills the form from id; with a null id the form stays as clearForm left it and the title is
     * unchanged.
     */
    public void fillForm(Identifier id)
    {
        clearForm();
        if(id==null)
        {
            return;
        }
        setTitle(id.getName() + " Properties");
        fileName.setText(id.getName());
        // Shown as the plain decimal number returned by length, with no unit.
        size.setText(id.length()+"");
        // lastModified is treated as milliseconds since the epoch and shown in Date's default
        // toString format.
        modified.setText(new Date(id.lastModified()).toString());
        readOnly.setSelected(id.isReadOnly());
        hidden.setSelected(id.isHidden());
        Icon icon = null;
        // Files get the look-and-feel file icon and a type looked up in FILE_TYPES; folders get
        // the directory icon and the fixed type File Folder.
        if(id._directory == false)
        {
            try
            {
                // An exception from the look-and-feel lookup leaves icon null, so the icon label
                // shows nothing instead of the fill failing.
                icon = UIManager.getIcon("FileView.fileIcon");
            }
            catch (Exception xe)
            {
                icon = null;
            }
            // Case-sensitive suffix match where the first hit wins: basin.dss gives HEC DSS File,
            // while BASIN.DSS or notes.txt match no entry.
            for(int i=0; i<FILE_TYPES.length; i++)
            {
                if(id.getName().endsWith(FILE_TYPES[i][0]))
                {
                    type.setText(FILE_TYPES[i][1]);
                    break;
                }
            }
          
            // Still empty only when no suffix matched, because clearForm emptied it above; such
            // files are shown as plain File.
            if(type.getText().equals(""))
            {
                type.setText("File");
            }
        }
        else
        {
            try
            {
                icon = UIManager.getIcon("FileView.directoryIcon");
            }
            catch (Exception e)
            {
                icon = null;
            }
            type.setText("File Folder");
        }
        fileTypeIcon.setIcon(icon);
        location.setText(id.getPath());
        // pack sizes the dialog to its preferred size now that the labels hold their final text,
        // replacing the 350 by 250 starting size.
        pack();
    }

    /**
     * Demo: builds an Identifier for a sample path, passes the matching File to initToFile, sets
     * its name field directly and shows a non-modal dialog owned by a new Frame.
     */
    public static void main(String[] args)
    {
        Identifier id = new Identifier("/apps/jar");
        File f = new File(id.getPath());
        id.initToFile(f);
        id._name = "jar";
        FilePropertiesJDialog pd = new FilePropertiesJDialog(new Frame(),false);
        pd.fillForm(id);
        pd.setVisible(true);
    }

}
