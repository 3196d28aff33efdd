/*
 * Stand-in for the market quotation server: the app's binary packet protocol over its TCP socket
 * (requests as net/HttpRequest2 + net/PacketWriter frame them; answers as net/ResponsePacket,
 * BootstrapManager, MarketStaticDataModel, the model/Decoder_* classes and the screens read them).
 * Every answer is computed from MarketData at the moment of the request; price warnings set by a
 * device are kept, listed and pushed (0x808D) when the computed price reaches them.
 */
package stubserver;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class QuoteServer implements Runnable {

	/** Slots of the extra dynamic prices (0x8080 "i"); static prices "l" = 1 (yesterday's settlement). */
	static final int DYN_PRICES = 2;
	static final int STATIC_PRICES = 1;
	/** Bars sent per K-line page. */
	static final int KLINE_PAGE = 150;

	/** A price warning of a device (0x8090). */
	static final class Warning {
		int sign;
		String code;
		int flags;
		/** Type 12 (长期提醒): kept after it fires; otherwise each fired condition is dropped. */
		boolean always;
		int[] values = new int[4];
		Set<String> pushed = new HashSet<String>();
	}

	private final MarketData data;
	private final ServerSocket server;
	private final Map<String, List<Warning>> warnings = new ConcurrentHashMap<String, List<Warning>>();
	private volatile boolean running = true;

	QuoteServer(MarketData data) throws IOException {
		this.data = data;
		this.server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
	}

	int port() {
		return server.getLocalPort();
	}

	void stop() throws IOException {
		running = false;
		server.close();
	}

	@Override
	public void run() {
		while (running) {
			try {
				final Socket socket = server.accept();
				Thread t = new Thread(new Runnable() {
					public void run() {
						serve(socket);
					}
				}, "stub-quote-connection");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (running) {
					e.printStackTrace();
				}
			}
		}
	}

	/** One connection: reads request packets (12-byte LE header + body) and answers each. */
	private void serve(Socket socket) {
		String device = "";
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			byte[] header = new byte[12];
			while (true) {
				in.readFully(header);
				Bytes.In h = new Bytes.In(header);
				int id = h.s();
				int cmd = h.s();
				int length = h.i();
				int seq = h.i();
				byte[] body = new byte[length];
				in.readFully(body);
				if (id == 0x8089) {
					Bytes.In r = new Bytes.In(body);
					r.take(2 + 4 + 4 + 4 + 4 + 1 + 1);
					device = r.fixed(50);
				}
				byte[] answer = answer(id, cmd, body, seq, device);
				StubServers.log("quote", String.format("0x%04X cmd 0x%X %d bytes -> %s", id, cmd, length,
						answer == null ? "no answer" : answer.length + " bytes"));
				if (answer != null) {
					out.write(answer);
					out.flush();
				}
				byte[] pushes = warningPushes(device);
				if (pushes != null) {
					out.write(pushes);
					out.flush();
				}
			}
		} catch (EOFException e) {
			// client closed
		} catch (IOException e) {
			// connection dropped
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** One answer frame: type, attr, length, extend (= the request's seq), data. */
	static byte[] frame(int type, int attr, int extend, byte[] body) {
		return new Bytes.Out().s(type).s(attr).i(body.length).i(extend).raw(body).bytes();
	}

	byte[] answer(int id, int cmd, byte[] body, int seq, String device) {
		LocalDateTime now = MarketData.now();
		Bytes.In r = new Bytes.In(body);
		switch (id) {
		case 0x8089: // device information: acknowledged with an empty segment, then the markets
			// pushed (0x8086, extend 0): the app stores them and asks for their static data (0x8080)
			Bytes.Out markets = new Bytes.Out();
			for (MarketData.Market m : data.markets.values()) {
				markets.s(m.sign);
			}
			return new Bytes.Out().raw(frame(id, 0, seq, new byte[0])).raw(frame(0x8086, 0, 0, markets.bytes())).bytes();
		case 0x8080:
			return frame(id, 0, seq, staticInfo(r, now));
		case 0x808B:
			return frame(id, 0, seq, productTable(r, now));
		case 0x8084:
			return frame(id, 0x20, seq, Bytes.zlib(cmd == 0x100 ? quoteList(r, now) : warningQuote(r, now)));
		case 0x8083:
			return frame(id, 0, seq, minuteBars(r, now));
		case 0x808A:
			return frame(id, 0, seq, quoteOrSearch(r, now));
		case 0x808F: // keep-alive: answered with the device's warning list, if it has warnings
			byte[] list = warningList(device);
			return list == null ? null : frame(id, 0, seq, list);
		case 0x8090:
			return frame(id, 0, seq, new byte[] { (byte) setWarning(body, device) });
		case 2602:
			return frame(id, 0, seq, stockInfo(r, now));
		case 0x8085: // heartbeat
			return frame(id, 0, seq, new byte[0]);
		case 0x8081: // subscription / warning command: nothing reads an answer
		case 0x808D: // acknowledgement of a warning push
			return null;
		default:
			return frame(id, 0, seq, new byte[0]);
		}
	}

	/** 0x8080: one record per requested market that the data set holds. */
	private byte[] staticInfo(Bytes.In r, LocalDateTime now) {
		Bytes.Out o = new Bytes.Out();
		while (r.left() >= 2) {
			MarketData.Market m = data.marketBySign(r.s());
			if (m == null) {
				continue;
			}
			int crc = 0;
			for (MarketData.Product p : m.products) {
				crc = crc * 31 + p.code.hashCode();
			}
			o.s(m.sign).s(0).i(MarketData.yyyymmdd(now.toLocalDate())).i(crc).i(11).s(0);
			o.b(STATIC_PRICES).b(0).b(0).b(DYN_PRICES).b(0).b(0).b(0); // l m n i j k multiDayCount
			o.i(0).b(m.sessions.size());
			for (int[] s : m.sessions) {
				o.s(MarketData.minuteToHhmm(s[0])).s(MarketData.minuteToHhmm(s[1]));
			}
		}
		return o.bytes();
	}

	/** 0x808B: a page of a market's product table, with the fields the request's bits ask for. */
	private byte[] productTable(Bytes.In r, LocalDateTime now) {
		int sign = r.s();
		r.b();
		r.b();
		int fields = r.i();
		int start = r.s();
		int pageLength = r.s();
		MarketData.Market m = data.marketBySign(sign);
		List<MarketData.Product> list = m == null ? new ArrayList<MarketData.Product>() : m.products;
		int end = Math.min(list.size(), start + pageLength);
		int rows = Math.max(0, end - start);
		Bytes.Out o = new Bytes.Out();
		o.s(sign).b(0).b(0).i(fields).s(start).s(rows).s(list.size());
		for (int k = start; k < end; k++) {
			MarketData.Product p = list.get(k);
			MarketData.Quote q = data.quote(p, now);
			o.s(sign).utf8(p.code);
			if ((fields & 0x01) != 0) {
				o.utf8(p.name);
			}
			if ((fields & 0x02) != 0) {
				o.b(0).b(0).b(p.digits).i(q.prevClose);
			}
			if ((fields & 0x04) != 0) {
				o.s(1); // bargain unit, no bargain prices (m = 0)
			}
			if ((fields & 0x08) != 0) {
				o.i(1); // turnover unit, no turnovers (n = 0)
			}
			if ((fields & 0x10) != 0) {
				o.i(q.prevClose); // l = 1: yesterday's settlement price
			}
			if ((fields & 0x20) != 0) {
				o.utf8(p.unit);
			}
			if ((fields & 0x1000) != 0) {
				o.utf8(p.code);
			}
			if ((fields & 0x2000) != 0) {
				dynamic(o, p, q);
			}
			if ((fields & 0x4000) != 0) {
				extraPrices(o, p, q, false);
			}
		}
		return o.bytes();
	}

	/** time, open, high, low, last, rise/fall flag (1 flat, 2 up, 3 down), volume, amount. */
	private static void dynamic(Bytes.Out o, MarketData.Product p, MarketData.Quote q) {
		int flag = q.last == q.prevClose ? 1 : q.last > q.prevClose ? 2 : 3;
		o.i(q.time).i(q.open).i(q.high).i(q.low).i(q.last).b(flag).i(q.volume).i(q.amount);
	}

	/**
	 * The i extra dynamic prices. Gold accumulation (G2): slot 0 = redemption price, slot 1 =
	 * agreement price. Exchange metals (G3, G4): slot 0 = ask, slot 1 = bid. Others: in a product's
	 * quote (0x808A, the detail screen's 买一/卖一) the bank buy and sell prices; in the lists (0x808B,
	 * 0x8084) buy/sell adjustments to the spreads, in 1e-5 units (none).
	 */
	private static void extraPrices(Bytes.Out o, MarketData.Product p, MarketData.Quote q, boolean quote) {
		String m = p.market.code;
		if (m.equals("G2")) {
			o.i(q.last - p.spreadBuy).i(q.last - p.spreadBuy / 2);
		} else if (m.equals("G3") || m.equals("G4")) {
			int tick = Math.max(1, q.last / 5000);
			o.i(q.last + tick).i(q.last - tick);
		} else if (quote) {
			o.i(q.last - p.spreadBuy).i(q.last + p.spreadSell);
		} else {
			o.i(0).i(0);
		}
	}

	/** 0x8084 (cmd 0x100): quote records for the requested (market, code) list, by position. */
	private byte[] quoteList(Bytes.In r, LocalDateTime now) {
		Bytes.Out o = new Bytes.Out();
		for (int position = 0; r.left() >= 18; position++) {
			int sign = r.s();
			MarketData.Product p = data.product(sign, r.fixed(16));
			if (p != null) {
				quoteRecord(o.s(position), p, data.quote(p, now));
			}
		}
		return o.bytes();
	}

	private static void quoteRecord(Bytes.Out o, MarketData.Product p, MarketData.Quote q) {
		dynamic(o, p, q);
		extraPrices(o, p, q, false);
	}

	/** 0x8084 warning form: short 256, int market, utf8 code; one record. */
	private byte[] warningQuote(Bytes.In r, LocalDateTime now) {
		r.s();
		int sign = r.i();
		MarketData.Product p = data.product(sign, r.utf8());
		Bytes.Out o = new Bytes.Out();
		if (p != null) {
			quoteRecord(o.s(0), p, data.quote(p, now));
		}
		return o.bytes();
	}

	/** Period in minutes of a request kind (0 1-min, 1 5-min, 2 15-min, 3 30-min, 4 60-min, 5 day). */
	static int period(int kind) {
		int[] periods = { 1, 5, 15, 30, 60, 0 };
		return kind >= 0 && kind < periods.length ? periods[kind] : 0;
	}

	/**
	 * 0x8083: today's bars of the kind (minute line: 0 1-minute, 1 5-minute; K-line: its kind)
	 * from the given position on. short 0, short count, count x 9 ints.
	 */
	private byte[] minuteBars(Bytes.In r, LocalDateTime now) {
		int sign = r.s();
		MarketData.Product p = data.product(sign, r.fixed(16));
		int kind = r.b();
		r.i();
		int position = r.s();
		Bytes.Out o = new Bytes.Out().s(0);
		if (p == null) {
			return o.s(0).bytes();
		}
		int period = period(kind);
		List<int[]> bars = data.bars(p, period, 1, now);
		int today = data.todayBars(p, period, now);
		List<int[]> sent = bars.subList(Math.max(0, bars.size() - today + Math.min(position, today)), bars.size());
		o.s(sent.size());
		for (int[] bar : sent) {
			for (int v : bar) {
				o.i(v);
			}
		}
		return o.bytes();
	}

	/** 0x808A: search (search type 0) or a product's quote, with K-line bars if asked (bit 2). */
	private byte[] quoteOrSearch(Bytes.In r, LocalDateTime now) {
		int searchType = r.b();
		int attr = r.b();
		int ret = r.b();
		int kind = r.b();
		int skip = r.i();
		String key = r.fixed(32);
		if (searchType == 0) {
			return search(key, ret & 3);
		}
		MarketData.Market m = key.length() >= 2 ? data.markets.get(key.substring(0, 2)) : null;
		MarketData.Product p = m == null ? null : data.product(m.sign, key.substring(2));
		if (p == null) {
			return new byte[] { 2 };
		}
		MarketData.Quote q = data.quote(p, now);
		Bytes.Out o = new Bytes.Out();
		String updated = now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
		if ((attr & 2) == 0) {
			// quote only, in the layout of the K-line form without bars (type bit 1: quote block),
			// which Decoder_808A (MinuteScreen) and Decoder_808A_K (K-line updates) both read
			o.b(0x01).b(ret & 3).b(kind).s(0).s(m.sign).utf8(p.code);
			if ((ret & 1) != 0) {
				o.utf8(p.name);
			}
			if ((ret & 2) != 0) {
				o.b(1).b(0).b(p.digits).i(q.prevClose);
			}
			o.fixed(updated, 16).i(q.time).i(q.open).i(q.high).i(q.low).i(q.last).b(q.last >= q.prevClose ? 0 : 1)
					.i(q.volume).i(Bytes.packLong(q.amount));
			extraPrices(o, p, q, true);
			o.s(data.todayBars(p, period(kind), now));
			return o.bytes();
		}
		// quote and K-line bars (Decoder_808A_K): the newest KLINE_PAGE bars before the newest "skip"
		int period = period(kind);
		List<int[]> bars = data.bars(p, period, 5, now);
		int end = Math.max(0, bars.size() - Math.max(0, skip));
		List<int[]> page = bars.subList(Math.max(0, end - KLINE_PAGE), end);
		o.b(0x03).b(ret & 3).b(kind).s(page.size()).s(m.sign).utf8(p.code);
		if ((ret & 1) != 0) {
			o.utf8(p.name);
		}
		if ((ret & 2) != 0) {
			o.b(1).b(0).b(p.digits).i(q.prevClose);
		}
		o.fixed(updated, 16).i(q.time).i(q.open).i(q.high).i(q.low).i(q.last).b(q.last >= q.prevClose ? 0 : 1)
				.i(q.volume).i(q.amount);
		extraPrices(o, p, q, true);
		o.s(data.todayBars(p, period, now));
		for (int[] bar : page) {
			for (int v : bar) {
				o.i(v);
			}
		}
		return o.bytes();
	}

	/** Search answer as view/SearchStockScreen reads it: products whose code or name holds the key. */
	private byte[] search(String key, int fields) {
		List<MarketData.Product> found = new ArrayList<MarketData.Product>();
		String k = key.toUpperCase();
		for (MarketData.Product p : data.products.values()) {
			if (k.length() > 0 && (p.code.contains(k) || p.name.toUpperCase().contains(k))) {
				found.add(p);
			}
		}
		Bytes.Out o = new Bytes.Out().b(0).b(fields).b(0).i(found.size());
		for (MarketData.Product p : found) {
			o.i(p.market.sign).utf8(p.code);
			if ((fields & 1) != 0) {
				o.utf8(p.name);
			}
			if ((fields & 2) != 0) {
				o.b(p.kind).b(p.digits).b(0).i(p.closes[p.closes.length - 1]);
			}
		}
		return o.bytes();
	}

	/** 2602: information lines of a product (its notes and its recent days), a page of them. */
	private byte[] stockInfo(Bytes.In r, LocalDateTime now) {
		String code = r.utf8();
		r.s();
		int index = r.s();
		int number = (short) r.s();
		MarketData.Product p = data.products.get(code);
		List<String> lines = new ArrayList<String>();
		if (p != null) {
			lines.addAll(p.infos);
			List<int[]> days = data.bars(p, 0, 0, now);
			for (int d = days.size() - 1; d >= Math.max(1, days.size() - 15); d--) {
				int[] bar = days.get(d);
				String date = java.time.Instant.ofEpochSecond(bar[0]).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
				lines.add(date + " " + p.name + " 收盘 " + price(bar[4], p.digits) + " 涨跌 "
						+ String.format("%.2f%%", (bar[4] - bar[7]) * 100.0 / bar[7]));
			}
		}
		int from = Math.max(0, Math.min(index, lines.size()));
		int to = number >= 0 ? Math.min(lines.size(), from + Math.max(number, 10)) : from;
		Bytes.Out o = new Bytes.Out().s(lines.size()).s(from + 1).s(to - from);
		for (String line : lines.subList(from, to)) {
			o.utf8(line);
		}
		return o.bytes();
	}

	static String price(int value, int digits) {
		return String.format("%." + digits + "f", value / Math.pow(10, digits));
	}

	/**
	 * 0x8090: sets (or with no condition removes) a price warning of the device, type 12 a long-term one;
	 * answers 1.
	 * Two forms: WarningDataManager.send808CPacket (int market, utf8 code, int flags, int type, values)
	 * and view/MessageWarnScreen.requestDelete (short market, 16-byte code, short 0, short 0), told
	 * apart by bytes 2-3 (the high half of the int market is 0; the code's first characters are not).
	 */
	private int setWarning(byte[] body, String device) {
		Bytes.In r = new Bytes.In(body);
		Warning w = new Warning();
		int type;
		if (body.length >= 4 && (body[2] != 0 || body[3] != 0)) {
			w.sign = r.s();
			w.code = r.fixed(16);
			w.flags = r.s();
			type = r.s();
		} else {
			w.sign = r.i();
			w.code = r.utf8();
			w.flags = r.i();
			type = r.i();
		}
		w.always = type == 12;
		for (int bit = 0; bit < 4; bit++) {
			if ((w.flags & (1 << bit)) != 0) {
				w.values[bit] = r.i();
			}
		}
		if (data.product(w.sign, w.code) == null) {
			return 0;
		}
		List<Warning> list = warnings.computeIfAbsent(device, k -> new ArrayList<Warning>());
		synchronized (list) {
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).sign == w.sign && list.get(i).code.equals(w.code)) {
					list.remove(i);
				}
			}
			if (w.flags != 0) {
				list.add(w);
			}
		}
		return 1;
	}

	/**
	 * 0x808F answer: count byte, then per warning market, code, fields, type (12 long-term), values. None
	 * when the device has no warning (Decoder_808f cannot read an empty list).
	 */
	private byte[] warningList(String device) {
		List<Warning> list = warnings.get(device);
		Bytes.Out o = new Bytes.Out();
		if (list == null || list.isEmpty()) {
			return null;
		}
		synchronized (list) {
			o.b(list.size());
			for (Warning w : list) {
				o.s(w.sign).fixed(w.code, 16).s(w.flags).s(w.always ? 12 : 0);
				for (int bit = 0; bit < 4; bit++) {
					if ((w.flags & (1 << bit)) != 0) {
						o.i(w.values[bit]);
					}
				}
			}
		}
		return o.bytes();
	}

	/**
	 * 0x808D pushes (extend 0) for the device's warnings that the current price reaches, once a day each;
	 * a warning that is not long-term loses the conditions that fired, and the warning with its last one.
	 */
	private byte[] warningPushes(String device) {
		List<Warning> list = warnings.get(device);
		if (list == null) {
			return null;
		}
		LocalDateTime now = MarketData.now();
		Bytes.Out o = new Bytes.Out();
		synchronized (list) {
			for (Warning w : new ArrayList<Warning>(list)) {
				MarketData.Product p = data.product(w.sign, w.code);
				MarketData.Quote q = data.quote(p, now);
				double power = Math.pow(10, p.digits);
				double change = (q.last - q.prevClose) * 100.0 / q.prevClose;
				int hit = 0;
				if ((w.flags & 1) != 0 && q.last >= w.values[0]) {
					hit |= 1;
				}
				if ((w.flags & 2) != 0 && q.last <= w.values[1]) {
					hit |= 2;
				}
				if ((w.flags & 4) != 0 && change >= w.values[2] * 100 / power) {
					hit |= 4;
				}
				if ((w.flags & 8) != 0 && -change >= w.values[3] * 100 / power) {
					hit |= 8;
				}
				String day = now.toLocalDate().toString();
				if (hit == 0 || !w.pushed.add(day + ":" + hit)) {
					continue;
				}
				o.s(w.sign).fixed(w.code, 16).fixed(p.name, 64).s(hit).s(0).i(q.time).b(p.digits);
				for (int bit = 0; bit < 4; bit++) {
					if ((hit & (1 << bit)) != 0) {
						o.i(bit < 2 ? q.last : (int) Math.round(Math.abs(change) * power / 100));
					}
				}
				if (!w.always && (w.flags &= ~hit) == 0) {
					list.remove(w);
				}
			}
		}
		return o.size() == 0 ? null : frame(0x808D, 0, 0, o.bytes());
	}
}
