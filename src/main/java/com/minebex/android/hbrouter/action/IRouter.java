package com.minebex.android.hbrouter.action;

/**
 * Implemented by each route table HBRouterMapping&lt;Bundle&gt;. The tables expose static map() and
 * mapAction(), which HBRouter calls by name when it loads a bundle.
 */
public interface IRouter {
}
