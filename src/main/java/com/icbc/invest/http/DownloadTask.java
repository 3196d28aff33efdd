/*
 * Downloads one URL to a local file on a background thread while a horizontal progress dialog
 * shows the percent, then reports the outcome to the caller's Handler. Control runs through
 * onPreExecute (dialog shown), doInBackground (arguments unpacked, then downLoad streams the body
 * to disk and publishes percents), onProgressUpdate (dialog moved) and onPostExecute (message
 * sent, dialog dismissed). The dialog and Handler are touched only in the UI-thread steps.
 */
package com.icbc.invest.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.icbc.invest.waphttp.HttpRespEntity;
import com.icbc.invest.waphttp.HttpRespEntity.HttpRespResultType;
import com.icbc.invest.waphttp.ICBCHttpClientUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * <p>下载 远程文件 通过HTTP下载
 */
public class DownloadTask extends AsyncTask<Object, String, HttpRespEntity> {
	/**
	 * Assigned from the fourth execute argument and used only in onPostExecute to deliver the
	 * result.
	 */
	private Handler messageHandler;
	public static final int DOWNLOAD_SUCCESS = 0;
	public static final int DOWNLOAD_FAIL = 1;
	
	private ProgressDialog progressDialog;
	
	/**
	 * The dialog is built here but shown only in onPreExecute, so the task must be executed on the
	 * UI thread.
	 */
	public DownloadTask(Context context, String title, String msg) {
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(false);
		// Not cancelable, so the user cannot close it while the download runs; only onPostExecute
		// dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);		
	}
					
	@Override
	protected HttpRespEntity doInBackground(Object... params) {
		// Preset to failure, so an exception while unpacking the arguments still leaves a result
		// for onPostExecute.
		HttpRespEntity resultEntity = new HttpRespEntity(HttpRespResultType.HTTP_REQUEST_FAILED);
		try {
			// Expects params as URL string, target directory (File or String), file name, then the
			// Handler that gets the result; a wrong type or short array yields the default failed
			// result.
			String req = (String) params[0];
			String localDir = params[1] instanceof File ? ((File) params[1]).getAbsolutePath() : (String)params[1];
			String fileName = (String) params[2];
			messageHandler = (Handler)params[3];
			resultEntity = downLoad(req, localDir, fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultEntity;
	}

	public HttpRespEntity downLoad(String req, String localDir, String fileName) {
		HttpRespEntity resultEntity;
		DefaultHttpClient httpClient = ICBCHttpClientUtil.getDefaultHttpClient();
		HttpGet httpGet = new HttpGet(req);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status outside 200 to 299 fails before a directory or file is touched: 204 goes
			// on, while 304 and 404 return HTTP_REQUEST_FAILED.
			if (statusCode < 200 || statusCode >= 300) {
				return new HttpRespEntity(HttpRespResultType.HTTP_REQUEST_FAILED);
			}
			HttpEntity entity = response.getEntity();
			// May be -1 when the server sends no length; the headers below can override it for two
			// request kinds.
			long length = entity.getContentLength();
			//获取手机锁jar包的长度，值存储在http头中"jar-length"字段中
			if (req.indexOf("getukeyjar") >= 0) {
				try {
					// A missing or non-numeric header leaves the entity length in place.
					length = Long.parseLong(response.getHeaders("jar-length")[0].getValue());
				} catch (Exception ex) {
					
				}
			}
			//WAP附件下载http头中file-length字段
			if (req.indexOf("downloadFinanceAttachment") >= 0) {
				try {
					length = Long.parseLong(response.getHeaders("file-length")[0].getValue());
				} catch (Exception ex) {
					
				}
			}
			InputStream is = entity.getContent();
			FileOutputStream fos = null;
			// With no content stream, no directory or file is created.
			if (is != null) {
				File file = new File(localDir);
				// mkdirs also creates any missing parent directories.
				if(!file.isDirectory()){
					file.mkdirs();
				}
				File apkFile = new File(localDir, fileName);
				// An existing file is removed; FileOutputStream below recreates it either way.
				if (apkFile.exists()) {
					apkFile.delete();
				} else {
					apkFile.createNewFile();
				}
				fos = new FileOutputStream(apkFile);
				byte[] buf = new byte[1024];
				int ch = -1;
				long process = 0;
				// read returns -1 at the end of the stream; the loop also stops on a read of 0
				// bytes.
				while ((ch = is.read(buf)) > 0) {
					process += ch;
					// 将下载进度发给主线程 处理进度显示
					publishProgress("" + (int) (process * 100 / length));
					fos.write(buf, 0, ch);
				}
			}
			// Reached with fos still null when the entity has no stream, which throws and reports
			// failure.
			fos.flush();
			if (fos != null) {
				fos.close();
			}
			// Reached only after every byte is written and the file is closed. A read or write
			// error anywhere jumps to the catch and reports failure.
			resultEntity = new HttpRespEntity(HttpRespResultType.HTTP_REQUEST_OK);
		} catch (Exception e) {
			resultEntity = new HttpRespEntity(HttpRespResultType.HTTP_REQUEST_FAILED);			
		}
		return resultEntity;
	}

	@Override
	protected void onPostExecute(HttpRespEntity result) {
		
		// messageHandler is set only in doInBackground, so downLoad called directly leaves it null
		// here.
		switch (result.getResult()) {
		case HTTP_REQUEST_OK:
			Message msg = Message.obtain();
            // The outcome travels in arg1, not in what.
            msg.arg1 = DOWNLOAD_SUCCESS;
            messageHandler.sendMessage(msg);		
			break;
		case HTTP_REQUEST_FAILED:
			Message msg2 = Message.obtain();
            msg2.arg1 = DOWNLOAD_FAIL;
            messageHandler.sendMessage(msg2);		
			break;
	   default:break;
		}

		// Dismissed after the message is sent, whatever the result.
		progressDialog.dismiss();
		super.onPostExecute(result);

	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground starts, which is why the dialog is shown
		// here and not in the constructor.
		progressDialog.show();
		super.onPreExecute();
	}

	// 处理doInBackground方法中的publishProgress() 相当于Handler处理UI的方
	@Override
	protected void onProgressUpdate(String... values) {
		// Values are always whole-number percent strings from publishProgress.
		progressDialog.setProgress(Integer.parseInt(values[0]));
	}

}
