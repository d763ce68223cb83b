/*
 * Holds one e-mail to send. Its fields are set only by the constructors, and there are no setters.
 * The four-argument constructor leaves attach and nomeArquivo null, and the six-argument one calls
 * it before setting them. The para list is stored exactly as passed.
 */
package br.com.zalleto.util.mail;

import java.util.List;

/**
 * Remetente, destinatários, assunto, mensagem e anexo (caminho do arquivo) de um e-mail.
 */
public class Mail {
	private String de;
	private List<String> para;
	private String assunto;
	private String mensagem;
	private String attach;
	private String nomeArquivo;

	public Mail(String de, List<String> para, String assunto, String mensagem) {
		this.de = de;
		this.para = para;
		this.assunto = assunto;
		this.mensagem = mensagem;
	}

	public Mail(String de, List<String> para, String assunto, String mensagem, String attach, String nomeArquivo) {
		this(de, para, assunto, mensagem);
		this.attach = attach;
		this.nomeArquivo = nomeArquivo;
	}

	public String getDe() {
		return de;
	}

	public List<String> getPara() {
		return para;
	}

	public String getAssunto() {
		return assunto;
	}

	public String getMensagem() {
		return mensagem;
	}

	public String getAttach() {
		return attach;
	}

	public String getNomeArquivo() {
		return nomeArquivo;
	}
}
