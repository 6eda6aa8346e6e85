package hec.gui;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

import rma.swing.RmaColor;
import rma.swing.RmaImage;
import rma.swing.RmaJButton;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJLabel;
import rma.swing.RmaJRadioButton;
import rma.util.RMAIO;

/**
 * Provides convenience methods for accessing user interface metadata.
 *
 * <p>This class is a type-safe delegate for a resource bundle from which user interface metadata
 * may be accessed. The metadata in the resource bundle must follow the following general
 * convention:
 *
 * <ul>
 * <li><code><b>key</b>.background</code>: defines the background color of the component
 * <li><code><b>key</b>.foreground</code>: defines the foreground color of the component
 * <li><code><b>key</b>.mnemonic</code>: defines a one-letter mnemonic key (e.g., '5')
 * <li><code><b>key</b>.keystroke</code>: defines an accelerator key stroke (e.g., "alt 5")
 * <li><code><b>key</b>.icon</code>: defines a component icon to use. This is a path to an image resource.
 * <li><code><b>key</b>.selectedIcon</code>: defines a component selected icon to use (buttons)
 * <li><code><b>key</b>.label</code>: defines the label to use (default; for older bundles)
 * <li><code><b>key</b>.text</code>: defines the text to use (w/ fallback to label)
 * <li><code><b>key</b>.tooltip</code>: defines a tooltip to use
 * <li><code><b>key</b>.array</code>: defines an array of Strings/ints or doubles (delimited w/ commas unless a delimiter is defined)
 * <li><code><b>key</b>.array.delimiter</code>: defines the delimiter of an array of Strings/ints/doubles
 * <li><code><b>key</b>.help</code>: defines the help value
 * <li><code><b>key</b>.name</code>: defines the name of a component
 * </ul>
 */

public class DSSI18n
{
    /**
     * the name of the default internationalization resource bundle
     */
    public static final String DEFAULT_BUNDLE_NAME = "hec.dssgui.DssVue";

    /** the key that acts as a prefix to the particular property (e.g., "ACTION", "MENU.FILE", etc.) */
    private String key;

    /**
     * The name as passed in. It may be null or empty, in which case the shared default bundle is
     * used.
     */
    private String bundleName;

    /** the resource bundle from which this internationalized metadata is retrieved from */
    private static final ResourceBundle defaultBundle = ResourceBundle.getBundle(DEFAULT_BUNDLE_NAME);
    /**
     * Either the shared static default bundle or a bundle loaded by this instance's constructor;
     * it is never reassigned after construction.
     */
    private ResourceBundle bundle;

    ///////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////

    /**
     * Internal constructor for a new key ref object.
     *
     * @param key the identifier prefix for this metadata (e.g., ACTION)
     * @param bundleName the name of the resource bundle that we look up the metadata from
     */
    protected DSSI18n(String key, String bundleName)
    {
        this.key = key;
        this.bundleName = bundleName;
        try
        {
            // A null name, an empty name or the default name all reuse the static defaultBundle,
            // so no second lookup happens. The equals call comes first and is null-tolerant
            // because it runs on the constant.
            if (DEFAULT_BUNDLE_NAME.equals(bundleName) || bundleName == null || bundleName.length() == 0)
            {
                this.bundle = defaultBundle;
            }
            else
            {
                // If no bundle of this name exists, getBundle throws MissingResourceException, and
                // it propagates out of the factory methods.
                this.bundle = ResourceBundle.getBundle(bundleName);
            }
        }
        catch (MissingResourceException mre)
        {
            throw mre;
        }
    }

    ///////////////////////////////////////////////
    // FACTORY METHODS
    ///////////////////////////////////////////////

    /**
     * Returns an key using the default resource bundle.
     *
     * @param key the identifier prefix for a particular object's metadata (e.g., "ACTION")
     * @return key an object with easy access to that key's metadata
     */
    public static DSSI18n getI18n(String key)
    {
        return new DSSI18n(key, DEFAULT_BUNDLE_NAME);
    }

