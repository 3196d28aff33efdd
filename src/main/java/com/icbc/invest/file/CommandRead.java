/*
 * Read command that passes its type and callback to the inner cache manager for asynchronous
 * deserialization.
 */
package com.icbc.invest.file;

import com.icbc.invest.application.DzhApplication;

public class CommandRead<T> extends Command<T> {

    public Class<T> type;
    public ICacheCallback<T> callbak;

    public CommandRead(){
        super(CacheOperation.OP_READ);

    }

    @Override
    public void execute() {

        // Set type and callbak before calling; both are passed as they stand.
        DzhApplication.getAppInstance().getInnerCacheMgr().deserializeObjectAsync(type, callbak);
    }



}
