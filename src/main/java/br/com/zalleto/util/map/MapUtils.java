/*
 * Geocodes an address through the Google Geocoding web service. getGoogleGeoCodeResponse joins the
 * address parts into one query, fetches the JSON reply and maps it with Gson. getLatitudeLongitude
 * turns the first result of that reply into a LatitudeLongitude. Both methods return null when
 * Utils.readURL returns null.
 */
package br.com.zalleto.util.map;

import br.com.zalleto.util.Utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

public class MapUtils {
	public static LatitudeLongitude getLatitudeLongitude(
			String logradouroTipo,
			String logradouroTitulo,
			String logradouroNome, 
			String logradouroNumero,
			String bairro,
			String cidade,
			String uf)throws UnsupportedEncodingException, MalformedURLException, IOException {

		LatitudeLongitude toReturn = null;

		GoogleGeoCodeResponse result = getGoogleGeoCodeResponse(logradouroTipo, logradouroTitulo, logradouroNome, logradouroNumero, bairro, cidade, uf);

		// Any status other than OK yields null instead of coordinates.
		if(result!=null&&"OK".equals(result.status)){
			// Only the first result is used. lat and lng are parsed from strings, so a non-numeric
			// value throws NumberFormatException.
			toReturn = new LatitudeLongitude(Double.parseDouble(result.results[0].geometry.location.lat), Double.parseDouble(result.results[0].geometry.location.lng));
		}

		return toReturn;
	}
	
	public static GoogleGeoCodeResponse getGoogleGeoCodeResponse(
			String logradouroTipo,
			String logradouroTitulo,
			String logradouroNome, 
			String logradouroNumero,
			String bairro,
			String cidade,
			String uf)throws UnsupportedEncodingException, MalformedURLException, IOException {
		GoogleGeoCodeResponse toReturn = null;
		
		final StringBuilder urlString = new StringBuilder();
		
		if(!Utils.isNullOrEmpty(logradouroTipo)){
			urlString.append(logradouroTipo.concat(" "));
		}
		
		if(!Utils.isNullOrEmpty(logradouroTitulo)){
			urlString.append(logradouroTitulo.concat(" "));
		}
		
		// These four parts are appended without null checks, so a null one throws
		// NullPointerException from concat.
		urlString.append(logradouroNome.concat(" "));
		urlString.append(logradouroNumero.concat(" "));
		urlString.append(cidade.concat(" "));
		urlString.append(uf.concat(" "));
		urlString.append("República Federativa do Brasil ");
		// Tipo "Rua", no título, nome "A", número "10", cidade "X", uf "SP" gives "Rua A 10 X SP
		// República Federativa do Brasil ", which is URL-encoded as UTF-8 before being sent.
		final String urlResponse = Utils.readURL("http://maps.googleapis.com/maps/api/geocode/json?address=".concat(URLEncoder.encode(urlString.toString(), "UTF-8")).concat("&sensor=true"));

		if(urlResponse!= null){
			Gson gson = new Gson();
			toReturn = gson.fromJson(urlResponse, GoogleGeoCodeResponse.class);
		}
		
		return toReturn;
	}
}
