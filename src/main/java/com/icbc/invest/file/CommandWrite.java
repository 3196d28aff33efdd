/*
 * Write command whose execute hands its object to the application's inner cache manager for
 * asynchronous serialization.
 */
package com.icbc.invest.file;

import com.icbc.invest.application.DzhApplication;

public class CommandWrite<T> extends Command<T> {

    public T object;


    public CommandWrite(){
        super(CacheOperation.OP_WRITE);
    }

    @Override
    public void execute() {

        DzhApplication.getAppInstance().getInnerCacheMgr().serializeObjectAsync(object);

    }

}
