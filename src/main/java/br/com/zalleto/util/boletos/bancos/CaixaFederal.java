/*
 * Builds the nosso número, the barcode and the typed line for Caixa slips, with three layouts. The
 * layout is chosen by a 6-character cedente paired with dgNossoNumero "17" or "15", otherwise a
 * fallback with the fixed "82". A private weighted mod-11 routine supplies the nosso número digit
 * and, in the "15" layout, two inner barcode digits. Each barcode branch inserts getDg11 at index
 * 4 itself, and getLinhaDigitavel slices the result with getDvLinhaDigitavel for the field digits.
 */
package br.com.zalleto.util.boletos.bancos;

import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.boletos.BoletoUtils;

public class CaixaFederal extends BoletoUtils {

	public static final String CODIGO = "104-0";
	public static final String NOME = "CAIXA FEDERAL";
	public static final String LOCAL_PAGAMENTO = "CASAS LOTÉRICAS, AG. CAIXA E REDE BANCÁRIA";
	public static final String CEDENTE = "";

	/**
	 * Lengths before the dash, with a one-digit faixaNnumero: "17" gives 9 + 1 + 16 = 18; "15"
	 * gives a two-digit carteira chosen by registrada + 1 + 14 = 17; the fallback gives 2 + 1 + 7
	 * = 10. registrada only matters in the "15" branch.
	 */
	public static String getNossoNumero(String tipo, String cedente, String dgNossoNumero, String codDiv, String nNumero, Integer faixaNnumero, boolean registrada) {

		StringBuilder nossoNumero = new StringBuilder();
		
		if (cedente.length() == 6 && dgNossoNumero.equals("17")) {
			nossoNumero.append("9"); // Código da carteira 9=SEM REGISTRO
			nossoNumero.append((tipo.equals("1") ? tipo : faixaNnumero));
			nossoNumero.append(Formatacao.preencherComZeros((tipo.equals("1") ? codDiv : nNumero), 16));
		} else if (cedente.length() == 6 && dgNossoNumero.equals("15")) {
			if (registrada) {
				nossoNumero.append("14"); //Código da Carteira
			} else {
				nossoNumero.append("24"); //Código da Carteira
			}
			
			nossoNumero.append((tipo.equals("1") ? tipo : faixaNnumero));
			nossoNumero.append(Formatacao.preencherComZeros((tipo.equals("1") ? codDiv : nNumero), 14));
		} else {
			nossoNumero.append("82"); // fixo
			nossoNumero.append((tipo.equals("1") ? tipo : faixaNnumero)); // var
			nossoNumero.append(Formatacao.preencherComZeros((tipo.equals("1") ? codDiv : nNumero), 7));
		}

		nossoNumero.append("-");
		// The dash is stripped inside getDg11NossoNumero, so the digit covers only the characters
		// appended before it.
		nossoNumero.append(getDg11NossoNumero(nossoNumero.toString()));

		return nossoNumero.toString();
	}

