/*
 * Runs decideNextScreen on a screen held only weakly, so the call is skipped if the screen has
 * already been garbage collected.
 */
package com.icbc.invest.screen;

import java.lang.ref.WeakReference;

class DelayedInit
    implements Runnable
{

    WeakReference screenRef;

    public DelayedInit(NewInitScreen newinitscreen)
    {
        super();
        screenRef = new WeakReference(newinitscreen);
    }

    @Override
    public void run()
    {
        NewInitScreen newinitscreen = (NewInitScreen)screenRef.get();
        if(newinitscreen != null)
            newinitscreen.decideNextScreen();
    }
}
