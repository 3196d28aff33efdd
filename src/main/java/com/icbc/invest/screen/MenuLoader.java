/*
 * Background task that loads the trade menu from an encrypted asset and then tells the init screen
 * to move on. If reading the asset throws IOException, the trace is printed and message 1 is still
 * sent to the screen's handler. So the screen advances even when no menu was parsed.
 */
package com.icbc.invest.screen;

import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.DesCipher;
import com.icbc.invest.util.InvestUtils;

import java.io.IOException;

class MenuLoader
    implements Runnable
{

    final NewInitScreen screen;

    MenuLoader(NewInitScreen inewinitscreen)
    {
        super();
        screen = inewinitscreen;
    }

    @Override
    public void run()
    {
        try
        {
            // The asset text is decrypted with the default key before it is parsed.
            String content = AppUtils.readAssetFile(ICBCApplication.getInstance().getAssets(),"TradeMenu");
            String trademenu = DesCipher.decryptWithDefaultKey(content);
            MenuUtil.parseMenuResponse(trademenu);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        InvestUtils.printDebug((new StringBuilder("CHANGE_SCREEN ")).append(screen.handler).toString());
        screen.handler.sendEmptyMessage(1);
    }
}
