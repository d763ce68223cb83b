/*
 * Builds the Santander nosso número, barcode and linha digitável for a boleto, and computes their
 * check digits with weighted mod-11 sums. getCodigoBarras extends a barcode prefix that the caller
 * has already written. It picks one of two layouts by the length of the cedente code, and it
 * inserts the general check digit at index 4 last, so that digit covers everything that came
 * before it. getLinhaDigitavel then slices the finished 44-character code into three fields, each
 * closed by the inherited getDg10. The fields are followed by the general digit and positions 5 to
 * 18.
 */
package br.com.zalleto.util.boletos.bancos;

import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.boletos.BoletoUtils;

public class Santander extends BoletoUtils {

	public static final String CODIGO	= "033-7";
	public static final String NOME		= "SANTANDER BANESPA";

	/**
	 * 
	 * @param tipo
	 *            1->Com Registro; 2->Sem Registro
	 * @param codDiv
	 *            Código Sequencial para Empresa (Cliente)
	 * @param nNumero
	 *            Numero do Documento
	 * @param faixaNnumero
	 * @return
	 */
	public static String getNossoNumero( String tipo, String codDiv, String nNumero, Integer faixaNnumero ) {
		// With tipo "1" the number is "1" plus codDiv zero-padded to 11 digits; otherwise it is
		// faixaNnumero plus nNumero padded. The digit is taken over that text before the dash is
		// added, e.g. tipo "1" and codDiv "12" give "100000000012-" followed by
		// getDg11NossoNumero("100000000012").
		StringBuilder nossoNumero = new StringBuilder();
		nossoNumero.append( (tipo.equals( "1" ) ? tipo : faixaNnumero) );
		nossoNumero.append( Formatacao.preencherComZeros( (tipo.equals( "1" ) ? codDiv : nNumero), 11) );
		nossoNumero.append( "-" ).append( getDg11NossoNumero( nossoNumero.toString() ) );
		return nossoNumero.toString();
	}

	public static String getCodigoBarras( String tipo,
										StringBuilder barcode,
										String cedente,
										String codDiv,
										String nNumero,
										Integer faixaNnumero ) {

		// Only 7- and 11-character cedentes add anything; any other length returns the caller's
		// barcode unchanged.
		switch (cedente.length()) {
			case 7:
				barcode.append( "9" ).append( cedente ).append( (tipo.equals( "1" ) ? tipo : faixaNnumero) );

				if ( "1".equals( tipo ) ) {
					barcode.append( Formatacao.preencherComZeros( codDiv, 11) ); // Campo LIVRE - TEM QUE SER COM
																					// ZEROS.
					barcode.append( getDg11NossoNumero( tipo.concat( Formatacao.preencherComZeros( codDiv, 11) ) ) );
				} else {
					barcode.append( Formatacao.preencherComZeros( nNumero, 11) ); // Campo LIVRE - TEM QUE SER COM ZEROS.
					barcode.append( getDg11NossoNumero( faixaNnumero.toString()
																.concat( Formatacao.preencherComZeros( nNumero, 11) ) ) );
				}

				// The fixed tail goes in before the index-4 digit is computed, so that digit
				// covers it too.
				barcode.append( "0102" ); // 01 - Carteira CSR 02 - Carteira CSS
				// Dg CodBarras usando Modulo11 Gen 2/9 proprio Santander
				barcode.insert( 4, getDg11CodigoBarras( barcode.toString() ) );
				break;
			case 11:
				// The free field is built in a copy and barcode is emptied, then the copy is put
				// back, so the digit inserted at index 4 is computed over the whole code.
				StringBuilder barcodeDg = new StringBuilder( barcode.toString() );
				barcode.setLength( 0 );

				barcodeDg.append( cedente );

				if ( "1".equals( tipo ) ) {
					barcodeDg.append( tipo ).append( Formatacao.preencherComZeros( codDiv, 6) );
				} else {
					// Both forms are 7 characters: "1" plus six codDiv digits, or seven nNumero
					// digits.
					barcodeDg.append( Formatacao.preencherComZeros( nNumero, 7) ); // Campo Livre
				}

				barcodeDg.append( "00033" );
				barcodeDg.append( getDg10( barcodeDg.toString() ) );

				// A raw remainder of 1 is not accepted. Each pass adds one to the last digit (the
				// getDg10 result), turning 9 into 0 without a carry, and then recomputes.
				Integer dg2 = getDg2( barcodeDg.toString() );
				while ( 1 == dg2 ) {
					if ( "9".equals( barcodeDg.toString()
											.substring( barcodeDg.length() - 1, barcodeDg.length() ) ) ) {
						barcodeDg.delete( barcodeDg.length() - 1, barcodeDg.length() );
						barcodeDg.append( "0" );
					} else {
						Integer dv1 = Integer.valueOf( barcodeDg.substring( barcodeDg.length() - 1, barcodeDg.length() ) );
						barcodeDg.delete( barcodeDg.length() - 1, barcodeDg.length() );
						barcodeDg.append( dv1 + 1 );
					}
					dg2 = getDg2( barcodeDg.toString() );
				}
				// Dg <2> Segundo Modulo11 padrão na Flag Dg.
				if ( dg2 > 1 ) {
					// A remainder above 1 is complemented, e.g. 4 becomes 7; a remainder of 0
					// stays 0.
					dg2 = 11 - dg2;
				} else if ( dg2 == 0 ) {
					dg2 = 0;
				}
				barcodeDg.append( dg2 );

				barcode.append( barcodeDg );
				barcode.insert( 4, getDg3( barcode.toString() ) );
				break;
			default:
				break;
		}
		return barcode.toString();
	}

