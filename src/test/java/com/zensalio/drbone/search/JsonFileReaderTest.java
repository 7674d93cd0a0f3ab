/*
 * Checks that readJsonFile returns the JSON object in a file and returns null both for a top-level
 * array and for a path that does not exist.
 */
package com.zensalio.drbone.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class JsonFileReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsAnObjectAndGivesNullOtherwise() throws Exception {
		assertEquals(2, JsonFileReader.readJsonFile(write("{\"PageCount\": 2}")).getInt("PageCount"));
		assertNull(JsonFileReader.readJsonFile(write("[2]")));
		assertNull(JsonFileReader.readJsonFile(new File(tmp.getRoot(), "missing.json").getPath()));
	}

	/**
	 * Writes the text as UTF-8 into a new temporary file and returns its path, the form
	 * readJsonFile takes.
	 */
	private String write(String text) throws Exception {
		File file = tmp.newFile();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file.getPath();
	}
}
