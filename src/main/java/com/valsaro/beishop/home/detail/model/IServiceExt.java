/*
 * An empty marker interface that declares no methods.
 */
package com.valsaro.beishop.home.detail.model;

public interface IServiceExt {
}
