/*
 * Computes the K-line chart's technical indicators from an array of daily bars. Each row is an int
 * array whose columns 1 to 4 the code uses as open, high, low and close, and whose column 5 holds
 * a packed volume that LongPacker.expand widens to a long. No calculate method depends on
 * another's output, and each returns a new array aligned with the input rows, leaving 0 where too
 * few earlier rows exist. Several ratio outputs (BIAS, RSI, CR, KDJ, PSY, DMI, WR, ARBR) are
 * multiplied by 10000 and rounded half-up through doubleToInt or doubleToLong. Most methods first
 * ask isNeedToShowIndicatorWarn whether today's data-shortage message was already shown for that
 * indicator; if it was not and the data is short, they show the message through the fragment and
 * store today's date in DatabaseManager. calculateVOL and calculateZLJC also keep moving-average
 * tables in fields, which the two getters return from the latest call.
 */
package com.icbc.invest.model;

import android.text.TextUtils;

import com.icbc.invest.R;
import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.util.LongPacker;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * K线-指标计算
 */
public class KlineIndexCalculate
{
    /**
     * Receives the data-shortage message; the code here uses it only through showMessage.
     */
    private KlinechartFragment mKlineChartFragment;
    
    /**
     * Formats today's date as the value stored under each indicator's warning key, so the
     * comparison in isNeedToShowIndicatorWarn works at day granularity.
     */
    private DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
    
    /**
     * Two columns of moving averages of the ZLShort series, one per period given to calculateZLJC;
     * null until that method runs and replaced by each call.
     */
    private double[][] zljcArray = null;
    
    /**
     * Three columns of volume moving averages filled by calculateVOL; null until it runs and
     * replaced on each call.
     */
    private double[][] volAvgPrice = null;
    
    /**
     * The fragment given here receives every warning message the indicator methods raise.
     */
    public KlineIndexCalculate(KlinechartFragment fragment)
    {
        this.mKlineChartFragment = fragment;
    }
    
    /**
     * 
     * MACD：（指数平滑异同平均线）
     * 
     * <br>
     * DIFF 为短周期 EMA 和长周期 EMA 的差
     * 
     * <br>
     * DEA 为 DIFF 的 param3 日加权移动平均值
     * 
     * <br>
     * DIFF - DEA 的值画成柱状图，并以它来判断买进或卖出信号
     * 
     * @param data [n][6]
     * @param param1 短周期
     * @param param2 长周期
     * @param param3 DEA周期
     * @return [n][5]
     */
    public double[][] calculateMACD(int[][] data, int param1, int param2, int param3)
    {
        // The key is checked first, so the message and the date write happen at most once per day
        // for MACD.
        if (isNeedToShowIndicatorWarn("MACD_MESSAGE_DATE"))
        {
            // Fires only when the data is shorter than all three periods; a series whose length
            // falls between the periods gets no message but still yields leading zeros.
            if (data.length < param1 && data.length < param2 && data.length < param3)
            {
                mKlineChartFragment.showMessage(R.string.K_line_indicator_message);
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                // Storing today's date under the key makes isNeedToShowIndicatorWarn return false
                // for the rest of the day.
                databaseManager.putString("MACD_MESSAGE_DATE",
                                          format.format(new Date(System.currentTimeMillis())));
                databaseManager.releaseConnections();
            }
        }
        
        // offset is the longer EMA period; DIFF becomes meaningful from index offset-1, and DEA is
        // seeded param3-1 rows later.
        int offset = 0;
        offset = param2 > param1 ? param2 : param1;
        
        // Row 0 is written below without a length check, so the data needs at least one row; rows
        // the loop leaves early keep the array's default 0.
        double[][] result = new double[data.length][5];
        
        /**
         * result[][0] 短周期EMA <br>
         * result[][1] 长周期EMA <br>
         * result[][2] DIFF <br>
         * result[][3] DEA <br>
         * result[][4] (DIFF - DEA) * 2 <br>
         */
        result[0][0] = (float)data[0][4];
        // Seeding both EMAs with the same close makes DIFF, DEA and the histogram of row 0 all 0.
        result[0][1] = (float)data[0][4];
        result[0][2] = result[0][0] - result[0][1]; //DIFF
        result[0][3] = result[0][2]; //DEA
        result[0][4] = result[0][2] - result[0][3]; //MACD
        
        // 单独计算第一天的EMA  
        double firstEmaShort = 0;
        // The short seed is gated on the long period param2, so with fewer than param2 rows
        // firstEmaShort stays 0.
        if (data.length >= param2)
        {
            // 取前n天的算数平均值,将其作为第n天的EMA 
            double tmp = 0d;
            
            // Sums the first param1 closes; their mean becomes the EMA at index param1-1, e.g.
            // param1=12 averages rows 0 to 11.
            for (int i = 0; i < param1; i++)
            {
                tmp = tmp + (data[i][4]);
            }
            //算出短周期X天的收盘价的平均价
            firstEmaShort = tmp / param1;
            
        }
        
        double firstEmaLong = 0;
        // The long seed averages closes 0 to param2-1 and is placed at index param2-1.
        if (data.length >= param2)
        {
            // 取前n天的算数平均值,将其作为第n天的EMA 
            double tmp = 0d;
            for (int i = 0; i < param2; i++)
            {
                tmp += data[i][4];
            }
            //算出长周期X天的收盘价的平均价
            firstEmaLong = tmp / param2;
        }
        
        //开始遍历绘制
        for (int i = 1; i < data.length; i++)
        {
            //EMPA
            double emaShort;
            // Rows before param1-1 lack a full window and get 0, which the DIFF guard below also
            // keeps out of DIFF.
            if (i < param1 - 1)
            {
                emaShort = 0; //周期1数据不足，数据不计算
            }
            else if (i == param1 - 1)
            {
                // At the seed index the simple average replaces the recursion, because
                // result[i-1][0] does not yet hold a real EMA there.
                emaShort = firstEmaShort; //第一天的EMA 
            }
            else
            {
                // EMA with weight 2/(param1+1): for param1=12, today's close counts 2/13 and
                // yesterday's EMA 11/13.
                emaShort = (2 * data[i][4] + (param1 - 1) * result[i - 1][0])
                           / (double)(param1 + 1);
            }
            
            //EMPB
            double emaLong;
            if (i < param2 - 1)
            {
                emaLong = 0; //周期2数据不足，数据不计算
            }
            else if (i == param2 - 1)
            {
                emaLong = firstEmaLong; //第一天的EMA
            }
            else
            {
                // Same recursion for the long period, e.g. weights 2/27 and 25/27 when param2=26.
                emaLong = (2 * data[i][4] + (param2 - 1) * result[i - 1][1])
                          / (double)(param2 + 1);
            }
            
            double tmp = 0d;
            // DIFF is formed only once both EMAs are at or past their seed index, so a half-built
            // EMA never reaches DEA.
            if (i >= param1 - 1 && i >= param2 - 1)
            {
                tmp = emaShort - emaLong;
            }
            result[i][0] = emaShort;
            result[i][1] = emaLong;
            //DIFF
            result[i][2] = tmp;
            //DEA
            double dea;
            // With periods 12, 26 and 9 the DEA seed index is 26+9-2=33; earlier rows get DEA 0.
            if (i < offset + param3 - 2)
            {
                dea = 0;
            }
            else if (i == offset + param3 - 2)
            {
                double tmpMid = 0;
                // The seed averages the param3 DIFF values ending at i, rows 25 to 33 in the
                // example, which are exactly the first rows the DIFF guard lets through.
                for (int j = 0; j < param3; j++)
                {
                    tmpMid += result[i - j][2];
                }
                dea = tmpMid / param3;
            }
            else
            {
                // After the seed, DEA is an EMA of DIFF with weight 2/(param3+1); the numerator is
                // a double, so the division is done in double.
                dea = (2 * tmp + (param3 - 1) * result[i - 1][3]) / (param3 + 1);
            }
            
            double emaLongTmp = 0;
            // The histogram uses the same threshold as DEA, so it stays 0 until DEA has its seed.
            if (i < offset + param3 - 2)
            {
                emaLongTmp = 0;
            }
            else
            {
                //DIFF - DEA
                emaLongTmp = tmp - dea;
            }
            
            result[i][3] = dea;
            // The stored bar is doubled, e.g. DIFF 0.8 and DEA 0.5 give 0.6.
            result[i][4] = emaLongTmp * 2;
        }
        
        // Values are returned unscaled as doubles in the input's price units, unlike the
        // int-scaled indicators below.
        return result;
    }
    
