/*
 * Immutable latitude and longitude pair: both fields are final and are set once by the
 * constructor.
 */
package br.com.zalleto.util.map;

public class LatitudeLongitude {
	private final double latitude;
	private final double longitude;

	public LatitudeLongitude(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
