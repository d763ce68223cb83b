import br.com.zalleto.util.map.LatitudeLongitude;
import br.com.zalleto.util.map.MapUtils;

/**
 * Exemplo de uso: latitude e longitude de um endereço (cidade e UF nos argumentos).
 */
public class Geocodificacao {

    public static void main(String[] args) throws Exception {
        LatitudeLongitude local = MapUtils.getLatitudeLongitude("Rua", null, "Paz", "10", "Centro", args[0], args[1]);
        System.out.println(local == null ? "Endereço não encontrado" : local.getLatitude() + ", " + local.getLongitude());
    }
}
