package hec.gui;

import java.awt.event.ActionListener;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import rma.swing.RmaJFrame;
import rma.util.ConfigurationManager;

/**
 * Title:HelpFrame frame that can display Help
 * <p>
 * Description: HelpFrame frame that can display Help
 * 
 */

public class HelpFrame extends RmaJFrame {
	private JMenuBar _menuBar = null;

	private JMenu helpMenu = new JMenu("Help");

	private JMenuItem _helpMenuItem = new JMenuItem();

	/**
	 * Static, so the name is shared by every HelpFrame; setting it on one frame changes what
	 * buildHelpSet loads for all of them.
	 */
	static String HELPSET_NAME = null;
	static String HELPSET_LABEL = null;

	private HelpSet _mainHS = null;

	protected HelpBroker _mainHB;

	public HelpFrame() {
		super();
	}


	public HelpFrame(final String title) {
		super(title);
	}


	/**
	 * Does nothing without a help set name. Stops early if the help set cannot be loaded or
	 * roottTag has no "introduction_htm" entry. Otherwise it binds the help key and adds a help
	 * item and help menu.
	 */
	protected void buildHelpSet(final String helpMenuPropName, final String roottTag) {

		URL hsURL = null;
		if (getHelpSetName() != null) {
			final String hsName = getHelpSetName();
			try {
				// Uses the loader of the runtime class, so a subclass finds help sets on its own
				// classpath.
				final ClassLoader cl = this.getClass().getClassLoader();
				hsURL = HelpSet.findHelpSet(cl, hsName);
				_mainHS = new HelpSet(cl, hsURL);
			} catch (final Exception ee) {
				return;
			} catch (final ExceptionInInitializerError ie) {}
			_mainHB = _mainHS.createHelpBroker("main window");

			// ---- get the help introduction page to present
			final String introductionPage = ConfigurationManager.getString(roottTag, "introduction_htm");

			if (introductionPage == null) {
				return;
			}
			// The help key on the root pane opens the introduction page in the main help window.
			_mainHB.enableHelpKey(getRootPane(), introductionPage, _mainHS, "javax.help.MainWindow", null);

			if (helpMenu != null) {
				final JMenuItem onHelpMenuItem = DSSI18n.getI18n(helpMenuPropName).createMenuItem();
				ActionListener menuListener;

				// Shows help for the help ID of the menu item that fired the action.
				menuListener = new CSH.DisplayHelpFromSource(_mainHB);
				onHelpMenuItem.addActionListener(menuListener);
				helpMenu.add(onHelpMenuItem);
			}

			// With no existing menu bar, a new bar holding only the help menu is created.
			if (getJMenuBar() == null) {
				_menuBar = new JMenuBar();
				_menuBar.add(helpMenu);
			} else {
				_menuBar = getJMenuBar();
				// the help menu is added at the end of the menu bar only when
				// the bar has no help menu yet
				boolean hasHelpMenu = false;
				for (int i = 0; i < _menuBar.getMenuCount(); i++) {
					if (_menuBar.getMenu(i).getText().equalsIgnoreCase("help")) {
						hasHelpMenu = true;
					}
				}
				if (!hasHelpMenu) {
					_menuBar.add(helpMenu);
				}
			}

			setJMenuBar(_menuBar);

		}
	}


	/** Sets the Help set label
	 * 
	 * @param label
	 */
	protected void setHelpSetLabel(final String label) {
		HELPSET_LABEL = label;
	}


	/** sets the Help set name
	 * 
	 * @param hName
	 */
	protected void setHelpSetName(final String hName) {
		HELPSET_NAME = hName;
	}


	/** Gets the Help set label
	 */
	protected String getHelpSetLabel() {
		return HELPSET_LABEL;
	}

	/** Gets the Help set name
	 */
	protected String getHelpSetName() {
		return HELPSET_NAME;
	}

	/**
	 * Null until buildHelpSet has created the broker.
	 */
	public HelpBroker getMainHelp() {
		return _mainHB;
	}

	protected String getApplicationHelpSetName() {
		return null;
	}

	protected JMenuItem getAppOverviewHelpMenu() {
		return null;
	}

	protected String getAppOverviewHelpFilename() {
		return null;
	}

	/**
	 * @return the helpMenu
	 */
	public JMenu getHelpMenu() {
		return helpMenu;
	}

	/**
	 * Adds a menu item to the help menu.
	 */
	public void addHelpMenu(final JMenuItem mi) {

		if (mi == null) {
			return;
		}

		// A subclass overriding getHelpMenu replaces the stored menu here; a null result adds
		// nothing.
		helpMenu = this.getHelpMenu();
		if (helpMenu == null) {
			return;
		}
		helpMenu.setMnemonic('H');
		helpMenu.add(mi);
	}
}
