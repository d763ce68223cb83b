/*
 * Checks that ConverterCharset turns ISO-8859-1 bytes into a BufferedReader. The reader must give
 * back each accented line intact, one line per newline, and then null at the end.
 */
package br.com.zalleto.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ConverterCharsetTest {

    @Test
    void arquivoAnsiLidoComoTexto() throws Exception {
        byte[] arquivo = "Ação é útil\nJi-Paraná".getBytes(StandardCharsets.ISO_8859_1);
        BufferedReader reader = ConverterCharset.converteAnsiParaUft(arquivo);
        assertEquals("Ação é útil", reader.readLine());
        assertEquals("Ji-Paraná", reader.readLine());
        assertNull(reader.readLine());
    }
}
