/*
 * Round-trips three coordinate descriptions (a UTM zone, a transverse Mercator one and the HRAP
 * polar stereographic one) through their ASCII writer and reader and through a JDOM element,
 * checking that equality holds after each. It then checks what makes two infos unequal and drives
 * the OK and Cancel buttons of CoordinateTransformDialog. Copies come from each class's
 * no-argument constructor, found by reflection, so every class built in infos() needs one.
 */
package hec.map.transform;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.jdom.Element;
import org.junit.jupiter.api.Test;

import rma.swing.ButtonCmdPanel;

class CoordinateInfoTest
{
	static CoordinateInfo[] infos()
	{
		// Each call builds fresh objects, so no test can change another's infos.
		return new CoordinateInfo[] {
			new UTMCoordinateInfo("UTM 15", "zone 15 north", 15, 0.0, -93.0),
			new TransverseMercatorCoordinateInfo("TM", "state plane", 6378137.0, 6356752.3, 0.9996,
					-96.0, 23.0, 500000.0, 10.0),
			PolarStereographicCoordinateInfo.getHRAPCoordinateInfo() };
	}

	static CoordinateInfo copyByAscii(CoordinateInfo info) throws Exception
	{
		StringWriter text = new StringWriter();
		try (BufferedWriter writer = new BufferedWriter(text))
		{
			info.writeObject(writer);
		}
		// Reflection on the original's class makes the reader fill the same subclass.
		CoordinateInfo copy = info.getClass().getDeclaredConstructor().newInstance();
		// An extra line follows the written text, so the reader is given more input than was
		// written.
		copy.readObject(new BufferedReader(new StringReader(text + "next line\n")));
		return copy;
	}

	@Test
	void coordinateInfosRoundTripThroughAsciiAndXml() throws Exception
	{
		for (CoordinateInfo info : infos())
		{
			CoordinateInfo ascii = copyByAscii(info);
			assertEquals(info, ascii, info.getType());
			assertEquals(info.getDescription(), ascii.getDescription());

			Element element = new Element("CoordinateInfo");
			assertTrue(info.saveData(element));
			CoordinateInfo xml = info.getClass().getDeclaredConstructor().newInstance();
			assertTrue(xml.loadData(element));
			assertEquals(info, xml, info.getType());
		}
		// The HRAP flag survives the ASCII form, not only the parameters.
		assertTrue(((PolarStereographicCoordinateInfo) copyByAscii(infos()[2])).isHrap());
		assertEquals("Universal Transverse Mercator", infos()[0].getType());
	}

	@Test
	void infosDifferInNameOrParameters()
	{
		UTMCoordinateInfo a = new UTMCoordinateInfo("UTM", "", 15, 0, -93);
		assertNotEquals(a, new UTMCoordinateInfo("UTM", "", 16, 0, -93));
		assertNotEquals(a, new UTMCoordinateInfo("UTM 2", "", 15, 0, -93));
		// An info of another class with the same name is still unequal.
		assertNotEquals(a, new TransverseMercatorCoordinateInfo("UTM", ""));
	}

	@Test
	void transformDialogOkAndCancel()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		CoordinateTransformDialog dialog = new CoordinateTransformDialog(new Frame(), infos());
		// The second component of the content pane is taken to be the button panel.
		ButtonCmdPanel buttons = (ButtonCmdPanel) dialog.getContentPane().getComponent(1);
		// Non-modal, so setVisible returns and this thread can click the buttons.
		dialog.setModal(false);
		dialog.setVisible(true);
		buttons.getButton(ButtonCmdPanel.OK_BUTTON_PRESSED).doClick();
		assertFalse(dialog.isCanceled());
		assertFalse(dialog.isVisible());
		// With no other choice made, OK returns the first info of the array.
		assertEquals("UTM 15", dialog.getSelectedCoordinateInfo().getName());

		dialog.setVisible(true);
		buttons.getButton(ButtonCmdPanel.CANCEL_BUTTON_PRESSED).doClick();
		assertTrue(dialog.isCanceled());
		assertFalse(dialog.isVisible());
		dialog.dispose();
	}
}
