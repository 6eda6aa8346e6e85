/*
 * Checks that the file properties dialog fills its title, name, type label, path, byte size,
 * modified date and read-only and hidden boxes from an Identifier, for a DSS file, a dot-named
 * text file and a folder. One dialog is refilled for all three, and the test is skipped on a
 * headless display because it builds a Frame.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilePropertiesJDialogTest
{
	@TempDir
	Path dir;

	/**
	 * initToFile is called on the path-built Identifier before it is handed to fillForm.
	 */
	static Identifier id(File f)
	{
		Identifier id = new Identifier(f.getPath());
		id.initToFile(f);
		return id;
	}

	@Test
	void fillFormShowsTheFileAndFolder() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		File dss = Files.writeString(dir.resolve("basin.dss"), "0123456789").toFile();
		FilePropertiesJDialog d = new FilePropertiesJDialog(new Frame(), false);
		Identifier id = id(dss);
		id._readOnly = true; // a file without write permission still reports canWrite() for root
		d.fillForm(id);
		assertEquals("basin.dss Properties", d.getTitle());
		assertEquals("basin.dss", d.fileName.getText());
		assertEquals("HEC DSS File", d.type.getText());
		assertEquals(dss.getPath(), d.location.getText());
		// The size is the byte count, so the ten characters written give 10.
		assertEquals("10", d.size.getText());
		assertEquals(new Date(dss.lastModified()).toString(), d.modified.getText());
		assertTrue(d.readOnly.isSelected());
		assertFalse(d.hidden.isSelected());

		// The same dialog is refilled: a name starting with a dot is expected to show as hidden,
		// and the upper-case TXT extension as a plain File type.
		d.fillForm(id(Files.writeString(dir.resolve(".notes.TXT"), "x").toFile()));
		assertEquals("File", d.type.getText());
		assertTrue(d.hidden.isSelected());
		assertFalse(d.readOnly.isSelected());

		// A directory gives the folder type label.
		d.fillForm(id(dir.toFile()));
		assertEquals("File Folder", d.type.getText());
		d.dispose();
	}
}
