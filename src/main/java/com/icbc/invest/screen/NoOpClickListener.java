/*
 * Dialog button listener that does nothing on click; checkWarnings gives it to the expired-warning
 * dialog's confirm button.
 */
package com.icbc.invest.screen;

import android.content.DialogInterface;

class NoOpClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final NewMainScreen screen;

    NoOpClickListener(NewMainScreen newmainscreen)
    {
        super();
        screen = newmainscreen;
    }

    @Override
    public void onClick(DialogInterface dialog,int tag){

    }
}
