/*
 * Single-method factory that supplies an AutumnListBoxFragment, or a subclass of it, to whoever
 * holds the factory.
 */
package com.valsaro.minebex.bizview.autumn_box;

public interface IAutumnBoxFragmentFactory {

    AutumnListBoxFragment createFragment();

}
