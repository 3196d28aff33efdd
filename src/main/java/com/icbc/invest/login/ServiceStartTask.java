/*
 * Gives the owner's window to the InitController singleton, then runs its initialization step, in
 * that order.
 */
package com.icbc.invest.login;

import com.icbc.service.InitController;

class ServiceStartTask implements Runnable {
    final LoginManager owner;

    ServiceStartTask(LoginManager owner) {
        this.owner = owner;
    }

    public void run() {
        InitController.getInstance().setScreen(this.owner.windowsManager);
        InitController.getInstance().runInitStep();
    }
}
