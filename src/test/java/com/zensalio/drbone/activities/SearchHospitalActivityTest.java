package com.zensalio.drbone.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zensalio.drbone.R;
import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.Hospital;
import com.zensalio.drbone.model.HospitalSearchResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SearchHospitalActivityTest {

	@Test
	public void bridgeReturnsSyncedHospitals() throws Exception {
		TestApp.launchHome();
		// The bridge reads hospitals stored by the home screen's sync, so the activity is built
		// only after that sync has set the flag.
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MainActivity.hospitalsUpdated;
			}
		});
		WebView map = (WebView) Robolectric.buildActivity(SearchHospitalActivity.class).setup().get()
				.findViewById(R.id.map_webview);
		assertEquals("file:///android_asset/googlemap/map_page.html", shadowOf(map).getLastLoadedUrl());
		// The map page reaches this bridge under the JavaScript name "Location".
		SearchHospitalJsBridge bridge = (SearchHospitalJsBridge) shadowOf(map).getJavascriptInterface("Location");
		// An empty query returns every synced hospital, in stored order.
		JSONObject result = new JSONObject(bridge.getHospitalList(""));
		assertEquals(2, result.getInt("count"));
		JSONArray list = result.getJSONArray("searchList");
		assertEquals(2, list.length());
		assertEquals("Seoul Bone Health Hospital", list.getJSONObject(0).getString("displayName"));
		assertEquals("Gangnam Osteoporosis Clinic", list.getJSONObject(1).getString("displayName"));
	}

	@Test
	public void pageFollowsLanguage() throws Exception {
		TestApp.launchHome();
		Configure.multiLanguage.setLanguageName("Korean");
		WebView map = (WebView) Robolectric.buildActivity(SearchHospitalActivity.class).setup().get()
				.findViewById(R.id.map_webview);
		assertEquals("file:///android_asset/googlemap/map_page_ko.html", shadowOf(map).getLastLoadedUrl());
		Configure.multiLanguage.setLanguageName("Chinese");
		map = (WebView) Robolectric.buildActivity(SearchHospitalActivity.class).setup().get()
				.findViewById(R.id.map_webview);
		assertEquals("file:///android_asset/googlemap/map_page_cn.html", shadowOf(map).getLastLoadedUrl());
		// a Korean locale that is another object than Locale.KOREA
		RuntimeEnvironment.getApplication().getResources().getConfiguration().locale = new Locale("ko", "KR");
		// Passes only if the locale is compared by value: a new ko-KR Locale must still map to 1.
		assertEquals(1, Configure.getLanguageforVideo(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void hospitalWithoutPositionIsLeftOffTheMap() {
		Hospital placed = new Hospital();
		placed.setPosition("37.5,127.0");
		HospitalSearchResult result = new HospitalSearchResult();
		// The hospital with no position comes first, so the test also shows that dropping it
		// shifts the placed one to index 0.
		result.setSearchList(Arrays.asList(new Hospital(), placed));
		assertEquals(1, result.getSearchList().size());
		// The position is "latitude,longitude", so the part after the comma, "127.0", is the
		// longitude.
		assertEquals("127.0", result.getSearchList().get(0).getLongitude());
	}
}
