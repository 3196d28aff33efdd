/*
 * Stand-in servers (test-side): the data set of the stand-in market quotation server. Reads
 * data/market.txt (markets, products with their daily closing history, information lines) and
 * computes from it, deterministically, every price the servers answer with: today's close, each
 * session minute's price and volume, quotes at a moment, minute lines and K-line bars of any
 * period. Prices are integers in units of the product's last decimal digit.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MarketData {

	static final class Market {
		String code;
		int sign;
		String name;
		/** Trading sessions as [start, end) minutes of the day. */
		List<int[]> sessions = new ArrayList<int[]>();
		List<Product> products = new ArrayList<Product>();

		int minutes() {
			int n = 0;
			for (int[] s : sessions) {
				n += s[1] - s[0];
			}
			return n;
		}

		/** Minute of the day of the session minute index t. */
		int minuteOfDay(int t) {
			for (int[] s : sessions) {
				if (t < s[1] - s[0]) {
					return s[0] + t;
				}
				t -= s[1] - s[0];
			}
			return sessions.get(sessions.size() - 1)[1];
		}

		/** Session minutes already begun at the given minute of the day. */
		int elapsed(int minuteOfDay) {
			int n = 0;
			for (int[] s : sessions) {
				n += Math.max(0, Math.min(minuteOfDay + 1, s[1]) - s[0]);
			}
			return n;
		}
	}

	static final class Product {
		Market market;
		String code;
		String name;
		int kind;
		int digits;
		String unit;
		int spreadBuy;
		int spreadSell;
		/** Daily closes of the trading days before today, oldest first. */
		int[] closes;
		List<String> infos = new ArrayList<String>();
	}

	/** One quote: today's figures up to a moment. */
	static final class Quote {
		int time, open, high, low, last, prevClose, volume, amount;
	}

	final Map<String, Market> markets = new LinkedHashMap<String, Market>();
	final Map<String, Product> products = new LinkedHashMap<String, Product>();
	private final Map<String, int[][]> pathCache = new ConcurrentHashMap<String, int[][]>();

	MarketData(Path file) throws IOException {
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.trim().length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			if (f[0].equals("M")) {
				Market m = new Market();
				m.code = f[1];
				m.sign = Integer.parseInt(f[2]);
				m.name = f[3];
				for (String range : f[4].split(",")) {
					String[] se = range.split("-");
					m.sessions.add(new int[] { hhmmToMinute(Integer.parseInt(se[0])), hhmmToMinute(Integer.parseInt(se[1])) });
				}
				markets.put(m.code, m);
			} else if (f[0].equals("P")) {
				Product p = new Product();
				p.market = markets.get(f[1]);
				p.code = f[2];
				p.name = f[3];
				p.kind = Integer.parseInt(f[4]);
				p.digits = Integer.parseInt(f[5]);
				p.unit = f[6];
				p.spreadBuy = Integer.parseInt(f[7]);
				p.spreadSell = Integer.parseInt(f[8]);
				String[] values = f[9].split(",");
				p.closes = new int[values.length];
				for (int i = 0; i < values.length; i++) {
					p.closes[i] = (int) Math.round(Double.parseDouble(values[i]) * Math.pow(10, p.digits));
				}
				p.market.products.add(p);
				products.put(p.code, p);
			} else if (f[0].equals("I")) {
				products.get(f[1]).infos.add(f[2]);
			}
		}
	}

	Market marketBySign(int sign) {
		for (Market m : markets.values()) {
			if (m.sign == sign) {
				return m;
			}
		}
		return null;
	}

	/** The product of that market sign and code, or null. */
	Product product(int sign, String code) {
		Product p = products.get(code);
		return p != null && p.market.sign == sign ? p : null;
	}

	static int hhmmToMinute(int hhmm) {
		return hhmm / 100 * 60 + hhmm % 100;
	}

	static int minuteToHhmm(int minute) {
		return minute / 60 * 100 + minute % 60;
	}

	static LocalDateTime now() {
		return LocalDateTime.now();
	}

	static int yyyymmdd(LocalDate d) {
		return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
	}

	static int epochSeconds(LocalDate day, int minuteOfDay) {
		return (int) day.atStartOfDay(ZoneId.systemDefault()).plusMinutes(minuteOfDay).toEpochSecond();
	}

	/** The trading days of the history, oldest first, then today: history day i is dates[i]. */
	LocalDate[] days(Product p, LocalDate today) {
		LocalDate[] dates = new LocalDate[p.closes.length + 1];
		dates[p.closes.length] = today;
		LocalDate d = today;
		for (int i = p.closes.length - 1; i >= 0; i--) {
			do {
				d = d.minusDays(1);
			} while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY);
			dates[i] = d;
		}
		return dates;
	}

	/** Close of day index i (history), or today's computed close (i == closes.length). */
	int close(Product p, int i, LocalDate today) {
		if (i < p.closes.length) {
			return p.closes[i];
		}
		int prev = p.closes[p.closes.length - 1];
		return (int) Math.round(prev * (1 + 0.015 * noise(p.code, yyyymmdd(today), -1)));
	}

	/**
	 * The session-minute path of day index i: for each session minute {price, volume}. It starts
	 * near the previous close and ends at the day's close.
	 */
	int[][] path(Product p, int i, LocalDate today) {
		LocalDate day = days(p, today)[i];
		String key = p.code + "@" + day;
		int[][] cached = pathCache.get(key);
		if (cached != null) {
			return cached;
		}
		int prev = i == 0 ? p.closes[0] : close(p, i - 1, today);
		int close = close(p, i, today);
		int n = p.market.minutes();
		int[][] path = new int[n][2];
		int date = yyyymmdd(day);
		double phase = noise(p.code, date, -2);
		for (int t = 0; t < n; t++) {
			double f = (t + 1.0) / n;
			double wave = 0.7 * Math.sin(2 * Math.PI * (3 * f + phase)) + 0.3 * noise(p.code, date, t);
			path[t][0] = (int) Math.round(prev + (close - prev) * f + 0.004 * close * wave * Math.sin(Math.PI * f));
			path[t][1] = 1 + (int) (30 * (1 + noise(p.code, date, t + 100000)));
		}
		pathCache.put(key, path);
		return path;
	}

	/** Session minutes of today already traded at the moment. */
	int elapsedToday(Product p, LocalDateTime now) {
		return p.market.elapsed(now.getHour() * 60 + now.getMinute());
	}

	Quote quote(Product p, LocalDateTime now) {
		LocalDate today = now.toLocalDate();
		int i = p.closes.length;
		Quote q = new Quote();
		q.prevClose = p.closes[i - 1];
		int upto = elapsedToday(p, now);
		if (upto == 0) {
			q.last = q.prevClose;
			q.time = epochSeconds(today, 0);
			return q;
		}
		int[][] path = path(p, i, today);
		q.open = path[0][0];
		q.high = q.open;
		q.low = q.open;
		for (int t = 0; t < upto; t++) {
			q.high = Math.max(q.high, path[t][0]);
			q.low = Math.min(q.low, path[t][0]);
			q.volume += path[t][1];
			q.amount += amount(p, path[t][0], path[t][1]);
		}
		q.last = path[upto - 1][0];
		q.time = epochSeconds(today, p.market.minuteOfDay(upto - 1));
		return q;
	}

	static int amount(Product p, int price, int volume) {
		return (int) Math.round(price / Math.pow(10, p.digits) * volume);
	}

	/**
	 * Bars of a period: 9 ints each (time, open, high, low, close, volume, amount, previous bar's
	 * close, average price), oldest first. period = minutes (1, 5, 15, 30, 60), or 0 for days.
	 * Minute bars cover the last minuteDays days (today included); day bars the whole history.
	 */
	List<int[]> bars(Product p, int period, int minuteDays, LocalDateTime now) {
		LocalDate today = now.toLocalDate();
		LocalDate[] dates = days(p, today);
		int last = p.closes.length;
		int todayMinutes = elapsedToday(p, now);
		List<int[]> bars = new ArrayList<int[]>();
		int first = period == 0 ? 0 : Math.max(0, last - minuteDays + 1);
		int prevClose = first == 0 ? p.closes[0] : close(p, first - 1, today);
		for (int i = first; i <= last; i++) {
			int[][] path = path(p, i, today);
			int n = i == last ? todayMinutes : path.length;
			int[] bar = null;
			long value = 0;
			int volume = 0;
			int bucket = -1;
			for (int t = 0; t < n; t++) {
				int minute = p.market.minuteOfDay(t);
				int b = period == 0 ? 0 : bucketOf(p.market, t, period);
				if (bar == null || b != bucket) {
					if (bar != null) {
						bars.add(bar);
						prevClose = bar[4];
					}
					bucket = b;
					bar = new int[] { epochSeconds(dates[i], period == 0 ? 0 : minute), path[t][0], path[t][0], path[t][0], path[t][0], 0, 0, prevClose, 0 };
					value = 0;
					volume = 0;
				}
				bar[2] = Math.max(bar[2], path[t][0]);
				bar[3] = Math.min(bar[3], path[t][0]);
				bar[4] = path[t][0];
				bar[5] += path[t][1];
				bar[6] += amount(p, path[t][0], path[t][1]);
				value += (long) path[t][0] * path[t][1];
				volume += path[t][1];
				bar[8] = (int) (value / volume);
			}
			if (bar != null) {
				bars.add(bar);
				prevClose = bar[4];
			}
		}
		return bars;
	}

	/** Bucket of session minute t for a period: counted from the start of its session. */
	private static int bucketOf(Market m, int t, int period) {
		int index = 0;
		for (int[] s : m.sessions) {
			int len = s[1] - s[0];
			if (t < len) {
				return index + t / period;
			}
			t -= len;
			index += (len + period - 1) / period;
		}
		return index;
	}

	/** Number of today's bars of the period (day: 1 once trading began). */
	int todayBars(Product p, int period, LocalDateTime now) {
		int n = elapsedToday(p, now);
		if (n == 0) {
			return 0;
		}
		return period == 0 ? 1 : bucketOf(p.market, n - 1, period) + 1;
	}

	/** A deterministic value in [-1, 1) from a product, a date and an index. */
	static double noise(String code, int date, int index) {
		long h = code.hashCode() * 0x9E3779B97F4A7C15L + date * 0xC2B2AE3D27D4EB4FL + index * 0x165667B19E3779F9L;
		h ^= h >>> 33;
		h *= 0xff51afd7ed558ccdL;
		h ^= h >>> 33;
		return ((h >>> 11) / (double) (1L << 53)) * 2 - 1;
	}
}
