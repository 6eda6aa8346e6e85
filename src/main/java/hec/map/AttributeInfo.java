/*
 * Plain label-and-icon holder that supplies LabelIconObject's getLabel and getIcon from two
 * settable fields; the no-argument constructor leaves both null.
 */
package hec.map;

import javax.swing.Icon;

import rma.swing.tree.LabelIconObject;

public class AttributeInfo implements LabelIconObject {

    private Icon icon;
    private String label;

    public AttributeInfo() {
    }

    public AttributeInfo(String label, Icon icon) {
        this();
        this.icon = icon;
        this.label = label;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
