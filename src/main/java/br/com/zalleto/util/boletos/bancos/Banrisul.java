package br.com.zalleto.util.boletos.bancos;

import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.boletos.BoletoUtils;

/**
 * Classe utilitária para métodos de códigos de barras de boleto do Banco Banrisul.
 */
public class Banrisul extends BoletoUtils {

    /**
     * Método para obter o nosso número (Banrisul).
     * @param tipo = Tipo do nosso número.
     * @param nNumero = Número/Nosso Número.
     * @param codDiv = Código de Divisão
     * @param faixaNnumero = Faixa de Nosso Número
     * @return String Nosso Número (Com DG).
     */
    public static String getNossoNumero(String tipo, String nNumero, String codDiv, Integer faixaNnumero) {

        // Only the length is checked here; the digits of nNumero are used only when tipo is not
        // "1", padded to seven after the faixa, so there it may have at most seven.
        if (nNumero == null || nNumero.length() > (tipo.equals("1") ? 8 : 7)) {
            throw new IllegalArgumentException("Valor do nosso número inválido");
        }

        // The base is 8 digits when faixaNnumero has one digit: either tipo "1" plus codDiv
        // left-padded to 7, or the faixa plus nNumero left-padded to 7. The result is that base
        // followed by its mod 10 digit and then its mod 11 digit.
        StringBuilder nossoNumero = new StringBuilder();
        //campo livre 8 digitos
        if (tipo.equals("1")) {
            nossoNumero.append(tipo);
            nossoNumero.append(Formatacao.lpad(codDiv, "0", 7));
        } else {
            nossoNumero.append(faixaNnumero);
            nossoNumero.append(Formatacao.lpad(nNumero, "0", 7));
        }

        // obtem o primeiro dígito verificador
        String dv1 = getDigVerificadorMod10(nossoNumero.toString());
        // obtem o segundo dígito verificador
        String dv2 = getDigVerificadorMod11(dv1);

        //atribui os dv's ao nosso número
        return dv2;
    }

    /**
     * Expects barcode to hold the 18 characters that precede the campo livre, and cedente to have
     * at least 11 characters. The caller's builder is changed in place and ends as the
     * 44-character code.
     */
    public static String getCodigoBarras(String tipo, StringBuilder barcode, String cedente, String codDiv, String nNumero, String dgNossoNumero, Integer faixaNnumero) {

        // ## CAMPO LIVRE
        StringBuilder campoLivre= new StringBuilder(); // Tamanho 25

        campoLivre.append("21"); // Tamanho 2

        campoLivre.append(cedente, 0, 11); // Tamanho 11

        // Only the first 8 characters of the nosso número are kept, dropping its two check digits.
        // The campo livre is 2 + 11 + 8 + 2 = 23 digits, plus its own two DVs = 25.
        campoLivre.append(getNossoNumero(tipo, nNumero, codDiv, faixaNnumero), 0, 8); // Tamanho 8

        campoLivre.append("40"); // Tamanho 2

        // Adiciona o campo livre com seus dígitos verificadores
        barcode.append(getDigVerificadorMod11(getDigVerificadorMod10(campoLivre.toString())));

        // Dígito verificador geral do código de barras
        String dvBarraCode = getDg11(barcode.toString());
        // The general DV goes at index 4, after bank and currency. This gives the layout that
        // getLinhaDigitavel slices.
        barcode.insert(4, dvBarraCode);
        return barcode.toString();
    }

