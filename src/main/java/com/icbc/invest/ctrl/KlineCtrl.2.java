package com.icbc.invest.ctrl;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.icbc.invest.Globe;
import com.icbc.invest.util.VelocityTracker;
import com.icbc.invest.view.KlineChartFragment;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class KlineCtrl extends Control{
	private VelocityTracker mVelocityTracker;
	private RandomAccessFile mRandomAccessFile;
	private String[] back_days = null;
	private int[][]data;
	private int dmaM;
	private int dmaMax ;
	public int maxCacheIndex;
	public int cacheIndex;
	private int cacheBeginTime;
	boolean isMin;
	private String TAG;
	private SimpleDateFormat dateFormat;
	private DateFormat format1;
    private int[][] avgPrice;
    private int[] avgs = {5,10,20,30};
    private KlineChartFragment mFragment ;
    
    private int[][] back_data ;
    private String[] days = null;
    private int[][] bias = null;
    private int[][] boll;
    private int[] MA1 = null;
    private int[] MA2 = null;
    private int[] MA3 = null;
    private int[] cci = null;
    
    int[] ADX ;
	int[] ADXR ;
    private int[][] arbr = null;
    private int[] cr = null;
    private int[][] dma;
    int[] PDI;
	int[] MDI;
    private int biasN1= 0;
    private int biasN2= 0;
    private int biasN3= 0;
    private int cciN = 0;
    private int arbrN;
    private int crN;
    private int crM1;
    private int crM2;
    private int crM3;
    private int bollN;
    int dmiN;
    int dmiM;

	private void WriteToCacheFileRight(int cutNum){
		if(isMin){
			String beginLog = "WriteToCacheFileRight() begin：back_data.length = "+back_data.length+";cacheIndex = "+cacheIndex+";maxCacheIndex = "+maxCacheIndex;
			String cutLog = "WriteToCacheFileRight()　cutNum　= "+cutNum;
			// Keeps all but the last cutNum rows, so cutNum must be between 0 and
			// back_data.length.
			int[][] temp_data = new int[back_data.length-cutNum][];
			System.arraycopy(back_data, 0, temp_data, 0, back_data.length-cutNum);
			String[] temp_days = new String[back_days.length-cutNum];
			System.arraycopy(back_days, 0, temp_days, 0, back_days.length-cutNum);
			// The tail block goes to disk only when this is the furthest block reached so far; a
			// lower cacheIndex means that block was written on an earlier pass.
			if(cacheIndex==maxCacheIndex){
				IntsToByteArrayDate dsd = new IntsToByteArrayDate(this) ;
				// Needs back_data.length >= Globe.klineMaxSize. The start time recorded is column
				// 0 of the first of the last klineMaxSize rows.
				cacheBeginTime = back_data[back_data.length-Globe.klineMaxSize][0];
				String beginTimeLog = "WriteToCacheFileRight() cacheBeginTime = "+cacheBeginTime;
				for(int i=back_data.length-Globe.klineMaxSize;i<back_data.length;i++){
					dsd.writeInts(back_data[i]);
				}
				byte[] bs = dsd.getBytes();
				dsd.close();
				try {
					mRandomAccessFile = new RandomAccessFile(getCacheDirectory(),"rw");
					// each cached row takes 36 bytes
					mRandomAccessFile.seek(Globe.klineMaxSize*cacheIndex*36);
					// Each block sits at offset klineMaxSize*cacheIndex*36. For example, with
					// klineMaxSize 100 and cacheIndex 2, the block starts at byte 7200 and fills
					// 3600 bytes.
					mRandomAccessFile.write(bs,0,Globe.klineMaxSize*36);
					mRandomAccessFile.close();
			    	String successLog = "WriteToCacheFileRight()：write success--maxCacheIndex == maxCacheIndex="+maxCacheIndex;
				}catch(IOException e){
					e.printStackTrace();
				}finally{
					try{
						mRandomAccessFile.close();
					}catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
			back_data = temp_data;
			data = back_data;
			back_days = temp_days;
			days = back_days;
			updateCurrentIndexData();
			// cacheIndex counts the blocks cut off the right, and maxCacheIndex keeps the highest
			// value it has reached.
			cacheIndex++;
			if(maxCacheIndex < cacheIndex){
				maxCacheIndex = cacheIndex;
			}
			String endLog = "WriteToCacheFileRight() end：back_data.length = "+back_data.length+";cacheIndex = "+cacheIndex+";maxCacheIndex = "+maxCacheIndex;
		}
	}
	
	/**
	 * Merges newDate into back_data and days, matching rows by the time in column 0, which both
	 * must hold in ascending order. startIdx 5 appends after the last row; any other value
	 * prepends before the first. Returns the number of rows added, or 0 when not minute data, when
	 * newDate is null, or when nothing is new.
	 */
	private int addToData(int[][] newDate, int startIdx){
		int count = 0 ;
		if(isMin && newDate != null){
			String[] newDays = new String[newDate.length];
			long time = 0 ;
			int oldCount = back_data.length ;
			for (int i = 0; i < newDate.length; i++) {
				time = newDate[i][0];
				// A time of 0 gets the label "--" instead of a formatted date.
				if(time == 0){
					newDays[i] = "--";
				}else{
					// Column 0 holds seconds, and Date takes milliseconds.
					newDays[i] = dateFormat.format(new Date(time*1000));
					newDays[i] = newDate[i][0] == 0 ? "--" : newDays[i].substring(2, newDays[i].length());
					if(isMin){
						// For minute data this label overrides the shortened dateFormat label.
						newDays[i] = newDate[i][0] == 0 ? "--" : format1.format(new Date(time*1000));
					}
				}
			}
			if(startIdx == 5){
				int br=back_data[back_data.length-1][0];
                int j=0;
                count=newDate.length;
                while(j < newDate.length){
                    // Skips new rows up to and including the current last time. For example, with
                    // a last time of 100 and new times 90, 100, 110 and 120, count is 2 and rows
                    // 110 and 120 are appended.
                    if(newDate[j][0]==br) {
                        count=newDate.length-j-1;
                        
                        break;
                    }
                    else if(newDate[j][0]>br) {
                    	count=newDate.length-j;
                    	
                        break;
                    }
                    j++;
                }
                
			}else{
				// Keeps only new rows before the current first time. For example, with a first
				// time of 100 and new times 80, 90, 100 and 110, the loop stops at index 2 and
				// count is 2, so 80 and 90 are prepended.
				int br = back_data[0][0];
                int j=newDate.length-1;
                count=newDate.length;
                while(j >= 0){
                    if(newDate[j][0]==br) {
                        count=j;
                        break;
                    }
                    else if(newDate[j][0]<br) {
                        count=j+1;
                        break;
                    }
                    j--;
                }
			}
			String countLog = "addToData():count = "+count;
			if(count > 0){
				int[][] newDates = new int[oldCount+count][];
				String[] newDayss = new String[oldCount+count];
				if(startIdx == 5){
					System.arraycopy(back_data, 0, newDates, 0, oldCount);
		            System.arraycopy(newDate,0,newDates, oldCount, count);
		            System.arraycopy(back_days, 0, newDayss, 0, oldCount);
		            System.arraycopy(newDays,0,newDayss, oldCount, count);
				}else{
					// For prepending, the leading count rows of newDate are used, which is why
					// count is an index from the front.
					System.arraycopy(newDate, 0, newDates, 0, count);
		            System.arraycopy(back_data, 0, newDates, count, oldCount);
		            System.arraycopy(newDays,0,newDayss, 0, count);
		            System.arraycopy(back_days, 0, newDayss, count, oldCount);
				}
				data = back_data = newDates;
				days = back_days = newDayss;
				return count ;
			}else{
				return 0;
			}
		}else{
			return 0;
		}
	}
	
	final byte[] cutBytes(byte[] values,int offset,int length){
		 byte[] newValues = new byte[length];
		 System.arraycopy(values,offset,newValues,0,length);
		 return newValues;
	}
	private void acquireVelocityTracker(final MotionEvent event) {  
        if (null == mVelocityTracker) {  
            mVelocityTracker = VelocityTracker.obtain();  
        }  
        mVelocityTracker.addMovement(event);  
    } 
	/**
	 * Returns the distance between the first two pointers, or 0 with a single pointer.
	 */
	private float distances(final MotionEvent e){
        float distanceX = 0;    
		float distanceY = 0;
		if(e.getPointerCount() > 1){
			distanceX = e.getX(0) - e.getX(1); 
			distanceY = e.getY(0) - e.getY(1);
			return FloatMath.sqrt(distanceX * distanceX + distanceY * distanceY) ;
		}else{
			return 0 ;
		}
	}
	
	/**
	 * Column 4 is the close. BIAS is stored times 10000; for example, a close of 105 against an
	 * average of 100 gives 500.
	 */
	private void doBIAS(){
        double avg1 = 0, avg2 = 0, avg3 = 0;
        int bias1 = mFragment.bias1;
        int bias2 = mFragment.bias2;
        int bias3 = mFragment.bias3;
        biasN1 = bias1;
        biasN2 = bias2;
        biasN3 = bias3;
        bias = new int[data.length][3];
        int temp = bias1 > bias2 ? bias1 : bias2;
        int temp2 = bias3 > temp ? bias3 : temp;
        double sum = 0, cur = 0;
        for (int i = 0; i < data.length; i++) {
            sum = 0;
            cur = data[i][4];
            // One pass over the longest period fills all three averages. Each avg keeps the
            // sum/(j+1) from the last j inside its own period.
            for (int j = 0; j < temp2; j++) {
                if ((i - j) < 0) break;
                sum += data[i - j][4];
                if (j < bias1) avg1 = sum / (j + 1);
                if (j < bias2) avg2 = sum / (j + 1);
                if (j < bias3) avg3 = sum / (j + 1);
            }
            // Rows before a full window, or with a zero average, stay 0.
            if (i >= bias1 - 1 && avg1 != 0) {
                bias[i][0] = doubleToInt(10000 * (cur - avg1) / avg1);
            } else {
                bias[i][0] = 0;
            }
            if (i >= bias2 - 1 && avg2 != 0) {
                bias[i][1] = doubleToInt(10000 * (cur - avg2) / avg2);
            } else {
                bias[i][1] = 0;
            }
            if (i >= bias3 - 1 && avg3 != 0) {
                bias[i][2] = doubleToInt(10000 * (cur - avg3) / avg3);
            } else {
                bias[i][2] = 0;
            }
        }
    }
	private void doBOLL(){
        boolean up = false;
        double b = 0,w = 0,p = 0,r = 0, dse = 0, sum = 0, avg = 0;
        int boll2 = mFragment.boll2;
        int boll1 = mFragment.boll1;
        bollN = boll2;
        boll = new int[data.length][3];
        // Expects data.length >= boll2, because the first boll2 rows are cleared by index.
        for (int i = 0; i < boll2; i++)
        {
            boll[i][0] = 0;
            boll[i][1] = 0;
            boll[i][2] = 0;
        }
        for (int i = boll2 - 1; i < data.length; i++) {
            sum = 0;
            for (int j = i - boll2 + 1; j <= i; j++)
            {
                sum += data[j][4];
            }
            avg = sum / boll2;
            dse = 0;
            for (int j = i - boll2 + 1; j <= i; j++)
            {
                dse += (data[j][4] - avg) * (data[j][4] - avg);
            }
            up = dse > 0 ? true:false;

            // This is the population deviation of the closes over the window. The upper and lower
            // bands are avg plus and minus boll1 deviations.
            dse = Math.sqrt(Math.abs(dse) / boll2);
            if (up == false) dse = -1 * dse;
            r = avg + dse * boll1;
            p = avg - dse * boll1;
            b = avg;
            boll[i][0] = this.doubleToInt(b);
            boll[i][1] = this.doubleToInt(r);
            boll[i][2] = this.doubleToInt(p);
        }
    }
	
	private void doCCI(){
        double sum = 0;
        double[] tpv = new double[data.length];
        double[] ma = new double[data.length];
        int cci1 = mFragment.cci1;
        cciN = cci1;
        cci = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            // The typical price is (high + low + close) / 3, using columns 2, 3 and 4.
            tpv[i] = ((double) data[i][2] + data[i][3] + data[i][4]) / 3.0;

        }

        for (int i = cci1 - 1; i < data.length; i++) {
            sum = 0;

            for (int j = 0; j < cci1; j++) {
                if ((i - j) < 0) break;
                sum += tpv[i - j];
            }
            ma[i] = sum / cci1;

            sum = 0;
            for (int j = 0; j < cci1; j++) {
                if ((i - j) < 0) break;
                sum += Math.abs(tpv[i - j] - ma[i]);
            }
            double md = sum / cci1;
            if (md != 0) {
                // 20000/3 is 100 / 0.015, so this is the usual CCI with the 0.015 constant, scaled
                // by 100. A zero mean deviation gives 0.
                cci[i] = doubleToInt(20000 * (tpv[i] - ma[i]) / 3.0 / md);
            } else {
                cci[i] = 0;
            }
        }

    }
	private void doARBR() {
		
		int arbr1 = mFragment.arbr1;
		
		arbrN = arbr1;
		arbr = new int[data.length][2];
		
	
		for (int i = 0; i < arbr1; i++) {
			arbr[i][0] = 0;
			arbr[i][1] = 0;
		} 
		for (int i = arbr1 - 1; i < data.length; i++) {
			double hc = 0; 
			double co = 0; 
			double highcloseo = 0; 
			double closelowo = 0; double topo = 0; double btmo = 0;
			
			
			for (int v = i - arbr1 + 1; v <= i; v++) {
				
				// AR compares high minus column 1 with column 1 minus low, summed over the window.
				hc = data[v][2] - data[v][1];
				co =  data[v][1] - data[v][3];
				highcloseo += hc;        
	
				closelowo += co;        
				
			}

			// BR needs the previous close, so the first full window at i = arbr1-1 is skipped and
			// its BR stays 0.
			if(i > arbr1 -1){
				for (int v = i - arbr1 + 1; v <= i; v++) {double hc1 = 0; double ch=0;
					hc1 = data[v][2] - data[v-1][4]; topo += hc1>0?hc1:0;
					ch = data[v-1][4] - data[v][3]; btmo += ch> 0?ch:0; }
			}
			if(closelowo != 0){
				// AR and BR are stored times 10000. A zero denominator gives 0.
				arbr[i][0] = this.doubleToInt(10000 * highcloseo / closelowo);}
			else{
				arbr[i][0] = 0;
			}
			
			if(btmo != 0){
				arbr[i][1] = this.doubleToInt(10000 * topo / btmo);
				}else{
					arbr[i][1] = 0;
				}	
		}
		
	}
	private void doCR() {
		int cr1 = mFragment.cr1;
		int cr2 = mFragment.cr2;
		int cr3 = mFragment.cr3;
		int cr4 = mFragment.cr4;
		
		crN = cr1;
		crM1 = cr2;
		crM2 = cr3;
		crM3 = cr4;
		MA1 = new int[data.length];
		MA2 = new int[data.length];
		MA3 = new int[data.length];
		
		cr = new int[data.length];
		double tpv[] = new double[data.length];
			
		if (cr1 > 0){
			for(int i = 0; i < data.length; i++){
				tpv[i] = ((double) data[i][2] + data[i][3] + data[i][4]) / 3.0;
			}
			// Starting at cr1 rather than cr1-1 keeps j-1 at 0 or above, because each bar uses the
			// previous typical price.
			for(int i = cr1; i < data.length; i++){
				double h=0;
				double l=0; 
				double sum = 0;
				double sum1 = 0;
				for(int j = i - cr1 +1 ; j <= i; j++){
					h = data[j][2]-tpv[j-1]>0?data[j][2]-tpv[j-1]:0;
					l = tpv[j-1]-data[j][3]>0?tpv[j-1]-data[j][3]:0;
					sum = sum + h;
					sum1 = sum1 + l;
				}
				
				if(sum1 != 0){
					cr[i] = this.doubleToInt(10000 * sum / sum1); 
				}
				else{
					cr[i] = 0;
				}
				// Each CR average is shifted back by (int)(period/2.5)+1 bars. For example, with
				// cr2 = 10 the shift is 5, so MA1 first appears at i >= cr1+14 and averages
				// cr[i-5] down to cr[i-14].
				if(i >= cr1 + cr2 -1 + (int)(cr2/2.5) + 1){
					double m1 = 0;
				for(int j = 0; j < cr2;j++){
					m1 = m1 + cr[i-j-(int)(cr2/2.5)-1];
					}
					if(cr2 != 0){
					MA1[i] = this.doubleToInt(m1 / cr2);}
				else{
					MA1[i] = 0;}
			}else{MA1[i] = 0;}		
				if(i >= cr1 + cr3 -1 + (int)(cr3/2.5) + 1){
					double m2 = 0;
					for(int j = 0; j < cr3; j++){
						m2 = m2 + cr[i-j-(int)(cr3/2.5)-1];
					}
					if(cr3 != 0){
					MA2[i] = this.doubleToInt(m2 /cr3);}
					else{
						MA2[i] = 0;}
				}else{MA2[i] = 0;}
				if(i >= cr1 + cr4 -1 + (int)(cr4/2.5) + 1){
					double m3 = 0;
					for(int j = 0; j < cr4; j++){
						m3 = m3 + cr[i-j-(int)(cr4/2.5)-1];
					}
					if(cr4 != 0){
					MA3[i] = this.doubleToInt(m3 / cr4);}
					else{
						MA3[i] = 0  ;}
				}else{MA3[i] = 0;}
				
			
		}
		}
		
	}
	
	private void doAvg() {
		// Sliding sums over 5, 10, 20 and 30 closes. Each row is filled once its window is full,
		// and earlier rows stay 0.
		avgPrice = new int[data.length][avgs.length];
		for (int i = 0; i < avgs.length; i++) {// 計算每一種均線的值
			double sum = 0;
			for (int j = 0; j < data.length; j++) {
				if (j >= avgs[i])
					sum -= data[j - avgs[i]][4];
				sum += data[j][4];
				if (j >= avgs[i] - 1) {
					int v = Math.min(j + 1, avgs[i]);
					avgPrice[j][i] = doubleToInt(sum / v);
				}
			}
		}
	}

	private void doDMA() {
		int dma1 = mFragment.dma1;
		int dma2 = mFragment.dma2;
        int dma3 = mFragment.dma3;
        dmaM = dma3;
        
        dma = new int[data.length][2];
        for (int i = 0; i < data.length; i++) {
            double avg1 = 0;
            if (i >= dma1 - 1) {
                double sum = 0;
                for (int j = i - dma1 + 1; j <= i; j++) {
                    sum += data[j][4];
                }
                avg1 = sum / dma1;

            }

            double avg2 = 0;
            if (i >= dma2 - 1) {
                double sum = 0;
                for (int j = i - dma2 + 1; j <= i; j++) {
                    sum += data[j][4];
                }
                avg2 = sum / dma2;
            }
            // DIF is the short average minus the long average, and it is defined only from the
            // longer of the two periods.
            dmaMax = dma2 > dma1 ? dma2 : dma1;

            double ddd = 0;
            if (i >= dmaMax - 1) ddd = avg1 - avg2;
            dma[i][0] = this.doubleToInt(ddd);
            // The signal line averages dma3 DIF values. The first full set is at i = dmaMax + dma3
            // - 2.
            if (i >= dmaMax + dma3 - 2) {
                double matemp = 0;
                for (int j = i - dma3 + 1; j <= i; j++)
                {
                    matemp += dma[j][0];
                }
                dma[i][1] = this.doubleToInt(matemp / dma3);
            } else {
                dma[i][1] = 0;
            }
        }
    }
	
	 private void doDMI() {
		 int dmi1 = mFragment.dmi1;
			int dmi2 = mFragment.dmi2;
			dmiN = dmi1;
	        dmiM = dmi2;
	        
	        double TR[] = new double[data.length];
	        double HD[] = new double[data.length];
	        double LD[] = new double[data.length];

	        PDI = new int[data.length];
	        MDI = new int[data.length];
	        ADX = new int[data.length];
	        ADXR = new int[data.length];

	        for (int i = 0; i < dmi1; i++) {
	            TR[i] = 0;
	            HD[i] = 0;
	            LD[i] = 0;
	            PDI[i] = 0;
	            MDI[i] = 0;
	            ADX[i] = 0;
	            ADXR[i] = 0;
	        }

	        // Starting at dmi1 keeps j-1 valid, because every term uses the previous bar.
	        for (int i = dmi1; i < data.length; i++) {
	            TR[i] = 0;
	            HD[i] = 0;
	            LD[i] = 0;
	            double temp = 0;
	            double hd = 0;
	            double ld = 0;
	            for (int j = i - dmi1 + 1; j <= i; j++) {
	                // The true range is the largest of high-low, |high - previous close| and |low
	                // - previous close|.
	                temp = Math.abs(data[j][2] - data[j - 1][4]);
	                if (temp < data[j][2] - data[j][3]) {
	                    temp = data[j][2] - data[j][3];
	                }
	                if (temp < Math.abs(data[j][3] - data[j - 1][4]))
	                {
	                    temp = Math.abs(data[j][3] - data[j - 1][4]);
	                }
	                TR[i] += temp;
	                hd = data[j][2] - data[j - 1][2];
	                ld = data[j - 1][3] - data[j][3];
	                // On each bar, at most one of up-move and down-move counts, and only when it
	                // is positive and larger than the other.
	                if ((hd > 0) && (hd > ld))
	                {
	                    HD[i] += hd;
	                }
	                if ((ld > 0) && (ld > hd))
	                {
	                    LD[i] += ld;
	                }
	            }
	            if (TR[i] != 0) {
	                // PDI and MDI are the summed directional moves over the summed true range,
	                // times 10000.
	                PDI[i] = this.doubleToInt(HD[i] * 10000 / TR[i]);
	                MDI[i] = this.doubleToInt(LD[i] * 10000 / TR[i]);
	            } else {
	                PDI[i] = 0;
	                MDI[i] = 0;
	            }

	            // ADX averages dmi2 values of |MDI-PDI| / (MDI+PDI) times 10000.
	            if (i >= dmi1 + dmi2 - 1) {
	                temp = 0;

	                for (int j = 0; j < dmi2; j++) {
	                    double sum = MDI[i - j] + PDI[i - j];
	                    temp += Math.abs(MDI[i - j] - PDI[i - j]) * 10000 / sum;
	                }
	                ADX[i] = this.doubleToInt(temp / dmi2);
	            } else {
	                ADX[i] = 0;
	            }

	            // ADXR averages the current ADX with the ADX from dmi2 bars earlier, so it starts
	            // dmi2 bars after ADX.
	            if (i < dmi2*2+ dmi1 -1) {
	                ADXR[i] = 0;
	            } else {
	                ADXR[i] = this.doubleToInt((ADX[i] + ADX[i - dmi2] + 0.0) / 2.0);
	            }
	        }
	    }
}
