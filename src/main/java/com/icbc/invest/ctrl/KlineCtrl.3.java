package com.icbc.invest.ctrl;

import com.icbc.invest.util.Arith;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.view.KlineChartFragment;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class KlineCtrl extends Control {

	private KlineChartFragment mFragment;

    private int priceUpTextColor = -3866610; // 上涨：红色
    private int priceDownTextColor = -11229395; // 下跌：绿色
    private int priceNormalTextColor = -7171438; // 平盘：灰色
    private int klineWidth = KLINE_WIDTH; // K线宽度
    private int offset; // 最左的K的index
    private int size; // 图表上展示K数目
    private int w0; // 图表宽度
    private int y1; // 主图区顶部
    private int y2; // 副图区顶部
    private float o; // K线中心偏移

    private String[] back_days = null; // 日期数组
    private int[][] back_data = null; // 数据原始查询得到的数据
    
    private String[] days = null; // 日期数组
    private int[][] data = null; // [时间,开盘,最高,最低,收盘]

    private double[][] macd = null; // [长期，短期，DIFF，DEA，BAR]
    private int macdL = 0; // 长期周期
    private int macdM = 0; // DEA周期
    private int macdMax = 0; // 长短周期中的大值

    private long[][] kdj = null; // [k,d,j]
    private int kdjN = 0; // kdj 1
    private int kdjNK = 0; // kdj 2
    private int kdjND = 0; // kdj 3

    private int[][] rsi = null; // [rsi1,rsi2,rsi3]
    private int rsiN1 = 0; // rsi 1
    private int rsiN2 = 0; // rsi 2
    private int rsiN3 = 0; // rsi 3

    private int[] psy = null; // psy
    int psyN; // psy周期

    private int[][] wr; // [william1,william2]
    private int wrN; // 1
    private int wrN1; // 2

    private int h1; // 主图区高度
    private int h2; // 副图区高度
    boolean isMin; // 当前是否分时图

    private SimpleDateFormat dateFormat; // 日期转换
    private SimpleDateFormat dateFormat1; // 日期转换
    private DateFormat format1;// 日期转换

    private void doKDJ() {
        double lowN = 0.0;//N日内的low值，哪个小取哪个
        double highN = 0.0;//N日内的high值，哪个大取哪个
        double[] rsv = new double[data.length];//rsv
		double[] K = new double[data.length];//k值
		double[] D = new double[data.length];//d值
		double[] J = new double[data.length];//j值

        int N = mFragment.kdj1;
        int M1 = mFragment.kdj2;
        int M2= mFragment.kdj3;

        // M1 and M2 are raised to at least 2 so the seed indexes i - 2 and i - 1 never go below 0.
        if (M1 < 2) {
            M1 = 2;
        }

        if (M2 < 2) {
            M2 = 2;
        }

        kdjN = N;
        kdjNK = M1;
        kdjND = M2;

        final int STEP = data.length;//数据源长度

        kdj = new long[STEP][3];
        kdj[0][0] = 0;
        kdj[0][1] = 0;
        kdj[0][2] = 0;

        // Row 0 stays all zero because the loop starts at 1.
        for (int i = 1; i < STEP; i++) {
			// Looks back at most N bars, fewer near the start: for N = 9 at i = 3 only rows 3 to 0
			// are scanned.
			for (int j = 0; j < N && i - j >= 0; j++) {
                if (j == 0) {
                    lowN = data[i - j][3];
                    highN = data[i - j][2];
                }

                if (lowN > data[i - j][3]) {
                    lowN = data[i - j][3];
                }

                if (highN < data[i - j][2]) {
                    highN = data[i - j][2];
                }
            }

            // RSV is scaled by 10000, so 0..10000 stands for 0..100. A flat window uses 1 as the
            // divisor instead of 0.
            rsv[i] = ((data[i][4] - lowN) * 10000) / ((highN - lowN) == 0 ? 1 : (highN - lowN));

            // K is seeded at i = N + M1 - 2 with the mean of the last three RSV values, then
            // smoothed with weight 1/M1. For N = 9 and M1 = 3 the seed is at i = 10.
            if (i < (N + M1 - 2)) {
                K[i] = 0.0;
            } else if (i == (N + M1 - 2)) {
                K[i] = (rsv[i - 2] + rsv[i - 1] + rsv[i]) / 3;
            } else {
                K[i] = (K[i - 1] * (M1 - 1) + rsv[i]) / M1;
            }

            // D is seeded one step later than K, at i = N + M1 + M2 - 3, from the mean of three K
            // values. J is zero until D exists.
            if (i < (N + M1 + M2 - 3)) {
                D[i] = 0.0;
            } else if (i == (N + M1 + M2 - 3)) {
                D[i] = (K[i - 2] + K[i - 1] + K[i]) / 3;
            } else {
                D[i] = (D[i - 1] * (M2 - 1) + K[i]) / M2;
            }

            if (i < (N + M1 + M2 - 3)) {
                J[i] = 0.0;
            } else {
                J[i] = 3 * K[i] - 2 * D[i];
            }

            kdj[i][0] = (i >= (N + M1 - 2)) ? doubleToLong(K[i]) : 0;
            kdj[i][1] = (i >= (N + M1 + M2 - 3)) ? doubleToLong(D[i]) : 0;
            kdj[i][2] = (i >= (N + M1 + M2 - 3)) ? doubleToLong(J[i]) : 0;
        }
    }

    private void doMACD() {
        int EMA1_PERIOD = mFragment.macd1; // 短期EMA的时间周期
        int EMA2_PERIOD = mFragment.macd2; // 长期EMA的时间周期
        int DEA_PERIOD = mFragment.macd3; // DEA的时间周期
        macdL = EMA2_PERIOD; // 长期
        macdM = DEA_PERIOD; // DEA周期
        macdMax = EMA2_PERIOD > EMA1_PERIOD ? EMA2_PERIOD : EMA1_PERIOD; // 长短中较大者

        final int MACD_LEN = data.length;

        macd = new double[MACD_LEN][5];
        // Row 0 starts both EMAs at the first close, so row 0 has DIFF, DEA and BAR equal to 0.
        float firstClose = data[0][4];
        macd[0][0] = firstClose; // 平滑移动指数
        macd[0][1] = firstClose; // 平滑移动指数
        macd[0][2] = macd[0][0] - macd[0][1];
        macd[0][3] = macd[0][2];
        macd[0][4] = macd[0][2] - macd[0][3];

        // 短期EMA
        double initEMA1 = 0.0f;

        // Both seeds need at least EMA2_PERIOD rows; with fewer, every seed stays 0.0.
        if (data.length >= EMA2_PERIOD) {
			for (int i = 0; i < EMA1_PERIOD; i++) {
                initEMA1 += data[i][4];
            }

            initEMA1 /= EMA1_PERIOD;
        }

        // 长期EMA
        double initEMA2 = 0.0f;

        if (data.length >= EMA2_PERIOD) {
			for (int i = 0; i < EMA2_PERIOD; i++) {
                initEMA2 += data[i][4];
            }

            initEMA2 /= EMA2_PERIOD;
        }

		for (int i = 1; i < data.length; i++) {// 从1到总长度

			double ema1 = 0.0;
			double ema2 = 0.0;
			double diff = 0.0;

			// EMA1
			if (i < EMA1_PERIOD - 1) {
				ema1 = 0.0;
			} else if (i == EMA1_PERIOD - 1) {
				ema1 = initEMA1;
			} else {
				// Smoothing with alpha 2/(P+1): for P = 12 the new value is (prev*11 +
				// close*2)/13.
				ema1 = (macd[i - 1][0] * (EMA1_PERIOD - 1) + data[i][4] * 2)/(EMA1_PERIOD + 1);
			}

			// EMA2
			if (i < EMA2_PERIOD - 1) {
				ema2 = 0.0;
			} else if (i == EMA2_PERIOD - 1) {
				ema2 = initEMA2;
			} else {
				ema2 = (macd[i - 1][1] * (EMA2_PERIOD - 1) + data[i][4] * 2)/(EMA2_PERIOD + 1);
			}

			// EMA1 - EMA2
			if (i < EMA1_PERIOD - 1 || i < EMA2_PERIOD - 1) {
				diff = 0.0;
			} else {
				diff = ema1 - ema2;
			}

			macd[i][0] = ema1;
			macd[i][1] = ema2;
			macd[i][2] = diff;

			double dea = 0.0;

			// DEA is seeded at i = macdMax + DEA_PERIOD - 2 with the mean of the last DEA_PERIOD
			// DIFF values. For periods 12, 26 and 9 this is i = 33, and it reads DIFF rows 25 to
			// 33.
			if (i < macdMax + DEA_PERIOD - 2) {
				dea = 0.0;
			} else if (i == macdMax + DEA_PERIOD - 2) {
				double sum = 0.0;
				for (int j = 0; j < DEA_PERIOD; j++) {
					sum += macd[i - j][2];
				}
				dea = sum / DEA_PERIOD;
			} else {
				dea = (macd[i - 1][3] * (DEA_PERIOD - 1) + 2.0 * diff) / (DEA_PERIOD + 1);
			}

			double macdValue = 0.0;

			if (i < macdMax + DEA_PERIOD - 2) {
				macdValue = 0.0;
			} else {
				macdValue = diff - dea;
			}

			macd[i][3] = dea;
			// BAR is stored as twice DIFF minus DEA.
			macd[i][4] = macdValue * 2;

		}

    }

    private void doPSY() {
        int days = mFragment.psy1;
        psyN = days;
        psy = new int[data.length];
		for (int i = 0; i < days; i++) {
            psy[i] = 0;
        }

        // PSY counts rising closes in the last days bars and scales by 10000. For days = 12 and 6
        // rises the value is 5000. Starting at i = days keeps j - 1 at 0 or above.
        for (int i = days; i < data.length; i++) {
            double up = 0;

			for (int j = i - days + 1; j <= i; j++) {
				if (data[j][4] > data[j - 1][4]) {
					up++;
				}
			}
			int psyValue = doubleToInt((up * 10000) / days);
            psy[i] = psyValue;
        }
    }

    private void doRSI() {
        double SUM_U = 0.0; // 上涨日涨幅总和
        double SUM_D = 0.0; // 下跌日跌幅总和
        int rsi_n1 = mFragment.rsi1;
        int rsi_n2 = mFragment.rsi2;
        int rsi_n3 = mFragment.rsi3;

        rsiN1 = rsi_n1;
        rsiN2 = rsi_n2;
        rsiN3 = rsi_n3;

        rsi = new int[data.length][3];
        double[] uSmma1 = new double[data.length]; // 上涨
        double[] absSmma1 = new double[data.length]; // 涨幅和跌幅绝对值

        double[] uSmma2 = new double[data.length]; // 上涨
        double[] absSmma2 = new double[data.length]; // 涨幅和跌幅绝对值

        double[] uSmma3 = new double[data.length]; // 上涨
        double[] absSmma3 = new double[data.length]; // 涨幅和跌幅绝对值

		// SUM_U and SUM_D grow from row 1 onward and are read only once per period, at i == n, as
		// the seed sums of the first n changes.
		for (int i = 1; i < data.length; i++) {// 从第二日开始
			int len = data[i][4] - data[i - 1][4];

			if (len > 0) {// 上涨
				SUM_U += len;
			} else {
				SUM_D += len;
			}

            int u = 0;

            if (len > 0) {
                u = len;
            }

            int abs = Math.abs(len);

            // 第1个周期 上涨 绝对值的 平滑移动平均值
			if (i < rsi_n1) {
				uSmma1[i] = 0.0;
				absSmma1[i] = 0.0;
			} else if (i == rsi_n1) {
				uSmma1[i] = SUM_U / rsi_n1;
				// Absolute sum of the changes is the rises plus the magnitude of the falls.
				absSmma1[i] = (SUM_U + Math.abs(SUM_D)) / rsi_n1;
			} else {
				// Wilder smoothing: for n = 6 the new average is (today + 5*prev)/6.
				uSmma1[i] = (u + (rsi_n1 - 1) * uSmma1[i - 1]) / rsi_n1;
				absSmma1[i] = (abs + (rsi_n1 - 1) * absSmma1[i - 1]) / rsi_n1;
			}

            // 第2个周期 上涨 绝对值的 平滑移动平均值
			if (i < rsi_n2) {
				uSmma2[i] = 0.0;
				absSmma2[i] = 0.0;
			} else if (i == rsi_n2) {
				uSmma2[i] = SUM_U / rsi_n2;
				absSmma2[i] = (SUM_U + Math.abs(SUM_D)) / rsi_n2;
			} else {
				uSmma2[i] = (u + (rsi_n2 - 1) * uSmma2[i - 1]) / rsi_n2;
				absSmma2[i] = (abs + (rsi_n2 - 1) * absSmma2[i - 1]) / rsi_n2;
			}

            // 第3个周期 上涨 绝对值的 平滑移动平均值
			if (i < rsi_n3) {
				uSmma3[i] = 0.0;
				absSmma3[i] = 0.0;
			} else if (i == rsi_n3) {
				uSmma3[i] = SUM_U / rsi_n3;
				absSmma3[i] = (SUM_U + Math.abs(SUM_D)) / rsi_n3;
			} else {
				uSmma3[i] = (u + (rsi_n3 - 1) * uSmma3[i - 1]) / rsi_n3;
				absSmma3[i] = (abs + (rsi_n3 - 1) * absSmma3[i - 1]) / rsi_n3;
			}

		}
		
		for (int i = 1; i < data.length; i++) {

			// RSI is scaled by 10000. It stays 0 before the period is reached and when no price
			// has moved.
			if (i >= rsi_n1 && absSmma1[i] != 0)
				rsi[i][0] = doubleToInt(10000 * uSmma1[i] / absSmma1[i]);
			else
				rsi[i][0] = 0;

			if (i >= rsi_n2 && absSmma2[i] != 0)
				rsi[i][1] = doubleToInt(10000 * uSmma2[i] / absSmma2[i]);
			else
				rsi[i][1] = 0;

			if (i >= rsi_n3 && absSmma3[i] != 0)
				rsi[i][2] = doubleToInt(10000 * uSmma3[i] / absSmma3[i]);
			else
				rsi[i][2] = 0;
		}
	}

    private void doWR() {
        int N1 = mFragment.wr1;
        int N2 = mFragment.wr2;

        wrN = N1;
        wrN1 = N2;

        wr = new int[data.length][2];

		for (int i = 0; i < data.length; i++) {//从第0项到最后一项
			// In this loop, min holds the highest high and max holds the lowest low of the window.
			// They start at 0 and Integer.MAX_VALUE so the first bar replaces both.
			if (i >= N1 - 1) {
                double max = Integer.MAX_VALUE;
                double min = 0;

				for (int j = i - N1 + 1; j <= i; j++) {
                    if (min < data[j][2]) {
                        min = data[j][2];
                    }

                    if (max > data[j][3]) {
                        max = data[j][3];
                    }
                }

                if (min - max != 0) {
                    // The result is (highest - close)/(highest - lowest) scaled by 10000. For high
                    // 110, low 100 and close 104 it is 6000.
                    wr[i][0] = doubleToInt(10000 * (min - data[i][4])
                            / (min - max));
                } else {
                    wr[i][0] = 0;
                }
            } else {
                wr[i][0] = 0;
            }

			if (i >= N2 - 1) {
                double max = Integer.MAX_VALUE;
                double min = 0;

				for (int j = i - N2 + 1; j <= i; j++) {
                    if (min < data[j][2]) {
						min = data[j][2];
                    }

                    if (max > data[j][3]) {
						max = data[j][3];
                    }
                }

                if (min - max != 0) {
                    wr[i][1] = doubleToInt(10000 * (min - data[i][4])
                            / (min - max));
                } else {
                    wr[i][1] = 0;
                }
            } else {
                wr[i][1] = 0;
            }

        }
    }

    /**
     * Rounds half up: 2.5 gives 3 and -2.5 gives -3. Values past the int range wrap, because
     * intValue keeps only the low bits.
     */
    private int doubleToInt(double d) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        return bd.intValue();
    }

    private long doubleToLong(double d) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        return bd.longValue();
    }

    private int exchangeKlineDate() {
		// 先过滤掉时间为0的数据
		filterBackData();
		int length ;
		if (back_data != null && back_data.length > 0) {
            int[][] mkline_data = new int[back_data.length][9];
			length = mkline_data.length;
			// Types 3 and 4 fold consecutive records into one bar per week or per month; any other
			// type reuses back_data and back_days as they are.
			if (mFragment.exchangeType == 3 || mFragment.exchangeType == 4) {
				long preDate = 0;
				length = 0;
				for (int i = 0; i < back_data.length; i++) {
					long curDate = back_data[i][0];
					// Only neighbouring records are compared, so the input must be sorted by time
					// for each week or month to form one group.
					if (i != 0 && isSameDateGroup(preDate, curDate)) {
						// The merged bar keeps the first record's open in column 1 and takes the
						// latest time, close and open interest.
						mergeHistoryRecord(mkline_data[length - 1], back_data[i]);
					} else {
						length++;
						// Copies the whole record, not only the five chart columns, so volume,
						// amount and open interest start from the first record of the group.
						System.arraycopy(back_data[i], 0, mkline_data[length - 1], 0, back_data[i].length);
					}
					preDate = curDate;
				}
				data = new int[length][9];
				days = new String[length];
				for (int i = 0; i < length; i++) {
					long milSeconds1 = mkline_data[i][0];
					if (milSeconds1 == 0) {
						days[i] = "--";
					} else {
						// Stored times are in seconds; Date needs milliseconds.
						milSeconds1 = milSeconds1 * 1000;
						String milSecStr = dateFormat.format(new Date(milSeconds1));
						// Drops the first two characters of the formatted date; with a four-digit
						// year pattern this leaves a two-digit year.
						days[i] = milSecStr.substring(2, milSecStr.length());
						if (isMin) {
							days[i] = format1.format(new Date(milSeconds1));
						}
					}
				}
				// Copies only the first length rows; the rest of mkline_data was never filled.
				System.arraycopy(mkline_data, 0, data, 0, length);

			} else {
				data = back_data;
				days = back_days;
			}
			String msg = "exchangeKlineDate() end,newCount = " + length;
		} else {
			length = 0;
		}
		return length;
	}

    /**
     * 将back_data去除掉时间为0的数据
     */
    private void filterBackData() {
		// Removes one zero-time record per pass and rescans until none is left, keeping back_data
		// and back_days aligned by index.
		while (true) {
			int length = back_data.length;
			// 查找时间为0的数据
			int index = -1;
			for (int i = 0; i < length; i++) {
				if (back_data[i][0] == 0) {
					index = i;
					break;
				}
			}
			if (index < 0) {
				break;
			}
			// When the last remaining record has time 0, both arrays become null, and
			// exchangeKlineDate then returns 0.
			if (length <= 1) {
				// 只剩一条数据且需要删除，则清空
				back_data = null;
				back_days = null;
				break;
			}
			int[][] newBackData = new int[length - 1][];
			System.arraycopy(back_data, 0, newBackData, 0, index);
			System.arraycopy(back_data, index + 1, newBackData, index, length - index - 1);
			String[] newBackDays = new String[length - 1];
			System.arraycopy(back_days, 0, newBackDays, 0, index);
			System.arraycopy(back_days, index + 1, newBackDays, index, length - index - 1);
			back_data = newBackData;
			back_days = newBackDays;
		}
	}

    /**
     * 按位数格式化后取整，无效值或0返回0
     *
     * @param num
     * @param digit
     * @return
     */
    private int formatByDigit(int num, int digit) {
        String str = Drawer.format(num, digit);
        if (str.equals("--") || Float.valueOf(str) == 0) {
            return 0;
        } else {
            return (int) Float.parseFloat(String.format("%.0f",
                    Float.valueOf(str)));
        }

    }

    private String formatIncrease(float value, float referValue) {
        float increase = 0;
        float newValue = value;
        increase = (newValue - referValue) / referValue * 100;
        // A referValue of 0 divides to Infinity or NaN, and the result is formatted as is.
        String vStr = String.format("%.2f", increase); // 已经四舍五入
        return vStr + "%";
    }

    /**
     * Below 10000 the number is shown as is. From 10000 it is shown in 万 (10^4), with fewer
     * decimals as it grows. From 10^8 it is shown in 亿 (10^8), and the decimal count depends on
     * the digit count. 1234567 shows as 123.5万.
     */
    private String formatLongNum(long i) {
        String str = String.valueOf(i);
        String value = null;
        if (i < 10000) {
            value = Drawer.formatNumber(i, 0);
        } else if (i >= 10000 && i < 1000000) {
            value = String.valueOf(Drawer.formatNumber(i / 10000.0, 2));
            value += "万";
        } else if (i >= 1000000 && i < 10000000) {
            value = String.valueOf(Drawer.formatNumber(i / 10000.0, 1));
            value += "万";
        } else if (i >= 10000000 && i < 100000000) {
            value = String.valueOf(Drawer.formatNumber(i / 10000.0, 0));
            value += "万";
        } else if (i >= 100000000 && str.length() < 11) {
            value = String.valueOf(Drawer.formatNumber(i / 100000000.0, 2));
            value += "亿";
        } else if (str.length() >= 11 && str.length() < 12) {
            value = String.valueOf(Drawer.formatNumber(i / 100000000.0, 1));
            value += "亿";
        } else {
            value = String.valueOf(Drawer.formatNumber(i / 100000000.0, 0));
            value += "亿";
        }

        return value;

    }

    private String formatToUIDigit(String str, int digit) {
        String vStr = null;
        // Returns "--" for a value of zero as well as for "--"; the NoInvalid variant keeps zero.
        if (str.equals("--") || Float.valueOf(str) == 0) {
            vStr = "--";
        } else {
            double value = Double.valueOf(str);
            value = Arith.round(value, digit);// 已经四舍五入
            vStr = String.format("%." + digit + "f", value);
        }
        return vStr;
    }

    private String formatToUIDigitNoInvalid(String str, int digit) {
        String vStr = null;
		if (str.equals("--")) {
			vStr = "--";
		} else {
			double value = Double.valueOf(str);
			value = Arith.round(value, digit);// 已经四舍五入
			vStr = String.format("%." + digit + "f", value);
		}

        return vStr;
    }

    private String formatUpsAndDowns(String str, int digit) {
        String vStr = null;
        if (str.equals("--")) {
            vStr = "--";
        } else {
            double value = Double.valueOf(str);
            value = Arith.round(value, digit);// 已经四舍五入
            vStr = String.format("%." + digit + "f", value);
            // Keeps the minus sign when a small negative value rounds to zero, so -0.004 with 2
            // digits shows as -0.00.
            if (str.startsWith("-") && value == 0.0f) {
				vStr = "-" + vStr;
			}
		}
		return vStr;
	}

    private File getCacheDirectory() throws IOException {
        File cacheDir = null;
        cacheDir = new File(
                mFragment.getActivity().getCacheDir() + "/.ICBCKline");
		if (!cacheDir.exists()) {
			cacheDir.createNewFile();
		}
		return cacheDir;
	}

	private int getColor(int i, int j) {
		int color = priceNormalTextColor;
		
		if (i == 0) {
			return color;
		} else {
			// The price column j is coloured against the previous bar's close, and the first bar
			// is always grey.
			return getPriceTextColor(data[i][j], data[i - 1][4]);
		}
	}
	
	private int getPriceTextColor(int price, int preClose) {
		if (price - preClose == 0) {
			return priceNormalTextColor;
		} else if (price - preClose > 0) {
			return priceUpTextColor;
		} else {
			return priceDownTextColor;
		}
	}

    /**
     * 主图Y值
     *
     * @param value
     * @param max
     * @return
     */
    private int getY1(double value, double max) {
        // Maps value 0 to the bottom row y1 + h1 - 1 and max to y1 + 1 or lower. Results above the
        // area are clamped to y1 + 1.
        int y = (int) (y1 + h1 - 1 - (h1 - 1) * value / max);
        y = y < y1 + 1 ? y1 + 1 : y;
        return y;

    }

    /**
     * 副图Y值
     *
     * @param value
     * @param max
     * @return
     */
    private int getY2(double value, double max) {
        // Unlike getY1, this result is not clamped, so values above max land above the area.
        return y2 + h2 - 1 - (int) ((h2 - 1) * value / max);
    }

    /**
     * 主图Y值
     *
     * @param value
     * @param max
     * @return
     */
    private int getY3(long value, long max) {
        // Integer division happens after the multiplication, so small values keep their precision.
        // A max of 0 throws ArithmeticException.
        return (int) (y1 + h1 - 1 - (h1 - 1) * value / max);
    }

    private void init(int times) {
        // Shows as many bars as whole bar widths fit. The offset keeps the newest times bars at
        // the right edge and is never below 0.
        size = w0 / klineWidth; // 图表上展示K数目
        // Integer division by 2 comes first, so for width 7 the offset is 3 - 0.5 = 2.5.
        o = klineWidth / 2 - 0.5f;
            if (data != null)
                offset = Math.max(0, times - size);
    }

    private byte[] intsToByteArray(int[] integers) {
        byte[] bytes = new byte[integers.length * 4];
        for (int i = 0; i < integers.length; i++) {
            // Little-endian: the low byte comes first, so 0x01020304 becomes 04 03 02 01.
            bytes[i * 4 + 0] = (byte) ((integers[i] >>> 0) & 0xFF);
            bytes[i * 4 + 1] = (byte) ((integers[i] >>> 8) & 0xFF);
            bytes[i * 4 + 2] = (byte) ((integers[i] >>> 16) & 0xFF);
            bytes[i * 4 + 3] = (byte) ((integers[i] >>> 24) & 0xFF);
        }
        return bytes;
    }

	private boolean isSameDateGroup(long time1, long time2) {
		Date d1 = new Date(time1 * 1000);
		Date d2 = new Date(time2 * 1000);
		return mFragment.exchangeType == 3 ? isSameWeekDates(d1, d2) : mFragment.exchangeType == 4 ? isSameMonthDates(d1, d2) : false;
	}

    /**
     * 是否为同一天
     *
     * @param dateTime1 1389769200
     * @param dateTime2 1394096400
     * @return
     */
    private boolean isSameDay(int dateTime1, int dateTime2) {
		return dateFormat.format(new Date(dateTime1 * 1000L)).equals(
				dateFormat.format(new Date(dateTime2 * 1000L)));
	}

    private boolean isSameMonthDates(Date d1, Date d2) {
        return dateFormat1.format(d1).equals(dateFormat1.format(d2));
    }

	/**
	 * Weeks across a year boundary match only when the earlier date falls in December and
	 * WEEK_OF_YEAR is equal. A late-December date can carry week 1 under the locale rules.
	 */
	private boolean isSameWeekDates(Date d1, Date d2) {
		Calendar cal_1 = Calendar.getInstance();
		Calendar cal_2 = Calendar.getInstance();
		cal_1.setTime(d1);
		cal_2.setTime(d2);
		int subYear = cal_1.get(Calendar.YEAR) - cal_2.get(Calendar.YEAR);
		if (subYear == 0) {
			return cal_1.get(Calendar.WEEK_OF_YEAR) == cal_2.get(Calendar.WEEK_OF_YEAR);
		} else if (1 == subYear && 11 == cal_2.get(Calendar.MONTH)) {
			return cal_1.get(Calendar.WEEK_OF_YEAR) == cal_2.get(Calendar.WEEK_OF_YEAR);
		} else if (-1 == subYear && 11 == cal_1.get(Calendar.MONTH)) {
			return cal_1.get(Calendar.WEEK_OF_YEAR) == cal_2.get(Calendar.WEEK_OF_YEAR);
		} else {
			return false;
		}
	}

	private void mergeHistoryRecord(int[] desKline, int[] newKline) {
		// Merges in time order: time, close and open interest come from the newer record, high and
		// low take the extremes, and volume and amount add up.
		desKline[0] = newKline[0]; // 时间
		desKline[2] = desKline[2] > newKline[2] ? desKline[2] : newKline[2]; // 最高
		desKline[3] = desKline[3] < newKline[3] ? desKline[3] : newKline[3]; // 最低
		desKline[4] = newKline[4]; // 收
		desKline[5] = desKline[5] + newKline[5]; // 量
		desKline[6] = desKline[6] + newKline[6]; // 额
		desKline[7] = newKline[7]; // open_interest 持仓
	}


}
