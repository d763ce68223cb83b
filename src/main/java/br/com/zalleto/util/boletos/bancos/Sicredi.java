/*
 * Builds the Sicredi nosso número, barcode and linha digitável. getCodigoBarras appends a
 * 25-character free field (when cedente has 5 characters) to a prefix the caller has already
 * written in barcode. It then inserts a general mod-11 digit at index 4, taken over the whole
 * resulting text. getLinhaDigitavel reads that 44-character code back, closing its three fields
 * with the inherited getDvLinhaDigitavel.
 */
package br.com.zalleto.util.boletos.bancos;

import br.com.zalleto.util.boletos.BoletoUtils;
import br.com.zalleto.util.caelum.GeradorDeDigitoPadrao;

public class Sicredi extends BoletoUtils {

	public static final String CODIGO = "748-X";
	public static final String NOME = "SICREDI";

	public static String getNossoNumero( String tipo, String cedente, String nNumero ) {
		StringBuilder nossoNumero = new StringBuilder();

		// The digit comes from the inherited getDg11 over cedente followed by nNumero.
		nossoNumero.append( nNumero ).append( "-" ).append( getDg11( cedente.concat( nNumero ) ) );

		return nossoNumero.toString();
	}

	public static String getCodigoBarras( String tipo,
										StringBuilder barcode,
										String cedente,
										String codDiv,
										String nNumero,
										String dgNossoNumero,
										Integer faixaNnumero,
										boolean registrada ) {

		// The free field is "11" when registered or "31" otherwise, then nNumero with its digit,
		// then cedente, then "10". Its own digit is appended last, so that digit covers all of the
		// preceding text.
		String campoLivre = registrada ? "11" : "31";
		nNumero = nNumero + getDg11BB( cedente.concat( nNumero ) );
		campoLivre += nNumero + cedente + "10";
		campoLivre += getDg11BB( campoLivre );

		// The general digit is inserted only after the free field is in place, so it covers the
		// complete code.
		barcode.append( campoLivre );

		// Dg CodBarras usando Modulo11
		barcode.insert( 4, getDg11BB( barcode.toString() ) );

		return barcode.toString();
	}

	public static String getLinhaDigitavel( String codigoBarras ) {
		StringBuilder campo1 = new StringBuilder();
		// The prefix is fixed, and the code must have at least 44 characters, or subSequence
		// throws.
		campo1.append( "7489" );
		campo1.append( codigoBarras.subSequence( 19, 24 ) );
		campo1.append( getDvLinhaDigitavel( campo1.toString() ) );

		campo1.insert( 5, '.' );
		campo1.append( ' ' );

		StringBuilder campo2 = new StringBuilder();
		campo2.append( codigoBarras.subSequence( 24, 34 ) );
		campo2.append( getDvLinhaDigitavel( campo2.toString() ) );

		campo2.insert( 5, '.' );
		campo2.append( ' ' );

		StringBuilder campo3 = new StringBuilder();
		campo3.append( codigoBarras.subSequence( 34, 44 ) );
		campo3.append( getDvLinhaDigitavel( campo3.toString() ) );

		campo3.insert( 5, '.' );
		campo3.append( ' ' );

		StringBuilder linhaDigitavel = new StringBuilder();
		linhaDigitavel.append( campo1 );
		linhaDigitavel.append( campo2 );
		linhaDigitavel.append( campo3 );
		linhaDigitavel.append( codigoBarras.subSequence( 4, 5 ) );
		linhaDigitavel.append( ' ' );
		linhaDigitavel.append( codigoBarras.subSequence( 5, 9 ) );
		linhaDigitavel.append( codigoBarras.subSequence( 9, 19 ) );

		return linhaDigitavel.toString();
	}

	/**
	 * Calcula o digito Modulo 11 do codigo informado.<br/>
	 */
	private static String getDg11BB( String codigo ) {
		// A new generator is created for each call.
		GeradorDeDigitoPadrao gera = new GeradorDeDigitoPadrao();
		return String.valueOf( gera.geraDigitoMod11( codigo ) );
	}
}
