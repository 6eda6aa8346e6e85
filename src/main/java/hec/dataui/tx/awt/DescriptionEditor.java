package hec.dataui.tx.awt;

import hec.data.tx.DataSetTx;
import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Edits the description of a data set. Update stores the text in the data set, Apply stores it
 * and closes, Refresh shows the stored text again, Reset the text the data set had when the editor
 * opened, Insert adds the current date and time at the caret and Remove clears the text. Closing
 * the window with unstored edits asks whether to store them.
 */
public class DescriptionEditor extends JDialog
{
    protected final DataSetTx _dataSet;
    protected final String _originalDescription;
    protected final JTextArea _text = new JTextArea(8, 40);
    protected final JButton _applyButton = new JButton("Apply");
    protected final JButton _updateButton = new JButton("Update");
    protected final JButton _refreshButton = new JButton("Refresh");
    protected final JButton _resetButton = new JButton("Reset");
    protected final JButton _insertButton = new JButton("Insert Date");
    protected final JButton _removeButton = new JButton("Remove");

    public DescriptionEditor(Window owner, DataSetTx dataSet)
    {
        super(owner, "Description of " + dataSet.getName());
        _dataSet = dataSet;
        _originalDescription = dataSet.getDescription();
        _text.setLineWrap(true);
        _text.setWrapStyleWord(true);
        _text.setText(_originalDescription);
        getContentPane().add(new JLabel(dataSet.getName()), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(_text), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton button : new JButton[] {_insertButton, _removeButton, _refreshButton, _resetButton, _updateButton, _applyButton})
        {
            buttons.add(button);
        }
        getContentPane().add(buttons, BorderLayout.SOUTH);
        _applyButton.addActionListener(new DescriptionEditorApplyListener(this));
        _updateButton.addActionListener(new DescriptionEditorUpdateListener(this));
        _refreshButton.addActionListener(new DescriptionEditorRefreshListener(this));
        _resetButton.addActionListener(new DescriptionEditorResetListener(this));
        _insertButton.addActionListener(new DescriptionEditorInsertListener(this));
        _removeButton.addActionListener(new DescriptionEditorRemoveListener(this));
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new DescriptionEditorWindowAdapter(this));
        pack();
        setLocationRelativeTo(owner);
    }

    /** stores the text and closes */
    void apply()
    {
        update();
        dispose();
    }

    /** stores the text in the data set */
    private void update()
    {
        _dataSet.setDescription(_text.getText());
    }

    static void update(DescriptionEditor editor)
    {
        editor.update();
    }

    void refresh()
    {
        _text.setText(_dataSet.getDescription());
    }

    void reset()
    {
        _text.setText(_originalDescription);
    }

    /** inserts the current date and time at the caret */
    void insert()
    {
        HecTime now = new HecTime();
        now.setCurrent();
        _text.insert(now.dateAndTime(104) + " ", _text.getCaretPosition());
    }

    /** clears the text */
    public void remove()
    {
        _text.setText("");
    }

    /** asks whether to store unstored edits, then closes unless canceled */
    void checkSave()
    {
        if (!_text.getText().equals(_dataSet.getDescription()))
        {
            int answer = JOptionPane.showConfirmDialog(this, "Save the changed description?", getTitle(),
                JOptionPane.YES_NO_CANCEL_OPTION);
            if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
            {
                return;
            }
            if (answer == JOptionPane.YES_OPTION)
            {
                update();
            }
        }
        dispose();
    }
}
