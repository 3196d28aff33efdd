/*
 * Abstract base for indicator parameter screens, where each parameter is an EditText paired with a
 * SeekBar. A subclass's getLayoutId must also fill paramNames, minValues, maxValues and
 * defaultValues, because init calls it first and then sizes its arrays from paramNames. Bar
 * progress is stored as an offset from the minimum (progress = value - min), and each value is
 * saved in DatabaseManager under its parameter name. The text, key and focus listeners receive
 * this screen and the field index, and onResume recolours the whole layout tree.
 */
package com.icbc.invest.view.sub;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.theme.ChartThemeColors;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.util.theme.SeekBarTheme;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;

public abstract class BaseSettingIndicate extends SlideReturnManager implements
		SeekBar.OnSeekBarChangeListener, ViewPredicate, HeaderMenuListener {

	protected CustomHeader header;
	protected int[] minValues;
	protected int[] maxValues;
	protected int[] defaultValues;
	protected String[] paramNames;
	/**
	 * Parallel to seekBars and to the value arrays, all indexed by parameter position.
	 */
	protected EditText[] editTexts;
	protected SeekBar[] seekBars;
	protected TextView descriptionView; // 参数说明
	protected boolean dirty = false;

	private View rootView;
	private View layoutView;
	private ChartThemeColors blockTheme;
	private SeekBarTheme fontTheme;
	private ListThemeColors colorTheme;

	/**
	 * 递归设置组件的主题颜色
	 * 
	 * @param group
	 *            父组件
	 */
	private void applyThemeToGroup(ViewGroup group) {
		// Walks the tree depth first: groups are recursed into, any TextView (EditText included)
		// gets the list text colour, and other views are coloured only when their id is one of the
		// two dividers.
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = group.getChildAt(i);
			if (view instanceof ViewGroup) {
				applyThemeToGroup((ViewGroup) view);
			} else if (view instanceof TextView) {
				TextView tv = (TextView) view;
				tv.setTextColor(colorTheme.listTextColor);
			} else {
				int id = view.getId();
				switch (id) {
				case R.id.divider:
					ColorDrawable cdr = new ColorDrawable();
					cdr.setColor(colorTheme.listUnderLineColor);
					cdr.setBounds(0, 0, 100, 1);
					view.setBackgroundDrawable(cdr);
					break;
				case R.id.divider1:
					view.setBackgroundColor(blockTheme.qhTextColor);
					break;
				default:
					break;
				}
			}
		}
	}

	protected abstract int getLayoutId();

	/**
	 * 根据输入内容决定应该设置的值
	 */
	public int clampValue(CharSequence s, EditText editText, int maxValue,
			int minValue) {
		// Moves the cursor to the end of the text. Empty text yields minValue; with min 2 and max
		// 300, "500" gives 300 and rewrites the field to "300", while "1" gives 2 but leaves "1"
		// shown. A number too large for int throws NumberFormatException.
		editText.setSelection(s.length());
		int value = minValue;
		if (s != null && !"".equals(s.toString())) {
			String number = s.toString();
			value = Integer.valueOf(number);
		}
		if (value > maxValue) {
			value = maxValue;
			editText.setText(String.valueOf(maxValue));
		}
		if (value < minValue) {
			value = minValue;
		}
		return value;
	}

	/**
	 * Progress 0 corresponds to the minimum value, and the text field is emptied.
	 */
	public void resetField(int index) {
		this.seekBars[index].setProgress(0);
		this.editTexts[index].setText("");
	}

	public void restoreSavedValue(EditText editText, SeekBar seekBar,
			String paramName, int minValue, int defaultValue) {
		DatabaseManager dm = DatabaseManager.getInstance();
		// A stored 0 is treated as no saved value, so 0 can never be restored as a real setting.
		int savedValue = dm.getInt(paramName);

		if (savedValue != 0) {
			editText.setText(String.valueOf(savedValue)); // 输入框显示已经保存的参数值
			editText.setTextColor(R.color.black);
			// For example, ARBR saved at 26 with minimum 2 gives progress 24.
			seekBar.setProgress(savedValue - minValue); // 进度条更新到已经保存的参数值
		} else // 没有保存
		{
			// In this branch only the bar moves and the text field is left as it is.
			seekBar.setProgress(defaultValue - minValue); // 进度条更新到默认值
		}
	}

	/**
	 * 为SeekBar设置主题颜色
	 */
	protected void applySeekBarStyle(SeekBar seekBar) {
		seekBar.setProgressDrawable(blockTheme.brightProgressBarDrawable);
		seekBar.setThumb(blockTheme.brightSeekbarThumbDrawable);
		// Adds 50 left and 60 right padding, as the subclass's own restyling does too.
		seekBar.setPadding(50, 0, 60, 0);
	}

	/**
	 * 当用户输入参数信息时，保存参数值并同步SeekBar状态
	 */
	protected void onValueEntered(CharSequence s, int maxValue, int minValue,
			SeekBar seekBar, String paramName, EditText editText) {
		// With min 2 and max 300, entering "500" saves 300 and moves the bar to progress 298.
		int realValue = this.clampValue(s, editText, maxValue, minValue);
		saveValue(paramName, realValue);
		seekBar.setProgress(realValue - minValue);
	}

	public void saveValue(String paramName, int value) {
		DatabaseManager dm = DatabaseManager.getInstance();
		dm.putInt(paramName, value);
		// Connections are released right after each single write.
		dm.releaseConnections();
	}

	protected abstract String getDescriptionHtml();

	protected void handleButton(View v) {
		// A view without an Integer tag fails when unboxed for the switch.
		Integer tag = (Integer) v.getTag();
		switch (tag) {
		case 0:
			this.finish();
			break;
		case 3:
			// 参数恢复默认
			for (int i = 0; i < paramNames.length; i++) {
				editTexts[i].setText(String.valueOf(defaultValues[i]));
			}
			break;
		}
	}

	@Override
	public void init() {
		blockTheme = new ChartThemeColors(getBaseContext());
		setContentView(getLayoutId());
		rootView = this.findViewById(R.id.rootview);
		layoutView = this.findViewById(R.id.mylayout);
		ViewGroup layoutView = (ViewGroup) this.findViewById(R.id.mylayout);
		this.colorTheme = new ListThemeColors(getBaseContext());
		blockTheme = new ChartThemeColors(getBaseContext());
		rootView.setBackgroundColor(colorTheme.backColor);
		this.layoutView.setBackgroundColor(colorTheme.listBackColor);
		// These lengths come from paramNames, which getLayoutId has just set.
		this.editTexts = new EditText[paramNames.length];
		this.seekBars = new SeekBar[paramNames.length];
		fontTheme = new SeekBarTheme(getBaseContext());
		// Only indexes 0 to 3 map to view ids, so a subclass may have at most four parameters.
		for (int i = 0; i < paramNames.length; i++) {
			switch (i) {
			case 0:
				this.editTexts[i] = (EditText) this.findViewById(R.id.et1);
				this.seekBars[i] = (SeekBar) this.findViewById(R.id.sb1);
				break;
			case 1:
				this.editTexts[i] = (EditText) this.findViewById(R.id.et2);
				this.seekBars[i] = (SeekBar) this.findViewById(R.id.sb2);
				break;
			case 2:
				this.editTexts[i] = (EditText) this.findViewById(R.id.et3);
				this.seekBars[i] = (SeekBar) this.findViewById(R.id.sb3);
				break;
			case 3:
				this.editTexts[i] = (EditText) this.findViewById(R.id.et4);
				this.seekBars[i] = (SeekBar) this.findViewById(R.id.sb4);
				break;
			}
			// The bar covers 0 to max - min; for a range of 2 to 300 that is 0 to 298.
			this.seekBars[i].setMax(maxValues[i] - minValues[i]);
			this.seekBars[i].setOnSeekBarChangeListener(this);
			// The index tag tells the shared listeners which parameter the field belongs to.
			editTexts[i].setTag(i);
			editTexts[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			editTexts[i].setTextColor(colorTheme.listTextColor);
			editTexts[i].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.edittextstock));
			editTexts[i].addTextChangedListener(new SettingTextWatcher(this, i));
			editTexts[i].setOnKeyListener(new SettingKeyListener(this, i));
			editTexts[i]
					.setOnFocusChangeListener(new SettingFocusListener(this));
			// Runs after the listeners are attached, so any text or progress it sets reaches them.
			restoreSavedValue(editTexts[i], seekBars[i], paramNames[i],
					minValues[i], defaultValues[i]);
		}
		// 标题部分点击响应
		CustomHeader header = (CustomHeader) findViewById(R.id.indicatorTitle);
		header.setOnHeaderButtonClickListener(this);
		header.setMenuListeners(this, this);
		descriptionView = (TextView) findViewById(R.id.sm);
		Spanned notes = Html.fromHtml(getDescriptionHtml());
		descriptionView.setText(notes);
		ListThemeColors conf = new ListThemeColors(this.getBaseContext());
		int txtColor = conf.listTextColor;
		descriptionView.setTextColor(txtColor);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only sb1 and sb2 are copied back into their fields as minimum + progress; other bars
		// leave the text alone.
		switch (seekBar.getId()) {
		case R.id.sb1:
			this.editTexts[0].setText(String
					.valueOf(this.minValues[0] + progress));
			break;
		case R.id.sb2:
			this.editTexts[1].setText(String
					.valueOf(this.minValues[1] + progress));
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// header is the field a subclass stores in onBindHeader.
		this.header.refreshColors();
		this.applyThemeToGroup((ViewGroup) this.layoutView);
	}

}
