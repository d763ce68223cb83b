/*
 * Builds a sample boleto for bank code 237 and a sample collection guide, and prints each one's
 * nosso número or barcode, its length and its linha digitável. Each linha digitável is computed
 * from the barcode printed just before it: getLinhaDigitavel reads the boleto's 44 digits and
 * getLinhaDigitavelArrecadacao reads the guide's.
 */
import br.com.zalleto.util.boletos.BoletoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Exemplo de uso: boleto do Bradesco e guia de arrecadação.
 * Depois de "mvn -B verify": java -cp target/classes examples/Exemplo.java
 */
public class Exemplo {

    public static void main(String[] args) throws Exception {
        // SimpleDateFormat parses the date in the JVM's default time zone. The due date decides
        // the factor 9651 that the barcode carries after its check digit.
        Date vencimento = new SimpleDateFormat("dd/MM/yyyy").parse("10/03/2024");
        // agência 1234, carteira 09, conta 0012345
        String cedente = "1234090012345";

        String nossoNumero = BoletoUtils.getNossoNumero("237", vencimento, "4567", "001", null, null, "1", cedente, null, false);
        String barcode = BoletoUtils.getBarcodeFichaCompensacao("237", null, vencimento, "4567", "001", null, null, "1", cedente, 1234.5, null, false);
        System.out.println("Nosso número:       " + nossoNumero);
        System.out.println("Código de barras:   " + barcode + " (" + barcode.length() + " dígitos)");
        System.out.println("Linha digitável:    " + BoletoUtils.getLinhaDigitavel(barcode));

        String guia = BoletoUtils.getBarcodeGuiaArrecadacao("11222333000181", "1", "6", "1", "N", "1234", null, "5", "4567", "001", "01", vencimento, 89.9);
        System.out.println("Guia de arrecadação: " + guia + " (" + guia.length() + " dígitos)");
        System.out.println("Linha digitável:     " + BoletoUtils.getLinhaDigitavelArrecadacao(guia));
    }
}