	/**
	 * Calcula o Digito de Calculo Dg2 da Nova Regra do Santander.
	 * 
	 */
	public static Integer getDg2( String codigoBarras ) {

		// Returns null for null, empty or separator-only input. Weights 2 to 6 cycle from the
		// rightmost digit, and the plain remainder mod 11 is returned without being complemented:
		// "12" gives 2*2 + 1*3 = 7, so 7.
		Integer dg2 = null;

		if ( !Utils.isNullOrEmpty( codigoBarras ) ) {

			codigoBarras = codigoBarras.replaceAll( "\\.", "" ).replaceAll( "-", "" ).replaceAll( "/", "" )
												.replaceAll( " ", "" );

			if ( codigoBarras.trim().equals( "" ) ) {
				return dg2;
			}

			// Fixo da posição.
			String cPosicao = "23456";
			int nVal = 0;
			int resto = 0;
			int nCont = 0;

			for ( int i = (codigoBarras.length() - 1); i >= 0; i-- ) {

				nVal += (Integer.valueOf( cPosicao.substring( nCont, (nCont + 1) ) ) * Integer.valueOf( codigoBarras.substring( i,
																																(i + 1) ) ));

				nCont++;

				if ( nCont > 4 ) {
					nCont = 0;
				}

			}

			// resto holds the quotient, so the next line yields nVal mod 11.
			resto = (nVal / 11);

			dg2 = nVal - (11 * resto);

		}

		return dg2;
	}

	/**
	 * Calcula o Digito de Calculo Dg3 da Nova Regra do Santander.
	 */
	public static Integer getDg3( String codigoBarras ) {

		// Weights 2 to 9 cycle from the right. Remainders 0, 1 and 10 become 1 and the rest become
		// 11 minus the remainder: "12" leaves 7, giving 4.
		Integer dg3 = null;

		if ( !Utils.isNullOrEmpty( codigoBarras ) ) {

			codigoBarras = codigoBarras.replaceAll( "\\.", "" ).replaceAll( "-", "" ).replaceAll( "/", "" )
												.replaceAll( " ", "" );

			if ( codigoBarras.trim().equals( "" ) ) {
				return dg3;
			}

			// Fixo da posição.
			String cPosicao = "23456789";
			int nVal = 0;
			int resto = 0;
			int nCont = 0;

			for ( int i = (codigoBarras.length() - 1); i >= 0; i-- ) {

				nVal += (Integer.valueOf( cPosicao.substring( nCont, (nCont + 1) ) ) * Integer.valueOf( codigoBarras.substring( i,
																																(i + 1) ) ));

				nCont++;

				if ( nCont > 7 ) {
					nCont = 0;
				}

			}

			resto = (nVal / 11);

			dg3 = nVal - (11 * resto);

			// Dg<3> Segundo Modulo11 padrão na Flag Dg.
			if ( dg3 != 0 && dg3 != 1 && dg3 != 10 ) {
				dg3 = 11 - dg3;
			} else {
				dg3 = 1;
			}
		}

		return dg3;
	}

