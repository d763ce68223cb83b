/*
 * Static helpers that share no state: an e-mail shape check, a null-or-empty test, a count of
 * whole days between two dates, and an HTTP GET that returns the body as text. readURL opens and
 * closes its own connection on every call.
 */
package br.com.zalleto.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

public class Utils {

    public static boolean isEmailValido(String email) {
        return email != null && email.trim().matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");
    }

    public static boolean isNullOrEmpty(String valor) {
        // A string of spaces is not empty here.
        return valor == null || valor.equals("");
    }

    /**
     * Whole calendar days from fim to inicio, so a daylight-saving hour does not change the count.
     */
    public static long diferencaEmDias(Date inicio, Date fim) {
        ZoneId zona = ZoneId.systemDefault();
        // The result is positive when inicio is later than fim. For example, inicio 10/03 and fim
        // 08/03 give 2.
        return ChronoUnit.DAYS.between(fim.toInstant().atZone(zona).toLocalDate(), inicio.toInstant().atZone(zona).toLocalDate());
    }

    /**
     * HTTP GET of the address; the body as UTF-8 text, or null when the answer is not 200.
     */
    public static String readURL(String endereco) throws MalformedURLException, IOException {
        HttpURLConnection conexao = (HttpURLConnection) new URL(endereco).openConnection();
        try {
            if (conexao.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conexao.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int lidos;
                while ((lidos = in.read(buffer)) != -1) {
                    out.write(buffer, 0, lidos);
                }
                return new String(out.toByteArray(), "UTF-8");
            }
        } finally {
            conexao.disconnect();
        }
    }
}
