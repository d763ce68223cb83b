/*
 * Runs stubs/GeocodeStub.java as its own Java process on a free port and points http.proxyHost and
 * http.proxyPort at it, so MapUtils never reaches the real network. The process starts once for
 * the whole class. The system properties are copied before they are changed and restored after all
 * tests. One test expects fixed coordinates for a known address; the other expects null and the
 * status ZERO_RESULTS.
 */
package br.com.zalleto.util.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the stand-in of stubs/ as the README does, and sends MapUtils' request to it through the
 * JVM's HTTP proxy setting.
 */
class MapUtilsTest {

    private static Process stub;
    private static Properties propriedades;

    @BeforeAll
    static void iniciarStub() throws Exception {
        String porta;
        try (ServerSocket livre = new ServerSocket(0)) {
            porta = String.valueOf(livre.getLocalPort());
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs the source file with the current JDK's java launcher. Error output is merged into
        // standard output so that the ready line can be read from one stream.
        stub = new ProcessBuilder(java, "stubs/GeocodeStub.java", porta).redirectErrorStream(true).start();
        // the stand-in prints one line once it listens
        new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
        propriedades = (Properties) System.getProperties().clone();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", porta);
    }

    @AfterAll
    static void pararStub() {
        System.setProperties(propriedades);
        stub.destroy();
    }

    @Test
    void latitudeLongitudeDeUmEndereco() throws Exception {
        LatitudeLongitude local = MapUtils.getLatitudeLongitude("Rua", null, "Paz", "10", "Centro", "Ji-Paraná", "RO");
        assertEquals(-10.8777, local.getLatitude());
        assertEquals(-61.9322, local.getLongitude());
    }

    @Test
    void enderecoNaoEncontrado() throws Exception {
        // For an unknown city getLatitudeLongitude gives null, while getGoogleGeoCodeResponse
        // still returns the parsed answer with its status.
        assertNull(MapUtils.getLatitudeLongitude(null, null, "Rua Paz", "10", "Centro", "Atlântida", "XX"));
        assertEquals("ZERO_RESULTS", MapUtils.getGoogleGeoCodeResponse(null, null, "Rua Paz", "10", "Centro", "Atlântida", "XX").status);
    }
}
