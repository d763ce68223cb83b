/*
 * Builds the nosso número, the barcode and the typed line for Bradesco slips. The nosso número
 * carries its own mod-11 digit from a private routine that works on the formatted string after
 * stripping separators. The barcode free field reuses the same number but not that digit, then
 * gets getDg11 inserted at index 4 for getLinhaDigitavel to slice.
 */
package br.com.zalleto.util.boletos.bancos;

import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.boletos.BoletoUtils;

public class Bradesco extends BoletoUtils {

	public static final String CODIGO = "237-2";
	public static final String NOME = "BRADESCO";

	/**
	 * Result looks like "09/10000000042-D": two carteira chars, slash, variable digit, number with
	 * width 10, dash and check digit. The digit is computed over everything before it, with '/'
	 * removed.
	 */
	public static String getNossoNumero(String tipo, String nNumero, String codDiv, String cedente, Integer faixaNnumero) {

		StringBuilder nossoNumero = new StringBuilder();

		// carteira -> 5a e 6a posições do cedente
		nossoNumero.append(cedente.substring(4, 6)).append("/").append((tipo.equals("1") ? tipo : faixaNnumero));
		nossoNumero.append(Formatacao.preencherComZeros((tipo.equals("1") ? codDiv : nNumero), 10));
		nossoNumero.append("-");
		nossoNumero.append(getDg11NossoNumero(nossoNumero.toString()));

		return nossoNumero.toString();
	}

	/**
	 * Free field: 6 + 1 + 10 + 7 + "0" = 25 characters; cedente needs at least 13, or substring
	 * throws.
	 */
	public static String getCodigoBarras(String tipo, StringBuilder barcode, String cedente, String codDiv, String nNumero, Integer faixaNnumero) {
		barcode.append(cedente.substring(0, 6));
		barcode.append((tipo.equals("1") ? tipo : faixaNnumero));

		if (tipo.equals("1")) {
			barcode.append(Formatacao.preencherComZeros(codDiv, 10));
		} else {
			barcode.append(Formatacao.preencherComZeros(nNumero, 10));
		}

		barcode.append(cedente.substring(6, 13));
		barcode.append("0");
		barcode.insert(4, getDg11(barcode.toString()));
		return barcode.toString();
	}

	public static String getLinhaDigitavel(String codigoBarras) {

		StringBuilder campo1 = new StringBuilder();
		campo1.append("2379");
		campo1.append(codigoBarras.subSequence(19, 24));
		campo1.append(getDg10(campo1.toString()));
		campo1.insert(5, '.');
		campo1.append(' ');

		StringBuilder campo2 = new StringBuilder();
		campo2.append(codigoBarras.subSequence(24, 34));
		campo2.append(getDg10(campo2.toString()));
		campo2.insert(5, '.');
		campo2.append(' ');

		StringBuilder campo3 = new StringBuilder();
		campo3.append(codigoBarras.subSequence(34, 44));
		campo3.append(getDg10(campo3.toString()));
		campo3.insert(5, '.');
		campo3.append(' ');

		StringBuilder linhaDigitavel = new StringBuilder();
		linhaDigitavel.append(campo1);
		linhaDigitavel.append(campo2);
		linhaDigitavel.append(campo3);
		linhaDigitavel.append(codigoBarras.subSequence(4, 5));// digito verificador do codigo de barras
		linhaDigitavel.append(' ');
		linhaDigitavel.append(codigoBarras.subSequence(5, 9));// fator vencimento
		linhaDigitavel.append(codigoBarras.subSequence(9, 19));// valor

		return linhaDigitavel.toString();
	}

	/**
	 * Weights 2 to 7 are applied from the rightmost digit leftwards and then repeat, because nCont
	 * starts at the '2' and counts down. For "19": 9·2 + 1·3 = 21, 21 % 11 = 10, giving 1.
	 */
	private static String getDg11NossoNumero(String cNumero) {
		String dg11 = "";
		if (cNumero != null && !cNumero.equals("")) {
			cNumero = cNumero.replaceAll("\\.", "").replaceAll("-", "").replaceAll("a", "").replaceAll("/", "").replaceAll(" ", "");

			if (!cNumero.trim().equals("")) {
				String cPosicao = "765432";
				int nVal = 0;
				int nCont = 5;
				for (int i = cNumero.length() - 1; i >= 0; i--) {
					nVal = nVal + (Integer.valueOf(cPosicao.substring(nCont, nCont + 1)).intValue() * Integer.valueOf(cNumero.substring(i, i + 1)).intValue());

					nCont = nCont - 1;

					if (nCont < 0)
						nCont = 5;
				}

				int resto = nVal % 11;

				// Remainder 1 would give 10, so this variant uses the letter "P"; remainder 0
				// gives "0".
				if (resto == 1) {
					dg11 = "P";
				} else if (resto == 0) {
					dg11 = "0";
				} else {
					dg11 = String.valueOf(11 - resto);
				}

			}

		}
		return dg11.trim();
	}

}
