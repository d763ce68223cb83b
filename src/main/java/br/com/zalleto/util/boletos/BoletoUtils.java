package br.com.zalleto.util.boletos;

import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.boletos.bancos.BancoBrasil;
import br.com.zalleto.util.boletos.bancos.Bancoob;
import br.com.zalleto.util.boletos.bancos.Banpara;
import br.com.zalleto.util.boletos.bancos.Banrisul;
import br.com.zalleto.util.boletos.bancos.Bradesco;
import br.com.zalleto.util.boletos.bancos.CaixaFederal;
import br.com.zalleto.util.boletos.bancos.Hsbc;
import br.com.zalleto.util.boletos.bancos.Itau;
import br.com.zalleto.util.boletos.bancos.Santander;
import br.com.zalleto.util.boletos.bancos.Sicredi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Callers use the static helpers through the class name; being abstract, the class cannot be
 * instantiated directly.
 */
public abstract class BoletoUtils {

    /**
     * Day zero of the due-date factor, written in the same dd/MM/yyyy pattern that
     * getFatorVencimento parses with, so 08/10/1997 gives factor 1.
     */
    private static final String DATA_BASE_07101997 = "07/10/1997";

    /**
     * Returns 2 only when febraAgua is non-blank and either tpAgua is "3", or tpAgua is "2" and
     * codMod parses to 3; every other combination, including null arguments, returns 1. Example:
     * febraAgua "1234", tpAgua "2", codMod "03" gives 2, while the same call with codMod "04"
     * gives 1.
     */
    public static Integer getSegundoDigito(String febraAgua, String febraOutros, String tpAgua, String codMod) {

        int resultado = 1;

        if (!(febraAgua == null || febraAgua.trim().equals(""))) {
            if (tpAgua != null && tpAgua.equals("2")) {
                // codMod is parsed only on this branch; here a null or non-numeric value throws
                // NumberFormatException, and leading zeros are accepted.
                if (Integer.valueOf(codMod) == 3) {
                    resultado = 2;
                }
            } else if (tpAgua != null && tpAgua.equals("3")) {
                resultado = 2;
            }
        }

        return resultado;
    }

    /**
     * Maps one of nine three-digit bank codes to the CODIGO constant of its bank class; any other
     * code throws IllegalArgumentException, and a null code throws NullPointerException from the
     * string switch.
     */
    public static String getCodigoBanco(String banco) {

        switch (banco) {
            case "001":
                return BancoBrasil.CODIGO;
            case "037":
                return Banpara.CODIGO;
            case "033":
                return Santander.CODIGO;
            case "104":
                return CaixaFederal.CODIGO;
            case "399":
                return Hsbc.CODIGO;
            case "237":
                return Bradesco.CODIGO;
            case "756":
                return Bancoob.CODIGO;
            case "341":
                return Itau.CODIGO;
            case "748":
                return Sicredi.CODIGO;
            default:
                throw new IllegalArgumentException("Banco inválido");
        }
    }

    /**
     * Same kind of lookup for the NOME constant, accepting six bank codes; any other code throws
     * IllegalArgumentException.
     */
    public String getNomeBanco(String banco) {

        switch (banco) {
            case "001":
                return BancoBrasil.NOME;
            case "037":
                return Banpara.NOME;
            case "399":
                return Hsbc.NOME;
            case "033":
                return Santander.NOME;
            case "104":
                return CaixaFederal.NOME;
            case "237":
                return Bradesco.NOME;
            default:
                throw new IllegalArgumentException("Banco inválido");
        }
    }

    // Dias desde 31/12 do ano anterior (3 dígitos) seguidos do último dígito do ano
    public static String getDataJuliana(Date dta) {

        Calendar dataParam = Calendar.getInstance();
        dataParam.setTime(dta);
        // The day is set before the month and the year is then stepped back, so any date in year Y
        // lands on 31/12 of Y-1, which is day zero for the Julian count.
        dataParam.set(Calendar.DAY_OF_MONTH, 31);
        dataParam.set(Calendar.MONTH, 11);
        dataParam.add(Calendar.YEAR, -1);

        // The absolute value makes the count independent of the order in which
        // Utils.diferencaEmDias receives the two dates.
        int dif = Math.abs((int) Utils.diferencaEmDias(dta, dataParam.getTime()));
        // Takes the fourth character of the year, its last digit for four-digit years, so 2024
        // gives "4"; a shorter year string throws StringIndexOutOfBoundsException. Example: a date
        // whose day count from 31/12/2023 is 15 yields dif 15 and returns "015" followed by "4",
        // that is "0154".
        String dgAno = String.valueOf(dataParam.get(Calendar.YEAR) + 1).substring(3, 4);
        return Formatacao.preencherComZeros(String.valueOf(dif), 3).concat(dgAno);
    }

