/*
 * Sends GET requests for FAQ records through HttpRequest and checks that parameter values are
 * URL-encoded. A country value containing "&" and "=" matches no country, because it arrives as
 * one value rather than as extra parameters.
 */
package com.zensalio.drbone.network;

import static org.junit.Assert.assertEquals;

import com.zensalio.drbone.TestApp;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

	@Test
	public void getSendsEncodedParameters() throws Exception {
		TestApp.start();
		// the FAQs of country 1 and language 1 above version 1
		JSONArray faqs = faqs("1", "1", "1");
		assertEquals(1, faqs.length());
		assertEquals(1002, faqs.getJSONObject(0).getInt("BusinessDataId"));
		// "&" and "=" stay inside the value, so no country matches
		assertEquals(0, faqs("1&country=1", "1", "0").length());
	}

	/**
	 * Adds the three filters in order and parses the response body as a JSON array; a body that is
	 * not an array makes the constructor throw, which fails the test.
	 */
	private static JSONArray faqs(String country, String language, String version) throws Exception {
		HttpRequest request = new HttpRequest("https://backend.example/public/api/faq");
		request.addParam("country", country);
		request.addParam("language", language);
		request.addParam("version", version);
		request.send(HttpMethod.GET, ResponseType.JSON);
		return new JSONArray(request.getResponse());
	}
}
