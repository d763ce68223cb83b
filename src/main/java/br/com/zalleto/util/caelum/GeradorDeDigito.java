/*
 * Declares a serializable contract whose methods each compute an int check digit from a string;
 * two of them also take a starting multiplier, an ending multiplier and a modulus.
 */
package br.com.zalleto.util.caelum;

import java.io.Serializable;

public interface GeradorDeDigito extends Serializable {

	public abstract int geraDigitoMod11(String s);

	public abstract int geraDigitoMod(
			String s, 
			int multiplicadorInicial, 
			int multiplicadorFinal,
			int modulo);

	public abstract int geraDigitoMod10(String s);

	public abstract int geraDigitoBloco1(String s);

	public abstract int geraDigitoBloco2(String s);

	public abstract int geraDigitoBloco3(String s);

	public abstract int geraDigitoMod11AceitandoRestoZero(String s);

	public abstract int geraDigitoModAceitandoRestoZero(
			String s, 
			int multiplicadorInicial,
			int multiplicadorFinal, 
			int modulo);
	
}
