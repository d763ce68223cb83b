/*
 * Stand-in for the geocoding web service that MapUtils calls, which can't be had here.
 * A small HTTP server on localhost, JDK only: it answers GET .../geocode/json?address=...
 * from the places in lugares.csv beside it (city;UF;latitude;longitude), with status "OK"
 * and that place's location when the address names one of them, "ZERO_RESULTS" otherwise.
 * Run: java stubs/GeocodeStub.java PORT, then run MapUtils' caller with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class GeocodeStub {

    public static void main(String[] args) throws Exception {
        int porta = Integer.parseInt(args[0]);
        // run from the project root, as the README shows
        Path tabela = Paths.get("stubs", "lugares.csv");
        List<String> lugares = Files.readAllLines(tabela, StandardCharsets.UTF_8);

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        server.createContext("/maps/api/geocode/json", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String endereco = "";
            for (String parametro : query == null ? new String[0] : query.split("&")) {
                if (parametro.startsWith("address=")) {
                    endereco = URLDecoder.decode(parametro.substring(8), "UTF-8");
                }
            }
            String normalizado = " " + endereco.trim().replaceAll("\\s+", " ").toLowerCase() + " ";
            String resposta = "{\"status\":\"ZERO_RESULTS\",\"results\":[]}";
            for (String linha : lugares) {
                String[] campos = linha.split(";");
                if (campos.length == 4 && normalizado.contains(" " + (campos[0] + " " + campos[1]).toLowerCase() + " ")) {
                    resposta = "{\"status\":\"OK\",\"results\":[{\"geometry\":{\"location\":{\"lat\":" + campos[2] + ",\"lng\":" + campos[3] + "}}}]}";
                    break;
                }
            }
            byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, corpo.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(corpo);
            }
        });
        server.start();
        System.out.println("GeocodeStub na porta " + porta);
    }
}
