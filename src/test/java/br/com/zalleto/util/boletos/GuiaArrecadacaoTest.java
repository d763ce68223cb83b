/*
 * Tests the 44-digit collection-guide barcode and its linha digitável. Every case is built by guia
 * with the same date, value 89.9 and fixed codes; only the CNPJ, the second and third digits, tipo
 * and unica vary. assertDigitoGeral checks that position 4 is getDgFebraban of the other 43
 * digits.
 */
package br.com.zalleto.util.boletos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class GuiaArrecadacaoTest {

    private static String guia(String cnpj, String segundoDg, String terceiroDg, String tipo, String unica) throws Exception {
        Date vencimento = new SimpleDateFormat("dd/MM/yyyy").parse("10/03/2024");
        return BoletoUtils.getBarcodeGuiaArrecadacao(cnpj, segundoDg, terceiroDg, tipo, unica, "1234", "5678", "5", "4567", "002", "01", vencimento, 89.9);
    }

    private static void assertDigitoGeral(String barcode) {
        assertEquals(44, barcode.length(), barcode);
        assertEquals(BoletoUtils.getDgFebraban(barcode.substring(0, 3) + barcode.substring(4)), barcode.substring(3, 4), barcode);
    }

    @Test
    void codigoDeBarrasDaGuia() throws Exception {
        String barcode = guia("11222333000181", "1", null, "1", "N");
        // 89.9 fills eleven digits as 00000008990, and the due date appears as 20240310.
        assertEquals("817" + "6" + "00000008990" + "1234" + "20240310" + "051" + "1" + "1" + "000004567" + "001", barcode);
        assertDigitoGeral(barcode);
    }

    @Test
    void segundoDigito() {
        // With the same "5678", the fourth argument picks 2 or 1. A blank first argument gives 1.
        assertEquals(2, BoletoUtils.getSegundoDigito("5678", null, "2", "3"));
        assertEquals(1, BoletoUtils.getSegundoDigito("5678", null, "2", "1"));
        assertEquals(2, BoletoUtils.getSegundoDigito("5678", null, "3", null));
        assertEquals(1, BoletoUtils.getSegundoDigito(" ", null, "3", null));
    }

    @Test
    void linhaDigitavelDaGuia() throws Exception {
        // The 44 digits form four blocks of eleven, each followed by a dash and its own check
        // digit.
        assertEquals("81760000000-1 89901234202-3 40310051110-0 00004567001-5",
                BoletoUtils.getLinhaDigitavelArrecadacao(guia("11222333000181", "1", null, "1", "N")));
    }

    @Test
    void tiposUmEDois() throws Exception {
        // water: tipo "1" always writes 826, tipo "2" keeps terceiroDg
        String barcode = guia("11222333000181", "2", "7", "1", "N");
        assertEquals("826", barcode.substring(0, 3));
        assertEquals("5678", barcode.substring(15, 19));
        assertDigitoGeral(barcode);
        barcode = guia("11222333000181", "2", "7", "2", "N");
        assertEquals("827", barcode.substring(0, 3));
        assertEquals("2024031005012000004567002", barcode.substring(19));
        assertDigitoGeral(barcode);
        assertEquals("817", guia("11222333000181", "1", null, "2", "N").substring(0, 3));
        // unica "S" makes the third digit 6 instead of 7.
        assertEquals("816", guia("11222333000181", "1", null, "2", "S").substring(0, 3));
    }

    @Test
    void layoutDosDoisCnpjs() throws Exception {
        // For these two CNPJs the barcode ends with the date as ddMMyy (100324). The expected
        // value below shows that no yyyyMMdd date is written in the middle.
        for (String cnpj : new String[] {"04092672000125", "04632212000142"}) {
            for (String[] caso : new String[][] {{"2", "1"}, {"1", "1"}, {"1", "2"}}) {
                String barcode = guia(cnpj, caso[0], null, caso[1], "N");
                assertDigitoGeral(barcode);
                assertEquals("100324", barcode.substring(38));
            }
        }
        assertEquals("8261" + "00000008990" + "5678" + "00" + "051" + "1" + "1" + "000004567" + "001" + "100324", guia("04092672000125", "2", null, "1", "N"));
    }
}
