/*
 * Exposes methods to JavaScript on the hospital search page and forwards each one to
 * SearchHospitalActivity. The page can get an image URL, the hospital list as JSON, and the
 * current coordinates, with fixed fallback values used when no location is known.
 */
package com.zensalio.drbone.activities;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.zensalio.drbone.model.HospitalSearchResult;

import java.util.List;

/**
 * JavaScript interface exposed to the hospital search web page.
 */
class SearchHospitalJsBridge {
	final SearchHospitalActivity activity;

	SearchHospitalJsBridge(SearchHospitalActivity searchHospitalActivity) {
		activity = searchHospitalActivity;
	}

	@JavascriptInterface
	public String changeImage(int hospitalId) {

		return activity.getImageUrl(hospitalId);

	}

	@JavascriptInterface
	public String getHospitalList(String searchKeyWord) {

		List hospitals = activity.loadHospitals("");

		HospitalSearchResult searchResult = new HospitalSearchResult();

		// A null list gives a count of 0. Gson's default output leaves out the null list field.
		if (hospitals == null)
			searchResult.setCount(0);
		else
			searchResult.setCount(hospitals.size());

		searchResult.setSearchList(hospitals);

		return new Gson().toJson(searchResult);
	}

	@JavascriptInterface
	public double getLatitude() {

		// This fixed latitude is returned until the activity has a lastLocation; getLongitude does
		// the same with its own constant.
		if (activity.lastLocation == null)
			return 37.566526;

		return activity.lastLocation.getLatitude();

	}

	@JavascriptInterface
	public double getLongitude() {

		if (activity.lastLocation == null)
			return 126.977963;

		return activity.lastLocation.getLongitude();
	}
}
