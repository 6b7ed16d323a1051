/*
 * A single call that asks the implementation to open a module chosen by an int type.
 */
package com.dramerio.model.thridpart.module.factory;

public interface IJumpFactory {

    void onJumpModule(int moduleType);
}
