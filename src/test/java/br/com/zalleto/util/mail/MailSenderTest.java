/*
 * Sends real SMTP messages from MailSender to an in-process GreenMail server on a free local port,
 * then inspects what arrived. Each test gets a fresh server and a copy of the system properties,
 * and the copy is put back afterwards. This undoes the property changes MailSender makes during a
 * send. The cases cover two recipients, an attachment, right and wrong passwords, a port not
 * carried over to the next sender, a bad or empty address, and a missing host, sender or password.
 */
package br.com.zalleto.util.mail;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.zalleto.util.exception.ZalletoException;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MailSenderTest {

    private GreenMail greenMail;
    /**
     * Kept as text because MailSender takes the port as a String.
     */
    private String porta;
    /**
     * Snapshot taken before each test and put back after it.
     */
    private Properties propriedades;

    @BeforeEach
    void iniciar() throws Exception {
        // MailSender sets the JVM-wide charset property: each test starts from the same ones
        propriedades = (Properties) System.getProperties().clone();
        // Binding port 0 lets the operating system choose a free port. The socket is closed again
        // so that GreenMail can bind that port.
        try (ServerSocket livre = new ServerSocket(0)) {
            porta = String.valueOf(livre.getLocalPort());
        }
        greenMail = new GreenMail(new ServerSetup(Integer.parseInt(porta), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
    }

    @AfterEach
    void parar() {
        greenMail.stop();
        // Replaces the whole property set, which drops anything MailSender added during the test.
        System.setProperties(propriedades);
    }

    private MailSender sender(String autenticavel, String usuario, String senha) {
        // The first argument is "S" or "N" for authentication, followed by port, host, user and
        // password. The last argument is always null here.
        return new MailSender(autenticavel, porta, "127.0.0.1", usuario, senha, null);
    }

    @Test
    void enviaParaDoisDestinatarios() throws Exception {
        // The second address has a leading space, yet its inbox receives the message, so the
        // addresses are trimmed. Each of the two recipients gets one copy.
        sender("N", null, null).enviar("de@zalleto.com.br", Arrays.asList("um@exemplo.com", " dois@outro.com.br"), "Boleto de março", "<b>Olá</b>");
        MimeMessage[] recebidas = greenMail.getReceivedMessages();
        assertEquals(2, recebidas.length);
        for (String email : new String[] {"um@exemplo.com", "dois@outro.com.br"}) {
            GreenMailUser usuario = greenMail.getUserManager().getUserByEmail(email);
            assertEquals(1, greenMail.getManagers().getImapHostManager().getInbox(usuario).getMessageCount());
        }
        assertEquals("Boleto de março", recebidas[0].getSubject());
        assertEquals("<b>Olá</b>", recebidas[0].getContent());
        // The subject's accent survives, and the body is delivered as HTML.
        assertTrue(recebidas[0].getContentType().startsWith("text/html"));
    }

    @Test
    void enviaComAnexo(@TempDir Path pasta) throws Exception {
        File arquivo = pasta.resolve("tmp123.pdf").toFile();
        Files.write(arquivo.toPath(), "conteúdo".getBytes(StandardCharsets.UTF_8));
        // The file is read from its temporary path but is shown under the name boleto.pdf, not
        // tmp123.pdf.
        sender("N", null, null).enviar("de@zalleto.com.br", Arrays.asList("um@exemplo.com"), "Segue", "<p>anexo</p>", arquivo.getPath(), "boleto.pdf");
        // The message has two parts: a nested multipart holding the HTML body, then the
        // attachment.
        Multipart raiz = (Multipart) greenMail.getReceivedMessages()[0].getContent();
        assertEquals(2, raiz.getCount());
        BodyPart anexo = raiz.getBodyPart(1);
        assertEquals("boleto.pdf", anexo.getFileName());
        assertArrayEquals("conteúdo".getBytes(StandardCharsets.UTF_8), readAll(anexo));
        Multipart conteudo = (Multipart) raiz.getBodyPart(0).getContent();
        assertEquals("<p>anexo</p>", conteudo.getBodyPart(0).getContent());
    }

    /**
     * Decodes the part through its DataHandler so that the bytes can be compared with the file's.
     */
    private static byte[] readAll(BodyPart parte) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        parte.getDataHandler().writeTo(out);
        return out.toByteArray();
    }

    @Test
    void enviaComAutenticacao() throws Exception {
        // GreenMail accepts only this login and password. The later send with a wrong password
        // must fail and deliver nothing, so the count stays at 1.
        greenMail.setUser("usuario@zalleto.com.br", "usuario", "segredo");
        sender("S", "usuario", "segredo").enviar("usuario@zalleto.com.br", "um@exemplo.com", "Autenticado", "ok");
        assertEquals(1, greenMail.getReceivedMessages().length);
        ZalletoException e = assertThrows(ZalletoException.class,
                () -> sender("S", "usuario", "errada").enviar("usuario@zalleto.com.br", "um@exemplo.com", "Recusado", "x"));
        assertNotNull(e.getCause());
        assertEquals(1, greenMail.getReceivedMessages().length);
    }

    @Test
    void configuracaoDeUmEnvioNaoFicaParaOutro() throws Exception {
        // If the next sender kept this port, the send below would reach GreenMail and the count
        // would be 2.
        sender("N", null, null).enviar("de@zalleto.com.br", "um@exemplo.com", "a", "b");
        // without a port the send goes to SMTP's own (25, where nothing listens here), not to the port of the send before
        try {
            // A catch is used here instead of assertThrows, so the test only requires that nothing
            // reaches GreenMail.
            new MailSender("N", null, "127.0.0.1", null, null, null).enviar("de@zalleto.com.br", "um@exemplo.com", "a", "b");
        } catch (ZalletoException e) {
            assertNotNull(e.getCause());
        }
        assertEquals(1, greenMail.getReceivedMessages().length);
    }

    @Test
    void enderecoInvalidoOuVazio() {
        ZalletoException e = assertThrows(ZalletoException.class,
                () -> sender("N", null, null).enviar("de@zalleto.com.br", Arrays.asList("um@exemplo.com", "sem-arroba"), "a", "b"));
        assertEquals("geral.envio.email.invalido", e.getResource_bundle_key());
        assertArrayEquals(new Object[] {"sem-arroba"}, e.getParams());
        // The cast picks the single-recipient overload, and a null recipient gives a different
        // key.
        e = assertThrows(ZalletoException.class, () -> sender("N", null, null).enviar("de@zalleto.com.br", (String) null, "a", "b"));
        assertEquals("msg.email.destinatarioVazio", e.getResource_bundle_key());
        assertEquals(0, greenMail.getReceivedMessages().length);
    }

    @Test
    void configuracaoIncompleta() {
        ZalletoException semHost = assertThrows(ZalletoException.class,
                () -> new MailSender("N", porta, null, null, null, null).enviar("de@zalleto.com.br", "um@exemplo.com", "a", "b"));
        ZalletoException semOrigem = assertThrows(ZalletoException.class,
                () -> sender("N", null, null).enviar(null, "um@exemplo.com", "a", "b"));
        ZalletoException semSenha = assertThrows(ZalletoException.class,
                () -> sender("S", "usuario", null).enviar("de@zalleto.com.br", "um@exemplo.com", "a", "b"));
        // Unlike the address errors, these three come with no bundle key but with a cause.
        for (ZalletoException e : new ZalletoException[] {semHost, semOrigem, semSenha}) {
            assertNull(e.getResource_bundle_key());
            assertNotNull(e.getCause());
        }
        assertEquals(0, greenMail.getReceivedMessages().length);
    }
}
