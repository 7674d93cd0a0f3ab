// Shared by the three map pages; window.Location is activities/SearchHospitalJsBridge.
function line(parent, cls, text) {
	var div = document.createElement("div");
	div.className = cls;
	div.textContent = text || "";
	parent.appendChild(div);
}

function showHospitals() {
	if (!window.Location || typeof window.Location.getHospitalList !== "function") {
		document.getElementById("empty").style.display = "block";
		return;
	}
	document.getElementById("position").textContent =
		Location.getLatitude() + ", " + Location.getLongitude();
	// The bridge ignores the keyword and always returns every hospital.
	var result = JSON.parse(Location.getHospitalList(""));
	var list = result.searchList || [];
	var ul = document.getElementById("hospitals");
	for (var i = 0; i < list.length; i++) {
		var h = list[i];
		var li = document.createElement("li");
		var image = Location.changeImage(h.hospitalOrClinicId);
		if (image) {
			var img = document.createElement("img");
			img.src = image;
			li.appendChild(img);
		}
		line(li, "name", h.displayName);
		line(li, "address", h.address);
		line(li, "tel", h.tel);
		ul.appendChild(li);
	}
	if (list.length == 0) {
		document.getElementById("empty").style.display = "block";
	}
}

window.onload = showHospitals;