    /**
     * BOLL：布林线
     * 
     * <br>
     * 一、上轨线（UPPER） =MID+param1×STD(N)，其中MID=MA(N)，STD(N)为N日中的标准差
     * 
     * <br>
     * 二、下轨线（LOWER） =MID－param1×STD(N)
     * 
     * <br>
     * 中轨线（MID）=MA(N)，N为param2
     * 
     * <br>
     *  STD(C,N)=sqrt{[C1-MA(C,N)]2+[C2-MA(C,N)]2+...+[CN-MA(C,N)]2]/N}
     * 
     * @param data [n][6]
     * @param param1 标准差倍数
     * @param param2 周期N
     * @return [n][3]
     */
    public int[][] calculateBOLL(int[][] data, int param1, int param2)
    {
        if (isNeedToShowIndicatorWarn("BOLL_MESSAGE_DATE"))
        {
            // Warns only when there are fewer rows than N; the array is then all zeros, because
            // the window loop starts at param2-1.
            if (data.length < param2)
            {
                mKlineChartFragment.showMessage(R.string.K_line_indicator_message);
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                databaseManager.putString("BOLL_MESSAGE_DATE",
                                          format.format(new Date(System.currentTimeMillis())));
                databaseManager.releaseConnections();
            }
        }
        
        int[][] result = new int[data.length][3];
        
        /**
         * result[][0] <br>
         * result[][1] <br>
         * result[][2] <br>
         * 
         * //M
         * result[i][0] = sum / param2
         * //UPPER = M + param1*STD
         * result[i][1] = M + param1*STD
         * //LOWER = M - param1*STD
         * result[i][2] = M - param1*STD
         */
        for (int i = 0; i < data.length; i++)
        {
            // Rows before the first full window remain 0 for all three bands.
            result[i][0] = 0;
            result[i][1] = 0;
            result[i][2] = 0;
        }
        
        // Each index from param2-1 sums a fresh window of the last param2 closes, with no running
        // sum carried between rows.
        for (int i = param2 - 1; i < data.length; i++)
        {
            //M
            double M = 0.0;
            double sum = 0.0;
            for (int j = i - param2 + 1; j <= i; j++)
                sum += data[j][4];
            // M is the simple average, e.g. closes 10, 12 and 14 with N=3 give M=12.
            M = sum / param2;
            
            double mid = 0.0;
            // Sums squared deviations from M; in the example (−2)²+0²+2² = 8.
            for (int j = i - param2 + 1; j <= i; j++)
                mid += (data[j][4] - M) * (data[j][4] - M);
            
            boolean isOdd = mid > 0 ? true : false;
            
            //STD            
            double STD = Math.sqrt(Math.abs(mid) / param2);
            if (!isOdd) STD = -1 * STD;
            
            // Population deviation divided by N: in the example sqrt(8/3)≈1.633, so with param1=2
            // UPPER≈15.27 and LOWER≈8.73.
            double UPPER = M + STD * param1;
            double LOWER = M - STD * param1;
            
            // The bands are rounded half-up to ints, so the example stores 12, 15 and 9.
            result[i][0] = doubleToInt(M);
            result[i][1] = doubleToInt(UPPER);
            result[i][2] = doubleToInt(LOWER);
        }
        
        return result;
    }
    
    /**
     * BIAS：乖离率
     * 
     * <br>
     * BIAS=（收盘价-N日收盘价的移动平均）/N日收盘价的移动平均×100%
     * 
     * @param data [n][6]
     * @return [n][3]
     */
    public int[][] calculateBIAS(int[][] data, int param1, int param2, int param3)
    {
        if (isNeedToShowIndicatorWarn("BIAS_MESSAGE_DATE"))
        {
            // Warns only when the data is shorter than all three periods.
            if (data.length < param1 && data.length < param2 && data.length < param3)
            {
                mKlineChartFragment.showMessage(R.string.K_line_indicator_message);
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                databaseManager.putString("BIAS_MESSAGE_DATE",
                                          format.format(new Date(System.currentTimeMillis())));
                databaseManager.releaseConnections();
            }
        }
        
        // paramImax bounds the backward scan, so one pass over the longest window yields all three
        // averages.
        int paramImax = param1;
        
        paramImax = param2 > paramImax ? param2 : paramImax;
        paramImax = param3 > paramImax ? param3 : paramImax;
        double sum;
        
        // The tSum values live outside the row loop, but each row overwrites them at k=0 whenever
        // every period is at least 1.
        double tSum1 = 0.0d;
        double tSum2 = 0.0d;
        double tSum3 = 0.0d;
        double c = 0.0d;
        
        int[][] result = new int[data.length][3];
        
        for (int i = 0; i < data.length; i++)
        {
            c = data[i][4];
            sum = 0.0d;
            // Walking back from row i, sum holds the k+1 newest closes; each tSum is last updated
            // at k = period−1, leaving the average of that period's newest closes.
            for (int k = 0; k < paramImax; k++)
            {
                // Near the series start the scan stops at row 0, which is why results are masked
                // below until i reaches period−1.
                if (i - k < 0)
                {
                    break;
                }
                sum += data[i - k][4];
                if (k < param1)
                {
                    tSum1 = sum / ((double)k + 1);
                }
                if (k < param2)
                {
                    tSum2 = sum / ((double)k + 1);
                }
                if (k < param3)
                {
                    tSum3 = sum / ((double)k + 1);
                }
            }
            
            // The tSum1 != 0 test avoids dividing by a zero average; the value is percent times
            // 100, e.g. close 105 over an average of 100 gives 500, i.e. 5.00%.
            if (i >= param1 - 1 && tSum1 != 0)
            {
                result[i][0] = doubleToInt(10000 * (c - tSum1) / tSum1);
            }
            else
            {
                result[i][0] = 0;
            }
            
            if (i >= param2 - 1 && tSum2 != 0)
            {
                result[i][1] = doubleToInt(10000 * (c - tSum2) / tSum2);
            }
            else
            {
                result[i][1] = 0;
            }
            
            if (i >= param3 - 1 && tSum3 != 0)
            {
                result[i][2] = doubleToInt(10000 * (c - tSum3) / tSum3);
            }
            else
            {
                result[i][2] = 0;
            }
        }
        return result;
    }
    
