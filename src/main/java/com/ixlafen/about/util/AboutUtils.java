package com.ixlafen.about.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.ixlafen.about.AboutStringIds;

import java.util.Calendar;
import java.util.Locale;

public class AboutUtils {

    /**
     * Returns a power of two. Example: a 2000x1000 image with a 300x300 request gives half sizes
     * 1000x500, which yield 2 and then stop, so the result is 2 and the decode is 1000x500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // An image no larger than the request in both directions keeps sample size 1 and is never
        // scaled up.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // Zero bounds mean the resource could not be decoded, so the full decode is skipped and
        // null is returned.
        if (options.outHeight == 0 && options.outWidth == 0) {
            return null;
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Options is reused, so inJustDecodeBounds must be false here or no pixels are decoded.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static String buildCopyrightText(AboutConfig config, Resources res) {
        String copyrightText = "";
        // An empty string is returned when either argument is null, so callers can set it as text
        // directly.
        if (config == null || res == null) {
            return copyrightText;
        }
        Calendar calendar = Calendar.getInstance();

        String startYear = config.getStartYear();
        String curYear = String.valueOf(calendar.get(Calendar.YEAR));
        String yearStr = startYear;
        // A start year equal to the current year shows a single year; otherwise a range ending in
        // the current year is shown. startYear must not be null here.
        if (!startYear.equals(curYear)) {
            yearStr += res.getString(AboutStringIds.ebdpabt_copyright2b) + curYear;
        }
        copyrightText = res.getString(AboutStringIds.ebdpabt_copyright2a) + yearStr + " " + res.getString(AboutStringIds.ebdpabt_copyright2c);
        return copyrightText;

    }

    public static void showError(Context context, String error) {
        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
        // The same message is shown to the user and written to the log.
        Log.e("EBDPAbout", error);
    }

    public static void showError(View view, String error) {
        showError(view.getContext(), error);
    }

    /**
     * check the url is http or https and the url host contains the expected keyword
     *
     * @param urlString url to check
     * @return if is match
     */
    public static boolean isAllowedUrl(String urlString) {
        // Both the scheme and a keyword match in the host are required; a keyword only in the path
        // or query does not count.
        if (!(URLUtil.isHttpsUrl(urlString) || URLUtil.isHttpUrl(urlString))) {
            return false;
        }
        String host = Uri.parse(urlString).getHost();
        return host != null && host.toLowerCase(Locale.ROOT).contains("examplebank");
    }
}
