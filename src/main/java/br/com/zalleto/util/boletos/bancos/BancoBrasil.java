/*
 * Builds the nosso número, the barcode and the typed line for Banco do Brasil slips, choosing a
 * layout by whether cedente has 6 or 7 characters. getCodigoBarras appends a 25-character free
 * field to a caller-supplied builder that already holds 18 characters, then inserts the check
 * digit from getDg11 at index 4, giving 44. getLinhaDigitavel reads that 44-character barcode back
 * by fixed offsets, so both methods must agree on positions.
 */
package br.com.zalleto.util.boletos.bancos;

import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.boletos.BoletoUtils;

public class BancoBrasil extends BoletoUtils {

	public static final String CODIGO = "001-9";
	public static final String NOME = "BANCO DO BRASIL";
	
	/**
	 * Tipo "1" uses codDiv as the number; any other tipo puts faixaNnumero before nNumero. A
	 * cedente of any length other than 6 or 7 yields an empty string.
	 */
	public static String getNossoNumero(String tipo, String cedente, String codDiv, String nNumero, Integer faixaNnumero) {
		
		StringBuilder nossoNumero = new StringBuilder();
		
		if (cedente.length() == 6) {

			if (tipo.equals("1")) {
				nossoNumero.append(tipo);
				nossoNumero.append(Formatacao.preencherComZeros(codDiv, 16));
			} else {
				nossoNumero.append(faixaNnumero);
				nossoNumero.append(Formatacao.preencherComZeros(nNumero, 16));
			}
			
		} else if (cedente.length() == 7) {

			nossoNumero.append(cedente);
			
			if (tipo.equals("1")) {
				nossoNumero.append(tipo);
				nossoNumero.append(Formatacao.preencherComZeros(codDiv, 9));
			} else {
				nossoNumero.append(faixaNnumero);
				nossoNumero.append(Formatacao.preencherComZeros(nNumero, 9));
			}
		}
		
		return nossoNumero.toString();
	}
	
	/**
	 * Splits barcode positions 19 to 43 into fields of 5, 10 and 10 characters. Each field gets a
	 * getDg10 digit and a dot after its fifth character, and field one is prefixed with "0019".
	 */
	public static String getLinhaDigitavel(String codigoBarras) {

		StringBuilder campo1 = new StringBuilder();
		campo1.append("0019");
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
	 * Appends to and returns the given builder. With a 6-character cedente the free field is 6 + 1
	 * + 16 + "21" = 25; with 7 it is 6 zeros + 7 + 1 + 9 + a two-character carteira = 25.
	 */
	public static String getCodigoBarras(String tipo, StringBuilder barcode, String cedente, String codDiv, String nNumero, String carteira,
			Integer faixaNnumero) {
		
		if (cedente.length() == 6) {
			barcode.append(cedente);
			if (tipo.equals("1")) {
				barcode.append(tipo);
				barcode.append(Formatacao.preencherComZeros(codDiv, 16));
			} else {
				barcode.append(faixaNnumero);
				barcode.append(Formatacao.preencherComZeros(nNumero, 16));
			}

			// carteira
			barcode.append("21");
			
		} else if (cedente.length() == 7) {
			barcode.append("000000"); // fixo
			barcode.append(cedente);
			if (tipo.equals("1")) {
				barcode.append(tipo);
				barcode.append(Formatacao.preencherComZeros(codDiv, 9));
			} else {
				barcode.append(faixaNnumero);
				barcode.append(Formatacao.preencherComZeros(nNumero, 9));
			}
			barcode.append(carteira);
		}
		
		barcode.insert(4, getDg11(barcode.toString()));
		return barcode.toString();
	}
	
}
