/*
 * Receives messages from worker threads and updates SinaShareActivity's UI: message 0, sent after
 * URL shortening, recomputes the editable character budget from the footer, URL and read-only
 * text; message 1 shows msg.obj as a toast.
 */
package com.icbc.invest.share;

import android.os.Handler;
import android.os.Message;

class SinaShareHandler extends Handler {
	SinaShareActivity activity = null;
	
	SinaShareHandler(SinaShareActivity activity) {
		this.activity = activity;
	}
	
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                	
                    // 获得短链后显示内容
                    String content = null;
					// The footer, the URL and the read-only text all count against maxLength. For
					// example, a maxLength of 140 and a 40-character content leave 100 characters
					// for the editor, kept as inputLimit.
					String readonlyContent = activity.readonlyText.getText().toString().trim();
					// The newlines are counted too, so read-only text costs its trimmed length
					// plus one for its separating newline.
					if (readonlyContent.length() > 0) {
						content = "\n" + ShareConstants.shareFooter + activity.shareUrl + "\n"
								+ activity.readonlyText.getText().toString().trim();
					} else {
						content = "\n" + ShareConstants.shareFooter + activity.shareUrl;
					}
					
					// 短连显示在这计算剩余字符时，通用的要除去短连
                	activity.inputLimit = activity.maxLength - content.length();
                	activity.remainingLength = activity.inputLimit;
                	
                	// 可编辑区输入部分需要计算，要通知显示剩余字符数
                	activity.typedLength = activity.contentEdit.getText().toString().trim().length();
                	activity.lengthLeftText.setText(activity.formatLengthLeft(
                			activity.inputLimit - activity.typedLength));
                    
                    break;
                case 1:
                	// msg.obj must be a String or this cast throws.
                	activity.showToast((String) msg.obj);
                	break;
                default:
                	break;
            }
        }
    }
