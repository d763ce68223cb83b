package br.com.zalleto.util.map;

/**
 * The part of the geocoding service's JSON answer that MapUtils reads, filled by Gson.
 */
public class GoogleGeoCodeResponse {
	public String status;
	public Results[] results;

	public static class Results {
		public Geometry geometry;
	}

	public static class Geometry {
		public Location location;
	}

	public static class Location {
		public String lat;
		public String lng;
	}
}