    // Número de dias entre a data base e o vencimento
    public static int getFatorVencimento(String dataVencimento) throws ParseException {

        // A new formatter per call, since SimpleDateFormat keeps parse state and is not
        // thread-safe; dataVencimento must match dd/MM/yyyy or parse throws ParseException, and
        // default lenient parsing rolls over out-of-range fields such as day 32.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date dataBase = sdf.parse(DATA_BASE_07101997);
        Date vencimento = sdf.parse(dataVencimento);

        // Milliseconds between the two parsed midnights, divided down to whole days with
        // truncation; 08/10/1997 gives 1, 07/10/1997 gives 0, and earlier dates give negative
        // factors.
        long diferencaDias = (vencimento.getTime() - dataBase.getTime());
        // A day count outside int range makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(String.valueOf(diferencaDias / 1000 / 60 / 60 / 24));
    }

    public static String calcularData(Date dta) throws ParseException {

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // Formatting to dd/MM/yyyy and passing the text on drops the time of day, so the factor
        // counts from midnight. After 9999 (21/02/2025) the factor restarts at 1000, so it keeps
        // four positions.
        int fator = getFatorVencimento(formatter.format(dta));
        // Worked values: 10000 becomes (9000 % 9000) + 1000 = 1000, 10001 becomes 1001, and 19000
        // becomes 1000 again, so every wrapped result lies between 1000 and 9999.
        if (fator > 9999) {
            fator = (fator - 1000) % 9000 + 1000;
        }
        return Formatacao.preencherComZeros(String.valueOf(fator), 4);
    }

    // Dígito verificador módulo 10 (pesos 2 e 1 alternados da direita para a esquerda)
    public static String getDgFebraban(String codigo) {

        // cDig stays "" when the input is null, empty, or empty after stripping, so callers get an
        // empty digit rather than an exception in those cases.
        String cDig = "";
        final String cPosicao = "21";

        if (!(codigo == null || codigo.equals(""))) {
            // Removes dots, hyphens, slashes, spaces and lowercase a; any other non-digit left
            // over makes Integer.valueOf throw NumberFormatException inside the loop.
            codigo = codigo.replaceAll("\\.", "").replaceAll("-", "").replaceAll("a", "").replaceAll("/", "").replaceAll(" ", "");

            if (!codigo.trim().equals("")) {
                int nVal = 0;
                int nResto, nValor, nc;
                // nUlt walks from the last character leftward while nCont alternates between 0 and
                // 1 to pick weight 2, then 1, from cPosicao.
                int nUlt = codigo.length() - 1;
                int nCont = 0;

                for (int i = 0; i < codigo.length(); i++) {

                    nValor = Integer.valueOf(cPosicao.substring(nCont, nCont + 1)) * Integer.valueOf(codigo.substring(nUlt, nUlt + 1));

                    // A product is at most 2 x 9 = 18, so here it always has exactly two digits
                    // and both are added; a zero digit adds nothing.
                    if (nValor > 9) {
                        nResto = nValor;
                        for (nc = 0; nc < 2; nc++) {
                            nValor = Integer.valueOf(String.valueOf(nResto).substring(nc, nc + 1));
                            if (nValor > 0) {
                                nVal += nValor;
                            }
                        }
                    } else {
                        nVal += nValor;
                    }
                    if (++nCont == 2) {
                        nCont = 0;
                    }

                    nUlt--;
                }

                // Worked example for "261533": products from the right are 6, 3, 10, 1, 12, 2,
                // counted as 6+3+1+1+3+2 = 16; 16 % 10 = 6, so the digit is 10 - 6 = 4.
                nResto = nVal % 10;

                if (nResto == 0) {
                    cDig = "0";
                } else {
                    nResto = 10 - nResto;
                    cDig = String.valueOf(nResto);
                }
            }
        }
        return cDig;

    }

