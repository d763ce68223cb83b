/*
 * Builds the nosso número, the barcode and the typed line for Bancoob slips. The number check
 * digit comes from a private weighted mod-11 routine that both getNossoNumero and getCodigoBarras
 * feed the same param string. getCodigoBarras appends a 25-character free field to a
 * caller-supplied 18-character builder and inserts getDg11 at index 4; getLinhaDigitavel then
 * slices that 44-character barcode by fixed offsets.
 */
package br.com.zalleto.util.boletos.bancos;

import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.boletos.BoletoUtils;

public class Bancoob extends BoletoUtils {

	public static final String CODIGO = "756-0";
	public static final String NOME = "BANCO COOPERATIVO DO BRASIL";

	/**
	 * Gives tipo or faixaNnumero, the number with width 6, a space and the check digit, e.g.
	 * "1000042 D" for tipo "1" and codDiv "42". cedente needs at least 11 characters, or substring
	 * throws.
	 */
	public static String getNossoNumero(String tipo, String nNumero, String codDiv, String cedente, Integer faixaNnumero) {
		
		StringBuilder nossoNumero = new StringBuilder();
		nossoNumero.append((tipo.equals("1")) ? tipo : faixaNnumero); // var
		nossoNumero.append(Formatacao.preencherComZeros((tipo.equals("1")) ? codDiv : nNumero, 6));
		// Check digit input: cedente chars 0-3 with width 4, chars 4-10 with width 10, then the
		// variable digit and the 6-wide number.
		String param = Formatacao.preencherComZeros(cedente.substring(0, 4), 4).concat(Formatacao.preencherComZeros(cedente.substring(4, 11), 10))
				.concat((tipo.equals("1")) ? tipo : faixaNnumero.toString())
				.concat(Formatacao.preencherComZeros((tipo.equals("1")) ? codDiv : nNumero, 6));
		nossoNumero.append(" ");
		nossoNumero.append(getDg11NossoNumero(param));
		
		return nossoNumero.toString();
	}

	/**
	 * Free field: 1 + 4 + 2 + 7 + 1 + 6 + 1 check digit + 3 = 25 characters. The account uses
	 * width 7 here, but the check digit is computed from the width-10 param, exactly as in
	 * getNossoNumero.
	 */
	public static String getCodigoBarras(String tipo, StringBuilder barcode, String cedente, String codDiv, String nNumero, String parcela,
			Integer faixaNnumero) {
		
		barcode.append("1"); // fixo nova Regra
		barcode.append(cedente.substring(0, 4)); // fixo 4 posições - o/pov + agencia
		barcode.append("02"); // fixo modalidade da cobrança
		barcode.append(Formatacao.preencherComZeros(cedente.substring(4, 11), 7)); // fixo 7 posições - conta do cedente
		barcode.append((tipo.equals("1")) ? tipo : faixaNnumero);
		String param = Formatacao.preencherComZeros(cedente.substring(0, 4), 4).concat(Formatacao.preencherComZeros(cedente.substring(4, 11), 10))
				.concat((tipo.equals("1")) ? tipo : faixaNnumero.toString())
				.concat(Formatacao.preencherComZeros((tipo.equals("1")) ? codDiv : nNumero, 6));
		barcode.append(Formatacao.preencherComZeros((tipo.equals("1")) ? codDiv : nNumero, 6));
		barcode.append(getDg11NossoNumero(param));
		barcode.append(Formatacao.preencherComZeros(parcela, 3)); // parcela

		barcode.insert(4, getDg11(barcode.toString()));
		return barcode.toString();
	}
	
	/**
	 * Same slicing as the other banks, with "7569" as the first field's prefix.
	 */
	public static String getLinhaDigitavel(String codigoBarras) {

		StringBuilder campo1 = new StringBuilder();
		campo1.append("7569");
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
	 * Weights 3, 7, 9, 1 repeat from the rightmost digit leftwards. For "123": 3·3 + 2·7 + 1·9 =
	 * 32, and 32 % 11 = 10, giving 11 - 10 = 1. Null, empty or all-separator input returns "".
	 */
	private static String getDg11NossoNumero(String cNumero) {
		String dg11 = "";
		if (cNumero != null && !cNumero.equals("")) {

			// Only these separators are stripped; any other non-digit left makes Integer.valueOf
			// throw NumberFormatException.
			cNumero = cNumero.replaceAll("\\.", "").replaceAll("-", "").replaceAll("a", "").replaceAll("/", "").replaceAll(" ", "");

			if (!cNumero.trim().equals("")) {
				String cPosicao = "3791";
				int nVal = 0;
				int nCont = 0;
				for (int i = cNumero.length() - 1; i >= 0; i--) {
					nVal = nVal + (Integer.valueOf(cPosicao.substring(nCont, nCont + 1)).intValue() * Integer.valueOf(cNumero.substring(i, i + 1)).intValue());

					nCont = nCont + 1;

					if (nCont > 3)
						nCont = 0;
				}

				int resto = nVal % 11;

				// Remainders 0 and 1 would give 11 and 10, so both map to "0" to keep a single
				// digit.
				if (resto == 1 || resto == 0) {
					dg11 = "0";
				} else {
					dg11 = String.valueOf(11 - resto);
				}
			}

		}
		return dg11.trim();
	}
}