    /**
     * Returns a key that uses a specified resource bundle.
     *
     * @param key the identifier prefix for a particular object's metadata (e.g., "ACTION")
     * @param path the name of the resource bundle from which to load i18n metadata
     * @return a key for some action
     */
    public static DSSI18n getI18n(String key, String path)
    {
        return new DSSI18n(key, path);
    }

    ///////////////////////////////////////////////////////////////
    // MENU I18N STRUCTURE
    //
    // Note: {@link #getLabel()} is generally associated with the label rather
    // than the text attribute, whereas {@link #getText()} uses the text
    // attribute.  {@link #getText} falls back to the label attribute when
    // no text attribute is defined while {@link #getLabel} does not perform
    // that fallback.
    //
    ///////////////////////////////////////////////////////////////

    /**
     * Returns the current label value.
     * @return the label
     */
    public String getLabel() {return getString(key + ".label", false);}

    /**
     * Returns the current text value.
     * @return the text
     */
    public String getText()
    {
        String text = getString(key + ".text", true);
        // The label lookup passes fault=false. A key with neither attribute therefore yields a
        // marker such as "!FILE.label!", never null.
        if (text == null) {text = getString(key + ".label", false);}
        return text;
    }

    /**
     * Returns the current text value.
     * @param assertNull whether a missing label yields null instead of a marker string
     * @return the text
     */
    protected String getText(boolean assertNull)
    {
        String text = getString(key + ".text", true);
        // With assertNull true, a key with neither text nor label yields null instead of the
        // marker string.
        if (text == null) {text = getString(key + ".label", assertNull);}
        return text;
    }

    /**
     * Returns the current name value.
     * @return the name (may thus be null if not defined)
     */
    public String getName() {return getString(key + ".name", true);}

    /**
     * Returns the current help value.
     * @return the help (may thus be null if not defined)
     */
    public String getHelp() {return getString(key + ".help", true);}

    /**
     * Returns a SWING compatible color parsed according to RMA color guidelines.
     * @return the foreground
     */
    public Color getForeground()
    {
        String fgString = getString(key + ".foreground", true);
        return (fgString != null) ? RmaColor.parseColorString(fgString) : null;
    }

    /**
     * Returns a SWING compatible color parsed according to RMA color guidelines.
     * @return the background
     */
    public Color getBackground()
    {
        String bgString = getString(key + ".background", true);
        return (bgString != null) ? RmaColor.parseColorString(bgString) : null;
    }

    /**
     * Returns the text in the i18n bundle associated with the given name.
     * @param name the name of a particular attribute (e.g., "label")
     * @param fault whether a missing string yields null (true) or a "!name!" marker (false)
     * @return the text associated with a particular name
     */
    protected String getString(String name, boolean fault)
    {
        try
        {
            // Every attribute lookup goes through here. With fault=false, a missing "FILE.label"
            // returns "!FILE.label!", which makes the gap visible in the UI.
            return bundle.getString(name);
        }
        catch (MissingResourceException mre)
        {
            if (fault)
                return null;
            else
                return '!' + name + '!';
        }
    }

    ///////////////////////////////////////////////////////////////
    // ARRAY I18N STRUCTURE
    //
    // Note: this helper mechanism handles simple String/int/double
    // arrays that are delimited by commas unless a .delimiter
    // attribute is defined.
    //
    ///////////////////////////////////////////////////////////////

    /**
     * Parses out the array value associated with this key's .array attribute.
     *
     * @return the String array values associated with the tokens separated by the string delimiter
     * set via the .delimiter attribute
     */
    public String[] getStringArray()
    {
        String name = key + ".array";

        String[] array = null;
        String delimiter = getArrayDelimiter(name);
        String val = getString(name, true);
        if (val != null)
        {
            // StringTokenizer treats each character of the delimiter as a separator and skips
            // empty tokens. So "a,,b" yields two tokens, and a delimiter of ";," splits on either
            // character. Tokens are not trimmed.
            StringTokenizer t = new StringTokenizer(val, delimiter);
            array = new String[t.countTokens()];
            int i = 0;
            while(t.hasMoreTokens())
            {
                array[i++] = t.nextToken();
            }
        }
        else
        {
            // A missing array yields a one-element marker array rather than an empty one, unlike
            // the int and double variants.
            array = new String[]{'!' + name + '!'};
        }
        return array;
    }