    // Dígito verificador módulo 11 (pesos 2 a 9 da direita para a esquerda)
    public static String getDg11(String codigo) {

        // Same input cleaning and empty-input rule as getDgFebraban, returning "" for null or
        // empty text.
        String dg11 = "";

        if (!(codigo == null || codigo.equals(""))) {
            codigo = codigo.replaceAll("\\.", "").replaceAll("-", "").replaceAll("a", "").replaceAll("/", "").replaceAll(" ", "");

            if (!codigo.trim().equals("")) {
                // Weights run 2 through 9 from the rightmost digit and restart at 2 after the
                // eighth digit, through the nCont reset below.
                final String cPosicao = "23456789";
                int nVal = 0;
                int nCont = 0;
                int resto;
                for (int i = codigo.length() - 1; i >= 0; i--) {
                    nVal += Integer.valueOf(cPosicao.substring(nCont, nCont + 1)) * Integer.valueOf(codigo.substring(i, i + 1));
                    if (++nCont > 7) {
                        nCont = 0;
                    }
                }

                resto = nVal % 11;

                // nVal % 11 is at most 10, so remainders 0, 1 and 10 all map to "1" and the digit
                // is never 0. Worked example for "123": 3x2 + 2x3 + 1x4 = 16, 16 % 11 = 5, digit
                // 11 - 5 = 6.
                if (resto == 0 || resto == 1 || resto > 9) {
                    dg11 = "1";
                } else {
                    dg11 = String.valueOf((11 - resto));
                }
            }
        }

        return dg11.trim();
    }

    /**
     * Module 10 with weights 2 and 1 alternating from the rightmost digit, returning "" for null,
     * empty or empty-after-cleaning input; stray characters throw as in getDgFebraban.
     */
    public static String getDg10(String codigo) {

        String dg10 = "";

        if (!(codigo == null || codigo.equals(""))) {
            codigo = codigo.replaceAll("\\.", "").replaceAll("-", "").replaceAll("a", "").replaceAll("/", "").replaceAll(" ", "");

            if (!codigo.trim().equals("")) {
                final String cPosicao = "21";
                int nVal = 0;
                int nValor, resto;
                int nCont = 0;

                for (int i = codigo.length() - 1; i >= 0; i--) {
                    nValor = Integer.valueOf(cPosicao.substring(nCont, nCont + 1)) * Integer.valueOf(codigo.substring(i, i + 1));

                    if (++nCont == 2) {
                        nCont = 0;
                    }

                    // For products 10 to 18, subtracting 9 equals adding the two digits, so 2 x 6
                    // = 12 counts as 3. Worked example for "8": 8 x 2 = 16 counts as 7, 7 % 10 =
                    // 7, digit 10 - 7 = 3.
                    if (nValor > 9) {
                        nVal += (nValor - 9);
                    } else {
                        nVal += nValor;
                    }
                }

                resto = nVal % 10;

                if (resto == 0) {
                    resto = 0;
                } else {
                    resto = 10 - resto;
                }

                dg10 = String.valueOf(resto);
            }
        }

        return dg10.trim();
    }

    /**
     * Module 10 check digit for each block of the collection typeable line, with the same weights,
     * cleaning and empty-input rule as getDg10.
     */
    public static String getDvLinhaDigitavel(String codigo) {

        String dg10 = "";

        if (!(codigo == null || codigo.equals(""))) {
            codigo = codigo.replaceAll("\\.", "").replaceAll("-", "").replaceAll("a", "").replaceAll("/", "").replaceAll(" ", "");

            if (!codigo.trim().equals("")) {
                final String cPosicao = "21";
                int nVal = 0;
                int nValor, resto;
                int nCont = 0;

                for (int i = codigo.length() - 1; i >= 0; i--) {
                    nValor = Integer.valueOf(cPosicao.substring(nCont, nCont + 1)) * Integer.valueOf(codigo.substring(i, i + 1));

                    if (++nCont == 2) {
                        nCont = 0;
                    }

                    if (nValor > 9) {
                        // Adds the two decimal digits of a product above 9, so 2 x 7 = 14 counts
                        // as 1 + 4 = 5; below, a remainder of 0 stays 0 instead of becoming 10.
                        nVal += (Integer.valueOf(String.valueOf(nValor).substring(0, 1)) + Integer.valueOf(String.valueOf(nValor).substring(1, 2)));
                    } else {
                        nVal += nValor;
                    }
                }

                resto = nVal % 10;

                if (resto != 0) {
                    resto = 10 - resto;
                }

                dg10 = String.valueOf(resto);
            }
        }

        return dg10.trim();
    }

