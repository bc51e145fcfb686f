package com.valsaro.minebex.hbhotplugui.service;

/**
 * Turns a server model into cells.
 */
public interface IDataParser<T, R> {
    R parse(T model);
}
