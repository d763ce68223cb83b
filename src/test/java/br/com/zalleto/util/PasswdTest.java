/*
 * Round-trip test of Passwd with one key. textToHex gives 20 uppercase hex digits for a
 * 10-character text, and hexToText restores the text from either case.
 */
package br.com.zalleto.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PasswdTest {

    @Test
    void textoParaHexaEVolta() {
        Passwd passwd = new Passwd("chave");
        String hexa = passwd.textToHex("Senha#2024");
        assertTrue(hexa.matches("[0-9A-F]{20}"), hexa);
        assertEquals("Senha#2024", passwd.hexToText(hexa));
        assertEquals("Senha#2024", passwd.hexToText(hexa.toLowerCase()));
    }
}
