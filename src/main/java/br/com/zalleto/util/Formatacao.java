package br.com.zalleto.util;

import java.text.NumberFormat;
import java.util.Locale;

public class Formatacao {

    /**
     * Pads on the left with zeros up to tamanho; a longer value comes back whole.
     */
    public static String preencherComZeros(String valor, int tamanho) {
        return lpad(valor, "0", tamanho);
    }

    public static String lpad(String valor, String preenchimento, int tamanho) {
        StringBuilder result = new StringBuilder(valor);
        while (result.length() < tamanho) {
            result.insert(0, preenchimento);
        }
        return result.toString();
    }

    /**
     * Text of the number in the Brazilian format, e.g. 1234.5 with (2, 2) gives "1.234,50".
     */
    public static String formataValor(Double valor, int minimoDecimais, int maximoDecimais) {
        NumberFormat nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        nf.setMinimumFractionDigits(minimoDecimais);
        nf.setMaximumFractionDigits(maximoDecimais);
        return nf.format(valor);
    }

    /**
     * Keeps the letters and digits only.
     */
    public static String remove_caracteres(String valor) {
        return valor.replaceAll("[^\\p{L}\\p{Nd}]", "");
    }
}
