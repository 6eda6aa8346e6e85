/*
 * Builds a grid-bag form with a name field and, depending on bit flags given at construction, a
 * description field either on its own row below the name or beside it on the same row. An empty
 * top panel spans the first row for others to fill through getTopComponentPanel. Each constructor
 * sets _flags before calling buildControls, so the layout choice is fixed for the panel's life.
 * The accessors then read and write the two text fields, trimming text on the way out and
 * tolerating a missing description field.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusListener;

import javax.swing.InputVerifier;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import rma.swing.RmaInsets;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJTextField;


/**
 * <p/>
 * Title:        NameDescriptionPanel
 * <p/>
 * Description:  Panel that has name, and descriptions
 * <p/>
 *
 */

public class NameDescriptionPanel extends JPanel
{

	/**
	 * Bit values meant to be combined with OR and passed to the flag constructor; for example
	 * HAS_DESCRIPT_FIELD | HAS_DESCRIPT_FIELD_2 gives 9.
	 */
	public static final long HAS_DESCRIPT_FIELD = 1;
	public static final long HAS_CONFIG_FIELD = 1 << 1;
	public static final long HAS_CONFIG_COMBO = 1 << 2;
	public static final long HAS_DESCRIPT_FIELD_2 = 1 << 3;

	/**
	 * Width in pixels given to the name field, as both preferred and minimum size, when the
	 * description sits beside it.
	 */
	public static final int PREFFERED_NAME_WIDTH = 150;

	private JLabel _nameLabel;
	private RmaJTextField _nameTxt;

	private JLabel _descriptionLabel;
	private RmaJDescriptionField _descriptionTxt;
	protected JPanel _topComponentPanel;
	/**
	 * The no-argument constructor keeps this default, which puts the description on its own row
	 * below the name.
	 */
	protected long _flags = HAS_DESCRIPT_FIELD;

	/**
	 * Created only when HAS_DESCRIPT_FIELD_2 is clear; it sits in column 2 with weight 1, so it
	 * splits the row's spare width with the name field.
	 */
	protected JLabel BLANK_LABEL = null;

	public NameDescriptionPanel() {

		buildControls();
	}

	/**  flags is a combination of the HAS_ constants   * */
	public NameDescriptionPanel(long flags) {

		_flags = flags;
		buildControls();
	}

	protected void buildControls() {

		setLayout(new GridBagLayout());
		GridBagConstraints c;

		// ---- Build the top component panel
		_topComponentPanel = new JPanel(new GridBagLayout());
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.insets(0, 0, 0, 0);
		this.add(_topComponentPanel, c);

		// ---- Build the name controls

		_nameLabel = new JLabel("Name:", SwingConstants.RIGHT);
		_nameLabel.setDisplayedMnemonic('n');
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.insets(5, 5, 0, 0);
		this.add(_nameLabel, c);

		_nameTxt = new RmaJTextField();

		_nameLabel.setLabelFor(_nameTxt);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.insets(5, 5, 0, 0);
		// With the description beside the name, the name field gets a fixed 150-pixel width and no
		// weight, so the description, at weight 2, takes the extra width instead.
		if ((_flags & HAS_DESCRIPT_FIELD_2) == 0) {
			c.weightx = 1.0;
		} else {
			// fixed preferred width for the name textfield
			Dimension size = _nameTxt.getPreferredSize();
			size.width = PREFFERED_NAME_WIDTH;
			_nameTxt.setPreferredSize(size);
			_nameTxt.setMinimumSize(size);
			c.weightx = 0;
		}
		this.add(_nameTxt, c);

		if ((_flags & HAS_DESCRIPT_FIELD_2) == 0) {

			// ---- place a blank label to the right of the name to maintain layout
			BLANK_LABEL = new JLabel("");
			c = new GridBagConstraints();
			c.gridx = 2;
			c.gridy = 1;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = RmaInsets.insets(5, 5, 0, 0);
			c.weightx = 1.0;
			this.add(BLANK_LABEL, c);
		}

		// Build the description controls if needed
		if ((_flags & HAS_DESCRIPT_FIELD) > 0) {

			_descriptionLabel = new JLabel("Description:", SwingConstants.RIGHT);
			_descriptionLabel.setDisplayedMnemonic('d');
			c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 2;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.NONE;
			c.insets = RmaInsets.insets(5, 5, 0, 0);
			this.add(_descriptionLabel, c);

			_descriptionTxt = new RmaJDescriptionField();
			_descriptionLabel.setLabelFor(_descriptionTxt);

			c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 2;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = RmaInsets.insets(5, 5, 0, 0);
			c.weightx = 1.0;
			this.add(_descriptionTxt, c);

		} else if ((_flags & HAS_DESCRIPT_FIELD_2) > 0) {

			_descriptionLabel = new JLabel("Description:", SwingConstants.RIGHT);
			_descriptionLabel.setDisplayedMnemonic('d');
			c = new GridBagConstraints();
			c.gridx = 3;
			c.gridy = 1;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.NONE;
			c.insets = RmaInsets.insets(5, 5, 0, 0);
			this.add(_descriptionLabel, c);

			_descriptionTxt = new RmaJDescriptionField();
			_descriptionLabel.setLabelFor(_descriptionTxt);

			c = new GridBagConstraints();
			c.gridx = 4;
			c.gridy = 1;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = RmaInsets.insets(5, 5, 0, 5);
			c.weightx = 2.0;
			this.add(_descriptionTxt, c);
		}

	}