    /**
     * Parses out the array value associated with this key's .array attribute.
     *
     * @return the double array values associated with the tokens separated by the string delimiter
     * set via the .delimiter attribute
     */
    public double[] getDoubleArray()
    {
        String name = key + ".array";

        double[] array = null;
        String delimiter = getArrayDelimiter(name);
        String val = getString(name, true);
        if (val != null)
        {
            StringTokenizer t = new StringTokenizer(val, delimiter);
            array = new double[t.countTokens()];
            int i = 0;
            while(t.hasMoreTokens())
            {
                // Tokens reach the parser untrimmed, so spaces after a comma in the bundle value
                // are passed along.
                array[i++] = RMAIO.parseDouble(t.nextToken());
            }
        }
        else
        {
            // A missing array yields an empty array, never null.
            array = new double[0];
        }
        return array;
    }

    /**
     * Parses out the array value associated with this key's .array attribute.
     *
     * @return the int array values associated with the tokens separated by the string delimiter
     * set via the .delimiter attribute
     */
    public int[] getIntArray()
    {
        String name = key + ".array";

        int[] array = null;
        String delimiter = getArrayDelimiter(name);
        String val = getString(name, true);
        if (val != null)
        {
            StringTokenizer t = new StringTokenizer(val, delimiter);
            array = new int[t.countTokens()];
            int i = 0;
            while(t.hasMoreTokens())
            {
                array[i++] = RMAIO.parseInt(t.nextToken());
            }
        }
        else
        {
            // A missing array yields an empty array, never null.
            array = new int[0];
        }
        return array;
    }

    /**
     * The name is the full array attribute, so for key "UNITS" the delimiter is read from
     * "UNITS.array.delimiter".
     */
    protected String getArrayDelimiter(String name)
    {
        String dft = getDefaultArrayDelimiter();
        String val = getString(name + ".delimiter", true);
        return (val != null) ? val : dft;
    }

    /**
     * Subclasses can override this to change the fallback used when no .delimiter attribute
     * exists.
     */
    protected String getDefaultArrayDelimiter() {return ",";}

    ///////////////////////////////////////////////////////////////
    // COMPONENT PROPERTY ACCESS
    ///////////////////////////////////////////////////////////////

    /**
     * Returns the complete keystroke associated with this key (e.g., the '+' in ctrl+plus).
     * @return the full accelerator keystroke description
     */
    public KeyStroke getKeyStroke()
    {
        String kstr = getString(key + ".keystroke", true);
        return (kstr != null) ? KeyStroke.getKeyStroke(kstr) : null;
    }

    /**
     * Returns the SWING imageIcon associated with this key.
     * @return the icon
     */
    public Icon getIcon()
    {
        String istr = getString(key + ".icon", true);
        return (istr != null) ? RmaImage.getImageIcon(istr) : null;
    }

    /**
     * Returns the SWING imageIcon associated with the selected state of this key.
     * @return the selected icon
     */
    public Icon getSelectedIcon()
    {
        String istr = getString(key + ".selectedIcon", true);
        return (istr != null) ? RmaImage.getImageIcon(istr) : null;
    }

    /**
     * Returns the simple tool tip associated with this key.
     * @return the tool tip text
     */
    public String getToolTipText() {return getString(key + ".tooltip", true);}

    /**
     * Returns the mnemonic associated with this key.
     * @return the mnemonic, or -1 if none is defined
     */
    public int getMnemonic()
    {
        String mstr = getString(key + ".mnemonic", true);
        // Only the first character is used, as its char code, so a value like "alt" gives 'a'. A
        // missing or empty value returns -1.
        return (mstr != null && mstr.length() > 0) ? mstr.charAt(0) : -1;
    }

    /**
     * Configures a menu.
     * @param menu the menu to be configured
     * @return the menu for convenience
     */
    private JMenu configureMenu(JMenu menu)
    {
        // mnemonic stuff
        int mnemonic = getMnemonic();
        // -1 is the "no mnemonic" sentinel from getMnemonic, so it is not passed to the menu.
        if (mnemonic > -1) {menu.setMnemonic(mnemonic);}

        // decorations
        String tooltip = getToolTipText();
        if (tooltip != null) {menu.setToolTipText(tooltip);}
        Icon icon = getIcon();
        if (icon != null) {menu.setIcon(icon);}
        return menu;
    }

