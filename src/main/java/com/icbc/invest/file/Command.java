/*
 * Abstract unit of cache work tagged as a read or write; subclasses supply execute(), which
 * FileCacheManager's queue loop calls.
 */
package com.icbc.invest.file;

public abstract class Command<T> {
	private CacheOperation operation;

	protected Command(CacheOperation operation) {
		this.operation = operation;
	}

	public CacheOperation getOperation() {
		return operation;
	}

	public abstract void execute();

	/**
	 * 缓存文件操作
	 * 
	 */
	public enum CacheOperation {
		OP_WRITE, OP_READ
	}
}
