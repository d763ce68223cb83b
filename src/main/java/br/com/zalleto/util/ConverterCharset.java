/*
 * Converts a byte array read as ISO-8859-1 into a BufferedReader. Each byte is decoded to one
 * char, the chars are re-encoded as UTF-8 bytes in memory, and the reader decodes those bytes as
 * UTF-8. The reader therefore yields the same characters that the ISO-8859-1 decoding produced.
 */
package br.com.zalleto.util;

import br.com.zalleto.util.exception.ZalletoException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConverterCharset {

      public static BufferedReader converteAnsiParaUft(byte[] arquivo) throws ZalletoException {
            BufferedReader reader = null;
            Charset utf8charset = Charset.forName("UTF-8");
            Charset iso88591charset = Charset.forName("ISO-8859-1");

            // Wrapping shares the caller's array instead of copying it, and a null array fails
            // here, before the try block.
            ByteBuffer inputBuffer = ByteBuffer.wrap(arquivo);

            // decodifica pegando como base o ISO-8859-1
            CharBuffer datacharBuf = iso88591charset.decode(inputBuffer);

            try {
                 // codifica como UTF-8 e gera InputStream
                  ByteBuffer encoded = utf8charset.encode(datacharBuf);
                  // usa apenas os bytes efetivamente codificados, sem a sobra do buffer
                  reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(encoded.array(), 0, encoded.limit()), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                  // The only checked failure here is the charset name given to InputStreamReader;
                  // it is logged, then rethrown as the project's exception.
                  Logger.getLogger(ConverterCharset.class.getName()).log(Level.SEVERE, null, ex);
                  throw new ZalletoException("Erro ao converter o arquivo para UTF8");
            }

            return reader;
      }
}