    /**
     * RSI：相对强弱指标
     * 
     * RSI =（N日内收盘涨幅均值）/（N日内收盘涨幅均值+N日内收盘跌幅均值）
     * 
     * @param data [n][6]
     * @return [n][3]
     */
    public int[][] calculateRSI(int[][] data, int param1, int param2, int param3)
    {
        if (isNeedToShowIndicatorWarn("RSI_MESSAGE_DATE"))
        {
            if (data.length < param1 && data.length < param2 && data.length < param3)
            {
                mKlineChartFragment.showMessage(R.string.K_line_indicator_message);
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                databaseManager.putString("RSI_MESSAGE_DATE",
                                          format.format(new Date(System.currentTimeMillis())));
                databaseManager.releaseConnections();
            }
        }
        // plus and minus accumulate every gain and loss from row 1 on; they are read only at the
        // seed index i == period, where they cover exactly changes 1 to period.
        double plus = 0;
        double minus = 0;
        int changeGain;
        int absChange;
        
        
        int[][] result = new int[data.length][3];
        
        // For each period, paramUp is the smoothed average gain and paramAbc the smoothed average
        // absolute change; both are 0 before the seed.
        double[] paramUp1 = new double[data.length];
        double[] paramAbc1 = new double[data.length];
        double[] paramUp2 = new double[data.length];
        double[] paramAbc2 = new double[data.length];
        double[] paramUp3 = new double[data.length];
        double[] paramAbc3 = new double[data.length];
        
        for (int i = 1; i < data.length; i++)
        {
            // Day-over-day change in close; absChange is taken before losses are clipped, so the
            // denominator counts moves in both directions.
            changeGain = data[i][4] - data[i - 1][4];
            if (changeGain > 0)
            {
                plus += changeGain;
            }
            else
            {
                minus += changeGain;
            }
            absChange = Math.abs(changeGain);
            // 只保留上涨部分
            if (changeGain < 0)
            {
                changeGain = 0;
            }
            
            //周期1
            if (i < param1)
            {
                paramUp1[i] = 0.0f;
                paramAbc1[i] = 0.0f;
            }
            else if (i == param1)
            {
                // The seed is a simple average: with param1=6, gains summing 6 and losses summing
                // 3 give paramUp1=1 and paramAbc1=1.5.
                paramUp1[i] = plus / param1;
                paramAbc1[i] = (Math.abs(minus) + plus) / param1;
            }
            else
            {
                // After the seed, each value weighs today's change by 1/param1 and yesterday's
                // value by (param1−1)/param1.
                paramUp1[i] = (changeGain + (param1 - 1) * paramUp1[i - 1]) / param1;
                paramAbc1[i] = (absChange + (param1 - 1) * paramAbc1[i - 1]) / param1;
            }
            //周期2
            if (i < param2)
            {
                paramUp2[i] = 0.0f;
                paramAbc2[i] = 0.0f;
            }
            else if (i == param2)
            {
                paramUp2[i] = plus / param2;
                paramAbc2[i] = (Math.abs(minus) + plus) / param2;
            }
            else
            {
                paramUp2[i] = (changeGain + (param2 - 1) * paramUp2[i - 1]) / param2;
                paramAbc2[i] = (absChange + (param2 - 1) * paramAbc2[i - 1]) / param2;
            }
            //周期3
            if (i < param3)
            {
                paramUp3[i] = 0.0f;
                paramAbc3[i] = 0.0f;
            }
            else if (i == param3)
            {
                paramUp3[i] = plus / param3;
                paramAbc3[i] = (Math.abs(minus) + plus) / param3;
            }
            else
            {
                paramUp3[i] = (changeGain + (param3 - 1) * paramUp3[i - 1]) / param3;
                paramAbc3[i] = (absChange + (param3 - 1) * paramAbc3[i - 1]) / param3;
            }
        }
        
        for (int i = 1; i < data.length; i++)
        {
            // Row 0 is skipped and keeps 0; rows before the seed, or with no price movement at
            // all, are also 0, which avoids dividing by zero.
            if (i < param1 || paramAbc1[i] == 0)
            {
                result[i][0] = 0;
            }
            else
            {
                // RSI is gains over total movement times 10000, so the example gives 1/1.5 → 6667,
                // i.e. 66.67%.
                result[i][0] = doubleToInt(10000 * paramUp1[i] / paramAbc1[i]);
            }
            if (i < param2 || paramAbc2[i] == 0)
            {
                result[i][1] = 0;
            }
            else
            {
                result[i][1] = doubleToInt(10000 * paramUp2[i] / paramAbc2[i]);
            }
            if (i < param3 || paramAbc3[i] == 0)
            {
                result[i][2] = 0;
            }
            else
            {
                result[i][2] = doubleToInt(10000 * paramUp3[i] / paramAbc3[i]);
            }
        }
        
        return result;
    }
    
