package br.com.zalleto.util.boletos.bancos;

import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.boletos.BoletoUtils;

public class Itau extends BoletoUtils {

	public static final String CODIGO = "341-7";
	public static final String NOME = "ITAU UNIBANCO";

	/**
	 * Result is the carteira (cedente's first three characters), "/", the prefix (tipo "1" or
	 * faixaNnumero), seven digits, "-" and a getDg10 DV. cedente is carteira (3), agência (4),
	 * conta (5) and its digit: 13 characters.
	 */
	public static String getNossoNumero(String tipo, String nNumero, String codDiv, String cedente, Integer faixaNnumero) {
		StringBuilder nossoNumero = new StringBuilder();
		nossoNumero.append(tipo.equals("1") ? tipo : faixaNnumero);
		if (tipo.equals("1")) {
			nossoNumero.append(Formatacao.preencherComZeros(codDiv, 7));
		} else {
			nossoNumero.append(Formatacao.preencherComZeros(nNumero, 7));
		}
		// The DV input reorders cedente pieces (agência 3-6, conta 7-11, carteira 0-2) and puts
		// them ahead of the prefixed number.
		String param = cedente.substring(3, 7).concat(cedente.substring(7, 12)).concat(cedente.substring(0, 3)).concat(nossoNumero.toString());

		nossoNumero.append("-").append(Itau.getDg10(param));
		// Inserted after the DV is computed, so the carteira and "/" stay out of the DV input.
		nossoNumero.insert(0, cedente.substring(0, 3).concat("/"));
		return nossoNumero.toString();
	}

	/**
	 * cedente needs 13 characters here because of substring(7, 13), the conta with its digit.
	 */
	public static String getCodigoBarras(String tipo, StringBuilder barcode, String cedente, String codDiv, String nNumero, Integer faixaNnumero) {
		barcode.append(cedente.substring(0, 3));
		if (tipo.equals("1")) {
			barcode.append(tipo);
			barcode.append(Formatacao.preencherComZeros(codDiv, 7));
			barcode.append(BoletoUtils.getDg10(cedente.substring(3, 7).concat(cedente.substring(7, 12)).concat(cedente.substring(0, 3)).concat("1").concat(Formatacao.preencherComZeros(codDiv, 7))));
		} else {
			barcode.append(faixaNnumero);
			barcode.append(Formatacao.preencherComZeros(nNumero, 7));
			barcode.append(BoletoUtils.getDg10(cedente.substring(3, 7).concat(cedente.substring(7, 12)).concat(cedente.substring(0, 3)).concat(faixaNnumero.toString()).concat(Formatacao.preencherComZeros(nNumero, 7))));
		}
		barcode.append(cedente.substring(3, 7));
		barcode.append(cedente.substring(7, 13));
		barcode.append("000");
		// The general DV goes in at index 4, so the caller must have appended exactly four
		// characters before this call.
		barcode.insert(4, BoletoUtils.getDg11(barcode.toString()));
		return barcode.toString();
	}

	/**
	 * Needs a barcode of at least 44 characters. The fixed "3419" must match the barcode's first
	 * four characters.
	 */
	public static String getLinhaDigitavel(String codigoBarras) {

		StringBuilder campo1 = new StringBuilder();

		campo1.append("3419");
		campo1.append(codigoBarras.subSequence(19, 24));
		campo1.append(Itau.getDvLinhaDigitavel(campo1.toString()));
		campo1.insert(5, '.');
		campo1.append(' ');

		StringBuilder campo2 = new StringBuilder();
		campo2.append(codigoBarras.subSequence(24, 34));
		campo2.append(Itau.getDvLinhaDigitavel(campo2.toString()));
		campo2.insert(5, '.');
		campo2.append(' ');

		StringBuilder campo3 = new StringBuilder();
		campo3.append(codigoBarras.subSequence(34, 44));
		campo3.append(Itau.getDvLinhaDigitavel(campo3.toString()));
		campo3.insert(5, '.');
		campo3.append(' ');

		StringBuilder linhaDigitavel = new StringBuilder();
		linhaDigitavel.append(campo1);
		linhaDigitavel.append(campo2);
		linhaDigitavel.append(campo3);
		linhaDigitavel.append(codigoBarras.subSequence(4, 5));
		linhaDigitavel.append(' ');
		linhaDigitavel.append(codigoBarras.subSequence(5, 9));
		linhaDigitavel.append(codigoBarras.subSequence(9, 19));

		return linhaDigitavel.toString();
	}

}