    /**
     * Fills defaults, a check digit of "0" and a range of 2, then delegates to the bank class
     * chosen by the bank code; each bank method takes its own subset and order of arguments, so
     * check the order per branch when changing one.
     */
    public static String getNossoNumero(String banco, Date vencimento, String codDiv, String parcelaPar, String nNumero, String dgNossoNumero, String tipo, String cedente, Integer faixaNnumero, boolean registrada) {

        if (dgNossoNumero == null || dgNossoNumero.equals("")) {
            dgNossoNumero = "0";
        }

        if (faixaNnumero == null) {
            faixaNnumero = 2;
        }

        // Santander is chosen only when cedente has seven characters; "033" with a cedente of any
        // other length reaches the final else and throws IllegalArgumentException. A null banco
        // throws NullPointerException at the first equals.
        if (banco.equals("033") && cedente.length() == 7) {
            return Santander.getNossoNumero(tipo, codDiv, nNumero, faixaNnumero);
        } else if (banco.equals("756")) {
            return Bancoob.getNossoNumero(tipo, nNumero, codDiv, cedente, faixaNnumero);
        } else if (banco.equals("104")) {
            return CaixaFederal.getNossoNumero(tipo, cedente, dgNossoNumero, codDiv, nNumero, faixaNnumero, registrada);
        } else if (banco.equals("237")) {
            return Bradesco.getNossoNumero(tipo, nNumero, codDiv, cedente, faixaNnumero);
        } else if (banco.equals("037")) {
            return Banpara.getNossoNumero(tipo, nNumero, codDiv, faixaNnumero);
        } else if (banco.equals("001")) {
            return BancoBrasil.getNossoNumero(tipo, cedente, codDiv, nNumero, faixaNnumero);
        } else if (banco.equals("399")) {
            return Hsbc.getNossoNumero(tipo, nNumero, codDiv, cedente, vencimento, faixaNnumero);
        } else if (banco.equals("341")) {
            return Itau.getNossoNumero(tipo, nNumero, codDiv, cedente, faixaNnumero);
        } else if (banco.equals("748")) {
            return Sicredi.getNossoNumero(tipo, cedente, nNumero);
        } else if (banco.equals("041")) {
            return Banrisul.getNossoNumero(tipo, nNumero, codDiv, faixaNnumero);
        } else {
            throw new IllegalArgumentException("Banco inválido");
        }
    }

    /**
     * Defaults carteira to "18", the check digit to "0" and the range to 2 before building;
     * carteira reaches only the BancoBrasil branch.
     */
    public static String getBarcodeFichaCompensacao(String banco, String carteira, Date vencimento, String codigodivida, String parcelaPar, String nNumero, String dgNossoNumero, String tipo, String cedente, Double valor, Integer faixaNnumero, boolean registrada) throws ParseException {

        StringBuilder barcode = new StringBuilder();

        if (carteira == null || carteira.equals("")) {
            carteira = "18";
        }

        if (dgNossoNumero == null || dgNossoNumero.equals("")) {
            dgNossoNumero = "0";
        }

        if (faixaNnumero == null) {
            faixaNnumero = 2;
        }

        // Bank code, currency digit 9, the four-digit factor and the value field make 3 + 1 + 4 +
        // 10 = 18 characters when each part has its nominal width; the bank class appends to this
        // same builder.
        barcode.append(banco);
        barcode.append("9");
        barcode.append(calcularData(vencimento));
        // The value is formatted with two decimals and its separators stripped, so cents end up as
        // the last two digits; if formataValor yields "1.234,50", the field becomes "123450"
        // widened to 10 positions.
        barcode.append(Formatacao.preencherComZeros(Formatacao.formataValor(valor, 2, 2).replaceAll("\\.", "").replaceAll("\\,", ""), 10));

        if (banco.equals("033")) {
            return Santander.getCodigoBarras(tipo, barcode, cedente, codigodivida, nNumero, faixaNnumero);
        } else if (banco.equals("756")) {
            return Bancoob.getCodigoBarras(tipo, barcode, cedente, codigodivida, nNumero, parcelaPar, faixaNnumero);
        } else if (banco.equals("104")) {
            return CaixaFederal.getCodigoBarras(tipo, barcode, cedente, codigodivida, nNumero, dgNossoNumero, faixaNnumero, registrada);
        } else if (banco.equals("237")) {
            return Bradesco.getCodigoBarras(tipo, barcode, cedente, codigodivida, nNumero, faixaNnumero);
        } else if (banco.equals("037")) {
            return Banpara.getCodigoBarras(tipo, barcode, cedente, codigodivida, nNumero, faixaNnumero);
        } else if (banco.equals("001")) {
            return BancoBrasil.getCodigoBarras(tipo, barcode, cedente, codigodivida, nNumero, carteira, faixaNnumero);
        } else if (banco.equals("399")) {
            return Hsbc.getCodigoBarras(tipo, barcode, cedente, codigodivida, nNumero, vencimento, faixaNnumero);
        } else if (banco.equals("341")) {
            return Itau.getCodigoBarras(tipo, barcode, cedente, codigodivida, nNumero, faixaNnumero);
        } else if (banco.equals("748")) {
            return Sicredi.getCodigoBarras(tipo, barcode, cedente, codigodivida, nNumero, dgNossoNumero, faixaNnumero, registrada);
        } else if (banco.equals("041")) {
            return Banrisul.getCodigoBarras(tipo, barcode, cedente, codigodivida, nNumero, dgNossoNumero, faixaNnumero);
        } else {
            throw new IllegalArgumentException("Banco inválido");
        }
    }

