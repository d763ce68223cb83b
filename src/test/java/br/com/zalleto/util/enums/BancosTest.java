/*
 * getPorNumero needs the exact three-digit code. Both "41" and null give INVALIDO instead of
 * throwing.
 */
package br.com.zalleto.util.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BancosTest {

    @Test
    void bancoPorNumero() {
        assertEquals(Bancos.BANRISUL, Bancos.getPorNumero("041"));
        assertEquals(Bancos.INVALIDO, Bancos.getPorNumero("41"));
        assertEquals(Bancos.INVALIDO, Bancos.getPorNumero(null));
    }
}
