package br.com.zalleto.util.caelum;

/**
 * The served stella generator, under the project's own interface.
 */
public class GeradorDeDigitoPadrao extends br.com.caelum.stella.boleto.bancos.gerador.GeradorDeDigitoPadrao implements GeradorDeDigito {

	private static final long serialVersionUID = 1L;
}
