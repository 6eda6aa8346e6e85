/*
 * Edits the title part of a legend block by adding a "Draw Legend Title" checkbox, an icon chooser
 * and an alignment combo to the inherited label controls. fillPanel copies `_properties` into the
 * controls, and savePanel writes them back. Both do nothing when `_properties` is null. Alignment
 * is stored as 0, 1 or 2 and shown as "Left", "Center" or "Right". The checkbox state decides
 * whether the other controls are enabled, both when they are built and through the checkbox's
 * component panel.
 */
package hec.gfx2d;

import hec.gfx2d.components.CheckBoxPanel;
import hec.gfx2d.components.IconPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JSeparator;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;

/**
 * Handles the properties of the legend block/title
 */

class LegendBlockPropertiesPanel extends LabelPropertiesPanel
{

  private CheckBoxPanel   _showLabelPanel;
  private JSeparator      _topSep;
  private boolean         _showIconPanel;
  private IconPanel       _selectIconPanel;
  private EnabledJPanel   _alignPanel;
  private RmaJComboBox    _alignCombo;

  public LegendBlockPropertiesPanel(final String labelText,
                                    final boolean showIconPanel)
  {
    super();
    // This field is assigned only after super() returns, so any code run during super() sees
    // false; the icon panel is therefore hidden here rather than in buildControls.
    _showIconPanel = showIconPanel;
    // The fields are assigned in buildControls, not in this constructor, so this line needs
    // buildControls to have already run during super(). Because the fields have no initializers,
    // nothing resets them to null after super() returns.
    _showLabelPanel.setText(labelText);
    if(!_showIconPanel)
    {
      _selectIconPanel.setVisible(false);
    }
  }

  /**
   * Appends rows to the inherited GridBagLayout: checkbox at row 0, separator at row 1, icon
   * chooser at column 1 of row 2, and the alignment sub-panel at row 4. A single constraints
   * object is reused, so any field left unset carries over from the previous add.
   */
  protected void buildControls()
  {
    super.buildControls();

    // overwrite the initial name
    setName("Title");
    
    // checkbox to show the label
    _showLabelPanel = new CheckBoxPanel("Draw Legend Title");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    add(_showLabelPanel,gbc);

    // separator below the checkbox
    _topSep = new JSeparator();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    add(_topSep,gbc);

    // icon selection
    _selectIconPanel = new IconPanel();
    // gridwidth is not reset here, so the icon chooser keeps the width of 2 set for the separator;
    // it goes back to 1 only at the alignment panel.
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    add(_selectIconPanel,gbc);

    _alignPanel = new EnabledJPanel(new GridBagLayout());
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.weightx = .5;
    gbc.weighty = 0;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    add(_alignPanel,gbc);

    // The label and combo go into `_alignPanel`'s own GridBagLayout, so grid coordinates start
    // again at 0,0 inside it.
    JLabel alignLabel = new JLabel("Alignment:");
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    _alignPanel.add(alignLabel,gbc);

    _alignCombo = new RmaJComboBox<String>(LabelLayoutConstants.LABEL_ALIGN_NAMES);
    _alignCombo.setModifiable(true);
    alignLabel.setLabelFor(_alignCombo);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    _alignPanel.add(_alignCombo,gbc);

    setAllLabelsCheckVisible(false);
    // The controls start enabled or disabled to match the checkbox's initial state.
    setComponentsEnabled(_showLabelPanel.isSelected());
  }

  protected void addListeners()
  {
    super.addListeners();
    _showLabelPanel.addComponentPanel(this);
  }

  /**
   * Extends the inherited enable/disable to the icon chooser and the alignment sub-panel.
   * buildControls calls it with the checkbox state.
   */
  public void setComponentsEnabled(boolean enabled)
  {
   super.setComponentsEnabled(enabled);
   _selectIconPanel.setEnabled(enabled);
   _alignPanel.setEnabled(enabled);
  }  

  public boolean savePanel()
  {
    // With no properties object nothing is written, and the save still reports success.
    if(_properties == null)
    {
      return true;
    }
    super.savePanel();
    _properties.iconPath = _selectIconPanel.getPath();
    Object obj = _alignCombo.getSelectedItem();
    // Maps the combo text to the stored value: "Left" gives 0, "Center" gives 1, "Right" gives 2.
    // Any other selection, including null, leaves the alignment unchanged.
    if("Center".equals(obj))
    {
      _properties.setAlign(1);
    }
    else if("Right".equals(obj))
    {
      _properties.setAlign(2);
    }
    else if("Left".equals(obj))
    {
      _properties.setAlign(0);
    }
    return true;
  }
  
  public void fillPanel()
  {
    if(_properties == null)
    {
      return;
    }
    super.fillPanel();
    _selectIconPanel.setPath(_properties.iconPath);
    // Inverse of the mapping in savePanel. An align value outside 0 to 2 leaves the combo on
    // whatever it last showed.
    if(_properties.align == 1)
    {
      _alignCombo.setSelectedItem("Center");
    }
    else if(_properties.align == 0)
    {
      _alignCombo.setSelectedItem("Left");
    }
    else if(_properties.align == 2)
    {
      _alignCombo.setSelectedItem("Right");
    }
  }
  
  /**
   * Whether the title is drawn is simply the checkbox state.
   */
  public boolean isSelected(){return _showLabelPanel.isSelected();}
  public void setSelected(boolean selected){_showLabelPanel.setSelected(selected);}


}
