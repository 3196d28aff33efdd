#!/usr/bin/env bash
# The bundled menus: writes src/main/assets/TradeMenu and QuotationMenu, the trade and market menus
# that the app ships with (menu version 1.0.0: AppConfig.menuVersion / marketMenuVersion), from the stand-in
# bank server's menu data (stubs/servers/data/menus/trade-menu.json, market-menu.json), each as the
# server's menu answer (IsUpdateMenu 1) would be at that version. They are encrypted as
# screen/MenuLoader and fragment/MarketFragment read them (DesCipher.decryptWithDefaultKey), with
# the app's own util/DesCipher and its default key. Run it again when that menu data changes.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p src/main/assets
mvn -q -B compile
if [ ! -s target/classpath.txt ] || [ pom.xml -nt target/classpath.txt ]; then
  mvn -q -B dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.excludeTypes=aar -Dmdep.outputFile=target/classpath.txt >/dev/null
fi
src=$(mktemp -d)/BundledMenus.java
cat > "$src" <<'EOF'
import com.icbc.invest.util.DesCipher;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BundledMenus {
    public static void main(String[] args) throws Exception {
        write("trade-menu.json", "TradeMenu");
        write("market-menu.json", "QuotationMenu");
    }

    static void write(String data, String asset) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/servers/data/menus", data)), StandardCharsets.UTF_8).trim();
        json = json.replaceFirst("\"MenuVersion\"\\s*:\\s*\"[^\"]*\"", "\"MenuVersion\":\"1.0.0\"");
        if (!json.contains("\"IsUpdateMenu\"")) {
            json = "{\"IsUpdateMenu\":\"1\"," + json.substring(1);
        }
        byte[] encrypted = DesCipher.encryptBytes(json.getBytes(StandardCharsets.UTF_8), "REPLACE_WITH_24_BYTE_KEY".getBytes());
        Files.write(Paths.get("src/main/assets", asset), encrypted);
    }
}
EOF
java -cp "target/classes:$(cat target/classpath.txt)" "$src"
ls -l src/main/assets