    /**
     * Expects a 44-character code: 0-3 bank and currency, 4 general DV, 5-8 due factor, 9-18
     * amount, 19-43 campo livre. A shorter input throws IndexOutOfBoundsException.
     */
    public static String getLinhaDigitavel(String codigoBarras) {

        // Campo 1 = 3 + 1 + 5 + 1
        StringBuilder campo1 = new StringBuilder();

        // Identificação do Banco + Código da moeda
        campo1.append(codigoBarras.subSequence(0, 4));

        // Início do campo livre
        campo1.append(codigoBarras.subSequence(19, 24));

        // Dígito verificador
        campo1.append(getDvLinhaDigitavel(campo1.toString())); // DV

        // Formata campo
        campo1.insert(5, '.');
        campo1.append(' ');

        // Campo 2 = 10 + 1
        StringBuilder campo2 = new StringBuilder();

        // Continuação do campo livre
        campo2.append(codigoBarras.subSequence(24, 34));

        // Dígito verificador
        campo2.append(getDvLinhaDigitavel(campo2.toString())); // DV

        // Formata campo
        campo2.insert(5, '.');
        campo2.append(' ');

        // Campo 3 = 10 + 1
        StringBuilder campo3 = new StringBuilder();

        // Final do campo livre
        campo3.append(codigoBarras.subSequence(34, 44));

        // Dígito verificador
        campo3.append(getDvLinhaDigitavel(campo3.toString())); // DV

        // Formata campo
        campo3.insert(5, '.');
        campo3.append(' ');

        // Order is the three fields, then the general DV, then due factor and amount joined with
        // no space.
        StringBuilder linhaDigitavel = new StringBuilder();
        linhaDigitavel.append(campo1);
        linhaDigitavel.append(campo2);
        linhaDigitavel.append(campo3);

        // Dígito de autoconferência
        linhaDigitavel.append(codigoBarras.subSequence(4, 5));
        linhaDigitavel.append(' ');

        // Data de vencimento
        linhaDigitavel.append(codigoBarras.subSequence(5, 9));

        // Valor nominal
        linhaDigitavel.append(codigoBarras.subSequence(9, 19));

        return linhaDigitavel.toString();
    }

    /**
     * Método para obter o Dígito Verificador (Modulo 10).
     * @param numero = Número.
     * @return String - Número com o dígito verificador.
     */
    private static String getDigVerificadorMod10(String numero) {

        // Define o multiplicador
        String multiplicador = "21";

        // Obtém o somatório do número
        int soma = getSomatorio(numero, multiplicador, true);

        // The remainder is turned into the DV 10 - resto, or 0. For example, "45" sums 1 + 4 = 5
        // and gives "455".
        int resto = soma % 10;
        if (soma < 10) {
            resto = soma;
        }

        if (resto == 0) {
            return numero.concat(String.valueOf(resto));
        } else {
            return numero.concat(String.valueOf(10 - resto));
        }
    }

    /**
     * Método para obter o Dígito Verificador (Modulo 11).
     * @param numero = Número.
     * @return String - Número com o dígito verificador.
     */
    private static String getDigVerificadorMod11(String numero) {

        // Define o multiplicador
        String multiplicador = "234567";

        // Obtém o somatório do número
        int soma = getSomatorio(numero, multiplicador, false);

        // For example, "455" gives 5*2 + 5*3 + 4*4 = 41, and 41 % 11 = 8, so DV 3 and "4553".
        int resto = soma % 11;
        if (soma < 11) {
            resto = soma;
        }

        if (resto == 0) {
            return numero.concat(String.valueOf(resto));
        } else if (resto == 1) {
            // Resto 1: incrementa o último dígito (9 vira 0) e recalcula
            Integer dv1 = Integer.parseInt(numero.substring(numero.length() - 1));
            // Remainder 1 would need DV 10, so the preceding digit (the mod 10 DV) is bumped
            // instead. That digit has weight 2, so its ten values give ten distinct remainders and
            // the recursive call never recurses again.
            if (dv1 == 9) {
                dv1 = 0;
            } else {
                dv1++;
            }

            numero = numero.substring(0, numero.length() - 1);
            return getDigVerificadorMod11(numero.concat(String.valueOf(dv1)));
        } else {
            return numero.concat(String.valueOf(11 - resto));
        }
    }

    /**
     * Método para obter o somatório do número (Modulos 10 e 11)
     * @param numero String numero utilizado para somatorio
     * @param multiplicador O modo de multiplicação que ira ser feito
     * @param aplicaSubtracao Informar se aplicaria subtracao de 9
     * @return Somatório do número.
     */
    private static Integer getSomatorio(String numero, String multiplicador, boolean aplicaSubtracao) {

        // nCont cycles through the multiplier digits while i walks from the rightmost digit. A
        // non-digit character throws NumberFormatException, and an empty numero gives 0.
        int nCont = 0;
        int soma = 0;
        for (int i = numero.length() - 1; i >= 0; i--) {

            if (nCont == multiplicador.length()) {
                nCont = 0;
            }

            // Realiza multiplicação
            int multiplicacao = Integer.valueOf(numero.substring(i, i + 1)) * Integer.valueOf(multiplicador.substring(nCont, nCont + 1));

            // Aplica regra de subtração
            if (aplicaSubtracao && multiplicacao > 9) {
                // Subtracting 9 from a two-digit product equals summing its digits, e.g. 7*2 = 14
                // becomes 5.
                multiplicacao -= 9;
            }

            // Adiciona ao somatório total
            soma += multiplicacao;
            nCont++;
        }

        return soma;
    }
}
