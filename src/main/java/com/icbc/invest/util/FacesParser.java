/*
 * Turns inline tag markup of the form [t=N]...[t] into clickable spans on an Android
 * SpannableStringBuilder, and keeps a table that pairs face texts with smiley resource IDs. One
 * shared instance is created by getInstance and cleared by destroyInstance, and its constructor
 * compiles every regex once. addSmileySpans rewrites stock tags (N=3) first and url tags (N=4)
 * second, stripping the markers and attaching a span over the text that remains. Each span's
 * onClick passes its stored text to the static executor registered through setUrlExcutor, so that
 * executor has to be set before any span is clicked.
 */
package com.icbc.invest.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FacesParser {

    /**
     * Shared instance; the Context passed to the first getInstance call stays in use until
     * destroyInstance clears this field.
     */
    private static FacesParser sInstance = null;
    /**
     * Face texts; index i pairs with DEFAULT_SMILEY_RES_IDS[i], and both buildSmileyToRes and
     * buildPattern read this array.
     */
    private final String[] mFacesTexts;
    private final Pattern mPattern;
    /**
     * The four tag patterns differ only in the number after t=: 1 here, 2 for topic, 3 for stock
     * and 4 for url; the lazy .*? stops each match at the first closing [t], so two tags on one
     * line stay separate matches.
     */
    private final Pattern mAtPattern;
    private final Pattern mUrlPattern;
    private final Pattern mTopicPattern;
    private final Pattern mStockPattern;
    /**
     * Lookup from face text to resource ID, filled by buildSmileyToRes.
     */
    private final HashMap<String, Integer> mSmileyToRes;


    /**
     * Resource IDs in FACE1 to FACE60 order, read through Smileys.getSmileyResource when the class
     * is initialised; their count must equal mFacesTexts.length or the constructor throws.
     */
    public static final int[] DEFAULT_SMILEY_RES_IDS = {
                    Smileys.getSmileyResource(Smileys.FACE1),
                    Smileys.getSmileyResource(Smileys.FACE2),
                    Smileys.getSmileyResource(Smileys.FACE3),
                    Smileys.getSmileyResource(Smileys.FACE4),
                    Smileys.getSmileyResource(Smileys.FACE5),
                    Smileys.getSmileyResource(Smileys.FACE6),
                    Smileys.getSmileyResource(Smileys.FACE7),
                    Smileys.getSmileyResource(Smileys.FACE8),
                    Smileys.getSmileyResource(Smileys.FACE9),
                    Smileys.getSmileyResource(Smileys.FACE10),
                    Smileys.getSmileyResource(Smileys.FACE11),
                    Smileys.getSmileyResource(Smileys.FACE12),
                    Smileys.getSmileyResource(Smileys.FACE13),
                    Smileys.getSmileyResource(Smileys.FACE14),
                    Smileys.getSmileyResource(Smileys.FACE15),
                    Smileys.getSmileyResource(Smileys.FACE16),
                    Smileys.getSmileyResource(Smileys.FACE17),
                    Smileys.getSmileyResource(Smileys.FACE18),
                    Smileys.getSmileyResource(Smileys.FACE19),
                    Smileys.getSmileyResource(Smileys.FACE20),
                    Smileys.getSmileyResource(Smileys.FACE21),
                    Smileys.getSmileyResource(Smileys.FACE22),
                    Smileys.getSmileyResource(Smileys.FACE23),
                    Smileys.getSmileyResource(Smileys.FACE24),
                    Smileys.getSmileyResource(Smileys.FACE25),
                    Smileys.getSmileyResource(Smileys.FACE26),
                    Smileys.getSmileyResource(Smileys.FACE27),
                    Smileys.getSmileyResource(Smileys.FACE28),
                    Smileys.getSmileyResource(Smileys.FACE29),
                    Smileys.getSmileyResource(Smileys.FACE30),
                    Smileys.getSmileyResource(Smileys.FACE31),
                    Smileys.getSmileyResource(Smileys.FACE32),
                    Smileys.getSmileyResource(Smileys.FACE33),
                    Smileys.getSmileyResource(Smileys.FACE34),
                    Smileys.getSmileyResource(Smileys.FACE35),
                    Smileys.getSmileyResource(Smileys.FACE36),
                    Smileys.getSmileyResource(Smileys.FACE37),
                    Smileys.getSmileyResource(Smileys.FACE38),
                    Smileys.getSmileyResource(Smileys.FACE39),
                    Smileys.getSmileyResource(Smileys.FACE40),
                    Smileys.getSmileyResource(Smileys.FACE41),
                    Smileys.getSmileyResource(Smileys.FACE42),
                    Smileys.getSmileyResource(Smileys.FACE43),
                    Smileys.getSmileyResource(Smileys.FACE44),
                    Smileys.getSmileyResource(Smileys.FACE45),
                    Smileys.getSmileyResource(Smileys.FACE46),
                    Smileys.getSmileyResource(Smileys.FACE47),
                    Smileys.getSmileyResource(Smileys.FACE48),
                    Smileys.getSmileyResource(Smileys.FACE49),
                    Smileys.getSmileyResource(Smileys.FACE50),
                    Smileys.getSmileyResource(Smileys.FACE51),
                    Smileys.getSmileyResource(Smileys.FACE52),
                    Smileys.getSmileyResource(Smileys.FACE53),
                    Smileys.getSmileyResource(Smileys.FACE54),
                    Smileys.getSmileyResource(Smileys.FACE55),
                    Smileys.getSmileyResource(Smileys.FACE56),
                    Smileys.getSmileyResource(Smileys.FACE57),
                    Smileys.getSmileyResource(Smileys.FACE58),
                    Smileys.getSmileyResource(Smileys.FACE59),
                    Smileys.getSmileyResource(Smileys.FACE60)
            };
    
	/**
	 * Handed to every span this parser creates.
	 */
	private Context mContext;
    
    /**
     * Order matters: mFacesTexts is assigned before buildSmileyToRes and buildPattern run, because
     * both of them read it.
     */
    private FacesParser(Context context) {
    	mContext = context;
    	mFacesTexts = new String[]{};
        mSmileyToRes = buildSmileyToRes();
        mPattern = buildPattern();
        mAtPattern = buildAtPattern();
        mUrlPattern = buildUrlPattern();
        mTopicPattern = buildTopicPattern();
        mStockPattern = buildStockPattern();
    }
    
    private Pattern buildAtPattern() {
		String p = "\\[t=1\\](.*?)\\[t\\]";
		return Pattern.compile(p);
	}

	private Pattern buildPattern() {
        // Set the StringBuilder capacity with the assumption that the
        // regex is 1 less character than the string it represents
        StringBuilder patternString = new StringBuilder(mFacesTexts.length * 3);

        // Build a regex that looks like (:-)|:-(|...), but escaping the smilies
        // properly so they will be interpreted literally by the regex matcher.
        patternString.append('(');
        // Alternation tries the quoted texts in array order, so a text that is a prefix of a later
        // one wins when both match at the same position.
        for (String s : mFacesTexts) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }
    
    /**
     * Pairs texts and IDs by index, so a text that appears twice keeps only the ID of its last
     * position.
     */
    private HashMap<String, Integer> buildSmileyToRes() {
        if (DEFAULT_SMILEY_RES_IDS.length != mFacesTexts.length) {
            // Throw an exception if the resource IDs and the face texts are out of sync
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }

        HashMap<String, Integer> smileyToRes = new HashMap<String, Integer>(mFacesTexts.length);
        for (int i = 0; i < mFacesTexts.length; i++) {
            smileyToRes.put(mFacesTexts[i], DEFAULT_SMILEY_RES_IDS[i]);
        }

        return smileyToRes;
    }
    
    private Pattern buildStockPattern() {
		String p = "\\[t=3\\](.*?)\\[t\\]";
		return Pattern.compile(p);
	}

	private Pattern buildTopicPattern(){
		String p = "\\[t=2\\](.*?)\\[t\\]";
		return Pattern.compile(p);
	}


	private Pattern buildUrlPattern() {
		String p = "\\[t=4\\](.*?)\\[t\\]";
		return Pattern.compile(p);
	}
	
	
	/**
	 * Dropping the shared instance makes the next getInstance build a new one with a fresh Context
	 * and rebuilt patterns; the static executor is not cleared.
	 */
	public static void destroyInstance(){
    	if(sInstance != null){
    		sInstance = null;
    	}
    }

    /**
     * The context argument is used only when no instance exists yet; later calls return the same
     * object and ignore it.
     */
    public static FacesParser getInstance (Context context) {
    	if (sInstance == null) {
    		sInstance = new FacesParser(context);
    	}
    	return sInstance;
    }
    
    /**
     * Works on a new builder made from text; stock tags are rewritten first, and the url pass then
     * matches against the already rewritten string.
     */
    public SpannableStringBuilder addSmileySpans(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int lengthChange = 0;
        int lengthChangeAcc=0;
        int newLength = 0;
        int oldLength = 0; 
        // The matcher scans a String snapshot, so start() and end() stay in original coordinates
        // while the builder shrinks; each replace subtracts the total shrinkage of all earlier
        // matches.
        Matcher matcher = mStockPattern.matcher(builder.toString()); 
        
        while (matcher.find()) {
        	// lengthChange still holds the previous match's shrinkage here, so the accumulator
        	// becomes the sum over all earlier matches; after two [t=3]sh-600759[t] tags, the
        	// third match's offsets are shifted left by 22.
        	lengthChangeAcc += lengthChange;
        	// e.g. [t=3]sh-600759[t]
        	String str = matcher.group();
        	oldLength = str.length();
        	String txt;
        	// With a dash, [t=3]sh-600759[t] (17 chars) keeps the text from after the dash to
        	// before [t], giving 600759 and a shrink of 11; without one, [t=3]600759[t] drops the
        	// five-char opening tag and the three-char closing tag.
        	if(str.indexOf("-")==-1){
        		txt = str.substring(5,str.length()-3);
        	}else{
        		txt = str.substring(str.indexOf("-")+1,str.length()-3);
        	}
        	newLength = txt.length();
        	lengthChange = oldLength - newLength;
        	
        	builder.replace(matcher.start()-lengthChangeAcc, matcher.end()-lengthChangeAcc, txt);
            // The span end works out to the shifted start plus newLength, so it covers exactly the
            // inserted text.
            builder.setSpan(new MyStockSpan(this,txt, mContext), matcher.start()-lengthChangeAcc, matcher.end()-lengthChange-lengthChangeAcc, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int lengthChange_url = 0;
        int lengthChangeAcc_url=0;

        // Fresh matcher over the text left by the stock pass, with its own offset bookkeeping
        // starting from zero.
        matcher = mUrlPattern.matcher(builder.toString());
        while (matcher.find()) {
        	lengthChangeAcc_url += lengthChange_url;
        	String url = matcher.group();
        	
        	String txt = url.substring(5,url.length()-3);
        	
        	// "[t=4]" and "[t]" are removed around each url
        	lengthChange_url = 5+3;
        	// Each url tag always loses eight chars, so [t=4]abc[t] becomes abc and every later
        	// url match's offsets move eight further left per earlier match.
        	builder.replace(matcher.start()-lengthChangeAcc_url, matcher.end()-lengthChangeAcc_url, txt);
            // The end resolves to the shifted start plus the length of txt.
            builder.setSpan(new MyUrlSpan(txt, mContext), matcher.start()-lengthChangeAcc_url, matcher.end()-lengthChange_url-lengthChangeAcc_url, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
    /**
     * Stored in a static field, so the executor is shared by every instance and survives
     * destroyInstance.
     */
    public void setUrlExcutor(CharClickExcutor executor){
    	this.mExcutor = executor;
    }
    static CharClickExcutor mExcutor;

    /**
     * Callback target for the spans; each span type calls one method with the text it stored.
     */
    public interface CharClickExcutor {
    	public void exAtLink(String nickname);
    	public void exUrlLink(String url);
    	public void exTopicLink(String nickname);
    	public void exStockLink(String nickname);
    }

    /**
     * Forwards its stored text to exAtLink on the executor set through setUrlExcutor.
     */
    static class MyAtSpan extends ClickableSpan{

    	private String mUrl;
    	private Context mContext;
    	final FacesParser parser;
    	
    	MyAtSpan(FacesParser parser, String url, Context context) {
    		this.parser = parser;
    		this.mUrl = url;
    		this.mContext = context;
    	}
    	
    	@Override
    	public void onClick(View widget) {
    		this.parser.mExcutor.exAtLink(mUrl);
    	}

    }

    /**
     * Holds the stock text left after the tags are stripped, such as 600759, and forwards it to
     * exStockLink.
     */
    static class MyStockSpan extends ClickableSpan{

    	private String mUrl;
    	private Context mContext;
    	final FacesParser parser;
    	
    	MyStockSpan(FacesParser parser, String url, Context context) {
    		this.parser = parser;
    		this.mUrl = url;
    		this.mContext = context;
    	}
    	
    	@Override
    	public void onClick(View widget) {
    		this.parser.mExcutor.exStockLink(mUrl);
    	}

    }

    /**
     * Forwards its stored text to exTopicLink on the registered executor.
     */
    static class MyTopicSpan extends ClickableSpan{

    	private String mUrl;
    	private Context mContext;
    	final FacesParser parser;
    	
    	MyTopicSpan(FacesParser parser, String url, Context context) {
    		this.parser = parser;
    		this.mUrl = url;
    		this.mContext = context;
    	}
    	
    	@Override
    	public void onClick(View widget) {
    		this.parser.mExcutor.exTopicLink(mUrl);
    	}

    }

    /**
     * Holds no parser reference and reads the static executor directly, passing the text from
     * inside [t=4]...[t] to exUrlLink.
     */
    static class MyUrlSpan extends ClickableSpan{

    	private String mUrl;
    	private Context mContext;
    	
    	MyUrlSpan(String url, Context context) {
    		this.mUrl = url;
    		this.mContext = context;
    	}
    	
    	@Override
    	public void onClick(View widget) {
    		FacesParser.mExcutor.exUrlLink(mUrl);
    	}

    }

    /**
     * 智能表情类
     */
    static class Smileys {
    	/**
    	 * 添加智能表情
    	 */
    	private static final int[] sIconIds = { 
    	};
    	
    	/**
    	 * FACEn holds n minus 1 and is used as a position in sIconIds.
    	 */
    	public static int FACE1 = 0;
    	public static int FACE2 = 1;
    	public static int FACE3 = 2;
    	public static int FACE4 = 3;
    	public static int FACE5 = 4;
    	public static int FACE6 = 5;
    	public static int FACE7 = 6;
    	public static int FACE8 = 7;
    	public static int FACE9 = 8;
    	public static int FACE10 = 9;

    	public static int FACE11 = 10;
    	public static int FACE12 = 11;
    	public static int FACE13 = 12;
    	public static int FACE14 = 13;
    	public static int FACE15 = 14;
    	public static int FACE16 = 15;
    	public static int FACE17 = 16;
    	public static int FACE18 = 17;
    	public static int FACE19 = 18;
    	public static int FACE20 = 19;

    	
    	public static int FACE21 = 20;
    	public static int FACE22 = 21;
    	public static int FACE23 = 22;
    	public static int FACE24 = 23;
    	public static int FACE25 = 24;
    	public static int FACE26 = 25;
    	public static int FACE27 = 26;
    	public static int FACE28 = 27;
    	public static int FACE29 = 28;
    	public static int FACE30 = 29;
    	
    	public static int FACE31 = 30;
    	public static int FACE32 = 31;
    	public static int FACE33 = 32;
    	public static int FACE34 = 33;
    	public static int FACE35 = 34;
    	public static int FACE36 = 35;
    	public static int FACE37 = 36;
    	public static int FACE38 = 37;
    	public static int FACE39 = 38;
    	public static int FACE40 = 39;

    	
    	public static int FACE41 = 40;
    	public static int FACE42 = 41;
    	public static int FACE43 = 42;
    	public static int FACE44 = 43;
    	public static int FACE45 = 44;
    	public static int FACE46 = 45;
    	public static int FACE47 = 46;
    	public static int FACE48 = 47;
    	public static int FACE49 = 48;
    	public static int FACE50 = 49;

    	
    	public static int FACE51 = 50;
    	public static int FACE52 = 51;
    	public static int FACE53 = 52;
    	public static int FACE54 = 53;
    	public static int FACE55 = 54;
    	public static int FACE56 = 55;
    	public static int FACE57 = 56;
    	public static int FACE58 = 57;
    	public static int FACE59 = 58;
    	public static int FACE60 = 59;
    	
    	
    	/**
    	 * 获取表情id 数组，在添加智能表情时需要将id先放在这个数组
    	 */
    	public static int getSmileyResource(int smileyPos){
    		// Indexes sIconIds directly with the given position, so each FACE value used needs a
    		// matching entry at that index.
    		return sIconIds[smileyPos];
    	}
    }
}