	public JPanel getTopComponentPanel() {
		return _topComponentPanel;
	}

	/**
	 * Overrides Component.getName to return the trimmed name text, so a field holding "  a "
	 * yields "a".
	 */
	public String getName() {
		return _nameTxt.getText().trim();
	}

	public void setName(String name) {
		_nameTxt.setText(name);
	}

	public void addNameFocusListener(FocusListener l) {
		_nameTxt.addFocusListener(l);
	}

	public void removeNameFocusListener(FocusListener l) {
		_nameTxt.removeFocusListener(l);
	}

	/**
	 * set the maximum name length; negative values are ignored
	 */
	public void setMaximumNameLength(int len) {
		// Zero is passed on to setMaxLength; only negative values return early.
		if (len < 0) {
			return;
		}
		_nameTxt.setMaxLength(len);
	}

	/**
	 * Returns an empty string when no description field was built, so callers need no null check.
	 */
	public String getDescription() {
		if (_descriptionTxt != null) {
			return _descriptionTxt.getText().trim();
		}
		return "";
	}

	/**
	 * A null description becomes empty text; the call does nothing when no description field was
	 * built.
	 */
	public void setDescription(String description) {
		if (_descriptionTxt != null) {
			if (description != null) {
				_descriptionTxt.setText(description);
			} else {
				_descriptionTxt.setText("");
			}
		}
	}

	@Deprecated
	public void set_nameLabel(String label) {
		setNameLabel(label);
	}

	public void setNameLabel(String label) {
		_nameLabel.setText(label);
	}

	@Deprecated
	public void set_nameLabelMnemonic(char c) {
		setNameLabelMnemonic(c);
	}

	public void setNameLabelMnemonic(char c) {
		_nameLabel.setDisplayedMnemonic(c);
	}

	/**
	 * _descriptionLabel exists only when one of the two description flags was given at
	 * construction.
	 */
	public void setDescriptionLabel(String label) {
		_descriptionLabel.setText(label);
	}

	public void setDescriptionLabelMnemonic(char c) {
		_descriptionLabel.setDisplayedMnemonic(c);
	}

	public void setPanelEnabled(boolean enabled) {
		if (_descriptionTxt != null) {
			_descriptionTxt.setEnabled(enabled);
		}
		_nameTxt.setEnabled(enabled);
	}

	public void setPanelEditable(boolean enabled) {
		if (_descriptionTxt != null) {
			_descriptionTxt.setEditable(enabled);
		}
		setNameEditable(enabled);
	}

	/**
	 * Sets both the field's modifiable flag and its editable state from the same value.
	 */
	public void setNameEditable(boolean enable) {
		_nameTxt.setModifiable(enable);
		_nameTxt.setEditable(enable);
	}

	/**
	 * Listeners added through addNameDocumentListener stay on the old document, because they
	 * attach to whichever document is current when added.
	 */
	public void setNameDocument(Document doc) {
		_nameTxt.setDocument(doc);
	}

	public void setNameInputVerifier(javax.swing.InputVerifier v) {
		_nameTxt.setInputVerifier(v);

	}

	public void addNameDocumentListener(DocumentListener listener) {
		_nameTxt.getDocument().addDocumentListener(listener);
	}

	public void removeNameDocumentListener(DocumentListener listener) {
		_nameTxt.getDocument().removeDocumentListener(listener);
	}

	public void setNameColumns(int columns) {
		_nameTxt.setColumns(columns);
	}

	public RmaJTextField getNameField() {
		return this._nameTxt;
	}

	/** Gives the description label a small vertical weight. */
	public void fixupLayout() {

		// Assumes the layout is still the GridBagLayout installed by buildControls and that a
		// description label exists; getConstraints returns a copy, so setConstraints is needed to
		// apply the change.
		GridBagLayout gbm = (GridBagLayout) getLayout();

		GridBagConstraints c = gbm.getConstraints(_descriptionLabel);
		c.weighty = .01;
		gbm.setConstraints(_descriptionLabel, c);
	}

	public static void main(String[] args) {
		JFrame f = new JFrame();
		// Flag 2 is HAS_CONFIG_FIELD alone, so no description controls are built and the name
		// field shares row 1 with the blank label; the red background shows the panel's extent.
		JPanel saverPanel = new NameDescriptionPanel(2);
		saverPanel.setBackground(Color.red);
		f.getContentPane().setLayout(new BorderLayout());
		f.getContentPane().add(saverPanel, BorderLayout.CENTER);
		f.setLocation(500, 500);
		f.pack();
		f.setVisible(true);
	}
}
