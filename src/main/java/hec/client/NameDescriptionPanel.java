package hec.client;

import hec.model.DataObject;
import hec.watershed.model.Condition;

import java.awt.GridBagConstraints;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;

/**
 * The name and description panel of hec.gui, with a combo of the watershed's configurations
 * above them when the flags hold HAS_CONFIG_COMBO.
 */
public class NameDescriptionPanel extends hec.gui.NameDescriptionPanel
{
	private final RmaJComboBox<DataObject> _configCombo = new RmaJComboBox<>();

	public NameDescriptionPanel(long flags)
	{
		super(flags);
		if ((flags & HAS_CONFIG_COMBO) != 0)
		{
			JLabel label = new JLabel("Configuration:");
			label.setDisplayedMnemonic('c');
			label.setLabelFor(_configCombo);
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.WEST;
			c.insets = RmaInsets.insets(5, 5, 0, 0);
			_topComponentPanel.add(label, c);
			c.gridx = 1;
			c.weightx = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			_topComponentPanel.add(_configCombo, c);
		}
	}

	public void setConfigurationList(DataObject[] configurations)
	{
		_configCombo.setModel(new DefaultComboBoxModel<>(configurations));
	}

	/** @return the configuration chosen, or null */
	public Condition getConfiguration()
	{
		return (Condition) _configCombo.getSelectedItem();
	}
}
