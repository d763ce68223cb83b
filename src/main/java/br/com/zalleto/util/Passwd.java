/*
 * Reversibly scrambles strings with a per-position XOR keyed by fkey and carries the result as hex
 * text. textToHex reverses the input, XORs each char and writes each result as two hex digits.
 * hexToText parses the digit pairs, applies the same XOR and reverses the text back. An empty key
 * makes the modulo throw ArithmeticException.
 */
package br.com.zalleto.util;

public class Passwd {

    private final String fkey;
    private final String hexadecimais = "0123456789ABCDEF";

    public Passwd(String fkey) {
        this.fkey = fkey;
    }

    public String textToBin(String value) {
        StringBuilder result = new StringBuilder();
        char s;
        int bKey;

        value = new StringBuilder(value).reverse().toString();

        for (int i = 0; i < value.length(); i++) {

            // Example with a three-char key: position 0 uses key char 1 plus 1, and position 2
            // uses key char 0 plus 3.
            s = fkey.charAt((i + 1) % fkey.length());
            bKey = s + (i + 1);
            result.append((char) (value.charAt(i) ^ bKey));

        }
        return result.toString();
    }

    public String binToText(String value) {
        StringBuilder result = new StringBuilder();
        char s;
        int bKey;

        for (int i = 0; i < value.length(); i++) {

            s = fkey.charAt((i + 1) % fkey.length());
            bKey = s + (i + 1);
            result.append((char) (value.charAt(i) ^ bKey));

        }
        return result.reverse().toString();
    }

    public String hexToText(String value) {
        StringBuilder result = new StringBuilder();
        // Integer division drops an odd trailing digit.
        for (int i = 0; i < value.length() / 2; i++) {
            result.append((char) hexToDec(value.substring(i * 2, (i * 2) + 2)));
        }
        return binToText(result.toString());
    }

    public String textToHex(String value) {
        StringBuilder result = new StringBuilder();
        value = textToBin(value);
        for (int i = 0; i < value.length(); i++) {
            result.append(decToHex(value.charAt(i)));
        }
        return result.toString();
    }

    private String decToHex(int number) {
        Character result = hexadecimais.charAt(number % 16);
        number = number / 16;
        // The result always has two digits, so only the low eight bits survive; 171 gives 'B' from
        // 171%16=11 and 'A' from 10, which makes "AB".
        return String.valueOf(hexadecimais.charAt(number % 16)) + result.toString();
    }

    private int hexToDec(String number) {
        number = number.toUpperCase();
        return (hexadecimais.indexOf(number.charAt(0)) * 16) + hexadecimais.indexOf(number.charAt(1));
    }

}