    /**
     * Collection layout that places the due date as ddMMyy at the end instead of yyyyMMdd after
     * the company field; when every padded field has its nominal width the body is 43 digits, and
     * the inserted check digit makes 44.
     */
    public static String getBarcodeGuiaArrecadacaoJiParanaPresidenteMedici(String segundoDg, String terceiroDg, String tipo, String unica, String febraban, String febrabanAgua, String codMod, String codDiv, String parcelaPar, String tpPar, Date vencimento, Double valor) throws ParseException {

        StringBuilder barcode = new StringBuilder();

        final SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy");

        // Any third digit other than "6", including null, becomes "7", so prefixes built from it
        // are 816 or 817.
        if (!(terceiroDg != null && terceiroDg.equals("6"))) {
            terceiroDg = "7";
        }

        // tipo "2" with unica "S" always starts with 816, otherwise with 81 plus the third digit;
        // any other tipo takes the else branch, and a null tipo, or a null unica when reached,
        // throws NullPointerException.
        if (tipo.equals("2")) {
            if (unica.equals("S")) {
                barcode.append("816");
            } else {
                barcode.append("81").append(terceiroDg);
            }

            // Order after the prefix: value in 11 positions, febraban in 4 (null becomes "0"),
            // "00", codMod 2, tpPar 2 plus "2", codDiv 9, parcelaPar 3, date 6, totalling 43 with
            // the three-digit prefix.
            barcode.append(Formatacao.preencherComZeros(Formatacao.formataValor(valor, 2, 2).replaceAll("\\.", "").replaceAll("\\,", ""), 11));
            barcode.append(Formatacao.preencherComZeros(febraban == null ? "0" : febraban, 4));
            barcode.append("00");
            barcode.append(Formatacao.preencherComZeros(codMod, 2));
            barcode.append(Formatacao.preencherComZeros(tpPar, 2)).append("2");
            barcode.append(Formatacao.preencherComZeros(codDiv, 9));
            barcode.append(Formatacao.preencherComZeros(parcelaPar, 3));
            barcode.append(sdf.format(vencimento));
        } else {
            // segundoDg "2" gives prefix 826 followed by febrabanAgua; otherwise the prefix is 81
            // plus the third digit, followed by febraban passed as is.
            if (segundoDg.equals("2")) {
                barcode.append("826");
                barcode.append(Formatacao.preencherComZeros(Formatacao.formataValor(valor, 2, 2).replaceAll("\\.", "").replaceAll("\\,", ""), 11));
                barcode.append(Formatacao.preencherComZeros(febrabanAgua, 4));
            } else {
                barcode.append("81").append(terceiroDg);
                barcode.append(Formatacao.preencherComZeros(Formatacao.formataValor(valor, 2, 2).replaceAll("\\.", "").replaceAll("\\,", ""), 11));
                barcode.append(Formatacao.preencherComZeros(febraban, 4));
            }

            barcode.append("00");
            // codMod with "1" appended fills three positions, so "05" gives "051"; then come the
            // fixed "1" and "1", codDiv, "1" widened to three, and the date: 3 + 11 + 4 + 2 + 3 +
            // 2 + 9 + 3 + 6 = 43.
            barcode.append(Formatacao.preencherComZeros(codMod.concat("1"), 3));
            barcode.append(Formatacao.preencherComZeros("1", 1)).append("1");
            barcode.append(Formatacao.preencherComZeros(codDiv, 9));
            barcode.append(Formatacao.preencherComZeros("1", 3));
            barcode.append(sdf.format(vencimento));
        }

        // O dígito verificador geral ocupa a quarta posição do código
        String digitoVerificador = getDgFebraban(barcode.toString());
        // The digit is computed over the 43 digits before insertion, so it never covers itself;
        // inserting at index 3 shifts every later field one place right.
        barcode.insert(3, digitoVerificador);
        return barcode.toString();

    }