    /**
     * Creates a simple JButton according to standard key metadata.
     * @return a JButton endowed with properties from this key
     */
    public JButton createJButton()
    {
        // assertNull is true here, so a missing text and label gives the button null text instead
        // of a marker string.
        String txt = getText(true);
        JButton button = new RmaJButton(txt);
        configureButton(button);
        return button;
    }

    /**
     * Creates a simple JToggleButton according to standard key metadata.
     * @return a JToggleButton endowed with properties from this key
     */
    public JToggleButton createJToggleButton()
    {
        String txt = getText(true);
        JToggleButton button = new JToggleButton(txt);
        configureButton(button);
        return button;
    }

    /**
     * Configures a button with i18n properties.
     * @param button the button to be configured
     */
    public void configureButton(AbstractButton button)
    {
        // mnemonic stuff
        int mnemonic = getMnemonic();
        // -1 means no mnemonic is defined; every other value is set on the button.
        if (mnemonic > -1) {button.setMnemonic(mnemonic);}

        // potential properties
        String tooltip = getToolTipText();
        if (tooltip != null) {button.setToolTipText(tooltip);}
        Icon icon = getIcon();
        if (icon != null) {button.setIcon(icon);}
        String name = getName();
        if (name != null) {button.setName(name);}
        // The selected icon is applied after the base icon and only when it is defined, so toggles
        // without one keep the base icon in both states.
        icon = getSelectedIcon();
        if (icon != null) {button.setSelectedIcon(icon);}
    }

    /**
     * Creates the JRadioButton for this key.
     * @return the JRadionButton for this key
     */
    public JRadioButton createJRadioButton()
    {
        // The plain getText() is used here, so a missing text and label shows the "!KEY.label!"
        // marker on the button.
        JRadioButton button = new RmaJRadioButton(getText());
        configureButton(button);
        return button;
    }

    /**
     * Creates the JRadioButton for this key.
     * @param args formatting text
     * @return the JRadionButton for this key
     */
    public JRadioButton createJRadioButton(Object[] args)
    {
        JRadioButton button = new RmaJRadioButton(format(args));
        configureButton(button);
        return button;
   }

    /**
     * Creates the JCheckBox for this key.
     * @return the JCheckBox for this key
     */
    public JCheckBox createJCheckBox()
    {
        JCheckBox box = new RmaJCheckBox(getText());
        configureButton(box);
        return box;
    }

    /**
     * Creates the JCheckBox for this key.
     * @param args formatting text
     * @return the JCheckBox for this key
     */
    public JCheckBox createJCheckBox(Object[] args)
    {
        JCheckBox box = new RmaJCheckBox(format(args));
        configureButton(box);
        return box;
    }

    /**
     * Creates a menu item according to this key's metadata and format objects.
     * @param args text formatting args
     * @return the menu item with accelerator
     */
    public JMenuItem createMenuItem(Object[] args)
    {
        JMenuItem item = new JMenuItem(format(args));
        configureButton(item);
        // Of the button factories, only the menu item ones set an accelerator from the .keystroke
        // attribute.
        KeyStroke kstr = getKeyStroke();
        if (kstr != null) {item.setAccelerator(kstr);}
        return item;
    }

    /**
     * Creates a menu item according to this key's metadata.
     * @return the menu item with accelerator
     */
    public JMenuItem createMenuItem()
    {
        JMenuItem item = new JMenuItem(getText());
        configureButton(item);
        KeyStroke kstr = getKeyStroke();
        if (kstr != null) {item.setAccelerator(kstr);}
        return item;
    }

