/*
 * Checks that DSSI18n reads a label, mnemonic and tool tip for a key from its bundle and builds a
 * menu item and a button from them. It also checks what comes back for a key with no entries.
 */
package hec.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class DSSI18nTest
{
	@Test
	void looksUpTextsAndBuildsControlsFromTheBundle()
	{
		DSSI18n i18n = DSSI18n.getI18n("ListSelection.HelpOverviewMenu");
		JMenuItem item = i18n.createMenuItem();
		assertEquals("Help Overview", item.getText());
		// The bundle entry for this key is expected to give the O key as the mnemonic.
		assertEquals(KeyEvent.VK_O, item.getMnemonic());
		JButton button = i18n.createJButton();
		assertEquals("Help Overview", button.getText());
		assertEquals("Shows the overview of the help", button.getToolTipText());
	}

	@Test
	void missingKeysGiveMarkerOrNull()
	{
		DSSI18n i18n = DSSI18n.getI18n("NO.SUCH.KEY");
		// A missing label comes back as the key with ".label" added, between exclamation marks,
		// while a missing tool tip is null.
		assertEquals("!NO.SUCH.KEY.label!", i18n.getLabel());
		assertNull(i18n.getToolTipText());
	}
}
