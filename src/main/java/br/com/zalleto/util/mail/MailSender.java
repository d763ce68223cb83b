package br.com.zalleto.util.mail;

import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Encapsula o método de envio de e-mail.
 */
public class MailSender {
	private String smtpPort;
	private String smtpHost;
	private String smtpUser;
	private String smtpPassword;
	private String autenticavel;
	private String securityType;

	/**
	 * Constrói uma instância configurada para envio de e-mails.
	 * @param autenticavel (S ou N)
	 * @param smtpPort Porta do servidor de e-mail.
	 * @param smtpHost Endereço do servidor de e-mail.
	 * @param smtpUser Usuário para autenticação no servidor de e-mail.
	 * @param smtpPassword Senha para autenticação no servidor de e-mail.
	 * @param securityType [tls, ssl, tls ssl, ssl tls]
	 */
	public MailSender(
			String autenticavel,
			String smtpPort,
			String smtpHost,
			String smtpUser,
			String smtpPassword,
			String securityType) {

		this.smtpHost = smtpHost;
		this.smtpPort = smtpPort;
		this.smtpPassword = smtpPassword;
		this.smtpUser = smtpUser;
		this.autenticavel = autenticavel;
		this.securityType = securityType;
	}

	// converte a lista de Strings contendo os endereços de e-mail dos receptores em um array de InternetAddress
	private InternetAddress[] getInternetAddress(Mail mail) throws AddressException{
		// The array is sized from getPara(), and each address is trimmed. One malformed entry
		// raises AddressException, which aborts the whole send.
		InternetAddress[] toReturn = new InternetAddress[mail.getPara().size()]; 
		int c=0;
		for (String e : mail.getPara()) {
			toReturn[c]=new InternetAddress(e.trim());
			c++;
		}

		return toReturn;
	}

	/**
	 * Envia e-mails de acordo com os atributos especificados no construtor.
	 * @param mail Remetente, destinatários, assunto, mensagem e anexo do e-mail.
	 * @throws ZalletoException Quando falha o envio do e-mail.
	 */
	public void enviar(Mail mail) throws ZalletoException {

		// This send's own keys, over the JVM-wide system properties, so nothing written below is
		// left for later sends or for other senders in the process.
		Properties props = new Properties(System.getProperties());

		// Charset das mensagens (JavaMail reads it from the system properties)
		System.setProperty("mail.mime.charset", "ISO-8859-1");

		
		// Verifica se há servidor de e-mail configurado
		if(smtpHost == null){
			throw new ZalletoException(new Exception("Não há servidor de e-mail configurado."));
		}

		// Matching is by case-insensitive substring, so a value such as "tls ssl" enables both
		// blocks.
		if (!(securityType==null || "".equals(securityType))) {
			if ((securityType.toLowerCase().contains("tls"))){
				props.put("mail.transport.protocol", "smtp");
				props.put("mail.smtp.ssl.checkserveridentity", true);
				props.put("mail.smtp.starttls.enable", true);
				props.put("mail.smtp.EnableSSL.enable",true);
			}
			
			if((securityType.toLowerCase().contains("ssl"))){
				// The SSL socket factory is set only when a port is given.
				if(smtpPort != null){
					props.put("mail.smtp.socketFactory.port", smtpPort);
					props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				}
			}
		}
		
		
		props.put("mail.smtp.host", smtpHost); 
		if(smtpPort != null) {
			props.put("mail.smtp.port", smtpPort);
		}

		Session session;
		

		// Verifica se o envio de e-mail requer autenticação com usuário e senha.
		if (autenticavel != null && autenticavel.trim().equals("S")) { 

			// Missing credentials are rejected before a session is created, so no connection is
			// attempted.
			if(smtpUser == null || smtpPassword == null){
				throw new ZalletoException(new Exception("O servidor de e-mail necessita de autenticação e não há usuário e senha configurados."));
			}

			props.put("mail.smtp.auth", true);

			session = Session.getInstance(props, new Authenticator() { 
				@Override
				public PasswordAuthentication getPasswordAuthentication() { 
					return new PasswordAuthentication(smtpUser, smtpPassword); 
				} 
			}); 
		} else {
			props.put("mail.smtp.auth",false); 
			session = Session.getInstance(props); 
		}

		if(mail.getDe()==null){
			throw new ZalletoException(new Exception("Não há e-mail de origem configurado."));
		}

		MimeMessage message = new MimeMessage(session); 

		try{
			message.setRecipients(Message.RecipientType.TO, getInternetAddress(mail));
			message.setFrom(new InternetAddress(mail.getDe())); 
			message.setSubject(mail.getAssunto());
			message.setSentDate(new Date());

			// An attachment is added only when both the path and the file name are set. The body
			// is then a "mixed" root that holds an "alternative" part with the HTML, followed by
			// the file part.
			if (mail.getAttach() != null && mail.getNomeArquivo() != null){

				MimeMultipart mpRoot    = new MimeMultipart("mixed");
				MimeMultipart mpContent = new MimeMultipart("alternative");
				MimeBodyPart contentPartRoot = new MimeBodyPart();
				contentPartRoot.setContent(mpContent); 

				mpRoot.addBodyPart(contentPartRoot);

				MimeBodyPart mbp1 = new MimeBodyPart();
				mbp1.setContent(mail.getMensagem(), "text/html");
				mpContent.addBodyPart(mbp1);						

				MimeBodyPart mbp2 = new MimeBodyPart();
				mbp2.setDisposition("attachment");

				DataHandler dh = new DataHandler(new FileDataSource(mail.getAttach()));
				mbp2.setDataHandler(dh);
				mbp2.setFileName(mail.getNomeArquivo());

				mpRoot.addBodyPart(mbp2);

				message.setContent(mpRoot);
				message.saveChanges();
			}else{
				message.setContent(mail.getMensagem(), "text/html");
			}

			Transport.send(message);
		} catch (AddressException ae) {
			throw new ZalletoException(ae);
		} catch (MessagingException me){
			throw new ZalletoException(me);
		}
	}

	/**
	 * A null recipient throws msg.email.destinatarioVazio. The single address is not checked with
	 * isEmailValido, unlike in the list overloads.
	 */
	public void enviar(String de, String para, String assunto, String mensagem) throws ZalletoException{
		if(para!=null){
			enviar(new Mail(de, Arrays.asList(para), assunto, mensagem));
		}else{
			throw new ZalletoException("msg.email.destinatarioVazio");
		}
	}

	public void enviar (String de, List<String> para, String assunto, String mensagem) throws ZalletoException {
		// A null list returns without sending and without an error. Otherwise the first invalid
		// address throws with that address as the parameter.
		if(para!=null){

			for (String email : para) {
				if(!Utils.isEmailValido(email)){
					throw new ZalletoException("geral.envio.email.invalido", new Object[]{email});
				}
			}
			enviar(new Mail(de, para, assunto, mensagem));
		}
	}

	public void enviar (String de, List<String> para, String assunto, String mensagem, String attach, String nomeArquivo) throws ZalletoException { 
		// This follows the same rules as the overload without an attachment.
		if(para!=null){

			for (String email : para) {
				if(!Utils.isEmailValido(email)){
					throw new ZalletoException("geral.envio.email.invalido", new Object[]{email});
				}
			}
			enviar(new Mail(de, para, assunto, mensagem,attach,nomeArquivo));
		}
	}

}
