/*
 * Dialog click listener that only dismisses the dialog; NewMainScreen uses it for the security
 * prompt.
 */
package com.icbc.invest.screen;

import android.content.DialogInterface;

class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final NewMainScreen screen;

    DismissClickListener(NewMainScreen newmainscreen)
    {
        super();
        screen = newmainscreen;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