    public static String getBarcodeGuiaArrecadacao(String cnpjEmp, String segundoDg, String terceiroDg, String tipo, String unica, String febraban, String febrabanAgua, String codMod, String codDiv, String parcelaPar, String tpPar, Date vencimento, Double valor) throws ParseException {

        // Estes CNPJs usam um layout próprio de código de barras
        if (cnpjEmp.equals("04092672000125") || cnpjEmp.equals("04632212000142")) {
            // Any other CNPJ uses the layout below; a null cnpjEmp throws NullPointerException.
            return BoletoUtils.getBarcodeGuiaArrecadacaoJiParanaPresidenteMedici(segundoDg, terceiroDg, tipo, unica, febraban, febrabanAgua, codMod, codDiv, parcelaPar, tpPar, vencimento, valor);
        }

        StringBuilder barcode = new StringBuilder();

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        if (!(terceiroDg != null && terceiroDg.equals("6"))) {
            terceiroDg = "7";
        }

        // Only tipo "2" and "1" append anything; for another non-null tipo the builder stays
        // empty, getDgFebraban returns "", and insert at index 3 then throws
        // StringIndexOutOfBoundsException. A null tipo throws NullPointerException in the switch.
        switch (tipo) {
            case "2":
                if (segundoDg.equals("2")) {
                    barcode.append("82").append(terceiroDg);
                    barcode.append(Formatacao.preencherComZeros(Formatacao.formataValor(valor, 2, 2).replaceAll("\\.", "").replaceAll("\\,", ""), 11));
                    barcode.append(Formatacao.preencherComZeros(febrabanAgua, 4));
                    // Here the date is eight digits, yyyyMMdd, right after the four-digit company
                    // field; with segundoDg "2" the prefix is 826 or 827 depending on the third
                    // digit.
                    barcode.append(sdf.format(vencimento));
                } else {
                    if (unica.equals("S")) {
                        barcode.append("816");
                    } else {
                        barcode.append("81").append(terceiroDg);
                    }
                    barcode.append(Formatacao.preencherComZeros(Formatacao.formataValor(valor, 2, 2).replaceAll("\\.", "").replaceAll("\\,", ""), 11));
                    barcode.append(Formatacao.preencherComZeros(febraban == null ? "0" : febraban, 4));
                    barcode.append(sdf.format(vencimento));
                }

                // Fields after the date: codMod 2, tpPar 2 plus "2", codDiv 9, parcelaPar 3, so 3
                // + 11 + 4 + 8 + 2 + 3 + 9 + 3 = 43 digits before the check digit.
                barcode.append(Formatacao.preencherComZeros(codMod, 2));
                barcode.append(Formatacao.preencherComZeros(tpPar, 2)).append("2");
                barcode.append(Formatacao.preencherComZeros(codDiv, 9));
                barcode.append(Formatacao.preencherComZeros(parcelaPar, 3));
                break;
            case "1":
                if (segundoDg.equals("2")) {
                    barcode.append("826");
                    barcode.append(Formatacao.preencherComZeros(Formatacao.formataValor(valor, 2, 2).replaceAll("\\.", "").replaceAll("\\,", ""), 11));
                    barcode.append(Formatacao.preencherComZeros(febrabanAgua, 4));
                    barcode.append(sdf.format(vencimento));
                } else {
                    barcode.append("81").append(terceiroDg);
                    barcode.append(Formatacao.preencherComZeros(Formatacao.formataValor(valor, 2, 2).replaceAll("\\.", "").replaceAll("\\,", ""), 11));
                    barcode.append(Formatacao.preencherComZeros(febraban, 4));
                    barcode.append(sdf.format(vencimento));
                }
                // tipo "1" uses fixed fields around codDiv: codMod plus "1" in three positions,
                // "1", "1", codDiv, then "1" widened to three, again 3 + 11 + 4 + 8 + 3 + 2 + 9 +
                // 3 = 43 digits.
                barcode.append(Formatacao.preencherComZeros(codMod.concat("1"), 3));
                barcode.append(Formatacao.preencherComZeros("1", 1)).append("1");
                barcode.append(Formatacao.preencherComZeros(codDiv, 9));
                barcode.append(Formatacao.preencherComZeros("1", 3));
                break;
        }

        // O dígito verificador geral ocupa a quarta posição do código
        String digitoVerificador = getDgFebraban(barcode.toString());
        // As in the other layout, the digit covers only the 43 digits built above, and the
        // resulting 44 are what getLinhaDigitavelArrecadacao splits into blocks.
        barcode.insert(3, digitoVerificador);

        return barcode.toString();

    }