    /**
     * Creates a simple JLabel according to standard key metadata.
     *
     * @param args text formatting args
     * @return a JLabel endowed with properties from this key
     */
    public JLabel createJLabel(Object[] args)
    {
        JLabel label = new JLabel(format(args));

        // stuff
        int mnemonic = getMnemonic();
        if (mnemonic > -1) {label.setDisplayedMnemonic(mnemonic);}
        // The tooltip is formatted with the same arguments as the label text, so "{0}" in the
        // tooltip is filled in as well.
        String tooltipText = formatToolTipText(args);
        if (tooltipText != null) {label.setToolTipText(tooltipText);}
        Icon icon = getIcon();
        if (icon != null) {label.setIcon(icon);}
        return label;
    }

    /**
     * Creates a simple JLabel according to standard key metadata.
     *
     * @return a JLabel endowed with properties from this key
     */
    public JLabel createJLabel()
    {
        // Unlike the argument variant above, this one also applies name, foreground and
        // background.
        JLabel label = new RmaJLabel(getText());

        // stuff
        int mnemonic = getMnemonic();
        if (mnemonic > -1) {label.setDisplayedMnemonic(mnemonic);}
        String tooltipText = getToolTipText();
        if (tooltipText != null) {label.setToolTipText(tooltipText);}
        String name = getName();
        if (name != null) {label.setName(name);}
        Icon icon = getIcon();
        if (icon != null) {label.setIcon(icon);}

        // a defined background makes the label opaque
        Color fg = getForeground();
        if (fg != null) {label.setForeground(fg);}
        Color bg = getBackground();
        if (bg != null)
        {
            label.setBackground(bg);
            // JLabel is not opaque by default, and a background color is not painted until the
            // label is made opaque.
            label.setOpaque(true);
        }

        return label;
    }

    /**
     * Creates a menu item according to this key's metadata and returns it.
     *
     * @return the menu item
     */
    public JCheckBoxMenuItem createCheckBoxMenuItem()
    {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(getText());
        configureButton(item);
        KeyStroke kstr = getKeyStroke();
        if (kstr != null) {item.setAccelerator(kstr);}
        return item;
    }

    /**
     * Formats arguments and returns the string value of this key.
     * @param formats in the case of dynamic and formatted strings
     * @return sufficient text according to the formatting chain
     */
    public String format(Object[] formats)
    {
        // The text is used as a MessageFormat pattern, so literal single quotes in the bundle
        // value must be doubled. For example, "Open {0}" with {"a.dss"} gives "Open a.dss".
        return (new MessageFormat(getText())).format(formats);
    }

    /**
     * Formats an argument and returns the string value of this key.
     * @param format in the case of dynamic and formatted strings
     * @return sufficient text according to the formatting chain
     */
    public String format(Object format)
    {
        // The single argument fills placeholder {0}; any higher placeholders stay unfilled.
        return (new MessageFormat(getText())).format(new Object[]{format});
    }

    /**
     * Formats arguments and returns the string value of this key's tool tip values.
     * @param formats in the case of dynamic and formatted strings
     * @return sufficient text according to the formatting chain
     */
    public String formatToolTipText(Object[] formats)
    {
        String ttText = getToolTipText();
        // A missing tooltip stays null and is never formatted.
        return (ttText != null) ? (new MessageFormat(ttText)).format(formats) : ttText;
    }

    /**
     * For when the text value for this key is used as in an integer configuration value.
     * @return the integer value
     */
    public int getIntValue() {return RMAIO.parseInt(getText());}

    /**
     * For when the text value for this key is used as in a boolean configuration value.
     * @return the boolean value
     */
    public boolean getBooleanValue() {return Boolean.valueOf(getText()).booleanValue();}

    /**
     * Sets several attributes on an action.
     * @param action the action to be configured
     */
    public void configureAction(Action action)
    {
        if (action == null) {return;}
        // Icon, tooltip and keystroke are put even when null, unlike the mnemonic, which is put
        // only when defined.
        action.putValue(Action.SMALL_ICON, getIcon());
        action.putValue(Action.SHORT_DESCRIPTION, getToolTipText());
        action.putValue(Action.ACCELERATOR_KEY, getKeyStroke());

        // mnemonic stuff
        int mnemonic = getMnemonic();
        if (mnemonic > -1)
        {
            // Swing expects MNEMONIC_KEY as an Integer key code.
            action.putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
        }

        // text on last
        action.putValue(Action.NAME, getText());
    }
}