    /**
     * CR：能量指标
     * 
     * <br>
     * 通过比较上一交易日的中价和当日的最高价、最低价来测量人气。 <br>
     * 计算公式 <br>
     * 1.中价＝（最高价＋最低价＋收盘价）÷3 <br>
     * 2.P1天内累加(当日最高价-前一天的中价)的正值：sup <br>
     * 3.P1天内累加(前一天的中价-当日最低价)的正值：sdn <br>
     * 4.CR＝sup/sdn <br>
     * 5.CR1、CR2、CR3分别为CR的P2、P3、P4日移动平均，并向前错开(P/2.5+1)天 <br>
     * 
     * @param data [n][6]
     * @return [4][data.length]
     */
    public int[][] calculateCR(int[][] data, int param1, int param2, int param3, int param4)
    {
        if (isNeedToShowIndicatorWarn("CR_MESSAGE_DATE"))
        {
            if (data.length < param1 && data.length < param2 && data.length < param3
                && data.length < param4)
            {
                mKlineChartFragment.showMessage(R.string.K_line_indicator_message);
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                databaseManager.putString("CR_MESSAGE_DATE",
                                          format.format(new Date(System.currentTimeMillis())));
                databaseManager.releaseConnections();
            }
        }
        // Laid out by indicator, then row ([4][n]), the transpose of the other multi-column
        // results: row 0 is CR and rows 1 to 3 are its shifted averages.
        int[][] result = new int[4][data.length];
        
        double[] aMiddleCR = new double[data.length];
        
        // A first period below 1 returns null instead of an array, so callers must handle null.
        if (param1 < 1)
        {
            result = null;
        }
        else
        {
            double sup, sdn;
            //计算中价
            for (int i = 0; i < data.length; i++)
            {
                // The middle price is the mean of columns 2, 3 and 4.
                aMiddleCR[i] = ((double)data[i][2] + data[i][3] + data[i][4]) / 3;
            }
            
            // Starts at param1, so the oldest day of the window still has a previous day's middle
            // price at j−1.
            for (int i = param1; i < data.length; i++)
            {
                sup = 0.0d;
                sdn = 0.0d;
                for (int j = i - param1 + 1; j <= i; j++)
                {
                    // Only positive distances count: sup adds how far each high rises above the
                    // prior middle price, sdn how far each low falls below it.
                    sup += data[j][2] - aMiddleCR[j - 1] > 0 ? data[j][2] - aMiddleCR[j - 1] : 0;
                    sdn += aMiddleCR[j - 1] - data[j][3] > 0 ? aMiddleCR[j - 1] - data[j][3] : 0;
                }
                if (sdn != 0)
                {
                    // CR is sup/sdn times 10000, e.g. sup 30 against sdn 20 gives 15000; a window
                    // with no downside distance gives 0.
                    result[0][i] = doubleToInt(10000 * sup / sdn);
                }
                else
                {
                    result[0][i] = 0;
                }
                
                //计算平均周期 MA(param2)
                if (i < param1 + param2 - 1 + (int)((double)param2 / 2.5) + 1)
                {
                    result[1][i] = 0;
                }
                else
                {
                    double s = 0;
                    for (int k = 0; k < param2; k++)
                    {
                        s += result[0][i - k - (int)((double)param2 / 2.5) - 1];
                    }
                    if (param2 != 0)
                    {
                        result[1][i] = doubleToInt(s / param2);
                    }
                    else
                    {
                        result[1][i] = 0;
                    }
                }
                
                // Same shift and threshold rule for the param3 average.
                if (i < param1 + param3 - 1 + (int)((double)param3 / 2.5) + 1)
                {
                    result[2][i] = 0;
                }
                else
                {
                    double s = 0;
                    for (int k = 0; k < param3; k++)
                    {
                        s += result[0][i - k - (int)((double)param3 / 2.5) - 1];
                    }
                    if (param3 != 0)
                    {
                        result[2][i] = doubleToInt(s / param3);
                    }
                    else
                    {
                        result[2][i] = 0;
                    }
                }
                
                // Same shift and threshold rule for the param4 average.
                if (i < param1 + param4 - 1 + (int)((double)param4 / 2.5) + 1)
                {
                    result[3][i] = 0;
                }
                else
                {
                    double s = 0;
                    for (int k = 0; k < param4; k++)
                    {
                        s += result[0][i - k - (int)((double)param4 / 2.5) - 1];
                    }
                    if (param4 != 0)
                    {
                        result[3][i] = doubleToInt(s / param4);
                    }
                    else
                    {
                        result[3][i] = 0;
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * KDJ：随机指标
     * 
     * <br>
     * 1.计算当日的RSV值：当日RSV值=(当日收盘价-最近N日内的最低价)/(最近N日内的最高价-最近N日内的最低价) <br>
     * 2.计算当日K值：当日K值=((param2-1)×前一日K值+当日RSV值)/param2 <br>
     * 3.计算当日D值：当日D值=((param3-1)×前一日D值+当日K值)/param3 <br>
     * 4.计算当日J值：当日J值=3K-2D <br>
     * 数据不足无法计算的值为0
     * 
     * @param data [n][6]
     * @param param1 RSV周期N
     * @return [n][3]
     */
    public long[][] calculateKDJ(int[][] data, int param1, int param2, int param3)
    {
        if (isNeedToShowIndicatorWarn("KDJ_MESSAGE_DATE"))
        {
            if (data.length < param1 && data.length < param2 && data.length < param3)
            {
                mKlineChartFragment.showMessage(R.string.K_line_indicator_message);
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                databaseManager.putString("KDJ_MESSAGE_DATE",
                                          format.format(new Date(System.currentTimeMillis())));
                databaseManager.releaseConnections();
            }
        }
        double sMin = 0;
        double sMax = 0;
        double[] RSV = new double[data.length];
        double[] k_val = new double[data.length];
        double[] d_val = new double[data.length];
        double[] j_val = new double[data.length];
        
        // Smoothing periods below 2 are raised to 2, which keeps the (period−1) weights in the K
        // and D recursions positive.
        param2 = param2 < 2 ? 2 : param2;
        param3 = param3 < 2 ? 2 : param3;
        
        // Row 0 stays all zeros; the loop starts at 1, so RSV[0] is never filled either.
        long[][] result = new long[data.length][3];
        
        result[0][0] = 0;
        result[0][1] = 0;
        result[0][2] = 0;
        
        for (int i = 1; i < data.length; i++)
        {
            // Finds the lowest column 3 and highest column 2 over the param1 rows ending at i,
            // stopping at row 0; the k == 0 branch resets both from row i, so the previous row's
            // extremes do not carry over.
            for (int k = 0; k < param1; k++)
            {
                if (i - k < 0)
                {
                    break;
                }
                if (k == 0)
                {
                    sMin = data[i - k][3];
                    sMax = data[i - k][2];
                }
                if (sMin > data[i - k][3])
                {
                    sMin = data[i - k][3];
                }
                if (sMax < data[i - k][2])
                {
                    sMax = data[i - k][2];
                }
            }
            // RSV is scaled by 10000 and a flat window divides by 1 instead of 0; e.g. close 95
            // with low 90 and high 100 gives 5000.
            RSV[i] = sMax - sMin == 0
                                     ? (data[i][4] - sMin) * 10000d / 1
                                     : (data[i][4] - sMin) * 10000d / (sMax - sMin);
            //KDJ中K的计算
            if (i < param1 + param2 - 2)
            {
                k_val[i] = 0;
            }
            else if (i == param1 + param2 - 2)
            {
                // K is seeded as the mean of the three RSV values ending at index param1+param2−2
                // (10 for 9, 3, 3), so that index must be at least 2.
                k_val[i] = (RSV[i - 2] + RSV[i - 1] + RSV[i]) / 3;
            }
            else
            {
                // After the seed, K moves 1/param2 of the way toward today's RSV; e.g. K 6000 and
                // RSV 9000 with param2=3 give 7000.
                k_val[i] = ((k_val[i - 1] * (param2 - 1)) + RSV[i]) / param2;
            }
            
            //KDJ中D的计算
            if (i < param1 + param2 + param3 - 3)
            {
                d_val[i] = 0;
            }
            else if (i == param1 + param2 + param3 - 3)
            {
                // D is seeded the same way from the three K values ending at
                // param1+param2+param3−3 (12 for 9, 3, 3), then smoothed by 1/param3.
                d_val[i] = (k_val[i - 2] + k_val[i - 1] + k_val[i]) / 3;
            }
            else
            {
                d_val[i] = ((d_val[i - 1] * (param3 - 1)) + k_val[i]) / param3;
            }
            
            if (i < param1 + param2 + param3 - 3)
            {
                j_val[i] = 0;
            }
            else
            {
                // J = 3K − 2D and can leave the 0 to 10000 range, e.g. K 9000 and D 7000 give
                // 13000.
                j_val[i] = 3d * k_val[i] - 2d * d_val[i];
            }
            
            if (i >= param1 + param2 - 2)
            {
                // Stored as a long after half-up rounding; the thresholds repeat those above, so
                // values that are not yet seeded stay 0.
                result[i][0] = doubleToLong(k_val[i]);
            }
            else
            {
                result[i][0] = 0;
            }
            
            if (i >= param1 + param2 + param3 - 3)
            {
                result[i][1] = doubleToLong(d_val[i]);
            }
            else
            {
                result[i][1] = 0;
            }
            
            if (i >= param1 + param2 + param3 - 3)
            {
                result[i][2] = doubleToLong(j_val[i]);
            }
            else
            {
                result[i][2] = 0;
            }
        }
        
        return result;
    }
    
    /**
     * OBV：能量潮
     * 
     * <br>
     * 公式：<br>
     * 1. 若当日收市价大于前一天的收市价，此当日OBV 等于前一天的OBV值加上当日的成交量。 <br>
     * 2. 若当日的收市价小于前一天的收市价，此当日的OBV值等于前一天的OBV值减去当日的成交量。 <br>
     * 3. 若当日的收市价等于前一天的收市价，此当日的OBV值保持不变。 <br>
     * 即：R = Vt+Rt-1 ， 若 Ct > Ct-1 <br>
     * R = -Vt+Rt-1 ， 若 Ct < Ct-1 <br>
     * R = Rt-1 ， 若 Ct = Ct-1 <br>
     * 式中， Rt 和 Rt-1 为第 t 日和第 t-1 日的OBV <br>
     * Vt 为第t日的成交量 Ct 为第t日的收市价 <br>
     * 
     * @param data int[n][6]
     * @return long[n]
     */
    public long[] calculateOBV(int[][] data)
    {
        // OBV issues no data-shortage warning; row 0 is always 0, and the data needs at least one
        // row.
        long sumObv = 0;
        long[] result = new long[data.length];
        
        result[0] = 0;
        int tempPrev = 0;
        for (int i = 1; i < data.length; i++)
        {
            // tempPrev is +1, 0 or −1 from comparing today's close with yesterday's, so the day's
            // volume is added, ignored or subtracted.
            tempPrev = data[i][4] > data[i - 1][4] ? 1 : (data[i][4] == data[i - 1][4] ? 0 : -1);
            // Volume is expanded to a long before multiplying; e.g. closes 10, 11, 11, 10 with
            // volumes 0, 500, 300, 200 give 0, 500, 500, 300.
            sumObv += LongPacker.expand(data[i][5]) * tempPrev;
            result[i] = sumObv;
        }
        return result;
    }
    
    /**
     * PSY：心理指标
     * 
     * <br>
     * PSY（N）=A/N×100%，A为N日内上涨的天数
     * 
     * @param data [n][6]
     * @param param 周期N
     * @return int[n]
     */
    public int[] calculatePSY(int[][] data, int param)
    {
        if (isNeedToShowIndicatorWarn("PSY_MESSAGE_DATE"))
        {
            if (data.length < param)
            {
                mKlineChartFragment.showMessage(R.string.K_line_indicator_message);
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                databaseManager.putString("PSY_MESSAGE_DATE",
                                          format.format(new Date(System.currentTimeMillis())));
                databaseManager.releaseConnections();
            }
        }
        
        int[] result = new int[data.length];
        
        // Bounding the zero-fill by data.length keeps it inside the array when param exceeds the
        // row count.
        int unCalcLen = param > data.length ? data.length : param;
        //数据不足的部分填0
        for (int i = 0; i < unCalcLen; i++)
        {
            result[i] = 0;
        }
        
        int sum = 0;
        // Starts at param, so the oldest comparison in the window, against data[j−1], never goes
        // below row 0.
        for (int i = param; i < data.length; i++)
        {
            sum = 0;
            for (int j = i - param + 1; j <= i; j++)
                sum += (data[j][4] > data[j - 1][4] ? 1 : 0);
            result[i] = doubleToInt(sum * 10000.0 / param);
        }
        return result;
    }
    
    /**
     * CCI指标：顺势指标
     * 
     * <br>
     * CCI ( N日 ) = ( TP - MA ) ÷ MD ÷ 0.015 <br>
     * 其中， <br>
     * TP = ( HIGH＋LOW＋CLOSE ) ÷３<br>
     * MA(x,TP) <br>
     *  TP ( N ) 日平均值 <br>
     * MD = x日（( MA - TP ) 绝对值）的平均值 <br>
     * 0.015 为计算系数
     * 
     * @param data int[n][6]
     * @param param1 data要计算的天数
     * @return int[n]
     */
    public int[] calculateCCI(int[][] data, int param1)
    {
        if (isNeedToShowIndicatorWarn("CCI_MESSAGE_DATE"))
        {
            if (data.length < param1)
            {
                mKlineChartFragment.showMessage(R.string.K_line_indicator_message);
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                databaseManager.putString("CCI_MESSAGE_DATE",
                                          format.format(new Date(System.currentTimeMillis())));
                databaseManager.releaseConnections();
            }
        }
        
        //TP
        double[] typeMA = new double[data.length];
        //MD
        double[] MD = new double[data.length];
        
        int[] resultDouble = new int[data.length];
        //typeMA
        for (int i = 0; i < data.length; i++)
        {
            // Typical price, (column 2 + column 3 + column 4)/3, computed once for all rows.
            typeMA[i] = ((double)data[i][2] + data[i][3] + data[i][4]) / 3;
        }
        
        // Rows before param1−1 keep 0; each later row averages the last param1 typical prices.
        for (int i = param1 - 1; i < data.length; i++)
        {
            double dMA = 0;
            
            double sum = 0;
            for (int k = 0; k < param1; k++)
            {
                if (i - k < 0)
                {
                    break;
                }
                sum += typeMA[i - k];
            }
            dMA = sum / param1;
            
            double tmpSum = 0;
            for (int j = 0; j < param1; j++)
            {
                if (i - j < 0)
                {
                    break;
                }
                tmpSum += Math.abs(typeMA[i - j] - dMA);
            }
            // MD is the mean absolute deviation of the typical prices from their window average.
            MD[i] = tmpSum / param1;
            
            if (MD[i] != 0)
            {
                // (tp − ma)·20000/3/MD equals (tp − ma)/MD/0.015 times 100, so 10000 means a CCI
                // of 100; e.g. a deviation of 3 with MD 2 gives 10000.
                resultDouble[i] = doubleToInt((typeMA[i] - dMA) * 20000 / 3 / MD[i]);
            }
            else
            {
                // A window whose typical prices are all equal has MD 0 and yields 0.
                resultDouble[i] = 0;
            }
        }
        
        return resultDouble;
    }
    
    /**
     * DMI：动向指标
     * 
     * <pre>
     * 1. TR:=SUM(MAX(MAX(HIGH-LOW,ABS(HIGH-REF(CLOSE,1))),ABS(LOW-REF(CLOSE,1))),N); 
     * 2. HD:=HIGH-REF(HIGH,1);
     * 3. LD:=REF(LOW,1)-LOW;
     * 4. DMP:=SUM(IF(HD>0&&HD>LD,HD,0),N);
     * 5. DMM:=SUM(IF(LD>0&&LD>HD,LD,0),N);
     * 6. DI1:=DMP*100/TR; 
     * 7. DI2:=DMM*100/TR;
     * 8. ADX:=MA(ABS(DI2-DI1)/(DI1+DI2)*100,MM); 
     * 9. ADXR:=(ADX+REF(ADX,MM))/2;
     * </pre>
     * 
     * 
     * @param data int[n][6]
     * @param param1 data要计算的天数
     * @param param2 ADX的平均周期MM
     * @return int[n][4]
     */
    public int[][] calculateDMI(int[][] data, int param1, int param2)
    {
        if (isNeedToShowIndicatorWarn("DMI_MESSAGE_DATE"))
        {
            if (data.length < param1)
            {
                mKlineChartFragment.showMessage(R.string.K_line_indicator_message);
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                databaseManager.putString("DMI_MESSAGE_DATE",
                                          format.format(new Date(System.currentTimeMillis())));
                databaseManager.releaseConnections();
            }
        }
        int[][] result = new int[data.length][4];
        // With fewer rows than param1 nothing is computed, and every entry stays 0.
        if (data.length >= param1)
        {
            double[] PDM = new double[data.length];
            double[] NDM = new double[data.length];
            
            int[] PDI = new int[data.length];
            int[] NDI = new int[data.length];
            int[] ADX = new int[data.length];
            int[] ADXR = new int[data.length];
            
            //计算TR 
            double[] TR = new double[data.length];
            
            for (int i = 0; i < param1; i++)
            {
                TR[i] = 0;
                PDM[i] = 0;
                NDM[i] = 0;
                PDI[i] = 0;
                NDI[i] = 0;
                ADX[i] = 0;
                ADXR[i] = 0;
            }
            
            // Starts at param1, so the first day of the window still has a previous day at n−1.
            for (int i = param1; i < data.length; i++)
            {
                double tr = 0.0d;
                double pdm = 0.0d;
                double ndm = 0.0d;
                
                double max = 0;
                // For each day in the window, the largest of |high − prevClose|, high − low and
                // |low − prevClose| is taken, and the param1 values are summed into tr.
                for (int n = i - param1 + 1; n <= i; n++)
                {
                    //当日最高价与前一日收盘价之差、当日最高价与最低价之差、当日最低价与前一日收盘价之差的最大值
                    max = Math.abs(data[n][2] - data[n - 1][4]);
                    if (max < data[n][2] - data[n][3])
                    {
                        max = data[n][2] - data[n][3];
                    }
                    
                    if (max < Math.abs(data[n][3] - data[n - 1][4]))
                    {
                        max = Math.abs(data[n][3] - data[n - 1][4]);
                    }
                    
                    tr += max;
                    
                    //当日与前一日的最高价之差、前一日的最低价与当日之差
                    int HD = data[n][2] - data[n - 1][2];
                    // HD is the rise in the high, LD the fall in the low; a day counts toward at
                    // most one of them, only when that move is positive and the larger of the two,
                    // and ties count for neither.
                    int LD = data[n - 1][3] - data[n][3];
                    
                    if (HD > 0 && HD > LD)
                    {
                        pdm += HD;
                    }
                    if (LD > 0 && LD > HD)
                    {
                        ndm += LD;
                    }
                }
                TR[i] = tr;
                PDM[i] = pdm;
                NDM[i] = ndm;
                
                if (TR[i] != 0)
                {
                    // DI values are percent times 100: e.g. PDM 6 over TR 20 gives 3000.
                    PDI[i] = doubleToInt(PDM[i] * 10000 / TR[i]);
                    NDI[i] = doubleToInt(NDM[i] * 10000 / TR[i]);
                }
                else
                {
                    PDI[i] = 0;
                    NDI[i] = 0;
                }
                
                //ADX的计算是DX的MA 的计算
                if (i < param1 + param2 - 1)
                {
                    ADX[i] = 0;
                }
                else
                {
                    double tmpADX = 0;
                    // Averages |NDI − PDI|·10000/(NDI + PDI) over param2 rows; starting at
                    // param1+param2−1 keeps the oldest row at param1, the first row with DI
                    // values.
                    for (int j = 0; j < param2; j++)
                    {
                        double tmpDouble = NDI[i - j] + PDI[i - j];
                        
                        int tmp2 = 10000;
                        // When both DIs of a row are 0 this is 0/0, the NaN spreads into tmpADX,
                        // and doubleToInt turns that row's ADX into 0.
                        tmpDouble = Math.abs(NDI[i - j] - PDI[i - j]) * tmp2 / tmpDouble;
                        tmpADX += tmpDouble;
                    }
                    
                    ADX[i] = doubleToInt(tmpADX / param2);
                }
                // ADXR averages today's ADX with the ADX param2 rows earlier, which is the first
                // nonzero ADX row exactly when i = 2·param2+param1−1.
                if (i < param2 * 2 + param1 - 1)
                {
                    ADXR[i] = 0;
                }
                else
                {
                    ADXR[i] = doubleToInt((ADX[i] + (ADX[i - param2] * 1.0d)) / 2);
                }
            }
            // Copies the four series into columns 0 to 3 of each row.
            for (int m = 0; m < data.length; m++)
            {
                result[m][0] = PDI[m]; //PDI
                result[m][1] = NDI[m]; //NDI
                result[m][2] = ADX[m]; //ADX
                result[m][3] = ADXR[m]; //ADXR
            }
        }
        return result;
    }
    
    /**
     * WR：威廉指标
     * 
     * <br>
     * %R＝[最高价（N日）－第N日收市价]/[最高价（N日）－最低价（N日）]×100%。<br>
     * 
     * @param data int[n][6]
     * @param param1 WR1的周期
     * @param param2 WR2的周期
     * @return int[n][2]
     */
    public int[][] calculateWR(int[][] data, int param1, int param2)
    {
        if (isNeedToShowIndicatorWarn("WR_MESSAGE_DATE"))
        {
            // Warns only when the data is shorter than the first period; the second period is not
            // checked.
            if (data.length < param1)
            {
                mKlineChartFragment.showMessage(R.string.K_line_indicator_message);
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                databaseManager.putString("WR_MESSAGE_DATE",
                                          format.format(new Date(System.currentTimeMillis())));
                databaseManager.releaseConnections();
            }
        }
        
        int[][] result = new int[data.length][2];
        for (int i = 0; i < data.length; i++)
        {
            //前n天无法计算，填0
            if (i < param1 - 1)
            {
                result[i][0] = 0;
            }
            else
            {
                double aMaxP = 0;
                // Starting the max at 0 and the min at Integer.MAX_VALUE lets the first row of the
                // window set both.
                double aMinP = Integer.MAX_VALUE;
                for (int j = i - param1 + 1; j <= i; j++)
                {
                    if (aMaxP < data[j][2]) aMaxP = data[j][2];
                    if (aMinP > data[j][3]) aMinP = data[j][3];
                }
                // %R scaled by 10000 measures down from the high: high 110, low 90 and close 100
                // give 5000; a flat window gives 0.
                double temp = aMaxP - aMinP == 0
                                                 ? 0
                                                 : (aMaxP - data[i][4]) * 10000d / (aMaxP - aMinP);
                result[i][0] = doubleToInt(temp);
            }
            if (i < param2 - 1)
            {
                result[i][1] = 0;
            }
            else
            {
                // Same computation over the param2 window for the second column.
                double aMaxP = 0;
                double aMinP = Integer.MAX_VALUE;
                for (int j = i - param2 + 1; j <= i; j++)
                {
                    if (aMaxP < data[j][2]) aMaxP = data[j][2];
                    if (aMinP > data[j][3]) aMinP = data[j][3];
                }
                double temp = aMaxP - aMinP == 0
                                                 ? 0
                                                 : (aMaxP - data[i][4]) * 10000d / (aMaxP - aMinP);
                result[i][1] = doubleToInt(temp);
            }
        }
        return result;
    }
    
    /**
     * ZLJC主力监控 <br>
     * 返回ZLShort的结果序列，zljcArray保存该序列的param1、param2日移动平均 <br>
     */
    public double[] calculateZLJC(int[][] data, int param1, int param2, int param3)
    {
        // The two averaging periods become columns 0 and 1 of the stored table.
        int[] tempparam = new int[2];
        tempparam[0] = param1;
        tempparam[1] = param2;
        
        // Replaces the stored table on every call, so getZljcArray reflects only the latest data.
        zljcArray = new double[data.length][tempparam.length];
        
        double[] result = ZLShort(data, param3);
        
        for (int i = 0; i < tempparam.length; i++)
        {
            double sum = 0d;
            // Sliding sum: once j reaches the period, the value leaving the window is subtracted
            // before today's is added; e.g. period 3 at j=3 sums rows 1 to 3.
            for (int j = 0; j < data.length; j++)
            {
                double aShortP = result[j];
                if (j >= tempparam[i])
                {
                    sum -= result[j - tempparam[i]];
                }
                sum += aShortP;
                if (j >= tempparam[i] - 1)
                {
                    // Rows before period−1 stay 0 in the table.
                    zljcArray[j][i] = sum / tempparam[i];
                }
            }
        }
        
        // The returned series is the raw cumulative value, not its averages.
        return result;
    }
    
    /**
     * 以首日成交量为初值，逐日累加按当日价格变化与振幅加权的成交量
     * 
     * @param data
     * @param param3 价格格式化参数
     * @return
     */
    private double[] ZLShort(int[][] data, int param3)
    {
        double[] value = new double[data.length];
        // The series starts at the first row's expanded volume, so the data needs at least one
        // row.
        double short_ = LongPacker.expand(data[0][5]);
        value[0] = short_;
        for (int i = 1; i < data.length; i++)
        {
            // Each price is formatted with param3 by PriceFormatter and parsed back, so the text
            // must parse as a double, or Double.valueOf throws NumberFormatException.
            double shortP = Double.valueOf(PriceFormatter.format(data[i + 0][2], param3)); //high
            double lowP = Double.valueOf(PriceFormatter.format(data[i + 0][3], param3)); //low
            double closeP = Double.valueOf(PriceFormatter.format(data[i + 0][4], param3)); //close
            
            double lastshortP = Double.valueOf(PriceFormatter.format(data[i - 1][2], param3));
            double lastLowP = Double.valueOf(PriceFormatter.format(data[i - 1][3], param3));
            
            // vipNew is today's range; vipNew2 is positive when today's close sits above the
            // midpoint of yesterday's high and low.
            double vipNew = shortP - lowP;
            double vipNew2 = 2 * closeP - lastshortP - lastLowP;
            
            // Rows whose close is not positive add nothing, which also avoids dividing by a zero
            // close.
            if (closeP > 0)
            {
                long vs1 = LongPacker.expand(data[i + 0][5]);
                
                // 如果最高 == 最低
                if (vipNew == 0.0)
                {
                    // With a zero range, a 0.01 factor takes the place of dividing by the range.
                    short_ += 0.01 * vipNew2 / closeP * vs1 / 100.0;
                }
                else
                {
                    // E.g. a close of 10.5 after an 11/9 day gives vipNew2 1; with a range of 1
                    // and a volume of 1000 the step is 1/10.5/1·1000/100 ≈ 0.952.
                    short_ += vipNew2 / closeP / vipNew * vs1 / 100.0;
                }
            }
            
            if (i + 0 >= 0)
            {
                // Each row stores the running total, so the series is cumulative.
                value[i + 0] = short_;
            }
        }
        
        return value;
    }
    
    /**
     * VOL：成交量及其param1、param2、param3日均量
     */
    public long[] calculateVOL(int[][] data, int param1, int param2, int param3)
    {
        // result holds each row's volume expanded from column 5; the averages go to volAvgPrice.
        long[] result = new long[data.length];
        int[] tempparam = new int[3];
        tempparam[0] = param1;
        tempparam[1] = param2;
        tempparam[2] = param3;
        /**
         * volAvgPrice[][0] = P1 均量 <br>
         * volAvgPrice[][1] = P2 均量 <br>
         * volAvgPrice[][2] = P3 均量 <br>
         */
        volAvgPrice = new double[data.length][tempparam.length];
        
        for (int i = 0; i < result.length; i++)
        {
            result[i] = LongPacker.expand(data[i][5]);
        }
        
        // Same sliding-sum scheme as calculateZLJC, applied to volumes for three periods.
        for (int i = 0; i < tempparam.length; i++)
        {
            double sum = 0d;
            for (int j = 0; j < result.length; j++)
            {
                double aShortP = result[j];
                if (j >= tempparam[i])
                {
                    sum -= result[j - tempparam[i]];
                }
                sum += aShortP;
                if (j >= tempparam[i] - 1)
                {
                    // At every written index j+1 ≥ period, so the divisor is the period itself;
                    // rows before period−1 stay 0.
                    volAvgPrice[j][i] = sum / Math.min(j + 1, tempparam[i]);
                }
            }
        }
        
        return result;
    }
    
    /**
     * Returns the table from the most recent calculateVOL call, or null before the first call; the
     * field's array itself is returned.
     */
    public double[][] getVolAvgPrice()
    {
        return volAvgPrice;
    }
    
    /**
     * Returns the table from the most recent calculateZLJC call, or null before the first call.
     */
    public double[][] getZljcArray()
    {
        return zljcArray;
    }
    
    /**
     * 收盘价的多周期移动平均，每个周期一列
     * 
     * @param data int[n][6]
     * @param param 各周期
     * @return int[n][param.length]
     */
    public int[][] calculateAvg(int[][] data, int[] param)
    {
        // One column per period, each value rounded half-up; no shortage warning is issued here.
        int[][] result = new int[data.length][param.length];
        
        for (int i = 0; i < param.length; i++)
        {
            double sum = 0d;
            // Sliding window over closes: e.g. period 5 sums rows 0 to 4 at j=4, then at j=5 drops
            // row 0 and adds row 5.
            for (int j = 0; j < data.length; j++)
            {
                double aShortP = data[j][4]; //close
                if (j >= param[i])
                {
                    sum -= data[j - param[i]][4];
                }
                sum += aShortP;
                if (j >= param[i] - 1)
                {
                    result[j][i] = doubleToInt(sum / Math.min(j + 1, param[i]));
                }
            }
        }
        return result;
    }
    
    /**
     * ARBR（情绪指标）
     */
    public int[][] calculateARBR(int[][] data, int param)
    {
        if (isNeedToShowIndicatorWarn("ARBR_MESSAGE_DATE"))
        {
            if (data.length < param)
            {
                mKlineChartFragment.showMessage(R.string.K_line_indicator_message);
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                databaseManager.putString("ARBR_MESSAGE_DATE",
                                          format.format(new Date(System.currentTimeMillis())));
                databaseManager.releaseConnections();
            }
        }
        
        int[][] result = new int[data.length][2];
        
        for (int i = 0; i < data.length; i++)
        {
            result[i][0] = 0;
            result[i][1] = 0;
        }
        
        // Rows before param−1 keep 0 for both AR and BR.
        for (int i = param - 1; i < data.length; i++)
        {
            double ar_H = 0;
            double ar_L = 0;
            double br_H = 0;
            double br_L = 0;
            
            //周期内的每一天
            for (int k = i - param + 1; k <= i; k++)
            {
                // AR sets the reach from column 1 up to the high against the reach from column 1
                // down to the low, per the code's column labels.
                ar_H += data[k][2] - data[k][1]; //high - open
                
                ar_L += data[k][1] - data[k][3]; //open - low
            }
            // BR needs the previous close, so at i = param−1 the window's first day has none, and
            // BR stays 0 for that row.
            if (i > param - 1)
            {
                for (int j = i - param + 1; j <= i; j++)
                {
                    // Only positive parts count: a high above the prior close adds to br_H, a low
                    // below it adds to br_L.
                    double tempbr_H = data[j][2] - data[j - 1][4] > 0 ? data[j][2]
                                                                        - data[j - 1][4] : 0; //最高——上日收盘
                    double tempbr_L = data[j - 1][4] - data[j][3] > 0 ? data[j - 1][4]
                                                                        - data[j][3] : 0; //上日收盘——最低
                    
                    br_H += tempbr_H;
                    br_L += tempbr_L;
                }
            }
            if (ar_L != 0d)
            {
                // Both are ratios times 10000; e.g. ar_H 30 and ar_L 20 give 15000, and a zero
                // denominator gives 0.
                result[i][0] = doubleToInt(10000 * ar_H / ar_L); //ar
            }
            else
            {
                result[i][0] = 0;
            }
            if (br_L != 0d)
            {
                result[i][1] = doubleToInt(10000 * br_H / br_L); //BR
            }
            else
            {
                result[i][1] = 0;
            }
        }
        return result;
    }
    
    /**
     * DMA（平均数差指标）
     */
    public int[][] calculateDMA(int[][] data, int param1, int param2, int param3)
    {
        if (isNeedToShowIndicatorWarn("DMA_MESSAGE_DATE"))
        {
            // Warns only when the data is shorter than both averaging periods.
            if (data.length < param1 && data.length < param2)
            {
                mKlineChartFragment.showMessage(R.string.K_line_indicator_message);
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                databaseManager.putString("DMA_MESSAGE_DATE",
                                          format.format(new Date(System.currentTimeMillis())));
                databaseManager.releaseConnections();
            }
        }
        // y stays 0 until both averages are defined, i.e. until paramImax−1.
        int paramImax = param1;
        paramImax = param2 > paramImax ? param2 : paramImax;
        
        int[][] result = new int[data.length][2];
        double dma = 0.0d;
        double dma10 = 0.0d;
        double sum = 0.0d;
        double sum2 = 0.0d;
        for (int i = 0; i < data.length; i++)
        {
            if (i < param1 - 1)
            {
                dma = 0.0d;
            }
            else
            {
                sum = 0.0d;
                for (int j = i - param1 + 1; j <= i; j++)
                    sum += data[j][4];
                // Each average is recomputed from its full window on every row rather than with a
                // running sum.
                dma = sum / param1;
            }
            if (i < param2 - 1)
            {
                dma10 = 0.0d;
            }
            else
            {
                sum2 = 0.0d;
                for (int j = i - param2 + 1; j <= i; j++)
                    sum2 += data[j][4];
                dma10 = sum2 / param2;
            }
            double y = 0.0d;
            if (i < paramImax - 1)
            {
                y = 0.0d;
            }
            else
            {
                // E.g. a 10-day average of 105 minus a 50-day average of 100 gives 5.
                y = dma - dma10;
            }
            
            // DMA is rounded to an int in price units here, not scaled by 10000.
            result[i][0] = doubleToInt(y);
            
            //DMA的param3日平均
            if (i < paramImax + param3 - 2)
            {
                result[i][1] = 0;
            }
            else
            {
                // AMA averages the param3 rounded DMA values already stored in column 0; starting
                // at paramImax+param3−2 keeps the oldest of them at paramImax−1, the first defined
                // DMA.
                double sum3 = 0.0d;
                for (int k = i - param3 + 1; k <= i; k++)
                    sum3 += result[k][0];
                result[i][1] = doubleToInt(sum3 / param3);
            }
        }
        return result;
    }
    
    /**
     * double 转换 int
     */
    private int doubleToInt(double d)
    {
        // NaN and infinities, e.g. from a 0/0 or x/0, map to 0, because the BigDecimal constructor
        // would throw on them.
        if (Double.isInfinite(d) || Double.isNaN(d))
        {
            return 0;
        }
        else
        {
            java.math.BigDecimal b = new java.math.BigDecimal(d);
            // ROUND_HALF_UP rounds ties away from zero, so 2.5 gives 3 and −2.5 gives −3; intValue
            // keeps only the low 32 bits when the value exceeds the int range.
            return b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        }
    }
    
    /**
     * double 转换 long
     */
    private long doubleToLong(double d)
    {
        if (Double.isInfinite(d) || Double.isNaN(d))
        {
            return 0;
        }
        else
        {
            java.math.BigDecimal b = new java.math.BigDecimal(d);
            // Same rounding as doubleToInt but into a long, which calculateKDJ uses.
            return b.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
        }
    }
    
    /**
     * 是否需要提示数据不足提示(MSG中的文字)
     */
    private boolean isNeedToShowIndicatorWarn(String key)
    {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        // Reads the date of the last warning for this key; the connection is released before the
        // comparison.
        String dateString = databaseManager.getString(key);
        
        databaseManager.releaseConnections();
        
        // True when no date is stored or the stored one is not today's formatted date; callers
        // store the date only after showing the message for short data.
        if (TextUtils.isEmpty(dateString)
            || !format.format(new Date(System.currentTimeMillis())).equals(dateString))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