	/**
	 * Appends to and returns the given builder; every branch inserts getDg11 on its own, so a new
	 * branch must do so too.
	 */
	public static String getCodigoBarras(String tipo, StringBuilder barcode, String cedente, String codDiv, String nNumero, String dgNossoNumero, Integer faixaNnumero,
			boolean registrada) {

		if (cedente.length() == 6 && dgNossoNumero.equals("17")) {
			barcode.append("1").append(cedente).append("9"); // Código da carteira 9=SEM REGISTRO
			if (tipo.equals("1")) {
				barcode.append(tipo);
				barcode.append(Formatacao.preencherComZeros(codDiv, 16));
			} else {
				barcode.append(faixaNnumero);
				barcode.append(Formatacao.preencherComZeros(nNumero, 16));
			}
			barcode.insert(4, getDg11(barcode.toString()));
		} else if (cedente.length() == 6 && dgNossoNumero.equals("15")) {
			String inicio;
			if (registrada) {
				inicio = "14"; //Código da Carteira
			} else {
				inicio = "24"; //Código da Carteira
			}
			String auxNN;
			
			if (tipo.equals("1")) {
				auxNN = inicio.concat(tipo).concat(Formatacao.preencherComZeros(codDiv, 14));
			} else {
				auxNN = inicio.concat(faixaNnumero.toString()).concat(Formatacao.preencherComZeros(nNumero, 14));				
			}
			
			
			// bc is 24 characters: cedente with width 6, its own check digit, auxNN chars 2-4,
			// carteira's first char, auxNN chars 5-7, carteira's second char, then auxNN chars
			// 8-16. The two carteira digits sit interleaved in the number.
			StringBuilder bc = new StringBuilder();
			bc.append(Formatacao.preencherComZeros(cedente, 6));
			bc.append(getDg11NossoNumero(Formatacao.preencherComZeros(cedente, 6)));
			// These slices expect auxNN to have 17 characters, which holds when faixaNnumero has
			// one digit.
			bc.append(auxNN.substring(2, 5));
			bc.append(auxNN.substring(0, 1));
			bc.append(auxNN.substring(5, 8));
			bc.append(auxNN.substring(1, 2));
			bc.append(auxNN.substring(8, 17));
			barcode.append(bc);
			// The check digit over bc brings the free field to 25 characters.
			barcode.append(getDg11NossoNumero(bc.toString()));
			barcode.insert(4, getDg11(barcode.toString()));
		} else {
			// Free field here is "82" + 1 + 7 + cedente, so it reaches 25 characters only with a
			// 15-character cedente.
			barcode.append("82"); // fixo
			if (tipo.equals("1")) {
				barcode.append(tipo);
				barcode.append(Formatacao.preencherComZeros(codDiv, 7));
			} else {
				barcode.append(faixaNnumero);
				barcode.append(Formatacao.preencherComZeros(nNumero, 7));
			}
			barcode.append(cedente);
			barcode.insert(4, getDg11(barcode.toString()));
		}
		
		return barcode.toString();
	}

	/**
	 * Same slicing as the other banks, but the field check digits come from getDvLinhaDigitavel
	 * rather than getDg10, and "1049" leads field one.
	 */
	public static String getLinhaDigitavel(String codigoBarras) {

		StringBuilder campo1 = new StringBuilder();
		campo1.append("1049");
		campo1.append(codigoBarras.subSequence(19, 24));
		campo1.append(getDvLinhaDigitavel(campo1.toString()));
		campo1.insert(5, '.');
		campo1.append(' ');

		StringBuilder campo2 = new StringBuilder();
		campo2.append(codigoBarras.subSequence(24, 34));
		campo2.append(getDvLinhaDigitavel(campo2.toString()));
		campo2.insert(5, '.');
		campo2.append(' ');

		StringBuilder campo3 = new StringBuilder();
		campo3.append(codigoBarras.subSequence(34, 44));
		campo3.append(getDvLinhaDigitavel(campo3.toString()));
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
	 * Weights 2 to 9 are applied from the rightmost digit leftwards and then repeat. For "19": 9·2
	 * + 1·3 = 21, remainder 10, giving 11 - 10 = 1. Null or empty input returns "".
	 */
	private static String getDg11NossoNumero(String cNumero) {
		String dg11 = "";
		if (cNumero != null && !cNumero.equals("")) {

			cNumero = cNumero.replaceAll("\\.", "").replaceAll("-", "").replaceAll("a", "").replaceAll("/", "").replaceAll(" ", "");

			if (!cNumero.trim().equals("")) {
				String cPosicao = "23456789";
				int nVal = 0;
				int nCont = 0;
				for (int i = cNumero.length() - 1; i >= 0; i--) {
					nVal = nVal + (Integer.valueOf(cPosicao.substring(nCont, nCont + 1)).intValue() * Integer.valueOf(cNumero.substring(i, i + 1)).intValue());
					nCont = nCont + 1;

					if (nCont > 7)
						nCont = 0;
				}

				// resto holds the integer quotient, so the next line reduces nVal to its remainder
				// mod 11.
				int resto = nVal / 11;

				dg11 = String.valueOf(nVal - 11 * resto);

				dg11 = String.valueOf(11 - Integer.valueOf(dg11));

				// Results of 10 and 11, from remainders 1 and 0, are mapped to "0", keeping one
				// digit.
				if (Float.valueOf(dg11).compareTo(Float.valueOf(9)) > 0)
					dg11 = "0";

			}

		}
		return dg11.trim();
	}
	
}