    /**
     * Concatenates the notification code in 6 positions, the module in 2 and the installation text
     * passed through Formatacao.remove_caracteres; no check digit is added and the total length
     * depends on instalacao.
     */
    public static String getBarCodeTermoQuitacao(Integer codNotificacao, Integer codModulo, String instalacao) {

        StringBuilder codigoDeBarra = new StringBuilder();

        codigoDeBarra.append(Formatacao.preencherComZeros(String.valueOf(codNotificacao), 6));
        codigoDeBarra.append(Formatacao.preencherComZeros(String.valueOf(codModulo), 2));
        codigoDeBarra.append(Formatacao.remove_caracteres(instalacao));

        return codigoDeBarra.toString();
    }

    /**
     * The first three characters are the bank code that getBarcodeFichaCompensacao puts at the
     * start, so its barcodes route back to the bank class that built them; input shorter than
     * three characters throws StringIndexOutOfBoundsException.
     */
    public static String getLinhaDigitavel(String codigoBarras) {

        switch (codigoBarras.substring(0, 3)) {
            case "001":
                return BancoBrasil.getLinhaDigitavel(codigoBarras);
            case "037":
                return Banpara.getLinhaDigitavel(codigoBarras);
            case "033":
                return Santander.getLinhaDigitavel(codigoBarras);
            case "104":
                return CaixaFederal.getLinhaDigitavel(codigoBarras);
            case "399":
                return Hsbc.getLinhaDigitavel(codigoBarras);
            case "237":
                return Bradesco.getLinhaDigitavel(codigoBarras);
            case "756":
                return Bancoob.getLinhaDigitavel(codigoBarras);
            case "341":
                return Itau.getLinhaDigitavel(codigoBarras);
            case "748":
                return Sicredi.getLinhaDigitavel(codigoBarras);
            case "041":
                return Banrisul.getLinhaDigitavel(codigoBarras);
            default:
                throw new IllegalArgumentException("Banco inválido");
        }

    }

    // Divide o código de 44 posições em quatro campos de 11, cada um com seu dígito
    public static String getLinhaDigitavelArrecadacao(String codigoBarras) {

        // The input needs at least 44 characters or substring throws; characters past the 44th are
        // ignored.
        String campo1 = codigoBarras.substring(0, 11);
        String campo2 = codigoBarras.substring(11, 22);
        String campo3 = codigoBarras.substring(22, 33);
        String campo4 = codigoBarras.substring(33, 44);

        StringBuilder sb = new StringBuilder();

        // Each block is followed by a hyphen and its own module 10 digit, with single spaces
        // between blocks, giving 4 x 13 + 3 = 55 characters shaped like "NNNNNNNNNNN-D
        // NNNNNNNNNNN-D NNNNNNNNNNN-D NNNNNNNNNNN-D".
        sb.append(campo1).append("-").append(BoletoUtils.getDvLinhaDigitavel(campo1)).append(" ");
        sb.append(campo2).append("-").append(BoletoUtils.getDvLinhaDigitavel(campo2)).append(" ");
        sb.append(campo3).append("-").append(BoletoUtils.getDvLinhaDigitavel(campo3)).append(" ");
        sb.append(campo4).append("-").append(BoletoUtils.getDvLinhaDigitavel(campo4));

        return sb.toString();

    }

}
