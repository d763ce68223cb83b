/*
 * Builds the nosso número, the barcode and the typed line for Banpará slips. getCodigoBarras takes
 * its pieces from fixed substrings of cedente and adds a getDg10 digit over a reordered copy of
 * them. It then inserts getDg11 at index 4, and getLinhaDigitavel slices the result by the shared
 * offsets.
 */
package br.com.zalleto.util.boletos.bancos;

import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.boletos.BoletoUtils;

public class Banpara extends BoletoUtils {

	public static final String CODIGO = "037-1";
	public static final String NOME = "BANPARÁ";

	/**
	 * Eight characters when faixaNnumero has one digit: the variable digit plus the number with
	 * width 7.
	 */
	public static String getNossoNumero(String tipo, String nNumero, String codDiv, Integer faixaNnumero) {

		StringBuilder nossoNumero = new StringBuilder();
		nossoNumero.append((tipo.equals("1") ? tipo : faixaNnumero));
		nossoNumero.append(Formatacao.preencherComZeros(tipo.equals("1") ? codDiv : nNumero, 7));

		return nossoNumero.toString();
	}

	public static String getCodigoBarras(String tipo, StringBuilder barcode, String cedente, String codDiv, String nNumero, Integer faixaNnumero) {
	
		barcode.append(cedente.substring(0, 8)); // 8 primeiras posições do cedente
		barcode.append((tipo.equals("1") ? tipo : faixaNnumero));
		barcode.append(Formatacao.preencherComZeros((tipo.equals("1") ? codDiv : nNumero), 7));
		// The check digit input reorders cedente: chars 0-3, then chars 8-14, then chars 4-7,
		// followed by the variable digit and the number.
		barcode.append(getDg10(cedente.substring(0, 4).concat(cedente.substring(8, 15)).concat(cedente.substring(4, 8))
				.concat((tipo.equals("1") ? tipo : faixaNnumero.toString())).concat(Formatacao.preencherComZeros((tipo.equals("1") ? codDiv : nNumero), 7))));
		// Free field: 8 + 1 + 7 + 1 + 8 = 25 characters; cedente needs at least 16 characters, or
		// substring throws.
		barcode.append(cedente.substring(8, 16));
		barcode.insert(4, getDg11(barcode.toString()));
		return barcode.toString();
	}
	
	/**
	 * Same layout as the other banks, with "0379" leading the first field.
	 */
	public static String getLinhaDigitavel(String codigoBarras) {

		StringBuilder campo1 = new StringBuilder();
		campo1.append("0379");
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


}
