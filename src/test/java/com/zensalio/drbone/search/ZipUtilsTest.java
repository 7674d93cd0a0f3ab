/*
 * Checks that ZipUtils.unzip writes entries below the target folder and creates their parent
 * folders. A backslash in an entry name acts as a separator, and a name ending in "/" becomes an
 * empty directory. An entry leading above the target with "../" makes unzip throw IOException
 * without writing that file.
 */
package com.zensalio.drbone.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unzipMakesFoldersAndRejectsEntriesOutsideTarget() throws Exception {
		File target = tmp.newFolder("faq");
		ZipUtils.unzip(zip("metadata.json", "1\\index.html", "2/index.html", "3/"), target.getPath());
		assertTrue(new File(target, "metadata.json").isFile());
		assertTrue(new File(target, "1/index.html").isFile());
		assertTrue(new File(target, "2/index.html").isFile());
		assertTrue(new File(target, "3").isDirectory());

		try {
			ZipUtils.unzip(zip("../evil.html"), target.getPath());
			fail("an entry outside the target was unpacked");
		} catch (IOException expected) {
			// With "../", the entry would land in the temporary root, which is the parent of the
			// target folder.
			assertFalse(new File(tmp.getRoot(), "evil.html").exists());
		}
	}

	/**
	 * Builds a zip in memory with one entry per name. Names ending in "/" get no data and so are
	 * directory entries; all other names hold "{}".
	 */
	private static ByteArrayInputStream zip(String... names) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (String name : names) {
			zip.putNextEntry(new ZipEntry(name));
			if (!name.endsWith("/"))
				zip.write("{}".getBytes("UTF-8"));
			zip.closeEntry();
		}
		zip.close();
		return new ByteArrayInputStream(bytes.toByteArray());
	}
}