	/**
	 * The code must have at least 44 characters, or subSequence throws.
	 */
	public static String getLinhaDigitavel( String codigoBarras ) {
		StringBuilder campo1 = new StringBuilder();
		// The bank and currency prefix is fixed here rather than read from the code.
		campo1.append( "0339" );
		campo1.append( codigoBarras.subSequence( 19, 24 ) );
		campo1.append( getDg10( campo1.toString() ) );
		campo1.insert( 5, "." );
		campo1.append( " " );

		StringBuilder campo2 = new StringBuilder();
		campo2.append( codigoBarras.subSequence( 24, 34 ) );
		campo2.append( getDg10( campo2.toString() ) );
		campo2.insert( 5, "." );
		campo2.append( " " );

		StringBuilder campo3 = new StringBuilder();
		campo3.append( codigoBarras.subSequence( 34, 44 ) );
		campo3.append( getDg10( campo3.toString() ) );
		campo3.insert( 5, "." );
		campo3.append( " " );

		StringBuilder linhaDigitavel = new StringBuilder();
		linhaDigitavel.append( campo1 );
		linhaDigitavel.append( campo2 );
		linhaDigitavel.append( campo3 );
		// Position 4 holds the general digit inserted by getCodigoBarras.
		linhaDigitavel.append( codigoBarras.subSequence( 4, 5 ) );
		linhaDigitavel.append( " " );
		linhaDigitavel.append( codigoBarras.subSequence( 5, 9 ) );
		linhaDigitavel.append( codigoBarras.subSequence( 9, 19 ) );
		return linhaDigitavel.toString();
	}

	/**
	 * Calcula o Modulo 11 do Nosso Numero.<br/>
	 */
	private static String getDg11NossoNumero( String codigo ) {

		String cPosicao = "";
		String dg11 = "";
		int nVal = 0;
		int resto = 0;
		int nCont = 0;

		// Null or empty input yields an empty digit.
		if ( (codigo == null) || (codigo.equals( "" )) )
			return dg11;

		// Nosso Numero menos os tracos, pontos, barras e espacos
		codigo = codigo.replaceAll( "\\.", "" ).replaceAll( "-", "" ).replaceAll( "a", "" ).replaceAll( "/", "" )
						.replaceAll( " ", "" );

		if ( codigo.trim().equals( "" ) )
			return dg11;
		// Fixo da posição
		cPosicao = "23456789";

		// Digito M11
		for ( int i = (codigo.length() - 1); i >= 0; i-- ) {
			nVal = nVal
					+ (Integer.valueOf( cPosicao.substring( nCont, (nCont + 1) ) ) * Integer.valueOf( codigo.substring( i,
																														(i + 1) ) ));
			nCont++;
			if ( nCont > 7 )
				nCont = 0;
		}

		resto = nVal / 11;
		// The result is 11 minus the remainder, so remainders 0 and 1 give 11 and 10, which the
		// check below turns into "0". For "12", weights 2 and 3 give a sum of 7, so the digit is
		// 4.
		dg11 = String.valueOf( nVal - (11 * resto) );

		// Dg = 11 - resto
		dg11 = String.valueOf( 11 - Integer.valueOf( dg11 ) );

		// Posicoes especiais
		if ( Float.valueOf( dg11 ).compareTo( Float.valueOf( 9 ) ) > 0 )
			dg11 = "0";

		return dg11.trim();
	}

	/**
	 * 
	 * Algoritmo não previsto.<br/>
	 */
	private static String getDg11CodigoBarras( String codigo ) {

		// This differs from getDg11NossoNumero: weights 2 to 9 still cycle from the right, but the
		// sum is multiplied by 10 and the remainder is used directly.
		String cPosicao = "";
		String dg11 = "";
		int nVal = 0;
		int resto = 0;
		int nCont = 0;

		// Nosso Numero menos os tracos, pontos, barras e espacos
		String cCod = codigo.replaceAll( "\\.", "" ).replaceAll( "-", "" ).replaceAll( "a", "" ).replaceAll( "/", "" )
							.replaceAll( " ", "" );

		if ( cCod == null || cCod.equals( "" ) )
			return dg11;

		// Fixo da posição
		cPosicao = "23456789";

		// Digito M11
		for ( int i = (cCod.length() - 1); i >= 0; i-- ) {
			nVal = nVal + (Integer.valueOf( cPosicao.substring( nCont, (nCont + 1) ) ) * Integer.valueOf( cCod.substring( i,
																															(i + 1) ) ));
			nCont++;
			if ( nCont > 7 )
				nCont = 0;
		}

		// For "12" the sum 7 becomes 70, and 70 mod 11 leaves 4, giving "4"; remainders 0, 1 and
		// 10 become "1".
		nVal = nVal * 10;
		resto = nVal / 11;
		dg11 = String.valueOf( (nVal - (11 * resto)) );

		// Posicoes especiais
		if ( dg11.equals( "0" ) || dg11.equals( "1" ) || dg11.equals( "10" ) )
			dg11 = "1";

		return dg11.trim();
	}
}
