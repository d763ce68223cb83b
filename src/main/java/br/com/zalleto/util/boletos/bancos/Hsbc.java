/*
 * Builds the HSBC nosso número, barcode and typed line for a boleto. getNossoNumero takes a
 * 13-digit number and adds a mod-11 digit, a literal "4", and a second digit. That second digit
 * adds the number, cedente and the due date column by column before weighting. getCodigoBarras
 * appends to the caller's builder and puts a check digit at index 4. getLinhaDigitavel then cuts
 * that result at fixed positions up to 44, so it needs a barcode at least that long.
 */
package br.com.zalleto.util.boletos.bancos;

import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.boletos.BoletoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Hsbc extends BoletoUtils {

	public static final String CODIGO = "399-9";
	public static final String NOME = "HSBC";

	/**
	 * The 13-digit base is "1" plus codDiv zero-padded to 12 when tipo is "1", otherwise
	 * faixaNnumero plus nNumero padded to 12.
	 */
	public static String getNossoNumero(String tipo, String nNumero, String codDiv, String cedente, Date vencimento, Integer faixaNnumero) {
		StringBuilder nossoNumero = new StringBuilder();
		if (tipo.equals("1")) {
			nossoNumero.append(tipo);
			nossoNumero.append(Formatacao.preencherComZeros(codDiv, 12));
		} else {
			nossoNumero.append(faixaNnumero);
			nossoNumero.append(Formatacao.preencherComZeros(nNumero, 12));
		}
		nossoNumero.append(Hsbc.getDg11NossoNumero(nossoNumero.toString()));
		// The "4" comes after the first digit and so is part of the input to the second digit.
		nossoNumero.append("4");
		nossoNumero.append(Hsbc.getSegundoDg11NossoNumero(nossoNumero.toString(), cedente, vencimento));
		return nossoNumero.toString();
	}

	/**
	 * barcode must already hold at least four characters, since the check digit is computed over
	 * the whole string and then inserted at index 4.
	 */
	public static String getCodigoBarras(String tipo, StringBuilder barcode, String cedente, String codDiv, String nNumero, Date vencimento, Integer faixaNnumero) {
		barcode.append(cedente);
		if (tipo.equals("1")) {
			barcode.append(tipo);
			barcode.append(Formatacao.preencherComZeros(codDiv, 12));
		} else {
			barcode.append(faixaNnumero);
			barcode.append(Formatacao.preencherComZeros(nNumero, 12));
		}
		barcode.append(getDataJuliana(vencimento));
		barcode.append("2");
		barcode.insert(4, Hsbc.getDg11(barcode.toString()));
		return barcode.toString();
	}

	/**
	 * Each of the first three fields gets its own check digit and a dot after its fifth character.
	 * For example, ten barcode characters plus a check digit D become "xxxxx.xxxxxD ". The fourth
	 * field is barcode character 4.
	 */
	public static String getLinhaDigitavel(String codigoBarras) {

		StringBuilder campo1 = new StringBuilder();

		campo1.append("3999");
		campo1.append(codigoBarras.subSequence(19, 24));
		campo1.append(Hsbc.getDvLinhaDigitavel(campo1.toString()));
		campo1.insert(5, '.');
		campo1.append(' ');

		StringBuilder campo2 = new StringBuilder();
		campo2.append(codigoBarras.subSequence(24, 34));
		campo2.append(Hsbc.getDvLinhaDigitavel(campo2.toString()));
		campo2.insert(5, '.');
		campo2.append(' ');

		StringBuilder campo3 = new StringBuilder();
		campo3.append(codigoBarras.subSequence(34, 44));
		campo3.append(Hsbc.getDvLinhaDigitavel(campo3.toString()));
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

	/**
	 * Weights 9 down to 2 repeat from the rightmost digit, and the remainder mod 11 is the digit.
	 * For "12": 2*9 + 1*8 = 26, and 26 - 22 = 4, giving "4".
	 */
	private static String getDg11NossoNumero(String codigo) {
		String dg11 = "";
		if ((codigo == null) || codigo.equals("")) {
			return dg11;
		}
		// Only dots, dashes, lowercase "a", slashes and spaces are removed; any other non-digit
		// makes Integer.valueOf throw NumberFormatException.
		codigo = codigo.replaceAll("\\.", "").replaceAll("-", "").replaceAll("a", "").replaceAll("/", "").replaceAll(" ", "");
		if (codigo.trim().equals("")) {
			return dg11;
		}
		String cPosicao = "98765432";
		int nVal = 0;
		int nCont = 0;
		for (int i = (codigo.length() - 1); i >= 0; --i) {
			nVal += Integer.valueOf(cPosicao.substring(nCont, nCont + 1)) * Integer.valueOf(codigo.substring(i, i + 1));
			nCont += 1;
			if (nCont > 7) {
				nCont = 0;
			}
		}
		int resto = nVal / 11;
		dg11 = String.valueOf(nVal - (11 * resto));

		// Only remainder 10 is above 9, so it becomes "0".
		if (Float.valueOf(dg11).compareTo(Float.valueOf(9)) > 0) {
			dg11 = "0";
		}

		return dg11.trim();

	}

	private static String getSegundoDg11NossoNumero(String codigo, String cedente, Date vencimento) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		String dataVencto = sdf.format(vencimento);
		String sdg11 = "";
		if ((codigo == null) || codigo.equals("")) {
			return sdg11;
		}
		codigo = codigo.replaceAll("\\.", "").replaceAll("-", "").replaceAll("a", "").replaceAll("/", "").replaceAll(" ", "");
		if (codigo.trim().equals("")) {
			return sdg11;
		}
		cedente = Formatacao.preencherComZeros(cedente, codigo.length());
		// Characters 0-2, 3-5 and 8-10 of dd/MM/yyyy give ddMMyy, which is then padded to the
		// length of codigo.
		dataVencto = Formatacao.preencherComZeros(dataVencto.substring(0, 2).concat(dataVencto.substring(3, 5)).concat(dataVencto.substring(8, 10)), codigo.length());
		String montagem = "";
		String primeiroDg = "0";
		// Adds the three numbers right to left with a carry and keeps the last digit of each sum.
		// For 9+8+7 = 24, it writes 4 and carries 2. A carry left after the leftmost column is
		// dropped.
		for (int i = (codigo.length() - 1); i >= 0; --i) {
			int soma = Integer.valueOf(codigo.substring(i, i + 1)) + Integer.valueOf(cedente.substring(i, i + 1)) + Integer.valueOf(dataVencto.substring(i, i + 1)) + Integer.valueOf(primeiroDg);
			montagem = (Formatacao.preencherComZeros(String.valueOf(soma), 2).substring(1, 2)).concat(montagem);
			primeiroDg = (Formatacao.preencherComZeros(String.valueOf(soma), 2).substring(0, 1));
		}
		codigo = montagem;

		String cPosicao = "98765432";
		int nVal = 0;
		int nCont = 0;
		for (int i = (codigo.length() - 1); i >= 0; --i) {
			nVal += Integer.valueOf(cPosicao.substring(nCont, nCont + 1)) * Integer.valueOf(codigo.substring(i, i + 1));
			nCont += 1;
			if (nCont > 7) {
				nCont = 0;
			}
		}
		int resto = nVal / 11;
		sdg11 = String.valueOf(nVal - (11 * resto));

		// Remainders 0 and 10 both give "0".
		if ((Float.valueOf(sdg11).compareTo(Float.valueOf(0)) == 0) || Float.valueOf(sdg11).compareTo(Float.valueOf(9)) > 0) {
			sdg11 = "0";
		}

		return sdg11.trim();

	}

}
