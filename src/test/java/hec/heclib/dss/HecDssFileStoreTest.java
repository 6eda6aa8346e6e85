/*
 * Stores a text file in a DSS file and exports it back to a directory. The store fills the empty
 * C, D and E pathname parts from the file, and the export keeps the content and modification time.
 * An export whose file name climbs out of the target directory is refused, and so is an export
 * with no record.
 */
package hec.heclib.dss;

import static org.junit.jupiter.api.Assertions.*;

import hec.io.DssFileContainer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HecDssFileStoreTest {
	@TempDir
	Path dir;

	@Test
	void storesAFileAndExportsItBack() throws Exception {
		File source = Files.writeString(dir.resolve("report.txt"), "hello").toFile();
		source.setLastModified(1700000000000L);
		HecDssFileStore store = new HecDssFileStore();
		store.setDSSFileName(dir.resolve("files.dss").toString());
		// C, D and E are empty here. After writing they become the file name, FILE and the
		// extension, as checked next.
		store.setPathname("/PROJ/DOCS////V1/");
		assertEquals(0, store.write(source));
		assertEquals("/PROJ/DOCS/report.txt/FILE/txt/V1/", store.pathname());
		File out = Files.createDirectory(dir.resolve("out")).toFile();
		assertEquals(0, store.exportToDirectory(out.getPath()));
		File back = new File(out, "report.txt");
		assertEquals("hello", Files.readString(back.toPath()).trim());
		assertEquals(1700000000000L, back.lastModified());

		DssFileContainer fc = store.getFileContainer(source);
		// A name starting with ".." would land outside the out directory, so the export is
		// expected to throw.
		fc.imageFileName = "../escape.txt";
		assertThrows(Exception.class, () -> HecDssFileStore.export(fc, null, out.getPath()));
		store.setPathname("/PROJ/DOCS/other.txt/FILE/txt/V1/");
		// Nothing was written under this pathname, so the export returns -1.
		assertEquals(-1, store.exportToDirectory(out.getPath()));
	}
}
