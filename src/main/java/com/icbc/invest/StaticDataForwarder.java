/*
 * Listens for static data changes and answers each one by asking the shared MarketStaticDataModel
 * to send its 808B packet.
 */
package com.icbc.invest;

import com.icbc.invest.listener.StaticDataListener;
import com.icbc.invest.model.MarketStaticDataModel;

import java.util.List;

/**
 * Forwards static data change notifications to the MarketStaticDataModel.
 */
class StaticDataForwarder implements StaticDataListener {

    final BootstrapManager owner;

    StaticDataForwarder(BootstrapManager owner) {
        this.owner = owner;
    }

    @Override
    public void notifyStaticDataChange(List<Integer> changedIds) {
        MarketStaticDataModel.getInstance().send808BPacket();
    }
}
