/*
 * Tests the nosso número and the 44-digit ficha de compensação barcode for every bank code in
 * BOLETOS. All cases use due date 10/03/2024 and value 1234.5, and the bank-specific free field
 * starts at position 20. The helpers fix "4567" and "001", so only the bank, cedente, tipo, faixa,
 * digit and number vary. The generic loops check the bank code followed by 9, the factor and
 * value, the general check digit, and the five fields of the linha digitável. The other tests pin
 * down each bank's free-field layout.
 */
package br.com.zalleto.util.boletos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class FichaCompensacaoTest {

    // banco, cedente, tipo, faixa, dgNossoNumero, nNumero
    private static final String[][] BOLETOS = {
        {"001", "123456", "1", null, null, "89"},
        {"001", "1234567", "2", "3", null, "89"},
        {"033", "1234567", "1", null, null, "89"},
        {"033", "12345678901", "1", null, null, "89"},
        {"033", "12345678901", "2", "2", null, "89"},
        {"037", "1234567890123456", "1", null, null, "89"},
        {"041", "12345678901", "2", "3", null, "89"},
        {"104", "123456", "1", null, "17", "89"},
        {"104", "123456", "2", "2", "15", "89"},
        {"104", "123456789012345", "1", null, null, "89"},
        {"237", "1234090012345", "1", null, null, "89"},
        {"341", "1090123456781", "1", null, null, "89"},
        {"341", "1090123456781", "2", "2", null, "89"},
        {"399", "1234567", "1", null, null, "89"},
        {"748", "07170012345", "2", "2", null, "24200123"},
        {"756", "12340012345", "1", null, null, "89"},
    };

    /**
     * Parsed again on each call, in the default time zone. 10/03/2024 gives factor 9651, which is
     * why each barcode holds 9651 from position 6.
     */
    private static Date vencimento() throws Exception {
        return new SimpleDateFormat("dd/MM/yyyy").parse("10/03/2024");
    }

    private static String nossoNumero(String banco, String cedente, String tipo, Integer faixa, String dg) throws Exception {
        // "89" is always passed and the last argument is always true. The expected values show
        // that tipo "1" builds from "4567" and tipo "2" builds from "89".
        return BoletoUtils.getNossoNumero(banco, vencimento(), "4567", "001", "89", dg, tipo, cedente, faixa, true);
    }

    private static String barcode(String banco, String cedente, String tipo, Integer faixa, String dg, String nNumero) throws Exception {
        // Value 1234.5 becomes 0000123450. The second argument is null here, so code 001 ends its
        // barcode with 18, as bancoDoBrasilCedenteDeSeisOuSete shows.
        return BoletoUtils.getBarcodeFichaCompensacao(banco, null, vencimento(), "4567", "001", nNumero, dg, tipo, cedente, 1234.5, faixa, true);
    }

    private static String barcode(String[] b) throws Exception {
        return barcode(b[0], b[1], b[2], b[3] == null ? null : Integer.valueOf(b[3]), b[4], b[5]);
    }

    @Test
    void nossoNumeroDeCadaBanco() throws Exception {
        // Code 001 gives 17 digits in both cases. A six-digit cedente with tipo 1 gives 1 followed
        // by sixteen digits ending in 4567. A seven-digit cedente with tipo 2 and faixa 3 gives
        // the cedente, then 3, then nine digits ending in 89.
        assertEquals("10000000000004567", nossoNumero("001", "123456", "1", null, null));
        assertEquals("12345673000000089", nossoNumero("001", "1234567", "2", 3, null));
        // Several codes print the digit after a dash, while 756 prints it after a space. Codes 237
        // and 341 start with the carteira taken from the cedente and a slash: 09 for 237 and 109
        // for 341.
        assertEquals("100000004567-0", nossoNumero("033", "1234567", "1", null, null));
        assertEquals("200000000089-3", nossoNumero("033", "1234567", "2", 2, null));
        assertEquals("10004567", nossoNumero("037", "1234567890123456", "1", null, null));
        assertEquals("1000456736", nossoNumero("041", "12345678901", "1", null, null));
        assertEquals("910000000000004567-9", nossoNumero("104", "123456", "1", null, "17"));
        assertEquals("14200000000000089-3", nossoNumero("104", "123456", "2", 2, "15"));
        assertEquals("8210004567-1", nossoNumero("104", "123456789012345", "1", null, null));
        assertEquals("09/10000004567-2", nossoNumero("237", "1234090012345", "1", null, null));
        assertEquals("109/10004567-8", nossoNumero("341", "1090123456781", "1", null, null));
        assertEquals("1000000004567046", nossoNumero("399", "1234567", "1", null, null));
        assertEquals("89-5", nossoNumero("748", "07170012345", "2", 2, null));
        assertEquals("1004567 4", nossoNumero("756", "12340012345", "1", null, null));
    }

    @Test
    void codigoDeBarrasDeCadaBanco() throws Exception {
        // Positions 1–3 are the bank code and position 4 is 9. Positions 6–19 hold 9651 and
        // 0000123450. Position 5 is getDg11 of the other 43 digits.
        for (String[] b : BOLETOS) {
            String bc = barcode(b);
            assertEquals(44, bc.length(), b[0] + " " + b[1]);
            assertEquals(b[0] + "9", bc.substring(0, 4));
            assertEquals("96510000123450", bc.substring(5, 19));
            assertEquals(BoletoUtils.getDg11(bc.substring(0, 4) + bc.substring(5)), bc.substring(4, 5), b[0] + " " + b[1]);
        }
    }

    @Test
    void linhaDigitavelDeCadaBanco() throws Exception {
        for (String[] b : BOLETOS) {
            String bc = barcode(b);
            String[] campos = BoletoUtils.getLinhaDigitavel(bc).split(" ");
            assertEquals(5, campos.length);
            // Field one is barcode positions 1–4 plus 20–24, field two is 25–34 and field three is
            // 35–44. Each field gets its own digit and a dot after its fifth character. Field four
            // is the general digit, and field five is positions 6–19.
            String[] partes = {bc.substring(0, 4) + bc.substring(19, 24), bc.substring(24, 34), bc.substring(34, 44)};
            for (int i = 0; i < 3; i++) {
                assertEquals(partes[i] + BoletoUtils.getDvLinhaDigitavel(partes[i]), campos[i].replace(".", ""), b[0] + " " + b[1]);
                assertEquals('.', campos[i].charAt(5));
            }
            assertEquals(bc.substring(4, 5), campos[3]);
            assertEquals(bc.substring(5, 19), campos[4]);
        }
    }

    @Test
    void bancoDesconhecido() {
        assertThrows(IllegalArgumentException.class, () -> nossoNumero("999", "1234567", "1", null, null));
        assertThrows(IllegalArgumentException.class, () -> barcode("999", "1234567", "1", null, null, "89"));
        // getLinhaDigitavel also throws for a barcode that starts with 999, even one shorter than
        // 44 digits.
        assertThrows(IllegalArgumentException.class, () -> BoletoUtils.getLinhaDigitavel("99990000"));
    }

    @Test
    void itauDigitoDoNossoNumeroNoCodigoDeBarras() throws Exception {
        String cedente = "1090123456781";
        // Both the tipo "1" case without faixa and the tipo "2" case with faixa 2 must carry the
        // printed digit, so the barcode may not compute a different one.
        for (Integer faixa : new Integer[] {null, 2}) {
            String tipo = faixa == null ? "1" : "2";
            String nn = nossoNumero("341", cedente, tipo, faixa, null);
            String bc = barcode("341", cedente, tipo, faixa, null, "89");
            // carteira, nosso número with its digit, agência, conta with its digit, "000"
            assertEquals(nn.replace("/", "").replace("-", "") + "0123456781000", bc.substring(19));
        }
    }

    @Test
    void santanderCampoLivrePeloTamanhoDoCedente() throws Exception {
        // the digit after the number is the printed nosso número's, 100000004567-0
        assertEquals("9" + "1234567" + "1" + "00000004567" + "0" + "0102", barcode("033", "1234567", "1", null, null, "89").substring(19));
        // With an eleven-digit cedente the layout changes. Positions 20–42 hold the cedente, seven
        // digits of the number and 00033. Position 43 is getDg10 of those 23 digits.
        String bc = barcode("033", "12345678901", "2", 2, null, "89");
        assertEquals("12345678901" + "0000089" + "00033", bc.substring(19, 42));
        assertEquals(BoletoUtils.getDg10(bc.substring(19, 42)), bc.substring(42, 43));
    }

    @Test
    void santanderDigitoDoisUmMudaOPrimeiroDigito() throws Exception {
        // with these codes the first digit makes the second 1: 3 becomes 4, and 9 becomes 0
        String bc = BoletoUtils.getBarcodeFichaCompensacao("033", null, vencimento(), "51", "001", "89", null, "1", "12345678901", 1234.5, null, true);
        assertEquals("123456789011000051000334", bc.substring(19, 43));
        bc = BoletoUtils.getBarcodeFichaCompensacao("033", null, vencimento(), "63", "001", "89", null, "1", "12345678901", 1234.5, null, true);
        // With "63" the digit wraps from 9 to 0, and the length check shows that the wrap adds no
        // digit.
        assertEquals("123456789011000063000330", bc.substring(19, 43));
        assertEquals(44, bc.length());
    }

    @Test
    void caixaTresLayouts() throws Exception {
        // Code 104 has three layouts, chosen by cedente length and tipo. The fifteen-digit cedente
        // gives 82, then 1, then seven digits of the number, then the cedente: 2 + 1 + 7 + 15 =
        // 25.
        assertEquals("1123456" + "9" + "1" + "0000000000004567", barcode("104", "123456", "1", null, "17", "89").substring(19));
        String bc = barcode("104", "123456", "2", 2, "15", "89");
        // Only the first 24 free-field digits are fixed here. The last one is covered by the
        // generic check-digit test.
        assertTrue(bc.substring(19).startsWith("123456" + "0" + "200" + "1" + "000" + "4" + "000000089"), bc);
        assertEquals("82" + "1" + "0004567" + "123456789012345", barcode("104", "123456789012345", "1", null, null, "89").substring(19));
    }

    @Test
    void bancoDoBrasilCedenteDeSeisOuSete() throws Exception {
        // A six-digit cedente puts the cedente first and ends with 21.
        assertEquals("123456" + "1" + "0000000000004567" + "21", barcode("001", "123456", "1", null, null, "89").substring(19));
        // The second argument "17" is given here and becomes the last two digits, after six zeros,
        // the cedente, the faixa and nine digits of the number.
        String bc = BoletoUtils.getBarcodeFichaCompensacao("001", "17", vencimento(), "4567", "001", "89", null, "2", "1234567", 1234.5, 3, true);
        assertEquals("000000" + "1234567" + "3" + "000000089" + "17", bc.substring(19));
        // without a carteira the default 18 goes in
        assertTrue(barcode("001", "1234567", "2", 3, null, "89").endsWith("18"));
    }

    @Test
    void banrisulPeloCodigo() throws Exception {
        // Tipo 2 with faixa 3 gives 21, then the cedente, then 3 with seven digits of the number,
        // then 40. The linha digitável then groups the digits 5.5, 5.6 and 5.6.
        String bc = barcode("041", "12345678901", "2", 3, null, "89");
        assertEquals("3000008906", nossoNumero("041", "12345678901", "2", 3, null));
        assertEquals("21" + "12345678901" + "30000089" + "40", bc.substring(19, 42));
        assertEquals("04192.11230 45678.901302 00008.940629 " + bc.charAt(4) + " 96510000123450", BoletoUtils.getLinhaDigitavel(bc));
        // after the faixa there is room for seven digits
        assertThrows(IllegalArgumentException.class, () -> barcode("041", "12345678901", "2", 3, null, "12345678"));
    }
}
