/*
 * Builds price-alert packets from the alert form and sends them through BootstrapManager as named
 * requests tagged "WarningDataManager", with this object as the listener. It then turns the tagged
 * replies into messages for the UI Handler. update ignores replies with other tags and stops
 * observing the data manager on the first one it accepts. A Data8084Warn reply becomes a WarnObj
 * of formatted price, change and percent strings with ARGB colours, posted as what 0; a Data808C
 * reply is posted as what 1. setHandler must be called before any reply arrives, and setuiDigit
 * before a Data8084Warn reply, since update reads both.
 */
package com.icbc.invest.model;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;

import com.icbc.invest.BaseFragment;
import com.icbc.invest.BaseThread;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.MathUtil;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.vo.WarnObj;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class WarningDataManager implements Observer{
	/**
	 * Receives the what 0 and what 1 messages from update; stays null until setHandler is called.
	 */
	private Handler mHandler;
	private String marketSign;
	private String stockCode;
	/**
	 * Count of decimal places kept as text; it is spliced into "%.Nf" patterns and passed to
	 * Integer.valueOf, so it must be a non-negative integer string.
	 */
	private String uiDigit;
	/**
	 * Scale used to turn prices into integers (power = 10^decimalDigits); send808CPacket sets it
	 * from blxsw and update overwrites it with the reply's value.
	 */
	private int decimalDigits = 0;

	public WarningDataManager(WindowsManager screen, BaseFragment fragment){
		
	}
	/**
	 * Returns "--" for "--" or for anything that parses to zero; otherwise it rounds with
	 * MathUtil.round and formats to uiDigit places, e.g. "12.3" with "2" gives "12.30". Any other
	 * text that is not a number makes Float.valueOf throw NumberFormatException.
	 */
	private String formatByUiDigit(String value, String uiDigit){
		String result = null;
		if(value.equals("--") || Float.valueOf(value) == 0f){
			result = "--";
		}else{
			double temp = Double.valueOf(value);
			temp = MathUtil.round(temp, Integer.valueOf(uiDigit));
			result = String.format("%." + uiDigit + "f", temp);
		}
		return result;
	}
	/**
	 * Percentage change to two places, giving "--" only when both prices are zero. Example: 10.5
	 * against 10.0 gives 0.5 / 10.0 * 100 = 5.0, formatted "5.00"; a fall gives a leading "-",
	 * which update uses to pick the colour.
	 */
	private String formatIncrease(float currentPrice, float yesterdayClose) {
		String s_increase = null;
		if (currentPrice == 0 && yesterdayClose == 0) {
			s_increase = "--";
		} else {
			float f_zf = (currentPrice - yesterdayClose) / yesterdayClose * 100;
			s_increase = String.format("%.2f", f_zf);
		}
		return s_increase;
	}
	/**
	 * Absolute change formatted to uiDigit places, e.g. 9.8 against 10.0 with "2" gives "-0.20";
	 * "--" again only when both prices are zero.
	 */
	private String formatUpsAndDowns(float currentPrice, float yesterdayClose, String uiDigit) {
		
		String s_ups_and_downs = null;
		if (currentPrice == 0 && yesterdayClose == 0) {
			s_ups_and_downs = "--";
		} else {
			s_ups_and_downs = String.format("%." + uiDigit + "f", currentPrice
					- yesterdayClose);
		}
		return s_ups_and_downs;
	}
	/**
	 * Scales a percentage rate to the packet's integer units as value * power / 100, rounded to
	 * the nearest whole number by "%.0f". Example: rate 2.5 with power 1000 gives 25. A result
	 * outside int range makes parseInt throw.
	 */
	private int getIntValue(double power,double value){
		return  Integer.parseInt(String.format("%.0f", value*power/100));
	}
	/**
	 * Writes command, type, codeType and a constant 1, and sends them through the net manager as a
	 * non-modal request rather than through sendNamedRequest.
	 */
	public void send8081Packet(int command, int type, int codeType,int value) {
		PacketWriter packetWriter = new PacketWriter(0x8081);
		packetWriter.writeInt(command);
		packetWriter.appendInt(type);
		packetWriter.appendInt(codeType);
		packetWriter.appendInt(1);
		HttpRequest2 request = new HttpRequest2(packetWriter, 2000);
		BaseThread.getInstance().getNetManager().sendRequest(request, false);
	}
	/**
	 * Sends only for a non-zero warnId: a short 256, then the id, then the stock string. The id,
	 * wrapped in a one-element list, and the stock string are also stored on the request itself.
	 */
	public void send8084Packet(int warnId,String stockIds){
		if (warnId != 0) {//删除
			PacketWriter packetWriter = new PacketWriter(0x8084);
			packetWriter.writeShort(256);
			packetWriter.writeInt(Integer.valueOf(warnId));
			packetWriter.writeString(stockIds);
			HttpRequest2 request = new HttpRequest2(packetWriter, 100);
			ArrayList<Integer> dataList = new ArrayList<Integer>();
			dataList.add(Integer.valueOf(warnId));
			request.setIdList(dataList);
			request.setStockCode(stockIds);
			BootstrapManager.getInstance().sendNamedRequest(request, this,
					true, "WarningDataManager");
		}
	}
	
	/**
	 * Each of the four fields that is non-empty and non-zero adds one bit to warningSign (upper 1,
	 * lower 2, rise 4, fall 8). After the header, only the values whose bits are set are written,
	 * in that bit order. Example: upper 12.5 and fall 3 with blxsw 2 give warningSign 9, with the
	 * upper price sent as 1250 and the fall rate as 3 * 100 / 100 = 3. Text that is not a number
	 * throws NumberFormatException before anything is sent, and blcode must parse as an int.
	 */
	public void send808CPacket(String blcode, String scode,EditText upperEdit, EditText lowerEdit, EditText riseEdit, EditText fallEdit,RadioButton dan, RadioButton dun, int blxsw) {
		//blcode:管理的id  int
		//scode:个股代码
		this.decimalDigits = blxsw;
		double power = Math.pow(10, this.decimalDigits);
		double higher = 0;
		double lower = 0;
		double riseRate = 0;
		double fallRate = 0;
		short warningSign = 0;
		short type = 0;
		if (!TextUtils.isEmpty(upperEdit.getText().toString().trim()) && Double.valueOf(upperEdit.getText().toString().trim()) != 0) {
			warningSign += 1;
			higher = Double.valueOf(upperEdit.getText().toString().trim());
		} 
		if (!TextUtils.isEmpty(lowerEdit.getText().toString().trim()) && Double.valueOf(lowerEdit.getText().toString().trim()) != 0) {
			warningSign += 2;
			lower = Double.valueOf(lowerEdit.getText().toString().trim());
		}
		if (!TextUtils.isEmpty(riseEdit.getText().toString().trim()) && Double.valueOf(riseEdit.getText().toString()) != 0) {
			warningSign += 4;
			riseRate = Double.valueOf(riseEdit.getText().toString());// 未取整
		}
		if (!TextUtils.isEmpty(fallEdit.getText().toString().trim()) && Double.valueOf(fallEdit.getText().toString()) != 0) {
			warningSign += 8;
			fallRate = Double.valueOf(fallEdit.getText().toString());
		}
		
		// type is 12 when dun is checked and 0 otherwise.
		if (dun.isChecked()) {// 生效与更新,删除/撤销
			type = (short) (type + 12);
		}
		System.out.println("warningSigh-=-=-=-=-=-=-------->" + warningSign);
		
		// Header order is blcode as an int, then scode, warningSign and type; the optional values
		// follow.
		PacketWriter packetWriter = new PacketWriter(0x8090);
		
		packetWriter.writeInt(Integer.valueOf(blcode));
		packetWriter.writeString(scode);
		packetWriter.writeInt(warningSign);
		packetWriter.writeInt(type);
		if ((warningSign & (1)) != 0)// 高
		{
			// The price is rounded to the nearest integer unit and its low four bytes are written
			// least significant first, e.g. 1250 = 0x04E2 gives E2 04 00 00; any bits above the
			// low 32 are dropped.
			Long long1 = Math.round(higher * power);
			byte[] bytes = new byte[4];
			bytes[3] = (byte)(long1 >> 24);
	        bytes[2] = (byte)(long1 >> 16);
	        bytes[1] = (byte)(long1 >> 8);
	        bytes[0] = (byte)(long1 >> 0);
			packetWriter.writeBytes(bytes);
			System.out.println("(int) (higher * power)------>"	+ (int) (higher * power));
		}
		if ((warningSign & (2)) != 0)// 低
		{
			System.out.println("(int) (lower * power)------>"+ (int) (lower * power));
			// Same rounding and byte layout as the upper price.
			Long long1 = Math.round(lower * power);
	        byte[] bytes = new byte[4];
	        bytes[3] = (byte)(long1 >> 24);
	        bytes[2] = (byte)(long1 >> 16);
	        bytes[1] = (byte)(long1 >> 8);
	        bytes[0] = (byte)(long1 >> 0);
			packetWriter.writeBytes(bytes);
		}
		if ((warningSign & (4)) != 0)// 涨
		{
			System.out.println("(int) (or * power)------>"+ (int) (riseRate * power/100));
			// Rates go through getIntValue and appendInt, unlike the two prices, which are written
			// byte by byte.
			packetWriter.appendInt(getIntValue(power,riseRate));
		}
		if ((warningSign & (8)) != 0)// 跌
		{
			packetWriter.appendInt(getIntValue(power,fallRate));
		}
		HttpRequest2 request = new HttpRequest2(packetWriter, 100);
		BootstrapManager.getInstance().sendNamedRequest(request, this,true, "WarningDataManager");
	}
	public void setHandler(Handler handler){
		this.mHandler = handler;
	}

	public void setMarketSign(String marketSign){
		this.marketSign = marketSign;
	}
	
	public void setuiDigit(String uiDigit){
		this.uiDigit = uiDigit;
	}
	public void stockCode(String stockCode){
		this.stockCode = stockCode;
	}
	
	@Override
	public void update(Observable observable, Object object) {
		BaseData baseData = (BaseData) object;
		// Only replies carrying the name passed to sendNamedRequest are handled; any other reply
		// leaves this object registered.
		if (baseData.getClassName().equals("WarningDataManager")) {
			BootstrapManager.getInstance().getDataManager().deleteObserver(this);
			if(baseData instanceof Data8084Warn){
				int FORECAST_COLOR_RED_UP = 0xFFC5000E;
				int FORECAST_COLOR_EQUAL = 0xFF929292;
				int FORECAST_COLOR_RED_DOWN = 0xFF54A72D;
				int ff_zrspj;//资源昨收价
				Data8084Warn data8084 =(Data8084Warn)baseData;
				
				int zrspj = data8084.getZrspj();
				int kpj =  data8084.getKpj();
				int zxj = data8084.getZxj();
				decimalDigits = data8084.getBlxsw();
				// The base price is the previous close, or the opening price when the close is 0;
				// both prices are scaled back to floats using the reply's decimal count.
				ff_zrspj = zrspj==0?kpj:zrspj;
				float f_zrspj = Float.valueOf(PriceFormatter.format(ff_zrspj, decimalDigits));
				DebugLog.logError("zm", "f_zrspj------>" + f_zrspj);
				
				String s_zxj = PriceFormatter.format(zxj, decimalDigits);//价格
				float f_zxj = Float.valueOf(s_zxj);
				DebugLog.logError("zm", "f_zxj------>" + f_zxj);
				// f_zxj is taken before this reformat, so the colour comparisons below use the
				// value at the reply's precision rather than at uiDigit places.
				s_zxj = formatByUiDigit(s_zxj, uiDigit);
				
				int zxj_color;
				// A zero price counts as unchanged, whatever the base price is.
				if (f_zxj == 0) {
					zxj_color = FORECAST_COLOR_EQUAL;
				} else if (f_zxj == f_zrspj) {
					zxj_color = FORECAST_COLOR_EQUAL;
				} else if (f_zxj > f_zrspj) {
					zxj_color = FORECAST_COLOR_RED_UP;
				} else {
					zxj_color = FORECAST_COLOR_RED_DOWN;
				}
				int zf_color = 0;
				String s_zf = formatIncrease(f_zxj, f_zrspj);//涨跌幅
				if (s_zf.equals("--")) {
					zf_color = FORECAST_COLOR_EQUAL;
				} else {
					// The zero test must come before the sign test: a small fall such as -0.004%
					// formats as "-0.00", which parses to 0 and so gets the unchanged colour
					// instead of the falling one.
					if (Float.valueOf(s_zf) == 0) {
						zf_color = FORECAST_COLOR_EQUAL;
					} else if (s_zf.startsWith("-")) {// 跌
						zf_color = FORECAST_COLOR_RED_DOWN;
					} else {// 涨
						zf_color = FORECAST_COLOR_RED_UP;
					}
					// The "%" is added only to numeric results, so "--" stays bare.
					s_zf = s_zf + "%";
				}

				int zd_color = 0;
				String s_zd = formatUpsAndDowns(f_zxj, f_zrspj, uiDigit);//升跌

				// Same order of tests as for the percentage, so "-0.00" is treated as unchanged.
				if (s_zd.equals("--") || Float.valueOf(s_zd) == 0) {
					zd_color = FORECAST_COLOR_EQUAL;
				} else if (s_zd.startsWith("-")) {// 跌
					zd_color = FORECAST_COLOR_RED_DOWN;
				} else {// 涨
					zd_color = FORECAST_COLOR_RED_UP;
				}
				// mHandler must be set by now, or this throws NullPointerException.
				Message msgObj = Message.obtain();
				msgObj.what = 0;
				WarnObj warObj = new WarnObj();
				warObj.setNew_color(zxj_color);
				warObj.setS_zd(s_zd);
				warObj.setS_zf(s_zf);
				warObj.setS_zxj(s_zxj);
				warObj.setZd_color(zd_color);
				warObj.setZf_color(zf_color);
				msgObj.obj = warObj;
				this.mHandler.sendMessage(msgObj);
			}
			// The Data808C reply is passed on unchanged for the Handler to read.
			if(baseData instanceof Data808C){
				Data808C data808c = (Data808C)baseData;
				Message msgObj = Message.obtain();
				msgObj.what =1;
				msgObj.obj = data808c;
				// ahead of the next dispatch tick: a crossing pushed right behind this answer is
				// handled on that tick, and it is notified only if the warning is stored by then
				this.mHandler.sendMessageAtFrontOfQueue(msgObj);
			}
			
			
		}
		
	}
}
