/*
 * Maps three-digit bank codes to bank display names, one constant per bank, with INVALIDO as the
 * fallback for codes not listed.
 */
package br.com.zalleto.util.enums;

public enum Bancos {
    BANCO_DO_BRASIL("001", "Banco do Brasil"),
    BANCOOB("756", "Banco Coopertivo do Brasil"),
    BRADESCO("237", "Bradesco"),
    BANPARA("037", "Banpará"),
    CAIXA("104", "Caixa"),
    HSBC("399", "HSBC"),
    ITAU("341", "Itaú"),
    SANTANDER("033", "Santander"),
    SICREDI("748", "Sicredi"),
    BANRISUL("041", "Banco do Estado do Rio Grande do Sul"),
    INVALIDO("000", "Inválido");

    private final String numeroDoBanco;
    private final String nomeDoBanco;

    private Bancos(String numeroDoBanco, String nomeDoBanco) {
        this.numeroDoBanco = numeroDoBanco;
        this.nomeDoBanco = nomeDoBanco;
    }

    /**
     * Scans values() in declaration order and compares exact strings, so "41" does not match
     * "041"; a null or unlisted code returns INVALIDO, as does "000".
     */
    public static Bancos getPorNumero(String numero) {
        for (Bancos b : Bancos.values()) {
            if (b.getNumeroDoBanco().equals(numero)) {
                return b;
            }
        }
        return INVALIDO;
    }

    public String getNumeroDoBanco() {
        return numeroDoBanco;
    }

    public String getNomeDoBanco() {
        return nomeDoBanco;
    }
}
