/*
 * Tests BoletoUtils' due-date and Julian-date helpers, its check-digit helpers, the bank-code
 * label, and one barcode for bank code 748. Dates come from the data helper, which parses in the
 * default time zone. For that reason the daylight-saving test swaps the zone and restores it in
 * finally.
 */
package br.com.zalleto.util.boletos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.zalleto.util.boletos.bancos.Bradesco;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class BoletoUtilsTest {

    /**
     * Midnight in the JVM's default time zone. The zone test calls this only after changing the
     * zone.
     */
    private static Date data(String ddMMyyyy) throws Exception {
        return new SimpleDateFormat("dd/MM/yyyy").parse(ddMMyyyy);
    }

    @Test
    void codigoDeBarrasDoTermoDeQuitacao() {
        assertEquals("00012305AB1234", BoletoUtils.getBarCodeTermoQuitacao(123, 5, "AB-12.3/4"));
    }

    @Test
    void fatorDeVencimentoEDataJuliana() throws Exception {
        // getFatorVencimento takes the date as dd/MM/yyyy text, while calcularData takes a Date.
        // Both give 9651 for 10/03/2024.
        assertEquals(10, BoletoUtils.getFatorVencimento("17/10/1997"));
        assertEquals(9651, BoletoUtils.getFatorVencimento("10/03/2024"));
        assertEquals("9651", BoletoUtils.calcularData(data("10/03/2024")));
        // after 9999 (21/02/2025) the factor restarts at 1000
        assertEquals("1000", BoletoUtils.calcularData(data("22/02/2025")));
        // Day of year 032 for 1 February, followed by 4, the last digit of the year.
        assertEquals("0324", BoletoUtils.getDataJuliana(data("01/02/2024")));
    }

    @Test
    void dataJulianaNaoPerdeDiaComHorarioDeVerao() throws Exception {
        TimeZone original = TimeZone.getDefault();
        try {
            // 01/06/2018 falls in summer time and 31/12/2017 does not: one hour less between them
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
            // 2018 is not a leap year, so 1 June is day 31+28+31+30+31+1 = 152, followed by the
            // year digit 8. Losing an hour must not turn this into 151.
            assertEquals("1528", BoletoUtils.getDataJuliana(data("01/06/2018")));
        } finally {
            TimeZone.setDefault(original);
        }
    }

    @Test
    void digitosVerificadores() {
        // getDgFebraban, getDg10 and getDvLinhaDigitavel all give 4 for "79", and the dot in "7.9"
        // does not change the digit.
        assertEquals("4", BoletoUtils.getDgFebraban("79"));
        assertEquals("4", BoletoUtils.getDg10("79"));
        assertEquals("4", BoletoUtils.getDvLinhaDigitavel("7.9"));
        assertEquals("0", BoletoUtils.getDg10("0"));
        assertEquals("4", BoletoUtils.getDg11("12"));
        // remainders 0, 1 and 10 give 1
        assertEquals("1", BoletoUtils.getDg11("0"));
        assertEquals("1", BoletoUtils.getDg11("5"));
    }

    @Test
    void digitoVazioParaEntradaVazia() {
        // Null, empty text and text made only of separators all give an empty digit instead of an
        // error.
        assertEquals("", BoletoUtils.getDgFebraban(null));
        assertEquals("", BoletoUtils.getDgFebraban("./- "));
        assertEquals("", BoletoUtils.getDg10(""));
        assertEquals("", BoletoUtils.getDg11(null));
        assertEquals("", BoletoUtils.getDvLinhaDigitavel(""));
    }

    @Test
    void sicrediUsaGeradorDeDigitoPadrao() throws Exception {
        // The digit in position 5 must be getDg11 of the other 43 digits, just as for the other
        // bank codes.
        String barcode = BoletoUtils.getBarcodeFichaCompensacao("748", null, data("10/03/2024"), "1", "1", "24200123", null, "2", "07170012345", 150.0, 2, true);
        assertEquals(44, barcode.length());
        String semDigito = barcode.substring(0, 4) + barcode.substring(5);
        assertEquals(BoletoUtils.getDg11(semDigito), barcode.substring(4, 5));
        assertEquals("7489", barcode.substring(0, 4));
        assertEquals("9651", barcode.substring(5, 9));
        // The value field is ten digits of cents, so 150.0 becomes 0000015000.
        assertEquals("0000015000", barcode.substring(9, 19));
    }

    @Test
    void codigoENomeDoBanco() {
        // The label is the code, a dash and its check digit, which can be X. An unknown code
        // throws.
        assertEquals("237-2", BoletoUtils.getCodigoBanco("237"));
        assertEquals("748-X", BoletoUtils.getCodigoBanco("748"));
        assertEquals("BRADESCO", new Bradesco().getNomeBanco("237"));
        assertThrows(IllegalArgumentException.class, () -> BoletoUtils.getCodigoBanco("999"));
        assertThrows(IllegalArgumentException.class, () -> new Bradesco().getNomeBanco("341"));
    }
}
