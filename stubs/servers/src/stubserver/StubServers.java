/*
 * Stand-in servers (test-side): starts, on 127.0.0.1 with ephemeral ports, the stand-in market
 * quotation server (QuoteServer, TCP) and the stand-in bank HTTP interfaces, news and pages
 * (BankServer), both answering from the data in stubs/servers/data. serverConfig() gives the
 * values to write into the app's SharedPreferences file "server_config" (AppConfig field name ->
 * address). main() runs them by hand and prints those values.
 */
package stubserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServers implements AutoCloseable {

	private final MarketData data;
	private final QuoteServer quotes;
	private final BankServer bank;

	private StubServers(Path dataDir) throws IOException {
		data = new MarketData(dataDir.resolve("market.txt"));
		quotes = new QuoteServer(data);
		bank = new BankServer(dataDir, data);
		Thread t = new Thread(quotes, "stub-quote-server");
		t.setDaemon(true);
		t.start();
		bank.start();
	}

	/** Starts the servers on the data folder (system property stubserver.data, else stubs/servers/data). */
	public static StubServers start() throws IOException {
		return start(defaultDataDir());
	}

	public static StubServers start(Path dataDir) throws IOException {
		return new StubServers(dataDir);
	}

	static Path defaultDataDir() {
		String dir = System.getProperty("stubserver.data");
		if (dir != null) {
			return Paths.get(dir);
		}
		for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
			if (Files.isDirectory(p.resolve("stubs/servers/data"))) {
				return p.resolve("stubs/servers/data");
			}
		}
		throw new IllegalStateException("stubs/servers/data not found; set -Dstubserver.data");
	}

	public int quotePort() {
		return quotes.port();
	}

	public int httpPort() {
		return bank.port();
	}

	/**
	 * AppConfig field name -> value, for the "server_config" SharedPreferences. The other URLs
	 * (ebankInterfaceUrl, pttMobileInfoUrl, randomIdUrl, verifyImageUrl, productInfoPageUrl, ...)
	 * follow einvestBaseUrl; they are listed too so that the setting does not rest on that.
	 */
	public Map<String, String> serverConfig() {
		String base = bank.base();
		String servlet = base + BankServer.SERVLET;
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("marketQuotationServerAddr", "127.0.0.1:" + quotes.port());
		m.put("quotationServerAddr", "127.0.0.1:" + quotes.port());
		m.put("einvestBaseUrl", base);
		m.put("mywapBaseUrl", base);
		m.put("baseUrl", base);
		m.put("ebankInterfaceUrl", servlet + "ICBCEBANKPInterfaceServlet");
		m.put("pttMobileInfoServletUrl", servlet + "ICBCPTTMobileInfoServlet");
		m.put("pttMobileInfoUrl", servlet + "ICBCPTTMobileInfoServlet?");
		m.put("verifyImageUrl", servlet + "ICBCVerifyImageServlet?randomKey=");
		m.put("randomIdUrl", servlet + "ICBCRandomIdServlet");
		m.put("randomIdFlagUrl", servlet + "ICBCRandomIdServlet?Flag=1");
		m.put("productInfoPageUrl", servlet + "ICBCProductInfoServlet");
		m.put("sharePageUrl", base + "/pages/share.html");
		m.put("feedbackServerAddr", "http://127.0.0.1");
		m.put("feedbackServerPort", String.valueOf(bank.port()));
		return m;
	}

	/** Feedback messages the message board took, oldest first: title|content|mobile|channel|photo names. */
	public java.util.List<String> feedbackMessages() {
		synchronized (bank.messages) {
			return new java.util.ArrayList<String>(bank.messages);
		}
	}

	/** One line per request on stderr when the system property stubserver.log is "true". */
	static void log(String server, String line) {
		if (Boolean.getBoolean("stubserver.log")) {
			System.err.println("[stub " + server + "] " + line);
		}
	}

	@Override
	public void close() throws IOException {
		quotes.stop();
		bank.stop();
	}

	public static void main(String[] args) throws Exception {
		StubServers servers = start(args.length > 0 ? Paths.get(args[0]) : defaultDataDir());
		System.out.println("Stand-in servers running (Ctrl-C stops them). server_config values:");
		for (Map.Entry<String, String> e : servers.serverConfig().entrySet()) {
			System.out.println(e.getKey() + "=" + e.getValue());
		}
		Thread.currentThread().join();
	}
}
