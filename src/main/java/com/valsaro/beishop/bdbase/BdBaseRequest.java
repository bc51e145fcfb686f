/*
 * Request base adding a fixed baseUrl field for BaseApiRequest subclasses.
 */
package com.valsaro.beishop.bdbase;

import com.valsaro.minebex.net.BaseApiRequest;

public class BdBaseRequest<T> extends BaseApiRequest<T> {
    protected final String baseUrl = "http://api.example";
}
